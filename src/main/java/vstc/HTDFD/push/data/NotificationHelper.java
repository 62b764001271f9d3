/*
 * Builds and posts one system notification that opens a caller-supplied Intent when tapped,
 * through a shared instance created on first use.
 */
package vstc.HTDFD.push.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import vstc.HTDFD.client.R;

public class NotificationHelper {
    public static NotificationHelper instances;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the first check from each creating one.
     */
    public static NotificationHelper getInstances() {
        if (instances == null) {
            synchronized (NotificationHelper.class) {
                if (instances == null) {
                    instances = new NotificationHelper();
                }

            }

        }
        return instances;
    }

    public void showNotification(Context context, String title, String msginfo,Intent intent) {
        long N0_Time_position = System.currentTimeMillis();
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for matching
        // intents and replaces its extras with the newest ones.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification =
                new Notification.Builder(context)
                        .setTicker(null)
                        .setAutoCancel(true)
                        .setContentTitle(title) // 设置通知标题
                        .setContentText(msginfo)                                //设置通知内容
                        .setContentIntent(pIntent)  // 设置通知的点击事件
                        .setSmallIcon(R.drawable.eye4) // 设置通知的icon
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .build(); // 创建通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each call replaces the notification already shown instead of adding
        // another.
        notificationManager.notify(0, notification);
    }
}

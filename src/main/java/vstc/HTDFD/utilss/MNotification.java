package vstc.HTDFD.utilss;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * A notification filled in the old way: fields first (icon, tickerText, when, flags, defaults),
 * then setLatestEventInfo, which Android no longer has; here it builds the notification from
 * those fields.
 */
public class MNotification extends Notification {
    private static final String CHANNEL = "vstc_messages";

    public void setLatestEventInfo(Context context, CharSequence title, CharSequence text, PendingIntent intent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Created once; later calls find the channel. From Android O on, a notification needs
            // a channel to be shown.
            if (nm != null && nm.getNotificationChannel(CHANNEL) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Kept because cloneInto overwrites this object's fields, flags included.
        int keepFlags = flags;
        builder.setSmallIcon(icon).setTicker(tickerText).setWhen(when).setDefaults(defaults)
                .setContentTitle(title).setContentText(text).setContentIntent(intent)
                .setAutoCancel((flags & FLAG_AUTO_CANCEL) != 0)
                .build().cloneInto(this, true);
        // Adds back the flags the builder doesn't set, such as FLAG_NO_CLEAR or
        // FLAG_ONGOING_EVENT.
        flags |= keepFlags;
    }
}

package vstc.HTDFD.push.data;

import android.content.Context;
import android.content.Intent;

import vstc.HTDFD.activity.BStartActivity;

/**
 * Where the pushes that arrive end: a notification that opens the message center, and the alarm
 * screen that a push may stop.
 */
public class MessageReceiver {
    public static StopLockAlarmInterface mStopLockAlarmInterface;

    public interface StopLockAlarmInterface {
        void stopAlarm();
    }

    public static void setStopLockAlarmInterface(StopLockAlarmInterface stopLockAlarmInterface) {
        mStopLockAlarmInterface = stopLockAlarmInterface;
    }

    public static void setStopLockAlarmInterfaceToNull() {
        mStopLockAlarmInterface = null;
    }

    /**
     * @param content the push as stored; insertId and code are its row and kind
     */
    public static void getXGPushNotification(Context context, String content, int insertId, int code,
                                             String event, String alert, String time) {
        Intent intent = new Intent(context, BStartActivity.class);
        intent.putExtra("openMsg", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationHelper.getInstances().showNotification(context, event, alert + " " + time, intent);
    }
}

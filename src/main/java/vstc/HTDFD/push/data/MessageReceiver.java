package vstc.HTDFD.push.data;

import android.content.Context;
import android.content.Intent;

import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.push.console.PushConfig;

/**
 * Where the pushes that arrive end: Google's hand on to their handler, the others notify, opening
 * the message center; and the alarm screen that a push may stop.
 */
public class MessageReceiver {
    /**
     * Only one alarm screen at a time: setting replaces the one before, and the reference lasts
     * until setStopLockAlarmInterfaceToNull.
     */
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
     * A Google push (insertId, the push type, 3) goes to GoogleHandle with its status (code).
     *
     * @param content the push as stored; insertId and code are its push type and status
     */
    public static void getXGPushNotification(Context context, String content, int insertId, int code,
                                             String event, String alert, String time) {
        if (insertId == PushConfig.GOOGLETUI_TYPE) {
            // A Google push gets no notification here; GoogleHandle decides what to show.
            GoogleHandle.deal(context, content, insertId, code, event, alert, time);
            return;
        }
        Intent intent = new Intent(context, BStartActivity.class);
        intent.putExtra("openMsg", true);
        // NEW_TASK is needed because context may not be an activity; the tap starts BStartActivity
        // with openMsg.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationHelper.getInstances().showNotification(context, event, alert + " " + time, intent);
    }
}

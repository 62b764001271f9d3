package vstc.HTDFD.receiver;

import android.content.Context;

/**
 * The notification of a stored push (event, text and time), as the push center shows it.
 */
public class MessageReceiver {

    public static void getXGPushNotification(Context context, String content, String event, String alert, String time) {
        // Passes 0 as push type and status; the event, alert and time make up the notification.
        vstc.HTDFD.push.data.MessageReceiver.getXGPushNotification(context, content, 0, 0, event, alert, time);
    }
}

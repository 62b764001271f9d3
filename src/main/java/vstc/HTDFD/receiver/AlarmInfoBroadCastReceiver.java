/*
 * Receives a broadcast and reads the push switch stored under key "open" in the "startPush"
 * preferences; when push is switched off, onReceive returns at once.
 */
package vstc.HTDFD.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class AlarmInfoBroadCastReceiver extends BroadcastReceiver {
    private View view;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!getPushStatus(context)) {
            return;
        }
    }

    /**
     * Mode 0 is private mode, and the default true means a missing saved choice counts as push
     * enabled.
     */
    private boolean getPushStatus(Context context) {
        boolean flag = false;
        SharedPreferences mPrefs = context.getSharedPreferences("startPush", 0);
        flag = mPrefs.getBoolean("open", true);
        return flag;
    }

    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The cast requires each message's obj to be a String or null, otherwise a
            // ClassCastException is thrown.
            String temp = (String) msg.obj;
        }
    };

    private Context con;
}

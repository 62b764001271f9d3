package vstc.HTDFD.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm notification's stop button: stops the alert that is playing.
 */
public class StopPlayBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the shared instance, so it stops whatever that instance started, sound or
        // vibration.
        RingtonePlayUtil.getInstance(context).releasePlayRingtone();
    }
}

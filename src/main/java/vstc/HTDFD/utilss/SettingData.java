package vstc.HTDFD.utilss;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;

import vstc.HTDFD.client.R;

/**
 * How a camera alarm alerts: the chosen way (one of alertWayArrayName: ring, vibrate, once) and the
 * ringtone, from the "setting_data" preferences; by default once, with the notification sound.
 */
public class SettingData {
    public String[] alertWayArrayName;
    public String alertWay;
    public String ringtonePath;

    public SettingData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("setting_data", Context.MODE_PRIVATE);
        alertWayArrayName = context.getResources().getStringArray(R.array.bridge_alert_ways);
        // Defaults to the third entry of bridge_alert_ways, so that array needs at least three
        // items.
        alertWay = sp.getString("alert_way", alertWayArrayName[2]);
        // Stored as a Uri string. Without one, the system's default notification sound is used.
        ringtonePath = sp.getString("ringtone_path", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
    }
}

/*
 * Turns two Wi-Fi broadcasts into messages on the given handler: a network-state change reporting
 * connected sends CONNECTED with the SSID, and a supplicant change to DISCONNECTED with an
 * authentication error sends AUTH_ERROR. Other actions and states send nothing.
 */
package vstc.HTDFD.apconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

/**
 * Tells the device setup screens how joining a Wi-Fi network went: message CONNECTED (110) with
 * the SSID, without quotes, in obj once connected, AUTH_ERROR (103) when the password was refused.
 */
public class NewWifiReceiver extends BroadcastReceiver {
    public static final int AUTH_ERROR = 103;
    public static final int CONNECTED = 110;

    private final Handler handler;

    public NewWifiReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifi = wm == null ? null : wm.getConnectionInfo();
                // Every quote mark is removed, not just the outer pair; missing connection info or
                // SSID gives an empty string.
                String ssid = wifi == null || wifi.getSSID() == null ? "" : wifi.getSSID().replace("\"", "");
                handler.obtainMessage(CONNECTED, ssid).sendToTarget();
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // 0 is used when the extra is absent, and it is not ERROR_AUTHENTICATING, so a plain
            // disconnect sends nothing.
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            if (state == SupplicantState.DISCONNECTED && error == WifiManager.ERROR_AUTHENTICATING) {
                handler.obtainMessage(AUTH_ERROR).sendToTarget();
            }
        }
    }
}

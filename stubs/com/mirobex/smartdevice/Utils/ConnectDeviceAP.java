// Stand-in for the mirobex smart-device library (not served by any registry): joins a device's
// open set-up access point and waits, up to 20 s, until the phone is on it.
package com.mirobex.smartdevice.Utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

public class ConnectDeviceAP {
    public interface MessageCallback {
        void message(boolean success, String ssid);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable waiting;
    static String connectedSsid;

    public static void startConnect(Context context, final String ssid, final MessageCallback callback) {
        final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int id = wifi.addNetwork(config);
        wifi.enableNetwork(id, true);
        final long end = System.currentTimeMillis() + 20000;
        waiting = new Runnable() {
            @Override
            public void run() {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null && config.SSID.equals(info.getSSID())) {
                    connectedSsid = ssid;
                    callback.message(true, ssid);
                } else if (System.currentTimeMillis() >= end) {
                    callback.message(false, ssid);
                } else if (waiting == this) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(waiting);
    }

    public static void stopConnect(Context context) {
        if (waiting != null)
            handler.removeCallbacks(waiting);
        waiting = null;
    }
}

// Stand-in for the mirobex smart-device library (not served by any registry): before a device
// set-up, checks that Wi-Fi is on and that the app may read Wi-Fi scans (location permission),
// asking for the permission when it is missing.
package com.mirobex.smartdevice.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

public class CheckPermissions {
    public interface MessageCallback {
        void message(boolean success, String message);
    }

    public static void startCheck(Activity activity, MessageCallback callback) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            callback.message(false, "location permission");
        } else if (!wifi.isWifiEnabled()) {
            callback.message(false, "wifi disabled");
        } else {
            callback.message(true, "");
        }
    }

    // The check answers at once, so nothing is left running to stop.
    public static void stopCheck(Activity activity) {
    }
}

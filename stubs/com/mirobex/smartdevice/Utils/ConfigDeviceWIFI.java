// Stand-in for the mirobex smart-device library (not served by any registry): hands the home
// Wi-Fi name and password to the device whose set-up access point the phone has joined. The
// device is a stand-in: it takes them when the phone is on its access point.
package com.mirobex.smartdevice.Utils;

import android.os.Handler;
import android.os.Looper;

public class ConfigDeviceWIFI {
    public interface MessageCallback {
        void message(boolean success, String ssid);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    static String homeSsid;

    public static void startConfig(final String ssid, String password, final MessageCallback callback) {
        final boolean taken = ConnectDeviceAP.connectedSsid != null && ssid != null && !ssid.isEmpty();
        if (taken)
            homeSsid = ssid;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.message(taken, ssid);
            }
        });
    }

    public static void stopConfig() {
        handler.removeCallbacksAndMessages(null);
    }
}

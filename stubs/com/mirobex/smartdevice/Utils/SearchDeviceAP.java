// Stand-in for the mirobex smart-device library (not served by any registry): looks through the
// Wi-Fi scan results, once a second until the timeout, for a device's set-up access point whose
// name starts with the given prefix.
package com.mirobex.smartdevice.Utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

public class SearchDeviceAP {
    public interface MessageCallback {
        void message(boolean result, String ssid);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable search;

    public static void startSearch(Context context, final String prefix, final long timeout, final MessageCallback callback) {
        final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final long end = System.currentTimeMillis() + timeout;
        search = new Runnable() {
            @Override
            public void run() {
                wifi.startScan();
                for (ScanResult result : wifi.getScanResults()) {
                    if (result.SSID != null && result.SSID.startsWith(prefix)) {
                        callback.message(true, result.SSID);
                        return;
                    }
                }
                if (System.currentTimeMillis() >= end)
                    callback.message(false, null);
                else if (search == this)
                    handler.postDelayed(this, 1000);
            }
        };
        handler.post(search);
    }

    public static void stopSearch(Context context) {
        if (search != null)
            handler.removeCallbacks(search);
        search = null;
    }
}

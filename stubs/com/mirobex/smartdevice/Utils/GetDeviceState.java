// Stand-in for the mirobex smart-device library (not served by any registry): waits for the
// configured device to report its id and type from the home network. The device is a stand-in:
// its id is the part of its set-up access point's name after '_', its type follows the prefix.
package com.mirobex.smartdevice.Utils;

import android.os.Handler;
import android.os.Looper;

public class GetDeviceState {
    public interface MessageCallback {
        void message(boolean result, String device_id, String devicetype);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void startGet(final MessageCallback callback) {
        String ap = ConfigDeviceWIFI.homeSsid == null ? null : ConnectDeviceAP.connectedSsid;
        final String id = ap == null ? null : ap.substring(ap.indexOf('_') + 1);
        final String type = ap == null ? null : ap.startsWith("SOCKET_") ? "WS01" : "WL01";
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.message(id != null, id, type);
            }
        });
    }

    public static void stopGet() {
        handler.removeCallbacksAndMessages(null);
    }
}

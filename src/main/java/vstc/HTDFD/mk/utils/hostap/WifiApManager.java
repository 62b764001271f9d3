package vstc.HTDFD.mk.utils.hostap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import vstc.HTDFD.utilss.LogTools;

/**
 * The phone's own hotspot settings, which a 4G camera can join.
 */
public class WifiApManager {
    private final WifiManager wifiManager;

    public WifiApManager(Context context) {
        // The application context keeps an Activity from being held by the manager.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The hotspot's configuration, or null where the system keeps it from apps. */
    public WifiConfiguration getWifiApConfiguration() {
        try {
            // getWifiApConfiguration is reached by reflection. A missing method, denied access or
            // a wrong return type all end in the catch and give null.
            return (WifiConfiguration) wifiManager.getClass().getMethod("getWifiApConfiguration").invoke(wifiManager);
        } catch (Exception e) {
            LogTools.e("WifiApManager", "getWifiApConfiguration: " + e);
            return null;
        }
    }
}

package vstc.HTDFD.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi: which network it is on, and joining a network (a device's hotspot during
 * setup, then the home network again).
 */
public class WifiUtils {
    public static final int TYPE_OPEN = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;

    private final WifiManager wifiManager;

    public WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID as Android reports it, in quotes; "" when not on Wi-Fi. */
    public static String getCurrentSSIDName(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android reports UNKNOWN_SSID when not connected or when the app may not read the name;
        // both become "".
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }

    /** The SSID without its quotes. */
    public static String getCurrentSSID(Context context) {
        // "\"home\"" gives "home".
        return getCurrentSSIDName(context).replace("\"", "");
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Counts any connected Wi-Fi, including a camera's hotspot without internet.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Adds (or replaces) the network and joins it; type is TYPE_OPEN, TYPE_WEP or TYPE_WPA. */
    public WifiConfiguration quickConnWifi(Context context, String ssid, String pwd, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID and text passwords in double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            // Key slot 0 with shared-key authentication.
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // An open network needs no key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (!wifiManager.isWifiEnabled()) {
            // setWifiEnabled doesn't wait, so Wi-Fi may still be turning on when the network is
            // added.
            wifiManager.setWifiEnabled(true);
        }
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null, for instance while Wi-Fi is off.
        if (existingConfigs != null) {
            for (WifiConfiguration existing : existingConfigs) {
                // Older entries of the same SSID go first, so the new password and type apply.
                if (config.SSID.equals(existing.SSID)) {
                    wifiManager.removeNetwork(existing.networkId);
                }
            }
        }
        int netId = wifiManager.addNetwork(config);
        // -1 means addNetwork refused; the config is then returned with no networkId and nothing
        // is joined.
        if (netId != -1) {
            config.networkId = netId;
            // Disconnect first; enableNetwork with true disables the other networks, so the phone
            // joins this one rather than the previous network.
            wifiManager.disconnect();
            wifiManager.enableNetwork(netId, true);
            wifiManager.reconnect();
        }
        return config;
    }
}

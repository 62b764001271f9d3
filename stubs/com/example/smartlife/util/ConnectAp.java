// Stand-in for the smartlife helper library (not served by any registry): joins a Wi-Fi network
// and tells a network's cipher from the scan results.
package com.example.smartlife.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class ConnectAp {
    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
    }

    private final WifiManager wifi;

    public ConnectAp(Context context) {
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    // "wpa", "wep" or "no" for the scanned network of that name; "" when it is not in the scan.
    public String getCipherType(Context context, String ssid) {
        for (ScanResult result : wifi.getScanResults()) {
            if (result.SSID != null && result.SSID.equals(ssid)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                if (caps.contains("WPA"))
                    return "wpa";
                if (caps.contains("WEP"))
                    return "wep";
                return "no";
            }
        }
        return "";
    }

    public boolean ConnectionHot(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (type == WifiCipherType.WIFICIPHER_WEP) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
            }
        }
        int id = wifi.addNetwork(config);
        return id != -1 && wifi.enableNetwork(id, true);
    }
}

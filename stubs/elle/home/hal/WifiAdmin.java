// Stand-in for the elle.home smart-home library (not served by any registry): the phone's Wi-Fi,
// through WifiManager.
package elle.home.hal;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiAdmin {
    private final WifiManager wifi;

    public WifiAdmin(Context context) {
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getWifiInfo() {
        return wifi.getConnectionInfo();
    }

    public void scanWifiList() {
        wifi.startScan();
    }

    public List<ScanResult> getWifiList() {
        return wifi.getScanResults();
    }
}

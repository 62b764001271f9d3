package vstc.HTDFD.utilss;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Names the Wi-Fi the phone is on.
 */
public class NetWorkUtil {

    /** The SSID without quotes, "" when there is none. */
    public static String getWifissid(Context context) {
        // Android reports a text SSID wrapped in double quotes. Every quote is removed, including
        // any inside the name.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null || wifi.getConnectionInfo().getSSID() == null) {
            return "";
        }
        return wifi.getConnectionInfo().getSSID().replace("\"", "");
    }
}

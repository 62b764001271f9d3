package vstc.HTDFD.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network: whether there is one, and of which kind.
 */
public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but isn't connected yet counts as none.
        return info != null && info.isConnected();
    }

    /**
     * @return -1 no network, 1 Wi-Fi, 2 mobile WAP, 3 mobile NET ("cmnet")
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // A mobile network with no APN name falls through to -1.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
            // Only the APN "cmnet" counts as NET; any other APN name is taken as WAP.
            return "cmnet".equalsIgnoreCase(info.getExtraInfo()) ? 3 : 2;
        }
        // Other network kinds, such as Ethernet, also give -1.
        return -1;
    }
}

package vstc.HTDFD.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps whether the network reaches the internet: none does, and neither does a camera's own
 * hotspot (an SSID starting with "IPC").
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
    /**
     * True until the first broadcast arrives.
     */
    private static boolean netAble = true;

    public static void setNetAble(boolean able) {
        netAble = able;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one still connecting, counts as no internet.
        if (info == null || !info.isConnected()) {
            setNetAble(false);
        } else {
            // Mobile data counts as reaching the internet; Wi-Fi does unless its SSID starts with
            // "IPC", the camera hotspot name convertSSID builds.
            setNetAble(info.getType() != ConnectivityManager.TYPE_WIFI || !NetWorkUtil.getWifissid(context).startsWith("IPC"));
        }
        LogTools.d("NetWorkChange", "netAble=" + netAble);
    }
}

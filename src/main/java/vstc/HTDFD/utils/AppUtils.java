/*
 * Static helpers that read the package manager, the phone maker's name and the display metrics.
 * None of them keeps state.
 */
package vstc.HTDFD.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version name instead of an exception.
            return "";
        }
    }

    /** Phones whose maker's own system UI (MIUI, Flyme) colours the status bar itself. */
    public static boolean getAppSystemModel() {
        // The maker's name is null-guarded and lower-cased, so "Xiaomi" and "XIAOMI" both match.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("xiaomi") || maker.contains("meizu");
    }

    public static int getWidth(Context context) {
        // The value is in pixels from the current display metrics, so it changes with the screen's
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

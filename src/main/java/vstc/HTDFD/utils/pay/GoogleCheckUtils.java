package vstc.HTDFD.utils.pay;

import android.content.Context;

import vstc.HTDFD.utils.PackUtils;

/**
 * Whether the phone has Google's services, which Google Play billing needs.
 */
public class GoogleCheckUtils {
    public static final String GMS = "com.google.android.gms";

    public static boolean isGooglePhone(Context context) {
        // Both the Play store and Google's services must be installed.
        return PackUtils.isGoogle(context) && PackUtils.checkPackage2(context, GMS);
    }
}

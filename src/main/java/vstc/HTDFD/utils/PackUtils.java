package vstc.HTDFD.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import vstc.HTDFD.client.R;

/**
 * Which payment apps the phone has: Alipay (two package names), WeChat, Google Play.
 */
public class PackUtils {
    public static final String ALI = "com.eg.android.AlipayGphone";
    public static final String ALI2 = "com.alipay.android.app";
    public static final String WEIXIN = "com.tencent.mm";
    public static final String GOOGLE_PLAY = "com.android.vending";

    /** Whether the app of that package is installed. */
    public static boolean checkPackage2(Context context, String packageName) {
        try {
            // Flags 0 because only existence matters; NameNotFoundException means the app isn't
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether WeChat is installed; when it isn't and toast is set, the user is told. */
    public static boolean isWeixinAvilible(Context context, boolean toast) {
        boolean installed = checkPackage2(context, WEIXIN);
        if (!installed && toast) {
            // The text is "WeChat " followed by the app's not-installed string.
            ToastUtils.showInThread(context, "WeChat " + context.getString(R.string.software_uninstaned));
        }
        return installed;
    }

    /** Whether the Google Play store is installed, so its billing can take the payment. */
    public static boolean isGoogle(Context context) {
        // Having the store alone doesn't mean Google's services are there; GoogleCheckUtils checks
        // both.
        return checkPackage2(context, GOOGLE_PLAY);
    }
}

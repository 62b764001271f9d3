package vstc.HTDFD.permissions.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * When runtime permissions apply, and which ones the permission screens ask for.
 */
public class PermissionTool {
    /**
     * Location here is the fine permission only, while the dispatcher's location group also asks
     * for coarse.
     */
    public static final String[] specialPermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE
    };

    /** Runtime permissions exist from Android 6.0 on. */
    public static boolean reqCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** ... and only for an app that targets API 23 or later. */
    public static boolean reqCheckTarget(Context context) {
        // An app that targets an API below 23 gets its manifest permissions at install, so no
        // prompt applies.
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }
}

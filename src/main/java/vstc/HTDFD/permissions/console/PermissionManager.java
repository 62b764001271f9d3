/*
 * Checks runtime permissions through one eagerly created shared instance, by comparing the support
 * library's self-check with PERMISSION_GRANTED.
 */
package vstc.HTDFD.permissions.console;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the user has granted a runtime permission to the app.
 */
public class PermissionManager {
    private static final PermissionManager instance = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * Returns true only while the permission is granted now. Denied and never-requested
     * permissions both give false.
     */
    public boolean isAppliedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Drives BasePermissionActivity.reqPermission for the camera through a subclass that counts
 * reqFail calls. reqPermission returns true and starts a system request while the permission is
 * missing, and false once it is granted. When a rationale is to be shown, a confirm dialog comes
 * first, its OK starts the system request, and a denial reaches reqFail once. A denial with no
 * rationale flag makes the dialog's OK open the app's settings page with request code 4578 and
 * does not count as a failure.
 */
package vstc.HTDFD.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import vstc.HTDFD.client.R;

@RunWith(RobolectricTestRunner.class)
public class BasePermissionActivityTest {

    /**
     * Public and static so Robolectric can create it through a no-argument constructor.
     */
    public static class Screen extends BasePermissionActivity {
        int failures;

        @Override
        public void reqFail() {
            failures++;
        }
    }

    /**
     * JUnit builds a new instance per test, so each test gets a fresh activity.
     */
    private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    @Test
    public void cameraIsAskedForOnlyUntilGranted() {
        assertTrue(screen.reqPermission(Manifest.permission.CAMERA));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(screen.reqPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void rationaleLeadsToTheSystemRequestAndADenialReachesReqFail() {
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(screen.reqPermission(Manifest.permission.CAMERA));
        // No system request yet: the rationale dialog is shown first.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rationale.findViewById(R.id.base_confirm_msg)).getText().toString().contains("the camera"));
        rationale.findViewById(R.id.base_confirm_ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The result is handed to the activity by hand, as Robolectric does not answer the request
        // itself.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, screen.failures);
    }

    @Test
    public void neverAskAgainSendsTheUserToTheAppSettings() {
        // With the rationale flag left false, the denial below is treated as never ask again.
        screen.reqPermission(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        ShadowDialog.getLatestDialog().findViewById(R.id.base_confirm_ok).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The data URI names this app's package.
        assertEquals("package:vstc.HTDFD.client", settings.intent.getDataString());
        assertEquals(4578, settings.requestCode);
        // Sending the user to settings is not counted as a failure.
        assertEquals(0, screen.failures);
    }
}

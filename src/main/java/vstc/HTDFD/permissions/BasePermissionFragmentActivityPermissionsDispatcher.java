/*
 * Static dispatcher that carries out the permission flow for BasePermissionFragmentActivity. Each
 * WithCheck method tests its fixed permission array in order. If all are granted, it calls the
 * activity's needs method; else, if a rationale should be shown, it passes a PermissionRequest to
 * the activity's rationale method; otherwise it asks the system with that array's request code.
 * onRequestPermissionsResult maps the code back to the same array and picks the granted, never-ask
 * or denied method. The PermissionRequest classes hold the activity weakly, so a dialog answer
 * arriving after the activity is collected does nothing.
 */
package vstc.HTDFD.permissions;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BasePermissionFragmentActivityPermissionsDispatcher {

    /**
     * Request codes 7 to 11 each pair with one permission array. onRequestPermissionsResult
     * switches on them, so they must stay distinct from each other and from any other request code
     * the activity uses.
     */
    private static final int REQUEST_GETSINGLEEXSTORAGE = 7;

    private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int REQUEST_GETSINGLEPHONESTATE = 8;

    private static final String[] PERMISSION_GETSINGLEPHONESTATE = new String[]{Manifest.permission.READ_PHONE_STATE};

    private static final int REQUEST_GETSINGLECAMERA = 9;

    private static final String[] PERMISSION_GETSINGLECAMERA = new String[]{Manifest.permission.CAMERA};

    private static final int REQUEST_GETSINGLELOCATION = 10;

    /**
     * For the location group to count as granted, both the fine and coarse entries must be
     * granted.
     */
    private static final String[] PERMISSION_GETSINGLELOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final int REQUEST_GETMULTI = 11;

    /**
     * Group used for custom_camera_mix; all three must be granted.
     */
    private static final String[] PERMISSION_GETMULTI = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Private constructor, since only the static methods are used.
     */
    private BasePermissionFragmentActivityPermissionsDispatcher() {
    }

    /**
     * Order matters. The grant test comes first, so an already granted permission never shows a
     * rationale. The rationale test comes before the system request, so the explanation is offered
     * before asking again.
     */
    static void getSingleExStorageWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.getSingleExStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
        } else {
            // The answer arrives later, in the activity's onRequestPermissionsResult, with code 7.
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }
    }

    static void getSinglePhoneStateWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.getSinglePhoneState();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.showSinglePhoneState(new GetSinglePhoneStatePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
        }
    }

    static void getSingleCameraWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
            target.getSingleCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
            target.showSingleCamera(new GetSingleCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }
    }

    static void getSingleLocationWithCheck(BasePermissionFragmentActivity target) {
        // With two permissions, one granted and one not still fails hasSelfPermissions, so the
        // flow goes on to the rationale or the system request.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLELOCATION)) {
            target.getSingleLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
            target.showSingleLocation(new GetSingleLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
        }
    }

    static void getMultiWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
            target.getMulti();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
            target.showRationale(new GetMultiPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
        }
    }

    /**
     * For each known code, verifyPermissions succeeds only when every entry in grantResults is
     * granted. After a refusal, a false rationale answer means the system will no longer show its
     * dialog, e.g. the user ticked never ask again, so the never-ask method opens the settings
     * prompt. A true answer means a plain refusal and calls the denied method.
     */
    static void onRequestPermissionsResult(BasePermissionFragmentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETSINGLEEXSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleExStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
                    target.ExStorageNeverAsk();
                } else {
                    target.ExStorageDenied();
                }
                break;
            case REQUEST_GETSINGLEPHONESTATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSinglePhoneState();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
                    target.PhoneStateNeverAsk();
                } else {
                    target.PhoneStateDenied();
                }
                break;
            case REQUEST_GETSINGLECAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
                    target.CameraNeverAsk();
                } else {
                    target.CameraAudioDenied();
                }
                break;
            case REQUEST_GETSINGLELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
                    target.LocationNeverAsk();
                } else {
                    target.LocationDenied();
                }
                break;
            case REQUEST_GETMULTI:
                // Example: storage granted but camera refused gives one denied entry, so
                // verifyPermissions fails and the whole group is treated as refused.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMulti();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
                    target.multiNeverAsk();
                } else {
                    target.multiDenied();
                }
                break;
            // Codes not issued here fall through with no action.
            default:
                break;
        }
    }

    /**
     * Handed to the storage rationale dialog. proceed issues the system request again with the
     * same code, so its answer returns to the same switch case. cancel reports a denial without
     * asking the system.
     */
    private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {
        /**
         * The reference is weak so a pending dialog does not keep a finished activity alive. Once
         * it is cleared, proceed and cancel return without action.
         */
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSingleExStoragePermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            target.ExStorageDenied();
        }
    }

    /**
     * Same pattern for phone state; cancel goes to PhoneStateDenied.
     */
    private static final class GetSinglePhoneStatePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSinglePhoneStatePermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            target.PhoneStateDenied();
        }
    }

    /**
     * Same pattern for the camera; cancel goes to CameraAudioDenied.
     */
    private static final class GetSingleCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSingleCameraPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            target.CameraAudioDenied();
        }
    }

    /**
     * Same pattern for the two location permissions; proceed asks for both again with code 10.
     */
    private static final class GetSingleLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSingleLocationPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            target.LocationDenied();
        }
    }

    /**
     * Same pattern for the three-permission group; proceed asks for all three again with code 11,
     * and cancel goes to multiDenied.
     */
    private static final class GetMultiPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetMultiPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) return;
            target.multiDenied();
        }
    }
}

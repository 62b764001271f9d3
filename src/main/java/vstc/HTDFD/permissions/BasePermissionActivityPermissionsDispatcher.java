/*
 * Drives BasePermissionActivity's permission flow from one table. Each public WithCheck entry
 * passes a fixed code to withCheck. That code selects a row of PERMISSIONS and is also the request
 * code given to the system. The result comes back through onRequestPermissionsResult, which uses
 * the same code to pick the activity's grant, never-ask or denied method. The constants, the rows
 * and the switch cases must stay aligned, because the code is the only link between a request and
 * its outcome.
 */
package vstc.HTDFD.permissions;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs BasePermissionActivity's annotated methods: each WithCheck call grants at once when the
 * permissions are held, shows the rationale when one is due, else asks the system; the request
 * code is the index of the group below, and the result picks the grant, never-ask or denied method.
 */
final class BasePermissionActivityPermissionsDispatcher {

    /**
     * Each value must equal the index of its row in PERMISSIONS. Every switch sends any code
     * without its own case to the multi-storage methods. So adding a group needs a new row, a
     * constant equal to that row's index, and a case in each switch.
     */
    private static final int REQUEST_GETSINGLEEXSTORAGE = 0;
    private static final int REQUEST_GETSINGLEPHONESTATE = 1;
    private static final int REQUEST_GETSINGLECALLPHONE = 2;
    private static final int REQUEST_GETSINGLERECORDAUDIO = 3;
    private static final int REQUEST_GETSINGLECAMERA = 4;
    private static final int REQUEST_GETSINGLELOCATION = 5;
    private static final int REQUEST_GETMULTISTORAGE = 6;

    /**
     * Rows 5 and 6 ask for several permissions at once. Any result in the group that is not
     * granted makes the whole group count as refused, so one refusal sends the flow to neverAsk or
     * denied.
     */
    private static final String[][] PERMISSIONS = {
            {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.READ_PHONE_STATE},
            {Manifest.permission.CALL_PHONE},
            {Manifest.permission.RECORD_AUDIO},
            {Manifest.permission.CAMERA},
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE}
    };

    private BasePermissionActivityPermissionsDispatcher() {
    }

    /**
     * Callers use these instead of calling the activity's get methods directly, so the check runs
     * first. When the permissions are already held, the get method runs at once.
     */
    static void getSingleExStorageWithCheck(BasePermissionActivity target) {
        withCheck(target, REQUEST_GETSINGLEEXSTORAGE);
    }

    static void getSinglePhoneStateWithCheck(BasePermissionActivity target) {
        withCheck(target, REQUEST_GETSINGLEPHONESTATE);
    }

    static void getSingleCallPhoneWithCheck(BasePermissionActivity target) {
        withCheck(target, REQUEST_GETSINGLECALLPHONE);
    }

    static void getSingleRecordAudioWithCheck(BasePermissionActivity target) {
        withCheck(target, REQUEST_GETSINGLERECORDAUDIO);
    }

    static void getSingleCameraWithCheck(BasePermissionActivity target) {
        withCheck(target, REQUEST_GETSINGLECAMERA);
    }

    static void getSingleLocationWithCheck(BasePermissionActivity target) {
        withCheck(target, REQUEST_GETSINGLELOCATION);
    }

    static void getMultiStorageWithCheck(BasePermissionActivity target) {
        withCheck(target, REQUEST_GETMULTISTORAGE);
    }

    /**
     * Codes outside 0 to 6 belong to other requests of the activity and are ignored here. After a
     * refusal, a rationale that is no longer offered means the user chose not to be asked again,
     * so neverAsk is chosen. Example: code 4 with a refused camera and the rationale still due
     * leads to CameraAudioDenied.
     */
    static void onRequestPermissionsResult(BasePermissionActivity target, int requestCode, int[] grantResults) {
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            granted(target, requestCode);
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS[requestCode])) {
            neverAsk(target, requestCode);
        } else {
            denied(target, requestCode);
        }
    }

    /**
     * The checks run in order. If the whole row is already held, the grant method runs
     * synchronously. Otherwise, if a rationale is due, the show method receives a Request to
     * proceed or cancel later. Otherwise the system dialog opens with this code, and its answer
     * arrives in onRequestPermissionsResult.
     */
    private static void withCheck(BasePermissionActivity target, int request) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS[request])) {
            granted(target, request);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS[request])) {
            PermissionRequest rationale = new Request(target, request);
            switch (request) {
                case REQUEST_GETSINGLEEXSTORAGE: target.showSingleExStorage(rationale); break;
                case REQUEST_GETSINGLEPHONESTATE: target.showSinglePhoneState(rationale); break;
                case REQUEST_GETSINGLECALLPHONE: target.showSingleCallPhone(rationale); break;
                case REQUEST_GETSINGLERECORDAUDIO: target.showSingleRecordAudio(rationale); break;
                case REQUEST_GETSINGLECAMERA: target.showSingleCamera(rationale); break;
                case REQUEST_GETSINGLELOCATION: target.showSingleLocation(rationale); break;
                // The default branch handles code 6, the multi-storage group.
                default: target.showMuStorage(rationale); break;
            }
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS[request], request);
        }
    }

    private static void granted(BasePermissionActivity target, int request) {
        switch (request) {
            case REQUEST_GETSINGLEEXSTORAGE: target.getSingleExStorage(); break;
            case REQUEST_GETSINGLEPHONESTATE: target.getSinglePhoneState(); break;
            case REQUEST_GETSINGLECALLPHONE: target.getSingleCallPhone(); break;
            case REQUEST_GETSINGLERECORDAUDIO: target.getSingleRecordAudio(); break;
            case REQUEST_GETSINGLECAMERA: target.getSingleCamera(); break;
            case REQUEST_GETSINGLELOCATION: target.getSingleLocation(); break;
            default: target.getMultiStorage(); break;
        }
    }

    private static void denied(BasePermissionActivity target, int request) {
        switch (request) {
            case REQUEST_GETSINGLEEXSTORAGE: target.ExStorageDenied(); break;
            case REQUEST_GETSINGLEPHONESTATE: target.PhoneStateDenied(); break;
            case REQUEST_GETSINGLECALLPHONE: target.CallPhoneDenied(); break;
            case REQUEST_GETSINGLERECORDAUDIO: target.RecordAudioDenied(); break;
            case REQUEST_GETSINGLECAMERA: target.CameraAudioDenied(); break;
            case REQUEST_GETSINGLELOCATION: target.LocationDenied(); break;
            default: target.muStorageDenied(); break;
        }
    }

    private static void neverAsk(BasePermissionActivity target, int request) {
        switch (request) {
            case REQUEST_GETSINGLEEXSTORAGE: target.ExStorageNeverAsk(); break;
            case REQUEST_GETSINGLEPHONESTATE: target.PhoneStateNeverAsk(); break;
            case REQUEST_GETSINGLECALLPHONE: target.CallPhoneNeverAsk(); break;
            case REQUEST_GETSINGLERECORDAUDIO: target.RecordAudioNeverAsk(); break;
            case REQUEST_GETSINGLECAMERA: target.CameraNeverAsk(); break;
            case REQUEST_GETSINGLELOCATION: target.LocationNeverAsk(); break;
            default: target.muStorageNeverAsk(); break;
        }
    }

    /**
     * Held by the rationale dialog, which can outlive the screen: proceed asks the system, cancel
     * is a plain denial, and neither does anything once the screen is gone.
     */
    private static final class Request implements PermissionRequest {
        /**
         * A weak reference keeps a rationale dialog that outlives the activity from holding the
         * destroyed activity in memory.
         */
        private final WeakReference<BasePermissionActivity> weakTarget;
        private final int request;

        private Request(BasePermissionActivity target, int request) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
            this.request = request;
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Uses the same row and code as withCheck, so the answer reaches
            // onRequestPermissionsResult and is matched to this group.
            ActivityCompat.requestPermissions(target, PERMISSIONS[request], request);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Cancel skips the system dialog and always reports a plain denial, never a never-ask.
            denied(target, request);
        }
    }
}

/*
 * Base activity that runs Android runtime permission requests through the PermissionsDispatcher
 * annotations and their dispatcher class. A caller passes a permission name to reqPermission,
 * which asks checkPermission or checkPermissionMix whether a request is needed and calls the
 * matching dispatcher method only on a result of 1. The dispatcher then runs the @NeedsPermission
 * method, hands a PermissionRequest to the @OnShowRationale method, or asks the system. The
 * system's answer returns through onRequestPermissionsResult and is routed to the granted, denied
 * or never-ask method. Rationale prompts use ExitLoginDialog, and never-ask prompts use
 * NetWorkErrDialog to offer the app's settings screen.
 */
package vstc.HTDFD.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import vstc.HTDFD.able.ExitLoginCallBack;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.NetWorkErrDialog;
import vstc.HTDFD.permissions.console.PermissionManager;
import vstc.HTDFD.permissions.utils.PermissionTool;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.common.ExitLoginDialog;

@RuntimePermissions
public class BasePermissionFragmentActivity extends FragmentActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }


    /**
     * 申请权限接口
     */
    public boolean reqPermission(String permission) {
        // The name is stored in permissionApply, and every later branch reads that field rather
        // than the parameter.
        permissionApply = permission;
        int IscheckPermission = -1;
        // This test ignores case. A name such as custom_camera_mix contains CUSTOM and goes to
        // checkPermissionMix; platform names like android.permission.CAMERA do not, and go to
        // checkPermission.
        if (permissionApply.toUpperCase().indexOf("CUSTOM") != -1) {
             IscheckPermission = checkPermissionMix(permissionApply);
        } else {
             IscheckPermission = checkPermission(permissionApply);
        }

        // Only 1, meaning the check applies and the permission is not yet applied, goes on to
        // request. Both -1 (no check applies, e.g. below Android 6.0 or not in the special list)
        // and 0 (already applied) return false with nothing requested.
        if (IscheckPermission == 1) {

        } else {
            return false;
        }

        LogTools.saveLog("permission_debug", "base ：req permission=" + permission);
        // Names are matched by exact equality. A name that passed the check but matches no branch
        // here requests nothing, yet still returns true.
        if (permissionApply.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleExStorageWithCheck(this);
        } else if (permissionApply.equals(Manifest.permission.READ_PHONE_STATE)) {
            BasePermissionFragmentActivityPermissionsDispatcher.getSinglePhoneStateWithCheck(this);
            getSinglePhoneState();
        } else if (permissionApply.equals(Manifest.permission.CAMERA)) {
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleCameraWithCheck(this);
        } else if (permissionApply.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleLocationWithCheck(this);
        } else if (permissionApply.equals("custom_camera_mix")) {
            BasePermissionFragmentActivityPermissionsDispatcher.getMultiWithCheck(this);
        }
        // True only means the check returned 1 and a dispatcher path started; the outcome arrives
        // later through the annotated methods.
        return true;
    }

    private String permissionApply;

    /**
     * Returns -1 when no check applies: an empty name, a failed PermissionTool gate, a name other
     * than custom_camera_mix, or none of the three permissions in the special list. Returns 1 when
     * PermissionManager reports any of write storage, read storage or camera as not applied, and 0
     * when all three are.
     */
    public int checkPermissionMix(String permission) {
        if (permission == null || permission.isEmpty()) {
            return -1;
        }

        //版本低于6.0  正常走
        if (!PermissionTool.reqCheckPermission()) {
            return -1;
        }
        //target api 低于23
        if (!PermissionTool.reqCheckTarget(this)) {
            return -1;
        }
        if (permission.equals("custom_camera_mix")) {
            boolean isNeedCheck = false;
            // Only one of the three has to be in specialPermission for the whole group to be
            // checked.
            for (String per : PermissionTool.specialPermission) {
                if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || per.equals(Manifest.permission.CAMERA)) {
                    isNeedCheck = true;
                    break;
                }
            }
            if (!isNeedCheck) {
                return -1;
            }
            // Any single missing permission returns 1; for example, storage applied but camera not
            // applied gives 1.
            if (!PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                    !PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)||
                    !PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.CAMERA)){
                return 1;
            } else {
                return 0;
            }
        }
        return -1;
    }


    /**
     * Same -1/0/1 contract as checkPermissionMix, for one permission. It returns -1 for a null or
     * empty name, a failed PermissionTool gate, or a name not in specialPermission. Otherwise it
     * returns 0 if PermissionManager reports the permission applied, and 1 if not.
     */
    public int checkPermission(String permission) {
        if (permission == null || permission.isEmpty()) {
            return -1;
        }

        //版本低于6.0  正常走
        if (!PermissionTool.reqCheckPermission()) {
            return -1;
        }
        //target api 低于23
        if (!PermissionTool.reqCheckTarget(this)) {
            return -1;
        }
        boolean isNeedCheck = false;
        for (String per : PermissionTool.specialPermission) {//指定的权限
            if (per.equals(permission)) {
                isNeedCheck = true;
                break;
            }
        }
        if (!isNeedCheck) {
            return -1;
        }
        if (PermissionManager.getInstance().isAppliedPermission(this, permission)) {
            return 0;
        } else {
            return 1;
        }
    }


    /*****************权限申请****************************/
    @NeedsPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void getSingleExStorage() {
        // Runs when write storage is already granted at request time, or once the system grants
        // it; here it only logs.
        LogTools.saveLog("permission_debug", "base ：getSingleExStorage");
    }

    /**
     * The dispatcher calls this when the system says a rationale should be shown. The dialog's
     * answer decides whether the request proceeds or is cancelled.
     */
    @OnShowRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSingleExStorage(PermissionRequest request) {
        LogTools.saveLog("permission_debug", "base ：showSingleExStorage");
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_exstorage);
    }

    /**
     * Reached when the user refuses in the system dialog, and also when the rationale dialog ends
     * with a state other than 2, through request.cancel.
     */
    @OnPermissionDenied(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageDenied() {
        LogTools.saveLog("permission_debug", "base ：ExStorageDenied");
    }

    @OnNeverAskAgain(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageNeverAsk() {
        LogTools.saveLog("permission_debug", "base ：ExStorageNeverAsk");
        // Reached after a refusal for which the system no longer offers a rationale, so the only
        // way forward is the settings screen.
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_exstorage);
    }


    @NeedsPermission(android.Manifest.permission.READ_PHONE_STATE)
    public void getSinglePhoneState() {
        LogTools.saveLog("permission_debug", "base ：getSinglePhoneState");
    }

    @OnShowRationale(android.Manifest.permission.READ_PHONE_STATE)
    void showSinglePhoneState(PermissionRequest request) {
        LogTools.saveLog("permission_debug", "base ：showSinglePhoneState");
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_phone);
    }

    @OnPermissionDenied(android.Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateDenied() {
        LogTools.saveLog("permission_debug", "base ：PhoneStateDenied");
    }

    @OnNeverAskAgain(android.Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateNeverAsk() {
        LogTools.saveLog("permission_debug", "base ：PhoneStateNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_phone);
    }


    /**
     * 录像和拍照
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    public void getSingleCamera() {
        LogTools.saveLog("permission_debug", "base ：getSingleCamera");
    }

    @OnShowRationale(android.Manifest.permission.CAMERA)
    void showSingleCamera(PermissionRequest request) {
        LogTools.saveLog("permission_debug", "base ：showSingleCamera");
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_camera);
    }

    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    public void CameraAudioDenied() {
        LogTools.saveLog("permission_debug", "base ：CameraAudioDenied");
    }

    @OnNeverAskAgain(android.Manifest.permission.CAMERA)
    public void CameraNeverAsk() {
        LogTools.saveLog("permission_debug", "base ：CameraNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_camera);
    }


    /**
     * Both location permissions form one request, so this runs only when both are granted. A
     * refusal of either routes to LocationDenied or LocationNeverAsk.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getSingleLocation() {
        LogTools.saveLog("permission_debug", "base ：getSingleLocation");
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showSingleLocation(PermissionRequest request) {
        LogTools.saveLog("permission_debug", "base ：showSingleLocation");
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_location);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationDenied() {
        LogTools.saveLog("permission_debug", "base ：LocationDenied");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationNeverAsk() {
        LogTools.saveLog("permission_debug", "base ：LocationNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_location);
    }

    /**
     * Needs all three permissions; both of this group's dialogs use the combined
     * storage-and-camera text.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    public void getMulti() {
        LogTools.saveLog("permission_debug", "base getMulti");
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void showRationale(PermissionRequest request) {
        LogTools.saveLog("permission_debug", "base showRationale");
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_exstorage_camera);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    public void multiDenied() {
        LogTools.saveLog("permission_debug", "base multiDenied");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    public void multiNeverAsk() {
        LogTools.saveLog("permission_debug", "base multiNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_exstorage_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first. The dispatcher then acts only on its own request codes, 7 to 11, and
        // ignores any other code.
        BasePermissionFragmentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void reqSuccess() {

    }

    /**
     * askRationaleDialog calls this when the user declines the settings prompt. It does nothing
     * here, so a subclass can override it to react.
     */
    public void reqFail() {

    }


    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request, @StringRes int messageResId2) {
        // Formats the messageResId string with the messageResId2 string as its argument, e.g. the
        // title text filled with the camera description.
        String string = String.format(getString(messageResId), getString(messageResId2));

        final ExitLoginDialog dialog = new ExitLoginDialog(this);
        dialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int state, int curvision) {
                // State 2 calls proceed, which repeats the system request. Any other state calls
                // cancel, which leads to the matching Denied method.
                if (state == 2) {
                    request.proceed();
                } else {
                    request.cancel();
                }
            }
        });
        dialog.showDialog(12, string);
    }

    private void askRationaleDialog(@StringRes int messageResId, @StringRes int messageResId2) {
        // Uses the same formatting as showRationaleDialog, with the settings button text. True
        // dismisses the dialog and opens settings; false dismisses it and calls reqFail.
        String string = String.format(getString(messageResId), getString(messageResId2));
        final NetWorkErrDialog mNetWorkErrDialog = new NetWorkErrDialog(this, getString(R.string.permission_dialog_set), string);
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean aBoolean) {
                if (aBoolean) {
                    mNetWorkErrDialog.dismiss();
                    settingPermissionActivity();
                } else {
                    mNetWorkErrDialog.dismiss();
                    reqFail();
                }
            }
        });
        mNetWorkErrDialog.show();
    }

    /**
     * 跳转到设置界面
     */
    private void settingPermissionActivity() {
        // Opens this app's details page in system settings, where the user can grant permissions
        // by hand. The URI joins the package scheme with this package's name.
        Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(localIntent, 4578);
    }

}

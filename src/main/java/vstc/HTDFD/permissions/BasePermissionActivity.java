/*
 * Android activity base class that runs runtime permission requests through the
 * PermissionsDispatcher library. reqPermission first asks checkPermission or checkPermissionMix
 * whether a request is needed (result 1), then calls the dispatcher's WithCheck method for the
 * matching permission. The dispatcher later calls back into the annotated NeedsPermission,
 * OnShowRationale, OnPermissionDenied or OnNeverAskAgain methods, with results passed on from
 * onRequestPermissionsResult. Rationale dialogs let the user proceed with or cancel the pending
 * request, and never-ask dialogs offer to open the app's settings page. Subclasses override
 * reqSuccess and reqFail, which are empty here, to react to outcomes.
 */
package vstc.HTDFD.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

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
public class BasePermissionActivity extends Activity {

    /**
     * Holds the permission string from the latest reqPermission call and is overwritten on every
     * call.
     */
    private String permissionApply;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
    //permission interface
    public boolean reqPermission(String permission){
        // Returns false when the check result is 0 (already granted) or -1 (not applicable);
        // otherwise it returns true, even when no branch below matches. A null argument throws
        // NullPointerException at toUpperCase before either check method sees it.
        permissionApply = permission;
        // The test ignores case and matches a substring, so any string containing "custom" goes to
        // checkPermissionMix, which returns 1 only for exactly "custom_exstorage_mix"; e.g.
        // "Custom_x" yields -1 and false.
        if(permissionApply.toUpperCase().indexOf("CUSTOM")!=-1){
            if(checkPermissionMix(permissionApply)!=1){
                return false;
            }
        }else{
            if(checkPermission(permissionApply)!=1){
                return false;
            }
        }
        LogTools.saveLog("permission_debug","base ：req permission="+permission);

        // An exact-match chain maps each string to one dispatcher call. A string that passes
        // checkPermission but is not listed here requests nothing and still returns true.
        if(permissionApply.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                //需要特权权限(读写卡/通话)
                BasePermissionActivityPermissionsDispatcher.getSingleExStorageWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.READ_PHONE_STATE)){
                //需要特权权限(读写卡/通话)
                BasePermissionActivityPermissionsDispatcher.getSinglePhoneStateWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.RECORD_AUDIO)){
                //需要特权权限(录音)
                BasePermissionActivityPermissionsDispatcher.getSingleRecordAudioWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.CAMERA)){
                //需要特权权限(摄像头)
                BasePermissionActivityPermissionsDispatcher.getSingleCameraWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                //特殊的权限
                BasePermissionActivityPermissionsDispatcher.getSingleLocationWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.CALL_PHONE)){
                //特殊的权限
                BasePermissionActivityPermissionsDispatcher.getSingleCallPhoneWithCheck(this);
        }else if(permissionApply.equals("custom_exstorage_mix")){
            //mix
            BasePermissionActivityPermissionsDispatcher.getMultiStorageWithCheck(this);
        }
        return true;
    }

    /**
     * Returns -1 for null or empty input, when either PermissionTool gate fails, when the special
     * list holds none of the three permissions, or for any other string. It returns 0 when all
     * three are granted and 1 when at least one is missing; e.g. write and read granted but phone
     * state not gives 1.
     */
    public int checkPermissionMix(String permission){
        if(null==permission || permission.isEmpty()){
            return -1;
        }
        // Either gate returning false ends the check with -1 before any permission is looked at.
        if(!PermissionTool.reqCheckPermission()) return -1;
        if(!PermissionTool.reqCheckTarget(this)) return -1;

        if(permission.equals("custom_exstorage_mix")){
            //检查特殊的权限
            boolean isSpecial = false;
            // One of the three permissions appearing in specialPermission is enough to continue;
            // the other two need not be listed.
            for(String permissionItem:PermissionTool.specialPermission){
                if(permissionItem.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || permissionItem.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || permissionItem.equals(Manifest.permission.READ_PHONE_STATE)){
                    isSpecial=true;
                    break;
                }
            }
            if(!isSpecial) return -1;

            if(PermissionManager.getInstance().isAppliedPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PermissionManager.getInstance().isAppliedPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                    && PermissionManager.getInstance().isAppliedPermission(this,Manifest.permission.READ_PHONE_STATE)
                    ){

                return 0;//已经授权
            }else{
                return 1;//未授权

            }
        }
        return -1;
    }

    /**
     * Uses the same result codes for a single permission: -1 when not applicable, 0 when granted,
     * 1 when it still needs requesting. The string must equal an entry of specialPermission
     * exactly.
     */
    public int checkPermission(String permission){

        if(null==permission || permission.isEmpty()){
            return -1;
        }
        if(!PermissionTool.reqCheckPermission()) return -1;
        if(!PermissionTool.reqCheckTarget(this)) return -1;
        //检查特殊的权限
        boolean isSpecial = false;
        for(String permissionItem:PermissionTool.specialPermission){
            if(permissionItem.equals(permission)){
                isSpecial=true;
                break;
            }
        }
        if(!isSpecial) return -1;

        if(PermissionManager.getInstance().isAppliedPermission(this,permission)){
            return 0;//已经授权
        }else{
            return 1;//未授权
        }
    }

    /**
     * Runs once write-storage access is granted and reports success through reqSuccess.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void getSingleExStorage(){
        LogTools.saveLog("permission_debug","base getSingleExStorage");
        reqSuccess();
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSingleExStorage(final PermissionRequest request) {
        LogTools.saveLog("permission_debug","base showSingleExStorage");
        showRationaleDialog(R.string.permission_dialog_title,request,R.string.permission_exstorage);
    }

    /**
     * A plain denial only logs; reqFail is not called for storage.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageDenied(){
        LogTools.saveLog("permission_debug","base ExStorageDenied");
    }
    /**
     * Runs after the user chose never to be asked again, so the system prompt can no longer appear
     * and only the settings page can grant it.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageNeverAsk(){
        LogTools.saveLog("permission_debug","base ExStorageNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context,R.string.permission_exstorage);
    }

    /**
     * When phone state is granted it only logs; reqSuccess is not called for this permission.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void getSinglePhoneState(){
        LogTools.saveLog("permission_debug","base getSinglePhoneState");

    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showSinglePhoneState(final PermissionRequest request) {
        LogTools.saveLog("permission_debug","base showSinglePhoneState");
        showRationaleDialog(R.string.permission_dialog_title,request,R.string.permission_phone);
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateDenied(){
        LogTools.saveLog("permission_debug","base PhoneStateDenied");

    }
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateNeverAsk(){
        LogTools.saveLog("permission_debug","base PhoneStateNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context,R.string.permission_phone);
    }

    /**
     * CALL_PHONE is gated through the same specialPermission list as the others.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void getSingleCallPhone(){
        LogTools.saveLog("permission_debug","base getSingleCallPhone");
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showSingleCallPhone(final PermissionRequest request) {
        LogTools.saveLog("permission_debug","base showSingleCallPhone");
        showRationaleDialog(R.string.permission_dialog_title,request,R.string.permission_phone);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    public void CallPhoneDenied(){
        LogTools.saveLog("permission_debug","base CallPhoneDenied");
    }
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    public void CallPhoneNeverAsk(){
        LogTools.saveLog("permission_debug","base CallPhoneNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context,R.string.permission_phone);
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void getSingleRecordAudio(){
        LogTools.saveLog("permission_debug","base getSingleRecordAudio");
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showSingleRecordAudio(final PermissionRequest request) {
        LogTools.saveLog("permission_debug","base showSingleRecordAudio");
        showRationaleDialog(R.string.permission_dialog_title,request,R.string.permission_record);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void RecordAudioDenied(){
        LogTools.saveLog("permission_debug","base RecordAudioDenied");
    }
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    public void RecordAudioNeverAsk(){
        LogTools.saveLog("permission_debug","base RecordAudioNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context,R.string.permission_record);
    }

    /**
     * Camera is one of the single permissions that reports both success here and denial through
     * reqFail.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void getSingleCamera(){
        LogTools.saveLog("permission_debug","base getSingleCamera");
        reqSuccess();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showSingleCamera(final PermissionRequest request) {
        LogTools.saveLog("permission_debug","base showSingleCamera");
        showRationaleDialog(R.string.permission_dialog_title,request,R.string.permission_camera);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void CameraAudioDenied(){
        LogTools.saveLog("permission_debug","base CameraAudioDenied");
        reqFail();
    }
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void CameraNeverAsk(){
        LogTools.saveLog("permission_debug","base CameraNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context,R.string.permission_camera);
    }

    /**
     * Although reqPermission matches only ACCESS_FINE_LOCATION, the dispatcher asks for fine and
     * coarse location together, and this runs only when both are granted.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getSingleLocation(){
        LogTools.saveLog("permission_debug","base getSingleLocation");
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    void showSingleLocation(final PermissionRequest request) {
        LogTools.saveLog("permission_debug","base showSingleLocation");
        showRationaleDialog(R.string.permission_dialog_title,request,R.string.permission_location);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationDenied(){
        LogTools.saveLog("permission_debug","base LocationDenied");
    }
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationNeverAsk(){
        LogTools.saveLog("permission_debug","base LocationNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context,R.string.permission_location);
    }

    /**
     * Backs "custom_exstorage_mix": the three permissions are requested in one prompt, and
     * reqSuccess runs only when all are granted.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public void getMultiStorage(){

        LogTools.saveLog("permission_debug","base getMultiStorage");
        reqSuccess();
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    void showMuStorage(final PermissionRequest request) {
        LogTools.saveLog("permission_debug","base showMuStorage");
        showRationaleDialog(R.string.permission_dialog_title,request,R.string.permission_exstorage_phone);
    }

    /**
     * Denying any permission of the group counts as denial of the whole group and reports through
     * reqFail.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public void muStorageDenied(){
        LogTools.saveLog("permission_debug","base muStorageDenied");
        reqFail();
    }
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public void muStorageNeverAsk(){
        LogTools.saveLog("permission_debug","base muStorageNeverAsk");
        askRationaleDialog(R.string.permission_dialog_context,R.string.permission_exstorage_phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher matches the result by requestCode and grantResults; without this
        // forwarding none of the annotated callbacks would run after the system prompt closes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Success hook for subclasses; called by getSingleExStorage, getSingleCamera and
     * getMultiStorage.
     */
    public void reqSuccess(){

    }

    /**
     * Failure hook for subclasses; called by CameraAudioDenied, muStorageDenied and the cancel
     * choice in askRationaleDialog.
     */
    public void reqFail(){

    }
    private void showRationaleDialog(@StringRes int title_res, final PermissionRequest request, @StringRes int rationales_res) {
        String title = getString(title_res);
        String rationales = getString(rationales_res);
        // The title resource is used as the format pattern and the rationale text is inserted as
        // its single argument.
        String message = String.format(title,rationales);
        ExitLoginDialog dialog = new ExitLoginDialog(this);
        dialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int statue, int flag) {
                // Only status 2 continues the request; every other status cancels it, which
                // PermissionsDispatcher reports to the matching OnPermissionDenied method.
                if (statue == 2) {
                    request.proceed();
                } else {
                    request.cancel();
                }
            }
        });
        dialog.showDialog(12,message);
    }
    private void askRationaleDialog(@StringRes int title_res,@StringRes int rationales_res){
        // Builds its message the same way as showRationaleDialog, but OK leads to the settings
        // page instead of re-asking.
        String title = getString(title_res);
        String rationales = getString(rationales_res);
        String message = String.format(title,rationales);

        final NetWorkErrDialog mNetWorkErrDialog = new NetWorkErrDialog(this, getString(R.string.permission_dialog_set), message);
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean isOk) {
                // Both choices dismiss the dialog before acting, so it is never left on screen
                // when settings opens or reqFail runs.
                if (isOk) {//选择确定
                    mNetWorkErrDialog.dismiss();
                    settingPermissionActivity();
                } else {//选择取消
                    mNetWorkErrDialog.dismiss();
                    reqFail();
                }
            }
        });
        mNetWorkErrDialog.show();
    }

    private void settingPermissionActivity(){
        // Opens this app's details page in system settings, where the user can grant the
        // permission by hand.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        // This class does not override onActivityResult, so returning from settings does not
        // re-check anything; a caller must call reqPermission again.
        startActivityForResult(intent,4578);
    }
}

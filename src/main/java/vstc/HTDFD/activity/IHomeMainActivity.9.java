package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import okhttp3.Request;
import org.json.JSONObject;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.fragment.MenuIndexFragment;
import vstc.HTDFD.mk.utils.ThreadPoolExecutorFactory;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * Main screen that keeps the local camera list, the database, the native connections and the cloud
 * account in step when cameras are added, edited or deleted.
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface,
        ZigbeeInterface, CustomProgressDialog.OnTimeOutListener {

    private Context mContext;
    private Set<String> tags;
    public static RefreshDeviceInterface mRefreshDevice;
    private boolean isAddNewCamera = false;

    private LoginTokenDB loginDB;
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();

    public static RegisPushInterface regisPush;
    public ImageView ihmtb_rotate_iv;

    protected Handler rHandler;
    private Handler AddCameraResult;
    private Handler TextHandler;
    Handler stopppppHandler;

    public static interface RegisPushInterface {
        public void regisPush();
    }

    private String loginResultNew, userid;

    /**
     * 设置信息的Receiver
     */
    class CameraInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {

            // When the intent carries no "camera_option" extra, the 0xFFFF default applies and the
            // broadcast is ignored.
            int option = intent.getIntExtra("camera_option", 0xFFFF);
            if (option == 0xffff) {
            } else if (option == 10) {//刷新全部设备合法密码
                loginResultNew = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                LogTools.api("refresh all device key" + loginResultNew);
                getDeviceListAgain(loginResultNew, userid);
            } else {
                String camera_name = intent.getStringExtra("camera_name");
                String camera_id = intent.getStringExtra("cameraid");
                String camera_pwd = intent.getStringExtra("camera_pwd");
                // Every per-camera option (2, 5, 1, -1) needs a camera id. Without one the
                // broadcast is dropped before any database or connection change.
                if (camera_id == null) {
                    return;
                }
                if (option == 2) {/* 修改设备名称*/

                    String camera_id_push2 = intent.getStringExtra("camera_push2");
                    String oldId = intent.getStringExtra("camera_old_id");
                    // "oldpwd" is read only when the sender reports the password check as
                    // successful. Otherwise oldPassword stays null and is never put in the bundle.
                    boolean isPasswordSuccess = intent.getBooleanExtra("isPwdSuessce", false);
                    String oldPassword = null;
                    if (isPasswordSuccess) {
                        oldPassword = intent.getStringExtra("oldpwd");
                    }
                    // Local updates only go ahead if the database row was updated. A false result
                    // skips the cache update, the reconnect and the server call.
                    if (UpdataCamera2db(oldId, camera_name, camera_id, "admin", camera_pwd, "0", camera_id_push2, "-1")) {//修改设备信息
                        LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(修改设备名称) LocalCameraData UpdateCamera did=" + camera_id + ", name=" + camera_name);
                        if (LocalCameraData.UpdateCamera(oldId, camera_name, camera_id, "admin", camera_pwd)) {

                            if (mRefreshDevice != null) {
                                mRefreshDevice.refreshStatus(92);
                            }

                            // The old connection is stopped before startPPPP, so the device
                            // reconnects with the new credentials instead of keeping the old
                            // session.
                            NativeCaller.StopPPPP(camera_id);
                            LogTools.saveLog("camera_add", "home-connect-startPPPP \uff1aCameraInfoReceiver(修改设备名称) did=" + camera_id + ", user=admin");

                            startPPPP(camera_id, "admin", camera_pwd);
                            // The login database is opened and closed around each single insert,
                            // so no handle stays open between broadcasts.
                            loginDB.open();
                            loginDB.insertNoInspectDid(camera_id, 0);
                            loginDB.close();
                            LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(修改设备名称) LocalCameraData updateCameraInfo did=" + camera_id + ", name=" + camera_name);
                            LocalCameraData.updateCameraInfo(camera_id, camera_name, camera_pwd);
                            //region修改设备类型
                            int device_type_selected = intent.getIntExtra("modify_device_type", 0);//修改设备的类型
                            LogTools.d("api", "IHomeMainActivity -- 修改设备类型：" + device_type_selected);
                            // The server rename request is sent only when "modify_device_type" is
                            // not 1. A missing extra reads as 0, so by default the request is
                            // sent.
                            if (device_type_selected != 1) {

                                // Anonymous classes can only capture effectively final locals, so
                                // the intent values are copied into final variables first.
                                final String camera_id1 = camera_id;
                                final String oldPassword1 = oldPassword;
                                final String camera_name1 = camera_name;
                                final String camera_pwd1 = camera_pwd;
                                // 修改设备名称。
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // userid is a shared field that this background thread
                                        // writes. Other receivers' threads write it too.
                                        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                        String rParams = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", camera_id1, "name", camera_name1);
                                        OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/update", rParams, new BaseCallback() {
                                            @Override
                                            public void onFailure(Request request, Exception e) {
                                                LogTools.d("api", "修改设备名称 -- onFailure");
                                                AddCameraResult.sendEmptyMessage(6);
                                            }

                                            @Override
                                            public void onResponse(int code, String json) {
                                                LogTools.d("api", "修改设备名称 -- onResponse -- code:" + code + ",json:" + json);

                                                // Any non-200 answer goes two ways: message 6 to
                                                // AddCameraResult, and the code and JSON to rHandler
                                                // in the message data bundle.
                                                if (code != 200) {
                                                    AddCameraResult.sendEmptyMessage(6);

                                                    Message m = rHandler.obtainMessage();
                                                    Bundle b = new Bundle();
                                                    b.putInt("code", code);
                                                    b.putString("json", json);
                                                    m.setData(b);
                                                    m.sendToTarget();
                                                } else {
                                                    // On success TextHandler gets what=2 with did, pwd
                                                    // and user in msg.obj. "oldPwd" is present only when
                                                    // the old password was read above.
                                                    Message msg = TextHandler.obtainMessage();
                                                    Bundle bHandlerData = new Bundle();
                                                    bHandlerData.putString("did", camera_id1);
                                                    bHandlerData.putString("pwd", camera_pwd1);
                                                    bHandlerData.putString("user", "admin");
                                                    if (isPasswordSuccess) {
                                                        bHandlerData.putString("oldPwd", oldPassword1);
                                                    }
                                                    msg.obj = bHandlerData;
                                                    // The TextHandler receiver tells this message apart
                                                    // from others by what=2.
                                                    msg.what = 2;
                                                    msg.sendToTarget();
                                                }
                                            }
                                        });
                                    }
                                }.start();
                            }
                            //endregion
                        }
                    }

                } else if (option == 5) {/*修改密码*/
                    // Unlike the rename path, the password path goes on to update the cache and
                    // reconnect whatever the database update returns.
                    UpdataCamera2db(camera_id, camera_name, camera_id, "admin", camera_pwd, "0", "2", "-1");
                    LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(修改密码) LocalCameraData UpdateCamera and updateCameraInfo did=" + camera_id + ", name=" + camera_name);
                    LocalCameraData.UpdateCamera(camera_id, camera_name, camera_id, "admin", camera_pwd);
                    LocalCameraData.updateCameraInfo(camera_id, camera_name, camera_pwd);

                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(94);
                    }

                    // Stopping and restarting the connection makes the device session use the new
                    // password right away.
                    NativeCaller.StopPPPP(camera_id);
                    LogTools.saveLog("camera_add", "home-connect-startPPPP \uff1aCameraInfoReceiver(修改密码) did=" + camera_id + ", user=admin");

                    startPPPP(camera_id, "admin", camera_pwd);
                    loginDB.open();
                    loginDB.insertNoInspectDid(camera_id, 0);
                    loginDB.close();

                    // 把新密码同步到服务器
                    final String camera_id1 = camera_id;
                    final String camera_pwd1 = camera_pwd;
                    new Thread() {
                        @Override
                        public void run() {
                            userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                            String rParams = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", camera_id1, "DevPwd", camera_pwd1);
                            LogTools.d("api", "修改设备密码 -- rParams");
                            OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/update", rParams, new BaseCallback() {
                                @Override
                                public void onFailure(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(int code, String json) {
                                    LogTools.d("api", "修改设备密码 -- rParams" + code + json);

                                    if (code != 200) {
                                        Message m = rHandler.obtainMessage();
                                        Bundle b = new Bundle();
                                        b.putInt("code", code);
                                        b.putString("json", json);
                                        m.setData(b);
                                        m.sendToTarget();
                                    }
                                }
                            });
                        }
                    }.start();

                } else if (option == 1) {/*添加设备*/

                    // The time is taken when the add broadcast arrives, formatted with the pattern
                    // "yyyy-MM-dd HH:mm:ss" under Locale.CHINA. That fixes the digits and
                    // separators whatever the device locale.
                    final String time =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                    .format(System.currentTimeMillis());

                    MyDBUtils.getDbUtils(mContext).forInsertTime(camera_id, time);

                    LogTools.d("wireless", "回到IHomeMainActivity--ADD_CAMERA" + time + camera_id);
                    // Marks that a camera was added during this session.
                    isAddNewCamera = true;
                    LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(add) LocalCameraData newAddCamera did=" + camera_id + ", name=" + camera_name);
                    // Both newAddCamera overloads are called, first with the id only and then with
                    // the full name and credentials.
                    LocalCameraData.newAddCamera(camera_id);
                    LocalCameraData.newAddCamera(camera_name, camera_id, "admin", camera_pwd);

                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(91);
                        mRefreshDevice.refreshStatus(96);
                    }

                    // Every added camera gets a row with the seventh argument "0". An alarm camera
                    // then gets a second row with "1", so it has two rows.
                    addCamera2db(camera_name, camera_id, "admin", camera_pwd, "0", "0", "0", "-1");
                    LogTools.saveLog("camera_add", "home-connect-startPPPP \uff1aCameraInfoReceiver(add) did=" + camera_id + ", user=admin");
                    startPPPP(camera_id, "admin", camera_pwd);
                    loginDB.open();
                    loginDB.insertNoInspectDid(camera_id, 0);
                    loginDB.close();

                    // The id joins tags so that the delete receiver can later remove it.
                    tags.add(camera_id);

                    LocalCameraData.listItems.size();
                    // The stored system version decides whether this camera counts as an alarm
                    // camera.
                    String ver = MySharedPreferenceUtil.getSystemVer(context,camera_id);
                    if (SystemVer.isAlarmCamera(camera_id,ver)) {
                        addCamera2db(camera_name, camera_id, "admin", camera_pwd, "0", "0", "1", "-1");
                    }
                    if (SystemVer.supportAlarm(camera_id, getSystemVer(camera_id))) {
                        mRefreshDevice.refreshStatus(102);
                        LocalCameraData.getCurrentLinkCamera(camera_id);
                    }
                    MyDBUtils.getDbUtils(mContext).addUid(mContext, camera_id);
                    final String camera_id1 = camera_id;
                    final String camera_name1 = camera_name;
                    final String camera_pwd1 = camera_pwd;
                    //添加設備
                    new Thread() {
                        @Override
                        public void run() {
                            userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                            String model = MySharedPreferenceUtil.getModel(mContext, camera_id1);
                            String rParams = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, camera_name1, camera_id1, camera_pwd1, "0", model);
                            LogTools.d("api", "添加摄像机：rParams");
                            // The add request runs off the main thread. The result reaches the
                            // screen only through AddCameraResult and dialogs.
                            OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/add", rParams, new BaseCallback() {
                                @Override
                                public void onFailure(Request request, Exception e) {
                                    LogTools.d("api", "添加摄像机 -- onFailure");
                                    AddCameraResult.sendEmptyMessage(6);
                                }

                                @Override
                                public void onResponse(int code, String json) {
                                    LogTools.d("api", "添加摄像机 :code:" + code + ",json:" + json);
                                    Log.e("addccc", "*****" + json);
                                    // 200 sends message 0 and stores the activation time and
                                    // device mark. 401 shows the forced-logout dialog from the
                                    // response fields. 403 does nothing. Any other code sends
                                    // message 6.
                                    switch (code) {
                                        case 200:
                                            AddCameraResult.sendEmptyMessage(0);

                                            // A malformed success body is only logged. Message 0
                                            // has already been sent at that point.
                                            try {
                                                JSONObject object = new JSONObject(json);
                                                String device_mark = object.optString("device_mark");
                                                String actTime = object.optString("activation_time");
                                                MySharedPreferenceUtil.saveActivationTime(mContext, camera_id1, actTime);

                                                // userid is read again because other threads may
                                                // have changed the shared field.
                                                userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                                MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this, userid, device_mark);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 401:/*强制下线*/
                                            try {
                                                JSONObject object = new JSONObject(json);
                                                String client_name = object.getString("client_name");
                                                String last_time = object.getString("last_time");
                                                LogTools.d("force", "last_time:" + last_time);
                                                new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 403:
                                            break;
                                        default:
                                            AddCameraResult.sendEmptyMessage(6);
                                    }
                                }
                            });
                        }
                    }.start();
                    // The count is read after the camera was added locally, so it includes the new
                    // camera.
                    int count = LocalCameraData.listItems.size();
                    LogTools.d("IHomeMainActivity", "onActivityResult -- count:" + count);
                    // The rotate icon shows only with two or more cameras. For example, 0 or 1
                    // camera hides it and 2 shows it.
                    if (count != 0 && count != 1) {
                        ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                        LogTools.d("indexRotate", "2902--VISIBLE");
                    } else {
                        ihmtb_rotate_iv.setVisibility(View.GONE);
                        LogTools.d("indexRotate", "2902--GONE");
                    }
                    // System parameters of type 13 are requested again for every listed camera,
                    // not just the new one.
                    for (int i = 0; i < count; i++) {
                        NativeCaller.PPPPGetSystemParams(LocalCameraData.listItems.get(i).get("cameraid"), 13);
                    }
                } else if (option == -1) {/*添加并修改名称和密码*/
                    // Same steps as option 1, except that only one database row is written: "1"
                    // for alarm cameras, "0" otherwise.
                    final String time =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                    .format(System.currentTimeMillis());

                    MyDBUtils.getDbUtils(mContext).forInsertTime(camera_id, time);

                    LogTools.d("wireless", "回到IHomeMainActivity--ADD_CAMERA" + time + camera_id);
                    LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(add and update) LocalCameraData newAddCamera time=" + time + ", did=" + camera_id);
                    isAddNewCamera = true;
                    LocalCameraData.newAddCamera(camera_id);
                    LocalCameraData.newAddCamera(camera_name, camera_id, "admin", camera_pwd);

                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(91);
                        mRefreshDevice.refreshStatus(96);
                    }
                    LogTools.saveLog("camera_add", "home-connect-startPPPP \uff1aCameraInfoReceiver(add and update) did=" + camera_id + ", user=admin");
                    startPPPP(camera_id, "admin", camera_pwd);
                    loginDB.open();
                    loginDB.insertNoInspectDid(camera_id, 0);
                    loginDB.close();
                    tags.add(camera_id);
                    String ver = MySharedPreferenceUtil.getSystemVer(context,camera_id);

                    if (SystemVer.isAlarmCamera(camera_id,ver)) {
                        addCamera2db(camera_name, camera_id, "admin", camera_pwd, "0", "0", "1", "-1");
                    } else {
                        addCamera2db(camera_name, camera_id, "admin", camera_pwd, "0", "0", "0", "-1");
                    }
                    if (SystemVer.supportAlarm(camera_id, getSystemVer(camera_id))) {
                        mRefreshDevice.refreshStatus(102);
                        LocalCameraData.getCurrentLinkCamera(camera_id);
                    }
                    // 稍后刷新设备列表状态
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
                                mif.updateListStatusView(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

    }

    // Handles "com.setting.del". It clears the push user on the device, drops the camera from
    // tags, the local list and the uid table, and stops its connection after a delay.
    public class MyDelBroadReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions delivered to this receiver are ignored.
            if (intent.getAction().equals("com.setting.del")) {
                final String backDid = intent.getStringExtra("DID");
                // The password is looked up while the camera is still in LocalCameraData, because
                // delCamera runs further down.
                String backSurcePwd = LocalCameraData.getCameraParams(backDid).getPwd();
                // The request is sent before the connection is stopped, so it can still travel
                // over the open session.
                NativeCaller.TransferMessage(backDid, "set_update_push_user.cgi?loginuse=admin" +
                        "&loginpas=" + backSurcePwd + "&user=admin&pwd=" + backSurcePwd, 1);
                if (tags.contains(backDid)) {
                    tags.remove(backDid);
                }
                // The stop request reaches stopppppHandler (what=1, obj=did) after a 1000 ms
                // delay, giving the TransferMessage above time to go out first. An interrupt skips
                // the wait but still sends the message.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = stopppppHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = backDid;
                        msg.sendToTarget();
                    }
                }.start();
                LocalCameraData.delCamera(backDid);
                int count, i;
                // The count is read after delCamera, so it excludes the deleted camera.
                count = LocalCameraData.listItems.size();
                LogTools.d("IHomeMainActivity", "onActivityResult -- count:" + count);

                MyDBUtils.getDbUtils(mContext).deleteFromUid(backDid);

                // Same rule as on add: 0 or 1 remaining camera hides the rotate icon, and 2 or
                // more show it.
                if (count < 1 || count == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                    LogTools.d("indexRotate", "2229--GONE");
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                    LogTools.d("indexRotate", "2232--VISIBLE");
                }

                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(100);
                }

                for (i = 0; i < count; i++) {
                    NativeCaller.PPPPGetSystemParams(LocalCameraData.listItems.get(i).get("cameraid"), 13);
                }
                // Called after the list changes, so the first uid is chosen from the remaining
                // cameras.
                getFirstUid();
            }
        }

    }

    // Callback for pushing a protection status for a single device id.
    public interface RefreshProtectInterface {
        public void refreshProtectStatus(String did, int status);
    }

    // Callback through which this screen asks listeners to refresh. The int selects which refresh
    // to perform.
    public interface RefreshDeviceInterface {
        public void refreshStatus(int status);
    }


}

package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.bean.AddCameraBean;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.fragment.MenuIndexFragment;
import vstc.HTDFD.mk.utils.CameraToos;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener, DoorBellCallBackInterface,
        AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface,
        ZigbeeInterface, CustomProgressDialog.OnTimeOutListener {

    private Context mContext;

    private Handler upDateDataHandler;
    private String[] localCameraUid;
    private String[] localSmartMac;
    private String[] serviceSmartMac;
    private String[] serviceCameraUid;
    private int option;
    private ArrayList<String> deleteSmartMac;
    private ArrayList<String> setviceCameraTempLists;
    private ArrayList<String> serviceSmartUidLists;
    private ArrayList<String> deleteCameraLists;
    private ArrayList<String> addCameraLists;
    private Map<String, AddCameraBean> addCameraMap;
    private DatabaseUtil dbUtil;
    private LoginTokenDB loginDB;
    private DevLocationInfo locatInfo;

    private List<OneDev> oneDevs;

    // Fetches the account's device list from the server and brings local cameras and smart devices
    // in line with it. The request is started from a new thread, and all reconciliation happens in
    // the response callback.
    private void getDeviceListAgain(final String loginResultNew, final String userid) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String rParams = ParamsForm.getDeviceListsParams(loginResultNew, userid);
                LogTools.d("mark", "获取设备列表 == rParams:" + rParams);
                OkHttpHelper.getInstance().post("https://api.devicecloud.example/device/show", rParams, new BaseCallback() {

                    @Override
                    public void onFailure(Request paramRequest, Exception paramIOException) {
                        LogTools.d("mark", "获取设备列表 -- onFailure");
                    }

                    @Override
                    public void onResponse(int paramResponse, String paramString) {
                        // 服务器返回的摄像机集合
                        LogTools.d("mark", "获取设备列表：onResponse--code:" + paramResponse);
                        // Only a 200 response changes anything. Failures and other codes leave
                        // local data and the working lists as they were.
                        if (paramResponse == 200) {
                            // All working lists are reset before each comparison, so results from
                            // an earlier response never leak into this one.
                            localCameraUid = null;
                            setviceCameraTempLists.clear();
                            deleteCameraLists.clear();
                            addCameraLists.clear();

                            serviceCameraUid = null;
                            serviceSmartUidLists.clear();
                            deleteSmartMac.clear();

                            // Takes a snapshot of the local camera uids. Later comparisons use
                            // this array, not the live list.
                            int localCameraSize = LocalCameraData.listItems.size();
                            //本地记录下的摄像机
                            localCameraUid = new String[localCameraSize];
                            if (localCameraSize > 0) {
                                for (int i = 0; i < localCameraSize; i++) {
                                    String cameraUid = (String) LocalCameraData.listItems.get(i).get("cameraid");
                                    localCameraUid[i] = cameraUid;
                                }
                            }
                            // Any exception inside this loop, such as a non-hex Zigbee uid or a
                            // gateway uid without '#', ends parsing of the rest of the array.
                            // Entries collected before the failure are still compared below.
                            try {
                                // 服务器返回的摄像机集合
                                JSONArray json = new JSONArray(paramString);
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject jsonObj = json.getJSONObject(i);
                                    LogTools.saveLog("smart_add","home ：getDeviceListAgain for server upload device to local name=" + jsonObj.optString("nickname") + ", type=" + jsonObj.optString("dev_type"));
                                    if (jsonObj.optString("dev_type").equals("IPC") || jsonObj.optString("dev_type").equals("0")) {
                                        //服务器摄像机的uid
                                        String cameraUid = jsonObj.optString("uid");
                                        // A uid of "-1" is skipped, so it is never treated as a
                                        // server camera to add or keep.
                                        if (cameraUid.equals("-1")) {
                                            continue;
                                        }
                                        setviceCameraTempLists.add(cameraUid);
                                        AddCameraBean addAlarmBean = new AddCameraBean();
                                        addAlarmBean.setCameraName(jsonObj.optString("nickname"));
                                        // Only one update is sent per camera per response. A name
                                        // change is handled first, and the password is checked
                                        // only when the name already matches.
                                        if (!LocalCameraData.getCameraName(cameraUid).equals(jsonObj.optString("nickname"))) {
                                            LogTools.saveLog("camera_add", "home ：getDeviceListAgain LocalCameraData upDateCameraName name=" + jsonObj.optString("nickname") + ", uid=" + cameraUid);
                                            LocalCameraData.upDateCameraName(cameraUid, jsonObj.optString("nickname"));
                                            Message msg = upDateDataHandler.obtainMessage();
                                            // Message 11 carries the new name, and message 12
                                            // below carries the new password. Both are read by
                                            // upDateDataHandler.
                                            msg.what = 11;
                                            Bundle data = new Bundle();
                                            data.putString("cameraid", cameraUid);
                                            data.putString("camera_name", jsonObj.optString("nickname"));
                                            msg.setData(data);
                                            msg.sendToTarget();
                                        } else if (!LocalCameraData.getCameraPwd(cameraUid).equals(jsonObj.optString("password"))) {
                                            LogTools.saveLog("camera_add", "home ：getDeviceListAgain LocalCameraData updateCameraInfo name=" + jsonObj.optString("nickname") + ", uid=" + cameraUid);
                                            LocalCameraData.updateCameraInfo(cameraUid, jsonObj.optString("nickname"), jsonObj.optString("nickname"));
                                            Message msg = upDateDataHandler.obtainMessage();
                                            msg.what = 12;
                                            Bundle data = new Bundle();
                                            data.putString("cameraid", cameraUid);
                                            data.putString("camera_pwd", jsonObj.optString("password"));
                                            msg.setData(data);
                                            msg.sendToTarget();
                                        }
                                        addAlarmBean.setCameraPwd(jsonObj.optString("password"));
                                        addAlarmBean.setCameraUid(cameraUid);
                                        // The map is keyed by uid, so a uid repeated in the
                                        // response keeps the last entry's name and password.
                                        addCameraMap.put(cameraUid, addAlarmBean);
                                    } else if (jsonObj.optString("dev_type").equals("WL01") || jsonObj.optString("dev_type").equals("WS01")) {
                                        // Zigbee的mac转为十进制
                                        String uidString = "" + Long.parseLong(jsonObj.optString("uid"), 16);
                                        serviceSmartUidLists.add(uidString);
                                    } else if (jsonObj.optString("dev_type").equals("C1") || jsonObj.optString("dev_type").equals("S1")
                                            || jsonObj.optString("dev_type").equals("B1") || jsonObj.optString("dev_type").equals("D1") || jsonObj.optString("dev_type").equals("D2") || jsonObj.optString("dev_type").equals("3")) {
                                        //智能硬件网关的uid是纯MAC，或MAC与guid以#相连
                                        String uidObj = jsonObj.optString("uid");
                                        // A uid shorter than 32 characters is treated as a bare
                                        // MAC and converted to the numeric form used locally. A
                                        // longer uid contributes the upper-cased part before '#'.
                                        if(uidObj.length()<32){//==>MAC
                                            long baseUid = StringUtils.convertUidMac(uidObj);
                                            serviceSmartUidLists.add(baseUid+"");
                                        }else{
                                            String uidString = uidObj.substring(0,uidObj.indexOf("#")).toUpperCase();
                                            serviceSmartUidLists.add(uidString);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            serviceCameraUid = new String[setviceCameraTempLists.size()];
                            for (int i = 0; i < setviceCameraTempLists.size(); i++) {
                                serviceCameraUid[i] = setviceCameraTempLists.get(i);
                            }
                            // Only one direction is computed per response. Deletions are computed
                            // when local holds more cameras than the server, and additions are
                            // computed otherwise, including when the counts are equal.
                            if (localCameraUid.length > serviceCameraUid.length) {
                                // A local uid ends up in deleteCameraLists only if it matches no
                                // server uid. Each mismatch adds it once, and a later match
                                // removes it again.
                                for (int j = 0; j < localCameraUid.length; j++) {
                                    if (serviceCameraUid.length > 0) {
                                        for (int k = 0; k < serviceCameraUid.length; k++) {
                                            if (localCameraUid[j].equals(serviceCameraUid[k])) {
                                                if (deleteCameraLists.contains(serviceCameraUid[k])) {
                                                    deleteCameraLists.remove(serviceCameraUid[k]);
                                                }
                                                break;
                                            } else {
                                                if (!deleteCameraLists.contains(localCameraUid[j])) {
                                                    deleteCameraLists.add(localCameraUid[j]);
                                                }
                                            }
                                        }
                                    } else {
                                        // With no server cameras, every local camera is marked for
                                        // deletion.
                                        deleteCameraLists.add(localCameraUid[j]);
                                    }
                                }
                            } else {
                                // This mirrors the deletion pass. A server uid stays in
                                // addCameraLists only if no local uid matches it.
                                for (int j = 0; j < serviceCameraUid.length; j++) {
                                    if (localCameraUid.length > 0) {
                                        for (int k = 0; k < localCameraUid.length; k++) {
                                            if (serviceCameraUid[j].equals(localCameraUid[k])) {
                                                if (addCameraLists.contains(localCameraUid[k])) {
                                                    addCameraLists.remove(localCameraUid[k]);
                                                }
                                                break;
                                            } else {
                                                if (!addCameraLists.contains(serviceCameraUid[j])) {
                                                    addCameraLists.add(serviceCameraUid[j]);
                                                }
                                            }
                                        }
                                    } else {
                                        addCameraLists.add(serviceCameraUid[j]);
                                    }
                                }
                            }

                            for (int l = 0; l < localCameraUid.length; l++) {
                                LogTools.d("mark", "本地摄像机Uid数组：" + localCameraUid.length + "," + localCameraUid[l]);
                            }
                            for (int l = 0; l < serviceCameraUid.length; l++) {
                                LogTools.d("mark", "服务器摄像机Uid数组：" + serviceCameraUid.length + "," + serviceCameraUid[l]);
                            }
                            // The returned preferences object is not used here.
                            mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
                            for (int i = 0; i < deleteCameraLists.size(); i++) {
                                // If the account has not been pushed to the server yet, each
                                // pending deletion posts camera data instead of removing the
                                // camera.
                                if (!MySharedPreferenceUtil.isPush2Server(mContext, CloudStorageActivity.uid)) {
                                    CameraToos.postCameraMessage(mContext);
                                } else {
                                    LogTools.d("mark", "要删除的摄像机Uid数组：" + deleteCameraLists.size() + "," + deleteCameraLists.get(i));

                                    final String uid = deleteCameraLists.get(i);

                                    // Clearing files runs on its own thread, so the database
                                    // deletes below do not wait for it.
                                    Thread clearThread = new Thread(new MenuIndexFragment.clearFile(uid));
                                    clearThread.start();
                                    // Each store is opened and closed around a single delete.
                                    dbUtil.open();
                                    dbUtil.deleteCamera(uid);
                                    dbUtil.close();
                                    loginDB.open();
                                    loginDB.deleteCheck(uid);
                                    loginDB.close();

                                    if (MenuIndexFragment.upgradeListUpInterface != null) {
                                        MenuIndexFragment.upgradeListUpInterface.upgradedata();
                                    }

                                    // The password is read before the camera is removed from
                                    // LocalCameraData, presumably by the "com.setting.del"
                                    // receiver, because it is needed for the CGI call.
                                    String uidPwd = LocalCameraData.getCameraPwd(uid);
                                    // The CGI call sends the camera's own password as both the
                                    // login password and the new push-user password, with the user
                                    // fixed as "admin".
                                    String callBack = "set_update_push_user.cgi?loginuse=admin&loginpas=" + uidPwd + "&user=" + "admin" + "&pwd=" + uidPwd;
                                    NativeCaller.TransferMessage(uid, callBack, 1);
                                    Intent intent = new Intent("com.setting.del");
                                    intent.putExtra("DID", uid);
                                    mContext.sendBroadcast(intent);
                                }
                            }
                            // For each uid to add, the bean is found by scanning the map built
                            // during parsing. A uid absent from the map sends nothing.
                            for (int j = 0; j < addCameraLists.size(); j++) {
                                LogTools.d("mark", "本地去添加摄像机：" + addCameraLists.size() + "," + addCameraLists.get(j));
                                for (Map.Entry<String, AddCameraBean> entry : addCameraMap.entrySet()) {
                                    if (addCameraLists.get(j).equals(entry.getKey())) {
                                        AddCameraBean al = entry.getValue();
                                        Intent intent = new Intent();
                                        intent.setAction("object.ipcam.client.camerainforeceiver");
                                        // An option of 65535 is replaced with 1 before it is
                                        // broadcast. Other values pass through unchanged.
                                        if (option == 65535) {
                                            option = 1;
                                        }
                                        intent.putExtra("camera_option", option);
                                        intent.putExtra("camera_name", al.getCameraName());
                                        intent.putExtra("cameraid", al.getCameraUid());
                                        intent.putExtra("camera_user", "admin");
                                        intent.putExtra("camera_pwd", al.getCameraPwd());
                                        // The broadcast to
                                        // "object.ipcam.client.camerainforeceiver" carries
                                        // everything needed to add the camera locally, with the
                                        // user fixed as "admin".
                                        sendBroadcast(intent);
                                    }
                                }
                            }
                            LogTools.d("mark", "=======================  华丽丽的分割线 ==============================");
                            locatInfo = new DevLocationInfo(mContext);
                            oneDevs = DevLocationInfo.getAllDev(mContext);

                            // With no local smart devices there is nothing to delete, so the
                            // smart-device pass is skipped.
                            if (oneDevs != null && oneDevs.size() == 0) {
                                return;
                            }
                            localSmartMac = new String[oneDevs.size()];
                            for (int i = 0; i < oneDevs.size(); i++) {
                                LogTools.d("mark", "本地单品数据:" + oneDevs.get(i).mac + "," + oneDevs.get(i).devname);
                                // The mac is converted to a string so it compares equal to the
                                // decimal or upper-cased server uids collected above.
                                localSmartMac[i] = "" + oneDevs.get(i).mac;
                            }

                            serviceSmartMac = new String[serviceSmartUidLists.size()];
                            for (int i = 0; i < serviceSmartUidLists.size(); i++) {
                                serviceSmartMac[i] = serviceSmartUidLists.get(i);
                            }

                            // Unlike cameras, smart devices are only ever deleted here, never
                            // added. A local mac matching no server uid is marked for deletion.
                            for (int j = 0; j < localSmartMac.length; j++) {
                                if (serviceSmartMac.length > 0) {
                                    for (int k = 0; k < serviceSmartMac.length; k++) {
                                        if (localSmartMac[j].equals(serviceSmartMac[k])) {
                                            if (deleteSmartMac.contains(serviceSmartMac[k])) {
                                                deleteSmartMac.remove(serviceSmartMac[k]);
                                            }
                                            break;
                                        } else {
                                            if (!deleteSmartMac.contains(localSmartMac[j])) {
                                                deleteSmartMac.add(localSmartMac[j]);
                                            }
                                        }
                                    }
                                } else {
                                    deleteSmartMac.add(localSmartMac[j]);
                                }
                            }

                            for (int j = 0; j < localSmartMac.length; j++) {
                                LogTools.d("mark", "本地单品数据mac：" + localSmartMac[j]);
                            }

                            for (int j = 0; j < serviceSmartMac.length; j++) {
                                LogTools.d("mark", "服务器单品数据mac：" + serviceSmartMac[j]);
                            }

                            for (int j = 0; j < deleteSmartMac.size(); j++) {
                                LogTools.d("mark", "要删除的单品数据mac：" + deleteSmartMac.size() + "," + deleteSmartMac.get(j));
                                for (int i = 0; i < oneDevs.size(); i++) {
                                    // A marked mac may match several local records, and every
                                    // match is removed.
                                    if (deleteSmartMac.get(j).equals("" + oneDevs.get(i).mac)) {
                                        //删除数据
                                        String mac = "" + deleteSmartMac.get(j);
                                        String devname = oneDevs.get(i).devname;
                                        HelperBenond helpdb = new HelperBenond(mContext);
                                        helpdb.delDev(mac + "", devname);
                                        // Each device also has its own xUtils database named after
                                        // devname, and that database is dropped. A failure to drop
                                        // it is logged and does not stop the loop.
                                        DbUtils db = DbUtils.create(mContext, devname);
                                        try {
                                            db.dropDb();
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }

                        }
                    }


                });
            }
        });
        thread.start();
    }


    // Fills the device's login from the saved account. The user name falls back in order: qq_name,
    // then sina_name, then "test". The password is always the saved userpwd.
    public void setUserPwd(OneDev onedev) {
        if (mContext != null) {
            String userName = LoginData.getUserInfoPwdShare(mContext, "username");
            String userPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
            // A missing username falls back to the QQ name, whose default is "qq".
            if (userName == null) {
                userName = MySharedPreferenceUtil.getString(mContext, "qq_name", "qq");
            }
            // A name still equal to "qq" falls through to the Sina name, whose default is "sina".
            if (userName.equals("qq")) {
                userName = MySharedPreferenceUtil.getString(mContext, "sina_name", "sina");
            }
            if (userName.equals("sina")) {
                userName = "test";
            }
            onedev.setCameraUserName(userName);
            onedev.setCameraPassWord(userPwd);
        }
    }


}

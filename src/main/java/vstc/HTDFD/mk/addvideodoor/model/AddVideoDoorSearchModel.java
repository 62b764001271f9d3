/*
 * Finds a doorbell or camera by its Wi-Fi hotspot and adds it to the user's account. A repeating
 * timer task scans nearby networks for a name prefix and hands matches to the view. Joining a
 * hotspot then drives a state machine in `status`, advanced by connection messages on
 * `wifiHandler`: CONNECT_DOOR_WIFI, then SEND_WIFI_CGI, then CHANGE_WIFI, then SAVE_DEVICES. On
 * the way the model reads the device id over HTTP at `strIp`, pushes the router credentials to the
 * device and rejoins the router. Finally it posts the device to the server. One `Timer` runs both
 * the search task and the connect timeout, and `release()` stops everything by cancelling it and
 * clearing `status`.
 */
package vstc.HTDFD.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.example.smartlife.util.ConnectAp;

import elle.home.hal.WifiAdmin;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.apconnection.NewWifiReceiver;
import vstc.HTDFD.bean.BindSmartBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.mk.addvideodoor.view.IAddVideoDoorSearchView;
import vstc.HTDFD.mk.utils.ConstantString;
import vstc.HTDFD.net.myhttp.MyCallback;
import vstc.HTDFD.net.myhttp.MyHttpUtils;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.ForcedLogoutDialog;

public class AddVideoDoorSearchModel implements IAddVideoDoorSearchModel, IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel {
    protected final String TAG = this.getClass().getName();

    /**
     * Scanning starts right away: the search task fires at delay 0 and then every 5000 ms on the
     * shared timer. A view callback set after construction only sees results from the next run
     * that finds something.
     */
    public AddVideoDoorSearchModel(Context mContext) {
        this.mContext = mContext;
        mMKTimerTask = new MKTimerTask();
        timer.schedule(mMKTimerTask, 0, 5000);

        connectAp = new ConnectAp(mContext);
        wifiUtils = new WifiUtils(mContext);
        loginDB = new LoginTokenDB(mContext);
    }

    @Override
    public void setIAddVideoDoorSearchModelCallBackView(IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView mCallBackView) {
        this.mCallBackView = mCallBackView;
    }

    /**
     * Cancelling the timer stops both the search task and any pending `ConnectTimerTask`, and
     * `timer` is left null, so the three-argument `connectDoorWifi` must not run after this.
     * Setting `status` to null ends the retry loops in `getDeviceUid.onError` and in the upload
     * `onFailure`, because both check it.
     */
    @Override
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        setIAddVideoDoorSearchModelCallBackView(null);
        wifiReceiverOp(false);
        status = null;
        mCallBackView = null;
    }

    /**
     * Stores the router network the device should join. `numWifi` narrows the search to hotspots
     * whose first digit run equals it; null or empty accepts every name with the right prefix.
     */
    @Override
    public void setWifi(String wifiSSID, String wifiPWD, String numWifi) {
        this.wifiSSID = wifiSSID;
        this.wifiPWD = wifiPWD;
        this.numWifi = numWifi;
        LogTools.saveLog("ap_debug", "search ：set 路由wifi info wifiSSID=" + wifiSSID + ", numWifi=" + this.numWifi);
    }

    /**
     * Only `true` changes anything: the search prefix becomes "IPC-" and the model code becomes
     * "0". With `false` the defaults "DoorBell-" and "DB1" stay in place.
     */
    @Override
    public void setCameraModel(boolean isCamera) {
        if (isCamera) {
            wifiPrefix = "IPC-";
            model = "0";
        }
    }

    /**
     * Restarting the count gives the user a full eight new scans before `connectTimeOut` is
     * reported again.
     */
    @Override
    public void onResume() {
        if (mCallBackView != null) {
            mCallBackView.resetConnectTimeOutView();
        }
        SEARCHTIMES = 0;
    }

    /**
     * A null MAC is ignored, so the previous value, initially an empty string, is what
     * `setWifiInfo2` puts in its URL.
     */
    @Override
    public void setWifiMac(String wifiMac) {
        if (wifiMac != null) {
            this.wifiMac = wifiMac;
        }
    }

    /**
     * Runs on the timer thread every five seconds. It rebuilds `doorBellLists` from a fresh scan,
     * then either shows the matches or, after enough runs, reports a timeout.
     */
    private void serachWifiList() {
        LogTools.saveLog("ap_debug", "search ：count=" + SEARCHTIMES + ", wifiPrefix=" + wifiPrefix);
        SEARCHTIMES++;

        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        wifiAdmin.scanWifiList();
        List<ScanResult> wifiList = wifiAdmin.getWifiList();
        int len = wifiList.size();

        // Clearing the list first means each report holds only the current scan's matches, with no
        // duplicates from earlier runs.
        doorBellLists.clear();
        for (int i = 0; i < len; i++) {
            boolean sensor = false;
            LogTools.saveLog("ap_debug", "search ：wifi list ssid=" + wifiList.get(i).SSID);
            // Example: with numWifi "12", a hotspot "DoorBell-12AB34" gives HasDigitResult "12"
            // and is kept, while "DoorBell-7" gives "7" and is skipped.
            if (wifiList.get(i).SSID.startsWith(wifiPrefix)) {
                LogTools.saveLog("ap_debug", "search ：wifi list(1) numWifi=" + numWifi);
                if (numWifi == null || numWifi.equals("") || numWifi.isEmpty()) {
                    sensor = true;
                } else if (HasDigitResult(wifiList.get(i).SSID).equals(numWifi)) {
                    sensor = true;
                }
            } else if (wifiList.get(i).SSID.startsWith("@" + wifiPrefix)) {

                LogTools.saveLog("ap_debug", "search ：wifi list(2) numWifi=" + numWifi);
                if (numWifi == null || numWifi.equals("")) {
                    sensor = true;
                } else if (numWifi.isEmpty()) {
                    sensor = true;
                } else if (HasDigitResult(wifiList.get(i).SSID).equals(numWifi)) {
                    sensor = true;
                }
            }

            if (sensor) {
                BindSmartBean bindSmartBean = new BindSmartBean();
                bindSmartBean.setSSID(wifiList.get(i).SSID);
                doorBellLists.add(bindSmartBean);
            }
        }

        // the first search runs on the timer's thread while the screen is still joining its view
        if (doorBellLists.size() > 0 && mCallBackView != null) {
            // Cancelling only this task stops further scans. The timer itself keeps running, so a
            // later connect timeout can still be scheduled on it.
            if (mMKTimerTask != null) {
                mMKTimerTask.cancel();
            }

            if (mCallBackView != null) {
                LogTools.saveLog("ap_debug", "search ：show doorBellLists size=" + doorBellLists.size() + ", and go to bind");
                mCallBackView.showDoorList(doorBellLists);
            }
        }

        // With SEARCHTIMES_SUM 8 and a 5000 ms period starting at 0, the eighth run comes about 35
        // seconds in. From then on each further run repeats the report until `onResume` or
        // `cancelConnectDialog` resets the count. The code is 1 in camera mode and 2 otherwise.
        if (SEARCHTIMES >= SEARCHTIMES_SUM && mCallBackView != null) {
            LogTools.saveLog("ap_debug", "search ：search ssid timeout!!!");
            mCallBackView.connectTimeOut(wifiPrefix.equals("IPC-") ? 1 : 2);
        }
    }


    /**
     * Entry point once the user picks a hotspot. It records the name used later for the upload and
     * broadcast, starts joining, and arms a single 50-second `ConnectTimerTask` on the shared
     * timer.
     */
    @Override
    public void connectDoorWifi(String wifiSSID, String wifiPWD, String cameraName) {

        LogTools.saveLog("ap_debug", "connect ：connect device wifi ssid=" + wifiSSID + ", name=" + cameraName);
        doorName = cameraName;
        connectDoorWifi(wifiSSID, wifiPWD);
        timer.schedule(new ConnectTimerTask(), 50000);
    }

    /**
     * Resetting the counter lets a later search run eight more times before `connectTimeOut` fires
     * again.
     */
    @Override
    public void cancelConnectDialog() {
        SEARCHTIMES = 0;
    }

    /**
     * Used both to join the device hotspot and, later, to rejoin the router. The guard tests the
     * router SSID field, not the `ssid` argument. Each call overwrites `doorSSID` and `doorPWD`,
     * so after the switch to the router they hold the router credentials.
     */
    public void connectDoorWifi(final String ssid, final String pwd) {
        if (wifiSSID == null) {
            return;
        }

        LogTools.saveLog("ap_debug", "connect ：connect wifi ssid=" + ssid);
        doorSSID = ssid;
        doorPWD = pwd;
        new Thread() {
            @Override
            public void run() {
                super.run();

                // The cipher type chooses the connection mode: "no" is 0, "wep" is 1 and "wpa" is
                // 2. Any other value makes no connection attempt, but the receiver is still
                // registered.
                String cipherType = connectAp.getCipherType(mContext, ssid);
                if (cipherType.equals("no")) {
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 0);
                } else if (cipherType.equals("wep")) {
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 1);
                } else if (cipherType.equals("wpa")) {
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 2);

                }

                // The flag keeps the receiver from being registered twice across repeated join
                // attempts.
                if (!isOpenWifiListen) {
                    wifiReceiverOp(true);
                }
            }
        }.start();
    }


    /**
     * The receiver is created lazily on the first call, bound to `wifiHandler`, and reused
     * afterwards. Any exception is swallowed; for example, Android throws when unregistering a
     * receiver that was never registered, which can happen when `release()` runs before any join.
     */
    public void wifiReceiverOp(boolean isOpen) {
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (isOpen) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                isOpenWifiListen = true;
                mContext.registerReceiver(wifiReceiver, intentFilter);
            } else {
                isOpenWifiListen = false;
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Adds the device to the account after the phone is back on the router. The auth key comes
     * from the in-memory login value, or from the token database when that value is "-1". Every
     * call, retries included, increments `saveTime`.
     */
    private void bindCameraSuce(String uid, String pwd) {
        LogTools.saveLog("ap_debug", "connect ：device upload to server uid=" + uid);
        saveTime++;

        final String authkey;
        if (!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            String accessname = MySharedPreferenceUtil.getString(mContext, "accountname", "");
            loginDB.open();
            authkey = loginDB.getLastLoginToken("vstarcam", accessname);
            loginDB.close();
        }
        final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");

        // The 7-second sleep delays the upload after the CHANGE_WIFI connection event. It runs on
        // its own thread so the handler thread is not blocked.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(7000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The id comparison ignores case. A device already in the local list is reported
                // through `alreadyHaveDevice` and never uploaded.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    String tCid = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    if (tCid.toLowerCase().equals(uid.toLowerCase())) {
                        if (mCallBackView != null) {
                            mCallBackView.alreadyHaveDevice();
                        }
                        return;
                    }
                }

                String rParams = ParamsForm.getAddDeviceParams(authkey, userid, doorName, uid, pwd, "0", model);
                LogTools.saveLog("ap_debug", "connect ：device upload to server");
                OkHttpHelper.getInstance().post("https://api.vendor.example/device/add", rParams, new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        // `saveTime` reaches 1 on the first call, and a retry happens only while
                        // it is below 10, so at most 10 uploads are made in total. A cleared
                        // `status` (after `release`) stops retries at once.
                        if (saveTime < 10 && status != null) {
                            bindCameraSuce(uid, "888888");
                        }
                        LogTools.saveLog("ap_debug", "connect ：device upload to server onFailure!!!!!!");
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        LogTools.saveLog("ap_debug", "connect ：device upload to server onResponse code=" + code + ", json=" + json);
                        switch (code) {
                            // On success the activation time, device mark and model are saved, and
                            // a broadcast with camera_option -1 and the device id, name and
                            // password is sent. The device is then removed from
                            // `LowerPowerDevices` before the view is told.
                            case 200: {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String mark = jsonObject.optString("device_mark");
                                    String activation_time = jsonObject.optString("activation_time");
                                    MySharedPreferenceUtil.saveActivationTime(mContext,uid,activation_time);
                                    MySharedPreferenceUtil.saveDeviceMark(mContext, userid, mark);
                                    MySharedPreferenceUtil.saveModel(mContext,uid,model);
                                    Intent intent = new Intent();
                                    intent.setAction("object.ipcam.client.camerainforeceiver");
                                    intent.putExtra("camera_option", -1);
                                    intent.putExtra("camera_name",doorName);
                                    intent.putExtra("cameraid",uid);
                                    intent.putExtra("camera_user", "admin");
                                    intent.putExtra("camera_pwd", pwd);
                                    mContext.sendBroadcast(intent);

                                    LocalCameraData.LowerPowerDevices.remove(uid);

                                    if (mCallBackView != null) {
                                        mCallBackView.setWIFISuccess();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                            case 601://账号在其他地方登录
                                // The generic restart text is the default. It is replaced by the
                                // log-in-again text only when the response JSON has a non-empty
                                // "msg".
                                String msg = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                                try {
                                    JSONObject jsonObject2 = new JSONObject(json);
                                    if (jsonObject2.optString("msg") != null && !jsonObject2.optString("msg").isEmpty()) {
                                        msg = mContext.getResources().getString(R.string.exitlogin_again);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (mCallBackView != null) {
                                    mCallBackView.connectWifiFailOther(msg);
                                }
                                break;
                            case 403:
                                if (mCallBackView != null) {
                                    mCallBackView.alreadyHaveDevice();
                                }
                                break;
                            // A 401 response carries the client name and last login time, and both
                            // go to the forced-logout dialog. If either field is missing,
                            // `getString` throws and no dialog is shown.
                            case 401:
                                try {
                                    JSONObject jSONObject = new JSONObject(json);
                                    String ip = jSONObject.getString("client_name");
                                    String dateTime = jSONObject.getString("last_time");
                                    LogTools.d("force", "last_time:" + dateTime);
                                    ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                    forcedLogoutDialog.showDialog(dateTime, ip);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                if (mCallBackView != null) {
                                    mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                                }
                                break;

                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Asks the device, reached over its hotspot at `strIp`, for its status. The "deviceid" value
     * with quotes removed becomes `uid`. A value that fails `uidFormat` ends the flow with the raw
     * response; a valid one goes on to the device's own Wi-Fi scan.
     */
    protected void getDeviceUid() {
        LogTools.saveLog("ap_debug", "connect ：get device uid ......");
        String baseUrl = "http://" + strIp;
        String urlStr = baseUrl + "/get_status.cgi?loginuse=admin&loginpas=888888";
        MyHttpUtils.getInstances().get(urlStr, new MyCallback() {
            @Override
            public void onSuccess(String rBuf) {
                String baseUrl = "http://" + strIp;
                uid = MyStringUtils.spitValue(rBuf, "deviceid");
                uid = uid.replace("\"", "");
                LogTools.saveLog("ap_debug", "connect ：get device uid is success uid=" + uid);
                if (StringUtils.uidFormat(uid) == false) {
                    if (mCallBackView != null) {
                        mCallBackView.connectWifiFail(rBuf);
                    }
                } else {
                    devicesScanWifiInfo();
                }
            }

            @Override
            public void onError() {
                // The request is retried every second for as long as `status` stays SEND_WIFI_CGI.
                // Any other state, or null after `release`, ends the loop.
                if (status != null) {

                    if (status == STATUS.SEND_WIFI_CGI) {
                        try {
                            Thread.sleep(1000);
                            getDeviceUid();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogTools.saveLog("ap_debug", "connect ：get device uid is error!!!!!");
                    }
                }
            }
        });
    }

    /**
     * Short form of `set_wifi.cgi`, used when the device reports `support_correct`. It sends the
     * router SSID and password URL-encoded with `authtype` 2 and the stored MAC.
     */
    private void setWifiInfo2() {
        String baseUrl = "http://" + strIp;

        String cmd = "/set_wifi.cgi?ssid=%s&mac=%s&authtype=2&wpa_psk=%s&loginuse=admin&loginpas=888888";
        String temp = baseUrl + cmd;
        String urlStr = String.format(temp, URLEncoder.encode(wifiSSID), wifiMac, URLEncoder.encode(wifiPWD));

        MyHttpUtils.getInstances().get(urlStr, new MyCallback() {
            @Override
            public void onSuccess(String rBuf) {
                LogTools.saveLog("ap_debug", "connect ：set wifi info to device onSuccess");
                // Success and error both move on to CHANGE_WIFI and rejoin the router. A failed
                // HTTP reply therefore does not stop the flow; the next connection message on
                // `wifiHandler` triggers the upload.
                status = STATUS.CHANGE_WIFI;
                connectDoorWifi(wifiSSID, wifiPWD);
            }

            @Override
            public void onError() {

                LogTools.saveLog("ap_debug", "connect ：set wifi info to device onError!!!!!!");
                status = STATUS.CHANGE_WIFI;
                connectDoorWifi(wifiSSID, wifiPWD);
            }
        });
    }

    /**
     * Asks the device to scan for the router SSID. Only a `support_correct` value of exactly "1"
     * takes the short `setWifiInfo2` path. Any other value, or a request error, falls back to
     * reading the device's scan list.
     */
    private void devicesScanWifiInfo() {
        String baseUrl = "http://" + strIp;
        String cmd = "/wifi_scan.cgi?ssid=%s&loginuse=admin&loginpas=888888";
        String temp = baseUrl + cmd;
        String urlStr = String.format(temp, URLEncoder.encode(wifiSSID));
        MyHttpUtils.getInstances().get(urlStr, new MyCallback() {
            @Override
            public void onSuccess(String rBuf) {
                if ("1".equals(MyStringUtils.spitValue(rBuf, "support_correct"))) {
                    setWifiInfo2();
                } else {
                    getDevicesWifiListInfo();
                }
            }

            @Override
            public void onError() {
                getDevicesWifiListInfo();
            }
        });
    }


    /**
     * Finds the router in the device's scan list so the full `set_wifi.cgi` can send its security
     * type and mode.
     */
    private void getDevicesWifiListInfo() {
        String baseUrl = "http://" + strIp;
        String urlStr = baseUrl + "/get_wifi_scan_result.cgi?loginuse=admin&loginpas=888888";
        MyHttpUtils.getInstances().get(urlStr, new MyCallback() {
            @Override
            public void onSuccess(String rBuf) {
                int number = Integer.valueOf(MyStringUtils.spitValue(rBuf, "ap_number"));
                String ap_ssid;
                String newSsid;
                String newMac;
                String newScrity;
                String dbmO;
                String dbm1;
                String model;
                String channel;

                int sensorIndex =  -1;
                for (int i = 0; i < number; i++) {
                    ap_ssid	= MyStringUtils.spitValue(rBuf, "ap_ssid["+i+"]");
                    LogTools.saveLog("ap_debug", "connect ：get device info newSsid[" + i + "]=" + ap_ssid);
                    // Each `ap_ssid` value is wrapped in quotes, so the first and last characters
                    // are dropped before comparing. If several entries match, the last index wins.
                    newSsid = ap_ssid.substring(1, ap_ssid.length()-1);
                    if (newSsid.equals(wifiSSID)) {
                        sensorIndex = i;
                    }
                }

                // These defaults apply when the router is not in the list: the entered SSID,
                // security "2" and mode "0". The local `model` here hides the field of the same
                // name.
                newSsid = wifiSSID;
                newMac = "";
                newScrity = "2";
                dbmO = "";
                dbm1 = "";
                model = "0";
                channel = "";

                if (sensorIndex != -1) {
                    newSsid = MyStringUtils.spitValue(rBuf, "ap_ssid["+sensorIndex+"]");
                    newSsid = newSsid.replace("\"", "");
                    LogTools.saveLog("ap_debug", "connect ：get device info find 路由wifi success wifiIndex=" + sensorIndex + ", newSsid=" + newSsid);

                    newMac = MyStringUtils.spitValue(rBuf, "ap_mac["+sensorIndex+"]");
                    newMac = newMac.replace("\"", "");

                    newScrity = MyStringUtils.spitValue(rBuf, "ap_security["+sensorIndex+"]");
                    newScrity = newScrity.replace("\"", "");
                    dbmO = MyStringUtils.spitValue(rBuf, "ap_dbm0["+sensorIndex+"]");
                    dbmO = dbmO.replace("\"", "");

                    dbm1	= MyStringUtils.spitValue(rBuf, "ap_dbm1["+sensorIndex+"]");
                    dbm1 = dbm1.replace("\"", "");

                    model = MyStringUtils.spitValue(rBuf, "ap_mode["+sensorIndex+"]");
                    model = model.replace("\"", "");

                    channel = MyStringUtils.spitValue(rBuf, "ap_channel["+sensorIndex+"]");
                    channel = channel.replace("\"", "");
                }
                setWifiInfo(newSsid, wifiPWD, newScrity, model, null);
            }

            @Override
            public void onError() {
                LogTools.saveLog("ap_debug", "connect ：get device wifi scan result onError!!!!!!");
                if (mCallBackView != null) {
                    mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                }
            }
        });
    }

    /**
     * Full form of `set_wifi.cgi`. The parameters hide the fields of the same names, so the URL
     * uses the SSID and security from the device's list, while the rejoin below uses the router
     * credentials the user entered.
     */
    private void setWifiInfo(String wifiSSID, String wifiPWD, String newScrity, String wifiMode, String channel) {
        LogTools.saveLog("ap_debug", "connect ：set wifi info to device ssid=" + wifiSSID + ", security=" + newScrity + ", model=" + wifiMode + ", channel=" + channel);
        String baseUrl = "http://" + strIp;

        String cmd = "/set_wifi.cgi?enable=1&ssid=%s&encrypt=0" +
                "&defkey=0&key1=&key2=&key3=&key4=&authtype=%s&keyformat=0" +
                "&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&channel=13" +
                "&mode=%s&wpa_psk=%s&loginuse=admin&loginpas=888888";
        String temp = baseUrl + cmd;
        String urlStr = String.format(temp, URLEncoder.encode(wifiSSID), newScrity, wifiMode, URLEncoder.encode(wifiPWD));
        MyHttpUtils.getInstances().get(urlStr, new MyCallback() {
            @Override
            public void onSuccess(String rBuf) {
                LogTools.saveLog("ap_debug", "connect ：set wifi info to device onSuccess");
                status = STATUS.CHANGE_WIFI;
                connectDoorWifi(AddVideoDoorSearchModel.this.wifiSSID, AddVideoDoorSearchModel.this.wifiPWD);
            }

            @Override
            public void onError() {
                LogTools.saveLog("ap_debug", "connect ：set wifi info to device onError!!!!!!");
                status = STATUS.CHANGE_WIFI;
                connectDoorWifi(AddVideoDoorSearchModel.this.wifiSSID, AddVideoDoorSearchModel.this.wifiPWD);
            }
        });
    }

    private String HasDigitResult(String content) {
        boolean result = false;
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        result = m.matches();
        if (result == true) {
            return getNumbers(content);
        } else {
            return "";
        }
    }

    private String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        // The loop body returns on the first match, so at most one digit run is ever read.
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }


    /**
     * May be null at any time, before the view attaches or after `release`, so every use checks it
     * first.
     */
    protected IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView mCallBackView;
    protected Context mContext;
    private ArrayList<BindSmartBean> doorBellLists = new ArrayList<BindSmartBean>();

    /**
     * One timer serves both the repeating search task and the one-shot connect timeout. `release`
     * cancels it and sets it to null.
     */
    protected Timer timer = new Timer();
    private MKTimerTask mMKTimerTask;

    private NewWifiReceiver wifiReceiver;
    private boolean isOpenWifiListen = false;

    private ConnectAp connectAp;
    private WifiUtils wifiUtils;

    //wifi信息
    protected String doorSSID = "";
    protected String doorPWD = "";
    protected String uid = "";
    protected String wifiSSID = "";
    protected String wifiPWD = "";
    protected String doorName = "";
    protected String wifiMac = "";
    protected String numWifi;
    /**
     * Starts at CONNECT_DOOR_WIFI, which the connection handler and `ConnectTimerTask` both test.
     * Null means released.
     */
    protected STATUS status = STATUS.CONNECT_DOOR_WIFI;
    /**
     * Device model code sent with the add request and saved per device. It is "DB1" by default and
     * "0" in camera mode.
     */
    protected String model = "DB1";
    private LoginTokenDB loginDB;
    private int saveTime = 0;
    protected String wifiPrefix = "DoorBell-";


    /**
     * The device's address on its own hotspot. It is read once per instance from a system
     * property, with `DB1_IP` used when the property is unset.
     */
    protected String strIp = System.getProperty(ConstantString.HOTSPOT_PROPERTY, ConstantString.DB1_IP);

    protected enum STATUS {
        CONNECT_DOOR_WIFI, SEND_WIFI_CGI, CHANGE_WIFI, SAVE_DEVICES
    }

    /**
     * Number of search runs before `connectTimeOut` is reported, about 35 seconds at one run every
     * 5000 ms.
     */
    private final int SEARCHTIMES_SUM = 8;
    protected int SEARCHTIMES = 0;

    /**
     * Receives connection messages from `NewWifiReceiver`, with what 110 and the current SSID as
     * `obj`. It is built without a Looper argument, so it binds to the Looper of the thread that
     * constructs this model.
     */
    protected Handler wifiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            LogTools.d(TAG, msg.what + "" + msg.obj);


            switch (msg.what) {
                case 110: // wifi connected
                    if (status == STATUS.CONNECT_DOOR_WIFI) {
                        LogTools.saveLog("ap_debug", "connect ：wifiHandler CONNECTED CONNECT_DOOR_WIFI 当前ssid="+msg.obj+",门铃ssid="+doorSSID);
                        // A connection to any other network, such as the phone rejoining its
                        // previous Wi-Fi, restarts the join to the device hotspot instead of
                        // moving on.
                        if (doorSSID.equals((String) msg.obj)) {
                            status = STATUS.SEND_WIFI_CGI;
                            getDeviceUid();
                        } else {
                            if (doorSSID != null && doorPWD != null) {
                                connectDoorWifi(doorSSID, doorPWD);
                            }
                        }
                    } else if (status == STATUS.CHANGE_WIFI) {
                        LogTools.saveLog("ap_debug", "connect ：wifiHandler CONNECTED CHANGE_WIFI upload to server");
                        bindCameraSuce(uid, "888888");
                        status = STATUS.SAVE_DEVICES;
                    }
                    break;
            }
        }
    };


    class MKTimerTask extends TimerTask {
        @Override
        public void run() {
            serachWifiList();
        }
    }

    /**
     * Fires once, 50 seconds after a join starts. It reports a timeout only if `status` is still
     * CONNECT_DOOR_WIFI, meaning the device hotspot was never confirmed.
     */
    class ConnectTimerTask extends TimerTask {
        @Override
        public void run() {
            if (!WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(R.id.ssid)) {
                if (status == STATUS.CONNECT_DOOR_WIFI) {
                    if (mCallBackView != null) {
                        mCallBackView.connectTimeOut(wifiPrefix.equals("IPC-") ? 1 : 2);
                    }

                }
            }
        }
    }
}

/*
 * Searches the local network over UDP for smart devices of the kind named by the "door_type"
 * extra, lets the user pick one in BindSmartNoApDialog, then registers it with the server and
 * saves it to the local database. onResume starts the search animation and a CheckNewDevice scan.
 * Each found device schedules SEARCH_DEVICE on rHandler, which filters the scan list by type; a
 * match sets bindStatus and opens the dialog. The dialog's success callback copies the chosen
 * device into onedev and, after a delay, uploadToService posts it. A 30-second stopSearch message
 * ends a search with no match by showing CheckWifiDialog, and success, error, cancel and time-out
 * paths all end in goBackHome.
 */
package vstc.HTDFD.smart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.smartlife.util.ConnectAp;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.publicfun.PublicDefine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.able.BindSmartNoApCallBack;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.apconnection.NewWifiReceiver;
import vstc.HTDFD.bean.BindSmartBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.BindSmartNoApDialog;
import vstc.HTDFD.widgets.CheckWifiDialog;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class TSearchActivityNoAp extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private final String TAG = "taketakepicpic";

    /**
     * Active UDP scanner. checkNewDevice builds a new one only while this is null; onTimeOut,
     * dealDevs and stopSearch set it back to null after stopping it, while onDestroy, the back
     * button and the back key only stop it.
     */
    CheckNewDevice udpchecknew;
    private Context mContext;
    private WifiUtils wifiUtils;
    private String type;
    private LoginTokenDB loginDB;
    private OneDev onedev;
    private Intent intent;
    private String wifiNameDev;
    private String wifiPwdDev;
    private ImageButton as_back_ib;
    private BindSmartNoApDialog bindSmartDialog;
    private CheckWifiDialog bindWifiDialog;
    private ArrayList<BindSmartBean> doorBellLists = new ArrayList<>();

    /**
     * Built lazily by startProgressDialog and set to null when stopProgressDialog dismisses it, so
     * the next show builds a fresh dialog.
     */
    private CustomProgressDialog cProgressDialog;
    private SimpleDateFormat formatInsertTime;
    private AirKiss airKiss;
    private ImageView as_search_btn;
    private WifiConfiguration cWifiConfig = null;
    protected NewWifiReceiver wifiReceiver = null;
    private ConnectAp connectAp;//创建热点
    private AnimationDrawable animationDrawable;
    private boolean serachSuccess = false;
    private ArrayList<OneDev> devs;
    /**
     * Message codes that rHandler switches on; each needs only a value distinct from the others.
     */
    private final int SEARCH_DEVICE = 100;//搜索设备
    private final int WIFI_CONNECT_BACK = 101;//连接热点回调
    private static final int HIDE_PROGRESS = 102;//隐藏弹窗
    private static final int SHOW_PROGRESS = 103;//显示弹窗
    private static final int ABNORMAL_CONDITION = 104;//异常情况 -- 结束动画
    public static int SHOW_TYPE = 1;//连接热点后显示链接状态成功
    private static final int stopSearch = 105;//停止搜索
    private static final int BIND_DEVICE = 106;//绑定设备

    private boolean isAP = true;
    private String conssid;
    /**
     * Set once TypeChoose finds a matching device; while true, onResume does not restart the
     * search and new scan results no longer schedule SEARCH_DEVICE.
     */
    private boolean bindStatus = false;
    private boolean doFirstFlag = true;

    /**
     * 是否正在上传设备到服务器
     */
    private boolean isUploadToServiceing = false;
    private static final int UPDATE_DEVICE = 107;//UpdateDevice

    /**
     * Devices of the requested type collected by TypeChoose; cleared only when checkNewDevice
     * runs, and the list handed to the bind dialog.
     */
    private ArrayList<OneDev> oneDevs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initValues, because initValues reads the background of
        // as_search_btn to get the animation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = TSearchActivityNoAp.this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
        as_search_btn = (ImageView) findViewById(R.id.as_search_btn);
    }

    private void initValues() {
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);//格式化时间插入类
        serachSuccess = false;
        wifiUtils = new WifiUtils(mContext);
        loginDB = new LoginTokenDB(this.getApplicationContext());
        // Compared in TypeChoose against "LIGHT", "PLUG", "MQTT_PLUG" and "MQTT_LIGHT"; any other
        // value adds no devices, so only the 30-second stop ends the search.
        type = getIntent().getStringExtra("door_type");
        connectAp = new ConnectAp(this);
        conssid = WifiUtils.getCurrentSSID(mContext);
        bindSmartDialog = new BindSmartNoApDialog(mContext, type);
        onedev = new OneDev();
        oneDevs = new ArrayList<>();
        bindWifiDialog = new CheckWifiDialog(mContext);
        // Assumes the button's background is an AnimationDrawable; the cast fails otherwise.
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();//获取动画对象
    }

    private void initListener() {
        as_back_ib.setOnClickListener(this);
        //绑定回调
        bindSmartDialog.setBindSmartCallback(new BindSmartNoApCallBack() {
            @Override
            public void bindSmart(OneDev dev, boolean success) {
                // Success path: SHOW_PROGRESS is queued before WIFI_CONNECT_BACK on the same
                // handler, so the progress dialog is showing before the duplicate check and upload
                // begin.
                if (success) {
                    rHandler.sendEmptyMessage(SHOW_PROGRESS);
                    // Fields are copied into the activity's own onedev because the delayed
                    // WIFI_CONNECT_BACK step and uploadToService read onedev, not the dialog's
                    // object.
                    onedev.mac = dev.mac;
                    onedev.type = dev.type;
                    onedev.mac32 = dev.mac32;
                    onedev.ismac32 = dev.ismac32;
                    onedev.devname = dev.devname;
                    onedev.ver = dev.ver;
                    Message mMessage = new Message();
                    mMessage.what = WIFI_CONNECT_BACK;
                    rHandler.sendMessage(mMessage);
                } else {
                    // A failed or refused bind closes the dialog if it is still up and leaves the
                    // page.
                    if (bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    goBackHome();
                }
            }
        });

        bindWifiDialog.setOnSelectListenner(new CheckWifiDialog.onSelectListennner() {
            @Override
            public void onFinsh(boolean needFinsh) {
                // Leaves the page whatever needFinsh says.
                bindWifiDialog.dismiss();
                goBackHome();
            }
        });
        //取消弹窗时返回
        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                goBackHome();
            }
        });

        bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the bind dialog also abandons the whole search.
                if (bindSmartDialog.isShowing()) {
                    bindSmartDialog.cancelDialog();
                }
                goBackHome();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped after a device is matched, so coming back to the page during binding does not
        // restart the scan or the animation.
        if (!bindStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null)
                        animationDrawable.start();
                }
            });
            // Does nothing more than start the animation if a scanner already exists, because
            // checkNewDevice creates one only while udpchecknew is null.
            startUdpCheckNewDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindStatus = false;
        // Drops pending messages, including the delayed stopSearch and SEARCH_DEVICE, so none of
        // them run against a destroyed activity.
        rHandler.removeCallbacksAndMessages(null);
        // Scanner shutdown runs on a separate thread rather than on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    LogTools.d(TAG, "停止查找设备信息=======------onDestroy" + " ----===============");
                    udpchecknew.isneedcheck = false;
                    udpchecknew.stopCheck();
                }
            }
        }).start();
        serachSuccess = false;
        LogTools.d("taketakepicpic", "serachSuccess-----------------false = 372");
        LogTools.d(TAG, "--------关闭广播---------");
        // Closes the bind dialog so it is not left attached to a finished activity.
        if (bindSmartDialog != null && bindSmartDialog.isShowing())
            bindSmartDialog.cancelDialog();
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.as_back_ib:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animationDrawable != null)
                            animationDrawable.stop();
                    }
                });
                // The back button stops the scan in the background, stops the animation and leaves
                // without waiting for the scan thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (udpchecknew != null) {
                            LogTools.d(TAG, "停止查找设备信息=======------onDestroy" + " ----===============");
                            udpchecknew.isneedcheck = false;
                            udpchecknew.stopCheck();
                        }
                    }
                }).start();
                goBackHome();
                break;
            default:
                break;
        }
    }


    /**
     * 开始显示进度条动画
     */
    private void startProgressDialog() {
        // The second argument and this activity go to createDialog; onTimeOut is called back
        // through the OnTimeOutListener interface this activity implements.
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 150000, this);
        }
        // Avoids showing a dialog on an activity that is already finishing.
        if (!isFinishing())
            cProgressDialog.show();
    }

    /**
     * 结束进度条动画
     */
    private void stopProgressDialog() {
        // Only a showing dialog is dismissed and released; a created but hidden one is kept and
        // reused by the next start.
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    /**
     * 进度条超时回调
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        LogTools.d(TAG, "" + "====================onTimeOut=====================");
        // Time-out while binding: the bind dialog is closed, the scanner is stopped and released,
        // the user is told, and the page is left.
        if (!isFinishing() && bindSmartDialog.isShowing())
            bindSmartDialog.cancelDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    LogTools.d(TAG, "停止查找设备信息=======----------===============");
                    udpchecknew.stopCheck();
                    udpchecknew.isneedcheck = false;
                    udpchecknew = null;
                }
            }
        }).start();
        ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
        goBackHome();
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same cleanup as the back button before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (udpchecknew != null) {
                        LogTools.d(TAG, "停止查找设备信息=======------onDestroy" + " ----===============");
                        udpchecknew.isneedcheck = false;
                        udpchecknew.stopCheck();
                    }
                }
            }).start();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null)
                        animationDrawable.stop();
                }
            });
            goBackHome();
        }
        // The default back handling still runs after goBackHome.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回扫描页
     */
    private void goBackHome() {
        // Returns to the scan instruction page, passing startTask 1; CLEAR_TOP removes activities
        // above an existing instance of that page, and finish closes this one.
        Intent mIntent = new Intent(mContext, ScanAddInstructionActivity.class);
        mIntent.putExtra("startTask", 1);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    /**
     * 当前Wi-Fi名称
     */
    public String getCurrentSSID() {
        WifiAdmin mWifiAdmin = new WifiAdmin(TSearchActivityNoAp.this);
        String ssid = "";
        // The platform reports the SSID wrapped in double quotes, so when a quote is present the
        // first and last characters are cut, e.g. "\"Home\"" becomes "Home".
        if (PublicDefine.isWiFiConnect(TSearchActivityNoAp.this)) {
            ssid = mWifiAdmin.getWifiInfo().getSSID();
            if ((ssid != null) && ssid.contains("\"")) ssid = ssid.substring(1, ssid.length() - 1);
        } else {
            // When Wi-Fi is off, it is switched on and an empty SSID is returned.
            Log.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(TSearchActivityNoAp.this, true);
        }
        return ssid;
    }

    /**
     * Udp连接
     */
    private void startUdpCheckNewDevice() {
        // Called for its side effect: Wi-Fi is switched on when not connected.
        getCurrentSSID();
        //当前连接网络
        String currentSSID = null;
        if (PublicDefine.isWiFiConnect(TSearchActivityNoAp.this)) {
            WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
            currentSSID = mWifiAdmin.getWifiInfo().getSSID();
            if (currentSSID.contains("\"")) currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
        }
        checkNewDevice();
    }

    //UDP搜索设备
    private void checkNewDevice() {
        // Each new search starts with an empty match list, so matches from an earlier scan are not
        // bound.
        oneDevs.clear();
        if (udpchecknew == null) {
            // A search that finds no matching device is ended after 30 seconds by the stopSearch
            // message; TypeChoose removes it once a match is found.
            rHandler.sendEmptyMessageDelayed(stopSearch, 30000);
            udpchecknew = new CheckNewDevice(TSearchActivityNoAp.this, new CheckNewDevice.OnDeviceListener() {
                @Override
                public void onOneDeviceFound(OneDev dev) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The scanner's callback is moved onto the UI thread before touching
                            // rHandler and bindStatus.
                            onnewdev();
                        }
                    });
                }

                public void onnewdev() {
                    if (!bindStatus) {
                        // Each found device schedules a check one second later, reading the
                        // scanner's full newdevs list then rather than the single device.
                        rHandler.sendEmptyMessageDelayed(SEARCH_DEVICE, 1000);
                    }
                }

                @Override
                public void onDeviceFound(List<OneDev> list) {

                }
            });
            // Started only when a new scanner has just been built.
            udpchecknew.startCheck();
        }
    }

    /**
     * 筛选与当前绑定类型相符的设备
     *
     * @param devs 搜索到的设备
     */
    private void TypeChoose(ArrayList<OneDev> devs) {
        // Type codes are compared as signed bytes: (byte) 0x90 is 144 - 256 = -112 and (byte) 0xa0
        // is 160 - 256 = -96, the same values uploadToService and WIFI_CONNECT_BACK test for the
        // MQTT devices.
        for (int i = 0; i < devs.size(); i++) {
            if (type.equals("LIGHT")) {
                if (devs.get(i).type == 0x20) {
                    oneDevs.add(devs.get(i));
                }
            } else if (type.equals("PLUG")) {
                if (devs.get(i).type == (byte) 0x10) {
                    oneDevs.add(devs.get(i));
                }
            } else if (type.equals("MQTT_PLUG")) {
                if (devs.get(i).type == (byte) 0x90) {
                    oneDevs.add(devs.get(i));
                }
            } else if (type.equals("MQTT_LIGHT")) {
                if (devs.get(i).type == (byte) 0xa0) {
                    oneDevs.add(devs.get(i));
                }
            }
        }
        // No match leaves the search running for later results.
        if (oneDevs.size() == 0) {
            return;
        }

        // bindStatus is set before the messages are cleared so no later scan callback queues
        // another check; then BIND_DEVICE opens the dialog, and the 30-second stop is removed
        // explicitly.
        bindStatus = true;
        rHandler.removeCallbacksAndMessages(null);
        rHandler.sendEmptyMessage(BIND_DEVICE);
        rHandler.removeMessages(stopSearch);
    }

    private void dealDevs(final ArrayList<OneDev> devs) {
        // Shows the matches, then stops and releases the scanner off the main thread and stops the
        // animation, so no further results arrive while the user chooses.
        bindSmartDialog.showDialog(devs, type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    udpchecknew.stopCheck();
                    udpchecknew.isneedcheck = false;
                    udpchecknew = null;
                }
            }
        }).start();
        if (animationDrawable != null)
            animationDrawable.stop();

    }

    /**
     * 刷新数据
     *
     * @param devs 搜索到的设备
     */
    private void updateDevs(ArrayList<OneDev> devs) {
        // Passes a new device list to the already open bind dialog.
        bindSmartDialog.updateDialog(devs);
    }

    /**
     * Registers one device with the server: picks a model name and endpoint from the type code,
     * builds the request, and on success saves the device locally and leaves the page; a network
     * failure retries the same call every 3 seconds.
     */
    private void uploadToService(final String name, final long mac, final byte type, final byte ver, final String mac32) {
        getCurrentSSID();
        String SSid = null;
        if (PublicDefine.isWiFiConnect(mContext)) {
            WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
            SSid = mWifiAdmin.getWifiInfo().getSSID();
            if (SSid.contains("\"")) {
                SSid = SSid.substring(1, SSid.length() - 1);
            }
        }

        //去掉重复请求
        if (isUploadToServiceing)
            return;

        // The in-progress flag is set before the validity check, so repeated calls while a request
        // is pending return at once.
        isUploadToServiceing = true;
        // && binds tighter than ||, so this reads (mac is 0 and mac32 is empty) or type is 0; e.g.
        // mac 0, mac32 empty and type 0x10 returns here without a request.
        if ((mac + "").equals("0") && "".equals(mac32) || (type + "").equals("0"))
            return;
        String mAccountname = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        loginDB.open();
        String mLoginToken = loginDB.getLastLoginToken("vstarcam", mAccountname);
        loginDB.close();
        final String mUserID = MySharedPreferenceUtil.getString(mContext, "userid", "");
        final String modelName;
        // Type codes map to model names; -112 and -96 are the signed byte values of 0x90 and 0xa0,
        // and any code not listed falls back to "D1".
        if (type == 0x20) {
            modelName = "B1";
        } else if (type == 0x10) {
            modelName = "S1";
        } else if (type == 0x50) {
            modelName = "C1";
        } else if (type == 0x43) {
            modelName = "D1";
        } else if (type == -112) {
            modelName = "WS01";
        } else if (type == -96) {
            modelName = "WL01";
        } else {
            modelName = "D1";
        }

        String mUrl = "";
        String mDeviceInfo = "";
        String rParams = "";
        // Type 0x43 uses mac32 and the v2 add call only when mac is 0 and mac32 is not empty;
        // otherwise it uses the numeric mac.
        if (type == 0x43) {
            if (mac == 0 && !"".equals(mac32)) {
                mDeviceInfo = mac32 + "#" + type + "#" + ver;
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(mLoginToken, mUserID, name, mDeviceInfo,
                        "abcdef", modelName, mUserID);
                mUrl = "https://api.smarthome.example/device/v2/add";
            } else {
                // The byte type and version concatenate as signed decimals, e.g. mac 12345, type
                // 0x10 and ver 3 give "12345#16#3".
                mDeviceInfo = mac + "#" + type + "#" + ver;
                rParams = ParamsForm.getAddDeviceSmartBellParams(mLoginToken, mUserID, name, mDeviceInfo,
                        "abcdef", modelName, mUserID);
                mUrl = "https://api.smarthome.example/device/add";
            }
        } else if (type == 0x20) {
            //B1单品使用v1的接口
            mDeviceInfo = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddDeviceParams(mLoginToken, mUserID, name, mDeviceInfo,
                    "abcdef", modelName, "");
            mUrl = "https://api.smarthome.example/device/add";
        } else if (type == 0x10) {
            //S1单品使用v1的接口
            mDeviceInfo = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddDeviceParams(mLoginToken, mUserID, name, mDeviceInfo,
                    "abcdef", modelName, "");
            mUrl = "https://api.smarthome.example/device/add";
        } else if (type == -112 || type == -96) {
            //MQTT设备使用v2的接口
            mDeviceInfo = mac + "#" + type + "#" + ver;
            // MQTT devices send onedev's device ID and the stored auth key instead of the login
            // token and the mac-based device info.
            rParams = ParamsForm.getAddV2DeviceSmartMQTTParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mUserID, name, onedev.getDeviceID(), onedev.getDeviceID(), modelName);
            Log.d(TAG, "添加单品参数");
            mUrl = "https://api.smarthome.example/device/v2/add";
        } else {
            mDeviceInfo = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddDeviceSmartBellParams(mLoginToken, mUserID, name, mDeviceInfo,
                    "abcdef", modelName, mUserID);
            mUrl = "https://api.smarthome.example/device/add";
        }
        // Kept final so the response callback can store the device-to-account link under this key.
        final String uid = mDeviceInfo;
        OkHttpHelper.getInstance().post(mUrl, rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // The flag is cleared before retrying, because the dedupe check would otherwise
                // stop the retry; a finishing activity stops the retry loop.
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            isUploadToServiceing = false;
                            //请求失败重新添加设备
                            uploadToService(name, mac, type, ver, mac32);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onResponse(int statusCode, String response) {
                switch (statusCode) {
                    // A 400 response ends the bind with a network error message.
                    case 400:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                        goBackHome();
                        break;
                    case 403:
                        // On 403 the device is still saved locally when checkSameName is false for
                        // its name, and the page is left.
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        if (!onedev.checkSameName(mContext, onedev.devname))
                            onedev.addToDatabase(mContext);
                        goBackHome();
                        break;
                    case 200:
                        try {
                            // The device_mark from the reply is saved for this user; a missing
                            // field or bad JSON is caught and does not stop the rest of the
                            // success steps.
                            JSONObject j = new JSONObject(response);
                            String mark = j.getString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, mUserID, mark);
                        } catch (Exception e) {
                            e.toString();
                        }
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        String cameraUserName = LoginData.getUserInfoPwdShare(TSearchActivityNoAp.this, "username");
                        String userpwd = LoginData.getUserInfoPwdShare(TSearchActivityNoAp.this, "userpwd");
                        // Stored login credentials are attached to the device before it is written
                        // to the database.
                        onedev.setCameraUserName(cameraUserName);
                        onedev.setCameraPassWord(userpwd);
                        if (!onedev.checkSameName(mContext, onedev.devname))
                            onedev.addToDatabase(mContext);
                        //将设备与账户关联
                        MySharedPreferenceUtil.putString(mContext, uid, mUserID);
                        // The bind time is recorded under the numeric mac as a decimal string.
                        String insertTime = formatInsertTime.format(System.currentTimeMillis());
                        MyDBUtils.getDbUtils(mContext).forInsertTime(mac + "", insertTime);
                        ToastUtils.showToast(mContext, getString(R.string.userset_binding_suecss));
                        goBackHome();
                        // Cleared after goBackHome; the activity is finishing by then.
                        isUploadToServiceing = false;
                        break;
                    default:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                        goBackHome();
                        break;
                }
            }
        });
    }

    //处理耗时
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is built while the activity is constructed on the main thread, so every
            // case here runs on the main thread.
            switch (msg.what) {
                case SEARCH_DEVICE: {
                    try {
                        // Reading newdevs after the scanner has been set to null throws and is
                        // caught below.
                        devs = (ArrayList<OneDev>) udpchecknew.newdevs;
                        if (devs.size() == 0) return;
                        TypeChoose(devs);
                    } catch (Exception e) {
                        // 搜索已停止时忽略
                    }
                }
                break;
                case WIFI_CONNECT_BACK:
                    // Waits 2.5 seconds after the user's choice before checking for duplicates and
                    // uploading.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A device whose mac is already known ends the bind with a message
                            // instead of uploading again.
                            if (OneDev.checkSameDevice(mContext, onedev.mac + "")) {
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                ToastUtils.showToast(mContext, getResources().getString(R.string.device_exists));
                                goBackHome();
                            }else {
                                // An unnamed device gets a default name: the type's base string
                                // followed by the first index from 1 to 14 for which checkSameName
                                // returns false, e.g. base plus 1 when that name is free.
                                if (StringUtils.isEmpty(onedev.devname)) {
                                    String mName = "";
                                    if (onedev.type == 0x43) {
                                        // If all fourteen names are taken, mName stays empty and
                                        // is uploaded as it is; a type code not listed here also
                                        // keeps it empty.
                                        for (int i = 1; i < 15; i++) {
                                            if (!new OneDev().checkSameName(mContext, getString(R.string.sensor_Doorbell) + i)) {
                                                mName = getString(R.string.sensor_Doorbell) + i;
                                                break;
                                            }
                                        }
                                    } else if (onedev.type == 0x20) {
                                        for (int i = 1; i < 15; i++) {
                                            if (!new OneDev().checkSameName(mContext, getString(R.string.zigbee_light) + i)) {
                                                mName = getString(R.string.zigbee_light) + i;
                                                break;
                                            }
                                        }
                                    } else if (onedev.type == 0x10) {
                                        for (int i = 1; i < 15; i++) {
                                            if (!new OneDev().checkSameName(mContext, getString(R.string.smartlife_sit) + i)) {
                                                mName = getString(R.string.smartlife_sit) + i;
                                                break;
                                            }
                                        }
                                    } else if (onedev.type == -112) {
                                        // Type -112 uses the same base name as type 0x10, and -96
                                        // the same as 0x20.
                                        for (int i = 1; i < 15; i++) {
                                            if (!new OneDev().checkSameName(mContext, getString(R.string.smartlife_sit) + i)) {
                                                mName = getString(R.string.smartlife_sit) + i;
                                                break;
                                            }
                                        }
                                    } else if (onedev.type == -96) {
                                        for (int i = 1; i < 15; i++) {
                                            if (!new OneDev().checkSameName(mContext, getString(R.string.zigbee_light) + i)) {
                                                mName = getString(R.string.zigbee_light) + i;
                                                break;
                                            }
                                        }
                                    }
                                    // The chosen name is also stored on onedev, because the
                                    // upload's success path checks and saves onedev under that
                                    // name.
                                    onedev.devname = mName;
                                    uploadToService(mName, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                } else {
                                    uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                }
                            }
                        }
                    }, 2500);
                    break;
                case HIDE_PROGRESS:
                    stopProgressDialog();
                    break;
                case SHOW_PROGRESS:
                    startProgressDialog();
                    break;
                case ABNORMAL_CONDITION:
                    // Any other abnormal end is treated like a time-out: the progress dialog is
                    // hidden and the page left.
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
                    goBackHome();
                    break;
                case stopSearch:
                    // Thirty seconds without a match: the scanner is stopped and released off the
                    // main thread and the animation stops.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (udpchecknew != null) {
                                udpchecknew.stopCheck();
                                udpchecknew.isneedcheck = false;
                                udpchecknew = null;
                            }
                        }
                    }).start();
                    if (animationDrawable != null)
                        animationDrawable.stop();
                    // Every way of closing this dialog, by selection or cancel, calls goBackHome.
                    bindWifiDialog.show();
                    break;
                case BIND_DEVICE:
                    // Hands the filtered list to the bind dialog; oneDevs is the shared field
                    // filled by TypeChoose.
                    dealDevs(oneDevs);
                    break;
                default:
                    break;
            }
        }

    };
}

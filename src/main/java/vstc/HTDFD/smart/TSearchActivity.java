/*
 * Adds a smart device that broadcasts its own Wi-Fi access point. It scans for SSIDs that match
 * the "door_type" extra, lets the user pick one in BindSmartDialog, joins that access point and
 * discovers the device over UDP through CheckNewDevice, with AirKiss added for LIGHT and PLUG. It
 * then sends the home network name and password from the launching intent to the device as
 * broadcast packets queued on the bound AutoService. Once the device acknowledges, the phone
 * rejoins the home network and the device is registered with the cloud and the local database.
 * wifiHandler reacts to connectivity broadcasts from NewWifiReceiver, while rHandler handles
 * discovery, acknowledgement, progress and abort messages. The receiveDeviceInfoSuccess flag
 * decides which stage a connected event belongs to, and onedev holds the one device being added
 * through every step.
 */
package vstc.HTDFD.smart;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.smartlife.util.ConnectAp;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.able.BindSmartCallBack;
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
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.BindSmartDialog;
import vstc.HTDFD.widgets.BindWifiNewDialog;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class TSearchActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {

    /**
     * Log tag used only by the LogTools.d calls; the saveLog calls use the "smart_add" key
     * instead.
     */
    private final String TAG = "taketakepicpic";
    private ImageButton as_back_ib;
    private ImageView as_search_btn;
    private Context mContext;
    /**
     * Home network SSID and password from the launching intent. After the device is found they are
     * sent to it, and after its acknowledgement the phone rejoins this network.
     */
    private String wifiName;
    private String wifiPwd;
    /**
     * SSID and password of the device's access point, set when the user confirms a network in
     * BindSmartDialog. wifiHandler compares each connected SSID with wifiNameDev to know when the
     * phone is on the device network.
     */
    private String wifiNameDev;
    private String wifiPwdDev;
    private String conssid;
    private ConnectAp connectAp;
    private LoginTokenDB loginDB;
    /**
     * Device family from the "door_type" extra. The code tests D1, D2, LIGHT, PLUG and PIC_SMOKE,
     * and calls equals on it directly, so the extra must be present.
     */
    private String type;
    private Intent intent;
    //门铃进行绑定，列表获取
    private ArrayList<BindSmartBean> doorBellLists = new ArrayList<>();
    private WifiUtils wifiUtils;
    /**
     * Holds the configuration returned by the most recent quickConnWifi call and is overwritten by
     * each later one.
     */
    private WifiConfiguration cWifiConfig = null;
    /**
     * Created lazily in wifiReceiverOp and bound to wifiHandler. It is registered only after the
     * user picks a device network.
     */
    protected NewWifiReceiver wifiReceiver = null;
    /**
     * Message codes for rHandler. wifiHandler also reads the SHOW_PROGRESS value, but gives it a
     * different meaning (see its case).
     */
    private final int SEARCH_DEVICE = 100;
    private final int WIFI_CONNECT_BACK = 101;
    private final static int HIDE_PROGRESS = 102;
    private final static int SHOW_PROGRESS = 103;
    private final static int ABNORMAL_CONDITION = 104;
    private final static int stopSearch = 105;
    public static int SHOW_TYPE = 1;

    /**
     * Set only when initWiFiLists finds at least one matching SSID. While it is true, onResume
     * does not rescan, so coming back from system screens during a bind keeps the current dialog.
     */
    private boolean bindStatus = false;

    private SimpleDateFormat formatInsertTime; // 更新时间格式

    private String devName = "";
    /**
     * Created on first show with a 150000 value and this activity as its OnTimeOutListener.
     * stopProgressDialog drops the reference once it is dismissed, so the next show builds a fresh
     * dialog.
     */
    private CustomProgressDialog cProgressDialog;

    private BindSmartDialog bindSmartDialog;//门铃的Wifi信息
    private BindWifiNewDialog bindWifiDialog;//门铃的Wifi信息
    /**
     * Search animation taken from as_search_btn's background drawable. It runs while scanning and
     * is stopped just before a result dialog appears.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Keeps autoBinder in step with the AutoService binding. onDoneClick and configRecvListener
     * need a non-null binder to queue packets and treat null as a failed send.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            autoBinder = (AutoService.AutoBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            autoBinder = null;
        }
    };

    private AutoService.AutoBinder autoBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initValues reads as_search_btn's background, so initViews must run first,
        // and initListener needs the dialogs that initValues builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
        as_search_btn = (ImageView) findViewById(R.id.as_search_btn);
    }

    private void initValues() {
        // Used only for the creation time recorded after a successful cloud add.
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        bindStatus = false;
        receiveDeviceInfoSuccess = false;

        wifiUtils = new WifiUtils(mContext);
        // Starts the AutoService binding early. The binder arrives asynchronously through
        // connection, and no packet can be queued before it does.
        userBindService();
        loginDB = new LoginTokenDB(getApplicationContext());
        Intent intent = getIntent();
        type = intent.getStringExtra("door_type");
        LogTools.saveLog("smart_add", "Search device ：type=" + type);
        wifiName = intent.getStringExtra("wifiName");
        wifiPwd = intent.getStringExtra("wifiPwd");
        connectAp = new ConnectAp(this);
        // Cipher of the home network, looked up once here. "no", "wep" and "wpa" choose the mode
        // for the rejoin in WIFI_CONNECT_BACK; for any other value none of those branches makes a
        // connect call.
        wifiType = connectAp.getCipherType(mContext, wifiName);
        conssid = WifiUtils.getCurrentSSID(mContext);
        bindSmartDialog = new BindSmartDialog(mContext);
        // onedev is the single device being added: dealDevs fills it from the first discovered
        // device, and every later step reads it.
        onedev = new OneDev();
        oneDevs = new ArrayList<OneDev>();
        bindWifiDialog = new BindWifiNewDialog(mContext, type);
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
    }

    private void initListener() {
        as_back_ib.setOnClickListener(this);

        bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {       //安防门铃
            @Override
            public void bindSmart(String name, String pwd, String doorbellType, Intent intent, boolean isLinkBell) {
                // isLinkBell true with an intent means the user confirmed a device network. The
                // code shows progress, remembers the device name and AP credentials, joins the AP
                // with mode 0 (no password), 1 (WEP) or 2 (WPA), and starts listening for
                // connectivity changes. isLinkBell false means the user backed out, and the add is
                // abandoned.
                if (isLinkBell) {
                    if (intent != null) {
                        rHandler.sendEmptyMessage(SHOW_PROGRESS);
                        TSearchActivity.this.intent = intent;
                        // The doorbellType text becomes the device name used for the upload; if it
                        // is empty, a numbered default is generated later.
                        devName = doorbellType;
                        String wifiTypeTmp = connectAp.getCipherType(mContext, name);
                        wifiNameDev = name;
                        wifiPwdDev = pwd;
                        // With a cipher type other than these three, no connect call is made, yet
                        // the receiver is still registered below.
                        if (wifiTypeTmp.equals("no")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, name, pwd, 0);
                        } else if (wifiTypeTmp.equals("wep")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, name, pwd, 1);
                        } else if (wifiTypeTmp.equals("wpa")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, name, pwd, 2);
                        }
                        // From here on, connectivity broadcasts drive wifiHandler's case 110,
                        // which moves the flow forward.
                        wifiReceiverOp(true);
                    }
                } else {
                    if (bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    goBackHome();
                }
            }
        });

        bindWifiDialog.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
            @Override
            public void onFinsh(int what) {
                bindWifiDialog.dismiss();
                if (what == BindWifiNewDialog.OK) {
                    // One stored handset model value gets the standard Wi-Fi settings screen; all
                    // other values get the network picker action.
                    String ln = MySharedPreferenceUtil.getMobileTypen(mContext);
                    if ("MEIZU".equals(ln)) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivity(intent);
                    }

                } else if (what == BindWifiNewDialog.RESTART) {  //重新配置
                    goBackAdd();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        }
                    });
                    initWiFiLists();
                }
            }
        });

        // Cancelling the no-device dialog rescans, the same as a result that is neither OK nor
        // RESTART.
        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                });
                initWiFiLists();
            }
        });

        // Cancelling the device list abandons the add and returns to the start screen.
        bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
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
        // Scans on every resume until a device network has been found. initWiFiLists runs on the
        // main thread, and when nothing is found it shows bindWifiDialog 10 seconds later.
        if (!bindStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            });
            initWiFiLists();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        userUnbindService();
        // Stops UDP discovery and the animation on a worker thread, then resets both stage flags.
        // It also unregisters the receiver; wifiReceiverOp swallows the exception thrown if it was
        // never registered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    udpchecknew.isneedcheck = false;
                    udpchecknew.stopCheck();
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        }).start();
        bindStatus = false;
        receiveDeviceInfoSuccess = false;
        wifiReceiverOp(false);
        if (bindSmartDialog != null) {
            if (bindSmartDialog.isShowing()) {
                bindSmartDialog.cancelDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener; it stops the animation and leaves the
        // flow.
        switch (v.getId()) {
            case R.id.as_back_ib:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                    }
                });
                goBackHome();
                break;
        }
    }


    /**
     * 绑定后台服务
     *
     */
    private void userBindService() {
        // BIND_AUTO_CREATE creates AutoService if it is not running. The binding lasts until
        // onDestroy unbinds it.
        bindService(new Intent(this, AutoService.class), connection,
                BIND_AUTO_CREATE);
    }

    /**
     * 取消绑定后台服务
     *
     */
    private void userUnbindService() {
        unbindService(connection);
    }


    // 显示网络连接等待
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, (long) 150000, this);
        }
        // Skips showing while the activity is finishing, because a dialog cannot be shown on a
        // closing window.
        if (!isFinishing()) {
            cProgressDialog.show();
        }
    }

    // 取消网络连接等待
    private void stopProgressDialog() {
        // The reference is cleared only when the dialog was showing, so a dialog that is not
        // showing is reused by the next startProgressDialog.
        if (cProgressDialog != null) {
            if (cProgressDialog.isShowing()) {
                cProgressDialog.dismiss();
                cProgressDialog = null;
            }
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        if (!isFinishing()) {
            if (bindSmartDialog.isShowing()) {
                bindSmartDialog.cancelDialog();
            }
        }
        ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
        goBackHome();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs goBackHome, which finishes this activity, and the key is still passed on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * CLEAR_TOP brings an existing ScanAddInstructionActivity forward and removes screens above
     * it, passing startTask=1; finish closes this screen either way.
     */
    private void goBackHome() {
        Intent intent = new Intent(mContext, ScanAddInstructionActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns to the add screen with the same door_type so the user can redo the configuration;
     * CLEAR_TOP removes screens above it.
     */
    private void goBackAdd() {
        Intent intent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("door_type", type);
        startActivity(intent);
        finish();
    }

    private void scanWifi() {

        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // startScan is asynchronous, so getScanResults returns the last completed scan. Matching
        // SSIDs are only logged, and this check uses the prefix "DoorBell" without the dot that
        // initWiFiLists requires.
        wifi.startScan();
        List<ScanResult> tmp = wifi.getScanResults();
        for (int i = 0; i < tmp.size(); i++) {

            if (tmp.get(i).SSID.startsWith("DoorBell") || tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {

                LogTools.d(TAG, "SSID --- :" + tmp.get(i).SSID);
            }
        }

    }

    /**
     * WifiInfo reports the SSID wrapped in double quotes, and they are stripped here: "\"Home\""
     * becomes "Home". When Wi-Fi is not connected, it asks PublicDefine to turn Wi-Fi on and
     * returns an empty string.
     */
    public String getCurrentSSID() {
        String retval = "";
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        if (PublicDefine.isWiFiConnect(this)) {
            retval = mWifiAdmin.getWifiInfo().getSSID();
            if (retval != null && retval.contains("\"")) {
                retval = retval.substring(1, retval.length() - 1);
            }
        } else {
            PublicDefine.toggleWiFi(this, true);
        }
        return retval;
    }

    /**
     * Reads WifiAdmin's scan list up to three times in a row with no pause, rebuilding
     * doorBellLists on each pass and stopping at the first pass that finds a match. With matches,
     * the animation stops and BindSmartDialog lists them. With none, after 10 seconds the
     * animation stops and bindWifiDialog offers settings, restart or rescan.
     */
    private void initWiFiLists() {
        WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
        for (int j = 0; j < 3; j++) {
            List<ScanResult> tmp = mWifiAdmin.getWifiList();
            int size = tmp.size();
            LogTools.saveLog("smart_add", "Search device ：initWiFiLists size=" + size);
            doorBellLists.clear();
            for (int i = 0; i < size; i++) {
                LogTools.saveLog("smart_add", "Search device ：tmp.get(i).SSID=" + tmp.get(i).SSID);
                // For D1 and D2, an SSID like "EllE.DB01" matches because its upper-case form
                // starts with ELLE.DB. LIGHT and PLUG reject that same SSID, since they need the
                // case-sensitive "EllE." prefix without ELLE.DB.
                if (type.equals("D1") || type.equals("D2")) {
                    //记录门铃的wifi名称，如果有的话，提示绑定
                    if (tmp.get(i).SSID.startsWith("DoorBell.") || tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
                        BindSmartBean bean = new BindSmartBean();
                        bean.setSSID(tmp.get(i).SSID);//设置返回的SSID名称
                        doorBellLists.add(bean);
                        LogTools.saveLog("smart_add", "Search device ：doorBellLists.add SSID === :" + tmp.get(i).SSID);
                    }
                } else if (type.equals("LIGHT")) {
                    // LIGHT and PLUG use an identical SSID test; TypeChoose later tells them apart
                    // by the type the device reports.
                    if (tmp.get(i).SSID.startsWith("EllE.") && !tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
                        BindSmartBean bean = new BindSmartBean();
                        bean.setSSID(tmp.get(i).SSID);//设置返回的SSID名称
                        doorBellLists.add(bean);
                        LogTools.saveLog("smart_add", "Search device ：doorBellLists.add SSID === :" + tmp.get(i).SSID);
                    }
                } else if (type.equals("PLUG")) {
                    if (tmp.get(i).SSID.startsWith("EllE.") && !tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
                        BindSmartBean bean = new BindSmartBean();
                        bean.setSSID(tmp.get(i).SSID);//设置返回的SSID名称
                        doorBellLists.add(bean);
                        LogTools.saveLog("smart_add", "Search device ：doorBellLists.add SSID === :" + tmp.get(i).SSID);
                    }
                } else if (type.equals("PIC_SMOKE")) {
                    // Matched case-insensitively, with or without a leading @, and both the SOMKE
                    // and SMOKE spellings are accepted.
                    if (tmp.get(i).SSID.toUpperCase().startsWith("SOMKE") || tmp.get(i).SSID.toUpperCase().startsWith("@SOMKE")
                            || tmp.get(i).SSID.toUpperCase().startsWith("SMOKE") || tmp.get(i).SSID.toUpperCase().startsWith("@SMOKE")) {
                        BindSmartBean bean = new BindSmartBean();
                        bean.setSSID(tmp.get(i).SSID);//设置返回的SSID名称
                        doorBellLists.add(bean);
                        LogTools.saveLog("smart_add", "Search device ：doorBellLists.add SSID === :" + tmp.get(i).SSID);
                    }
                }
            }
            // bindStatus is set only here, so three passes without a match leave it false and the
            // next onResume scans again.
            if (doorBellLists.size() > 0) {
                bindStatus = true;
                break;
            }
        }

        if (bindStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
            });
            if (bindWifiDialog.isShowing()) {
                bindWifiDialog.cancelDialog();
            }
            bindSmartDialog.showDialog(doorBellLists, type);
        } else {
            // The Handler binds to the calling thread's looper, which is the main thread for every
            // caller here. isFinishing stops the dialog from appearing on a closing activity.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                        }
                    });

                    if (!isFinishing()) {
                        bindWifiDialog.show();
                    }
                }
            }, 10 * 1000);
        }
    }

    /**
     * Overrides dispatchMessage and calls super first, so the default dispatch still happens
     * before this switch.
     */
    protected Handler wifiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS:          //显示等待令
                    // If this code arrives after the device has already acknowledged the settings,
                    // the add ends with the wrong-password message.
                    if (receiveDeviceInfoSuccess) {   //收到密码错误
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.wifi_pwd_wrong));
                        goBackHome();
                    }
                    break;
                case 110: {
                    // Connected event with the SSID in msg.obj. Before the device acknowledges,
                    // being on wifiNameDev starts discovery, and any other network triggers
                    // another attempt to join the device AP. After the acknowledgement, the device
                    // is checked for duplicates and then uploaded.
                    LogTools.saveLog("smart_add", "connect device ：wifiHandler CONNECTED receiveDeviceInfoSuccess=" + receiveDeviceInfoSuccess + ", ssid=" + (String) msg.obj);
                    if (!receiveDeviceInfoSuccess) {
                        if (wifiNameDev.equals((String) msg.obj)) {
                            startUdpCheckNewDevice();
                        } else {
                            connectDoorWifi(wifiNameDev, wifiPwdDev);
                        }
                    } else {
                        // A stored device with the same mac, type and version ends the flow with
                        // the device-exists message.
                        if (onedev.checkSameSmartBell(mContext, "" + onedev.mac, onedev.type,
                                onedev.ver)) {
                            rHandler.sendEmptyMessage(HIDE_PROGRESS);
                            ToastUtils.showToast(mContext,
                                    getString(R.string.device_exists));
                            goBackHome();
                        }
                        //连接上设备可以延时2.5s去手机
                        else {
                            // Waits 2500 ms before naming and uploading. Repeated connected events
                            // each schedule this runnable, but isUploadToServiceing lets only one
                            // upload run at a time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onedev.devname = devName;
                                    if (type.equals("PIC_SMOKE")) {
                                        // 0x44 is 68, so a PIC_SMOKE device that TypeChoose
                                        // accepted as type 67 is named and uploaded through the 68
                                        // branches.
                                        onedev.type = 0x44;
                                    }
                                    if (StringUtils.isEmpty(onedev.devname)) {
                                        String strDevName = "";
                                        // Picks the first suffix from 1 to 14 whose label plus
                                        // suffix is not already a stored name; for example, with
                                        // suffixes 1 and 2 taken, 3 is used. If all 14 are taken,
                                        // or the type is not 67, 32, 16 or 68, the name stays
                                        // empty.
                                        if (onedev.type == 67) {
                                            for (int i = 1; i < 15; i++) {
                                                OneDev nDev = new OneDev();
                                                if (!nDev.checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i)) {
                                                    strDevName = mContext.getString(R.string.sensor_Doorbell) + i;
                                                    break;
                                                }
                                            }
                                        } else if (onedev.type == 32) {
                                            for (int i = 1; i < 15; i++) {
                                                OneDev nDev = new OneDev();
                                                if (!nDev.checkSameName(mContext, getString(R.string.zigbee_light) + i)) {
                                                    strDevName = getString(R.string.zigbee_light) + i;
                                                    break;
                                                }
                                            }
                                        } else if (onedev.type == 16) {
                                            for (int i = 1; i < 15; i++) {
                                                OneDev nDev = new OneDev();
                                                if (!nDev.checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i)) {
                                                    strDevName = mContext.getString(R.string.smartlife_sit) + i;
                                                    break;
                                                }
                                            }
                                        } else if (onedev.type == 68) {
                                            for (int i = 1; i < 15; i++) {
                                                OneDev nDev = new OneDev();
                                                if (!nDev.checkSameName(mContext, mContext.getString(R.string.picsmoke) + i)) {
                                                    strDevName = mContext.getString(R.string.picsmoke) + i;
                                                    break;
                                                }
                                            }
                                        }
                                        onedev.devname = strDevName;
                                        uploadToService(strDevName, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                    } else {
                                        uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                    }
                                }
                            }, 2500);

                        }
                    }


                }

                break;
            }

        }
    };

    /**
     * Runs the discovery and configuration steps on the main thread and owns the progress dialog's
     * show and hide, plus the abort and stop-discovery paths.
     */
    private Handler rHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_DEVICE:

                    try {
                        // Reads the full discovery list straight from udpchecknew; any exception
                        // in this block is swallowed, and the size check below then decides
                        // whether to continue.
                        devs = (ArrayList<OneDev>) udpchecknew.newdevs;
                        LogTools.saveLog("smart_add", "connect device ：SEARCH_DEVICE devs.string=" + devs.toString());
                        // The return leaves handleMessage, so an empty list does nothing until the
                        // next discovery report.
                        if (devs.size() == 0)
                            return;
                        oneDevs.clear();
                        TypeChoose(devs);
                    } catch (Exception localException) {
                    }
                    if (oneDevs.size() == 0)
                        return;
                    LogTools.saveLog("smart_add", "connect device ：SEARCH_DEVICE oneDevs.string" + oneDevs.toString());
                    dealDevs(oneDevs);
                    break;
                case WIFI_CONNECT_BACK: {

                    // Stops and drops UDP discovery on a worker thread. receiveDeviceInfoSuccess
                    // is set before the home rejoin, so the next connected event goes to
                    // wifiHandler's upload branch.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (udpchecknew != null) {
                                udpchecknew.isneedcheck = false;
                                udpchecknew.stopCheck();
                                udpchecknew = null;
                            }
                        }
                    }).start();

                    receiveDeviceInfoSuccess = true;
                    // Type 67, and every type other than 32 and 16, rejoins through
                    // WifiUtils.quickConnWifi using mode 0, 1 or 2. Types 32 and 16 use
                    // ConnectAp.ConnectionHot with the matching cipher enum.
                    if (onedev.type == 67) {
                        if (wifiType.equals("no")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 0);
                        } else if (wifiType.equals("wep")) {

                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 1);
                        } else if (wifiType.equals("wpa")) {

                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 2);
                        }
                    }
                    else if (onedev.type == 32 || onedev.type == 16) {
                        if (wifiType.equals("no")) {
                            connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_NOPASS);
                        } else if (wifiType.equals("wep")) {
                            connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_WEP);
                        } else if (wifiType.equals("wpa")) {
                            connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_WPA);
                        }
                    } else {
                        if (wifiType.equals("no")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 0);
                        } else if (wifiType.equals("wep")) {

                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 1);
                        } else if (wifiType.equals("wpa")) {

                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 2);
                        }
                    }

                }
                break;
                case HIDE_PROGRESS:
                    stopProgressDialog();
                    break;
                case SHOW_PROGRESS:
                    startProgressDialog();
                    break;
                case ABNORMAL_CONDITION:
                    // Abort path: hides progress, reports the timeout text and returns to the
                    // start screen.
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
                    goBackHome();
                    break;
                case stopSearch:
                    // Stops discovery on a worker thread and clears udpchecknew so that
                    // checkNewDevice could start a new one.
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
                    break;
            }
        }
    };

    private Handler typeCheckHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

/**
 * Registers for scan, signal, network state, Wi-Fi state, supplicant and connectivity broadcasts.
 * Any exception is swallowed, including the IllegalArgumentException that unregisterReceiver
 * throws for a receiver that was never registered.
 */
public void wifiReceiverOp(boolean on) {
        if (wifiHandler == null)
            return;
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (on) {
                IntentFilter wifiReceiverFilter = new IntentFilter();
                wifiReceiverFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                wifiReceiverFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                wifiReceiverFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                wifiReceiverFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                wifiReceiverFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                wifiReceiverFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                wifiReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(wifiReceiver, wifiReceiverFilter);
            } else
                mContext.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Joins ssid on a worker thread. A null ssid is ignored, and a cipher type other than no, wep
     * or wpa makes no attempt.
     */
    public void connectDoorWifi(final String ssid, final String pwd) {
        if (ssid == null) {
            return;
        }
        new Thread() {
            public void run() {
                super.run();
                String wifiTypeTmp = connectAp.getCipherType(mContext, ssid);
                if (wifiTypeTmp.equals("no")) {
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 0);
                } else if (wifiTypeTmp.equals("wep")) {
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 1);
                } else if (wifiTypeTmp.equals("wpa")) {
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 2);
                }
            }
        }.start();
    }

    /**
     * Set by checkNewDevice and cleared to null by the WIFI_CONNECT_BACK and stopSearch paths.
     */
    CheckNewDevice udpchecknew;
    private ArrayList<OneDev> devs;
    private OneDev onedev;
    /**
     * Devices from the latest discovery list whose type fits the selected family, filled by
     * TypeChoose.
     */
    private ArrayList<OneDev> oneDevs;
    /**
     * Cipher type string of the home network ("no", "wep", "wpa" or another value), computed once
     * in initValues.
     */
    private String wifiType;

    private void checkNewDevice() {
        // Starts discovery only when none exists, so repeated connected events on the device
        // network do not start a second one. Each single-device report is moved to the main thread
        // as a SEARCH_DEVICE message, and that case reads the whole list from udpchecknew.newdevs.
        if (udpchecknew == null) {
            udpchecknew = new CheckNewDevice(this, new CheckNewDevice.OnDeviceListener() {
                @Override
                public void onDeviceFound(List<OneDev> ds) {
                }

                @Override
                public void onOneDeviceFound(OneDev d) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onnewdev();
                        }
                    });
                }

                public void onnewdev() {
                    Message msg = new Message();
                    msg.what = SEARCH_DEVICE;
                    rHandler.sendMessage(msg);
                }
            });
            udpchecknew.startCheck();
        }
    }

    private AirKiss airKiss;

    /**
     * Starts at most one AirKiss sender of the home credentials; later calls do nothing until
     * stopAirkiss clears it.
     */
    private void startAirkiss(final String ssid, final String pwd) {
        if (airKiss == null) {
            airKiss = new AirKiss(ssid, pwd);
            airKiss.start();
        }
    }

    private void stopAirkiss() {
        if (airKiss != null) {
            airKiss.stop();
            airKiss = null;
        }
    }

    private void startUdpCheckNewDevice() {
        // Doorbells and PIC_SMOKE only listen for the device, while LIGHT and PLUG also run
        // AirKiss. Any other type value starts nothing.
        if (type.equals("D1") || type.equals("D2")) {
            checkNewDevice();
        } else if (type.equals("LIGHT") || type.equals("PLUG")) {
            // Turns Wi-Fi on if it is off. The second startAirkiss below does nothing when the
            // first one has already created an instance.
            getCurrentSSID();
            if (PublicDefine.isWiFiConnect(this)) {
                WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
                String ssid = mWifiAdmin.getWifiInfo().getSSID();
                if (ssid.contains("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }

                startAirkiss(wifiName, wifiPwd);
            }
            startAirkiss(wifiName, wifiPwd);
            checkNewDevice();
        } else if (type.equals("PIC_SMOKE")) {
            checkNewDevice();
        }

    }

    /**
     * Appends to oneDevs, which the caller clears, the devices whose type fits the family: 32 for
     * LIGHT, 16 for PLUG, 67 for PIC_SMOKE. For D1, D2 or any other value, every device is kept.
     */
    private void TypeChoose(ArrayList<OneDev> devs) {
        for (int i = 0; i < devs.size(); i++) {
            if (type.equals("LIGHT")) {
                OneDev oDev = (OneDev) devs.get(i);
                if (oDev.type == 32) {
                    oneDevs.add(oDev);
                }
            } else if (type.equals("PLUG")) {
                OneDev oDev = (OneDev) devs.get(i);
                if (oDev.type == 16) {
                    oneDevs.add(oDev);
                }

            } else if (type.equals("PIC_SMOKE")) {
                OneDev oDev = (OneDev) devs.get(i);
                if (oDev.type == 67) {
                    oneDevs.add(oDev);
                }
            } else {
                oneDevs.add(devs.get(i));
            }
        }
    }

    /**
     * False until the device acknowledges the Wi-Fi settings. wifiHandler uses it to tell the
     * device-network connection apart from the home-network rejoin.
     */
    private boolean receiveDeviceInfoSuccess = false;

    private void dealDevs(ArrayList<OneDev> devs) {
        // Once a device answers, AirKiss has done its job, so it is stopped for LIGHT and PLUG.
        if (type.equals("LIGHT") || type.equals("PLUG")) {
            stopAirkiss();
        }

        for (int i = 0; i < devs.size(); i++) {
            // Only the first device seen by this activity is copied into onedev, because
            // doFirstFlag is never set back to true; later discoveries resend the settings to that
            // same device.
            if (doFirstFlag) {
                onedev.mac = devs.get(i).mac;
                onedev.type = devs.get(i).type;
                onedev.mac32 = devs.get(i).mac32;
                onedev.ismac32 = devs.get(i).ismac32;
                onedev.devname = devs.get(i).devname;
                onedev.ver = devs.get(i).ver;
                doFirstFlag = false;
            }
        }
        getSSidAndPassWord();
    }

    /**
     * Counts failed configuration attempts. A resend happens only while the count is below 3, so
     * after the third failure no more are sent; queuing a restart packet resets it to 0.
     */
    private int countSendToDevice = 0;

    private boolean doFirstFlag = true;

    public void getSSidAndPassWord() {
        // Sends only when a home SSID was passed in; otherwise nothing is sent and the progress
        // timeout ends the flow.
        if (wifiName != null && wifiName.length() > 0) {
            onDoneClick(wifiName, wifiPwd);
        }
    }

    /**
     * Callback for the config-set packet. A reply whose first payload byte is 4 counts as an
     * acknowledgement: a restart packet is queued with recvListener, and WIFI_CONNECT_BACK is sent
     * with a success text in its Bundle under "text". A null packetcheck triggers a resend while
     * fewer than 3 failures have been counted.
     */
    OnRecvListener configRecvListener = new OnRecvListener() {
        @Override
        public void OnRecvData(PacketCheck packetcheck) {
            if (packetcheck != null) {
                LogTools.saveLog("smart_add", "connect device ：configRecvListener OnRecvData packetcheck=" + packetcheck);
                if (packetcheck.xdata != null && packetcheck.xdata.length > 0 && packetcheck.xdata[0] == 4) {
                    try {
                        BasicPacket temppack = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
                        temppack.setImportance(2);
                        temppack.setPacketRemote(onedev.getDevRemote());
                        temppack.setListener(recvListener);
                        temppack.packWifiConfigRestart(onedev);
                        // Without a bound service, the config-set is resent instead;
                        // WIFI_CONNECT_BACK is still sent below for every type-4 reply.
                        if (autoBinder == null) {
                            countSendToDevice++;
                            if (countSendToDevice < 3) {
                                getSSidAndPassWord();
                            }
                        } else {
                            countSendToDevice = 0;
                            autoBinder.addPacketToSend(temppack);
                        }
                    } catch (UnknownHostException e) {
                        countSendToDevice++;
                        if (countSendToDevice < 3) {
                            getSSidAndPassWord();
                        }
                    }
                    Message msg = new Message();
                    msg.what = WIFI_CONNECT_BACK;//配置成功了发送消息哦
                    Bundle b = new Bundle();// 存放数据
                    b.putString("text",
                            getResources().getString(R.string.sensor_add_sucess));
                    msg.setData(b);
                    rHandler.sendMessage(msg);
                }
            } else {
                countSendToDevice++;
                if (countSendToDevice < 3) {
                    getSSidAndPassWord();
                }
            }
        }
    };
    /**
     * Handles the reply to the restart packet.
     */
    OnRecvListener recvListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck packetcheck) {
            if (packetcheck != null) {
                LogTools.d(TAG, "收到wifi配置的回应");
                // A payload starting with 2 is read as [2, ssidLen, ssid bytes, pwdLen, pwd
                // bytes]. With ssidLen 4, the password length sits at index 6 and the password
                // starts at index 7, so at least 7 + pwdLen bytes are needed.
                if (packetcheck.xdata != null && packetcheck.xdata.length > 1 && packetcheck.xdata[0] == 2) {
                    int ssidlen = (packetcheck.xdata[1]) & 0xff;
                    // Returns when the password-length byte at index 2 + ssidlen would lie outside
                    // the payload.
                    if (2 + ssidlen >= packetcheck.xdata.length) {
                        return;
                    }
                    int pwdlen = packetcheck.xdata[2 + ssidlen] & 0xff;
                    // Returns when the password bytes would run past the end of the payload.
                    if (3 + ssidlen + pwdlen > packetcheck.xdata.length) {
                        return;
                    }
                    byte ssid[] = new byte[ssidlen];
                    byte pwd[] = new byte[pwdlen];
                    System.arraycopy(packetcheck.xdata, 2, ssid, 0, ssidlen);
                    System.arraycopy(packetcheck.xdata, 3 + ssidlen, pwd, 0,
                            pwdlen);
                }
            } else {
                LogTools.d(TAG, "wifi配置超时");
            }
        }
    };

    /**
     * Queues a config-set packet for onedev carrying the given SSID and password, broadcast to
     * port 5880 as a local packet; the answer arrives in configRecvListener. No binder, an address
     * error or an empty ssid ends the add and returns home.
     */
    public void onDoneClick(String ssid, String pwd) {
        if (ssid.length() > 0) {
            try {
                BasicPacket temppack = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
                temppack.setImportance(2);
                temppack.setPacketRemote(false);
                temppack.setListener(configRecvListener);
                temppack.packWifiConfigSet(onedev, ssid, pwd);
                if (autoBinder == null) {
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    goBackHome();
                } else {
                    autoBinder.addPacketToSend(temppack);
                }

            } catch (UnknownHostException e) {
                e.printStackTrace();
                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                goBackHome();
            }

        } else {
            rHandler.sendEmptyMessage(HIDE_PROGRESS);
            goBackHome();
        }
    }

    /**
     * Volatile because network callbacks read it. It is true from the start of an upload, and only
     * the failure retry resets it.
     */
    private volatile boolean isUploadToServiceing = false;

    /**
     * 设备配网成功后给服务端发送添加信息
     *
     * @param mark 设备mac
     */
    private void uploadToService(final String cameraName, final long mark, final byte b, final byte v, final String mac32) {
        // A second call while an upload is already in progress returns at once.
        if (isUploadToServiceing){
            return;
        }
        isUploadToServiceing = true;

        if (isFinishing()) {
            return;
        }

        // Skips the request when mark is 0 and mac32 is empty (&& binds tighter than ||), or when
        // the text of type is "0".
        if ((mark + "").equals("0") && "".equals(mac32) || (type + "").equals("0")) {
            return;
        }

        // The login token is looked up in LoginTokenDB for the saved account name; the smart-bell
        // parameter forms receive userid twice.
        String username = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        loginDB.open();
        String loginToken = loginDB.getLastLoginToken("vstarcam", username);
        loginDB.close();
        final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        String rParams;
        String uid;
        String typeString;
        // Maps the device type to the type code sent to the server: 32 to B1, 16 to S1, 80 to C1,
        // 67 to D1, 68 to "3", and anything else to D1.
        if (b == 32) {
            typeString = "B1";
        } else if (b == 16) {
            typeString = "S1";
        } else if (b == 80) {
            typeString = "C1";
        } else if (b == 67) {
            typeString = "D1";
        } else if (b == 68) {
            typeString = "3";
        } else {
            typeString = "D1";
        }
        String addDeviceUrl;
        // The uid is id#type#version. Types 67 and 68 with mark 0 and a non-empty mac32 use mac32
        // and the v2 add endpoint; every other case uses the numeric mark. For example, mark
        // 123456 with type 32 and version 1 gives "123456#32#1", and byte values print as signed
        // decimals.
        if (b == 67) {
            if (mark == 0 && !"".equals(mac32)) {
                uid = mac32 + "#" + b + "#" + v;
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(loginToken,
                        userid, cameraName, uid, "abcdef", typeString, userid);
                addDeviceUrl = "https://api.devcloud.example/device/v2/add";
            } else {
                uid = mark + "#" + b + "#" + v;
                rParams = ParamsForm.getAddDeviceSmartBellParams(loginToken,
                        userid, cameraName, uid, "abcdef", typeString, userid);
                addDeviceUrl = "https://api.devcloud.example/device/add";
            }


        } else if (b == 32) {
            uid = mark + "#" + b + "#" + v;
            rParams = ParamsForm.getAddDeviceParams(loginToken, userid, cameraName, uid, "abcdef", typeString, "");
            addDeviceUrl = "https://api.devcloud.example/device/add";
        } else if (b == 16) {
            uid = mark + "#" + b + "#" + v;
            rParams = ParamsForm.getAddDeviceParams(loginToken, userid, cameraName, uid, "abcdef", typeString, "");
            addDeviceUrl = "https://api.devcloud.example/device/add";
        } else if (b == 68) {
            if (mark == 0 && !"".equals(mac32)) {
                uid = mac32 + "#" + b + "#" + v;
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(loginToken,
                        userid, cameraName, uid, "abcdef", typeString, userid);
                addDeviceUrl = "https://api.devcloud.example/device/v2/add";
            } else {
                uid = mark + "#" + b + "#" + v;

                rParams = ParamsForm.getAddDeviceSmartBellParams(loginToken,
                        userid, cameraName, uid, "abcdef", typeString, userid);
                addDeviceUrl = "https://api.devcloud.example/device/add";
            }

        } else {

            uid = mark + "#" + b + "#" + v;
            rParams = ParamsForm.getAddDeviceSmartBellParams(loginToken,
                    userid, cameraName, uid, "abcdef", typeString, userid);
            addDeviceUrl = "https://api.devcloud.example/device/add";
        }
        LogTools.saveLog("smart_add", "Search device ：添加单品 uid=" + uid);
        // Keeps the uid for the response callback, which stores it against the user after a
        // successful add.
        final String tmpuid = uid;
        OkHttpHelper.getInstance().post(addDeviceUrl, rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // Retries every 3000 ms on rHandler while the activity is not finishing. The flag
                // is reset first so that the new call is not turned away by the in-progress check.
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            LogTools.saveLog("smart_add", "Search device ：onFailure");

                            isUploadToServiceing = false;
                            uploadToService(cameraName, mark, b, v, mac32);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.saveLog("smart_add", "Search device ：添加单品 code=" + code + ",json=" + json);
                switch (code) {
                    case 200:
                        // Leaves the flag set so that no further upload starts.
                        isUploadToServiceing = true;
                        // 添加成功
                        try {
                            // Stores the returned device_mark for this user; a parse error skips
                            // only this step.
                            JSONObject jsonObject = new JSONObject(json);
                            String mssage = jsonObject.getString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, mssage);
                        } catch (Exception e) {
                            String err = e.toString();

                        }
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        // If the device is still unnamed, a numbered name is generated the same
                        // way as in wifiHandler.
                        if (StringUtils.isEmpty(onedev.devname)) {
                            String strDevName = "";
                            if (b == 67) {
                                for (int i = 1; i < 15; i++) {
                                    OneDev nDev = new OneDev();
                                    if (!nDev.checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i)) {
                                        strDevName = mContext.getString(R.string.sensor_Doorbell) + i;
                                        break;
                                    }
                                }
                            } else if (b == 32) {
                                for (int i = 1; i < 15; i++) {
                                    OneDev nDev = new OneDev();
                                    if (!nDev.checkSameName(mContext, getString(R.string.zigbee_light) + i)) {
                                        strDevName = getString(R.string.zigbee_light) + i;
                                        break;
                                    }
                                }
                            } else if (b == 16) {
                                for (int i = 1; i < 15; i++) {
                                    OneDev nDev = new OneDev();
                                    if (!nDev.checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i)) {
                                        strDevName = mContext.getString(R.string.smartlife_sit) + i;
                                        break;
                                    }
                                }
                            } else if (b == 68) {
                                for (int i = 1; i < 15; i++) {
                                    OneDev nDev = new OneDev();
                                    if (!nDev.checkSameName(mContext, mContext.getString(R.string.picsmoke) + i)) {
                                        strDevName = mContext.getString(R.string.picsmoke) + i;
                                        break;
                                    }
                                }
                            }
                            onedev.devname = strDevName;
                        }
                        String username = LoginData.getUserInfoPwdShare(TSearchActivity.this, "username");
                        String password = LoginData.getUserInfoPwdShare(TSearchActivity.this, "userpwd");
                        // Attaches the saved account user name and password to onedev, which is
                        // then added to the database only if its name is not already used.
                        onedev.setCameraUserName(username);
                        onedev.setCameraPassWord(password);
                        if (!onedev.checkSameName(mContext, onedev.devname)) {
                            onedev.addToDatabase(mContext);
                        }

                        // Maps the uid to the owning user and records the creation time, keyed by
                        // the text of mark.
                        MySharedPreferenceUtil.putString(mContext, tmpuid, userid);
                        String createTime = formatInsertTime.format(System.currentTimeMillis());
                        MyDBUtils.getDbUtils(mContext).forInsertTime(mark + "", createTime);

                        //添加成功
                        ToastUtils.showToast(mContext, getString(R.string.userset_binding_suecss));
                        goBackHome();
                        break;
                    case 400:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                        goBackHome();
                        break;
                    case 403:
                        // Without a toast, stores the device locally unless one with the same mac,
                        // type and version already exists, then returns home.
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        if (!onedev.checkSameSmartBell(mContext, "" + onedev.mac, onedev.type,
                                onedev.ver)) {
                            onedev.addToDatabase(mContext);
                            MySharedPreferenceUtil.putString(mContext, tmpuid, userid);
                        }


                        goBackHome();
                        break;
                    default:
                        // Any other status ends the add with the connection-failure message.
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                        goBackHome();
                        break;
                }
            }
        });
    }
}

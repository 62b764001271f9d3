/*
 * Runs the wireless-setup step of adding a camera or doorbell. It sends the phone's current Wi‑Fi
 * name and password to the device over several channels: a sound wave through VoicePlayer, the
 * JniLoader smart connection, a Cooee broadcast thread and, for an already-known device,
 * NativeCaller.PPPPWifiSetting. It then polls the LAN search results in LANCamera.localCameraIp
 * until the device appears. Found cameras are probed over HTTP on a ten-thread pool, and the
 * workers report back through snapShotHandler, updateVerHandler and rHandler, which update the
 * shared cameraLists maps and show the bind dialog. Binding sends a broadcast with the camera's
 * id, name and password; a custom password is first checked by checkPwd and bound two seconds
 * later through autoBindHandler. onCreate must run initViews, initValues and initListener in that
 * order, and onDestroy stops each sender and pending poll.
 */
package vstc.HTDFD.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.broadcom.cooee.Cooee;
import com.mediatek.demo.smartconnection.JniLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.able.BindCameraCallBack;
import vstc.HTDFD.able.ExitLoginCallBack;
import vstc.HTDFD.able.InputWifiCallBack;
import vstc.HTDFD.activity.ALanNetSearchCameraActivity;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.activity.addcamera.WirelessSearchGuideDialog;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.data.LANCamera;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.MyUtil;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.ResultDialog;
import vstc.HTDFD.widgets.common.ExitLoginDialog;
import vstc.HTDFD.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;

/**
 * Implements SetWifiInterface so BridgeService can deliver the device's Wi‑Fi-setting result to
 * SetWifiCallBack, and OnTimeOutListener for the progress dialog built in initViews.
 */
public class WirelessSearchActivity extends GlobalActivity implements View.OnClickListener, BridgeService.SetWifiInterface, CustomProgressDialog.OnTimeOutListener {
    private static final String TAG = "addCamera-WirelessSearchActivity";
    private Context mContext;

    private RelativeLayout aws_back_relative;//返回
    private ImageView aws_search_btn;//正在搜索
    private LinearLayout aws_bottom_linear;
    private TextView aws_bind_tv;//立即绑定

    private CustomProgressDialog cProgressDialog;
    private AnimationDrawable animationDrawable;
    private BindCameraDialog bindCameraDialog;//绑定摄像机
    private InputWifiDialog inputWifiDialog;//输入密码
    private ResultDialog resultDialog;//配置结果
    private WirelessSearchGuideDialog wirelessSearchGuideDialog;//搜索指引对话框
    private ExitLoginDialog exitLoginDialog;
    private SwitchOperateDialog switchOperateDialog;//等待操作对话框

    /**
     * Holds the running Cooee sender. START_BOTHREAD creates it, and STOP_BOTHREAD and onDestroy
     * interrupt whichever thread this field holds at that moment.
     */
    private Thread boThread;

    /**
     * setSmartLink fills these two from the scan entry matching the connected network: a code from
     * the AuthMode fields and a readable label.
     */
    private byte mAuthMode;
    private String mAuthString;
    /**
     * Name of the connected network with its quotes stripped, filled by setSmartLink. While it
     * stays empty, sendSmartConnection starts neither the smart connection nor the Cooee thread
     * for a camera; a doorbell still gets the Cooee thread.
     */
    private String mConnectedSsid = "";
    private WifiManager mWifiManager;
    /**
     * The phone's IPv4 address as the int WifiInfo returns, handed unchanged to Cooee.send by the
     * boThread.
     */
    int mLocalIp;
    private VoicePlayer player = new VoicePlayer();
    /**
     * Set by configRun as soon as any LAN-search entry matches the target uid; the next check in
     * the same run then reports CONFIG_SUCCESS.
     */
    private boolean configSuccessFlag = false;

    /**
     * Message codes for rHandler's switch. They only need to differ from each other; none of their
     * numeric values carries meaning elsewhere.
     */
    private  static  final int STOP_SEND_SOUND=108;//停止发送声波
    private  static  final int  START_SEND_SOUND=109;//开始发送声波
    private static final int SET_CAMERA_PARAMETERS = 1001;
    private static final int SHOW_CAMERA = 1002;
    private static final int SEARCH_CAMEAR_FAILURE = 999;
    private static final int SCAN_CAMEAR_FAILURE_NO = 997;
    private static final int SCAN_CAMEAR_FAILURE_HAS = 998;

    private static final int CONFIG_SUCCESS = 1007;//搜索成功
    private static final int CONFIG_FAILURE = 1008;//搜索失败
    private static final int CONFIG_CALLBACK = 1009;//回调报警联动

    private static final int START_BOTHREAD = 1005;
    private static final int STOP_BOTHREAD = 1006;//停止广播
    private static final int STOP_SMART_CONNECTION = 1004;
    private static final int CONNECT_FAILURE = 1003;
    /**
     * Created in initValues after JniLoader.LoadLib. Each failure or success path in rHandler,
     * STOP_SMART_CONNECTION, the bind-now click and onDestroy call StopSmartConnection on it.
     */
    private JniLoader loader = null;
    /**
     * True when external storage is not mounted. checkSnapshot then writes snapshots into the app
     * cache directory instead of external storage.
     */
    private boolean isSd = false;
    /**
     * Retry counter shared by searchRun and configRun. Each stops rescheduling itself after 20
     * retries, and the retry buttons in the failure dialogs set it back to 0.
     */
    private int refresh_num = 0;
    /**
     * Default camera password. checkLine and checkSnapshot probe with it, and the bind callback
     * sends an entered password equal to it down the immediate dealBindCameraWeak path.
     */
    private String caremaPwd = "888888";
    private String camerauser = "admin";
    private int position;
    /**
     * Address of the camera being bound. SET_CAMERA_PARAMETERS sets them to the first candidate,
     * and the bind callbacks overwrite them with the chosen one. autoBindHandler compares its
     * delayed message against strDID.
     */
    private String strIp;
    private int strPort = 0;
    private String strDID = null;
    /**
     * Sent as camera_option in the bind broadcast. The start value 65535 is replaced by 1 the
     * first time a broadcast is built, and the field keeps that value afterwards.
     */
    private int Type = 65535;
    /**
     * Candidates shown in the bind dialog. Each map carries cameraid, camera_addr, camera_port,
     * camera_version, camera_type and camera_new, and the probe handlers update the last three in
     * place, matched by cameraid.
     */
    private List<Map<String, Object>> cameraLists = new ArrayList<Map<String, Object>>();

    /**
     * Static list of checkPwd outcomes, each with cameraid and camera_type. getType reads it when
     * a camera with a custom password is bound, and finish deletes each listed camera's cached
     * picture. initValues starts every run with a fresh empty list.
     */
    public static List<Map<String, Object>> backItems;

    /**
     * Runs searchRun and configRun, and the same handler is used to cancel them, so posting them
     * through another handler would make removeCallbacks miss them.
     */
    private Handler searchHandler = new Handler();//搜索用的Handler

    /**
     * ssidName and currentBssid arrive as extras, but getWifi normally overwrites them, and
     * sendMac too, from the live connection. sendMac is the BSSID fragment encoded into the sound
     * wave.
     */
    private String ssidName;
    private String ssidPwd;
    private String currentBssid;
    private String currentSSID;
    private String sendMac;

    /**
     * 1 when the uid was typed in and 2 when it came from a QR code. Any other value matches none
     * of the flag branches in initValues, sendSmartConnection or the polls.
     */
    private int intentFlag;
    /**
     * Raw uid text from the previous screen. Input longer than 45 characters is parsed as JSON,
     * and QR input is uppercased first. Shorter input is treated as a uid, with dashed forms
     * converted by StringUtils.convertCameraUid.
     */
    private String resultString;
    /**
     * The ID, DT and WIFI fields of the JSON form. They stay null when resultString is short or
     * the parse fails.
     */
    private String jsonID;
    private String jsonDT;
    private String jsonWiFi;
    /**
     * True when the device is already known. initValues then skips the guide dialog, sends the
     * Wi‑Fi setting straight through NativeCaller, and polls with configRun instead of searchRun.
     */
    private boolean isExist;
    /**
     * Also decides which tip strings appear and, in sendSmartConnection, which senders run: a
     * doorbell gets only the Cooee thread.
     */
    private int cameratype;//0摄像机-1门铃
    /**
     * Shared pool for checkLine, GetVersion, checkSnapshot and checkPwd. With ten threads, any
     * further probes started at the same time wait in the queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);//创建一个线程池
    /**
     * Last uid resolved by getCameraDid. It keeps its earlier value when resultString matches
     * neither the JSON form nor a valid uid.
     */
    private String did;
    private TextView searchTipsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_search);
        mContext = this;
        // initViews must come first because initValues reads the views and creates the dialogs
        // that initListener then wires up.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aws_back_relative = (RelativeLayout) findViewById(R.id.aws_back_relative);
        aws_search_btn = (ImageView) findViewById(R.id.aws_search_btn);
        aws_bind_tv = (TextView) findViewById(R.id.aws_bind_tv);
        aws_bottom_linear = (LinearLayout) findViewById(R.id.aws_bottom_linear);
        // Built with a 10000 ms timeout and this activity as listener. onTimeOut has an empty
        // body, so only the cancel calls in the bind paths close this dialog.
        cProgressDialog = CustomProgressDialog.createDialog(mContext, 10000, this);//进度条控件
        searchTipsTv=(TextView)findViewById(R.id.tip_tv);
    }

    /**
     * 初始化数据
     */
    private void initValues() {
        Intent intent1 = new Intent();
        intent1.setClass(mContext, BridgeService.class);
        Intent intent = getIntent();
        ssidName = intent.getStringExtra("ssidName");
        ssidPwd = intent.getStringExtra("ssidPwd");
        currentBssid = intent.getStringExtra("currentBssid");
        sendMac = intent.getStringExtra("sendMac");
        cameratype = getIntent().getIntExtra("camera_type", 0);
        intentFlag = getIntent().getIntExtra("intentFlag", 0);
        resultString = intent.getStringExtra("resultString");
        isExist = intent.getBooleanExtra("isExist", false);

        LogTools.saveLog("camera_add", "wireless search ：get ssidName=" + ssidName);
        LogTools.saveLog("camera_add", "wireless search ：get ssidPwd=***");
        LogTools.saveLog("camera_add", "wireless search ：get currentBssid=" + currentBssid);
        LogTools.saveLog("camera_add", "wireless search ：get sendMac=" + sendMac);
        LogTools.saveLog("camera_add", "wireless search ：get cameratype=" + cameratype);
        LogTools.saveLog("camera_add", "wireless search ：get intentFlag=" + intentFlag);
        LogTools.saveLog("camera_add", "wireless search ：get resultString=" + resultString);

        bindCameraDialog = new BindCameraDialog(mContext, cameratype);
        if (mCaramaPwdDialog == null) {
            mCaramaPwdDialog = new CaramaPwdDialog(mContext, R.style.MyDialog);
        }
        inputWifiDialog = new InputWifiDialog(mContext);
        exitLoginDialog = new ExitLoginDialog(mContext);
        switchOperateDialog = new SwitchOperateDialog(mContext);
        wirelessSearchGuideDialog = new WirelessSearchGuideDialog(mContext, cameratype);
        resultDialog = new ResultDialog(mContext);
        // Each run replaces the static list, so probe results left by an earlier instance of this
        // screen are dropped.
        backItems = new ArrayList<>();


        // Loads the native smart-connection library before the JniLoader instance is used. A
        // failing return code is only logged, and setup carries on.
        int ret = JniLoader.LoadLib();
        LogTools.saveLog("camera_add", "MTK ：LoadLib return res=" + ret);
        loader = new JniLoader();
        String version = "V" + loader.GetProtoVersion() + "." + loader.GetLibVersion();
        LogTools.saveLog("camera_add", "MTK ：version=" + version);

        if (intentFlag == 2) {//扫描二维码
            // Uppercasing happens before the length test and the JSON parse. The keys ID, DT and
            // WIFI must therefore be looked up in uppercase, and the values taken from them come
            // out uppercase too.
            resultString = resultString.toUpperCase();
            // Only text longer than 45 characters is parsed as JSON. A parse error is logged and
            // leaves jsonID, jsonDT and jsonWiFi null, which later checks treat as empty.
            if (resultString.length() > 45) {
                try {
                    JSONObject jsonObj = new JSONObject(resultString);
                    jsonID = jsonObj.optString("ID");
                    jsonDT = jsonObj.optString("DT");
                    jsonWiFi = jsonObj.optString("WIFI");
                    LogTools.saveLog("camera_add", "wireless search ：get json jsonID：" + jsonID + ",jsonDT:" + jsonDT + ",jsonWiFi:" + jsonWiFi);
                    MySharedPreferenceUtil.saveModel(mContext,jsonID,jsonDT);
                } catch (Exception e) {
                    LogTools.saveLog("camera_add", "wireless search ：get json e=" + e);
                }
            }
            // For a known device the bind-now bar is hidden. Otherwise the bar is shown with the
            // end of its hint text colored as a link.
            if (isExist) {
                aws_bottom_linear.setVisibility(View.GONE);
                LogTools.d(TAG, "isExist为true -- 立即绑定不可见");
            } else {
                aws_bottom_linear.setVisibility(View.VISIBLE);
                SpannableStringBuilder textLabel = new SpannableStringBuilder(getResources().getString(R.string.wireless_config_hint2));//整体的TextView内容
                try {
                    // In the lunar setting the last four characters turn yellow. Otherwise the
                    // span runs from the first occurrence of the last space-separated word to the
                    // end; for 'Tap to bind now' it starts at the index of 'now'. Any exception
                    // falls back to the four-character yellow span.
                    if (LanguageUtil.isLunarSetting()) {
                        textLabel.setSpan(new ForegroundColorSpan(Color.YELLOW), getResources().getString(R.string.wireless_config_hint2).toString().length() - 4, getResources().getString(R.string.wireless_config_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置局部字体颜色
                    } else {
                        String label = getResources().getString(R.string.wireless_config_hint2).toString();
                        String[] split = label.split(" ");
                        textLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#01BCEA")), label.indexOf(split[split.length-1]), getResources().getString(R.string.wireless_config_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置局部字体颜色
                    }
                } catch (Exception e) {
                    textLabel.setSpan(new ForegroundColorSpan(Color.YELLOW), getResources().getString(R.string.wireless_config_hint2).toString().length() - 4, getResources().getString(R.string.wireless_config_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置局部字体颜色
                }
                aws_bind_tv.setText(textLabel);
            }
        } else if (intentFlag == 1) {//手动输uid
            // A typed uid shows the bottom bar with the configure tip for the device type but
            // hides the bind-now link.
            aws_bottom_linear.setVisibility(View.VISIBLE);
            if(cameratype==0){
                searchTipsTv.setText(R.string.set_camera_wifi);
            }else if(cameratype==1){
                searchTipsTv.setText(R.string.set_door_wifi);
            }
            aws_bind_tv.setVisibility(View.GONE);
        }


        // getWifi replaces ssidName, currentBssid and sendMac from the live connection. After this
        // call, every send uses the phone's current network rather than the extras.
        getWifi();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            isSd = true;
        }
        // The search button's background must be an AnimationDrawable, or this cast throws during
        // setup.
        animationDrawable = (AnimationDrawable) aws_search_btn.getBackground();

        // A known device gets the network name and password through NativeCaller.PPPPWifiSetting,
        // then startSearch(false), which polls with configRun. A new device waits for the guide
        // dialog first.
        if (isExist) {//当之前有设备的时候,直接发送悄悄话
            NativeCaller.PPPPWifiSetting(getCameraDid(), 1, ssidName, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, ssidPwd);
            startSearch(false);
        } else {
            wirelessSearchGuideDialog.showDialog();
        }
        // Tapping the guide and pressing back on it both start the sound-based search. The key
        // listener returns false, so the dialog still handles the back key itself.
        wirelessSearchGuideDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(true);
            }
        });
        wirelessSearchGuideDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    startSearch(true);
                }
                return false;
            }
        });
    }



    /**
     * 开始搜索
     */
    private void startSearch(boolean isSound) {
        // Sending starts only while the phone is still on the network named in ssidName. A
        // mismatch, or either name being empty, opens the password dialog, and its confirm
        // callback then sends to currentSSID.
        currentSSID = WifiUtils.getCurrentSSID(mContext);
        LogTools.saveLog("camera_add", "wireless search MTK ：currentSSID=" + currentSSID);
        LogTools.saveLog("camera_add", "wireless search MTK ：ssidName=" + ssidName + ", ssidPwd=***");
        if (!StringUtils.isEmpty(currentSSID) && !StringUtils.isEmpty(ssidName) && currentSSID.equals(ssidName)) {
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            sendSmartConnection(sendMac, ssidName, ssidPwd, isSound);
        } else {//输密码
            inputWifiDialog.showDialog();
        }
    }

    /**
     * Resolves the target uid from resultString. Long input gives the JSON ID; a uid accepted by
     * StringUtils.uidFormat is used as is, or converted when it contains a dash. Otherwise the did
     * field keeps its previous value, which is null before the first success.
     */
    private String getCameraDid() {
        if (resultString.length() > 45) {//扫描二维码时
            try {
                JSONObject jsonObj = new JSONObject(resultString);
                did = jsonObj.optString("ID");
            } catch (Exception e) {
                LogTools.d(TAG, "json异常：" + e.toString());
            }
        } else if (StringUtils.uidFormat(resultString)) {//手动输入uid时
            if (resultString.contains("-")) {
                did = StringUtils.convertCameraUid(resultString);
            } else {
                did = resultString;
            }
        }
        LogTools.d(TAG, "获取处理后的摄像机uid：" + did);

        return did;
    }

    /**
     * Starts every sender for one attempt and schedules the poll that looks for the device. The
     * LAN search and the sound wave always start. setSmartLink must run before the type checks
     * because it fills mConnectedSsid and mLocalIp. A camera with a typed uid, or a QR code
     * without JSON, gets both the smart connection, stopped after 20 s, and the Cooee thread. JSON
     * with WIFI 1 uses only Cooee, WIFI 0 only the smart connection, and a doorbell only Cooee.
     */
    private void sendSmartConnection(String sendMac, String ssidName, String ssidPwd, boolean isSound) {
        LANCamera.startSearchLANCamera();
        initSound(sendMac);
        setSmartLink();
        LogTools.saveLog("camera_add", "wireless search MTK ：InitSmartConnection");
        // A nonzero return from InitSmartConnection is only logged; the interval setting and the
        // type branches below still run.
        if (loader.InitSmartConnection("", null, 1, 1, 0) != 0) {
            LogTools.saveLog("camera_add", "wireless search MTK ：InitSmartConnection is error!!!!!!");
        }
        loader.SetSendInterval(0f, 0f);

        if (cameratype == 0) {//摄像机
            if (intentFlag == 1) {//手动输uid
                if (!mConnectedSsid.equals("")) {
                    LogTools.saveLog("camera_add", "wireless search MTK ：StartSmartConnection ssidName=" + ssidName + ", ssidPwd=***");
                    if (loader.StartSmartConnection(ssidName, ssidPwd, "") != 0) {
                        LogTools.saveLog("camera_add", "wireless search MTK ：StartSmartConnection is error!!!!!!");
                    }
                    // STOP_SMART_CONNECTION fires 20000 ms after the start, while START_BOTHREAD
                    // runs the Cooee thread for 15000 ms.
                    rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                    rHandler.sendEmptyMessage(START_BOTHREAD);
                }
            } else if(intentFlag == 2){//扫描二维码
                if (resultString.length() > 45) {
                    if (!StringUtils.isEmpty(jsonWiFi)) {
                        // Only the exact values 1 and 0 start anything here. Any other WIFI value
                        // leaves the camera with just the LAN search and the sound wave.
                        if (jsonWiFi.equals("1")) {
                            if (!mConnectedSsid.equals("")) {
                                rHandler.sendEmptyMessage(START_BOTHREAD);
                            }
                        } else if (jsonWiFi.equals("0")) {
                            if (!mConnectedSsid.equals("")) {
                                LogTools.saveLog("camera_add", "wireless search MTK ：StartSmartConnection ssidName=" + ssidName + ", ssidPwd=***");
                                if (loader.StartSmartConnection(ssidName, ssidPwd, "") != 0) {
                                    LogTools.saveLog("camera_add", "wireless search MTK ：StartSmartConnection is error!!!!!!");
                                }
                                rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                            }
                        }
                    }
                }else {
                    if (!mConnectedSsid.equals("")) {
                        LogTools.saveLog("camera_add", "wireless search MTK ：StartSmartConnection ssidName=" + ssidName + ", ssidPwd=***");
                        if (loader.StartSmartConnection(ssidName, ssidPwd, "") != 0) {
                            LogTools.saveLog("camera_add", "wireless search MTK ：StartSmartConnection is error!!!!!!");
                        }
                        rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                        rHandler.sendEmptyMessage(START_BOTHREAD);
                    }
                }
            }
        } else {//门铃
            rHandler.sendEmptyMessage(START_BOTHREAD);
        }

        // Polling schedule: a typed uid waits 25000 ms before the first searchRun, QR input posts
        // it at once and then retries every 3000 ms, and the whisper path waits 30000 ms before
        // configRun.
        if (isSound) {
            if (intentFlag == 1) {//手动输uid
                searchHandler.postDelayed(searchRun, 25000);
            } else if (intentFlag == 2) {//扫描二维码
                searchHandler.post(searchRun);
            }
        } else {//发送悄悄话
            searchHandler.postDelayed(configRun, 30000);
        }
    }

    /**
     * 初始化声波数据,并设定播放声波的频率范围
     */
    private void initSound(String sendMac) {
        // Converts sendMac from hex text to bytes, so '1a2b' becomes two bytes. Lengths from one
        // to six are copied into wifiNameBytes. Longer input shows a toast and plays nothing.
        byte[] wifiNameBytes = null;
        byte[] temp = null;//用来格式化后用
        try {
            temp = MyUtil.HexString2Bytes(sendMac);//格式化
            MyUtil.printHexString(temp);//输出格式化后的Bytes数组
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Six bytes is the size of a full MAC address, the most a BSSID fragment can hold, so
        // anything longer is refused.
        if (temp.length > 6) {
            Toast.makeText(mContext, "no support", Toast.LENGTH_SHORT).show();
            return;
        }
        if (temp.length == 2) {
            wifiNameBytes = new byte[]{temp[0], temp[1]};
        } else if (temp.length == 3) {
            wifiNameBytes = new byte[]{temp[0], temp[1], temp[2]};
        } else if (temp.length == 4) {
            wifiNameBytes = new byte[]{temp[0], temp[1], temp[2], temp[3]};
        } else if (temp.length == 5) {
            wifiNameBytes = new byte[]{temp[0], temp[1], temp[2], temp[3], temp[4]};
        } else if (temp.length == 6) {
            wifiNameBytes = new byte[]{temp[0], temp[1], temp[2], temp[3], temp[4], temp[5]};
        } else if (temp.length == 1) {
            wifiNameBytes = new byte[]{temp[0]};
        }

        //设定声波频率：从6500开始，依次相差200
        int[] freqs = new int[19];

        freqs[0] = 6500;
        // Fills the 19 frequencies 200 apart: 6500, 6700 and so on up to 6500 + 18 × 200 = 10100.
        for (int i = 0; i < freqs.length - 1; i++) {
            freqs[i + 1] = freqs[i] + 200;
        }
        player.setFreqs(freqs);
        try {
            // The MAC fragment and the trimmed password are encoded into one payload. An encode or
            // play error is only printed, and the other senders still start.
            player.play(DataEncoder.encodeMacWiFi(wifiNameBytes, ssidPwd.trim()), 8, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        // Registers for SetWifiCallBack before wiring the dialog callbacks. Every dialog used
        // below was created in initValues, so this must run after it.
        BridgeService.setSetWifiInterface(this);

        aws_back_relative.setOnClickListener(this);
        aws_bind_tv.setOnClickListener(this);

        bindCameraDialog.setBindCameraCallback(new BindCameraCallBack() {
            @Override
            public void bindCamera(int p, String uid, String ip, int port, String pwd, int type) {
                if (type == 1) {//绑定
                    cProgressDialog.show();
                    strDID = uid;
                    strIp = ip;
                    strPort = port;

                    if (pwd.length() == 0) {
                        ToastUtils.showToast(mContext,getString(R.string.pwd_no_empty));
                    } else {
                        if (pwd.equals(caremaPwd)) {//密码设为初始密码
                            dealBindCameraWeak(p,pwd);
                        } else {//密码为自定义密码
                            dealBindCameraStrong(p,pwd);
                        }
                    }
                } else if (type == 2) {//退出
                    goBack(1);
                }
            }
        });
        bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack(1);
                }
                return false;
            }
        });
        inputWifiDialog.setInputWifiCallback(new InputWifiCallBack() {
            @Override
            public void inputWifi(int type, String pwd) {//输入智能联机密码
                // ssidPwd is updated before the type check, so even the back button records the
                // text that was entered.
                ssidPwd = pwd;
                if (type == 1) {//返回
                    goBack(1);
                } else if (type == 2) {//确定
                    // Passwords longer than 64 characters are refused before anything is saved or
                    // sent.
                    if (pwd.length() > 64) {
                        ToastUtils.showToast(mContext,getString(R.string.sonic_pwd_toolongsixf));
                    } else {
                        // The send uses currentSSID, the network the phone is on, and saveD1Info
                        // stores it with the password. The animation starts even when sendMac is
                        // null and nothing was sent.
                        if (sendMac != null) {
                            MySharedPreferenceUtil.saveD1Info(mContext, currentSSID, pwd);
                            sendSmartConnection(sendMac, currentSSID, pwd, true);
                        }
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                }
            }
        });
        inputWifiDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // The repeat-count check ignores auto-repeated key events while back is held.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    inputWifiDialog.cancelDialog();
                    goBack(1);
                }
                return false;
            }
        });
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int style) {
                // Style 3 is the search-failure dialog raised by SEARCH_CAMEAR_FAILURE and
                // SCAN_CAMEAR_FAILURE_HAS. Style 6 is the configuration-failure dialog raised by
                // CONFIG_FAILURE.
                if (style == 3) {
                    if (type == 1) {//重新搜索
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                        // sendSmartConnection only posts searchRun and never runs it inline, so
                        // the counter reset below still happens before its first retry count.
                        sendSmartConnection(sendMac, ssidName, ssidPwd, true);
                        refresh_num = 0;
                    } else if (type == 2) {//手动输入uid
                        // Switches to the manual LAN search screen and passes the device type
                        // along. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
                        // instance of that screen.
                        Intent intent = new Intent(mContext, ALanNetSearchCameraActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("camera_type", cameratype);
                        startActivity(intent);
                        finish();
                    }
                } else if (style == 6) {//网络异常
                    if (type == 1) {//返回
                        goBack(1);
                    } else if (type == 2) {//重新搜索
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                        refresh_num = 0;
                        // Retrying a failed whisper resends the Wi‑Fi setting to the resolved uid,
                        // then restarts the senders without sound polling, which schedules
                        // configRun again.
                        NativeCaller.PPPPWifiSetting(getCameraDid(), 1, ssidName, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, ssidPwd);
                        sendSmartConnection(sendMac, ssidName, ssidPwd, false);
                    }
                }
            }
        });
        exitLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    exitLoginDialog.cancelDialog();
                    goBack(1);
                }
                return false;
            }
        });
        switchOperateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    switchOperateDialog.cancelDialog();
                    goBack(1);
                }
                return false;
            }
        });

    }

    @Override
    public void SetWifiCallBack(String did, int cmd, int result) {
        LogTools.d(TAG, "SetWifiCallBack ===== 回调了");
        Message msg = new Message();
        msg.what = CONFIG_CALLBACK;
        Bundle b = new Bundle();
        b.putInt("result", result);
        msg.setData(b);
        rHandler.sendMessage(msg);
    }

    /**
     * 绑定弱密码摄像机
     * @param pos
     * @param pwd
     */
    private void dealBindCameraWeak(int pos,String pwd){
        // Binds the camera at pos using values already in cameraLists. The camera_type that
        // snapShotHandler wrote decides the outcome: 2, -1 and 0 send the bind broadcast, the
        // other listed codes show a matching error toast, and any other value does nothing
        // visible.
        position = pos;

        // With 64 or more saved cameras nothing is bound. Only the toast appears, and the progress
        // dialog stays open because its cancel sits in the other branch.
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(mContext,getString(R.string.add_camera_more64));
        } else {
            int type = (int) cameraLists.get(pos).get("camera_type");
            String sysVer = (String) cameraLists.get(pos).get("camera_version");
            strDID = (String) cameraLists.get(pos).get("cameraid");
            strIp = (String) cameraLists.get(pos).get("camera_addr");
            strPort=(int)cameraLists.get(pos).get("camera_port");
            MySharedPreferenceUtil.saveSystemVer(mContext, strDID, sysVer);
            if (type == 2 || type == -1 || type == 0) {
                Intent intent = new Intent();
                intent.setAction("object.ipcam.client.camerainforeceiver");
                if (Type == 65535) {
                    Type = 1;
                }
                intent.putExtra("camera_option", Type);
                String cameraname = "IPcam";
                // The name is the first unused one from prefix+1 to prefix+99, using the doorbell
                // or camera prefix from resources. If all 99 are taken, the name stays 'IPcam'.
                if (SystemVer.isDoorBellVer(strDID,sysVer)){
                    MySharedPreferenceUtil.saveDoorFirst(mContext,true);
                    for (int i = 1; i < 100; i++) {
                        boolean is_same = LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + i);
                        if (!is_same) {
                            cameraname = getString(R.string.net_doorname) + i;
                            break;
                        }
                    }
                }else {
                    for (int i = 1; i < 100; i++) {
                        boolean is_same = LocalCameraData.getCameraSameName(getString(R.string.net_carema) + i);
                        if (!is_same) {
                            cameraname = getString(R.string.net_carema) + i;
                            break;
                        }
                    }
                }
                intent.putExtra("camera_name", cameraname);
                intent.putExtra("cameraid", strDID);
                intent.putExtra("camera_user", camerauser);
                // A password stored in pwdItems for this id takes priority; otherwise the default
                // password goes into the broadcast.
                String tmpPwd=getCameraPwd((String) cameraLists.get(pos).get("cameraid"));
                if (tmpPwd.equals("")){
                    intent.putExtra("camera_pwd", "888888");
                }else {
                    intent.putExtra("camera_pwd", tmpPwd);
                }
                sendBroadcast(intent);
                // The bound entry leaves the list. The dialog is then refreshed with the remaining
                // candidates, or closed and the screen left when none remain.
                cameraLists.remove(pos);//移出绑定的摄像机

                if (cameraLists.size() > 0) {
                    bindCameraDialog.refreshDialog(cameraLists);
                } else {
                    bindCameraDialog.cancelDialog();
                    goBack(1);
                }

            } else {
                if (type == 8) {
                    ToastUtils.showToast(mContext, R.string.pppp_status_wrongpwd);
                } else if (type == 3) {
                    ToastUtils.showToast(mContext, getString(R.string.pppp_status_connect_failed));
                } else if (type == 9) {
                    ToastUtils.showToast(mContext, R.string.pppp_status_wrongpwd);
                } else if (type == 10) {
                    ToastUtils.showToast(mContext, getString(R.string.pppp_status_wrongpwd));
                } else if (type == 5) {
                    ToastUtils.showToast(mContext, getString(R.string.pppp_status_invalid_id));
                } else if (type == 7) {
                    ToastUtils.showToast(mContext, getString(R.string.pppp_status_connect_timeout));
                } else if (type == 6) {
                    ToastUtils.showToast(mContext, getString(R.string.device_not_on_line));
                }
            }

            cProgressDialog.cancel();
        }
    }

    /**
     * 绑定强密码摄像机
     * @param pos
     * @param pwd
     */
    private void dealBindCameraStrong(int pos, String pwd) {
        // Records the custom password for the chosen camera, starts checkPwd in the pool, and
        // posts a bind request to autoBindHandler 2000 ms later. If checkPwd has not stored a type
        // by then, getType returns -1, which setBindUid also binds.
        strDID = (String) cameraLists.get(pos).get("cameraid");
        strIp = (String) cameraLists.get(pos).get("camera_addr");
        strPort=(int)cameraLists.get(pos).get("camera_port");
        LogTools.e(TAG,"点击的摄像机uid："+strDID);
        // updateCameraPwd overwrites an existing entry, and only an unknown id adds a map, so
        // pwdItems holds one password per id.
        boolean is_same = updateCameraPwd(strDID, pwd);
        if (!is_same) {
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("cameraid", strDID);
            map.put("camera_pwd", pwd);
            pwdItems.add(map);//集合中无此摄像机
        }
        LogTools.e(TAG,"执行checkPwd -- strDID："+strDID+",strIp:"+strIp+",strPort:"+strPort);
        executorService.execute(new checkPwd(strDID, strIp, strPort, pwd));

        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("did", strDID);
        b.putString("pwd", pwd);
        b.putInt("pos", pos);
        msg.setData(b);
        msg.what = 0;
        autoBindHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Polls the LAN search results. Each run rebuilds cameraLists from LANCamera.localCameraIp,
     * keeping only ids that CheckCameraInfo accepts. A typed uid keeps every such camera; a QR
     * code keeps those whose id contains the scanned one. A non-empty list moves on to
     * SET_CAMERA_PARAMETERS. Otherwise the runnable reposts itself every 3000 ms, up to 20 times
     * or about 60 s, before sending a failure code.
     */
    Runnable searchRun = new Runnable() {
        public void run() {
            LogTools.saveLog("camera_add", "wireless search MTK ：searchRun localCameraIp=" + LANCamera.localCameraIp + ",长度=" + LANCamera.localCameraIp.size());
            if (LANCamera.localCameraIp != null && LANCamera.localCameraIp.size() > 0) {//搜索到了局域网下的摄像机
                if (cameraLists != null) {
                    cameraLists.clear();
                }
                for (Map<String, Object> map : LANCamera.localCameraIp) {
                    String cameraid = (String) map.get("cameraid");
                    String version = (String) map.get("camera_version");
                    if (LocalCameraData.CheckCameraInfo(cameraid)){//列表中不包含此摄像机
                        if (intentFlag == 1) {//手动输入uid
                            // The contains check stops the same map from being added twice when
                            // the search list repeats it within one pass.
                            if (!cameraLists.contains(map)) {
                                cameraLists.add(map);
                            }
                        } else if(intentFlag == 2){//扫描二维码
                            if (resultString.length() > 45) {
                                if (!StringUtils.isEmpty(jsonID)) {//是否选中的摄像机
                                    // contains rather than equals, so the scanned id also matches
                                    // when it is embedded in a longer device id.
                                    if (cameraid.contains(jsonID)) {
                                        cameraLists.add(map);
                                    }
                                }
                            } else {
                                if (StringUtils.uidFormat(resultString)) {
                                    if (resultString.contains("-")) {
                                        if (cameraid.contains(StringUtils.convertCameraUid(resultString))) {
                                            cameraLists.add(map);
                                        }
                                    } else {
                                        if (cameraid.contains(resultString)) {//是否选中的摄像机
                                            cameraLists.add(map);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                LogTools.saveLog("camera_add", "wireless search MTK ：searchRun cameraLists size:" + cameraLists.size());
                if (cameraLists != null && cameraLists.size() > 0) {
                    rHandler.sendEmptyMessage(SET_CAMERA_PARAMETERS);
                } else {
                    if (refresh_num < 20) {
                        refresh_num ++;
                        searchHandler.postDelayed(searchRun, 3000);
                    } else {
                        // Failure codes: a typed uid gets the generic failure. For a QR code, JSON
                        // whose DT is either of the two listed codes gets SCAN_CAMEAR_FAILURE_HAS,
                        // any other DT gets SCAN_CAMEAR_FAILURE_NO, and JSON without DT sends
                        // nothing. Plain uid text gets SCAN_CAMEAR_FAILURE_NO.
                        if (intentFlag == 1) {
                            rHandler.sendEmptyMessage(SEARCH_CAMEAR_FAILURE);
                        } else if (intentFlag == 2) {
                            if (resultString.length() > 45) {
                                if (!StringUtils.isEmpty(jsonDT)) {
                                    if (jsonDT.equals("C95") || jsonDT.equals("C26")) {
                                        rHandler.sendEmptyMessage(SCAN_CAMEAR_FAILURE_HAS);
                                    } else {
                                        rHandler.sendEmptyMessage(SCAN_CAMEAR_FAILURE_NO);
                                    }
                                }
                            } else {
                                rHandler.sendEmptyMessage(SCAN_CAMEAR_FAILURE_NO);
                            }
                        }
                    }
                }
            } else {//未搜索到了局域网下的摄像机
                // An empty search result follows the same retry budget and the same choice of
                // failure codes as a result with no matching camera.
                if (refresh_num < 20) {
                    refresh_num ++;
                    searchHandler.postDelayed(searchRun, 3000);
                } else {
                    if (intentFlag == 1) {
                        rHandler.sendEmptyMessage(SEARCH_CAMEAR_FAILURE);
                    } else if (intentFlag == 2) {
                        if (resultString.length() > 45) {
                            if (!StringUtils.isEmpty(jsonDT)) {
                                if (jsonDT.equals("C95") || jsonDT.equals("C26")) {
                                    rHandler.sendEmptyMessage(SCAN_CAMEAR_FAILURE_HAS);
                                } else {
                                    rHandler.sendEmptyMessage(SCAN_CAMEAR_FAILURE_NO);
                                }
                            }
                        } else {
                            rHandler.sendEmptyMessage(SCAN_CAMEAR_FAILURE_NO);
                        }
                    }
                }
            }
        }
    };

    /**
     * Polls for the device after the whisper path. Success is any LAN entry whose id equals
     * getCameraDid(), ignoring case. The runnable retries every 4000 ms up to 20 times, so with
     * the 30000 ms start delay a failure is reported about 110 s after sending.
     */
    Runnable configRun = new Runnable() {
        public void run() {
            LogTools.saveLog(TAG, "configRun---run---localCameraIp:" + LANCamera.localCameraIp + ",长度：" + LANCamera.localCameraIp.size());
            if (LANCamera.localCameraIp != null && LANCamera.localCameraIp.size() > 0) {//搜索到了局域网下的摄像机
                String scanDid = getCameraDid();
                LogTools.saveLog(TAG, "configRun---run---scanDid=" + scanDid);
                for (Map<String, Object> map : LANCamera.localCameraIp) {
                    String searchDid = (String) map.get("cameraid");
                    LogTools.saveLog(TAG, "configRun---run---searchDid=" + searchDid);
                    // Case is ignored because QR input was uppercased in initValues, while the
                    // search list may carry ids in other case.
                    if (searchDid.equalsIgnoreCase(scanDid)) {
                        configSuccessFlag = true;
                        LogTools.saveLog(TAG, "configRun---run---搜索到了 ====== 配置成功");
                    }
                }
                if (configSuccessFlag) {//判断摄像机与扫描的摄像机是否匹配
                    rHandler.sendEmptyMessage(CONFIG_SUCCESS);
                } else {
                    if (refresh_num < 20) {
                        LogTools.saveLog(TAG, "configRun---run---配置失败的情况 ----第" + refresh_num + "次重新搜索");
                        refresh_num ++;
                        LogTools.saveLog(TAG, "configRun---run---searchHandler.postDelayed---configRun");
                        searchHandler.postDelayed(configRun, 4000);
                    } else {
                        LogTools.saveLog(TAG, "configRun---run---rHandler.sendEmptyMessage---CONFIG_FAILURE");
                        rHandler.sendEmptyMessage(CONFIG_FAILURE);
                    }
                }

            } else {//未搜索到了局域网下的摄像机
                if (refresh_num < 20) {
                    LogTools.saveLog(TAG, "configRun---run---配置失败的情况 ----第" + refresh_num + "次重新搜索");
                    refresh_num ++;
                    LogTools.saveLog(TAG, "configRun---run---searchHandler.postDelayed---configRun");
                    searchHandler.postDelayed(configRun, 4000);
                } else {
                    LogTools.saveLog(TAG, "configRun---run---rHandler.sendEmptyMessage---CONFIG_FAILURE");
                    rHandler.sendEmptyMessage(CONFIG_FAILURE);
                }
            }
        }
    };

    /**
     * Receives checkLine results. type 2 starts a snapshot download. type 0 retries checkLine
     * while num is at most 6, giving at most seven attempts per camera because each run increments
     * num first. Every message, type 8 included, then writes type and num into the camera's map
     * and posts SHOW_CAMERA, which shows the bind dialog again.
     */
    public Handler snapShotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String uid = msg.getData().getString("did");
            String ip = msg.getData().getString("ip");
            int port = msg.getData().getInt("port");
            int type = msg.getData().getInt("type");
            int num = msg.getData().getInt("num");
            if (type == 2) {
                executorService.execute(new checkSnapshot(uid, ip, port, caremaPwd));
            } else if (type == 0) {
                if (num <= 6) {
                    executorService.execute(new checkLine(uid, ip, port, caremaPwd, num));
                }
            }

            updateCameraType(uid, type);
            updateCameraNum(uid, num);
            rHandler.sendEmptyMessage(SHOW_CAMERA);
        }
    };
    /**
     * Central state handler for the search. Failures, success and sender stops all pass through
     * it, and it drives the visible feedback: the tip text, the animation and the result dialogs.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STOP_SEND_SOUND://停止搜索
                    if(cameratype==0){
                        searchTipsTv.setText(R.string.seek_camera_wifi);
                    }else if(cameratype==1){
                        searchTipsTv.setText(R.string.seek_door_wifi);
                    }
                    break;
                case START_SEND_SOUND://开始配置
                    if(cameratype==0){
                        searchTipsTv.setText(R.string.set_camera_wifi);
                    }else if(cameratype==1){
                        searchTipsTv.setText(R.string.set_door_wifi);
                    }
                    break;
                case SET_CAMERA_PARAMETERS://配置摄像机参数
                    // For each candidate, the old cached snapshot is deleted, but only when the id
                    // forms a plain file name. strDID, strIp and strPort are set to the first
                    // candidate, and a checkLine probe starts with num 0.
                    for (int i = 0; i < cameraLists.size(); i++) {
                        String picName = (String) cameraLists.get(i).get("cameraid") + ".jpg";
                        if (isFileNameOnly(picName)) {
                            String picPath = ContentCommon.BASE_SDCARD_TEMP + picName;
                            File Temp_file = new File(picPath.replace("file://", ""));
                            if (Temp_file.exists()) {
                                Temp_file.delete();
                            }
                        }
                        strDID = (String) cameraLists.get(0).get("cameraid");
                        strIp = (String) cameraLists.get(0).get("camera_addr");
                        strPort = (int) cameraLists.get(0).get("camera_port");

                        String ip = (String) cameraLists.get(i).get("camera_addr");
                        int port = (int) cameraLists.get(i).get("camera_port");
                        String did = (String) cameraLists.get(i).get("cameraid");
                        executorService.execute(new checkLine(did, ip, port, caremaPwd, 0));
                    }

                    break;
                case SHOW_CAMERA:
                    // Stopping searchRun and the sound here means the first probe result ends
                    // polling. An empty list falls through to the search-failure path.
                    searchHandler.removeCallbacks(searchRun);
                    if (player != null) {
                        player.stop();
                    }

                    LogTools.saveLog("camera_add", "bind camera ： cameraLists=" + cameraLists.toString());
                    if (cameraLists.size() > 0 && !WirelessSearchActivity.this.isFinishing()) {
                        bindCameraDialog.showDialog(cameraLists);
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                    }else {
                        rHandler.sendEmptyMessage(SEARCH_CAMEAR_FAILURE);
                    }
                    break;
                case SEARCH_CAMEAR_FAILURE:
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    // The isFinishing checks keep failure dialogs from opening on an activity that
                    // is already closing.
                    if (!isFinishing()){
                        LANCamera.stopSearchLanCamera();
                        if (loader != null) {
                            LogTools.saveLog("camera_add", "MTK ：StopSmartConnection");
                            if (loader.StopSmartConnection() != 0) {
                                LogTools.saveLog("camera_add", "MTK ：StopSmartConnection is error!!!!!!");
                            }
                        }

                        exitLoginDialog.showDialog(3);
                    }
                    break;
                case SCAN_CAMEAR_FAILURE_NO:
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    if (!isFinishing()){
                        switchOperateDialog.showDialog(8, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (animationDrawable != null) {
                                    animationDrawable.start();
                                }
                                sendSmartConnection(sendMac, ssidName, ssidPwd, true);
                                refresh_num = 0;
                            }
                        });
                    }
                    break;
                case SCAN_CAMEAR_FAILURE_HAS:
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    if (!isFinishing()){
                        LANCamera.stopSearchLanCamera();
                        if (loader != null) {
                            LogTools.saveLog("camera_add", "MTK ：StopSmartConnection");
                            if (loader.StopSmartConnection() != 0) {
                                LogTools.saveLog("camera_add", "MTK ：StopSmartConnection is error!!!!!!");
                            }
                        }

                        exitLoginDialog.showDialog(3);
                    }
                    break;
                case CONFIG_SUCCESS://搜索成功
                    // Cancels any configRun retry already queued, so success cannot be followed by
                    // a late CONFIG_FAILURE.
                    searchHandler.removeCallbacks(configRun);

                    LANCamera.stopSearchLanCamera();
                    if (loader != null) {//停止发送悄悄话
                        LogTools.saveLog("camera_add", "MTK ：StopSmartConnection");
                        if (loader.StopSmartConnection() != 0) {
                            LogTools.saveLog("camera_add", "MTK ：StopSmartConnection is error!!!!!!");
                        }
                    }
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    // Shows the success result and returns to the instructions screen 2700 ms
                    // later.
                    resultDialog.showDialog(5, true);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            goBack(1);
                        }
                    }, 2700);

                    break;
                case CONFIG_FAILURE://搜索失败
                    LogTools.saveLog(TAG, "rHandler---handleMessage---CONFIG_FAILURE");
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    if (!isFinishing()){
                        LANCamera.stopSearchLanCamera();
                        if (loader != null) {
                            LogTools.saveLog("camera_add", "MTK ：StopSmartConnection");
                            if (loader.StopSmartConnection() != 0) {
                                LogTools.saveLog("camera_add", "MTK ：StopSmartConnection is error!!!!!!");
                            }
                        }
                        exitLoginDialog.showDialog(6);
                    }
                    break;
                case CONFIG_CALLBACK:
                    LogTools.saveLog(TAG, "rHandler---handleMessage---CONFIG_CALLBACK");
                    int result = msg.getData().getInt("result");
                    LogTools.d(TAG,"CONFIG_CALLBACK ===== result:"+result );
                    // Only a result of 1 leads to NativeCaller.PPPPRebootDevice for the uid
                    // resolved from resultString; other results are only logged.
                    if (result == 1){//配置成功
                        NativeCaller.PPPPRebootDevice(getCameraDid());
                    }
                    break;
                case START_BOTHREAD:
                    // Without a password no Cooee thread starts, but STOP_BOTHREAD is still
                    // scheduled 15000 ms later and the tip text still changes.
                    if (ssidPwd != null) {
                        LogTools.saveLog("camera_add", "BO ：send");
                        boThread = new boThread(mConnectedSsid, ssidPwd.trim(), mLocalIp, true);
                        boThread.start();
                    }
                    rHandler.sendEmptyMessageDelayed(STOP_BOTHREAD, 15000);

                    if(cameratype==0){
                        searchTipsTv.setText(R.string.set_camera_wifi);
                    }else if(cameratype==1){
                        searchTipsTv.setText(R.string.set_door_wifi);
                    }

                    break;

                case STOP_BOTHREAD:
                    // The boThread's interrupt override clears its loop flag, so this ends the
                    // Cooee sending loop.
                    if (boThread != null && boThread.isAlive()) {
                        LogTools.saveLog("camera_add", "BO ：end");
                        boThread.interrupt();
                    }

                    if(cameratype==0){
                        searchTipsTv.setText(R.string.seek_camera_wifi);
                    }else if(cameratype==1){
                        searchTipsTv.setText(R.string.seek_door_wifi);
                    }


                    break;
                case STOP_SMART_CONNECTION:
                    // Posted 20000 ms after StartSmartConnection. A nonzero stop result is only
                    // logged.
                    if (loader != null) {
                        LogTools.saveLog("camera_add", "MTK ：StopSmartConnection");
                        if (loader.StopSmartConnection() != 0) {
                            LogTools.saveLog("camera_add", "MTK ：StopSmartConnection is error!!!!!!");
                        }
                    }
                    break;

                case CONNECT_FAILURE:
                    ToastUtils.showToast(mContext,getString(R.string.no_conntect_carema));
                    break;
            }
        }

    };

    /**
     * Stores the version GetVersion found, or '-1' for a non-OK reply and '-2' for an exception,
     * in the matching candidate's map.
     */
    public Handler updateVerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String did = msg.getData().getString("did");
            String ver = msg.getData().getString("ver");
            updateCameraVersion(did, ver);
        }
    };

    /**
     * Delayed bind for custom passwords. It binds only if strDID still equals the id in the
     * message, so a request for a camera the user has since switched away from is dropped.
     */
    private Handler autoBindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (strDID.equals(msg.getData().getString("did"))) {
                    String did = msg.getData().getString("did");
                    String camera_pwd = msg.getData().getString("pwd");
                    int pos = msg.getData().getInt("pos");
                    setBindUid(did, camera_pwd, pos);
                }
            }
        }
    };

    /**
     * Sends the same bind broadcast as dealBindCameraWeak, but the type comes from backItems
     * through getType and the password from the caller. pos must still index the same camera in
     * cameraLists, because the version lookup and the removal both use it.
     */
    private void setBindUid(String cameraid, String pwd, int pos) {
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(mContext,getString(R.string.add_camera_more64));
        } else {
            int type = getType(cameraid);
            String sysVer = (String) cameraLists.get(pos).get("camera_version");
            if (type == 2 || type == -1 || type == 0) {
                Intent intent = new Intent();
                intent.setAction("object.ipcam.client.camerainforeceiver");
                if (Type == 65535) {
                    Type = 1;
                }
                intent.putExtra("camera_option", Type);
                String cameraname = "IPcam";

                MySharedPreferenceUtil.saveSystemVer(mContext, cameraid, sysVer);
                if (SystemVer.isDoorBellVer(cameraid,sysVer)){
                    MySharedPreferenceUtil.saveDoorFirst(mContext,true);
                    for (int i = 1; i < 100; i++) {
                        boolean is_same = LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + i);
                        if (!is_same) {
                            cameraname = getString(R.string.net_doorname) + i;
                            break;
                        }
                    }
                }else {
                    for (int i = 1; i < 100; i++) {
                        boolean is_same = LocalCameraData.getCameraSameName(getString(R.string.net_carema) + i);
                        if (!is_same) {
                            cameraname = getString(R.string.net_carema) + i;
                            break;
                        }
                    }
                }

                intent.putExtra("camera_name", cameraname);
                intent.putExtra("cameraid", cameraid);
                intent.putExtra("camera_user", camerauser);
                intent.putExtra("camera_pwd", pwd);
                sendBroadcast(intent);
                cameraLists.remove(pos);//移出绑定的摄像机
                LogTools.d(TAG, "绑定后的摄像机集合长度：" + cameraLists.size());
                if (cameraLists.size() > 0) {
                    bindCameraDialog.refreshDialog(cameraLists);
                } else {
                    bindCameraDialog.cancelDialog();
                    goBack(1);
                }
            } else {
                if (type == 8) {
                    ToastUtils.showToast(mContext,R.string.pppp_status_wrongpwd);
                } else if (type == 3) {
                    ToastUtils.showToast(mContext,getString(R.string.pppp_status_connect_failed));
                } else if (type == 9) {
                    ToastUtils.showToast(mContext,R.string.pppp_status_wrongpwd);
                } else if (type == 10) {
                    ToastUtils.showToast(mContext,getString(R.string.pppp_status_wrongpwd));
                } else if (type == 5) {
                    ToastUtils.showToast(mContext,getString(R.string.pppp_status_connect_timeout));
                } else if (type == 7) {
                    ToastUtils.showToast(mContext,getString(R.string.pppp_status_connect_timeout));
                } else if (type == 6) {
                    ToastUtils.showToast(mContext,getString(R.string.device_not_on_line));
                }
            }

            cProgressDialog.cancel();
        }
    }

    /**
     * Stops the animation, both polls, the LAN search, the smart connection, the sound and the
     * Cooee thread. Pool tasks that are already queued are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        if (searchHandler != null) {
            searchHandler.removeCallbacks(searchRun);
        }
        if (configRun != null) {
            searchHandler.removeCallbacks(configRun);
        }

        LANCamera.stopSearchLanCamera();
        if (loader != null) {
            LogTools.saveLog("camera_add", "MTK ：StopSmartConnection");
            if (loader.StopSmartConnection() != 0) {
                LogTools.saveLog("camera_add", "MTK ：StopSmartConnection is error!!!!!!");
            }
        }
        if (player != null) {
            player.stop();
        }

        if (boThread != null && boThread.isAlive()) {
            boThread.interrupt();
        }
    }

    /**
     * Starts one thread per backItems entry to delete that camera's cached picture, clears the
     * list, and empties ImageLoader's memory and disk caches before finishing. goBack and the
     * missing-BSSID path in getWifi both end here.
     */
    @Override
    public void finish() {
        int d = backItems.size();
        for (int k = 0; k < d; k++) {
            String utuid = (String) backItems.get(k).get("cameraid");
            new Thread(new deletePic(utuid)).start();
        }
        if (backItems != null) {
            backItems.clear();
        }

        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }

    /**
     * No action is taken when the progress dialog times out.
     */
    @Override
    public void onTimeOut(Dialog dialog) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aws_back_relative://返回
                goBack(1);
                break;

            case R.id.aws_bind_tv://立即绑定
                // Bind now stops polling and every sender. It then builds one candidate from the
                // scanned uid with filler address values and camera_type 2, a type the bind paths
                // accept without a probe.
                searchHandler.removeCallbacks(searchRun);

                LANCamera.stopSearchLanCamera();
                if (loader != null) {
                    LogTools.saveLog("camera_add", "MTK ：StopSmartConnection");
                    if (loader.StopSmartConnection() != 0) {
                        LogTools.saveLog("camera_add", "MTK ：StopSmartConnection is error!!!!!!");
                    }
                }
                String deviceUid = "";
                if (cameraLists != null) {
                    cameraLists.clear();
                }
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("camera_version", "0");
                map.put("camera_type", 2);
                map.put("camera_port", 1);
                map.put("camera_addr", "0");
                map.put("camera_new", 100);
                if (resultString.length() > 45) {//输入的uid大于45时
                    if (!StringUtils.isEmpty(jsonID)) {
                        deviceUid = jsonID;
                        map.put("cameraid", deviceUid);
                        cameraLists.add(map);
                    }
                } else {
                    if (StringUtils.uidFormat(resultString)) {//uid格式正确
                        if (resultString.contains("-")) {//uid带有-符号
                            deviceUid = StringUtils.convertCameraUid(resultString);
                            LogTools.d(TAG,"转化后的摄像机uid："+deviceUid);
                            map.put("cameraid", deviceUid);
                            cameraLists.add(map);
                        } else {
                            LogTools.d(TAG,"扫描后的摄像机uid："+resultString);
                            map.put("cameraid", resultString);
                            deviceUid = resultString;
                            cameraLists.add(map);
                        }
                    }
                }
                LogTools.d(TAG,"点击立即绑定 -- 长度："+cameraLists.size());

                // If CheckCameraInfo accepts the uid, the bind dialog opens. Otherwise a toast
                // says the camera already exists and the screen is left. When the uid matched
                // neither form, cameraLists stays empty, so SHOW_CAMERA falls through to
                // SEARCH_CAMEAR_FAILURE.
                if (LocalCameraData.CheckCameraInfo(deviceUid)) {
                    rHandler.sendEmptyMessage(SHOW_CAMERA);
                } else {
                    ToastUtils.showToast(mContext,getString(R.string.add_netcamera_isexists));
                    goBack(1);
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the instructions screen, and super still receives the event
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the first candidate with this id in place and returns whether one was found.
     * updateCameraVersion and updateCameraNum follow the same pattern for their fields.
     */
    private boolean updateCameraType(String cameraid, int type) {
        int size = cameraLists.size();
        for (int k = 0; k < size; k++) {
            Map<String, Object> item = cameraLists.get(k);
            if (cameraid.equals((String) item.get("cameraid"))) {
                item.put("camera_type", type);
                LogTools.d(TAG,"摄像机类型相关信息-- strDID:"+cameraid+",类型："+type);
                return true;
            }
        }
        return false;
    }

    private boolean updateCameraVersion(String cameraid, String version) {
        int size = cameraLists.size();
        for (int k = 0; k < size; k++) {
            Map<String, Object> item = cameraLists.get(k);
            if (cameraid.equals((String) item.get("cameraid"))) {
                item.remove("camera_version");
                item.put("camera_version", version);
                LogTools.d(TAG,"版本号相关信息-- strDID:"+cameraid+",版本号："+version);
                return true;
            }
        }
        return false;
    }

    private boolean updateCameraNum(String cameraid, int num) {
        int size = cameraLists.size();
        for (int k = 0; k < size; k++) {
            Map<String, Object> item = cameraLists.get(k);
            if (cameraid.equals((String) item.get("cameraid"))) {
                item.put("camera_new", num);
                LogTools.d(TAG,"摄像机数量相关信息-- strDID:"+cameraid+",数量："+num);
                return true;
            }
        }
        return false;
    }

    /*
    * 格式化获取html方式
    * */
    public static String readData(InputStream inSream, String charsetName) throws Exception {
        // Reads the whole stream in 1024-byte chunks, closes it, and decodes it with the given
        // charset. Callers in this class pass 'ascii'.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

    private static boolean isFileNameOnly(String name) {
        // True only when name has no directory part. 'ABC.jpg' passes; '../ABC.jpg' fails because
        // File.getName returns just 'ABC.jpg'. Null gives false.
        return name != null && name.equals(new File(name).getName());
    }

    /**
     * Returns the type checkPwd stored for this id, or -1 when none is recorded yet.
     */
    public static int getType(String cameraid) {
        int b = backItems.size();
        for (int p = 0; p < b; p++) {
            Map<String, Object> item = backItems.get(p);
            if (cameraid.equals((String) item.get("cameraid"))) {
                return (int) item.get("camera_type");
            }
        }
        return -1;
    }

    /**
     * Records a camera type in backItems when param1 is 0 and param2 is neither 0 nor 1; checkPwd
     * calls it with 8 or 2. synchronized keeps concurrent calls from pool threads from running at
     * the same time.
     */
    public synchronized void setPPPPMsgNotifyData(String did, String msg, int msg_type, int param1, int param2) {
        LogTools.LogWe("setPPPPMsgNotifyData***" + did + "***" + strDID + "***" + param1 + "***" + param2);
        if (param2 != 0 && param2 != 1) {
            if (param1 == 0) {
                boolean is_same = updateCameraType2(did, param2);
                if (!is_same) {
                    final Map<String, Object> map = new HashMap<String, Object>();
                    map.put("camera_type", param2);
                    map.put("cameraid", did);
                    backItems.add(map);//集合中无此摄像机
                }
            }
        }
    }

    private boolean updateCameraType2(String cameraid, int type) {
        int size = backItems.size();
        for (int k = 0; k < size; k++) {
            Map<String, Object> item = backItems.get(k);
            if (cameraid.equals((String) item.get("cameraid"))) {
                item.put("camera_type", type);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the connected network's name and IP, then finds its scan entry and derives the auth
     * mode from the capability text. WEP is checked first, combined WPA and WPA2 before either
     * alone, and PSK before EAP. A matched secured entry ends the scan; an open match keeps
     * checking later entries with the same name. With Wi‑Fi off nothing changes.
     */
    private void setSmartLink() {
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wInfo = mWifiManager.getConnectionInfo();
            mConnectedSsid = wInfo.getSSID();
            mLocalIp = wInfo.getIpAddress();

            int ssidLen = mConnectedSsid.length();
            // Android wraps SSIDs in double quotes when they decode as UTF-8. The quotes are
            // removed so the name can be compared with ScanResult.SSID.
            if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
                mConnectedSsid = mConnectedSsid.substring(1, ssidLen - 1);
            }

            List<ScanResult> scanResults = mWifiManager.getScanResults();
            int scanResultsLen = scanResults.size();

            for (int i = 0; i < scanResultsLen; i++) {
                ScanResult scanresults = scanResults.get(i);

                if (scanresults.SSID.equals(mConnectedSsid)) {
                    // Wifi Encryption mode
                    boolean wpapsk = scanresults.capabilities.contains("WPA-PSK");
                    boolean wpapsk2 = scanresults.capabilities.contains("WPA2-PSK");
                    boolean wpaeap = scanresults.capabilities.contains("WPA-EAP");
                    boolean wpaeap2 = scanresults.capabilities.contains("WPA2-EAP");

                    boolean wepphrase = scanresults.capabilities.contains("WEP");
                    if (wepphrase) {
                        mAuthString = "OPEN-WEP";
                        mAuthMode = AuthModeOpen;
                        break;
                    } else if (wpapsk && wpapsk2) {
                        mAuthString = "WPA-PSK WPA2-PSK";
                        mAuthMode = AuthModeWPA1PSKWPA2PSK;
                        break;
                    } else if (wpapsk2) {
                        mAuthString = "WPA2-PSK";
                        mAuthMode = AuthModeWPA2PSK;
                        break;
                    } else if (wpapsk) {
                        mAuthString = "WPA-PSK";
                        mAuthMode = AuthModeWPAPSK;
                        break;
                    } else if (wpaeap && wpaeap2) {
                        mAuthString = "WPA-EAP WPA2-EAP";
                        mAuthMode = AuthModeWPA1WPA2;
                        break;
                    } else if (wpaeap2) {
                        mAuthString = "WPA2-EAP";
                        mAuthMode = AuthModeWPA2;
                        break;
                    } else if (wpaeap) {
                        mAuthString = "WPA-EAP";
                        mAuthMode = AuthModeWPA;
                        break;
                    } else {
                        mAuthString = "OPEN";
                        mAuthMode = AuthModeOpen;
                    }
                }
            }
        }
    }

    /**
     * Codes that setSmartLink writes into mAuthMode, one per detected security type.
     */
    private byte AuthModeOpen = 0;
    private byte AuthModeWPA = 3;
    private byte AuthModeWPAPSK = 4;
    private byte AuthModeWPA2 = 6;
    private byte AuthModeWPA2PSK = 7;
    private byte AuthModeWPA1WPA2 = 8;
    private byte AuthModeWPA1PSKWPA2PSK = 9;

    /**
     * 获取当前连接WiFi的名称和BSSID，并据此生成发送的MAC片段
     */
    private void getWifi() {
        // Takes the current network's name and BSSID. When the connection gives no usable BSSID,
        // it falls back to a scan entry with the same name. sendMac is built from the last BSSID
        // parts. With no BSSID at all, a toast appears and the activity finishes.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        ssidName = wInfo.getSSID();
        // Quotes are stripped only when the name is longer than two characters and both its ends
        // are quotes.
        if (ssidName.length() > 2 && ssidName.charAt(0) == '"' && ssidName.charAt(ssidName.length() - 1) == '"') {
            ssidName = ssidName.substring(1, ssidName.length() - 1);
        }
        LogTools.saveLog("camera_add", "MTK ：getWiFi ssidName=" + ssidName);

        List<ScanResult> scanResults = wifiManager.getScanResults();
        ArrayList<String> bssidList = new ArrayList<String>();
        bssidList.clear();
        for (int i = 0; i < scanResults.size(); i++) {
            bssidList.add(scanResults.get(i).BSSID);
        }

        currentBssid = wInfo.getBSSID();
        if (currentBssid == null || currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
            for (int i = 0; i < scanResults.size(); i++) {
                if (scanResults.get(i).SSID.equals(ssidName)) {
                    currentBssid = scanResults.get(i).BSSID;
                    break;
                }
            }
        }
        if (currentBssid == null) {
            Toast.makeText(mContext, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        LogTools.saveLog("camera_add", "getWiFi currentBssid=" + currentBssid);

        // Scan entries whose last BSSID part differs from the current one are dropped, and the
        // number left picks the branch. For a normal six-part BSSID, both the several-matches
        // branch and last == 5 join the last two parts, so parts '1a' and '2b' give '1a2b'.
        String[] macs = currentBssid.split(":");
        int last = currentBssid.split(":").length - 1;
        if (last > -1) {
            //只保留最后一段与当前BSSID相同的热点
            for (int k = bssidList.size() - 1; k > -1; k--) {
                if (!currentBssid.equals(bssidList.get(k))) {
                    String[] others = bssidList.get(k).split(":");
                    if (!macs[last].equals(others[last])) {
                        bssidList.remove(k);
                    }
                }
            }
            if (bssidList.size() != 1 && bssidList.size() != 0) {
                sendMac = macs[4] + macs[5];
            } else if (last == 5) {
                sendMac = macs[last - 1] + macs[last];
            } else if (last == 4) {
                sendMac = macs[last] + macs[last + 1];
            } else if (last == 3) {
                sendMac = macs[last] + macs[last + 1] + macs[last + 2];
            } else if (last == 2) {
                sendMac = macs[last] + macs[last + 1] + macs[last + 2] + macs[last + 3];
            } else if (last == 1) {
                sendMac = macs[last] + macs[last + 1] + macs[last + 2] + macs[last + 3] + macs[last + 4];
            } else {
                sendMac = macs[last] + macs[last + 1] + macs[last + 2] + macs[last + 3] + macs[last + 4] + macs[last + 5];
            }
        }
        LogTools.saveLog("camera_add", "getWiFi sendMac=" + sendMac);
    }

    /**
     * 返回添加说明界面
     */
    private void goBack(int startTask) {
        // Closes the bind dialog, brings the instructions screen to the top with startTask, and
        // finishes, which triggers the cache cleanup in finish.
        if (bindCameraDialog != null) {
            bindCameraDialog.cancelDialog();
        }
        Intent intent = new Intent(mContext, ScanAddInstructionActivity.class);
        intent.putExtra("startTask", startTask);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Probes a camera's parameters page with the default password and reports to snapShotHandler
     * after 500 ms. An OK reply containing 'Auth Failed' reports type 8; any other OK reply
     * reports type 2 and starts GetVersion. Both set num to 10 so no retry follows. A non-OK code
     * or an exception reports type 0 with the incremented num.
     */
    class checkLine implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;
        private int num;

        public checkLine(String did, String ip, int port, String pwd, int num) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
            this.num = num;
        }

        @Override
        public void run() {
            // Incrementing first makes the reported num the count of attempts made so far, which
            // snapShotHandler compares against 6.
            num++;
            String Path = "http://" + ip + ":" + port + "/get_camera_params.cgi/?" + "user=" + "admin" + "&pwd=" + pwd;
            HttpURLConnection conn;
            try {
                URL url = new URL(Path);
                conn = (HttpURLConnection) url.openConnection();
                // A 2000 ms read timeout and a 10000 ms connect timeout bound each attempt before
                // it counts as a failure.
                conn.setReadTimeout(2000);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setConnectTimeout(10000);
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    String result = readData(inputStream, "ascii");
                    LogTools.saveLog("camera_add", "checkLine ： 请求返回的结果=" + result);
                    if (result.contains("Auth Failed")) {
                        LogTools.saveLog("camera_add", "checkLine ： 响应码为200但请求失败的情况");
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("did", did);
                        b.putString("ip", ip);
                        b.putInt("port", port);
                        b.putInt("type", 8);
                        b.putInt("num", 10);
                        msg.setData(b);
                        snapShotHandler.sendMessageDelayed(msg, 500);
                    } else {
                        LogTools.saveLog("camera_add", "checkLine ： 响应码为200但请求OK");
                        executorService.execute(new GetVersion(did, ip, port, caremaPwd));
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("did", did);
                        b.putString("ip", ip);
                        b.putInt("port", port);
                        b.putInt("type", 2);
                        b.putInt("num", 10);
                        msg.setData(b);
                        snapShotHandler.sendMessageDelayed(msg, 500);
                    }
                } else {
                    LogTools.saveLog("camera_add", "checkLine ： 响应码不为200");
                    // Picks up the camera's latest address and port from the LAN search, so the
                    // retry goes to wherever the device now answers.
                    for (Map<String, Object> map : LANCamera.localCameraIp) {
                        if (did.equals((String) map.get("cameraid"))) {
                            ip = (String) map.get("camera_addr");
                            port = (int) map.get("camera_port");
                        }
                    }
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putString("did", did);
                    b.putString("ip", ip);
                    b.putInt("port", port);
                    b.putInt("type", 0);
                    b.putInt("num", num);
                    msg.setData(b);
                    snapShotHandler.sendMessageDelayed(msg, 500);
                }
            } catch (Exception e) {
                LogTools.saveLog("camera_add", "checkLine ： Exception e=" + e);
                for (Map<String, Object> map : LANCamera.localCameraIp) {
                    if (did.equals((String) map.get("cameraid"))) {
                        ip = (String) map.get("camera_addr");
                        port = (int) map.get("camera_port");
                    }
                }
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("did", did);
                b.putString("ip", ip);
                b.putInt("port", port);
                b.putInt("type", 0);
                b.putInt("num", num);
                msg.setData(b);
                snapShotHandler.sendMessageDelayed(msg, 500);
            }
        }
    }

    // 获取版本号
    class GetVersion implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public GetVersion(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            // Fetches the status page and turns text such as var sys_ver="1.2"; into key/value
            // pairs. It strips newlines, 'var ', spaces and quotes, splits on ';', and cuts each
            // piece at its last '='. Only sys_ver is reported. A non-OK reply reports '-1'; any
            // exception, including a piece without '=', reports '-2'.
            try {
                String Path = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd="+pwd;
                URL url = new URL(Path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);

                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    String result = readData(inputStream, "ascii");
                    result = result.replaceAll("[\n\r]", "");
                    result = result.replace("var ", "");
                    result = result.replace(" ", "");
                    result = result.replace("\"", "");
                    // split drops trailing empty strings, so the final ';' adds no empty piece to
                    // parse.
                    String[] datas = result.split(";");
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (String data : datas) {
                        map.put(data.substring(0, data.lastIndexOf("=")).toString(), data.substring(data.lastIndexOf("=") + 1).toString());
                    }
                    if (map.get("sys_ver") != null) {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("did", did);
                        b.putString("ver", (String) map.get("sys_ver"));
                        msg.setData(b);
                        updateVerHandler.sendMessage(msg);
                    }
                } else {
                    LogTools.d(TAG,"GetVersion返回状态码不是200-----------");
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putString("did", did);
                    b.putString("ver", "-1");
                    msg.setData(b);
                    updateVerHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                LogTools.d(TAG,"崩溃了-----------757"+e.toString());
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("did", did);
                b.putString("ver", "-2");
                msg.setData(b);
                updateVerHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Downloads one snapshot with the default password and saves it as the id plus '.jpg'. It goes
     * to the app cache directory when isSd is true and to a temp folder on external storage
     * otherwise. Ids that are not plain file names are skipped, and failures are only printed.
     */
    class checkSnapshot implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkSnapshot(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                if (!isFileNameOnly(did + ".jpg")) {
                    return;
                }
                String Path = "http://"+ip+":"+port+"/snapshot.cgi?user=admin&pwd="+pwd;
                URL url = new URL(Path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    File dir;
                    if (isSd) {
                        dir = new File(getApplication().getCacheDir().getPath());
                    } else {
                        dir = new File(Environment.getExternalStorageDirectory(), "RCC Viewer/temp");
                    }

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File destFile = new File(dir, did + ".jpg");
                    final FileOutputStream out = new FileOutputStream(destFile);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*********************针对搜索失败摄像机，输入登录密码进入相应摄像机界面*********************/
    private List<Map<String, Object>> pwdItems = new ArrayList<Map<String, Object>>();
    private CaramaPwdDialog mCaramaPwdDialog;

    /**
     * Password prompt for a single candidate; showDialog records the position before showing.
     * Confirming repeats dealBindCameraStrong's steps with strDID, strIp and strPort, so those
     * must already name the camera at pos.
     */
    public class CaramaPwdDialog extends Dialog {
        private EditText pwdText;
        private Button ok_Buttoon;
        private int pos;

        public CaramaPwdDialog(Context context, int theme) {
            super(context, theme);
        }

        public void showDialog(int p) {
            pos = p;
            super.show();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.sonic_carema_pwd);

            pwdText = (EditText) findViewById(R.id.editWifiPwd);
            ok_Buttoon = (Button) findViewById(R.id.pwd_button);

            ok_Buttoon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The emptiness check uses the trimmed text, so a password made only of spaces
                    // is refused.
                    if (pwdText.getText().toString().trim().length() == 0) {
                        ToastUtils.showToast(mContext,getString(R.string.pwd_no_empty));
                    } else {
                        LogTools.d(TAG,"点击的摄像机uid："+strDID);
                        boolean is_same = updateCameraPwd(strDID, pwdText.getText().toString().trim());
                        if (!is_same) {
                            final Map<String, Object> map = new HashMap<String, Object>();
                            map.put("cameraid", strDID);
                            map.put("camera_pwd", pwdText.getText().toString().trim());
                            pwdItems.add(map);//集合中无此摄像机
                        }
                        LogTools.d(TAG,"执行checkPwd -- strDID："+strDID+",strIp:"+strIp+",strPort:"+strPort);
                        executorService.execute(new checkPwd(strDID,strIp,strPort,pwdText.getText().toString()));

                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("did", strDID);
                        b.putString("pwd", pwdText.getText().toString().trim());
                        b.putInt("pos", pos);
                        msg.setData(b);
                        msg.what = 0;
                        autoBindHandler.sendMessageDelayed(msg, 2000);

                        if (mCaramaPwdDialog != null) {
                            mCaramaPwdDialog.dismiss();
                        }
                    }
                }
            });
        }
    }



    /**
     * Returns '' when no password is stored for this id; dealBindCameraWeak then sends the default
     * instead.
     */
    private String getCameraPwd(String cameraid) {
        int b = pwdItems.size();
        for (int p = 0; p < b; p++) {
            Map<String, Object> item = pwdItems.get(p);
            if (cameraid.equals((String) item.get("cameraid"))) {
                return (String) item.get("camera_pwd");
            }
        }
        return "";
    }

    /**
     * Returns true when an entry for the id existed and was overwritten; callers add a new map
     * only on false.
     */
    private boolean updateCameraPwd(String cameraid, String pwd) {
        int size = pwdItems.size();
        for (int k = 0; k < size; k++) {
            Map<String, Object> item = pwdItems.get(k);
            if (cameraid.equals((String) item.get("cameraid"))) {
                item.remove("camera_pwd");
                item.put("camera_pwd", pwd);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks a custom password against the parameters page with HttpClient and stores the outcome
     * in backItems: type 8 when the body contains 'Auth Failed', otherwise type 2 followed by
     * GetVersion with this password. Non-200 replies and exceptions store nothing, so getType
     * stays at -1.
     */
    class checkPwd implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkPwd(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                HttpGet get = new HttpGet("http://"+ip+":"+port+"/get_camera_params.cgi/?"+"user="+"admin"+"&pwd="+pwd);
                //创建一个http客户端
                HttpClient client = new DefaultHttpClient();
                //客户端发送get请求
                HttpResponse response = client.execute(get);
                //请求和响应都成功了
                if(response.getStatusLine().getStatusCode() == 200) {
                    //获得响应并转为字符串
                    String strResult = EntityUtils.toString(response.getEntity());
                    if (strResult.contains("Auth Failed")) {
                        LogTools.d(TAG, "checkPwd----Auth Failed");
                        // ip and port fill the msg and msg_type parameters, which
                        // setPPPPMsgNotifyData ignores. Only param1 0 and param2 matter.
                        setPPPPMsgNotifyData(did, ip, port, 0, 8);

                    } else {
                        LogTools.d(TAG, "checkPwd----ok");
                        setPPPPMsgNotifyData(did, ip, port, 0, 2);
                        executorService.execute(new GetVersion(did, ip, port, pwd));
                    }
                }
            } catch (Exception e) {
                LogTools.d(TAG,"崩溃了---------990:"+e.toString());
            }

        }
    }



    /*
     * 删除摄像机的缓存图片
     * */
    class deletePic implements Runnable {
        private String did;

        private deletePic(String did) {
            this.did = did;
        }

        @Override
        public void run() {
            // Skips ids that are not plain file names, so an id with path parts cannot direct the
            // delete outside the temp folder.
            if (!isFileNameOnly(did + ".jpg")) {
                return;
            }
            File file = new File(ContentCommon.BASE_SDCARD_TEMP + did + ".jpg");
            if (file.exists()) {
                file.delete();
            }
        }
    }
    /****************************** Thread ******************************/

    /**
     * 轮训智能连接的线程
     */
    private class boThread extends Thread {
        private String mssid;
        private String mpwd;
        private int mip;
        private boolean isRun = false;

        private boThread(String ssid, String pwd, int ip, boolean run) {
            mssid = ssid;
            mpwd = pwd;
            mip = ip;
            isRun = run;
        }

        /**
         * interrupt also clears isRun because the loop in run never checks the thread's interrupt
         * flag and would otherwise keep sending.
         */
        @Override
        public void interrupt() {
            super.interrupt();
            isRun = false;
        }

        @Override
        public void run() {
            super.run();
            // Calls Cooee.send with the network name, password and IP back to back with no pause,
            // until interrupt clears isRun.
            while (isRun) {
                Cooee.send(mssid, mpwd, mip);
            }
        }
    }
}

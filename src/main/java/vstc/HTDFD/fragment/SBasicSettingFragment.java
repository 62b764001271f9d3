/*
 * Shows a camera's basic settings page: its name, UID, MAC, activation time and snapshot
 * background, plus rows that open other setting screens or change volume, brightness, low-power
 * and light mode in place. onCreateView runs initViews, initValues and initListener in that order,
 * and initListener needs the reboot dialog that initValues builds last. initValues binds
 * BridgeService, and once it connects this fragment receives status, low-power and device-plan
 * callbacks. Those callbacks post to updateStatusHandler or showHandler, which change the views.
 * planList holds the 21 light-plan slots, mirrors them into the list adapter, and is sent back
 * with Native_CGI.setDevicePlan after every edit; onDestroy unbinds the service.
 */
package vstc.HTDFD.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.BaseMenuFragment;
import vstc.HTDFD.able.ExitLoginCallBack;
import vstc.HTDFD.activity.CDeviceWeakPwdSettingActivity;
import vstc.HTDFD.activity.SCameraNameActivity;
import vstc.HTDFD.activity.SCameraSetPushVideoTiming;
import vstc.HTDFD.activity.SCameraSettingMainActivity;
import vstc.HTDFD.activity.SCryingSettingActivity;
import vstc.HTDFD.activity.SFirmWareUpgradeActivity;
import vstc.HTDFD.activity.SWifiSettingActivity;
import vstc.HTDFD.activity.devsetting.IPClistActivity;
import vstc.HTDFD.activity.devsetting.IpcCloseActivity;
import vstc.HTDFD.activity.devsetting.SEquipmentDescriptionActivity;
import vstc.HTDFD.adapter.PushVideoTimingAdapter;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.mk.widgts.MicoVolSelectView;
import vstc.HTDFD.mk.widgts.VolSelectView;
import vstc.HTDFD.net.WebData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.GetSnapshotImage;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.dao.CameraSettingStatusDao;

/**
 * 新版设置 基本设置界面
 */
public class SBasicSettingFragment extends BaseMenuFragment implements View.OnClickListener, CameraSettingStatusDao, BridgeService.LowPwerInterface, BridgeService.DevicePlanInterface {
    private static final String TAG = "SBasicSettingFragment";
    private String did;//设备id
    private String name;//设备名称
    /**
     * Device password, passed with did to every Native_CGI and NativeCaller request and forwarded
     * to the child setting screens.
     */
    private String pwd;
    /**
     * Connection status given by the host; 2 means online and 8, 9 or 10 mean a password failure,
     * as updateStatusHandler reads them. updateStatusHandler overwrites it with 2 when the device
     * comes online, and the password and upgrade rows read it before opening.
     */
    public int status;
    /**
     * Host activity; when the device comes online, its r2 to r5 controls are enabled from
     * updateStatusHandler.
     */
    private SCameraSettingMainActivity sCameraSettingMainActivity;

    public SBasicSettingFragment() {
    }

    /**
     * Stores the device identity and the host reference used throughout; the no-argument
     * constructor leaves all of these null.
     */
    public SBasicSettingFragment(String did, String name, String pwd, int status, SCameraSettingMainActivity sCameraSettingMainActivity) {
        this.did = did;
        this.name = name;
        this.pwd = pwd;
        this.status = status;
        this.sCameraSettingMainActivity = sCameraSettingMainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets mContext from the inflated view before the init calls, because initViews,
        // initValues and initListener all build adapters, intents and dialogs from it.
        View view = inflater.inflate(R.layout.camerasetting_viewpager_set, null);
        mContext = view.getContext();
        initViews(view);
        initValues();
        initListener();
        return view;
    }

    /**
     * 查看wifi功能 0:不是 1：是
     * 输入静音模式 0为z关闭 1为打开
     */
    private String haveWifi;
    private String haveMic;

    /**
     * Applies the cached capability flags: "0" hides the row, "1" shows it, and any other value,
     * including null, leaves the current visibility as it is.
     */
    private void updateView() {
        if ("0".equals(haveWifi)) {
            csvs_wifi_relative.setVisibility(View.GONE);
        } else if ("1".equals(haveWifi)) {
            csvs_wifi_relative.setVisibility(View.VISIBLE);
        }
        if ("0".equals(haveMic)) {
            csVolView.setVisibility(View.GONE);
        } else if ("1".equals(haveMic)) {
            csVolView.setVisibility(View.VISIBLE);
        }
    }

    private TextView csvs_gone_hint_tv;//离线状态 隐藏其他东西
    private ImageView csvs_bg_iv;//背景
    private ImageView csvs_bg_gone_iv;//背景 离线
    private ImageView csvs_right_arrow_iv;//昵称  跳转箭头
    private TextView csvs_cameraname_tv;//昵称
    private TextView csvs_uid_tv;
    private TextView csvs_mac_tv;
    private TextView csvs_activation_tv;//激活时间
    private LinearLayout csvs_itemwhole_linear;

    private RelativeLayout csvs_wifi_relative;//wifi设置

    private RelativeLayout csvs_pwd_relative;//设备密码
    private RelativeLayout csvs_upgrade_relative;//固件升级
    private View csvs_view1;
    private RelativeLayout csvs_alarm_relative;//报警设置
    private View csvs_view2;
    private RelativeLayout csvs_cry_relative;//哭声检测设置
    /**
     * Set in onServiceConnected and cleared by toggleSBind; onResume re-registers the low-power
     * listener only while it is non-null.
     */
    protected BridgeService bridgeService;
    /**
     * Starts false so that the first toggleSBind call binds; onDestroy sets it to true so the next
     * toggleSBind unbinds instead.
     */
    protected boolean isBindCService = false;
    private RelativeLayout csvs_reboot_relative;//设备重启
    private RelativeLayout csvs_explain_relative;//设备说明
    private LinearLayout csvs_delete_linear;//删除摄像头
    private LinearLayout csvs_lower_linear;//低功耗模式

    private VolSelectView volSelectView;//音量
    private View csVolView;
    private MicoVolSelectView hornAndMicoSelectView;//喇叭和扩音
    private DatabaseUtil dbUtil = null;
    /**
     * Push setting read from the database in initValues and sent unchanged in the rename
     * broadcast.
     */
    private String push2;
    /**
     * Decides whether the rename broadcast also carries "oldpwd"; nothing in this class changes it
     * from true.
     */
    private boolean isPwdSuessce = true;
    private ExitLoginDialog rebootDailog;
    /**
     * Name returned by the rename screen; when set, it takes priority over name for the label, the
     * next rename intent and onResume.
     */
    private String rCameraName;
    private String showDeviceEn = "";//设备说明英文
    private String showDeviceCn = "";//设备说明中文
    /**
     * Device-type text from the matching entry found by Dequipment, sent to the description screen
     * together with the two summaries.
     */
    private String showDt = "";
    private boolean showDevice = false;
    private ToggleButton mLowPowerTBtn;
    private LinearLayout csvs_c18s_layout;
    private TextView csvs_c18s_model_select_tv;
    /**
     * Shows the light-plan slots; each adapter row key is the 1-based slot number, so row key k
     * maps to planList index k - 1.
     */
    private ListView lightPlanListView;
    private RelativeLayout mLightPlanLayout;
    private PushVideoTimingAdapter lightPlanListViewAdapter = null;
    /**
     * Light-mode picker; a new instance is built on every tap of the light mode row, and its
     * listener dismisses this field's instance.
     */
    private AlamDialog mAlamDialog;
    private RelativeLayout o10_brightness_layout;
    private TextView o10_brightness_select_tv;
    /**
     * Last brightness reported by command 2110, used to seed the slider when the brightness row
     * opens.
     */
    private int brightLevel = 0;
    /**
     * Speaker and microphone levels, filled by the "outvolume" and "involume" callbacks or by the
     * user's own changes, and used to seed hornAndMicoSelectView before it is shown.
     */
    private int outvolume = 0;
    private int involume = 0;


    /**
     * Looks up the views, attaches click handlers and the slider callbacks, and for
     * light-and-siren firmware already asks the device for its light plan, and for some of it the
     * brightness; onServiceConnected repeats these requests once callbacks can arrive.
     */
    private void initViews(View view) {
        csvs_bg_iv = (ImageView) view.findViewById(R.id.csvs_bg_iv);
        csvs_bg_gone_iv = (ImageView) view.findViewById(R.id.csvs_bg_gone_iv);
        csvs_right_arrow_iv = (ImageView) view.findViewById(R.id.csvs_right_arrow_iv);
        csvs_cameraname_tv = (TextView) view.findViewById(R.id.csvs_cameraname_tv);
        csvs_uid_tv = (TextView) view.findViewById(R.id.csvs_uid_tv);
        csvs_mac_tv = (TextView) view.findViewById(R.id.csvs_mac_tv);
        csvs_activation_tv = (TextView) view.findViewById(R.id.csvs_activation_tv);
        csvs_gone_hint_tv = (TextView) view.findViewById(R.id.csvs_gone_hint_tv);
        csvs_itemwhole_linear = (LinearLayout) view.findViewById(R.id.csvs_itemwhole_linear);
        csvs_delete_linear = (LinearLayout) view.findViewById(R.id.csvs_delete_linear);
        csvs_wifi_relative = (RelativeLayout) view.findViewById(R.id.csvs_wifi_relative);
        csvs_pwd_relative = (RelativeLayout) view.findViewById(R.id.csvs_pwd_relative);
        csvs_upgrade_relative = (RelativeLayout) view.findViewById(R.id.csvs_upgrade_relative);
        csvs_view1 = view.findViewById(R.id.csvs_view1);
        csvs_alarm_relative = (RelativeLayout) view.findViewById(R.id.csvs_alarm_relative);
        csvs_view2 = view.findViewById(R.id.csvs_view2);
        csvs_cry_relative = (RelativeLayout) view.findViewById(R.id.csvs_cry_relative);
        csvs_reboot_relative = (RelativeLayout) view.findViewById(R.id.csvs_reboot_relative);
        csvs_explain_relative = (RelativeLayout) view.findViewById(R.id.csvs_explain_relative);
        mLowPowerTBtn = (ToggleButton) view.findViewById(R.id.tb_lowpower_switch);
        mLowPowerTBtn.setOnClickListener(this);
        csvs_c18s_layout = (LinearLayout) view.findViewById(R.id.csvs_c18s_layout);
        csvs_c18s_layout.setOnClickListener(this);
        o10_brightness_layout = (RelativeLayout) view.findViewById(R.id.o10_brightness_layout);
        o10_brightness_layout.setOnClickListener(this);
        csvs_c18s_model_select_tv = (TextView) view.findViewById(R.id.csvs_c18s_light_select_tv);
        o10_brightness_select_tv = (TextView) view.findViewById(R.id.o10_brightness_select_tv);
        view.findViewById(R.id.csvs_volume_relative).setOnClickListener(this);
        volSelectView = (VolSelectView) view.findViewById(R.id.mkvolselect);
        // One slider serves as both volume and brightness control; the callback picks the request
        // from the firmware check, not from the slider's current type.
        volSelectView.setVolSelectViewCallBack(new VolSelectView.VolSelectViewCallBack() {
            @Override
            public void setVol(int value) {
                // With firmware that SystemVer.supportOEMO9 accepts, the value is a brightness
                // level. It is also posted as showHandler case 5 so the label updates at once,
                // without waiting for the device to echo it back.
                if (SystemVer.supportOEMO9(getSystemVer(did))) {
                    Native_CGI.setBrightState(did, pwd, value);
                    Message msg = showHandler.obtainMessage();
                    msg.what = 5;
                    msg.obj = "" + value;
                    showHandler.sendMessage(msg);
                } else {
                    Native_CGI.setDB1VolState(did, pwd, "" + value);
                }
            }
        });
        // Starts in plain volume mode; the brightness row switches it to a lever bar with
        // rest2LeverBar before showing it.
        volSelectView.setIsLeverBar(false);
        csvs_lower_linear = (LinearLayout) view.findViewById(R.id.csvs_lowpower_layout);
        mLightPlanLayout = (RelativeLayout) view.findViewById(R.id.light_plan_list_layout);
        view.findViewById(R.id.light_model_setting).setOnClickListener(this);
        view.findViewById(R.id.light_list_push_add).setOnClickListener(this);
        lightPlanListView = (ListView) view.findViewById(R.id.light_plan_list);
        lightPlanListViewAdapter = new PushVideoTimingAdapter(mContext);
        lightPlanListView.setAdapter(lightPlanListViewAdapter);
        // Tapping a plan row opens the timing screen in edit mode (type 1), passing the row's slot
        // key and time value; the result comes back to onActivityResult under request 1002 with
        // result 2012 or 2013.
        lightPlanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each adapter entry is a map holding one slot-to-time pair, so the first entry's
                // key and value describe the row.
                Map<Integer, Integer> map = lightPlanListViewAdapter.movetiming.get(i);
                int value = map.entrySet().iterator().next().getValue();
                int key = map.entrySet().iterator().next().getKey();
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", value);
                intent.putExtra("key", key);
                startActivityForResult(intent, 1002);
            }
        });
        if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
            Native_CGI.getDevicePlan(did, pwd, 5);
            if (SystemVer.supportOEMO9(getSystemVer(did))) {
                Native_CGI.getBrightState(did, pwd);
            }
        }

        hornAndMicoSelectView = (MicoVolSelectView) view.findViewById(R.id.horn_and_mic);
        // Keeps the speaker and microphone levels in outvolume and involume, so reopening the
        // panel at csvs_vol_relative starts from what was last set.
        hornAndMicoSelectView.setSelectViewCallBack(new MicoVolSelectView.SelectViewCallBack() {
            @Override
            public void setHorn(int horn) {
                Native_CGI.setVol(did, pwd, 25, horn);
                outvolume = horn;
                LogTools.saveLog("set_debug", "Basic setting ：set vol outvolume=" + outvolume);
            }

            @Override
            public void setMico(int mico) {
                Native_CGI.setVol(did, pwd, 24, mico);
                involume = mico;
                LogTools.saveLog("set_debug", "Basic setting ：set vol involume=" + involume);
            }
        });
        csVolView = view.findViewById(R.id.csvs_vol_relative);
        csVolView.setOnClickListener(this);
        // Under a Japanese locale the delete label is replaced in code with a fixed Japanese
        // string rather than taken from resources.
        if (LanguageUtil.isJaLanguage()) {
            TextView view72 = (TextView) view.findViewById(R.id.tv_delete);
            view72.setText("カメラ削除");
        }
    }

    /**
     * 初始化变量值
     */
    @Override
    public void initValues() {
        // Fills the page from cached device data and picks the online or offline layout. It binds
        // the bridge service, formats or fetches the activation time, sets the optional rows and
        // starts the device-description lookup. It must run before initListener, which uses
        // rebootDailog.
        haveWifi = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_havewifi");
        haveMic = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_havemic");

        String model = MySharedPreferenceUtil.getModel(mContext, did);//设备说明
        // isBindCService is false here, so this call binds BridgeService; callbacks start after
        // onServiceConnected.
        toggleSBind();
        // The database is closed after reading push2; getCameraMac reopens it further down.
        dbUtil = new DatabaseUtil(mContext);
        dbUtil.open();
        push2 = dbUtil.fetchAllCamerasPush(did);
        dbUtil.close();
        // When privacy support is recorded for a device that passes supportC46s, the background is
        // cleared to solid black instead of the snapshot. Otherwise both branches show the saved
        // snapshot, or the default image if none is found.
        if (SystemVer.supportC46s(did, getSystemVer(did))) {//支持隐私设置
            if (MySharedPreferenceUtil.getPrivacySupport(mContext, did)) {
                csvs_bg_iv.setImageResource(0);//清除背景图片
                csvs_bg_iv.setBackgroundColor(Color.parseColor("#FF000000"));
            } else {
                // A snapshot drawable that exists but has a null bitmap leaves the background
                // unchanged, and the default image is not used either.
                Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
                if (drawable != null) {
                    Bitmap bp = ((BitmapDrawable) drawable).getBitmap();
                    if (bp != null) {
                        csvs_bg_iv.setImageBitmap(bp);
                    }
                } else {
                    csvs_bg_iv.setBackgroundResource(R.drawable.snapshot_default_shared);
                }
            }
        } else {
            Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
            if (drawable != null) {
                Bitmap bp = ((BitmapDrawable) drawable).getBitmap();
                if (bp != null) {
                    csvs_bg_iv.setImageBitmap(bp);
                }
            } else {
                csvs_bg_iv.setBackgroundResource(R.drawable.snapshot_default_shared);
            }
        }

        // Offline layout is chosen unless either the host status or the live strStatus is 2.
        // strStatus starts at -1, so on the first pass only the host status decides; after an
        // online message both are 2.
        csvs_cameraname_tv.setText(name);
        if (status != 2 && strStatus != 2) {
            // Password-failure codes 8, 9 and 10 show the wrong-password hint; any other
            // non-online status shows the offline hint and also hides the low-power row.
            if (status == 8 || status == 9 || status == 10) {//密码验证失败
                csvs_bg_gone_iv.setVisibility(View.VISIBLE);
                csvs_gone_hint_tv.setVisibility(View.VISIBLE);
                csvs_gone_hint_tv.setText(R.string.settting_device_wrongpwd);
                csvs_itemwhole_linear.setVisibility(View.GONE);
                csvs_reboot_relative.setVisibility(View.GONE);
            } else {
                csvs_bg_gone_iv.setVisibility(View.VISIBLE);
                csvs_gone_hint_tv.setVisibility(View.VISIBLE);
                csvs_gone_hint_tv.setText(R.string.cameraset_camera_offline);
                csvs_itemwhole_linear.setVisibility(View.GONE);
                csvs_reboot_relative.setVisibility(View.GONE);
                if (SystemVer.supportLowPower(getSystemVer(did))) {
                    csvs_lower_linear.setVisibility(View.GONE);
                }
            }

        } else {
            csvs_bg_gone_iv.setVisibility(View.GONE);
            csvs_gone_hint_tv.setVisibility(View.GONE);
            csvs_itemwhole_linear.setVisibility(View.VISIBLE);
            csvs_reboot_relative.setVisibility(View.VISIBLE);
            // Online: shows the volume row per capability, then the low-power, light-mode and
            // brightness rows for firmware that supports them. updateStatusHandler case 2 does the
            // same when the device comes online later.
            updateVolView();
            if (SystemVer.supportLowPower(getSystemVer(did))) {
                csvs_lower_linear.setVisibility(View.VISIBLE);
            }
            if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                csvs_c18s_layout.setVisibility(View.VISIBLE);
                if (SystemVer.supportOEMO9(getSystemVer(did))) {
                    o10_brightness_layout.setVisibility(View.VISIBLE);
                }
            }
        }

        csvs_uid_tv.setText(did);
        csvs_mac_tv.setText(getCameraMac(did));

        // Cached value is either epoch milliseconds, possibly with a trailing ".0", a formatted
        // date string, or "-1" when the time is unknown.
        String time = MySharedPreferenceUtil.getActivationTime(mContext, did);
        LogTools.saveLog("set_debug", "basic setting ：time=" + time);
        // replace removes every ".0", so "1500000000000.0" becomes "1500000000000" before it is
        // parsed.
        if (time.endsWith(".0")) {
            time = time.replace(".0", "");
        }
        // Text containing "-" counts as already formatted, such as the "yyyy-MM-dd HH:mm:ss"
        // string saved by the server branch below, so it is shown as it is and not parsed again.
        if (!time.equals("-1") && !time.contains("-")) {
            Calendar calendar = Calendar.getInstance(); //获得一个日历
            Date date = new Date();//实例一个时间对象
            date.setTime(Long.parseLong(time));//设置时间（毫秒）
            calendar.setTime(date);//为日历对象填充时间
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
        }
        LogTools.saveLog("set_debug", "basic setting ： change time=" + time);
        // With no cached time the label shows a blank placeholder and the time is requested from
        // the server with the login auth key, did and user id. A successful reply fills the label
        // through showHandler case 6.
        if (time.equals("-1")) {
            try {
                JSONObject object = new JSONObject();
                object.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                object.put("did", did);
                object.put("userid", MySharedPreferenceUtil.getString(mContext, "userid", ""));
                String rParams = object.toString();
                LogTools.saveLog("set_debug", "basic setting ： get time did=" + did);
                OkHttpHelper.getInstance().post("https://api.vendor.example/device/v2/public", rParams, new BaseCallback() {
                    @Override
                    public void onResponse(int status, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A non-200 status or a reply without activation_time leaves the blank
                            // label and caches nothing; onFailure does nothing either.
                            if (status == 200) {
                                if (jsonObject.has("activation_time")) {
                                    String time = jsonObject.optString("activation_time");
                                    // Only values starting with "14" to "17" are treated as epoch
                                    // milliseconds and formatted. Any other text is stored and
                                    // shown as it is.
                                    if (time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")) {
                                        Date date = new Date(Long.parseLong(time));
                                        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                                    }
                                    // The formatted text is cached, so later visits take the
                                    // contains("-") path above and skip the request.
                                    MySharedPreferenceUtil.saveActivationTime(getContext(), did, time);
                                    // The label is set through showHandler so that handleMessage
                                    // changes it and skips it once the fragment is no longer
                                    // added.
                                    Message message = showHandler.obtainMessage();
                                    message.obj = time;
                                    message.what = 6;
                                    message.sendToTarget();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            csvs_activation_tv.setText(" ");
        } else {
            csvs_activation_tv.setText(time);
        }

        // Alarm row appears only when alarm support is "1" and LanguageUtil.isZhLunarSetting
        // holds; the divider above it follows its final visibility.
        if (MySharedPreferenceUtil.getAlarmSupport(mContext, did).equals("1")
                && LanguageUtil.isZhLunarSetting()) {
            csvs_alarm_relative.setVisibility(View.VISIBLE);
        }
        if (csvs_alarm_relative.getVisibility() == View.VISIBLE) {
            csvs_view1.setVisibility(View.VISIBLE);
        } else {
            csvs_view1.setVisibility(View.GONE);
        }
        // Cry-detection row is shown for baby or MP3 models, and its divider follows the row's
        // visibility in the same way.
        if (SystemVer.isBaByVer(did, getSystemVer(did)) || SystemVer.isMP3Ver(did, getSystemVer(did))) {//是mp3机型 或者宝宝机
            csvs_cry_relative.setVisibility(View.VISIBLE);
        }
        if (csvs_cry_relative.getVisibility() == View.VISIBLE) {
            csvs_view2.setVisibility(View.VISIBLE);
        } else {
            csvs_view2.setVisibility(View.GONE);
        }
        // With a known model and a Lunar or English language setting, Dequipment searches the
        // special-device list off the main thread. Without a model the description row is hidden;
        // with a model but another language, it keeps its layout visibility.
        if (model != null && !model.equals("") && !model.equals("null")) {
            if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
                Thread thread = new Thread(new Dequipment());
                thread.start();
            }
        } else {
            csvs_explain_relative.setVisibility(View.GONE);
        }
        // Built last because initListener, called right after, attaches the reboot callback to it.
        rebootDailog = new ExitLoginDialog(mContext);
    }

    /**
     * Runs on a worker thread, so it only writes fields and posts message 1; showHandler decides
     * whether the description row appears.
     */
    class Dequipment implements Runnable {
        public void run() {
            // WebData.specialDevices returns JSON array text; a null or empty result skips the
            // search and leaves showDevice false.
            String url = WebData.specialDevices();
            String DT_scan = "";
            String Summary_en = "";
            String Summary_cn = "";
            String DT = "";
            String model = MySharedPreferenceUtil.getModel(mContext, did);
            if (url != null && !url.equals("")) {
                showDevice = true;
                try {
                    JSONArray localJsonArray1 = new JSONArray(url);
                    // Walks the whole array; if several entries match the model, the last one's
                    // summaries and DT win. A missing key throws JSONException and ends the loop
                    // early.
                    for (int i = 0; i < localJsonArray1.length(); i++) {
                        JSONObject localJsonObject = localJsonArray1.getJSONObject(i);
                        DT = localJsonObject.getString("DT");
                        DT_scan = localJsonObject.getString("DT_scan");
                        Summary_en = localJsonObject.getString("Summary_en");
                        Summary_cn = localJsonObject.getString("Summary_cn");
                        // Match test is exact string equality between the entry's DT_scan and the
                        // model stored for this did.
                        if (DT_scan.equals(model)) {//型号代码与本设备型号相同
                            showDeviceEn = Summary_en;
                            showDeviceCn = Summary_cn;
                            showDt = DT;
                            Message msg = showHandler.obtainMessage();
                            msg.what = 1;
                            msg.sendToTarget();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initListener() {
        csvs_right_arrow_iv.setOnClickListener(this);
        csvs_wifi_relative.setOnClickListener(this);
        csvs_pwd_relative.setOnClickListener(this);
        csvs_upgrade_relative.setOnClickListener(this);
        csvs_alarm_relative.setOnClickListener(this);
        csvs_cry_relative.setOnClickListener(this);
        csvs_delete_linear.setOnClickListener(this);
        csvs_reboot_relative.setOnClickListener(this);
        csvs_explain_relative.setOnClickListener(this);
        // Reboot confirmation: only callback type 2 sends the reboot, then sets result 1010 on the
        // host and closes it.
        rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int msgWhat) {
                if (type == 2) {
                    NativeCaller.PPPPRebootDevice(did);
                    ((Activity) mContext).setResult(1010);
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    /**
     * Re-registers this fragment as the static low-power listener, since another screen may have
     * replaced it, and restores a name changed while this screen was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bridgeService != null) {
            BridgeService.mLowPwerInterface = this;
        }
        if (rCameraName != null) {
            csvs_cameraname_tv.setText(rCameraName);
        }
    }

    /**
     * 销毁UI
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forces the unbind branch of toggleSBind, which clears the status and low-power listeners
        // and unbinds the connection.
        isBindCService = true;
        toggleSBind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csvs_right_arrow_iv://修改昵称
                Intent nameintent = new Intent(mContext, SCameraNameActivity.class);
                // Opens the rename screen with the latest name, so a second rename starts from the
                // first result rather than the original name.
                if (rCameraName != null && !rCameraName.equals("")) {
                    nameintent.putExtra("camera_name", rCameraName);
                } else {
                    nameintent.putExtra("camera_name", name);
                }
                nameintent.putExtra("cameraid", did);
                nameintent.putExtra("camera_pwd", pwd);
                startActivityForResult(nameintent, 2022);
                break;
            case R.id.tb_lowpower_switch://低功耗开关
                // Sends the toggle's new checked state; the displayed state is later corrected by
                // command 2106 sub-command 1 through showHandler case 2.
                Native_CGI.setLowPowerState(did, pwd, mLowPowerTBtn.isChecked());
                break;
            case R.id.csvs_wifi_relative://wifi设置
                Intent wifiintent = new Intent(mContext, SWifiSettingActivity.class);
                wifiintent.putExtra("cameraid", did);
                wifiintent.putExtra("camera_pwd", pwd);
                startActivity(wifiintent);
                break;
            case R.id.csvs_pwd_relative://设备密码
                // Password and firmware screens open only when status is 2; otherwise a prompt is
                // shown. Both use request 1010, whose result makes this screen close the host.
                if (status == 2) {
                    Intent pwdintent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                    pwdintent.putExtra("camera_pwd", pwd);
                    pwdintent.putExtra("cameraid", did);
                    pwdintent.putExtra("camera_name", name);
                    pwdintent.putExtra("pppp_status", status);
                    startActivityForResult(pwdintent, 1010);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.main_setting_prompt), 1000).show();
                }
                break;
            case R.id.csvs_upgrade_relative://固件升级
                if (status == 2) {
                    Intent upgradeintent = new Intent(mContext, SFirmWareUpgradeActivity.class);
                    upgradeintent.putExtra("cameraid", did);
                    startActivityForResult(upgradeintent, 1010);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.main_setting_prompt), 1000).show();
                }
                break;
            case R.id.csvs_volume_relative://音量设置

                // Shows the shared slider in whatever mode it was last left in, including
                // brightness mode if the brightness row was used before.
                volSelectView.setVisibility(View.VISIBLE);
                break;
            case R.id.csvs_vol_relative://音量设置
                LogTools.saveLog("set_debug", "Basic setting ：init vol involume=" + involume + ", outvolume=" + outvolume);
                // Seeds the panel with the cached levels before showing it; both are 0 until the
                // device reports them or the user sets them.
                hornAndMicoSelectView.setProgress(involume, outvolume);
                hornAndMicoSelectView.setVisibility(View.VISIBLE);
                break;
            case R.id.csvs_alarm_relative://报警设置
                LogTools.d("api", "alarm_center_id:" + MySharedPreferenceUtil.getAlarmStatue(mContext, did));
                // A stored alarm status of -1 opens the IPC list screen; any other value opens the
                // close screen.
                if (MySharedPreferenceUtil.getAlarmStatue(mContext, did) == -1) {
                    Intent alamintent = new Intent(mContext, IPClistActivity.class);
                    alamintent.putExtra("camera_name", name);
                    alamintent.putExtra("cameraid", did);
                    alamintent.putExtra("camera_pwd", pwd);
                    startActivity(alamintent);
                } else {
                    Intent alamintent = new Intent(mContext, IpcCloseActivity.class);
                    alamintent.putExtra("camera_name", name);
                    alamintent.putExtra("cameraid", did);
                    alamintent.putExtra("camera_pwd", pwd);
                    startActivity(alamintent);
                }
                break;
            case R.id.csvs_cry_relative://哭声监测设置
                Intent cryintent = new Intent(mContext, SCryingSettingActivity.class);
                cryintent.putExtra("cameraid", did);
                cryintent.putExtra("camera_pwd", pwd);
                startActivity(cryintent);
                break;
            case R.id.csvs_delete_linear://删除摄像头
                String alert = this.getResources().getString(R.string.del_alert);
                // Delete asks for confirmation; OK hands deletion to the host activity through
                // setDeleteResult and closes it, while Cancel only dismisses.
                new AlertDialog.Builder(mContext).setMessage(alert)
                        .setPositiveButton(this.getResources().getString(R.string.str_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Result 20 with the camera's DID asks the home screen to
                                        // delete the camera; the settings screen deletes it on the cloud.
                                        ((SCameraSettingMainActivity) getActivity()).setDeleteResult();
                                        getActivity().finish();
                                    }
                                }).
                        setNegativeButton(this.getResources().getString(R.string.str_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                }).
                        show();
                break;
            case R.id.csvs_reboot_relative://设备重启
                // showDialog(4) opens the reboot confirmation, and its result reaches the callback
                // set in initListener.
                rebootDailog.showDialog(4);
                break;
            case R.id.csvs_explain_relative:
                Intent intentQixi = new Intent(mContext, SEquipmentDescriptionActivity.class);
                intentQixi.putExtra("cameraid", did);
                intentQixi.putExtra("summary_en", showDeviceEn);
                intentQixi.putExtra("summary_cn", showDeviceCn);
                intentQixi.putExtra("showDt", showDt);
                startActivity(intentQixi);
                break;
            case R.id.light_model_setting://灯光模式
                // Opens the three-way light-mode picker at the bottom of the window; the choice is
                // handled by AlamDialog.AlamOnclickListener.
                mAlamDialog = new AlamDialog(mContext, R.style.ResultErrDialog);
                mAlamDialog.getWindow().getAttributes();
                mAlamDialog.getWindow().setGravity(Gravity.BOTTOM);
                mAlamDialog.show();
                break;
            case R.id.light_list_push_add://灯光自定义列表
                // A full plan (21 adapter rows, one per planList slot) ignores further adds;
                // otherwise the timing screen opens in add mode (type 0).
                if (lightPlanListViewAdapter.getCount() >= 21) {
                    return;
                }
                Intent addtime = new Intent(mContext, SCameraSetPushVideoTiming.class);
                addtime.putExtra("type", 0);
                startActivityForResult(addtime, 1002);
                break;
            case R.id.o10_brightness_layout://o10亮度
                // Reuses the volume slider for brightness: BRIGHT type, lever bar set with
                // rest2LeverBar(true, 10), progress seeded from brightLevel.
                volSelectView.setViewType(VolSelectView.SeekType.BRIGHT);
                volSelectView.rest2LeverBar(true, 10);
                volSelectView.setProgress(brightLevel);
                volSelectView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTools.e("onActivityResult:" + resultCode);
        // Result 1004 is taken as a rename whatever the request code. The label is updated and a
        // camera-info broadcast with option 2 carries the new name, did, password and push setting
        // to other receivers.
        if (resultCode == 1004) {//修改昵称
            String camera_name = data.getStringExtra("camera_name");
            rCameraName = camera_name;
            csvs_cameraname_tv.setText(camera_name);

            Intent updataintent = new Intent("object.ipcam.client.camerainforeceiver");
            updataintent.putExtra("camera_name", camera_name);
            updataintent.putExtra("cameraid", did);
            updataintent.putExtra("camera_user", "admin");
            updataintent.putExtra("camera_pwd", pwd);
            updataintent.putExtra("camera_old_id", did);
            updataintent.putExtra("camera_option", 2);
            updataintent.putExtra("camera_push2", push2);
            updataintent.putExtra("isPwdSuessce", isPwdSuessce);
            updataintent.putExtra("modify_device_type", 1);
            if (isPwdSuessce) {
                updataintent.putExtra("oldpwd", pwd);
            }
            getActivity().sendBroadcast(updataintent);
        }
        // For request 1010 (password or firmware screen), result 1010 or 1012 is copied to the
        // host, and the host is closed for any result, including a cancel.
        if (requestCode == 1010) {
            if (resultCode == 1010) {
                ((Activity) mContext).setResult(1010);
            } else if (resultCode == 1012) {
                ((Activity) mContext).setResult(1012);
            }
            ((Activity) mContext).finish();
        }
        // Request 1002 results come from the timing screen: 2011 adds a slot, 2012 edits one, 2013
        // clears one, and each change is sent to the device as the full 21-slot list with flag 1.
        if (requestCode == 1002) {
            if (resultCode == 2011) {
                int time = data.getIntExtra("jnitime", 1);
                // Fills the first empty slot (0, or not yet filled). If no slot is empty, index
                // stays 0 and slot 0 receives the new time. The add button stops at 21 entries
                // before this screen opens.
                int index = 0;
                for (int i = 0; i < planList.size(); i++) {
                    if (planList.get(i) == null || planList.get(i) == 0) {
                        index = i;
                        break;
                    }
                }
                planList.set(index, time);

                // Adapter keys are 1-based, so filling planList index 2 adds row key 3.
                lightPlanListViewAdapter.addPlan(index + 1, time);
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }
            if (resultCode == 2012) {
                int time = data.getIntExtra("jnitime", 1);
                // Edit and delete get the adapter key back in "key"; a missing key (-1) returns
                // before anything changes or the adapter is refreshed.
                int index = data.getIntExtra("key", -1);
                if (index == -1) {
                    return;
                }
                // Key 3 updates planList index 2, then the row is replaced by removing and
                // re-adding it with the new time.
                planList.set(index - 1, time);
                lightPlanListViewAdapter.removePlan(index);
                lightPlanListViewAdapter.addPlan(index, time);
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }
            if (resultCode == 2013) {
                int index = data.getIntExtra("key", -1);
                if (index == -1) {
                    return;
                }
                // Deleting stores 0, which the fill loop and the device-plan callback treat as an
                // empty slot.
                planList.set(index - 1, (int) 0);
                lightPlanListViewAdapter.removePlan(index);
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }
            // Refreshes the list once for whichever of 2011, 2012 or 2013 changed the adapter.
            lightPlanListViewAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the MAC stored for the camera; if several rows match, the last one wins, and with none
     * it returns an empty string.
     */
    private String getCameraMac(String rid) {
        dbUtil.open();
        Cursor rcursor = dbUtil.getCameraMac(rid);
        String rmac = "";
        while (rcursor.moveToNext()) {
            rmac = rcursor.getString(rcursor.getColumnIndex("cameramac"));
        }
        rcursor.close();

        LogTools.LogWe("getmac:" + rmac);

        return rmac;

    }

    private String getSystemVer(String did) {
        // Firmware version cached per device id in the "system_firm" preferences; "0" when
        // unknown, which feeds every SystemVer capability check in this class.
        return mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
    }

    private int strStatus = -1;//相机实时状态，2为在线

    /**
     * 开启bindService，绑定服务，开启服务
     */
    protected ServiceConnection cameraAIDL = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once bound, registers this fragment for connection-status, low-power and device-plan
            // callbacks, then requests low-power state, volume and, for supporting firmware, light
            // plan and brightness, so that the answers have a listener.
            bridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            bridgeService.setCameraSettingStatusDao(SBasicSettingFragment.this);
            BridgeService.mLowPwerInterface = SBasicSettingFragment.this;
            BridgeService.setDevicePlanInterface(SBasicSettingFragment.this);
            Native_CGI.getLowPowerState(did, pwd);
            Native_CGI.getDB1VolState(did, pwd);
            if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                Native_CGI.getDevicePlan(did, pwd, 5);
                if (SystemVer.supportOEMO9(getSystemVer(did))) {
                    Native_CGI.getBrightState(did, pwd);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 打开 和关闭Bind组件
     */
    private void toggleSBind() {
        // Binds when isBindCService is false, and otherwise clears the listeners and unbinds.
        // Exceptions from either path are caught and ignored.
        try {
            if (isBindCService) {
                bridgeService.setCameraSettingStatusDao(null);
                BridgeService.mLowPwerInterface = null;
                mContext.unbindService(cameraAIDL);
                isBindCService = false;
                bridgeService = null;

            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, BridgeService.class);
                mContext.bindService(intent, cameraAIDL, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
        }
    }


    private Handler updateStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the connection status forwarded by setPPPPMsgNotifyData.
            switch (msg.arg1) {// 2：在线 8、9、10：密码验证失败
                case 2:
                    // Setting both status fields lets the password and upgrade rows work and keeps
                    // a later initValues on the online layout.
                    strStatus = 2;
                    status = 2;
                    MySharedPreferenceUtil.getModel(mContext, did);
                    csvs_bg_gone_iv.setVisibility(View.GONE);
                    csvs_gone_hint_tv.setVisibility(View.GONE);
                    csvs_itemwhole_linear.setVisibility(View.VISIBLE);
                    csvs_reboot_relative.setVisibility(View.VISIBLE);
                    updateVolView();

                    if (SystemVer.supportLowPower(getSystemVer(did))) {
                        csvs_lower_linear.setVisibility(View.VISIBLE);
                    }
                    if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                        csvs_c18s_layout.setVisibility(View.VISIBLE);
                        if (SystemVer.supportOEMO9(getSystemVer(did))) {
                            o10_brightness_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    // Enables the host's r2 to r5 controls once the device is reachable.
                    sCameraSettingMainActivity.r2.setEnabled(true);
                    sCameraSettingMainActivity.r3.setEnabled(true);
                    sCameraSettingMainActivity.r4.setEnabled(true);
                    sCameraSettingMainActivity.r5.setEnabled(true);
                    // With an update listener set, low-power state and volume are requested again
                    // and the listener is told to refresh.
                    if (mSBasicSettingFragmentCallBackUpdate != null) {
                        Native_CGI.getLowPowerState(did, pwd);
                        Native_CGI.getDB1VolState(did, pwd);
                        mSBasicSettingFragmentCallBackUpdate.updateSBasicSettingFragmentView();
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    // Password failure hides everything except the wrong-password hint, the same
                    // layout initValues uses for 8, 9 and 10.
                    csvs_bg_gone_iv.setVisibility(View.VISIBLE);
                    csvs_gone_hint_tv.setVisibility(View.VISIBLE);
                    csvs_gone_hint_tv.setText(R.string.settting_device_wrongpwd);
                    csvs_itemwhole_linear.setVisibility(View.GONE);
                    csvs_reboot_relative.setVisibility(View.GONE);
                    csvs_lower_linear.setVisibility(View.GONE);
                    if (SystemVer.supportLowPower(getSystemVer(did))) {
                        csvs_lower_linear.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    };

    @Override
    public void setPPPPMsgNotifyData(String did, int MsgType, int param) {
        // Other devices' events are ignored; message type 0 carries the connection status in
        // param, handed to updateStatusHandler so the views change inside handleMessage.
        if (did.equals(this.did)) {
            if (MsgType == 0) {
                Message msg = new Message();
                msg.arg1 = param;
                updateStatusHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 更新音量设置项的显示
     */
    private void updateVolView() {
        // A missing or "-1" microphone flag means the capability is unknown. The row is shown,
        // then hidden for low-power, light-and-siren, doorbell, T, 54 or echo-cancelling devices.
        // With a known flag, updateView decides instead.
        if (haveMic == null || haveMic.equals("-1")) {
            csVolView.setVisibility(View.VISIBLE);
            if (SystemVer.supportLowPower(getSystemVer(did))) {
                LogTools.saveLog("set_debug", "camera is lowPower");
                csVolView.setVisibility(View.GONE);
            } else if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                LogTools.saveLog("set_debug", "camera is c18s");
                csVolView.setVisibility(View.GONE);
            } else if (SystemVer.isDoorBellVer(did, getSystemVer(did))) {
                LogTools.saveLog("set_debug", "camera is c95");
                csVolView.setVisibility(View.GONE);
            } else if (SystemVer.getIsTCamera(did, getSystemVer(did))) {
                LogTools.saveLog("set_debug", "camera is T");
                csVolView.setVisibility(View.GONE);
            } else if (SystemVer.support54(did, getSystemVer(did))) {
                LogTools.saveLog("set_debug", "camera is T");
                csVolView.setVisibility(View.GONE);
            }

            if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_echocancel_lationVer")
                    .equals("1")) {
                LogTools.saveLog("set_debug", "camera 支持双向对讲");
                csVolView.setVisibility(View.GONE);
            }
        } else {
            updateView();
        }
    }

    /**
     * Routes device replies by command: 2106 sub 1 is the low-power switch, 2106 sub 5 the volume,
     * 2110 sub 1 the brightness, and "involume" and "outvolume" the microphone and speaker levels.
     * View updates go through showHandler.
     */
    @Override
    public void LowPwerCallBack(String did, String cmd, String subCmd, String param) {
        LogTools.d("LowPwerCallBack ", "content" + param);
        //低功耗
        if (cmd.equals("2106")) {
            //低功耗开关
            if (subCmd.equals("1")) {
                Message msg = showHandler.obtainMessage();
                msg.what = 2;
                // Any param other than "0" counts as on.
                msg.obj = param.equals("0") ? false : true;
                showHandler.sendMessage(msg);
            } else if (subCmd.equals("5")) {// 获取音量
                Message msg = showHandler.obtainMessage();
                msg.what = 3;
                msg.obj = param;
                showHandler.sendMessage(msg);
            }
        } else if (cmd.equals("2110")) {// 亮度
            if (subCmd.equals("1")) {
                // Cached before posting so the brightness row can seed the slider later;
                // Integer.valueOf throws on non-numeric text.
                brightLevel = Integer.valueOf(param);
                Message msg = showHandler.obtainMessage();
                msg.what = 5;
                msg.obj = param;
                showHandler.sendMessage(msg);
            }
        } else if (cmd.equals("involume")) {
            // Only cached, with no view update; the values are shown the next time the panel
            // opens.
            involume = Integer.valueOf(param);
            LogTools.saveLog("set_debug", "Basic setting ：get vol involume=" + involume);
        } else if (cmd.equals("outvolume")) {
            outvolume = Integer.valueOf(param);
            LogTools.saveLog("set_debug", "Basic setting ：get vol outvolume=" + outvolume);
        }


    }

    /**
     * Only testType "5" is handled. value0 to value20 fill the 21 slots, and value21 is the plan's
     * enable state: "0" selects the first light mode, otherwise the mode depends on whether any
     * slot is set.
     */
    @Override
    public void DevicePlanInterfaceCallback(String did, String type, String testType,
                                            String value0,
                                            String value1,
                                            String value2,
                                            String value3,
                                            String value4,
                                            String value5,
                                            String value6,
                                            String value7,
                                            String value8,
                                            String value9,
                                            String value10,
                                            String value11,
                                            String value12,
                                            String value13,
                                            String value14,
                                            String value15,
                                            String value16,
                                            String value17,
                                            String value18,
                                            String value19,
                                            String value20,
                                            String value21) {
        if (testType.equals("5")) {
            planList.set(0, Integer.valueOf(value0));
            planList.set(1, Integer.valueOf(value1));
            planList.set(2, Integer.valueOf(value2));
            planList.set(3, Integer.valueOf(value3));
            planList.set(4, Integer.valueOf(value4));
            planList.set(5, Integer.valueOf(value5));
            planList.set(6, Integer.valueOf(value6));
            planList.set(7, Integer.valueOf(value7));
            planList.set(8, Integer.valueOf(value8));
            planList.set(9, Integer.valueOf(value9));
            planList.set(10, Integer.valueOf(value10));
            planList.set(11, Integer.valueOf(value11));
            planList.set(12, Integer.valueOf(value12));
            planList.set(13, Integer.valueOf(value13));
            planList.set(14, Integer.valueOf(value14));
            planList.set(15, Integer.valueOf(value15));
            planList.set(16, Integer.valueOf(value16));
            planList.set(17, Integer.valueOf(value17));
            planList.set(18, Integer.valueOf(value18));
            planList.set(19, Integer.valueOf(value19));
            planList.set(20, Integer.valueOf(value20));
            int index = 0;
            for (int i = 0; i < planList.size(); i++) {
                // Device value -1 is stored as 0, so empty slots look the same whether reported or
                // cleared locally.
                if (planList.get(i) == -1) {
                    planList.set(i, 0);
                }
                // Non-empty slot i is written to adapter row i + 1, removing any old row first so
                // that repeated callbacks do not duplicate rows; index records that at least one
                // slot is set.
                if (planList.get(i) != 0) {
                    lightPlanListViewAdapter.removePlan(i + 1);
                    lightPlanListViewAdapter.addPlan(i + 1, planList.get(i));
                    index = 1;
                }
            }
            if (value21.equals("0")) {
                Message msg = showHandler.obtainMessage();
                msg.what = 4;
                msg.obj = "0";
                showHandler.sendMessage(msg);
            } else {
                Message msg = showHandler.obtainMessage();
                msg.what = 4;
                // Example: value21 "1" with only value3 = 480 gives row 4, index 1 and mode "2",
                // showing the list; value21 "1" with all zeros gives mode "1".
                msg.obj = index != 0 ? "2" : "1";
                showHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles view updates posted from callbacks, worker threads and the network reply; messages
     * that arrive after the fragment is detached are dropped by the isAdded check.
     */
    private Handler showHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded()) {
                switch (msg.what) {
                    case 1:
                        // The explanation row appears if the current language's summary is
                        // non-empty; otherwise it keeps its current visibility.
                        if (LanguageUtil.isLunarSetting() && !showDeviceCn.equals("") && showDeviceCn != null) {
                            csvs_explain_relative.setVisibility(View.VISIBLE);
                        }
                        if (LanguageUtil.isEnLanguage() && !showDeviceEn.equals("") && showDeviceEn != null) {

                            csvs_explain_relative.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        boolean isOpen = (boolean) msg.obj;
                        mLowPowerTBtn.setChecked(isOpen);
                        break;
                    case 3:
                        // Reported volume above 0 is scaled by 3 for the slider, so 5 shows as 15;
                        // 0 or negative values are used as they are.
                        int vol = Integer.valueOf("" + msg.obj);
                        if (vol > 0) {
                            volSelectView.setProgress(vol * 3);
                        } else {
                            volSelectView.setProgress(vol);
                        }
                        break;
                    case 4:
                        // Light-mode code: "0" and "1" show the first two mode labels and hide the
                        // plan list, any other value shows the third label and the list.
                        if (msg.obj.equals("0")) {
                            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_01));
                            mLightPlanLayout.setVisibility(View.GONE);
                        } else if (msg.obj.equals("1")) {
                            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_02));
                            mLightPlanLayout.setVisibility(View.GONE);
                        } else {
                            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_03));
                            mLightPlanLayout.setVisibility(View.VISIBLE);
                            lightPlanListViewAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 5:
                        // Brightness "0" shows the off label; other levels show the number.
                        if (msg.obj.equals("0")) {
                            o10_brightness_select_tv.setText(R.string.sensor_close);
                        } else {
                            o10_brightness_select_tv.setText(msg.obj + "");
                        }
                        break;
                    case 6:
                        csvs_activation_tv.setText((String) msg.obj);
                        break;
                }
            }
        }
    };
    /**
     * Fixed-size list of 21 slots backed by an array: set works, add and remove throw. Slots are
     * null until the device-plan callback fills them, and 0 means empty.
     */
    private List<Integer> planList = Arrays.asList(new Integer[21]);

    /**
     * Lets the host refresh its own views when this fragment sees the device come online.
     */
    public interface SBasicSettingFragmentCallBackUpdate {
        void updateSBasicSettingFragmentView();
    }


    SBasicSettingFragmentCallBackUpdate mSBasicSettingFragmentCallBackUpdate;

    /**
     * Set by the host; left null, the online transition skips the extra volume and low-power
     * requests.
     */
    public void setSBasicSettingFragmentCallBackUpdate(SBasicSettingFragmentCallBackUpdate mSBasicSettingFragmentCallBackUpdate) {
        this.mSBasicSettingFragmentCallBackUpdate = mSBasicSettingFragmentCallBackUpdate;
    }

    /**
     * Dialog 灯光模式选择
     */
    public class AlamDialog extends Dialog {
        /**
         * Context given at construction; not read elsewhere in the dialog.
         */
        private Context ctxt;

        public AlamDialog(Context context, int theme) {
            super(context, theme);
            ctxt = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflates the picker and labels three buttons with the same strings showHandler case
            // 4 uses for modes "0", "1" and "2".
            setContentView(R.layout.video_plan_pop_alam);
            Button btn_pop_alam = (Button) findViewById(R.id.btn_video_pop_alam);//触发报警
            btn_pop_alam.setText(getString(R.string.csvs_c18s_model_01));
            Button btn_pop_every = (Button) findViewById(R.id.btn_video_pop_every);//无
            btn_pop_every.setText(getString(R.string.csvs_c18s_model_02));
            Button btn_pop_gre1 = (Button) findViewById(R.id.btn_video_pop_gre1_alam);//灯光计划
            btn_pop_gre1.setText(getString(R.string.csvs_c18s_model_03));
            Button btn_pop_cancel = (Button) findViewById(R.id.btn_video_cancel_alam);//取消
            // Slide animation for the bottom-anchored picker set in onClick.
            getWindow().setWindowAnimations(R.style.AnimationPreview);

            btn_pop_alam.setOnClickListener(new AlamOnclickListener());
            btn_pop_every.setOnClickListener(new AlamOnclickListener());
            btn_pop_gre1.setOnClickListener(new AlamOnclickListener());
            btn_pop_cancel.setOnClickListener(new AlamOnclickListener());
        }

        class AlamOnclickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                Message msg = showHandler.obtainMessage();
                // Dismisses through the fragment's mAlamDialog field, the instance created by the
                // latest tap on the light mode row.
                mAlamDialog.dismiss();
                switch (v.getId()) {
                    case R.id.btn_video_pop_alam://触发报警
                        // First mode sends the current plan with flag 0, keeping the slot times,
                        // and posts mode "0".
                        Native_CGI.setDevicePlan(did, pwd, 5, 0, planList);
                        msg.what = 4;
                        msg.obj = "0";
                        showHandler.sendMessage(msg);
                        break;
                    case R.id.btn_video_pop_every://无
                        // Second mode clears every slot and adapter row, sends the empty plan with
                        // flag 1 and posts mode "1".
                        for (int i = 0; i < planList.size(); i++) {
                            planList.set(i, 0);
                        }
                        lightPlanListViewAdapter.removePlanAll();
                        Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
                        msg.what = 4;
                        msg.obj = "1";
                        showHandler.sendMessage(msg);
                        break;
                    case R.id.btn_video_pop_gre1_alam://灯光计划
                        // Third mode sends the current slots with flag 1 and posts mode "2", which
                        // shows the plan list.
                        Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
                        msg.what = 4;
                        msg.obj = "2";
                        showHandler.sendMessage(msg);
                        break;
                    // Cancel only dismisses; the message obtained above is not sent.
                    case R.id.btn_video_cancel_alam:
                        break;
                }
            }

        }
    }
}

/*
 * Builds one large camera card for the home list from a map of camera fields. It inflates the
 * card, sizes the video frame and sets up the snapshot, status overlay, arm/disarm lock icon,
 * smart-device strip and reboot progress from that camera's status and stored settings. Taps on
 * the card open live play, SD playback, cloud storage, settings or the weak-password screen.
 * Nearly every tap first calls controllerUpperView, which uses the LayoutControl card list and two
 * static positions to close the drop-down panel of the card tapped before. SD entry takes two
 * steps: a tap stores the credentials in static fields and requests system params, then the SD
 * callback posts to rHandler, which opens playback. Battery, temperature and humidity pushes come
 * in through babyCallInterface and babyHandler draws them on the matching card.
 */
package vstc.HTDFD.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import elle.home.publicfun.PublicDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.activity.CDeviceWeakPwdSettingActivity;
import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.activity.EnvironmentDetailsActivity;
import vstc.HTDFD.activity.ITFPlayActivity;
import vstc.HTDFD.activity.SCameraSettingMainActivity;
import vstc.HTDFD.activity.tools.CloudWebActivity;
import vstc.HTDFD.adapter.RziControlAdapter;
import vstc.HTDFD.bean.BabyValueBean;
import vstc.HTDFD.bean.RebootBean;
import vstc.HTDFD.bean.RziInfraredDevice;
import vstc.HTDFD.bean.SmartZoneBean;
import vstc.HTDFD.bean.db.DbCloudCanShow;
import vstc.HTDFD.bean.db.IsSupportCS;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.bean.results.RsAreaShow;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.controller.LayoutControl;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.fragment.MenuIndexFragment;
import vstc.HTDFD.mvp.presenter.CloudPresenter;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.rzi.DeviceControlDetailsActivity;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.AppUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.recordsliderview.utils.DialogUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * Not a View itself: the inflated card lives in rView and callers get it through getView. Each
 * instance registers itself with BridgeService as the SD-card and baby callback in initListener,
 * and again as the SD callback in getSystemParams.
 */
public class BigCamearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        BridgeService.SDCardInterface, BridgeService.BabyCallInterface, CustomProgressDialog.OnTimeOutListener, BridgeService.supportCloudStorage {
    private static final String TAG = "BigCamearLayout";
    private Context mContext;
    private Map<String, Object> mapItem;
    /**
     * pos is the constructor's currentPos and currentAddPos is its clickPos. When they are equal,
     * the card starts with the GL surface showing instead of the snapshot, and toggleLand hides
     * only its top bar. currentAddPos is also this card's index into layoutControl.listBigs and
     * its key in LayoutControl.mapTimers.
     */
    private int pos;
    private int currentAddPos;
    private View rView;

    private String user;
    private String did;
    private String pwd;
    private String deviceType;
    /**
     * Read once from "pppp_status" at construction and not refreshed here. Tap handlers use
     * actualStatus from the fragment's status map, or LocalCameraData, for live decisions.
     */
    private int status;

    private int p2pMode;
    /**
     * Updated only on frame, SD and settings taps, from menuIndexFragment.statusMap. When did has
     * no entry there, the field keeps its earlier value or its initial 0. On an SD tap that 0
     * gives the "connecting" toast.
     */
    private int actualStatus; // 真实状态
    private List<RziInfraredDevice> mRziInfraredDeviceList;
    private RziControlAdapter mRziControlAdapter;
    private MenuIndexFragment menuIndexFragment;
    /**
     * These are static, so all cards share them. tempClickPos holds the position passed to the
     * latest controllerUpperView call and oldClickPos the one before. -1 means no card has been
     * tapped yet.
     */
    private static int oldClickPos = -1;
    private static int tempClickPos = -1;

    private RelativeLayout imc_more_relative;
    private RelativeLayout imc_more_upper_relative;
    private ImageView imc_camera_bg;
    private ImageView imc_play_iv;
    private ImageView imc_loading_iv;
    private ImageView imc_stop_iv;
    private ImageView imc_fullscreen_iv;
    private ImageView imc_lock;
    private ImageView imc_unconnect_iv;
    private ImageView imib_pwd_alert_iv;
    private ImageView imib_charging_status_iv;
    private ImageView imib_charging_number_iv;
    private ImageView imib_humidity_iv;
    private ImageView imib_temperature_iv;

    private LinearLayout imc_upper_linear;
    private LinearLayout c_imc_upper_linear;
    private LinearLayout l_imic_upper_linear;
    private RelativeLayout c_imc_more_upper_relative;
    private RelativeLayout l_imc_more_upper_relative;

    private LinearLayout imc_bottom_linear;
    private LinearLayout imib_baby_linear;
    private FrameLayout imc_progress;
    private LinearLayout imc_status_linear;
    private LinearLayout imc_sd_liner;
    private LinearLayout imib_setting_liner;
    private LinearLayout imib_cstorage_liner;
    private LinearLayout imc_linear;
    private LinearLayout imc_top_Linear;
    private TextView imc_speed_tv;
    private TextView imc_status_tv;
    private TextView imc_camearname_tv;
    private TextView imib_charging_number_tv;
    private TextView imib_temperature_tv;
    private TextView imib_humidity_tv;
    private FrameLayout imc_frame;
    private GridView imib_gridview;
    private HorizontalScrollView imib_hscrollview;
    private GLFrameSurface mGlSurface;
    private ImageView imib_surface_iv;
    private ImageView deviceIcon;
    private RoundProgressBar imib_progressbar; //圆形进度条
    private TextView imib_progress_tv;
    private ImageView imib_pro_done_iv;
    private LinearLayout imc_passwd_linear;
    private ImageView charging_status_iv;
    private ImageView charging_number_iv;
    private TextView charging_number_tv;
    private ImageView temperature_iv;
    private TextView temperature_tv;
    private ImageView humidity_iv;
    private TextView humidity_tv;

    private LinearLayout imib_progress_whole_linear;
    private LinearLayout imib_progress_linear;

    private TextView rebootTipTv;

    private CalendarDialog calendarDialog;
    private int type_zoom;

    /**
     * Renderer for mGlSurface, attached in initViews. Callers reach it through getGLFRenderer.
     */
    private GLFrameRenderer mGLFRenderer;
    private CustomProgressDialog progressDialog;
    /**
     * The constructor's uid is kept apart from did. Only the stop button uses it, to end the live
     * stream and P2P session, and a null value skips both calls.
     */
    private String cPlayUid;
    private LayoutControl layoutControl;
    /**
     * A single bean is reused for every baby push and posted as msg.obj each time. Messages still
     * queued all point at the latest values.
     */
    private BabyValueBean babyBean;

    private List<SmartZoneBean> zoneList;
    private String name;
    private View yunIc;
    private String source;


    /**
     * Order matters here. databaseUtils must exist before initValues, which reads RZI devices
     * through it. initViews must fill the view fields before initValues writes to them.
     * initListener sends a command that uses user and pwd, which initValues sets. Building each
     * card also clears ImageLoader's memory cache.
     */
    public BigCamearLayout(String uid, MenuIndexFragment menuIndexFragment, Context context, Map<String, Object> mapItem, int currentPos, int clickPos, List<SmartZoneBean> zoneList, LayoutControl layoutControl) {
        this.cPlayUid = uid;
        this.menuIndexFragment = menuIndexFragment;
        this.mContext = context;
        this.mapItem = mapItem;
        this.pos = currentPos;
        this.currentAddPos = clickPos;
        this.zoneList = zoneList;
        this.layoutControl = layoutControl;
        rView = LayoutInflater.from(mContext).inflate(R.layout.item_menuindex_big, null);
        ImageLoader.getInstance().clearMemoryCache();
        databaseUtils = new DatabaseUtil(mContext);
        initViews();
        initValues();
        initListener();
    }

    /**
     * Opened and closed around each query batch in getRziDeviceData, not held open.
     */
    private DatabaseUtil databaseUtils;

    private void initViews() {
        imc_more_relative = (RelativeLayout) rView.findViewById(R.id.imc_more_relative);
        imc_more_upper_relative = (RelativeLayout) rView.findViewById(R.id.imc_more_upper_relative);
        imc_camera_bg = (ImageView) rView.findViewById(R.id.imc_camera_bg);
        imc_play_iv = (ImageView) rView.findViewById(R.id.imc_play_iv);
        imc_loading_iv = (ImageView) rView.findViewById(R.id.imc_loading_iv);
        imc_stop_iv = (ImageView) rView.findViewById(R.id.imc_stop_iv);
        imc_fullscreen_iv = (ImageView) rView.findViewById(R.id.imc_fullscreen_iv);
        imc_unconnect_iv = (ImageView) rView.findViewById(R.id.imc_unconnect_iv);
        imc_lock = (ImageView) rView.findViewById(R.id.imc_lock);
        imib_charging_status_iv = (ImageView) rView.findViewById(R.id.imib_charging_status_iv);
        imib_charging_number_iv = (ImageView) rView.findViewById(R.id.imib_charging_number_iv);
        imib_humidity_iv = (ImageView) rView.findViewById(R.id.imib_humidity_iv);
        imib_temperature_iv = (ImageView) rView.findViewById(R.id.imib_temperature_iv);
        imib_pwd_alert_iv = (ImageView) rView.findViewById(R.id.imib_pwd_alert_iv);
        imc_upper_linear = (LinearLayout) rView.findViewById(R.id.imc_upper_linear);
        imc_bottom_linear = (LinearLayout) rView.findViewById(R.id.imc_bottom_linear);
        imib_baby_linear = (LinearLayout) rView.findViewById(R.id.imib_baby_linear);
        imc_progress = (FrameLayout) rView.findViewById(R.id.imc_progress);
        imc_status_linear = (LinearLayout) rView.findViewById(R.id.imc_status_linear);
        imc_sd_liner = (LinearLayout) rView.findViewById(R.id.imc_sd_liner);
        imib_setting_liner = (LinearLayout) rView.findViewById(R.id.imib_setting_liner);
        imib_cstorage_liner = (LinearLayout) rView.findViewById(R.id.imib_cstorage_liner);
        imc_linear = (LinearLayout) rView.findViewById(R.id.imc_linear);
        imc_top_Linear = (LinearLayout) rView.findViewById(R.id.imc_top_Linear);
        imc_speed_tv = (TextView) rView.findViewById(R.id.imc_speed_tv);
        imc_camearname_tv = (TextView) rView.findViewById(R.id.imc_camearname_tv);
        imc_status_tv = (TextView) rView.findViewById(R.id.imc_status_tv);
        imib_charging_number_tv = (TextView) rView.findViewById(R.id.imib_charging_number_tv);
        imib_temperature_tv = (TextView) rView.findViewById(R.id.imib_temperature_tv);
        imib_humidity_tv = (TextView) rView.findViewById(R.id.imib_humidity_tv);
        imc_frame = (FrameLayout) rView.findViewById(R.id.imc_frame);
        // Makes the frame 640:360 (16:9) of the screen width. Multiplying before dividing keeps
        // the integer result from truncating to 0. Example: width 1080 gives 1080*360/640 = 607 px
        // (607.5 truncated).
        LinearLayout.LayoutParams chParams = (LinearLayout.LayoutParams) imc_frame.getLayoutParams();
        int mVideoViewHeight = (AppUtils.getWidth(mContext) * 360 / 640);
        chParams.height = mVideoViewHeight;
        imc_frame.setLayoutParams(chParams);
        imib_gridview = (GridView) rView.findViewById(R.id.imib_gridview);
        imib_hscrollview = (HorizontalScrollView) rView.findViewById(R.id.imib_hscrollview);
        mGlSurface = (GLFrameSurface) rView.findViewById(R.id.cmli_big_glsurface);
        // GLSurfaceView needs the EGL version set before setRenderer. Calling them in the other
        // order fails at run time.
        mGlSurface.setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(mGlSurface, null);
        mGlSurface.setRenderer(mGLFRenderer);
        imib_surface_iv = (ImageView) rView.findViewById(R.id.imib_surface_iv);
        imib_progressbar = (RoundProgressBar) rView.findViewById(R.id.imib_progressbar);
        // Starts at 0. The reboot progress fields are filled elsewhere through the getters.
        imib_progressbar.setProgress(0);
        imib_progress_whole_linear = (LinearLayout) rView.findViewById(R.id.imib_progress_whole_linear);
        imib_progress_linear = (LinearLayout) rView.findViewById(R.id.imib_progress_linear);
        imib_progress_tv = (TextView) rView.findViewById(R.id.imib_progress_tv);
        imib_pro_done_iv = (ImageView) rView.findViewById(R.id.imib_pro_done_iv);
        imc_passwd_linear = (LinearLayout) rView.findViewById(R.id.imc_passwd_linear);
        rebootTipTv = (TextView) rView.findViewById(R.id.root_tip_tv);
        // The cloud icon's listener is set here, not in initListener. onClick handles it in the
        // same branch as the cloud-storage entry.
        yunIc = rView.findViewById(R.id.imc_yun);
        yunIc.setOnClickListener(this);
        deviceIcon = (ImageView) rView.findViewById(R.id.camera_icon);
    }


    /**
     * Static so the SD callback can open playback with the credentials of the card that was
     * tapped, whichever instance's rHandler handles it. They are written only when an SD tap finds
     * status 2.
     */
    private static String sdUser; //点击 SD 入口时保存，供回调跳转使用
    private static String sdPwd;
    private static String sdName;


    /**
     * This handler runs on the thread that built the card. sendLinkCameraCommand posts through it,
     * so the lock icon changes on the UI thread. A flag of 1 shows the protected icon and 0
     * shows the not-protected icon, as the card does when built; any other value leaves the icon
     * unchanged.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // sendLinkCameraCommand is the only method that posts to this handler, and it always
            // passes the zone bean as obj.
            SmartZoneBean bean = (SmartZoneBean) msg.obj;
            int isFlagstatus = bean.getisFlagstatus();
            if (isFlagstatus == 1) {
                imc_lock.setImageResource(R.drawable.onekey_protect);
            } else if (isFlagstatus == 0) {
                imc_lock.setImageResource(R.drawable.onekey_protect_no);
            }
        }

        ;
    };

    /**
     * The (int) casts unbox, so "pppp_status", "camera_type" and "camera_type_zoom" must hold
     * Integers. A missing key throws NullPointerException and another type throws
     * ClassCastException. refreshCameraView reads status, did and pwd, so it runs after the string
     * fields are set.
     */
    private void initValues() {
        user = (String) mapItem.get("camera_user");
        did = (String) mapItem.get("cameraid");
        pwd = (String) mapItem.get("camera_pwd");
        name = (String) mapItem.get("camera_name");
        deviceType = (String) mapItem.get("camera_type_link");
        status = (int) mapItem.get("pppp_status");
        source = (String) mapItem.get("camera_source");
        p2pMode = (int) mapItem.get("camera_type");
        type_zoom = (int) mapItem.get("camera_type_zoom");
        refreshCameraView();
        imc_camearname_tv.setText(name);

        // Cameras whose stored model type is "2" get their snapshot fitted on a black background.
        // equals is called on the stored value, so it must not be null.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "device_model_type").equals("2")) {
            imc_camera_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imc_camera_bg.setBackgroundColor(Color.parseColor("#ff000000"));
        }
        String image_path = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
        //判断文件是否存在
        File f_image = new File(image_path.replace("file://", ""));
        try {
            if (f_image.exists()) {
                ImageLoader.getInstance().displayImage(image_path, imc_camera_bg);
            }
        } catch (Exception e) {
        }

        // The card at the chosen position starts on the GL surface, ready for video. Every other
        // card shows its snapshot with a play icon.
        if (pos == currentAddPos) {
            setGone();
        } else {
            setVisiable();
        }

        LogTools.saveLog("camera_add", "bigLayout ：name=" + name + ", uid=" + did + ", status=" + status);
        // Groups: 3–7 show not-online, 0 shows connecting, 8–10 show wrong password, and 20 shows
        // the overwatch text. Only 8–10 and 20 show the unconnected icon. Status 1, 2 and any
        // other value skip the overlay. Example: status 9 shows the icon, the wrong-password text
        // and the status panel.
        switch (status) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                imc_unconnect_iv.setVisibility(View.GONE);
                imc_status_tv.setText(mContext.getResources().getString(R.string.device_not_on_line));
                setStatusShow();
                break;
            case 0:
                imc_unconnect_iv.setVisibility(View.GONE);
                imc_status_tv.setText(mContext.getResources().getString(R.string.camera_connecting));
                setStatusShow();
                break;
            case 1:
                break;
            case 8:
            case 9:
            case 10:
                imc_unconnect_iv.setVisibility(View.VISIBLE);
                imc_status_tv.setText(mContext.getResources().getString(R.string.pppp_status_wrongpwd));
                setStatusShow();
                break;
            case 20:
                imc_unconnect_iv.setVisibility(View.VISIBLE);
                imc_status_tv.setText(mContext.getResources().getString(R.string.overwatch));
                setStatusShow();
                break;
        }

        String device_version = SystemVer.getSystemVer(mContext, did);
        // Shows the doorbell icon when the firmware check says doorbell or the stored model is
        // "DB1". Otherwise the layout's icon stays.
        if (SystemVer.isDoorBellVer(did, device_version) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, did))) {
            deviceIcon.setImageResource(R.drawable.main_big_doorbell_icon);
        }


        // The lock icon appears only for cameras listed in zoneList. A flag of 1 shows protected
        // and any other flag shows not protected. getCurrentZone returns null when did has no
        // zone, but then the icon is hidden.
        if (isAlarmCamera(did)) {
            imc_lock.setVisibility(View.VISIBLE);
            if (isAlarmZone(did) == 1) {
                imc_lock.setImageResource(R.drawable.onekey_protect);
            } else {
                imc_lock.setImageResource(R.drawable.onekey_protect_no);
            }
        } else {
            imc_lock.setVisibility(View.GONE);
        }
        imc_lock.setOnClickListener(new ZoneStatusOnclick(getCurrentZone(did)));


        // The battery, temperature and humidity row appears only for firmware that SystemVer
        // reports as the baby type. The version string comes from the "system_firm" preferences.
        if (SystemVer.isBaByVer(did, getSystemVer(did))) {
            imib_baby_linear.setVisibility(View.VISIBLE);
        } else {
            imib_baby_linear.setVisibility(View.GONE);
        }
        // One row sized to the device count: each column is 100dp inside a 104dp slot, and
        // NO_STRETCH keeps them that wide so the grid scrolls inside the HorizontalScrollView.
        // Example: 3 devices at density 2.0 give a 624 px grid with 200 px columns. The cast means
        // mContext must be an Activity.
        if (SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
            List<RziInfraredDevice> rziInfraredDeviceList = getRziDeviceData(did);
            Log.d("BigCamearLayout", "数据长度：" + rziInfraredDeviceList.size());
            if (rziInfraredDeviceList.size() > 0) {
                imib_hscrollview.setVisibility(View.VISIBLE);
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int gridWidth = (int) (rziInfraredDeviceList.size() * 104 * dm.density);
                int itemWidth = (int) (100 * dm.density);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                imib_gridview.setLayoutParams(ll);
                imib_gridview.setColumnWidth(itemWidth);
                imib_gridview.setStretchMode(GridView.NO_STRETCH);
                imib_gridview.setNumColumns(rziInfraredDeviceList.size());


                // The adapter gets the same list object held in mRziInfraredDeviceList, so
                // positions in onItemClick index the adapter's items.
                mRziControlAdapter = new RziControlAdapter(mContext, rziInfraredDeviceList, 2);
                imib_gridview.setAdapter(mRziControlAdapter);
            } else {
                imib_hscrollview.setVisibility(View.GONE);
            }
        } else {
            imib_hscrollview.setVisibility(View.GONE);
        }

        // The warning icon appears only when the stored password equals the fixed default string
        // and the constructor-time status is 2 (online). Tapping it offers the weak-password
        // settings screen.
        String camera_pwd = LocalCameraData.getCameraPwd(did);
        if (camera_pwd.equals("888888") && this.status == 2) {
            imib_pwd_alert_iv.setVisibility(View.VISIBLE);
        } else {
            imib_pwd_alert_iv.setVisibility(View.GONE);
        }
        calendarDialog = new CalendarDialog(mContext);


        // Shows the reboot progress panel again when this position has a running timer. The count
        // must be nonzero and below 100. Example: a count of 45 shows the panel, while 0 or 100
        // leaves the layout's default visibility.
        for (Map.Entry<Integer, RebootBean> entry : LayoutControl.mapTimers.entrySet()) {

            int key = entry.getKey();
            RebootBean bean = entry.getValue();
            if (key == currentAddPos && bean.count != 0 && bean.count < 100) {
                if (imib_progress_whole_linear != null) {
                    imib_progress_whole_linear.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 保存是否允许云存储
     *
     * @param mDbUtils
     */
    public void saveStatus(final MyDBUtils mDbUtils, final String did) {
        // Posts the uid to the cloud-show endpoint. Only a 200 reply saves a DbCloudCanShow row
        // with the current time and the "allow" flag. Other codes and errors save nothing.
        RxHelper.runPost(HttpConstants.CLOUD_CAN_SHOW, JSONUtils.getJson("uid", did), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                if (jsonBean.getCode() == 200) {
                    boolean allow = JSONUtils.getBool(jsonBean.getJson(), "allow");
                    mDbUtils.save(new DbCloudCanShow(did, System.currentTimeMillis(), allow));
                }
            }

            @Override
            public void onError(JsonBean jsonBean) {

            }
        });
    }

    /**
     * One listener handles most views, and onClick tells them apart by id. The grid's item taps go
     * to onItemClick.
     */
    private void initListener() {
        imc_more_relative.setOnClickListener(this);
        imc_more_upper_relative.setOnClickListener(this);
        imc_frame.setOnClickListener(this);
        imc_stop_iv.setOnClickListener(this);
        imib_pwd_alert_iv.setOnClickListener(this);
        imib_setting_liner.setOnClickListener(this);
        imc_sd_liner.setOnClickListener(this);
        imib_cstorage_liner.setOnClickListener(this);
        imib_gridview.setOnItemClickListener(this);
        // Registering here makes this card the receiver for BridgeService's SD-card and baby
        // callbacks.
        BridgeService.setSDCardInterface(this);
        BridgeService.setBabyCallInterface(this);
        // The command carries the card's user and password. Java string concatenation writes
        // "null" for either one if the map had no value.
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=" + user + "&loginpas=" + pwd, 1);
        // Tapping the card body only closes the panel of the card tapped before. Passing false
        // means no panel opens.
        imc_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerUpperView(currentAddPos, false);
            }
        });
    }

    /**
     * 获取摄像机参数
     */
    public void getSystemParams() {
        // Registers this instance again before the request so the SD result reaches it. It uses
        // the same request code that the SD tap uses, with an empty id.
        BridgeService.setSDCardInterface(this);
        NativeCaller.PPPPGetSystemParams("", 22);

    }

    public View getView() {
        return rView;
    }

    /**
     * Rebuilds mRziInfraredDeviceList on each call. Infrared devices come first, then Zigbee
     * devices whose mark starts with one of three prefixes. The database is opened before the two
     * queries and closed after both cursors close.
     */
    private List<RziInfraredDevice> getRziDeviceData(String did) {
        mRziInfraredDeviceList = new ArrayList<>();

        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(did);
        while (cursor.moveToNext()) {
            RziInfraredDevice rziInfraredDevice = new RziInfraredDevice();
            rziInfraredDevice.mac = cursor.getString(cursor
                    .getColumnIndex("mac"));
            rziInfraredDevice.name = cursor.getString(cursor
                    .getColumnIndex("name"));
            rziInfraredDevice.type = cursor.getString(cursor
                    .getColumnIndex("type"));
            mRziInfraredDeviceList.add(rziInfraredDevice);
        }
        cursor.close();

        Cursor cursor_zigbee = databaseUtils.findRZIZIGBEEDev(did);
        while (cursor_zigbee.moveToNext()) {
            String zigbee_type = cursor_zigbee.getString(cursor_zigbee.getColumnIndex("mark"));
            if (zigbee_type.startsWith("80") || zigbee_type.startsWith("71") || zigbee_type.startsWith("42")) { //只显示 80：灯泡；71：插座；42：环境
                RziInfraredDevice rziInfraredDevice = new RziInfraredDevice();
                rziInfraredDevice.mac = cursor_zigbee.getString(cursor_zigbee
                        .getColumnIndex("mac"));
                rziInfraredDevice.name = cursor_zigbee.getString(cursor_zigbee
                        .getColumnIndex("name"));
                // These type strings drive onItemClick. "Zigbee_Environment" opens the environment
                // screen, and every other type opens the device control screen.
                if (zigbee_type.startsWith("80")) {
                    rziInfraredDevice.type = "Zigbee_Bulb";
                } else if (zigbee_type.startsWith("71")) {
                    rziInfraredDevice.type = "Zigbee_Socket";
                } else if (zigbee_type.startsWith("42")) {
                    rziInfraredDevice.type = "Zigbee_Environment";
                }
                mRziInfraredDeviceList.add(rziInfraredDevice);
            }
        }
        cursor_zigbee.close();
        databaseUtils.close();
        return mRziInfraredDeviceList;
    }


    //判断设备是否支持联动
    private boolean isAlarmCamera(String dUid) {
        // Linear scan of zoneList by id. A null dUid or an empty list returns false.
        int cameracount = zoneList.size();
        for (int i = 0; i < cameracount; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (dUid != null) {
                if (dUid.equals(bean.getId())) {
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * Returns the flag of the first zone whose id matches, or -1 when none does. thisDid must be
     * non-null whenever zoneList is not empty.
     */
    private int isAlarmZone(String thisDid) {
        int cameracount = zoneList.size();
        for (int i = 0; i < cameracount; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (thisDid.equals(bean.getId())) {
                return bean.getisFlagstatus();
            }
        }
        return -1;
    }

    /**
     * Returns the bean held in zoneList, not a copy. Flag changes made by sendLinkCameraCommand
     * are therefore visible to everyone holding that list.
     */
    private SmartZoneBean getCurrentZone(String thisDid) {
        int cameracount = zoneList.size();
        for (int i = 0; i < cameracount; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (thisDid.equals(bean.getId())) {
                return bean;
            }
        }
        return null;

    }


    /**
     * type 2 flips the bean's flag and sends the new one to the camera: 1 becomes 0 and sends
     * cmd=0, 0 becomes 1 and sends cmd=1. type 0 and type 1 first force the flag, then send it. The icon
     * update is posted to myHandler before the command goes out, so the UI changes even if the
     * device never applies the command.
     */
    private void sendLinkCameraCommand(SmartZoneBean bean, int type) {
        String uid = bean.getId();
        int isFlagstatus = bean.getisFlagstatus();
        // This local pwd hides the card's field. It is read by zone id from LocalCameraData, and
        // the commands use it together with the fixed "admin" user.
        String pwd = LocalCameraData.getCameraPwd(uid);
        LogTools.saveLog("BigCamearLayout", "sendLinkCameraCommand---type=" + type);
        LogTools.saveLog("BigCamearLayout", "sendLinkCameraCommand---status=" + isFlagstatus);


        // With type 2, a flag other than 0 or 1 does nothing: no icon message and no command. For
        // example, a flag of -1 leaves both the bean and the camera as they are.
        if (type == 2) {
            if (isFlagstatus == 1) {
                bean.setisFlagstatus(0);
                LogTools.saveLog("BigCamearLayout", "sendLinkCameraCommand---撤防");
                Message msg = myHandler.obtainMessage();
                msg.obj = bean;
                msg.sendToTarget();
                NativeCaller.TransferMessage(uid, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            } else if (isFlagstatus == 0) {
                bean.setisFlagstatus(1);
                LogTools.saveLog("BigCamearLayout", "sendLinkCameraCommand---布放");
                Message msg = myHandler.obtainMessage();
                msg.obj = bean;
                msg.sendToTarget();
                NativeCaller.TransferMessage(uid, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            }
        } else if (type == 0) {
            bean.setisFlagstatus(0);
            Message msg = myHandler.obtainMessage();
            msg.obj = bean;
            msg.sendToTarget();
            NativeCaller.TransferMessage(uid, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        } else if (type == 1) {
            bean.setisFlagstatus(1);
            Message msg = myHandler.obtainMessage();
            msg.obj = bean;
            msg.sendToTarget();
            NativeCaller.TransferMessage(uid, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        }
    }


    public GLFrameSurface getGlSurface() {
        return mGlSurface;
    }

    public ImageView getSurfaceIv() {
        return imib_surface_iv;
    }

    public GLFrameRenderer getGLFRenderer() {
        return mGLFRenderer;
    }

    /**
     * Returns the map given to the constructor itself, so changes made through it show in this
     * card's source data.
     */
    public Map<String, Object> getSmartBean() {
        return mapItem;
    }

    public HorizontalScrollView getHscrollview() {
        return imib_hscrollview;
    }

    public GridView getGridView() {
        return imib_gridview;
    }


    public RziControlAdapter getRziControlAdapter() {
        return mRziControlAdapter;
    }

    public TextView getCamearName() {
        return imc_camearname_tv;
    }

    public TextView getSpeedTv() {
        return imc_speed_tv;
    }

    public FrameLayout getProgressLinear() {
        return imc_progress;
    }

    public LinearLayout getSDLinear() {
        return imc_sd_liner;
    }

    public LinearLayout getSettingLinear() {
        return imib_setting_liner;
    }

    public LinearLayout getCStorageLinear() {
        return imib_cstorage_liner;
    }

    /**
     * Returns the same view as getImisUpperLinear. controllerUpperView uses this one to reach
     * other cards' panels.
     */
    public LinearLayout getThreeLinear() {
        return imc_upper_linear;
    }

    public LinearLayout getBottomLinear() {
        return imc_bottom_linear;
    }

    public LinearLayout getImcStatusLinear() {
        return imc_status_linear;
    }

    public ImageView getFullIv() {
        return imc_fullscreen_iv;
    }

    public ImageView getLockIv() {
        return imc_lock;
    }

    public View getYunIc() {
        return yunIc;
    }

    public ImageView getPwdAlertIv() {
        return imib_pwd_alert_iv;
    }

    public ImageView getChargingStatusIv() {
        return imib_charging_status_iv;
    }

    public ImageView getChargingNumberIv() {
        return imib_charging_number_iv;
    }

    public ImageView getImcUnconnectIv() {
        return imc_unconnect_iv;
    }

    public ImageView getimcPlayIv() {
        return imc_play_iv;
    }

    public ImageView getImcCameraBg() {
        return imc_camera_bg;
    }

    public ImageView getDeviceIcon() {
        return deviceIcon;
    }


    public TextView getChargingNumberTv() {
        return imib_charging_number_tv;
    }

    public TextView getTemperatureTv() {
        return imib_temperature_tv;
    }

    public TextView getHumidityTv() {
        return imib_humidity_tv;
    }

    public TextView getImcStatusTv() {
        return imc_status_tv;
    }

    public ImageView getHumidityIv() {
        return imib_humidity_iv;
    }

    public ImageView getTemperatureIv() {
        return imib_temperature_iv;
    }

    public ImageView getImcLoadingIv() {
        return imc_loading_iv;
    }

    public LinearLayout getImisUpperLinear() {
        return imc_upper_linear;
    }

    public RelativeLayout getImcMoreUpperRelative() {
        return imc_more_upper_relative;
    }

    public LinearLayout getImibProWhole() {
        return imib_progress_whole_linear;
    }

    public RoundProgressBar getImibProgressbar() {
        return imib_progressbar;
    }

    public TextView getImibProgressTv() {
        return imib_progress_tv;
    }

    public LinearLayout getImibProLinear() {
        return imib_progress_linear;
    }

    public ImageView getImibProIv() {
        return imib_pro_done_iv;
    }

    public LinearLayout getImc_passwd_linear() {
        return imc_passwd_linear;
    }

    /**
     * Snapshot mode: the preview image and play icon are shown and the GL surface is removed.
     */
    private void setVisiable() {
        imc_camera_bg.setVisibility(View.VISIBLE);
        imc_play_iv.setVisibility(View.VISIBLE);
        mGlSurface.setVisibility(View.GONE);
    }

    /**
     * Video mode, the reverse of setVisiable. The GL surface is shown and the snapshot and play
     * icon are removed.
     */
    private void setGone() {
        imc_camera_bg.setVisibility(View.GONE);
        imc_play_iv.setVisibility(View.GONE);
        mGlSurface.setVisibility(View.VISIBLE);
    }

    /**
     * Status mode: the status panel sits over the snapshot. The play icon, progress frame and GL
     * surface are hidden, so an offline or locked card cannot look playable.
     */
    private void setStatusShow() {
        imc_status_linear.setVisibility(View.VISIBLE);
        imc_play_iv.setVisibility(View.GONE);
        imc_progress.setVisibility(View.GONE);
        imc_camera_bg.setVisibility(View.VISIBLE);
        mGlSurface.setVisibility(View.GONE);
    }

    /**
     * Brings back only the card body. It does not touch the top bar that toggleLand may have
     * hidden.
     */
    public void togglePort() {
        imc_linear.setVisibility(View.VISIBLE);

    }

    /**
     * In landscape the chosen card keeps its body but loses its top bar. Every other card hides
     * its body.
     */
    public void toggleLand() {
        if (pos == currentAddPos) {
            imc_top_Linear.setVisibility(View.GONE);
        }
        if (pos != currentAddPos) {
            imc_linear.setVisibility(View.GONE);
        }
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing doSdFlag first stops a late SD callback from opening playback. Play starts
            // unless either the live or the constructor-time status is 20. Example: built with
            // status 2 but now 20 in the map gives the try-again toast.
            case R.id.imc_frame:
                FinalConstants.doSdFlag = false;
                controllerUpperView(currentAddPos, false);
                // Takes the value of the matching key. If did is missing, actualStatus keeps its
                // value from an earlier tap.
                for (Map.Entry<String, Integer> entry : menuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }
                if (actualStatus != 20 && status != 20) {
                    menuIndexFragment.goPlayActivity(currentAddPos, 0, false);

                } else {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.overwatch_try_again));
                }
                break;
            // Opens this card's drop-down panel and closes the one from the card tapped before.
            case R.id.imc_more_relative:
                controllerUpperView(currentAddPos, true);
                break;
            // Tapping the overlay closes this card's panel and its overlay.
            case R.id.imc_more_upper_relative:
                imc_upper_linear.setVisibility(View.GONE);
                imc_more_upper_relative.setVisibility(View.GONE);
                break;
            case R.id.imc_sd_liner:
                LogTools.d(TAG, "点击的数据-- did:" + did + ",user:" + user + ",name:" + name + ",actualStatus:" + actualStatus);
                // Low-power devices mapped to 22 go straight to playback. They skip the status
                // checks and the system-params round trip, and doSdFlag stays as it was.
                if (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) == 22) {  //专为 DB1 低功耗设备而放开权限
                    Intent intentD = new Intent(mContext, ITFPlayActivity.class);
                    intentD.putExtra("did", did);
                    intentD.putExtra("user", user);
                    intentD.putExtra("pwd", pwd);
                    intentD.putExtra("name", name);
                    intentD.putExtra("notition", false);
                    intentD.putExtra("DB1", true);  //专为 DB1 低功耗设备而放开权限
                    mContext.startActivity(intentD);
                    return;
                }
                // Set before the request so callBackRecordSchParams forwards the answer to
                // rHandler.
                FinalConstants.doSdFlag = true;
                controllerUpperView(currentAddPos, false);
                startProgressDialog();
                for (Map.Entry<String, Integer> entry : menuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }
                // Every branch dismisses the dialog at once. Only status 2 sends the request.
                // Example: status 9 is not caught by the wrong-password check, which tests only 8,
                // so it gets the not-online toast.
                if (actualStatus == 6 || actualStatus == 7) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                } else if (actualStatus == 0 || actualStatus == 1) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_connecting));
                } else if (actualStatus == 8) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd));
                } else if (actualStatus == 2) {
                    stopProgressDialog();
                    // Saves the tapped card's credentials in the static fields that rHandler reads
                    // when the answer arrives.
                    sdUser = user;
                    sdPwd = pwd;
                    sdName = name;
                    NativeCaller.PPPPGetSystemParams(did, 22);
                } else {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                }
                break;
            // Stops the stream before the P2P session, then returns the card to snapshot mode and
            // hides the bottom control bar.
            case R.id.imc_stop_iv:
                controllerUpperView(currentAddPos, false);

                if (cPlayUid != null) {
                    NativeCaller.StopPPPPLivestream(cPlayUid);
                    NativeCaller.StopPPPP(cPlayUid);
                }
                imc_camera_bg.setVisibility(View.VISIBLE);
                imc_play_iv.setVisibility(View.VISIBLE);
                imc_bottom_linear.setVisibility(View.GONE);
                LogTools.d("bottom", "imc_stop_iv == GONE");
                break;
            case R.id.imc_yun:
            case R.id.imib_cstorage_liner:
                // Blocked only when the phone is on Wi-Fi with an SSID starting "IPC-". Without
                // Wi-Fi, or on any other network, it goes ahead.
                if (!PublicDefine.isWiFiConnect(mContext) || !WifiUtils.getCurrentSSID(mContext).startsWith("IPC-")) {
                    LogTools.print("uid="+cPlayUid);
                    LogTools.print("did="+did);
                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                    // Needs a device id and a login key other than "-1". Without them the tap does
                    // nothing and shows nothing.
                    if (did != null && !authkey.equals("-1")) {
                        // Reuses a loading dialog that is still showing so repeated taps do not
                        // stack dialogs.
                        if(dismissCustomDialog==null||!dismissCustomDialog.isShowing()){
                            dismissCustomDialog= DialogUtils.showCustomDialog(mContext,"");
                        }
                        CloudPresenter.showArea(userid, authkey, did, new RxCallBack<RsAreaShow>() {
                            @Override
                            public void onSuccess(RsAreaShow rs) {
                                if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                                controllerUpperView(currentAddPos, false);
                                // v is the tapped view. The cloud icon opens the web cloud page
                                // with the user id and key. The list entry opens the cloud storage
                                // screen with only uid and password.
                                if (v.getId() == R.id.imc_yun) {
                                    Intent intentyun = new Intent(mContext, CloudWebActivity.class);
                                    intentyun.putExtra("userid", userid);
                                    intentyun.putExtra("authkey", authkey);
                                    intentyun.putExtra("uid", did);
                                    intentyun.putExtra("pwd", pwd);
                                    mContext.startActivity(intentyun);
                                } else {
                                    Intent intentc = new Intent(mContext, CloudStorageActivity.class);
                                    intentc.putExtra("uid", did);
                                    intentc.putExtra("pwd", pwd);
                                    mContext.startActivity(intentc);
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                                // For 401 the error message is parsed as OfflineBean JSON to show
                                // the forced-logout dialog. For 550 the web cloud page opens
                                // anyway. Any other code only closes the loading dialog.
                                if (code == 401) {
                                    ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                    OfflineBean offlineBean = new Gson().fromJson(msg, OfflineBean.class);
                                    forcedLogoutDialog.showDialog(offlineBean.getLast_time(), offlineBean.getClient_name());
                                    return;
                                } else if (code == 550) {
                                    Intent intentclong = new Intent(mContext, CloudWebActivity.class);
                                    intentclong.putExtra("userid", userid);
                                    intentclong.putExtra("authkey", authkey);
                                    intentclong.putExtra("uid", did);
                                    intentclong.putExtra("pwd", pwd);
                                    mContext.startActivity(intentclong);
                                }
                            }
                        });
                    }
                } else {
                    //设备与手机已经热点相连，不能上云
                    ToastUtils.showToast(mContext, R.string.no_net_work_tip, 3000);
                }

                break;
            case R.id.imib_pwd_alert_iv:
                controllerUpperView(currentAddPos, false);
                new AlertDialog.Builder(mContext).setMessage(mContext.getResources()
                        .getString(R.string.tip_pwd)).setPositiveButton(mContext
                        .getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings screen gets "pppp_status" as the string "2", matching the
                        // online check that showed the warning icon.
                        Intent intent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                        intent.putExtra("camera_pwd", pwd);
                        intent.putExtra("cameraid", did);
                        intent.putExtra("camera_name", LocalCameraData.getCameraName(did));
                        intent.putExtra("pppp_status", "2");
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton(mContext.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.imib_setting_liner:
                // Reads the live status so the settings screen gets the current value, which goes
                // as a string extra.
                for (Map.Entry<String, Integer> entry : menuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();//获取真实状态
                    }
                }
                Intent intent = new Intent(mContext, SCameraSettingMainActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_name", name);
                intent.putExtra("camera_type_link", deviceType);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("pppp_status", "" + actualStatus);
                intent.putExtra("camera_source", source);
                // The intent is launched only through LayoutControl's callback. If none is set,
                // nothing opens, but the panel still closes.
                if (LayoutControl.getOnOtherOpCallBack() != null) {
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(currentAddPos, did, intent);
                }
                controllerUpperView(currentAddPos, false);
                break;
        }
    }

    /**
     * 关闭其他页面并控制下列View状态
     *
     * @param tempPos        当前页面
     * @param setVisibleView 是否显示当前页面下侧View
     */
    private void controllerUpperView(int tempPos, boolean setVisibleView) {

        // This local status hides the field and is read live from LocalCameraData. For statuses
        // 8–10 the cloud-support database lookup is skipped.
        int status = LocalCameraData.getCameraStatus(did);
        //需要看主机功能列表是否能够显示出来，并且本机支持，才让显示
        if (status != 8 && status != 9 && status != 10) {
            boolean isHardWareSupport = false;
            IsSupportCS isSupportCS = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", did);
            if (isSupportCS != null) {
                isHardWareSupport = true;
            }
            LogTools.saveLog("mqtt_push", "home ：isHardWareSupport=" + isHardWareSupport);
            if (isHardWareSupport && "OEM".equals("FAMILY")) {
                imib_cstorage_liner.setVisibility(View.VISIBLE);
            }
        } else {
            LogTools.saveLog("mqtt_push", "home ：mstatus = 8 || mstatus == 9 || mstatus == 10");
        }


        // On the first call both statics go from -1 to 0, so oldClickPos is a valid list index
        // before it is read.
        if (oldClickPos == -1) {
            oldClickPos = 0;
            BigCamearLayout.tempClickPos = 0;
        }
        // Shifts the history by one. Example: taps on card 2 and then card 5 leave old=2 and
        // temp=5. Card 2's panel is closed, and card 5's is opened when setVisibleView is true.
        oldClickPos = BigCamearLayout.tempClickPos;
        BigCamearLayout.tempClickPos = tempPos;
        // An index past the end of listBigs throws, and the exception is swallowed. The l_ and c_
        // fields then keep the views from the previous successful call.
        try {
            if (setVisibleView) {
                BigCamearLayout bigCamearLayout = layoutControl.listBigs.get(tempPos);
                c_imc_upper_linear = bigCamearLayout.getThreeLinear();
                c_imc_more_upper_relative = bigCamearLayout.getImcMoreUpperRelative();
            }
            BigCamearLayout bigCamearLayout = layoutControl.listBigs.get(oldClickPos);
            l_imic_upper_linear = bigCamearLayout.getThreeLinear();
            l_imc_more_upper_relative = bigCamearLayout.getImcMoreUpperRelative();
        } catch (Exception e) {

        }
        // The earlier card's panel is closed before the current one opens. If both positions are
        // the same, as when "more" is tapped twice on card 3, the panel is hidden and shown again,
        // so it stays open.
        if (l_imic_upper_linear != null && l_imic_upper_linear.getVisibility() == View.VISIBLE) {
            l_imic_upper_linear.setVisibility(View.GONE);
        }
        if (l_imc_more_upper_relative != null && l_imc_more_upper_relative.getVisibility() == View.VISIBLE) {
            l_imc_more_upper_relative.setVisibility(View.GONE);
        }
        if (setVisibleView) {
            if (c_imc_upper_linear != null && c_imc_upper_linear.getVisibility() == View.GONE) {
                c_imc_upper_linear.setVisibility(View.VISIBLE);
            }
            if (c_imc_more_upper_relative != null && c_imc_more_upper_relative.getVisibility() == View.GONE) {
                c_imc_more_upper_relative.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Firmware version stored per device id. "0" means none is stored, and refreshCameraView
     * checks for that value.
     */
    private String getSystemVer(String did) {
        return mContext.getSharedPreferences("system_firm",
                mContext.MODE_PRIVATE).getString(did, "0");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the status from LocalCameraData at tap time, not the constructor's. Only status 2
        // opens a device screen. 8–10, 6, 5, 0 and 1 get their own toasts, and any other value
        // gets not-online.
        int status_grid = LocalCameraData.getCameraStatus(did);
        if (status_grid == 2) {
            // position indexes mRziInfraredDeviceList, the list object the adapter was built with.
            if ((mRziInfraredDeviceList.get(position).type
                    .equals("Zigbee_Environment"))) {
                Intent intent = new Intent(mContext,
                        EnvironmentDetailsActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).getdeviceMac());
                mContext.startActivity(intent);
            } else {

                Intent intent = new Intent(mContext, DeviceControlDetailsActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("pos", position);
                intent.putExtra("type", mRziInfraredDeviceList.get(position).type); // 类型
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).mac); // mac地址
                intent.putExtra("name", mRziInfraredDeviceList.get(position).name); // 名称
                mContext.startActivity(intent);
            }

        } else if (status_grid == 8 || status_grid == 9 || status_grid == 10) {// 密码错误
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd), Toast.LENGTH_SHORT).show();
        } else if (status_grid == 6) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        } else if (status_grid == 5) {
            Toast.makeText(mContext, mContext.getResources()
                    .getString(R.string.pppp_status_invalid_id), Toast.LENGTH_SHORT).show();
        } else if (status_grid == 0) {// 连接中
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_connecting), Toast.LENGTH_SHORT).show();
        } else if (status_grid == 1) {// 初始化中
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_initialing), Toast.LENGTH_SHORT).show();
        } else {// 不在线
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "listtype" preferences, with "big" as the default. getBabyView reads other cards only in big
     * mode.
     */
    private String getListType() {
        SharedPreferences s = mContext.getSharedPreferences("listtype",
                mContext.MODE_PRIVATE);
        return s.getString("type", "big");

    }

    //收到 SD 卡状态后决定是否进入回放
    @Override
    public void callBackRecordSchParams(String did, int recordParam0,
                                        int recordParam1, int recordParam2, int recordParam3, int recordParam4,
                                        int recordParam5, int recordParam6, int recordParam7, int recordParam8,
                                        int recordParam9, int recordParam10, int recordParam11, int recordParam12,
                                        int recordParam13, int recordParam14, int recordParam15, int recordParam16,
                                        int recordParam17, int recordParam18, int recordParam19, int recordParam20,
                                        int recordParam21, int recordParam22, int recordParam23,
                                        int recordParam24, int recordParam25, int sdStatus,
                                        int recordParam27, int recordParam28, int recordParam29) {
        // Only sdStatus and the device id are forwarded. Callbacks that come while doSdFlag is
        // false, such as after a frame tap cleared it, are dropped.
        if (FinalConstants.doSdFlag) {
            Message msg = rHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("sdStatus", sdStatus);
            bundle.putString("sdDid", did);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }


    private Handler rHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int sdStatus = bundle.getInt("sdStatus");
            String sdDid = bundle.getString("sdDid");
            // SD status 1 or 2 opens playback with the static credentials saved by the SD tap. Any
            // other status shows the SD-card info toast. doSdFlag is not reset here.
            if ((sdStatus == 1 || sdStatus == 2)) {
                Intent intent = new Intent(mContext, ITFPlayActivity.class);
                intent.putExtra("did", sdDid);
                intent.putExtra("user", sdUser);
                intent.putExtra("pwd", sdPwd);
                intent.putExtra("name", sdName);
                intent.putExtra("notition", false);
                LogTools.d(TAG, "跳转的数据-- did:" + sdDid + ",user:" + sdUser + ",name:" + sdName);
                mContext.startActivity(intent);
            } else {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.sdcard_status_info));
            }
        }
    };


    private Handler babyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BabyValueBean babyValueBean = (BabyValueBean) msg.obj;
            String current_power = babyValueBean.getCurrent_power();
            String current_temp = babyValueBean.getCurrent_temp();
            String current_rh = babyValueBean.getCurrent_rh();
            String current_charge = babyValueBean.getCurrent_charge();
            String uid = babyValueBean.getUid();
            // Integer.parseInt throws NumberFormatException on null or non-numeric text. Power and
            // charge must therefore be plain integers.
            int current_power_i = Integer.parseInt(current_power);
            int current_charge_i = Integer.parseInt(current_charge);
            int listsize = LocalCameraData.listItems.size();
            // Loads card i's views into this instance's fields and updates them when that item's
            // camera id matches the push. If any view is missing, the return ends the whole loop.
            for (int i = 0; i < listsize; i++) {
                getBabyView(i);
                if (charging_status_iv == null || charging_number_iv == null || charging_number_tv == null || temperature_tv == null || humidity_tv == null || humidity_iv == null || temperature_iv == null) {
                    return;
                }
                String baby_uid = (String) LocalCameraData.listItems.get(i).get("cameraid");
                if (baby_uid.equals(uid)) {
                    if (current_power != null) {
                        charging_number_iv.setVisibility(View.VISIBLE);
                        charging_number_tv.setText(current_power + "%");
                    }
                    // Charge 0 picks the "_f" battery icons, and charge 1 picks the "_c" icons and
                    // shows the charging icon. The bands are ≤10, 11–25, 26–50, 51–75 and 76–100.
                    // Example: power 60 with charge 1 gives the charging icon and the three-bar
                    // "_c" icon. Power over 100, or charge other than 0 or 1, leaves the icon
                    // unchanged.
                    if (current_charge_i == 0 && current_power_i <= 10) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_few_f);
                    } else if (current_charge_i == 0 && (current_power_i > 10) && (current_power_i <= 25)) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_one_f);
                    } else if (current_charge_i == 0 && (current_power_i > 25) && (current_power_i <= 50)) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_two_f);
                    } else if (current_charge_i == 0 && (current_power_i > 50) && (current_power_i <= 75)) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_three_f);
                    } else if (current_charge_i == 0 && (current_power_i > 75) && (current_power_i <= 100)) {
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_four_f);
                    } else if (current_charge_i == 1 && (current_power_i <= 10)) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_few_c);
                    } else if (current_charge_i == 1 && (current_power_i > 10) && (current_power_i <= 25)) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_one_c);
                    } else if (current_charge_i == 1 && (current_power_i > 25) && (current_power_i <= 50)) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_two_c);
                    } else if (current_charge_i == 1 && (current_power_i > 50) && (current_power_i <= 75)) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_three_c);
                    } else if (current_charge_i == 1 && (current_power_i > 75) && (current_power_i <= 100)) {
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(R.drawable.electric_quantity_four_c);
                    }
                    if (current_temp != null) {
                        temperature_iv.setVisibility(View.VISIBLE);
                        temperature_tv.setText(current_temp + "℃");
                    }
                    if (current_rh != null) {
                        humidity_iv.setVisibility(View.VISIBLE);
                        humidity_tv.setText(current_rh);
                    }
                }
            }
        }
    };

    /**
     * A null uid is ignored. A push is used only when none of the four extracted values is the
     * string "-1". The bean then goes to babyHandler.
     */
    @Override
    public void babyCallInterface(String uid, String value) {
        if (uid == null) {
            return;
        }
        if (babyBean == null) {
            babyBean = new BabyValueBean();
        }
        if (!MyStringUtils.spitValue(value, "current_temp=").equals("-1") && !MyStringUtils.spitValue(value, "current_rh=").equals("-1") && !MyStringUtils.spitValue(value, "current_power=").equals("-1") && !MyStringUtils.spitValue(value, "current_charge=").equals("-1")) {

            babyBean.setCurrent_temp(MyStringUtils.spitValue(value, "current_temp="));
            babyBean.setCurrent_rh(MyStringUtils.spitValue(value, "current_rh="));
            babyBean.setCurrent_power(MyStringUtils.spitValue(value, "current_power="));
            babyBean.setCurrent_charge(MyStringUtils.spitValue(value, "current_charge="));
            babyBean.setUid(uid);
            if(babyBean==null){
                return;
            }
            Message msg = babyHandler.obtainMessage();
            msg.obj = babyBean;
            msg.sendToTarget();
        }
    }

    /**
     * Points this instance's baby view fields at card position's views. Nothing changes when
     * layoutControl is null, the list type is not "big" or that card is missing.
     */
    public void getBabyView(int position) {
        if (layoutControl == null) {
            return;
        }
        if (getListType().equals("big")) {
            BigCamearLayout cameraLayout_baby = layoutControl.getCameraLayout(position);
            if (cameraLayout_baby == null) {
                return;
            }
            charging_status_iv = cameraLayout_baby.getChargingStatusIv();
            charging_number_iv = cameraLayout_baby.getChargingNumberIv();
            charging_number_tv = cameraLayout_baby.getChargingNumberTv();
            temperature_tv = cameraLayout_baby.getTemperatureTv();
            humidity_tv = cameraLayout_baby.getHumidityTv();
            humidity_iv = cameraLayout_baby.getHumidityIv();
            temperature_iv = cameraLayout_baby.getTemperatureIv();
        }
    }


    private void refreshCameraView() {
        // Status 5 does nothing. Any status other than 2 sets the per-device "_getsnapshot"
        // preference flag. Status 2 asks the camera for a snapshot, using the card's password for
        // both login fields.
        if (status == 5) {
            return;
        }
        if (status != 2) {
            MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", true);
        } else {
            if (status == 2) {
                String version = getSystemVer(did);
                // "0" means no stored firmware, and a snapshot is requested without looking at the
                // version.
                if (version.equals("0")) {
                    NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas="
                            + pwd + "&user=admin&pwd=" + pwd, 1);
                } else {
                    if (getCT(version)) {
                        NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas="
                                + pwd + "&user=admin&pwd=" + pwd, 1);
                    } else {
                        NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas="
                                + pwd + "&user=admin&pwd=" + pwd, 1);
                    }
                }

            }
        }
    }

    private boolean getCT(String version) {
        String[] parts = version.split("\\.");
        if (parts.length == 4) {
            int minor = Integer.parseInt(parts[1]);
            if (minor > 0 && minor <= 10) {
                return true;
            }
        }
        return false;
    }

    public TextView getRebootTipsTv() {
        return rebootTipTv;
    }


    /**
     * Created on demand with a 10-second timeout and this card as the listener, so a timeout calls
     * onTimeOut and closes it.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext,
                    10 * 1000L, this);
        }
        progressDialog.show();
    }


    /**
     * Dismisses only a showing dialog in an Activity that is not finishing, then drops the
     * reference so the next start creates a new one. mContext must be an Activity.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (!((Activity) mContext).isFinishing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    /**
     * Required by the SD-card interface, but the result is not used here.
     */
    @Override
    public void callBackSetSystemParamsResult(String s, int i, int i1) {
    }

    /**
     * Loading dialog for the cloud area request. It is closed in both the success and failure
     * callbacks.
     */
    private ProgressDialog dismissCustomDialog;

    @Override
    public void isSupport() {
        LogTools.print("回调显示云存储入口");
    }


    /**
     * Holds the zone bean chosen when the card was built. For source 0 the live camera status is
     * checked first. Source 1 never sends. Other sources send the toggle without a status check.
     */
    class ZoneStatusOnclick implements View.OnClickListener {
        private SmartZoneBean bean;

        public ZoneStatusOnclick(SmartZoneBean bean) {
            this.bean = bean;

        }

        @Override
        public void onClick(View v) {
            controllerUpperView(currentAddPos, false);
            LogTools.logW("click:" + bean.toString());
            LogTools.saveLog("BigCamearLayout", "ZoneStatusOnclick---onClick---bean" + bean.toString());
            // Example: for source 0, status 9 gives the wrong-password toast and returns, while
            // status 2 goes on to toggle the armed flag.
            if (bean.getSource() == 0) {
                int thisStatus = LocalCameraData.getCameraStatus(bean.getId());
                if (thisStatus == 3 || thisStatus == 4 || thisStatus == 5 || thisStatus == 6 || thisStatus == 7) {
                    Toast.makeText(mContext, R.string.main_setting_prompt, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (thisStatus == 8 || thisStatus == 9 || thisStatus == 10) {
                    Toast.makeText(mContext, R.string.settting_device_wrongpwd, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (bean.getSource() != 1) {
                LogTools.saveLog("BigCamearLayout", "ZoneStatusOnclick---onClick---sendLinkCameraCommand");
                sendLinkCameraCommand(bean, 2);

            }
        }
    }

    /**
     * A View reports height 0 until it has been laid out, so callers get 0 before the card is
     * measured.
     */
    public int getHeight() {
        return rView.getHeight();
    }
}

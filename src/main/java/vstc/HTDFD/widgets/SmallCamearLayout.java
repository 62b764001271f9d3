/*
 * Builds and drives one camera card in the device list: the constructor inflates
 * item_menuindex_small, fills it from the mapItem row (name, id, status text, lock icon, infrared
 * and Zigbee shortcut grid) and wires the card's buttons. Clicks lead to live play, SD-card
 * playback, cloud storage, settings, the password alert or arming and disarming the alarm zone.
 * Cards coordinate through layoutControl.listSmalls and the static oldClickPos and tempClickPos,
 * so opening one card's upper menu closes the one opened before. SD playback is two-step: a click
 * sets FinalConstants.doSdFlag and requests system parameters, then the BridgeService callback
 * goes through rHandler to start ITFPlayActivity.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import elle.home.publicfun.PublicDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.activity.CDeviceWeakPwdSettingActivity;
import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.activity.EnvironmentDetailsActivity;
import vstc.HTDFD.activity.ITFPlayActivity;
import vstc.HTDFD.activity.SCameraSettingMainActivity;
import vstc.HTDFD.activity.tools.CloudWebActivity;
import vstc.HTDFD.adapter.RziControlAdapter;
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
import vstc.HTDFD.utils.MySharedPreferenceUtil;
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
 * One instance backs one list card. It is its own click, grid-item, SD-card callback and
 * progress-timeout listener, so every handler reads the same per-card fields (did, pwd, pos and
 * the rest).
 */
public class SmallCamearLayout implements AdapterView.OnItemClickListener, View.OnClickListener, BridgeService.SDCardInterface, CustomProgressDialog.OnTimeOutListener {
    private static final String TAG = "SmallCamearLayout";
    /**
     * Cast to Activity in initValues and stopProgressDialog, so the context passed in must be an
     * Activity.
     */
    private Context mContext;

    @SuppressWarnings("unused")
    private boolean isPassWrodRight = true;

    private TextView imis_uid_tv, imis_status_tv, rebootTipTv;
    private RelativeLayout rl_click;
    private TextView imis_cname_tv;
    private ImageView imis_camera_iv, imis_pwd_alert_iv, imis_lock_iv;
    private ImageView imis_line_iv0, imis_line_iv, imis_more_bottom_iv, imis_more_upper_iv, imis_setting_iv, imis_sd_iv, imis_storage_iv;
    private TextView imis_progress_tv;
    private ProgressBar imis_progressbar;
    private ImageView imis_pro_done_iv;
    private RelativeLayout imis_bottom_relative, imis_more_bottom_relative, imis_more_upper_relative;
    private RelativeLayout c_imis_more_upper_relative, l_imis_more_upper_relative;
    private LinearLayout imis_upper_linear, imis_sd_linear, imis_setting_linear, imis_storage_linear;
    private LinearLayout imis_progress_whole_linear, imis_progress_linear;
    private LinearLayout c_imis_upper_linear, l_imis_upper_linear;
    private GridView imis_gridview;
    private HorizontalScrollView imis_hscrollview;
    /**
     * Replaced on every getRziDeviceData call. It is the same list object given to the grid
     * adapter, so onItemClick can index it by grid position.
     */
    private List<RziInfraredDevice> mRziInfraredDeviceList;
    private RziControlAdapter mRziControlAdapter;
    private MenuIndexFragment menuIndexFragment;
    /**
     * Loading dialog shown while the cloud area query runs. A new one is created only when none
     * exists or the old one is no longer showing.
     */
    private ProgressDialog dismissCustomDialog;

    private Map<String, Object> mapItem;
    private List<SmartZoneBean> zoneList;
    /**
     * This card's index. It selects the card in layoutControl.listSmalls and is the key looked up
     * in LayoutControl.mapTimers.
     */
    private int pos;
    private String did, pwd, name, user;
    private View rView;
    /**
     * Static, so it is shared by every card: the position whose menu was touched before the latest
     * one. -1 means no card has been touched yet, and controllerUpperView then starts both
     * positions at 0.
     */
    private static int oldClickPos = -1;
    private static int tempClickPos = -1;
    private DatabaseUtil databaseUtils;
    /**
     * Refreshed from MenuIndexFragment.statusMap before each use. If the map has no entry for did
     * it keeps its previous value, which starts at 0.
     */
    private int actualStatus;
    private int status;

    private LayoutControl layoutControl;

    private int p2pMode;

    private String deviceType;

    private String source;

    private int type_zoom;
    private View yunmore;

    /**
     * The order is fixed: views are bound first, then filled from mapItem, then listeners are
     * attached. initValues reads the bound views, and initListener needs the grid and buttons
     * already found.
     */
    public SmallCamearLayout(Context context, MenuIndexFragment menuIndexFragment, Map<String, Object> mapItem, List<SmartZoneBean> zoneList, int pos, LayoutControl layoutControl) {
        super();
        this.menuIndexFragment = menuIndexFragment;
        this.mapItem = mapItem;
        this.zoneList = zoneList;
        this.pos = pos;
        this.layoutControl = layoutControl;
        this.mContext = context;

        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied until the view is added to a parent.
        rView = LayoutInflater.from(context).inflate(R.layout.item_menuindex_small, null);
        databaseUtils = new DatabaseUtil(context);
        initViews();
        initValues();
        initListener();

    }

    /**
     * Looks up every view the card uses. yun_ic is the one view whose click listener is set here
     * rather than in initListener.
     */
    private void initViews() {
        imis_uid_tv = (TextView) rView.findViewById(R.id.imis_uid_tv);
        imis_status_tv = (TextView) rView.findViewById(R.id.imis_status_tv);
        rl_click = (RelativeLayout) rView.findViewById(R.id.rl_click);
        // A TextView needs the selected state for marquee scrolling, if its layout uses that
        // ellipsize mode.
        imis_status_tv.setSelected(true);
        imis_cname_tv = (TextView) rView.findViewById(R.id.imis_cname_tv);

        imis_lock_iv = (ImageView) rView.findViewById(R.id.imis_lock_iv);
        imis_camera_iv = (ImageView) rView.findViewById(R.id.imis_camera_iv);
        imis_pwd_alert_iv = (ImageView) rView.findViewById(R.id.imis_pwd_alert_iv);
        imis_more_bottom_iv = (ImageView) rView.findViewById(R.id.imis_more_bottom_iv);
        imis_more_upper_iv = (ImageView) rView.findViewById(R.id.imis_more_upper_iv);
        imis_setting_iv = (ImageView) rView.findViewById(R.id.imis_setting_iv);
        imis_sd_iv = (ImageView) rView.findViewById(R.id.imis_sd_iv);
        imis_storage_iv = (ImageView) rView.findViewById(R.id.imis_storage_iv);
        imis_line_iv0 = (ImageView) rView.findViewById(R.id.imis_line_iv0);
        imis_line_iv = (ImageView) rView.findViewById(R.id.imis_line_iv);
        imis_bottom_relative = (RelativeLayout) rView.findViewById(R.id.imis_bottom_relative);
        imis_more_bottom_relative = (RelativeLayout) rView.findViewById(R.id.imis_more_bottom_relative);
        imis_more_upper_relative = (RelativeLayout) rView.findViewById(R.id.imis_more_upper_relative);

        imis_upper_linear = (LinearLayout) rView.findViewById(R.id.imis_upper_linear);
        imis_sd_linear = (LinearLayout) rView.findViewById(R.id.imis_sd_linear);
        imis_setting_linear = (LinearLayout) rView.findViewById(R.id.imis_setting_linear);
        imis_storage_linear = (LinearLayout) rView.findViewById(R.id.imis_storage_linear);

        imis_gridview = (GridView) rView.findViewById(R.id.imis_gridview);
        imis_hscrollview = (HorizontalScrollView) rView.findViewById(R.id.imis_hscrollview);

        imis_progress_tv = (TextView) rView.findViewById(R.id.imis_progress_tv);
        imis_progressbar = (ProgressBar) rView.findViewById(R.id.imis_progressbar);
        imis_pro_done_iv = (ImageView) rView.findViewById(R.id.imis_pro_done_iv);
        imis_progress_whole_linear = (LinearLayout) rView.findViewById(R.id.imis_progress_whole_linear);
        imis_progress_linear = (LinearLayout) rView.findViewById(R.id.imis_progress_linear);

        rebootTipTv = (TextView) rView.findViewById(R.id.root_tip_tv);

        yunmore = rView.findViewById(R.id.yun_ic);
        yunmore.setOnClickListener(this);

    }

    /**
     * Each key read here must be present with the right type. Casting a missing value to int
     * unboxes null and throws NullPointerException, and a value of the wrong type throws
     * ClassCastException.
     */
    private void initValues() {
        did = (String) mapItem.get("cameraid");
        pwd = (String) mapItem.get("camera_pwd");
        name = (String) mapItem.get("camera_name");
        user = (String) mapItem.get("camera_user");
        deviceType = (String) mapItem.get("camera_type_link");
        status = (int) mapItem.get("pppp_status");
        source = (String) mapItem.get("camera_source");
        p2pMode = ((int) mapItem.get("camera_type"));
        type_zoom = (int) mapItem.get("camera_type_zoom");

        imis_cname_tv.setText(name);
        imis_uid_tv.setText(did);
        // The thumbnail is a local JPEG named after the device id. Any exception from the image
        // loader is dropped so the card still builds without a picture.
        String imageUrl = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
        try {
            ImageLoader.getInstance().displayImage(imageUrl, imis_camera_iv);
        } catch (Exception e1) {
        }
        // This local status shadows the field. For P2P codes -1, 0, 1 and 4 the server status
        // replaces it. For example, pppp_status 4 with camera_serverstatus 2 reaches the final
        // else and shows the online text.
        int status = (int) mapItem.get("pppp_status");
        LogTools.d("statussss", "SmallCameraLayout==status:" + status);

        if (status == -1 || status == 0 || status == 1 || status == 4) {
            status = (int) mapItem.get("camera_serverstatus");
        }
        // Status-to-text mapping. For example, 5 shows connecting only if LocalCameraData reports
        // the camera online, and invalid id otherwise. 8, 9 and 10 show wrong password, 20 shows
        // overwatch, and 2 or any unlisted code shows online.
        int statusStrId = R.string.pppp_status_connecting;

        if (status == 5) {
            if (LocalCameraData.queryOnlineCamera(did)) {
                statusStrId = R.string.pppp_status_connecting;
            } else {
                statusStrId = R.string.pppp_status_invalid_id;
            }
        } else if (status == 3) {
            statusStrId = R.string.pppp_status_connect_failed;
        } else if (status == 6 || status == 7) {
            statusStrId = R.string.device_not_on_line;
        } else if (status == 0) {
            statusStrId = R.string.pppp_status_connecting;
        } else if (status == 1) {
            statusStrId = R.string.pppp_status_initialing;
        } else if (status == 9 || status == 8 || status == 10) {
            statusStrId = R.string.pppp_status_wrongpwd;
        } else if (status == 20) {
            statusStrId = R.string.overwatch;
        } else {
            statusStrId = R.string.pppp_status_online;
        }
        imis_status_tv.setText(statusStrId);
        String strid = did;
        // The lock icon appears only for cameras found in zoneList. A zone flag of 1 draws the
        // protect image, and any other value (including -1) draws the "no" image.
        if (isAlarmCamera(did)) {
            imis_lock_iv.setVisibility(View.VISIBLE);
            // 设备锁显示的状态
            int lockStatus = isAlarmZone(did);
            if (lockStatus == 1) {
                imis_lock_iv.setImageResource(R.drawable.onekey_protect);
            } else {
                imis_lock_iv.setImageResource(R.drawable.onekey_protect_no);
            }
        } else {
            imis_lock_iv.setVisibility(View.GONE);
        }
        // For a camera outside every zone the bean is null, but the icon is GONE then, and a GONE
        // view gets no clicks.
        imis_lock_iv.setOnClickListener(new ZoneStatusOnclick(getCurrentZone(did)));
        // The firmware string comes from the "system_firm" preferences keyed by device id, with
        // "0" when none has been stored. The SystemVer checks decide from it whether the shortcut
        // grid applies.
        String systemVer = getSystemVer(strid);
        if ((SystemVer.isSupportRzi(strid, systemVer)) || (SystemVer.isSupportRzi_zigbee(strid, systemVer))) {
            List<RziInfraredDevice> rziDeviceList = getRziDeviceData(strid);
            if (rziDeviceList.size() > 0) {
                imis_hscrollview.setVisibility(View.VISIBLE);
                // Each grid cell is 100dp wide inside a 104dp slot, and the grid gets one column
                // per device, so all items sit in one row inside the horizontal scroll view. With
                // 3 devices at density 2 the grid is 624px wide and each column 200px.
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int w = (int) (rziDeviceList.size() * 104 * dm.density);
                int columnWidth = (int) (100 * dm.density);
                // A height of -1 is MATCH_PARENT.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, -1);
                imis_gridview.setLayoutParams(params);
                imis_gridview.setColumnWidth(columnWidth);
                imis_gridview.setStretchMode(GridView.NO_STRETCH);
                imis_gridview.setNumColumns(rziDeviceList.size());
                // rziDeviceList is the same object as mRziInfraredDeviceList, which keeps grid
                // positions and onItemClick lookups aligned.
                mRziControlAdapter = new RziControlAdapter(mContext, rziDeviceList, 2);
                imis_gridview.setAdapter(mRziControlAdapter);
            } else {
                imis_hscrollview.setVisibility(View.GONE);

            }
        } else {
            imis_hscrollview.setVisibility(View.GONE);
        }

        //pwd
        if (did != null) {
            LogTools.d("pwd", "状态：" + status);
            // The alert icon shows only when the stored password equals the literal 888888 and the
            // status, after any server-status substitution, is 2. getCameraPwd must not return
            // null here, since equals is called on its result.
            if (LocalCameraData.getCameraPwd(did).equals("888888") && status == 2)
                imis_pwd_alert_iv.setVisibility(View.VISIBLE);
            else {
                imis_pwd_alert_iv.setVisibility(View.GONE);
            }
        }


        // Starts the layout poll in timerHandler. The upper menu cannot be sized until the bottom
        // area has been measured.
        Message msg = new Message();
        msg.what = 1;
        timerHandler.sendMessageDelayed(msg, 500);

        calendarDialog = new CalendarDialog(mContext);
        // reset the reboot(升级...)hint

        Iterator<Map.Entry<Integer, RebootBean>> iterator = LayoutControl.mapTimers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, RebootBean> next = iterator.next();
            int pos = next.getKey();
            RebootBean rebootBean = next.getValue();
            if (pos == this.pos && rebootBean.count != 0 && rebootBean.count < 100) {
                if (imis_progress_whole_linear != null) {
                    imis_progress_whole_linear.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Asynchronous: posts the uid to CLOUD_CAN_SHOW and returns at once. Only a reply with code
     * 200 saves a DbCloudCanShow row holding the current time in milliseconds and the "allow"
     * flag. Errors save nothing.
     */
    public void saveStatus(final MyDBUtils dbUtils, final String did) {
        RxHelper.runPost(HttpConstants.CLOUD_CAN_SHOW, JSONUtils.getJson("uid", did), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean json) {

                if (json.getCode() == 200) {
                    boolean allow = JSONUtils.getBool(json.getJson(), "allow");
                    DbCloudCanShow dbCloudCanShow = new DbCloudCanShow(did, System.currentTimeMillis(), allow);
                    dbUtils.save(dbCloudCanShow);

                }
            }

            @Override
            public void onError(JsonBean json) {

            }
        });
    }

    /**
     * Registers this card with BridgeService for SD-card callbacks. callBackRecordSchParams acts
     * on them only while FinalConstants.doSdFlag is set.
     */
    private void initListener() {
        imis_gridview.setOnItemClickListener(this);
        imis_pwd_alert_iv.setOnClickListener(this);
        rl_click.setOnClickListener(this);
        imis_more_bottom_iv.setOnClickListener(this);
        imis_more_upper_iv.setOnClickListener(this);
        imis_more_bottom_relative.setOnClickListener(this);
        imis_more_upper_relative.setOnClickListener(this);
        imis_sd_linear.setOnClickListener(this);
        imis_setting_linear.setOnClickListener(this);
        imis_storage_linear.setOnClickListener(this);
        BridgeService.setSDCardInterface(this);

        // Tapping the card's bottom area only closes the menu opened before; it never opens this
        // card's menu.
        imis_bottom_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerUpperView(pos, false);
            }
        });
    }

    public View getView() {
        return rView;
    }

    private String getSystemVer(String did) {
        SharedPreferences reStore = mContext.getSharedPreferences("system_firm", Activity.MODE_PRIVATE);
        String FirewareVersion = reStore.getString(did, "0");
        return FirewareVersion;
    }

    /**
     * Opens the database, reads infrared devices (keeping their stored type), then Zigbee devices,
     * and closes the database. Zigbee rows are kept only when their mark starts with 80, 71 or 42,
     * which map to Zigbee_Bulb, Zigbee_Socket and Zigbee_Environment. For example, a mark of "71…"
     * becomes a Zigbee_Socket entry. With no rows the result is an empty list.
     */
    private List<RziInfraredDevice> getRziDeviceData(String did) {
        mRziInfraredDeviceList = new ArrayList<RziInfraredDevice>();
        RziInfraredDevice mRziInfraredDevice;
        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(did);
        while (cursor.moveToNext()) {
            mRziInfraredDevice = new RziInfraredDevice();
            mRziInfraredDevice.mac = cursor.getString(cursor.getColumnIndex("mac"));
            mRziInfraredDevice.name = cursor.getString(cursor.getColumnIndex("name"));
            mRziInfraredDevice.type = cursor.getString(cursor.getColumnIndex("type"));
            mRziInfraredDeviceList.add(mRziInfraredDevice);
        }
        // The first cursor is closed before the second query runs on the same open database.
        cursor.close();
        // zigbee MARK:71智能插座   80智能灯泡   42环境
        Cursor cursor1 = databaseUtils.findRZIZIGBEEDev(did);
        while (cursor1.moveToNext()) {
            String mark = cursor1.getString(cursor1.getColumnIndex("mark"));
            // Zigbee rows with any other mark prefix are skipped and never reach the grid.
            if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {
                mRziInfraredDevice = new RziInfraredDevice();
                mRziInfraredDevice.mac = cursor1.getString(cursor1.getColumnIndex("mac"));
                mRziInfraredDevice.name = cursor1.getString(cursor1.getColumnIndex("name"));
                if (mark.startsWith("80")) {
                    mRziInfraredDevice.type = "Zigbee_Bulb";
                } else if (mark.startsWith("71")) {
                    mRziInfraredDevice.type = "Zigbee_Socket";
                } else if (mark.startsWith("42")) {
                    mRziInfraredDevice.type = "Zigbee_Environment";
                }
                mRziInfraredDeviceList.add(mRziInfraredDevice);
            }
        }
        cursor1.close();


        databaseUtils.close();
        return mRziInfraredDeviceList;
    }

    /**
     * 判断是否防盗设备
     */
    private boolean isAlarmCamera(String did) {
        int zoneSize = zoneList.size();
        SmartZoneBean zoneBean = null;
        for (int i = 0; i < zoneSize; i++) {
            zoneBean = zoneList.get(i);
            if (did.equals(zoneBean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前防盗设备锁的状态
     */
    private int isAlarmZone(String did) {
        int zoneSize = zoneList.size();
        SmartZoneBean zoneBean = null;
        for (int i = 0; i < zoneSize; i++) {
            zoneBean = zoneList.get(i);
            if (did.equals(zoneBean.getId())) {
                return zoneBean.getisFlagstatus();
            }
        }
        return -1;
    }

    /**
     * 获得当前设备所在防盗区域
     */
    private SmartZoneBean getCurrentZone(String did) {
        int zoneSize = zoneList.size();
        SmartZoneBean zoneBean = null;
        for (int i = 0; i < zoneSize; i++) {
            zoneBean = zoneList.get(i);
            if (did.equals(zoneBean.getId())) {
                return zoneBean;
            }
        }
        return null;
    }

    // 加锁解锁防盗
    private void sendLinkCameraCommand(SmartZoneBean smartZoneBean, int msg) {
        String cameraId = smartZoneBean.getId();
        int flagStatus = smartZoneBean.getisFlagstatus();
        String cameraPwd = LocalCameraData.getCameraPwd(cameraId);
        if (msg == 2) {
            if (flagStatus == 1) {
                smartZoneBean.setisFlagstatus(0);
                // Posting through myHandler puts the icon change on the thread that created the
                // card, whatever thread calls this method.
                Message msgres = myHandler.obtainMessage();
                msgres.obj = smartZoneBean;
                msgres.sendToTarget();
                NativeCaller.TransferMessage(cameraId, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + cameraPwd + "&user=admin&pwd=" + cameraPwd, 1);
            } else if (flagStatus == 0) {
                smartZoneBean.setisFlagstatus(1);
                Message msgres = myHandler.obtainMessage();
                msgres.obj = smartZoneBean;
                msgres.sendToTarget();
                NativeCaller.TransferMessage(cameraId, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + cameraPwd + "&user=admin&pwd=" + cameraPwd, 1);
            }
        } else if (msg == 0) {
            smartZoneBean.setisFlagstatus(0);
            Message msgres = myHandler.obtainMessage();
            msgres.obj = smartZoneBean;
            msgres.sendToTarget();
            NativeCaller.TransferMessage(cameraId, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + cameraPwd + "&user=admin&pwd=" + cameraPwd, 1);
        } else if (msg == 1) {
            smartZoneBean.setisFlagstatus(1);
            Message msgres = myHandler.obtainMessage();
            msgres.obj = smartZoneBean;
            msgres.sendToTarget();
            NativeCaller.TransferMessage(cameraId, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + cameraPwd + "&user=admin&pwd=" + cameraPwd, 1);
        }
    }

    /**
     * The icon mapping here is the one of initValues: flag 1 draws the protect image and 0 draws
     * the "no" image.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            SmartZoneBean smartZoneBean = (SmartZoneBean) msg.obj;
            // Flag values other than 1 and 0 leave the icon unchanged.
            if (smartZoneBean.isFlagstatus == 1) {
                imis_lock_iv.setImageResource(R.drawable.onekey_protect);
            } else if (smartZoneBean.isFlagstatus == 0) {
                imis_lock_iv.setImageResource(R.drawable.onekey_protect_no);
            }
        }
    };

    /**
     * Uses the live status from LocalCameraData, not the status read from mapItem. Only code 2
     * opens a detail screen: environment devices go to EnvironmentDetailsActivity by mac, and
     * every other type goes to DeviceControlDetailsActivity with its position, type, mac and name.
     * Codes 7 and any unlisted code show the not-online toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int status = LocalCameraData.getCameraStatus(did);
        if (status == 2) {
            if (mRziInfraredDeviceList.get(position).type.equals("Zigbee_Environment")) {
                Intent intent = new Intent(mContext, EnvironmentDetailsActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).getdeviceMac());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, DeviceControlDetailsActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("pos", position);
                intent.putExtra("type", mRziInfraredDeviceList.get(position).type);
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).mac);
                intent.putExtra("name", mRziInfraredDeviceList.get(position).name);
                mContext.startActivity(intent);
            }
        } else if (status == 8 || status == 9 || status == 10) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd), Toast.LENGTH_SHORT).show();
        } else if (status == 6) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        } else if (status == 5) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_invalid_id), Toast.LENGTH_SHORT).show();
        } else if (status == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_connecting), Toast.LENGTH_SHORT).show();
        } else if (status == 1) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_initialing), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * add sd card file customDialog
     */
    private CustomProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        // rl_click plays live video. The two "more" buttons open or close the upper menu. The
        // remaining cases handle the password alert, SD card, cloud storage and settings.
        switch (v.getId()) {
            case R.id.rl_click:
                // Clears the SD flag so a later system-parameter callback does not open SD
                // playback while the user is heading to live play.
                FinalConstants.doSdFlag = false;

                // If several entries matched, the last one iterated would win. If none matches,
                // actualStatus keeps its earlier value.
                for (Map.Entry<String, Integer> m : MenuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(m.getKey())) {
                        actualStatus = m.getValue();
                    }
                }
                // Status 20 is the code the status text maps to overwatch. Playback is refused
                // with a try-again toast, but the menu is still closed below.
                if (actualStatus == 20) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.overwatch_try_again));
                } else {
                    menuIndexFragment.goPlayActivity(pos, 0, false);
                }
                controllerUpperView(pos, false);
                break;
            case R.id.imis_more_bottom_iv:
            case R.id.imis_more_bottom_relative:
                // Opens this card's upper menu and closes whichever card's menu was opened before.
                controllerUpperView(pos, true);
                break;
            case R.id.imis_more_upper_iv:
            case R.id.imis_more_upper_relative:
                // Closes only this card's menu and leaves the shared positions untouched.
                imis_upper_linear.setVisibility(View.GONE);
                imis_more_upper_relative.setVisibility(View.GONE);
                break;
            case R.id.imis_pwd_alert_iv:
                // The OK button opens the weak-password screen, passing the status as the string
                // "2", the online code used across this class.
                new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.tip_pwd)).
                        setPositiveButton(mContext.getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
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
                // show() does not block, so the menu closes while the dialog is still on screen.
                controllerUpperView(pos, false);
                break;
            case R.id.imis_sd_linear:
                // SD卡
                LogTools.d(TAG, "点击的数据-- did:" + did + ",user:" + user + ",name:" + name + ",actualStatus:" + actualStatus);
                // For a device with value 22 in LowerPowerDevices, ITFPlayActivity opens directly
                // with the DB1 extra, skipping the system-parameter query. containsKey runs first
                // so get() is never unboxed from null.
                if (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) == 22) {
                    Intent intent = new Intent(mContext, ITFPlayActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("user", user);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("name", name);
                    intent.putExtra("notition", false);
                    intent.putExtra("DB1", true);
                    mContext.startActivity(intent);
                } else {
                    // The SD path: set the flag, close the menu, show the progress dialog, then
                    // check the status. Only status 2 stores the credentials and sends the type-22
                    // system-parameter request. Its answer arrives later in
                    // callBackRecordSchParams.
                    FinalConstants.doSdFlag = true;
                    controllerUpperView(pos, false);
                    startProgressDialog();
                    for (Map.Entry<String, Integer> m : MenuIndexFragment.statusMap.entrySet()) {
                        if (did.equals(m.getKey())) {
                            actualStatus = m.getValue();
                        }
                    }
                    if (actualStatus == 6 || actualStatus == 7) {
                        stopProgressDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                    } else if (actualStatus == 0 || actualStatus == 1) {
                        stopProgressDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_connecting));
                    } else if (actualStatus == 8) {
                        stopProgressDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd));
                    } else if (actualStatus == 5) {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_invalid_id));
                    } else if (actualStatus == 2) {
                        stopProgressDialog();
                        // Copied into static fields because the later callback carries only the
                        // device id, and rHandler needs user, password and name to start playback.
                        sdUser = user;
                        sdPwd = pwd;
                        sdName = name;
                        NativeCaller.PPPPGetSystemParams(did, 22);
                    } else {
                        stopProgressDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                    }
                }
                break;
            case R.id.yun_ic:
            // Both cloud buttons share this path. On Wi-Fi whose SSID starts with "IPC-", a
            // no-network toast is shown and nothing else happens. A null did or an auth key of
            // "-1" returns silently before any dialog is shown.
            case R.id.imis_storage_linear:

                LogTools.print("点击云存储");

                if (PublicDefine.isWiFiConnect(mContext)) {
                    //Wifi网络，进行判断是否是AP模式下，不联网时无法使用云存储功能
                    String wifiName = WifiUtils.getCurrentSSID(mContext);
                    if (wifiName.startsWith("IPC-")) {
                        ToastUtils.showToast(mContext, R.string.no_net_work_tip, 3000);
                        return;
                    }
                }

                String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                final String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                if (did == null || authKey.equals("-1")) {
                    LogTools.print("authkey.equals(-1)");
                    return;
                }

                if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                    dismissCustomDialog = DialogUtils.showCustomDialog(mContext, "");
                }
                // The area query decides where to go. On success, yun_ic opens CloudWebActivity
                // and the storage button opens CloudStorageActivity. On failure, code 401 parses
                // msg as OfflineBean JSON for the forced-logout dialog, 550 opens
                // CloudWebActivity, and other codes only close the loading dialog.
                CloudPresenter.showArea(userId, authKey, did, new RxCallBack<RsAreaShow>() {
                    @Override
                    public void onSuccess(RsAreaShow data) {
                        controllerUpperView(pos, false);
                        // v is the clicked view captured by the callback; its id tells which of
                        // the two buttons started the query.
                        if (v.getId() == R.id.yun_ic) {
                            Intent intent = new Intent(mContext, CloudWebActivity.class);
                            intent.putExtra("userid", userId);
                            intent.putExtra("authkey", authKey);
                            intent.putExtra("uid", did);
                            intent.putExtra("pwd", pwd);
                            mContext.startActivity(intent);
                        } else {
                            // 进入云存储  did、pwd
                            Intent intent = new Intent(mContext, CloudStorageActivity.class);
                            intent.putExtra("uid", did);
                            intent.putExtra("pwd", pwd);
                            mContext.startActivity(intent);
                        }
                        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                            dismissCustomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                            dismissCustomDialog.dismiss();
                        }
                        if (code == 401) {//被踢下线
                            ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);

                            Gson gson = new Gson();
                            OfflineBean offlineBean = gson.fromJson(msg, OfflineBean.class);

                            forcedLogoutDialog.showDialog(offlineBean.getLast_time(), offlineBean.getClient_name());
                        } else if (code == 550) {
                            Intent intent = new Intent(mContext, CloudWebActivity.class);
                            intent.putExtra("userid", userId);
                            intent.putExtra("authkey", authKey);
                            intent.putExtra("uid", did);
                            intent.putExtra("pwd", pwd);
                            mContext.startActivity(intent);
                            return;
                        }

                    }
                });

                break;
            case R.id.imis_setting_linear:
                // The settings intent is not started here. It is passed with the position and id
                // to LayoutControl's OnOtherOpCallBack, so nothing opens when no callback is
                // registered.
                for (Map.Entry<String, Integer> m : MenuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(m.getKey())) {
                        actualStatus = m.getValue();
                    }
                }
                Intent intent = new Intent(mContext, SCameraSettingMainActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_name", name);
                intent.putExtra("camera_type_link", deviceType);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("pppp_status", "" + actualStatus);
                intent.putExtra("camera_source", source);
                if (LayoutControl.getOnOtherOpCallBack() != null) {
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(pos, did, intent);
                }
                controllerUpperView(pos, false);
                break;
        }
    }

    /**
     * Polls every 500 ms until the bottom area has a non-zero width, re-posting itself for as long
     * as the width stays 0. It then sizes the upper menu to the bottom area's exact width and
     * height. A height above 500 px selects the larger "b" icons, otherwise the "s" icons.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (imis_bottom_relative.getWidth() != 0) {
                    Log.i("LinearLayout", "" + imis_bottom_relative.getHeight());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imis_bottom_relative.getWidth(), imis_bottom_relative.getHeight());
                    imis_upper_linear.setLayoutParams(params);

                    if (imis_bottom_relative.getHeight() > 500) {
                        imis_setting_iv.setImageResource(R.drawable.ic_bsetting);
                        imis_sd_iv.setImageResource(R.drawable.ic_bsd_card);
                        imis_storage_iv.setImageResource(R.drawable.ic_bcloud_storage);
                    } else {
                        imis_setting_iv.setImageResource(R.drawable.ic_ssetting);
                        imis_sd_iv.setImageResource(R.drawable.ic_ssd_card);
                        imis_storage_iv.setImageResource(R.drawable.ic_scloud_storage);
                    }
                } else {
                    Message msg1 = new Message();
                    msg1.what = 1;
                    timerHandler.sendMessageDelayed(msg1, 500);
                }
            }
        }
    };

    /**
     * @param clickPos currently clicked pos
     * @param hide     show or hide
     */
    private void controllerUpperView(int clickPos, boolean hide) {
        if (oldClickPos == -1) {
            oldClickPos = 0;
            tempClickPos = 0;
        }
        oldClickPos = tempClickPos;
        tempClickPos = clickPos;
        try {
            if (hide) {
                SmallCamearLayout cControlView = layoutControl.listSmalls.get(clickPos);
                c_imis_upper_linear = cControlView.getSImisUpperLinear();
                c_imis_more_upper_relative = cControlView.getSImisMoreUpperRelative();
            }

            SmallCamearLayout lControlView = layoutControl.listSmalls.get(oldClickPos);
            l_imis_upper_linear = lControlView.getSImisUpperLinear();
            l_imis_more_upper_relative = lControlView.getSImisMoreUpperRelative();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        // The l_ and c_ fields are fields of this card, but they hold views of other cards in
        // layoutControl.listSmalls.
        if (l_imis_upper_linear != null && l_imis_upper_linear.getVisibility() == View.VISIBLE) {
            l_imis_upper_linear.setVisibility(View.GONE);
        }

        if (l_imis_more_upper_relative != null && l_imis_more_upper_relative.getVisibility() == View.VISIBLE) {
            l_imis_more_upper_relative.setVisibility(View.GONE);
        }
        if (hide) {
            if (c_imis_upper_linear != null && c_imis_upper_linear.getVisibility() == View.GONE) {
                c_imis_upper_linear.setVisibility(View.VISIBLE);

            }
            if (c_imis_more_upper_relative != null && c_imis_more_upper_relative.getVisibility() == View.GONE) {
                c_imis_more_upper_relative.setVisibility(View.VISIBLE);
            }

        }
        int mstatus = LocalCameraData.getCameraStatus(did);


        // For codes 8 to 10 the method stops after the menus have been changed.
        if( mstatus == 8 || mstatus == 9 || mstatus == 10 )
        {
            LogTools.print("mstatus = 8 || mstatus == 9 || mstatus == 10");
            return;
        }
        else
        {
            boolean isHardWareSupport = false;
            // Any IsSupportCS row stored locally for this uid counts as hardware support.
            IsSupportCS isSupportCS = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", did);
            if (isSupportCS != null) {
                isHardWareSupport = true;
            }
            LogTools.print("isHardWareSupport:" + isHardWareSupport);
            if(isHardWareSupport)
            {
                if("OEM".equals("FAMILY"))
                {
                    imis_storage_linear.setVisibility(View.VISIBLE);
                }

            }


        }

    }

    public HorizontalScrollView getSHscrollview() {
        return imis_hscrollview;
    }

    public GridView getSGridView() {
        return imis_gridview;
    }

    public TextView getSCameraName() {
        return imis_cname_tv;
    }

    public TextView getSCameraStatus() {
        return imis_status_tv;
    }

    /**
     * controllerUpperView on any card reads these two views from other cards to open and close
     * their menus.
     */
    public LinearLayout getSImisUpperLinear() {
        return imis_upper_linear;
    }

    public RelativeLayout getSImisMoreUpperRelative() {
        return imis_more_upper_relative;
    }

    public ImageView getLockIv() {
        return imis_lock_iv;
    }

    public View getYunmore(){
        return yunmore;
    }

    public ImageView getPwdAlertIv() {
        return imis_pwd_alert_iv;
    }

    public TextView getImisProgressTv() {
        return imis_progress_tv;
    }

    public ProgressBar getImisProgressbar() {
        return imis_progressbar;
    }

    public ImageView getImisProIv() {
        return imis_pro_done_iv;
    }

    /**
     * initValues only toggles this whole panel's visibility. The text, bar and done icon inside it
     * are not changed by this class.
     */
    public LinearLayout getImisProWhole() {
        return imis_progress_whole_linear;
    }

    public LinearLayout getImisProLinear() {
        return imis_progress_linear;
    }


    /**
     * Static, so they are shared by all cards: whichever card last started an SD query supplies
     * the user, password and name that any card's rHandler uses.
     */
    private static String sdUser, sdPwd, sdName;
    private static HashMap<String, Integer> sdMap = new HashMap<String, Integer>();
    /**
     * Runs the SD callback on the thread that created the card. An SD status of 1 or 2 starts
     * ITFPlayActivity for the reported device id, and any other value shows the SD status toast.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int sdStatus = bundle.getInt("sdStatus");
            String sdDid = bundle.getString("sdDid");

            if (sdStatus == 1 || sdStatus == 2) {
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

    /**
     * Of all the schedule parameters, only did and record_sd_status are used. They are forwarded
     * only while doSdFlag is set, so callbacks not started by the SD button are dropped.
     */
    @Override
    public void callBackRecordSchParams(String did, int record_schedule_s0, int record_schedule_e0, int record_schedule_s1, int record_schedule_e1, int record_schedule_s2, int record_schedule_e2, int record_schedule_s3,
                                        int record_schedule_e3, int record_schedule_s4, int record_schedule_e4, int record_schedule_s5, int record_schedule_e5, int record_schedule_s6, int record_schedule_e6, int record_sch_switch, int record_time_len,
                                        int record_type, int record_send_mail, int record_send_mesg, int record_send_FTP, int record_snap, int record_channel, int record_save_days, int record_plan_enable, int record_schedule_enable, int record_sdfull_option,
                                        int record_sd_status, int record_sched_time, int record_effect_days, int daylight_save_time_enable) {
        LogTools.d(TAG, "sd卡 -- did:" + did + ",record_sd_status:" + record_sd_status + ",doSdFlag:" + FinalConstants.doSdFlag);
        if (FinalConstants.doSdFlag) {
            Message smg = rHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("sdStatus", record_sd_status);
            bundle.putString("sdDid", did);
            smg.setData(bundle);
            smg.sendToTarget();
        }
    }

    public TextView getRebootTipsTv() {
        return rebootTipTv;
    }

    /**
     * The dialog is built once and reused until stopProgressDialog clears it. After 10000 ms it
     * calls onTimeOut on this card.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 10000L, this);
        }
        progressDialog.show();
    }

    /**
     * When the hosting activity is finishing, the method returns without dismissing and the
     * reference is kept. Otherwise the dialog is dismissed and set to null, so the next start
     * builds a new one.
     */
    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {

            if (((Activity) mContext).isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    private CalendarDialog calendarDialog;

    /**
     * Registers this card for SD callbacks again, then sends a type-22 system-parameter request.
     */
    public void getSystemParams() {
        BridgeService.setSDCardInterface(this);
        String did = "";
        NativeCaller.PPPPGetSystemParams(did, 22);

    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {

    }


    /**
     * Lock-icon handler holding the zone bean the icon was built for. It first closes the open
     * menu. For a bean with source 0, live status 3 to 7 shows the settings prompt and 8 to 10
     * shows wrong password, and both stop there. A bean with source 1 never sends a command. Any
     * other case toggles the lock through sendLinkCameraCommand with msg 2.
     */
    class ZoneStatusOnclick implements View.OnClickListener {

        private SmartZoneBean bean;

        public ZoneStatusOnclick(SmartZoneBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // 隐藏控制区域
            controllerUpperView(pos, false);
            if (bean.getSource() == 0) {
                int os = LocalCameraData.getCameraStatus(bean.getId());
                if (os == 3 || os == 4 || os == 5 || os == 6 || os == 7) {
                    Toast.makeText(mContext, R.string.main_setting_prompt, Toast.LENGTH_SHORT).show();
                    return;
                } else if (os == 8 || os == 9||os==10) {
                    Toast.makeText(mContext, R.string.settting_device_wrongpwd, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (bean.getSource() != 1) {
                // 切换加锁/解锁状态
                sendLinkCameraCommand(bean, 2);
            }
        }
    }

}

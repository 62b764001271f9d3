/*
 * Android service that sits between the native camera library and the app's screens. onCreate
 * hands this object to NativeCaller as its callback context. Its public callback methods then take
 * camera events, replies and media data and pass each one to whichever screen, DAO or static
 * listener is registered for it at that moment. Screens get the instance through ControllerBinder,
 * register themselves before asking NativeCaller for data, and clear themselves with unbindSetNull
 * or the unBind methods, so each slot holds at most one receiver. Sensor alarms, camera alarms and
 * other-login notices become top-of-screen dialogs or status-bar notifications, and Handlers move
 * that work onto the main thread. State is shared through static listener fields, the local
 * database reached through DatabaseUtil, and SharedPreferences for login and push settings.
 */
package vstc.HTDFD.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.able.ConstantDividerDao;
import vstc.HTDFD.activity.ATwoDimensionCodeScanActivity;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.activity.CDeviceWeakPwdSettingActivity;
import vstc.HTDFD.activity.CFirmWareUpgradeActivity;
import vstc.HTDFD.activity.EnvironmentDetailsActivity;
import vstc.HTDFD.activity.IFourPlayActivity;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.activity.ISDVideoPlayActivity;
import vstc.HTDFD.activity.ISceneModeActivity;
import vstc.HTDFD.activity.ITFPlayActivity;
import vstc.HTDFD.activity.SAlarmSettingActivity;
import vstc.HTDFD.activity.SCameraSettingMainActivity;
import vstc.HTDFD.activity.SFirmWareUpgradeActivity;
import vstc.HTDFD.activity.SStorageSettingActivity;
import vstc.HTDFD.activity.STimingDefenseActivity;
import vstc.HTDFD.activity.SWifiSettingActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.client.camerset.AlarmLogActivity;
import vstc.HTDFD.client.camerset.OneUpgradeFirmwareActivity;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LANCamera;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.PushPlayModel;
import vstc.HTDFD.mk.utils.CameraForceUpdateTools;
import vstc.HTDFD.net.WebData;
import vstc.HTDFD.net.common.NewApi;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.push.BabyAlarmActivity;
import vstc.HTDFD.push.PushMessage;
import vstc.HTDFD.utils.LogUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.ErrResultAllInterface;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.RingtonePlayUtil;
import vstc.HTDFD.utilss.RingtoneUtil;
import vstc.HTDFD.utilss.SettingData;
import vstc.HTDFD.utilss.StopPlayBroadcast;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.nativecaller.dao.CameraSettingStatusDao;

/**
 * Besides routing native callbacks, the service implements four app interfaces: as the error
 * handler it receives lastLoginInfo, as the home screen's push hook it receives regisPush, and as
 * the progress dialog's timeout listener it receives onTimeOut.
 */
@SuppressLint("NewApi")
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {
    /**
     * Vertical offset, in pixels, of the sensor alarm popup: localHandler copies it into the
     * window's y before each show, so a new value only affects popups shown after it is written.
     */
    public static int ALL_TOP_HEIGHT = 50;
    /**
     * The static listener slots below are shared across the process and filled by the static
     * setters. Each slot holds a single receiver, so registering a new one replaces the old one,
     * and the callbacks skip any slot that is null.
     */
    public static SearchResultface searchResult;
    public static CameraSensorStatusInterface sensorstatusInterface;
    public static CameraPresetInterface presetInter;
    public static CameraWhileListInterface whileList;
    public static OneUpgradePPPPNotifyInterface oneUpgradePPPPNotifyInterface;
    public static StopP2pLockAlarmInterface mStopP2pLockAlarmInterface;

    public static DevicePlanInterface mDevicePlanInterface;
    public static VideoTimingInterface mVideoTimingInterface;
    public static PushTimingInterface mPushTimingInterface;
    public static TimingInterface mTimingInterface;
    public static SetWifiInterface mSetWifiInterface;
    public static StudyInterface mStudyInterface;
    public static ZigbeeInterface mZigbeeInterface;
    public static IpcOpenInterface mIpcOpenInterface;
    public static SenceInterface mSenceInterface;
    public static LowPwerInterface mLowPwerInterface;
    public static PwerInterface mPwerInterface;
    public static CloudAudioInterface mCloudAudioInterface;
    public static BabyCallBackData mBabyCallBack;

    public static RTMPVideoCallback mRtmpVideoCallback;
    public static BabyInterface mBabyInterface;
    public static BabyCallInterface mBabyCallInterface;
    public static UpdatePushUser mUpdatePushUser;
    public static supportCloudStorage isSupportListenner;
    /**
     * Run flag for UpdateTimeThread: startUpdateWire sets it, and it is cleared either by the
     * thread itself after 30 ticks or earlier by stopUpdateWire.
     */
    public static boolean isUpdateWireLock;
    public static DB1NotifyInterface db1NotifyInterface;

    private static int newsPushID = R.string.app_name;
    private static Notification notification;
    private static CallBackJsonInterface jsonInterface;
    private static CallBack_AlarmParamsInterface alarmParamsInterface;
    private static AudioRTMPCallback audioRTMPCallback;
    private static SensorListActivityInterface setSensorName;
    private static SensorListActivityAllDataInterface sensorListInterfece;
    private static SensorSetCodeInterface setCodeInterface;
    private static CameraparamsInterface cameraparamsInterface;
    private static SensorAlrmLogBackInterface alrmInterface;
    public static DoorBellCallBackInterface doorbellInterface;
    private static PictureInterface pictureInterface;
    private static VideoInterface videoInterface;
    private static SDCardInterface sCardInterface;
    private static PlayBackTFInterface playBackTFInterface;
    /**
     * Created in onCreate; getNotification reads its alertWay and ringtonePath to choose how the
     * alarm ringtone is played.
     */
    public static SettingData settingData;
    /**
     * Written by CallBack_TFCardRecord: it is false only after a progress value of exactly 1 and
     * true after any other value.
     */
    public static boolean downloading = false;
    /**
     * Obtained in onCreate, looped or played once by getNotification, and released in onDestroy.
     */
    public static RingtonePlayUtil ringTonePlayUtil;
    public static NVSCameraListInterface nvslist;
    private String TAG = BridgeService.class.getSimpleName();
    private static final int LOG_TF = 0x1;
    private static final int LOG_UPDATE = 0x2;
    /**
     * Message codes for mDownloadHandler. DOWNLOAD_ERROR has no case of its own and falls to the
     * default branch, which does nothing.
     */
    private static final int DOWNLOAD_BIND = 0x1;
    private static final int DOWNLOAD_UNBIND = 0x2;
    private static final int DOWNLOAD_ERROR = 0x3;
    /**
     * Action of the broadcast sent by the notification's stop button to StopPlayBroadcast.
     */
    private static final String STOP_PLAY_BROADCAST_ACTION = "android.broadcast.stopplay";
    private String TAG1 = "addCamera-BridgeService";
    /**
     * The instance slots from here to captureActivityPortrait hold the screen or DAO currently
     * attached. Each one is set by its get or set method and cleared through unbindSetNull or an
     * unBind method, so callbacks only reach screens that are still registered.
     */
    private CameraMainDao cameraMainDao;
    private CameraSettingDao cameraSettingDao;
    private CameraSettingStatusDao cameraSettingStatusDao;
    private IHomeMainActivity homeMainActivity;
    private CFirmWareUpgradeActivity camerListViewActivity;
    private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
    private SWifiSettingActivity cameraSetWifiActivity;
    private CameraPlayDao cameraPlayActivity;
    private OneUpgradeFirmwareActivity oneUpgradeFirmwareActivity;
    private SCameraSettingMainActivity cameraSettingMainActivity;
    private IFourPlayActivity fourPlayActivity;
    private SAlarmSettingActivity alermActivity;
    private SStorageSettingActivity storageSettingActivity;
    private SFirmWareUpgradeActivity othersSettingActivity;
    private ISDVideoPlayActivity playBackActivity;
    private ITFPlayActivity tfPlayActivity;
    private STimingDefenseActivity sTimingDefenseActivity;
    private ISceneModeActivity sceneModeActivity;
    private EnvironmentDetailsActivity environmentDetailsActivity;
    private ATwoDimensionCodeScanActivity captureActivityPortrait;
    /**
     * Non-null only between onServiceConnected and the next unbind or disconnect. DOWNLOAD_BIND is
     * ignored while it is set, and CallBack_TFCardRecord forwards progress only while it is set.
     */
    private DownLoadService.DownLoadBinder mDownLoadBinder = null;
    /**
     * Created in onCreate. Each helper below opens it before its query and closes it afterwards,
     * instead of keeping it open.
     */
    private DatabaseUtil dbUtil = null;
    private boolean isMainSearchCamera = false;

    /**
     * Scratch map for the generic key=value parse in CallBackTransCMDString. It is cleared at the
     * start of each parse, so it only ever holds the latest message.
     */
    private HashMap<String, String> map = new HashMap<>();

    private int count = 0;
    private Dialog local;
    private Notification mNotify2;
    private RingtoneUtil ru;
    private NotificationManager mCustomMgr;
    private CustomProgressDialog progressDialog;
    private TextView tvTitle, tvContent;
    private Button btnOK, btnCancel;
    private String loginResultNew;
    private LoginTokenDB loginDB;
    private ImageView ivSosIcon, ivPopIcon;
    private TextView tvSosDz, tvSosSensor, tvSosTime, tvUid, tvLn, tvDz, tvCameraName, tvStopAlarm;
    private RelativeLayout llWatch;
    /**
     * The other-login dialog. resultErrHandler dismisses the old one before it builds a new one,
     * so at most one is on screen.
     */
    private ResultErrAllDialog dialog;
    /**
     * Binding and unbinding go through this Handler. It is created as a field of the service, so
     * it runs on the main thread whichever thread calls setBindDownloadService or
     * setUnBindDownloadService.
     */
    private Handler mDownloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_BIND:
                    // A bind request is acted on only when no binder is held. The bundle keys
                    // written by setBindDownloadService are copied one for one into intent extras
                    // of the same names for DownLoadService.
                    if (mDownLoadBinder == null) {
                        Bundle bb = msg.getData();
                        String strDID = bb.getString("did");
                        String strUSER = bb.getString("user");
                        String strPWD = bb.getString("pwd");
                        String strNAME = bb.getString("name");
                        String strPATH = bb.getString("path");
                        String strMESS = bb.getString("mess");
                        int nSIZE = bb.getInt("size");
                        int nPOS = bb.getInt("mpos");
                        String strNameFILE = bb.getString("nameFile");
                        String strTime = bb.getString("mTime");
                        Intent intent = new Intent(BridgeService.this, DownLoadService.class);
                        intent.putExtra("did", strDID);
                        intent.putExtra("user", strUSER);
                        intent.putExtra("pwd", strPWD);
                        intent.putExtra("name", strNAME);
                        intent.putExtra("path", strPATH);
                        intent.putExtra("mess", strMESS);
                        intent.putExtra("size", nSIZE);
                        intent.putExtra("mpos", nPOS);
                        intent.putExtra("nameFile", strNameFILE);
                        intent.putExtra("mTime", strTime);
                        // BIND_AUTO_CREATE starts DownLoadService if it is not running; the binder
                        // arrives later in connection.onServiceConnected.
                        bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    }
                    break;
                case DOWNLOAD_UNBIND:
                    if (mDownLoadBinder != null) {
                        // The binder is nulled after unbinding so that a later DOWNLOAD_BIND is no
                        // longer ignored and can bind again.
                        unbindService(connection);
                        mDownLoadBinder = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives a device id from CallBackAlermMessage when selfcmd is 2, and runs getCameraPwd on
     * the main thread to request a snapshot from that camera.
     */
    private Handler alramHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result_uid = (String) msg.obj;
            getCameraPwd(result_uid);
        }
    };

    /**
     * Turns a sensor alarm bundle from CallBackAlermMessage into a top-of-screen popup. It maps
     * the action code and sensor kind to strings, adds the stored sensor name when one matches,
     * and shows LocalAlarmDialogNormal for the actions it handles.
     */
    private Handler localHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // As CallBackAlermMessage packs it, the "did" key holds the sender's name and the
            // "uid" key holds the device id.
            Bundle b = (Bundle) msg.obj;
            String did = b.getString("did");
            String uid = b.getString("uid");

            String type = b.getString("type");

            int sensortype = b.getInt("sensortype");

            // type always comes from "" plus an int in CallBackAlermMessage, so the parse gets a
            // numeric string.
            int alrmtype = Integer.parseInt("" + type);
            int sensorid1 = b.getInt("sensorid1");
            int sensorid2 = b.getInt("sensorid2");
            int sensorid3 = b.getInt("sensorid3");
            LogTools.LogWe("alrmtype:" + alrmtype);
            LogTools.e("alrmtype:" + alrmtype);
            // Action 0 produces nothing: no popup is shown and any popup already on screen stays.
            if (alrmtype == 0) {
                return;
            } else {
                // Starts as the unknown-status text, which is what codes without a case keep, for
                // example 3, 4, 9 or 18.
                String sensorAlrmType = getString(R.string.pppp_status_unknown);
                switch (alrmtype) {
                    case 1:
                        sensorAlrmType = getString(R.string.sensor_Alarm);
                        break;
                    case 2:
                        sensorAlrmType = getString(R.string.sensor_Lowbattery);
                        break;
                    case 5:
                        sensorAlrmType = getString(R.string.sensor_list_Arming);
                        break;
                    case 6:
                        sensorAlrmType = getString(R.string.sensor_list_disArming);
                        break;
                    case 7:
                        sensorAlrmType = getString(R.string.sensor_sos);
                        break;
                    case 8:
                        sensorAlrmType = getString(R.string.sensor_code);
                        break;
                    case 10:
                        // Codes 10 and 20 both give the doorbell text.
                        sensorAlrmType = getString(R.string.sensor_Doorbell);
                        break;
                    case 11:
                        sensorAlrmType = getString(R.string.sensor_open);
                        break;
                    case 12:
                        sensorAlrmType = getString(R.string.sensor_close);
                        break;
                    case 13:
                        sensorAlrmType = getString(R.string.sensor_CameraGroups);
                        break;
                    case 14:
                        sensorAlrmType = getString(R.string.sensor_cancel_alarm);
                        break;
                    case 15:
                        sensorAlrmType = getString(R.string.sensor_Saved);
                        break;
                    case 16:
                        sensorAlrmType = getString(R.string.sensor_Delete_all_sensors);
                        break;
                    case 17:
                        sensorAlrmType = getString(R.string.sensor_stop_code);
                        break;
                    case 20:
                        sensorAlrmType = getString(R.string.sensor_Doorbell);
                        break;
                }
                // Stays null for sensor kinds not listed here, such as 8, which getType would map
                // to the siren text.
                String sensorAlrmType2 = null;

                if (sensortype == 1) {
                    sensorAlrmType2 = getString(R.string.sensor_type_door);
                } else if (sensortype == 2) {
                    sensorAlrmType2 = getString(R.string.sensor_type_infrared);
                } else if (sensortype == 3) {
                    sensorAlrmType2 = getString(R.string.sensor_type_smoke);
                } else if (sensortype == 4) {
                    sensorAlrmType2 = getString(R.string.sensor_type_gas);
                } else if (sensortype == 7) {
                    sensorAlrmType2 = getString(R.string.sensor_type_remote);
                } else if (sensortype == 10) {
                    sensorAlrmType2 = getString(R.string.sensor_type_camera);
                } else if (sensortype == 11) {
                    sensorAlrmType2 = getString(R.string.sensor_type_curtain);
                }
                // an empty uid falls back to the sensor type text
                String sensorinfo_infoType = sensorAlrmType2;
                if (!"".equals(uid) && uid != null) {
                    sensorinfo_infoType = uid;
                }

                LogTools.LogWe("开始探弹出卡片");
                LogTools.e("开始探弹出卡片" + alrmtype);
                // getDBSensorList gives the stored name of the sensor whose three ids all match,
                // or "^" when none does.
                String result1 = getDBSensorList(BridgeService.this, sensorid1, sensorid2, sensorid3);
                if (!result1.equals("^")) {
                    LogTools.e("开始" + getDBSensorList(BridgeService.this, sensorid1, sensorid2, sensorid3));
                }
                // Actions 1, 7 and 20 always show a popup. Any popup already showing is dismissed
                // first, so only the newest one is visible.
                if (alrmtype == 1 || alrmtype == 7 || alrmtype == 20) {
                    if (local != null && local.isShowing()) {
                        local.dismiss();
                    }
                    String result = getDBSensorList(BridgeService.this, sensorid1, sensorid2, sensorid3);
                    if (!result.equals("^")) {
                        // Puts the stored sensor name in front of the action text. For example, a
                        // sensor stored as "Hall" with action 1 gives "Hall" followed by the alarm
                        // text.
                        sensorAlrmType = getDBSensorList(BridgeService.this, sensorid1, sensorid2, sensorid3) + sensorAlrmType;
                    }
                    // By argument position, the popup's title field gets the sensor kind text, its
                    // info field gets the combined name and action text, and its did field gets
                    // the device id, or the kind text when the id is empty.
                    local = new LocalAlarmDialogNormal(BridgeService.this, R.style.MyDialog, alrmtype, sensorAlrmType2, sensorAlrmType, sensorinfo_infoType);
                    // TYPE_TOAST lets a dialog owned by this service, which has no activity
                    // window, appear over other screens.
                    local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                    WindowManager.LayoutParams params = local.getWindow().getAttributes();
                    // Top gravity with params.y measures the offset from the top edge, so
                    // ALL_TOP_HEIGHT of 50 places the popup 50 pixels down.
                    local.getWindow().setGravity(Gravity.TOP);
                    LogTools.LogWe("ALL_TOP_HEIGHT:" + ALL_TOP_HEIGHT);
                    params.y = ALL_TOP_HEIGHT;

                    // setParams sets the popup's width to the full display width.
                    setParams(params);
                    local.show();
                } else {
                    if (local != null && local.isShowing()) {
                        local.dismiss();
                    }
                    String result = getDBSensorList(BridgeService.this, sensorid1, sensorid2, sensorid3);
                    if (!result.equals("^")) {
                        sensorAlrmType = getDBSensorList(BridgeService.this, sensorid1, sensorid2, sensorid3) + sensorAlrmType;
                    }
                    // Of the remaining actions, only 2, 5, 6 and 10 show a popup. For any other
                    // action, such as 8 or 14, the earlier popup has already been dismissed above
                    // and nothing replaces it.
                    if (alrmtype == 2 || alrmtype == 5 || alrmtype == 6 || alrmtype == 10) {
                        local = new LocalAlarmDialogNormal(BridgeService.this, R.style.MyDialog, alrmtype, sensorAlrmType2, sensorAlrmType, sensorinfo_infoType);
                        local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                        WindowManager.LayoutParams params = local.getWindow().getAttributes();
                        local.getWindow().setGravity(Gravity.TOP);
                        LogTools.LogWe("ALL_TOP_HEIGHT:" + ALL_TOP_HEIGHT);
                        params.y = ALL_TOP_HEIGHT;

                        setParams(params);
                        local.show();
                    }
                }
            }
        }
    };

    /**
     * Records which caller started the search, then runs NativeCaller.StartSearch on a new thread;
     * any devices found arrive later through SearchResult.
     */
    public void startSearch(boolean isMainSearchCamera) {
        this.isMainSearchCamera = isMainSearchCamera;
        new Thread(new SearchThread()).start();
    }

    class SearchThread implements Runnable {
        @Override
        public void run() {
            NativeCaller.StartSearch();
        }
    }

    /**
     * Returned by onBind. A bound screen calls getBridgeService to reach this instance and then
     * registers itself through the methods below.
     */
    public class ControllerBinder extends Binder {
        public BridgeService getBridgeService() {
            return BridgeService.this;
        }
    }

    /**
     * Only attaches the home screen. The next method also calls its ConnectionServiceSuccess, for
     * a caller that needs to know the service is ready.
     */
    public void CamerGridActivityInit(IHomeMainActivity camerActivity) {
        this.homeMainActivity = camerActivity;
    }

    public void CamerGridActivityInitNativeCaller(IHomeMainActivity camerActivity) {
        this.homeMainActivity = camerActivity;
        camerActivity.ConnectionServiceSuccess();
    }

    /**
     * The three getCameraSystemData overloads attach the calling screen before sending the
     * request, so that the reply in CallBack_CameraStatusParams finds it there. The reply goes to
     * only one of them, in the order other-settings, list, one-key upgrade.
     */
    public void getCameraSystemData(CFirmWareUpgradeActivity camerActivity, String did, int cmd) {
        this.camerListViewActivity = camerActivity;
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    public void getCameraSystemData(OneUpgradeFirmwareActivity oneUpgradeFirmwareActivity, String did, int cmd) {
        this.oneUpgradeFirmwareActivity = oneUpgradeFirmwareActivity;
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    public void getCameraSystemData(SFirmWareUpgradeActivity camerActivity, String did, int cmd) {
        this.othersSettingActivity = camerActivity;
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    /**
     * The wifi screen is attached before the request; its reply comes back through
     * CallBack_WifiParams and CallBack_WifiScanResult.
     */
    public void getWifiParams(SWifiSettingActivity wifiSettingActivity, String did, int cmd) {
        this.cameraSetWifiActivity = wifiSettingActivity;
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    /**
     * Sends the request without attaching a screen, so the reply reaches only a wifi screen
     * registered earlier.
     */
    public void getScanWifiParams(String did, int cmd) {
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    /**
     * The reply comes back through CallBack_UserParams to this screen.
     */
    public void getUserParams(CDeviceWeakPwdSettingActivity net_cameraSet,
                              String did, int cmd) {
        this.cameraSetCameraPasswordActivity = net_cameraSet;
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    /**
     * The alarm, storage and timing-defense screens all receive CallBack_AlarmParams; each of
     * these methods attaches only its own screen before sending the request.
     */
    public void getAlermParams(SAlarmSettingActivity cameraSettingMainActivity,
                               String did, int cmd) {
        this.alermActivity = cameraSettingMainActivity;
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    public void getSDParams(SStorageSettingActivity storageSettingActivity, String did, int cmd) {
        this.storageSettingActivity = storageSettingActivity;
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    public void getDefenseParams(STimingDefenseActivity sTimingDefenseActivity, String did, int cmd) {
        this.sTimingDefenseActivity = sTimingDefenseActivity;
        NativeCaller.PPPPGetSystemParams(did, cmd);
    }

    /**
     * Only attaches a playback screen, which then receives playback video data, original frame
     * lengths and status notices.
     */
    public void getPlayBackVideo(ISDVideoPlayActivity playBackActivity) {
        this.playBackActivity = playBackActivity;
    }

    public void getPlayBackVideo(ITFPlayActivity tfPlayActivity) {
        this.tfPlayActivity = tfPlayActivity;
    }

    /**
     * Goes through mDownloadHandler so that unbindService runs on the main thread; the download
     * callback set in connection also calls this.
     */
    public void setUnBindDownloadService() {
        mDownloadHandler.sendEmptyMessage(DOWNLOAD_UNBIND);
    }

    /**
     * Packs the download details into a Bundle under the keys mDownloadHandler reads back;
     * renaming a key here without renaming it there would send null extras.
     */
    public void setBindDownloadService(String did, String user, String pwd,
                                       String name, String path, String mess, int size, int mpos,
                                       String nameFile, String mTime) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("did", did);
        b.putString("user", user);
        b.putString("pwd", pwd);
        b.putString("name", name);
        b.putString("path", path);
        b.putString("mess", mess);
        b.putInt("size", size);
        b.putInt("mpos", mpos);
        b.putString("nameFile", nameFile);
        b.putString("mTime", mTime);
        msg.setData(b);
        msg.what = DOWNLOAD_BIND;
        mDownloadHandler.sendMessage(msg);
    }

    /**
     * The three DAO setters below fill the slots used by MessageNotify, VideoData and several
     * parameter callbacks. Passing null detaches a DAO.
     */
    public void setCameraMainDao(CameraMainDao cameraMainDao) {
        this.cameraMainDao = cameraMainDao;
    }

    public void setCameraSettingDao(CameraSettingDao cameraMainDao) {
        this.cameraSettingDao = cameraMainDao;
    }

    public void setCameraSettingStatusDao(CameraSettingStatusDao cameraSettingStatusDao) {
        this.cameraSettingStatusDao = cameraSettingStatusDao;
    }

    /**
     * Clears the slot named by a simple class name. Names must match exactly, and an unknown name
     * changes nothing.
     */
    public void unbindSetNull(String cls) {
        // "SettingWifiActivity" matches but clears nothing; the wifi screen's slot is cleared
        // under "SWifiSettingActivity".
        if ("SettingWifiActivity".equals(cls)) {
        } else if ("CDeviceWeakPwdSettingActivity".equals(cls)) {
            this.cameraSetCameraPasswordActivity = null;
        } else if ("SAlarmSettingActivity".equals(cls)) {
            this.alermActivity = null;
        } else if ("SStorageSettingActivity".equals(cls)) {
            this.storageSettingActivity = null;
        } else if ("IHomeMainActivity".equals(cls)) {
            this.homeMainActivity = null;
        } else if ("SFirmWareUpgradeActivity".equals(cls)) {
            this.othersSettingActivity = null;
        } else if ("ICameraPlayActivity".equals(cls)) {
            this.cameraPlayActivity = null;
        } else if ("OneUpgradeFirmwareActivity".equals(cls)) {
            this.oneUpgradeFirmwareActivity = null;
        } else if ("SCameraSettingMainActivity".equals(cls)) {
            this.cameraSettingMainActivity = null;
        } else if ("SWifiSettingActivity".equals(cls)) {
            this.cameraSetWifiActivity = null;
        } else if ("IFourPlayActivity".equals(cls)) {
            this.fourPlayActivity = null;
        } else if ("STimingDefenseActivity".equals(cls)) {
            this.sTimingDefenseActivity = null;
        } else if ("ISceneModeActivity".equals(cls)) {
            this.sceneModeActivity = null;
        } else if ("EnvironmentDetailsActivity".equals(cls)) {
            this.environmentDetailsActivity = null;
        } else if ("CFirmWareUpgradeActivity".equals(cls)) {
            this.camerListViewActivity = null;
        } else if ("ISDVideoPlayActivity".equals(cls)) {
            this.playBackActivity = null;
        } else if ("ITFPlayActivity".equals(cls)) {
            this.tfPlayActivity = null;
        } else if ("ATwoDimensionCodeScanActivity".equals(cls)) {
            this.captureActivityPortrait = null;
        }
    }

    public void setPlayFourMyActivity(IFourPlayActivity mf) {
        this.fourPlayActivity = mf;
    }

    public void setSceneModeActivity(ISceneModeActivity sa) {
        this.sceneModeActivity = sa;
    }

    public void setEnvironmentDetailsActivity(EnvironmentDetailsActivity sa) {
        this.environmentDetailsActivity = sa;
    }


    /**
     * When a plain play model is attached and a PushPlayModel replaces it, the old one is told to
     * close before the slot is overwritten. The old model is matched by its simple class name.
     */
    public void setCameraPlayActivity(CameraPlayDao cameraPlayActivity) {
        if (this.cameraPlayActivity != null && this.cameraPlayActivity.getClass().getSimpleName().equals("CameraPlayModel") && cameraPlayActivity instanceof PushPlayModel) {
            this.cameraPlayActivity.closeOldCameraPlayDao();
        }
        this.cameraPlayActivity = cameraPlayActivity;
    }

    /**
     * Clears the slot only when it still holds this same DAO, so a closing screen cannot detach a
     * newer screen that has already registered.
     */
    public void unBindCameraPlayActivity(@NonNull CameraPlayDao dao) {
        if (this.cameraPlayActivity != null && this.cameraPlayActivity.equals(dao)) {
            this.cameraPlayActivity = null;
        }
    }

    public void setCameraSettingMainActivity(SCameraSettingMainActivity cameraSettingMainActivity) {
        this.cameraSettingMainActivity = cameraSettingMainActivity;

    }

    public void setCaptureActivityPortrait(ATwoDimensionCodeScanActivity captureActivityPortrait) {
        this.captureActivityPortrait = captureActivityPortrait;

    }

    /**
     * Each bind gets a new ControllerBinder, but every binder returns this same service instance.
     */
    public IBinder onBind(Intent intent) {
        LogTools.e("infoBridgeService", "onBind");
        return new ControllerBinder();

    }

    /**
     * Builds the database helper, settings, ringtone player and notification manager, then
     * registers this service with the error, push and native callback sources. The objects it
     * builds are used by those callbacks.
     */
    public void onCreate() {
        super.onCreate();
        LogTools.e("infoBridgeService", "service onCreate()");
        mCustomMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        dbUtil = new DatabaseUtil(this);
        loginDB = new LoginTokenDB(getApplicationContext());
        settingData = new SettingData(this);
        ru = new RingtoneUtil(this);
        ringTonePlayUtil = RingtonePlayUtil.getInstance(this);
        WebData.setErrResultAllInterface(this);
        IHomeMainActivity.setRegisPushInterface(this);
        // Done after dbUtil, settingData and ringTonePlayUtil exist, because the callback methods
        // of this class use them.
        NativeCaller.PPPPSetCallbackContext(this);
        NewApi.setErrResultAllInterface(this);
        LogTools.logW("NativeCaller.PPPPSetCallbackContext");
    }

    /**
     * Returns the platform default restart behaviour from super.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogTools.e("infoBridgeService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Releases the ringtone player and removes the alarm notification, which getNotification posts
     * under the id R.drawable.eye4.
     */
    public void onDestroy() {
        super.onDestroy();
        LogTools.e("infoBridgeService", "onDestroy");
        ringTonePlayUtil.releasePlayRingtone();
        mCustomMgr.cancel(R.drawable.eye4);
    }

    /**
     * Sets only the width, to the display's pixel width; the other layout values stay as they
     * were.
     */
    private void setParams(ViewGroup.LayoutParams param) {
        DisplayMetrics dm = new DisplayMetrics();
        local.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        local.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        param.width = dm.widthPixels;

    }

    /**
     * Scans the stored camera passwords. For the row whose uid equals did, it raises isTakepic and
     * asks the camera for a snapshot with that password. The image comes back through
     * CallBack_Snapshot.
     */
    private void getCameraPwd(String did) {
        dbUtil.open();
        Cursor cursor = dbUtil.getPwdCamera();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                String pwd = cursor.getString(1);
                if (did.equals(uid)) {
                    // isTakepic is raised before the request is sent, so the snapshot reply
                    // already sees it and gets saved.
                    isTakepic = true;
                    NativeCaller.TransferMessage(did, "snapshot.cgi?&loginuse=admin&loginpas=" + pwd
                            + "&user=admin&pwd=" + pwd, 1);
                }
            }
        }
        cursor.close();
        dbUtil.close();
    }

    /**
     * Stores the push flag for one device in the database, opening and closing around the write.
     */
    private void updateCamera2push(String did, String result) {
        dbUtil.open();
        dbUtil.updateCameraPush2(did, result);
        dbUtil.close();
    }

    /**
     * Reads the stored push flag for one device. MessageNotify compares it with "1" and "0" to
     * decide whether to tell the server.
     */
    private String getCameraPush2(String did) {
        dbUtil.open();
        String push2 = dbUtil.fetchAllCamerasPush(did);
        dbUtil.close();
        return push2;
    }

    /**
     * Decodes the snapshot bytes. If they cannot be decoded into a Bitmap, it logs the failure and
     * saves nothing.
     */
    private void getSensorAlrmPic(String did, byte[] bImage, int size) {
        Bitmap photo = BitmapFactory.decodeByteArray(bImage, 0, size);
        if (photo == null) {
            Log.e("info", "报警抓图失败!");
            return;
        }
        takePicture(photo, did);
    }

    /**
     * Runs the save on a new thread so the file and database writes stay off the caller's thread.
     */
    private void takePicture(final Bitmap bmp, final String did) {
        new Thread() {
            public void run() {
                savePicToSDcard(bmp, did);
            }
        }.start();
    }

    private boolean isTakepic = false;

    /**
     * Synchronized on the service so that two saves in the same minute cannot read the same row
     * count and write the same file name.
     */
    private void savePicToSDcard(Bitmap bmp, String did) {
        synchronized (this) {
            FileOutputStream b = null;
            String date = getStrDate();
            dbUtil.open();
            Cursor c = dbUtil.querySensorPictureByDate(did, date, "picture");
            // The number is one more than this device's pictures stored under the same minute
            // string. With two rows already there, count is 3.
            int count = 1 + c.getCount();
            c.close();
            dbUtil.close();
            try {
                File file = new File(Environment.getExternalStorageDirectory(), "RCC Viewer/sensoralrm_pic");
                if (!file.exists())
                    file.mkdirs();
                // With count 3 the name is the minute string, an underscore, 3, then the device
                // id, and ".jpg".
                String fileName = date + "_" + count + did + ".jpg";
                File file1 = new File(file, fileName);
                b = new FileOutputStream(file1);
                // The database row is added and isTakepic cleared only when compression succeeds;
                // after a failure isTakepic stays true, so the next snapshot is saved too.
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, b)) {
                    b.flush();
                    dbUtil.open();
                    dbUtil.createSensorPic(did, file1.getAbsolutePath(), "picture", date);
                    dbUtil.close();
                    isTakepic = false;
                }
            } catch (Exception e) {
                Log.d("tag", "exception:" + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (b != null)
                        b.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Minute resolution, in the form yyyy-MM-dd_HH_mm. Alarms within the same minute share this
     * string, and that shared string is what makes the counter in savePicToSDcard go up.
     */
    private String getStrDate() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
        return df.format(date);
    }

    /**
     * Receives the DownLoadService binder after bindService and installs a callback on that
     * service. It drops the binder if the service disconnects.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownLoadBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownLoadBinder = (DownLoadService.DownLoadBinder) service;
            // Any data change reported by DownLoadService unbinds it, so a binding lasts only
            // until the first report.
            mDownLoadBinder.getService().setCallback(new DownLoadService.Callback() {
                public void onDataChange(String data) {
                    setUnBindDownloadService();
                }
            });
        }
    };
    /**
     * Receives camera alarm text and device id from CallBack_AlarmNotify and, on the main thread,
     * builds the status-bar notification. It always passes isCameraAlarm as true.
     */
    public Handler AlarmNotifyHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String info = bundle.getString("info");
            String did = bundle.getString("did");
            boolean isCameraAlarm = true;
            // No notification, alarm log or ringtone is produced when
            // LocalCameraData.getCameraIsLink reports true for this device.
            if (!LocalCameraData.getCameraIsLink(did)) {
                getNotification(info, did, isCameraAlarm);
            }
        }
    };

    private StopPlayBroadcast stopPlayBroadcast = new StopPlayBroadcast();

    /**
     * The static setters from here on each replace one listener slot. The ToNull and unBind
     * variants empty a slot; the unBind variants do so only when it still holds the given
     * listener.
     */
    public static void setCodeInterface(SensorSetCodeInterface listener) {
        setCodeInterface = listener;
    }

    public static void setCameraSensorStatusInterface(CameraSensorStatusInterface listerner) {
        sensorstatusInterface = listerner;
    }

    public static void setCameraSensorStatusInterfaceToNull() {
        sensorstatusInterface = null;
    }

    public static void setCameraPresetInterface(CameraPresetInterface listener) {
        presetInter = listener;
    }

    public static void setCameraWhileListInterface(CameraWhileListInterface listener) {
        whileList = listener;
    }

    public static void setSensornameInterface(SensorListActivityInterface listerner) {
        setSensorName = listerner;
    }

    public static void setSensorListInterface(SensorListActivityAllDataInterface listerner) {
        sensorListInterfece = listerner;
    }

    public static void setAlrmInfoInterface(SensorAlrmLogBackInterface listerner) {
        alrmInterface = listerner;
    }

    public static void setCameraparamsInterface(CameraparamsInterface cameraparamsInterface) {
        BridgeService.cameraparamsInterface = cameraparamsInterface;
    }

    public static void setsearchResultInterface(SearchResultface listerner) {
        BridgeService.searchResult = listerner;
    }

    public static void setNVSCameraListInterface(NVSCameraListInterface listerner) {
        BridgeService.nvslist = listerner;
    }

    public static void setDoorBell(DoorBellCallBackInterface listerner) {
        doorbellInterface = listerner;
    }

    public static void setDoorBellToNull() {
        Log.i("info", "service setDoorBellToNull");
        doorbellInterface = null;
    }

    public static void setPictureInterface(PictureInterface pictureInterface) {
        BridgeService.pictureInterface = pictureInterface;
    }

    public static void setVideoInterface(VideoInterface videoInterface) {
        BridgeService.videoInterface = videoInterface;
    }

    public static void setSDCardInterface(SDCardInterface sDCardInterface) {
        BridgeService.sCardInterface = sDCardInterface;
    }

    public static void setPlayBackTFInterface(PlayBackTFInterface playBackTFInterface) {
        BridgeService.playBackTFInterface = playBackTFInterface;
    }

    public static void setCallBackJsonInterface(CallBackJsonInterface jsonInterface) {
        BridgeService.jsonInterface = jsonInterface;
    }

    public static void setCallBack_AlarmParamsInterface(CallBack_AlarmParamsInterface alarmParamsInterface) {
        BridgeService.alarmParamsInterface = alarmParamsInterface;
    }


    public static void setCallBack_AlarmParamsInterfaceToNull() {
        alarmParamsInterface = null;
    }

    public static void setAudioRTMPCallback(AudioRTMPCallback audioRTMPCallback) {
        BridgeService.audioRTMPCallback = audioRTMPCallback;
    }



    public static void setRtmpVideoCallback(RTMPVideoCallback mRtmpVideoCallback) {
        BridgeService.mRtmpVideoCallback = mRtmpVideoCallback;
    }

    public static void setBabyInterface(BabyInterface babyInterface) {
        mBabyInterface = babyInterface;
    }

    public static void setBabyCallBackData(BabyCallBackData data) {
        mBabyCallBack = data;

    }

    public static void setBabyCallInterface(BabyCallInterface babyCallInterface) {
        mBabyCallInterface = babyCallInterface;
    }

    /**
     * Clears the slot only when it still holds this listener, so an older screen cannot detach a
     * newer one.
     */
    public static void unBindBabyCallInterface(
            BabyCallInterface bci) {
        if (mBabyCallInterface != null && mBabyCallInterface.equals(bci)) {
            mBabyCallInterface = null;
        }
    }

    public static void setStudyInterface(StudyInterface studyInterface) {

        mStudyInterface = studyInterface;

    }

    public static void setCloudAudioInterface(CloudAudioInterface interfacel) {
        mCloudAudioInterface = interfacel;
    }

    public static void setSetWifiInterface(SetWifiInterface setWifiInterface) {

        mSetWifiInterface = setWifiInterface;

    }

    public static void setTimingInterface(TimingInterface timingInterface) {

        mTimingInterface = timingInterface;

    }

    public static void setPushTimingInterface(PushTimingInterface timingInterface) {

        mPushTimingInterface = timingInterface;

    }

    public static void setDevicePlanInterface(DevicePlanInterface planInterface) {

        mDevicePlanInterface = planInterface;

    }

    public static void setPowerInterface(PwerInterface mPwerInterface) {
        BridgeService.mPwerInterface = mPwerInterface;
    }

    public static void setVideoTimingInterface(VideoTimingInterface timingInterface) {

        mVideoTimingInterface = timingInterface;

    }

    public static void setZigbeeInterface(ZigbeeInterface zigbeeInterface) {

        mZigbeeInterface = zigbeeInterface;

    }

    public static void setIpcOpenInterface(IpcOpenInterface ipcOpenInterface) {

        mIpcOpenInterface = ipcOpenInterface;

    }

    public static void setSenceInterface(SenceInterface senceInterface) {

        mSenceInterface = senceInterface;

    }

    public static void setStopP2pLockAlarmInterface(StopP2pLockAlarmInterface mStopP2pLockAlarmInterface) {
        BridgeService.mStopP2pLockAlarmInterface = mStopP2pLockAlarmInterface;
    }

    public static void setStopP2pLockAlarmInterfaceToNull() {
        BridgeService.mStopP2pLockAlarmInterface = null;
    }

    /**
     * An instance method that clears the static slot, but only when it still holds this same
     * listener.
     */
    public void unBindDB1NotifyInterface(@NonNull DB1NotifyInterface dbni) {
        if (db1NotifyInterface != null && db1NotifyInterface.equals(dbni)) {
            db1NotifyInterface = null;
        }
    }

    public static void setOneUpgradePPPPNotifyInterface(OneUpgradePPPPNotifyInterface listerner) {
        oneUpgradePPPPNotifyInterface = listerner;
    }

    public static void setOneUpgradePPPPNotifyInterfaceToNull() {
        oneUpgradePPPPNotifyInterface = null;
    }

    /**
     * These two interfaces take the same three values that MessageNotify receives.
     */
    public interface PictureInterface {
        void BSMsgNotifyData(String did, int msgType, int param);
    }

    public interface VideoInterface {
        void BSMsgNotifyData(String did, int msgType, int param);
    }

    /**
     * Receives results of paramType 12, 17 and 28 from CallBack_SetSystemParamsResult, and every
     * recording schedule from CallBack_RecordSchParams.
     */
    public interface SDCardInterface {
        void callBackSetSystemParamsResult(String did, int paramType, int result);

        /**
         * The arguments come straight through from CallBack_RecordSchParams in the same order,
         * with record_chanel in fifth place among the time values.
         */
        void callBackRecordSchParams(String did, int all_day, int sun_time1,
                                     int sun_time2, int record_chanel, int mon_time1, int mon_time2,
                                     int tue_time1, int tue_time2, int wed_time1, int wed_time2,
                                     int thu_time1, int thu_time2, int fri_time1, int fri_time2,
                                     int sat_time1, int sat_time2, int sun_time3, int sun_time4,
                                     int mon_time3, int mon_time4, int tue_time3, int tue_time4,
                                     int wed_time3, int wed_time4, int thu_time3, int thu_time4,
                                     int fri_time3, int fri_time4, int sat_time3, int sat_time4);
    }

    /**
     * Called once per file found by CallBack_RecordFileSearchResult, with the file name, size,
     * command and the recording's year, month, day and hour.
     */
    public interface PlayBackTFInterface {
        void callBackRecordFileSearchResult(String did, String FileName1, int mTempFileSize,
                                            int Cmd, int mTimerYear, int mTimerMonth, int mTimerDay, int mTimerHour);
    }

    /**
     * Receives only the JSON text; both CallBackTransJson overloads forward to it.
     */
    public interface CallBackJsonInterface {
        void callBackJsonInterface(String json);
    }

    /**
     * param1 to param55 are, in order, enable, mail, ftppload, upload_interval, record,
     * recordtime, channel, schedule_enable, the 21 schedule values, the five IO and preset values
     * and the 21 defence plans. That is 8 + 21 + 5 + 21 = 55; alarm_reserve is not passed on.
     */
    public interface CallBack_AlarmParamsInterface {
        public void CallBack_AlarmParams(String did, int param1,
                                         int param2, int param3, int param4, int param5, int param6,
                                         int param7, int param8, int param9, int param10, int param11,
                                         int param12, int param13, int param14, int param15, int param16,
                                         int param17, int param18, int param19, int param20, int param21,
                                         int param22, int param23, int param24, int param25, int param26,
                                         int param27, int param28, int param29, int param30, int param31,
                                         int param32, int param33, int param34, int param35, int param36,
                                         int param37, int param38, int param39, int param40, int param41,
                                         int param42, int param43, int param44, int param45, int param46,
                                         int param47, int param48, int param49, int param50, int param51,
                                         int param52, int param53, int param54, int param55);
    }

    /**
     * Receives every AudioData buffer together with its length.
     */
    public interface AudioRTMPCallback {
        void call(byte[] data, int len);
    }

    /**
     * Called only for alarm messages where selfcmd is 1 and sensoraction is 8.
     */
    public interface SensorSetCodeInterface {
        public void CallBackReCodeMessage(String did, String name, int headcmd,
                                          int selfcmd, int linkpreset, int sensortype, int sensoraction,
                                          int channel, int sensorid1, int sensorid2, int sensorid3);
    }

    /**
     * Called only for alarm log entries with cmd 24757.
     */
    public interface SensorAlrmLogBackInterface {
        public void AlrmLogBack(String did, String alarmdvsname, int cmd,
                                int armtype, int dvstype, int acttype, int time, int nowcount,
                                int count);
    }

    /**
     * Called for transfer messages with cmd 24754.
     */
    public interface CameraSensorStatusInterface {

        public void CallBackSensorStatus(String did, String resultPbuf, int cmd);
    }

    /**
     * Called for transfer messages with cmd 24761, 24579 or 24577.
     */
    public interface CameraPresetInterface {


        public void CallPresetBackMessages(String did, String resultPbuf, int cmd);

    }

    /**
     * Called for transfer messages with cmd 24760.
     */
    public interface CameraWhileListInterface {

        public void CallBackMessages(String did, String resultPbuf, int cmd);
    }

    /**
     * Receives the search IP, the search name and the device id; the port and MAC are kept in
     * LANCamera instead.
     */
    public interface SearchResultface {
        public void CallBackSearchResult(String ip, String did_name, String did);

    }

    /**
     * Called when sensoraction 14 arrives, while a lock or doorbell alarm screen is on top and the
     * device is a stored camera.
     */
    public interface StopP2pLockAlarmInterface {
        public void stopP2pAlarm();
    }

    /**
     * Called by both MessageNotify and PPPPMsgNotify for every status message.
     */
    public interface OneUpgradePPPPNotifyInterface {
        public void upgradePPPP(String did, int msgType, int param);
    }

    /**
     * Receives the mapped value (21, 6 or 22) from CallBack_LowpowerDevMag, not the raw status.
     */
    public interface DB1NotifyInterface {
        public void lowpowerDevMag(String did, int status);
    }

    /**
     * Receives the light_plan1 to light_plan21 values and light_plan_enable for any cmd 2017 reply
     * whose type has no earlier branch.
     */
    public interface DevicePlanInterface {

        public void DevicePlanInterfaceCallback(String did, String command, String type, String plan1, String plan2, String plan3, String plan4, String plan5, String plan6, String plan7, String plan8, String plan9, String plan10, String plan11, String plan12, String plan13, String plan14, String plan15, String plan16, String plan17, String plan18, String plan19, String plan20, String plan21, String plan_enable);

    }


    /**
     * The eight ints receive, in order, len, channel, width, height, year, month, day and hour
     * from CallBack_PlaybackVideoData.
     */
    public interface RTMPVideoCallback {
        void call(String did, byte[] data, int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8);
    }

    /**
     * Receives the whole cleaned CGI text of a 2000 or 2001 reply that contains cry_state and uid.
     */
    public interface BabyInterface {
        void babyCallback(String did, String result);
    }

    /**
     * Receives the parsed map values of a 2001 reply. A key missing from the reply arrives as
     * null.
     */
    public interface BabyCallBackData {
        void babyCallbacktodata(String result, String uid, String cmd, String volume, String playstate, String nightlight, String fileno, String current_temp, String current_rh, String current_power, String current_charge);
    }

    /**
     * Receives the raw CGI text whenever its cmd value is 2001.
     */
    public interface BabyCallInterface {
        void babyCallInterface(String did, String result);
    }


    /**
     * CallBackTransferMessage calls onFinish only for a cmd 24754 reply containing "ok". Every
     * other transfer message calls onFailed while a listener is set.
     */
    public interface UpdatePushUser {
        void onFinish();

        void onFailed();
    }

    /**
     * Stored through setIsSupportListenner.
     */
    public interface supportCloudStorage {
        void isSupport();
    }

    /**
     * Filled from CallBack_PlaybackVideoData by position: a gets channel, b width, c height, d
     * year, f month, e day and k hour.
     */
    public interface CloudAudioInterface {
        public void CloudAudioCallback(String Did, byte[] data, int len, int a, int b, int c, int d, int f, int e, int k);
    }

    /**
     * Filled by position from a cmd 2005, type 3 reply: result gets the type, command gets
     * command=, cur_learn_num gets status= and json gets json=.
     */
    public interface StudyInterface {
        public void StudyCallback(String did, String result, String command, String cur_learn_num, String json);
    }

    /**
     * Receives the raw CGI text of a cmd 2008 reply.
     */
    public interface IpcOpenInterface {
        public void ipcOpenCallback(String did, String str);
    }

    /**
     * Filled by position from a cmd 2006 reply: command=, sceneIndex=, status= and json=.
     */
    public interface SenceInterface {
        public void senceCallback(String did, String command, String sceneIndex, String status, String json);
    }

    /**
     * Called alongside LowPwerInterface for battery replies (cmd 24577 containing batteryRate),
     * with the same four values.
     */
    public interface PwerInterface {
        public void PwerCallBack(String key, String did, String type, String value);
    }

    /**
     * The callers fill this by position with the device id first, then a code string (a cmd number
     * or a name such as "involume"), then a command or rate, then a value.
     */
    public interface LowPwerInterface {
        public void LowPwerCallBack(String key, String did, String type, String value);
    }

    /**
     * Fed from a cmd 2017, type 3 reply through the keys record_plan1 to record_plan21 and
     * record_plan_enable.
     */
    public interface TimingInterface {
        void TimingCallback(String did, String cmd, String mask, String recordPlan1, String recordPlan2, String recordPlan3, String recordPlan4, String recordPlan5, String recordPlan6, String recordPlan7, String recordPlan8, String recordPlan9, String recordPlan10, String recordPlan11, String recordPlan12, String recordPlan13, String recordPlan14, String recordPlan15, String recordPlan16, String recordPlan17, String recordPlan18, String recordPlan19, String recordPlan20, String recordPlan21, String recordPlanEnable);
    }

    /**
     * Fed from a cmd 2017, type 2 reply through the keys motion_push_plan1 to motion_push_plan21
     * and motion_push_enable.
     */
    public interface PushTimingInterface {
        void PushTimingCallback(String did, String cmd, String mask, String recordPlan1, String recordPlan2, String recordPlan3, String recordPlan4, String recordPlan5, String recordPlan6, String recordPlan7, String recordPlan8, String recordPlan9, String recordPlan10, String recordPlan11, String recordPlan12, String recordPlan13, String recordPlan14, String recordPlan15, String recordPlan16, String recordPlan17, String recordPlan18, String recordPlan19, String recordPlan20, String recordPlan21, String recordPlanEnable);
    }

    /**
     * Fed from a cmd 2017, type 1 reply through the keys motion_record_plan1 to
     * motion_record_plan21 and motion_record_enable.
     */
    public interface VideoTimingInterface {
        void VideoTimingCallback(String did, String cmd, String mask, String recordPlan1, String recordPlan2, String recordPlan3, String recordPlan4, String recordPlan5, String recordPlan6, String recordPlan7, String recordPlan8, String recordPlan9, String recordPlan10, String recordPlan11, String recordPlan12, String recordPlan13, String recordPlan14, String recordPlan15, String recordPlan16, String recordPlan17, String recordPlan18, String recordPlan19, String recordPlan20, String recordPlan21, String recordPlanEnable);
    }

    /**
     * Receives only paramType 11 results from CallBack_SetSystemParamsResult.
     */
    public interface SetWifiInterface {
        public void SetWifiCallBack(String did, int cmd, int ret);
    }

    /**
     * Counts 3-second ticks while isUpdateWireLock is set, and clears the flag itself after 30
     * ticks. A run therefore lasts at most about 30 × 3000 ms = 90 seconds unless stopUpdateWire
     * ends it sooner.
     */
    class UpdateTimeThread implements Runnable {
        @Override
        public void run() {
            while (isUpdateWireLock) {
                timeCnt++;
                if (timeCnt >= 30) {
                    timeCnt = 0;
                    isUpdateWireLock = false;
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reset to 0 only when it reaches 30.
     */
    private int timeCnt = 0;

    /**
     * Dialog telling the user that the account was used elsewhere. It shows the time and client
     * name given to lastLoginInfo, and its cancel button signs out.
     */
    public class ResultErrAllDialog extends Dialog {
        private String time;
        private String clientName;
        private int clientType;

        private Context ctxt;

        public ResultErrAllDialog(Context context, int theme, String time, int clientType, String clientName) {
            super(context, theme);
            this.ctxt = context;
            this.clientName = clientName;
            this.time = time;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.smssdk_send_msg_dialog);
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
            String loginAuthKey = MySharedPreferenceUtil.getString(BridgeService.this, "accountname", "-1");
            boolean isThirdLogin = loginAuthKey.equals("-1");
            setCanceledOnTouchOutside(false);

            tvTitle = (TextView) findViewById(R.id.tv_dilaog_title);
            tvContent = (TextView) findViewById(R.id.tv_dialog_hint);
            btnOK = (Button) findViewById(R.id.btn_dialog_ok);
            btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);

            this.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = new Date();
            tvTitle.setText(getString(R.string.message_notify_offlinenotify));
            // The text is tips1 + time + tips2 + clientName + tips3 + tips4. Each tips value is a
            // string resource, so only time and clientName change between dialogs.
            StringBuffer buffer = new StringBuffer().append(getString(R.string.message_notify_offline_tips1))
                    .append(time).append(getString(R.string.message_notify_offline_tips2))
                    .append(clientName + getString(R.string.message_notify_offline_tips3))
                    .append(getString(R.string.message_notify_offline_tips4));
            // ToDBC turns full-width characters in the message into their ASCII forms before it is
            // displayed.
            tvContent.setText(ToDBC(buffer.toString()));
            btnOK.setText(getString(R.string.message_notify_offline_tips5));
            btnCancel.setText(getString(R.string.message_notify_offline_tips6));

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Dismisses the dialog through the service's dialog field, then signs out with
            // gotoLogIn true, which opens the login screen and exits the app.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BridgeService.this.dialog.dismiss();
                    SignOut(BridgeService.this, true);
                }
            });
        }
    }

    /**
     * May be called from a non-main thread. It only packs time, type and name into message 1, and
     * resultErrHandler builds and shows the dialog on the main thread.
     */
    @Override
    public void lastLoginInfo(String time, int clientType, String clientName) {
        Message msg = resultErrHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        bundle.putInt("type", clientType);
        bundle.putString("name", clientName);
        msg.obj = bundle;
        msg.what = 1;
        msg.sendToTarget();
    }
    /**
     * Shows the account-mismatch toast on the main thread for any message sent to it.
     */
    Handler accHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.login_account_account_nomatch), Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Main-thread handler. 1 builds the other-login dialog, 2 shows a dialog that was held back,
     * and 10 stops the native connection of the device id in msg.obj.
     */
    Handler resultErrHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    String time = bundle.getString("time");
                    int clientType = bundle.getInt("type");
                    String clientName = bundle.getString("name");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new ResultErrAllDialog(BridgeService.this, R.style.ResultErrDialog, time, clientType, clientName);
                    // TYPE_TOAST lets this service-owned dialog appear without an activity window.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                    if (MySharedPreferenceUtil.getBoolean(BridgeService.this, "start_home", false)) {
                        // wait until the home screen flag is cleared before showing the dialog
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Checks the preference every 2000 ms and has no upper bound on
                                // how long it waits. It exits only once start_home reads false.
                                while (MySharedPreferenceUtil.getBoolean(BridgeService.this, "start_home", false)) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Sends message 2 so that the dialog is shown from the main thread
                                // rather than from this polling thread.
                                resultErrHandler.sendEmptyMessage(2);
                            }
                        }).start();
                    } else {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                    break;
                case 2:
                    if (dialog != null) {
                        dialog.show();
                    }
                    break;
                // Posted by CallBack_LowpowerDevMag for statuses 12 and 22.
                case 10:
                    final String did = (String) msg.obj;
                    NativeCaller.StopPPPP(did);
                    break;
            }
        }
    };

    protected Window getWindow() {
        return null;
    }

    /**
     * Top-of-screen popup built by localHandler. Its title text and icon depend on the action code
     * it is given.
     */
    public class LocalAlarmDialogNormal extends Dialog {
        private Context ctxt;
        private int alrmtype;
        private String sensorinfo;
        private String sensorAlrmType;
        private String did;

        public LocalAlarmDialogNormal(Context context, int theme, int alrmtype, String sensorAlrmType, String sensorinfo, String did) {
            super(context, theme);
            this.ctxt = context;
            this.sensorAlrmType = sensorAlrmType;
            this.sensorinfo = sensorinfo;
            this.did = did;
            this.alrmtype = alrmtype;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.localalarm_popup_normal);
            ivPopIcon = (ImageView) findViewById(R.id.iv_localalarm_icon);
            tvDz = (TextView) findViewById(R.id.tv_title);
            tvLn = (TextView) findViewById(R.id.tv_content);
            this.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            LogTools.e("sensorAlrmType***" + sensorAlrmType + "alrmtype***" + alrmtype + "sensorinfo***" + sensorinfo);
            tvDz.setText(sensorAlrmType);
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String date = s.format(new Date());
            String result = LocalCameraData.getCameraName(did);
            tvUid.setText(date);
            // Actions 1, 2, 5, 6, 7 and 10 each get their own icon; any other code, such as 20,
            // keeps the layout's default.
            switch (alrmtype) {
                case 1:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.local_alarm_alarm));
                    break;
                case 2:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.local_alarm_low));
                    break;
                case 5:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.local_alarm_arming));
                    break;
                case 6:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.local_alarm_disarming));
                    break;
                case 7:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.local_alarm_sos));
                    break;
                case 10:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.local_alarm_doow));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Popup that also shows the camera name, the sensor text, the alarm time and a stop button.
     */
    public class LocalAlarmDialogSOS extends Dialog {

        private String did;
        private Context ctxt;
        private int alrmtype;
        private String sensorinfo;
        private String sensorAlrmType;

        public LocalAlarmDialogSOS(Context context, int theme, int alrmtype, String sensorAlrmType, String sensorinfo, String did) {
            super(context, theme);

            this.ctxt = context;
            this.sensorAlrmType = sensorAlrmType;
            this.sensorinfo = sensorinfo;
            this.did = did;
            this.alrmtype = alrmtype;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.localalarm_popup);
            ivSosIcon = (ImageView) findViewById(R.id.iv_local_sos_back);
            tvSosDz = (TextView) findViewById(R.id.tv_local_sos_type);
            tvSosSensor = (TextView) findViewById(R.id.iv_local_sos_sensor);
            tvSosTime = (TextView) findViewById(R.id.tv_local_sos_time);
            tvStopAlarm = (TextView) findViewById(R.id.tv_local_sos_stop);
            tvCameraName = (TextView) findViewById(R.id.iv_local_sos_cameraname);
            this.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String date = s.format(new Date());
            tvSosDz.setText(sensorAlrmType);
            String result = LocalCameraData.getCameraName(did);
            tvCameraName.setText("(" + result + ")");
            tvSosSensor.setText(sensorinfo);
            // The stop button sends set_sensorstatus with cmd=9, using the stored password for
            // this did, then dismisses whatever dialog the service's local field holds.
            tvStopAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pwd = LocalCameraData.getCameraPwd(did);
                    NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=9&loginuse=admin&loginpas=" + pwd
                            + "&user=admin&pwd=" + pwd, 1);
                    if (local != null) {
                        local.dismiss();
                    }
                }
            });

            tvSosTime.setText(getResources().getString(R.string.alarmtime) + date);
            // Only actions 1 and 7 set an icon here.
            switch (alrmtype) {
                case 1:
                    ivSosIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.local_alarm_alarm));
                    break;
                case 7:
                    ivSosIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.local_alarm_sos));
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Maps the sensor kind codes "1", "2", "3", "4", "7", "8", "10" and "11" to their text. Any
     * other code returns the literal "0".
     */
    public static String getType(Context context, String type) {
        LogTools.LogWe("tpye:" + type);
        if (type.equals("1")) {
            return context.getResources().getString(R.string.sensor_type_door);
        } else if (type.equals("2")) {
            return context.getResources().getString(R.string.sensor_type_infrared);
        } else if (type.equals("3")) {
            return context.getResources().getString(R.string.sensor_type_smoke);
        } else if (type.equals("4")) {
            return context.getResources().getString(R.string.sensor_type_gas);
        } else if (type.equals("7")) {
            return context.getResources().getString(R.string.sensor_type_remote);
        } else if (type.equals("8")) {
            return context.getResources().getString(R.string.sensor_type_siren);
        } else if (type.equals("10")) {
            return context.getResources().getString(R.string.sensor_type_camera);
        } else if (type.equals("11")) {
            return context.getResources().getString(R.string.sensor_type_curtain);
        }
        return "0";
    }

    /**
     * Opens its own DatabaseUtil on the given context so it can be called statically. It returns
     * the name of the first stored sensor whose three ids all equal the alarm's ids, and "^" when
     * none matches or the cursor is null.
     */
    public static String getDBSensorList(Context context, int alrmsensorid1,
                                         int alrmsensorid2, int alrmsensorid3) {
        DatabaseUtil dbu = new DatabaseUtil(context);
        dbu.open();
        Cursor cursor = dbu.getAllNVSSensorFromDb();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                int nodeid = cursor.getInt(1);
                String sensorname = cursor.getString(2);
                int sensortype = cursor.getInt(3);
                int sensorid1 = cursor.getInt(4);
                int sensorid2 = cursor.getInt(5);
                int sensorid3 = cursor.getInt(6);

                LogTools.e("db query sensorlist:" + uid + ",id:" + nodeid + ",name:" + sensorname + ",type:" + sensortype);
                // All three ids must match; matching only one or two of them is not enough.
                if (sensorid1 == alrmsensorid1 && sensorid2 == alrmsensorid2 && sensorid3 == alrmsensorid3) {
                    return sensorname;
                }
            }
        }
        return "^";
    }

    public static void setmUpdatePushUser(UpdatePushUser updatePushUser) {
        BridgeService.mUpdatePushUser = updatePushUser;
    }

    public static void setIsSupportListenner(supportCloudStorage mListen) {
        BridgeService.isSupportListenner = mListen;
    }

    /**
     * Handles state changes of low-power devices already listed in
     * LocalCameraData.LowerPowerDevices; other devices are ignored. It maps status 10 to 21, 11 to
     * 6, and 12 or 22 to 22 (those two also stop the connection), then stores the value and passes
     * it to the home screen and the DB1 listener.
     */
    public void CallBack_LowpowerDevMag(String did, int status) {
        if (!LocalCameraData.LowerPowerDevices.containsKey(did)) {
            return;
        }
        // A status outside 10, 11, 12 and 22 keeps param at 0, and that 0 is still stored and
        // forwarded.
        int param = 0;
        if (status == 10) {
            LogTools.d(TAG, "DB1  在线");
            param = 21;
        } else if (status == 11) {
            LogTools.d(TAG, "DB1  离线");
            param = 6;

        } else if (status == 12) {
            LogTools.d(TAG, "DB1  休眠");
            // Stopping the connection goes through resultErrHandler, so StopPPPP runs on the main
            // thread.
            Message msg = resultErrHandler.obtainMessage();
            msg.what = 10;
            msg.obj = did;
            msg.sendToTarget();
            param = 22;
        }else if (status==22){
            LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
            Message msg = resultErrHandler.obtainMessage();
            msg.what = 10;
            msg.obj = did;
            msg.sendToTarget();
            param = 22;
        }
        // msgType 0 is passed, so the home screen treats the mapped value like a connection-status
        // notice.
        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyData(did, 0, param);
        }
        LocalCameraData.LowerPowerDevices.put(did, param);
        if (db1NotifyInterface != null) {
            db1NotifyInterface.lowpowerDevMag(did, param);
        }
    }

    /**
     * Converts full-width characters to half-width: the ideographic space 12288 becomes 32, and
     * anything from 65281 to 65374 drops by 65248. For example, full-width "Ａ" (65313) becomes
     * 65313 − 65248 = 65, which is "A". Other characters are unchanged.
     */
    public static String ToDBC(String a) {
        char[] c = a.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Clears saved login, lock and account preferences and the stored push data. When gotoLogIn is
     * true it also opens the login screen in a new task and exits the app.
     */
    public static void SignOut(Context context, boolean gotoLogIn) {
        MySharedPreferenceUtil.putInt(context, "upgrade_count", 0);
        MySharedPreferenceUtil.putString(context, "lock_pwd", null);
        MySharedPreferenceUtil.putBoolean(context, "start_home", false);
        MySharedPreferenceUtil.putString(context, "account", null);
        MySharedPreferenceUtil.putBoolean(context, "changeuser", false);
        MySharedPreferenceUtil.putBoolean(context, "thridQQ", false);
        MySharedPreferenceUtil.putString(context, "accountname", null);
        context.getSharedPreferences("login_type", 0).edit().putString("login_type", "").commit();
        context.getSharedPreferences("sinaInfo", 0).edit().clear().commit();
        context.getSharedPreferences("qq_username", 0).edit().clear().commit();
        context.getSharedPreferences("userinfo", 0).edit().putString("userpwd", "").commit();


        PushMessage.clearDate();
        String loginAuthKey = MySharedPreferenceUtil.getString(context, "accountname", "-1");
        boolean isThirdLogin = loginAuthKey.equals("-1");

        if (gotoLogIn) {
            Intent intent;
            // Each of the three branches opens the same login activity class.
            if ("OEM".equalsIgnoreCase("vstc")) {
                intent = new Intent(context, BLoginByVstarcam.class);
            } else if ("OEM".equalsIgnoreCase("genius")) {
                intent = new Intent(context, BLoginByVstarcam.class);
            } else {
                intent = new Intent(context, BLoginByVstarcam.class);

            }
            // FLAG_ACTIVITY_NEW_TASK is required because the context may be this service rather
            // than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isLogin", "1");
            context.startActivity(intent);
            // The login screen is started before the app exits, so that screen stays behind once
            // the other screens close.
            BaseApplication.getInstance().exit();
        }
    }

    /**
     * Clears the same three preference sets that SignOut clears, without touching the other keys
     * or leaving the current screen.
     */
    private void clearLoginInfo() {
        getSharedPreferences("sinaInfo", 0).edit().clear().commit();
        getSharedPreferences("qq_username", 0).edit().clear().commit();
        getSharedPreferences("userinfo", 0).edit().putString("userpwd", "").commit();
    }

    public void clearLocationUserinfo() {
        MySharedPreferenceUtil.putString(BridgeService.this, "account", null);
        MySharedPreferenceUtil.putBoolean(BridgeService.this, "changeuser", false);
        MySharedPreferenceUtil.putBoolean(BridgeService.this, "thridQQ", false);
    }

    private void saveLoginType(String strLoginType) {
        getSharedPreferences("login_type", 0).edit().putString("login_type", strLoginType).commit();
    }




    /**
     * Creates the dialog once, with this service as its timeout listener. stopProgressDialog nulls
     * it, so the next start creates a fresh one.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 0, this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A timeout does nothing here; the dialog stays until stopProgressDialog is called.
     */
    @Override
    public void onTimeOut(Dialog dialog) {

    }

    /**
     * Shows a note dialog at 88% of the given screen width over other windows. Only its cancel
     * view closes it.
     */
    public void showAddNoteDialog(int screenwidth) {
        final Dialog dialog2 = new Dialog(BridgeService.this, R.style.WrongPwdDialog);
        dialog2.setContentView(R.layout.addcamera_shownote_dialog);

        Window dialogWindow = dialog2.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For screenwidth 1080, the width is (int)(1080 × 0.88) = (int)950.4 = 950 pixels.
        lp.width = (int) (screenwidth * 0.88);
        dialogWindow.setAttributes(lp);

        // Back presses do not close it, so the dia_cancel view is the only way out.
        dialog2.setCancelable(false);
        dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog2.show();

        TextView tv_title = (TextView) dialog2.findViewById(R.id.dia_title);
        TextView tv_ok = (TextView) dialog2.findViewById(R.id.dia_cancel);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog2.isShowing()) {
                    dialog2.dismiss();
                }
            }
        });
    }

    /**
     * Posts to regisXGpush, so the caller returns at once and the work runs from the main thread.
     */
    @Override
    public void regisPush() {
        regisXGpush.sendEmptyMessage(1);
    }

    /**
     * On each message it starts a thread that reads the saved accountname and checks it against
     * "-1". Nothing else is done with the result.
     */
    private Handler regisXGpush = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String accountname = MySharedPreferenceUtil.getString(BridgeService.this,
                            "accountname", "-1");
                    boolean isLogin = accountname.equals("-1");
                }
            }).start();
        }
    };

    /**
     * Requests parameter sets 4, 14, 20 and 2 for one fixed device id; the replies arrive through
     * the usual callbacks.
     */
    void Test() {
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 4);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 14);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 20);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 2);
    }


    /**
     * True when the top activity of the first running task is the lock alarm or doorbell alarm
     * activity. The names are compared in full.
     */
    private boolean isRunningForeground(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        String activityName = am.getRunningTasks(1).get(0).topActivity.getClassName();
        boolean isRun = !TextUtils.isEmpty(activityName) && (activityName.equals("vstc.HTDFD.client.LockAlarmActivity") ||
                activityName.equals("vstc.HTDFD.client.DoorBellAlarmActivity"));
        return isRun;
    }


    /**
     * True when the top activity of the first running task is the baby alarm activity.
     */
    private static boolean isBabyRunningForeground(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        String activityName = am.getRunningTasks(1).get(0).topActivity.getClassName();
        boolean isRun = !TextUtils.isEmpty(activityName) && (activityName.equals("vstc.HTDFD.client.BabyAlarmActivity"));
        return isRun;
    }

    /**
     * Builds and posts the alarm notification. For a camera alarm it first resolves the camera's
     * nickname, logs the alarm, checks the push setting and broadcasts it. It returns null when
     * the device is not stored or push is off, and otherwise returns the posted notification.
     */
    private Notification getNotification(String info, String did, boolean isCameraAlarm) {
        Intent intent;
        String currentDate = "", title = "", titleString = "";
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentDate = s.format(date);
        if (isCameraAlarm) {
            dbUtil.open();
            Cursor cursor = dbUtil.fetchAllCameras();

            boolean isExist = false;
            if (cursor != null) {
                // The loop stops at the first row whose uid equals did; that row's nickname
                // becomes the title.
                while (cursor.moveToNext() && !isExist) {
                    String nickname = cursor.getString(1);
                    String uid = cursor.getString(2);
                    String user = cursor.getString(3);
                    String pwd = cursor.getString(4);
                    if (did.equals(uid)) {
                        titleString = nickname;
                        isExist = true;
                    }
                }
            }

            // An alarm from a device not in the camera table produces no log entry, broadcast,
            // notification or ringtone.
            if (!isExist) {
                return null;
            }
            // The alarm is logged before the push setting is checked, so the history still grows
            // while push is turned off.
            dbUtil.insertAlarmLogToDB(did, info, currentDate);

            cursor.close();
            dbUtil.close();
            boolean push = getPushStatus();
            if (!push) {
                return null;
            }

            title = titleString + " " + info;

            Intent in = new Intent();
            in.setAction("com.intent.ALARM");
            in.putExtra("camera_name", titleString);
            in.putExtra("content", info);
            // Broadcasts com.intent.ALARM with the camera name and alarm text for any receiver in
            // the app.
            sendBroadcast(in);

            intent = new Intent(this, AlarmLogActivity.class);
            intent.putExtra("cameraid", did);
            intent.putExtra("camera_name", titleString);
            intent.putExtra("log_content", info);
        } else {
            title = getResources().getString(R.string.app_name) + " " + info;

            titleString = getResources().getString(R.string.app_name);

            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(this, BStartActivity.class);
        }

        // FLAG_AUTO_CANCEL removes the notification when it is tapped. It is posted under the
        // fixed id R.drawable.eye4, so each new alarm replaces the previous one instead of
        // stacking.
        mNotify2 = new Notification(R.drawable.eye4, title, System.currentTimeMillis());
        mNotify2.flags = Notification.FLAG_AUTO_CANCEL;

        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so the pending intent carries
        // the extras of the latest alarm.
        PendingIntent contentIntent = PendingIntent.getActivity(this, R.drawable.eye4, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_layout);
        mNotify2.contentIntent = contentIntent;
        RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.alarm_ring_notification);
        // The notification's stop button sends STOP_PLAY_BROADCAST_ACTION to StopPlayBroadcast.
        Intent stopAlertIntent = new Intent(this, StopPlayBroadcast.class);
        stopAlertIntent.setAction(STOP_PLAY_BROADCAST_ACTION);
        PendingIntent stopAlertPendingIntent = PendingIntent.getBroadcast(this, 0, stopAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.stopCurrentAlert, stopAlertPendingIntent);
        mNotify2.contentView = remoteView;

        mNotify2.contentView.setTextViewText(R.id.no_title, titleString);
        // When the text is the motion alarm string, the notification shows the motionalarm string
        // in its place.
        info = info.equals(getResources().getString(R.string.alerm_motion_alarm)) ? (String) getText(R.string.motionalarm) : info;
        titleString = info == null ? " " : info;
        mNotify2.contentView.setTextViewText(R.id.no_content, titleString);
        mNotify2.contentView.setTextViewText(R.id.no_time, currentDate);
        mNotify2.contentView.setImageViewResource(R.id.no_img, R.drawable.eye4);
        mNotify2.defaults = Notification.DEFAULT_SOUND;
        // The ringtone mode comes from settingData.alertWay. Matching the first entry of
        // alertWayArrayName loops in mode 0, matching the second loops in mode 1, and anything
        // else plays once in mode 3.
        if (isCameraAlarm) {
            String pushWay = settingData.alertWay;
            String[] pushWays = settingData.alertWayArrayName;
            if (pushWay.equals(pushWays[0])) {
                ringTonePlayUtil.setLoop(true);
                ringTonePlayUtil.playRingtone(settingData.ringtonePath, 0);
            } else if (pushWay.equals(pushWays[1])) {

                ringTonePlayUtil.setLoop(true);
                ringTonePlayUtil.playRingtone(settingData.ringtonePath, 1);
            } else {
                ringTonePlayUtil.setLoop(false);
                ringTonePlayUtil.playRingtone(settingData.ringtonePath, 3);
            }
        }
        mCustomMgr.notify(R.drawable.eye4, mNotify2);
        return mNotify2;
    }

    /**
     * Reads "open" from the startPush preferences. It defaults to true, so push is on until
     * something stores false.
     */
    private boolean getPushStatus() {
        SharedPreferences preferences = getSharedPreferences("startPush", 0);
        return preferences.getBoolean("open", true);
    }

    /**
     * Raises the flag before starting the thread, because UpdateTimeThread exits at once if the
     * flag is false.
     */
    public void startUpdateWire() {
        isUpdateWireLock = true;
        new Thread(new UpdateTimeThread()).start();
    }

    /**
     * Clearing the flag makes UpdateTimeThread leave its loop after its current 3-second sleep.
     */
    public void stopUpdateWire() {
        isUpdateWireLock = false;
    }

    private MyBroadcastReceiver mBroadcastReceiver;
    /**
     * True while log capture is set up: the receiver is registered and the ongoing notification
     * with id 16 is posted.
     */
    private boolean logcatLock = false;

    /**
     * Handles taps on the log notification. Each tap flips startLogcat, starts or stops LogUtils,
     * and updates the title of notification 16.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null) {
                return;
            }
            if (intent.getAction().equals("com.android.eye.logcat.click")) {

                if (!startLogcat) {
                    startLogcat = true;
                    mBuilder.setContentTitle("日志抓取中...");
                    // Posting again under id 16 updates the existing notification rather than
                    // adding a new one.
                    manager.notify(16, mBuilder.build());
                    LogUtils util = LogUtils.getInstance(context);
                    util.start();
                    LogTools.saveLog("BridgeService", "LogcatSave-----------------BugStart---------------------");
                } else {
                    startLogcat = false;
                    LogTools.saveLog("BridgeService", "LogcatSave-----------------BugStop---------------------");
                    mBuilder.setContentTitle("日志抓取已停止");
                    manager.notify(16, mBuilder.build());
                    LogUtils util = LogUtils.getInstance(context);
                    util.stop();
                }
            }

        }
    }

    private NotificationManager manager;
    private NotificationCompat.Builder mBuilder;
    private boolean startLogcat = false;

    // toggles log capture on and off
    public void startSaveLogcat() {

        // The first call turns capture mode on; a call while logcatLock is set turns it off. Each
        // call flips Custom.saveLog along with the receiver and the notification.
        if (!logcatLock) {
            logcatLock = true;
            Custom.saveLog = true;

            mBroadcastReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.eye.logcat.click");
            // The receiver must be registered before the notification is posted, so that the first
            // tap already has something to receive it.
            registerReceiver(mBroadcastReceiver, intentFilter);


            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.eye4);
            mBuilder.setContentTitle("点击抓取日志");
            mBuilder.setContentText("日志存放目录" + Environment.getExternalStorageDirectory() + "/DCIM/RCC Viewer/Log");
            mBuilder.setWhen(System.currentTimeMillis());
            // Ongoing and not auto-cancelled, so the notification stays posted until the off
            // branch cancels id 16.
            mBuilder.setOngoing(true);
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setAutoCancel(false);


            // Tapping the notification broadcasts the same action the receiver was registered for.
            Intent resultIntent = new Intent("com.android.eye.logcat.click");
            resultIntent.putExtra("type", 16);
            PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this, 0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(16, mBuilder.build());
        } else {
            // Unregisters the receiver registered by the on branch. A capture already running
            // through LogUtils is not stopped here.
            logcatLock = false;
            Custom.saveLog = false;
            unregisterReceiver(mBroadcastReceiver);
            if (manager != null) {
                manager.cancel(16);
            }
        }
    }

    /**
     * An off-only call: it does nothing unless capture mode is on, and then it runs the off branch
     * of startSaveLogcat.
     */
    public void stopSaveLogcat() {
        if (logcatLock) {
            startSaveLogcat();
        }

    }


    /**
     * Records each device found by the LAN search in LANCamera, keeping its IP, port and MAC, then
     * tells the search listener.
     */
    public void SearchResult(String mac, String name, String searchIp, String searchName, String deviceId, String ip, int port) {
        // Replies with an empty device id are dropped before anything is recorded.
        if (deviceId.length() == 0) {
            return;
        }
        LogTools.logW("SearchResult: " + ip + " " + port + ",strDeviceID:" + deviceId);
        LANCamera.add(deviceId);
        LANCamera.addIp(deviceId, ip, port, mac);
        if (searchResult != null) {
            searchResult.CallBackSearchResult(searchIp, searchName, deviceId);
        }
    }

    /**
     * This overload and the DDNS, PTZ, FTP, mail and network callbacks below have empty bodies, so
     * those replies go no further than the service.
     */
    public void SearchResult(int value1, String value2, String value3, String value4, String value5, int value6) {

    }


    public void CallBack_DDNSParams(String did, int ddns_enable, String ddns_svr, String domainname, String user, String pwd, int ddns_state, int ddns_used) {

    }


    public void CallBack_PTZParams(String did, int ptz_enable, int ptz_alarm, int ptz_speed, int ptz_mode, int ptz_sensitive, int ptz_interval, int ptz_flag, int ptz_center_onstart, int ptz_center_mode) {


    }

    public void CallBack_FtpParams(String did, String ftpsvr, String uid, String pwd, String ftpdir, int ftpport, int ftpmode, int update_interval) {

    }

    public void CallBack_MailParams(String did, String smtpsvr, int smtpport, String mailname, String mailuser, int ssl, String mailpwd, String mailsender, String mailreceiver1, String mailreceiver2, String mailreceiver3) {

    }

    public void CallBack_NetworkParams(String did, String ipaddr, String netmask, String gateway, String dns1, String dns2, int dhcp, int port, int rtsport) {

    }

    /**
     * Forwards alarm log entries to the log listener only when cmd is 24757; all other entries are
     * only logged.
     */
    public void CallBackAlermLogList(String did, String alarmdvsname, int cmd,
                                     int armtype, int dvstype, int acttype, int time, int nowcount, int count) {
        LogTools.logW("CallBackAlermLogList--shix" + "  did:" + did + "  alarmdvsname:" + alarmdvsname + "  cmd:" + cmd
                + "  armtype:" + armtype + "  dvstype:" + dvstype + "  actiontype:" + acttype + "  time:" + time
                + "  nowCount:" + nowcount + "  nCount:" + count);
        if (alrmInterface != null && cmd == 24757) {
            alrmInterface.AlrmLogBack(did, alarmdvsname, cmd, armtype, dvstype, acttype, time, nowcount, count);
        }
    }

    /**
     * Passes each camera listed by a device to the NVS list listener; note that onlinenum goes
     * last in the listener's argument order.
     */
    public void CallBackTransferCamList(String did, String camName, int camNum, int onlinenum, String camDid, String camUser, String camPwd) {
        LogTools.logW("CallBackTransferCamList:" + did + ",camName:" + camName + ",camNum:" + camNum + ",camDid:" + camDid
                + ",camUser:" + camUser);
        if (nvslist != null) {
            nvslist.nvsCameraListback(did, camName, camNum, camDid, camUser, camPwd, onlinenum);
        }
    }


    /**
     * Routes a sensor alarm report. Depending on the push version, selfcmd and sensoraction it can
     * trigger a popup, a door status update, a snapshot request, an arm or disarm update, a
     * low-battery update, a stop of the lock alarm, the baby alarm screen, or the code-learning
     * callback.
     */
    public void CallBackAlermMessage(String did, String name, int headcmd,
                                     int selfcmd, int linkpreset, int sensortype, int sensoraction,
                                     int channel, int sensorid1, int sensorid2, int sensorid3) {
        LogTools.LogWe("CallBackAlermMessage=====shix" + " name:" + name + "  headcmd:" + headcmd
                + "  selfcmd:" + selfcmd + "  linkpreset:" + linkpreset + "  sensortype:"
                + sensortype + "   sensoraction:" + sensoraction + "   channel:" + channel
                + "  sensorid1:" + sensorid1 + "  sensorid2:" + sensorid2 + "  sensorid3:"
                + sensorid3);

        dbUtil.open();
        // The stored push version must be a numeric string, because parseInt throws on anything
        // else.
        String pushVersion = dbUtil.fetchAllCamerasPush1(did);
        dbUtil.close();
        boolean isVersion2 = false;
        int push = Integer.parseInt(pushVersion);
        LogTools.LogWe("pushVersion:" + push);
        // Only versions above 1 get the popup, and the flag is passed to the home screen with arm,
        // disarm and low-battery updates.
        if (push > 1) {
            isVersion2 = true;
        }



        // selfcmd 1 or 3 is the popup and door-status path; selfcmd 2 requests a snapshot instead.
        if (selfcmd == 3 || selfcmd == 1) {
            LogTools.LogWe("headcmd:" + headcmd + "--selfcmd:" + selfcmd);
            Intent in = new Intent();
            in.setAction("com.intent.sensoralrmtype");
            if (isVersion2) {
                Bundle bundle = new Bundle();
                bundle.putString("did", name);
                bundle.putString("uid", did);
                bundle.putString("type", "" + sensoraction);
                bundle.putInt("sensortype", sensortype);
                bundle.putInt("sensorid1", sensorid1);
                bundle.putInt("sensorid2", sensorid2);
                bundle.putInt("sensorid3", sensorid3);
                // The bundle is sent to localHandler, which shows the sensor alarm popup.
                localHandler.obtainMessage(0, bundle).sendToTarget();

            }

            // Only sensor kind 1 is forwarded to the home screen as a door status.
            if (sensortype == 1 && homeMainActivity != null) {
                homeMainActivity.CallBackDoorStatusMessage(did, name, headcmd,
                        selfcmd, linkpreset, sensortype, sensoraction,
                        channel, sensorid1, sensorid2, sensorid3);
            }
        } else if (selfcmd == 2) {
            // request a snapshot for the sensor alarm
            Message msg = new Message();
            // The device id travels in msg.obj; alramHandler casts it back to a String.
            msg.obj = did;
            alramHandler.sendMessage(msg);
        }
        // Actions 5 and 6 update the home screen only when selfcmd is 3.
        if (sensoraction == 5 && homeMainActivity != null && selfcmd == 3) {
            LogTools.logW("service 布防返回");
            homeMainActivity.changeCameraSensorStatus(did, sensoraction, isVersion2);
        } else if (sensoraction == 6 && homeMainActivity != null && selfcmd == 3) {
            LogTools.logW("service 撤防返回");
            homeMainActivity.changeCameraSensorStatus(did, sensoraction, isVersion2);
        } else if ((sensoraction == 1 || sensoraction == 7 || sensoraction == 20) && homeMainActivity != null && selfcmd == 1) {
            LogTools.logW("service 报警返回--------------------");
            Log.e("vst", "CallBackAlermMessage报警返回---------sensortype+" + sensortype);
            LogTools.e("报警=====shix" + " name:" + name + "  headcmd:" + headcmd
                    + "  selfcmd:" + selfcmd + "  linkpreset:" + linkpreset + "  sensortype:"
                    + sensortype + "   sensoraction:" + sensoraction + "   channel:" + channel
                    + "  sensorid1:" + sensorid1 + "  sensorid2:" + sensorid2 + "  sensorid3:"
                    + sensorid3);



        } else if (sensoraction == 2 && homeMainActivity != null) {
            homeMainActivity.changetCameraLowbatStatus(did, name,
                    headcmd, selfcmd, linkpreset, sensortype, sensoraction,
                    channel, sensorid1, sensorid2, sensorid3, isVersion2);
        } else if (sensoraction == 14 && homeMainActivity != null) {
            LogTools.logW("service 取消报警" + isVersion2);


            if (isRunningForeground(this)) {
                String cameraName = null;

                dbUtil.open();
                Cursor cursor = dbUtil.fetchAllCameras();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String nickname = cursor.getString(1);
                        String uid = cursor.getString(2);
                        String user = cursor.getString(3);
                        String pwd = cursor.getString(4);
                        if (did.equals(uid)) {
                            cameraName = nickname;
                        }

                    }
                }
                cursor.close();
                dbUtil.close();

                // The method returns here when did is not a stored camera.
                if (cameraName == null) {
                    return;
                }

                if (mStopP2pLockAlarmInterface != null) {
                    mStopP2pLockAlarmInterface.stopP2pAlarm();
                }
            }
        } else if (sensoraction == 24) {
            Log.e("vst", "p2p action18");
            if (isBabyRunningForeground(this)) {
                String cameraName = null;
                String cameraUser = null;
                String cameraPwd = null;
                dbUtil.open();
                Cursor cursor = dbUtil.fetchAllCameras();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String nickname = cursor.getString(1);
                        String uid = cursor.getString(2);
                        // The name, user and password come from the row whose uid matches,
                        // compared without case.
                        if (did.equalsIgnoreCase(uid)) {
                            cameraName = nickname;
                            cameraUser = cursor.getString(3);
                            cameraPwd = cursor.getString(4);
                        }
                    }
                }
                cursor.close();
                dbUtil.close();
                if (cameraName != null) {
                    // "IPCam" is used as the name when no stored camera matches.
                    BabyAlarmActivity.updateEvent(did, cameraUser, cameraPwd, cameraName, getResources().getString(R.string.sensor_Doorbell), "00");
                } else {
                    BabyAlarmActivity.updateEvent(did, cameraUser, cameraPwd, "IPCam", getResources().getString(R.string.sensor_Doorbell), "00");
                }
            } else {
                String cameraUser = null;
                String cameraPwd = null;

                dbUtil.open();
                Cursor cursor = dbUtil.fetchAllCameras();
                if (cursor != null) {
                    // The user and password are from the row whose uid matches, and the name shown
                    // is always "IPCam".
                    while (cursor.moveToNext()) {
                        String nickname = cursor.getString(1);
                        String uid = cursor.getString(2);
                        cameraUser = cursor.getString(3);
                        cameraPwd = cursor.getString(4);
                        if (did.equalsIgnoreCase(uid))
                            break;
                    }
                }
                cursor.close();
                dbUtil.close();

                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from this service.
                Intent babyalarm = new Intent(this, BabyAlarmActivity.class);
                babyalarm.putExtra("did", did);
                babyalarm.putExtra("user", cameraUser);
                babyalarm.putExtra("pwd", cameraPwd);
                babyalarm.putExtra("data", "00");
                babyalarm.putExtra("name", "IPCam");
                babyalarm.putExtra("event", getResources().getString(R.string.sensor_Doorbell));
                babyalarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(babyalarm);

            }


        }
        // The learning-code callback fires only for selfcmd 1 with action 8, whichever branch ran
        // above.
        if (selfcmd == 1) {
            if (sensoraction == 8 && setCodeInterface != null) {
                setCodeInterface.CallBackReCodeMessage(did, name, headcmd,
                        selfcmd, linkpreset, sensortype, sensoraction,
                        channel, sensorid1, sensorid2, sensorid3);
            }
        }
    }



    /**
     * Sends a CGI-style reply to a listener chosen by its cmd value, and in some cases its type
     * value. Most branches return after their listener. Replies that match no branch go through a
     * generic key=value parse whose values reach the baby and main DAO listeners.
     */
    public void CallBackTransCMDString(String did, String cgi_str) {
        LogTools.saveLog("jni_debug", "CallBackTransCMDString ：did=" + did + ", cgi_str=" + cgi_str);
        Log.d("ppppp", cgi_str);
        String cmd = MyStringUtils.spitValue(cgi_str, "cmd=");
        String type = MyStringUtils.spitValue(cgi_str, "type=");
        // cmd 2001 goes only to the baby call listener. Any exception in that call, including one
        // from an empty slot, is caught and printed.
        if (cmd.equals("2001")) {
            try {
                mBabyCallInterface.babyCallInterface(did, cgi_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The type 3 check must come before the plain 2005 branch, or learning replies would
            // go to the Zigbee listener.
            if (cmd.equals("2005") && type.equals("3")) {
                LogTools.e("callback_CGI---2005");
                String command, cur_learn_num, result, json;
                command = MyStringUtils.spitValue(cgi_str, "command=");
                cur_learn_num = MyStringUtils.spitValue(cgi_str, "status=");
                result = MyStringUtils.spitValue(cgi_str, "json=");
                try {
                    mStudyInterface.StudyCallback(did, type, command, cur_learn_num, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Any other 2005 reply goes to the Zigbee listener, and exceptions are dropped without
            // being printed.
            if (cmd.equals("2005")) {
                String command, cur_learn_num, result, json;
                command = MyStringUtils.spitValue(cgi_str, "command=");
                cur_learn_num = MyStringUtils.spitValue(cgi_str, "status=");
                result = MyStringUtils.spitValue(cgi_str, "json=");
                try {
                    mZigbeeInterface.ZigbeeCallback(did, type, command, cur_learn_num, result);
                } catch (Exception e) {
                }

                return;
            }
            // Passes the scene index, status and JSON values to the scene listener.
            if (cmd.equals("2006")) {
                LogTools.e("callback_CGI---2005");
                String command, cur_learn_num, result, report_data, json;
                command = MyStringUtils.spitValue(cgi_str, "command=");
                cur_learn_num = MyStringUtils.spitValue(cgi_str, "sceneIndex=");
                result = MyStringUtils.spitValue(cgi_str, "status=");
                report_data = MyStringUtils.spitValue(cgi_str, "json=");
                try {
                    mSenceInterface.senceCallback(did, command, cur_learn_num, result, report_data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (cmd.equals("2008")) {
                try {
                    mIpcOpenInterface.ipcOpenCallback(did, cgi_str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // cmd 2105 goes to the settings DAO as raw text when one is attached.
            if (cmd.equals("2105")) {
                try {
                    if (cameraSettingDao != null) {
                        cameraSettingDao.setCallBackTransCMDString(did, cgi_str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // The value read depends on command: 1 reads lowPower, 3 and 5 read humanDetection, 8
            // reads pirPushSwitch, and any other command sends "-10".
            if (cmd.equals("2106")) {
                try {
                    if (mLowPwerInterface != null) {
                        String command, fotain;
                        command = MyStringUtils.spitValue(cgi_str, "command=");
                        if (command.equals("1")) {
                            fotain = MyStringUtils.spitValue(cgi_str, "lowPower=");
                        } else if (command.equals("3")) {
                            fotain = MyStringUtils.spitValue(cgi_str, "humanDetection=");
                        } else if (command.equals("5")) {
                            fotain = MyStringUtils.spitValue(cgi_str, "humanDetection=");
                        } else if (command.equals("8")) {
                            fotain = MyStringUtils.spitValue(cgi_str, "pirPushSwitch=");
                        } else {
                            fotain = "-10";
                        }
                        // A command of "-1" returns without calling the listener.
                        if (command.equals("-1")) {
                            return;
                        }
                        mLowPwerInterface.LowPwerCallBack(did, cmd, command, fotain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // Type 6 is checked before the generic 2017 branch below, so those replies go to the
            // settings DAO and not to the device plan listener.
            if (cmd.equals("2017") && type.equals("6")) {
                try {
                    if (cameraSettingDao != null) {
                        cameraSettingDao.setCallBackTransCMDString(did, cgi_str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // cmd 2013 goes to the play DAO as raw text.
            if (cmd.equals("2013")) {
                try {
                    if (cameraPlayActivity != null) {
                        cameraPlayActivity.setCallBackTransCMDString(did, cgi_str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Types 3, 2 and 1 each use their own key names, and each branch returns, so a 2017
            // reply reaches at most one timing listener.
            if (cmd.equals("2017") && type.equals("3")) {
                String command = MyStringUtils.spitValue(cgi_str, "command=");
                String mask = MyStringUtils.spitValue(cgi_str, "mask=");
                String record_plan1 = MyStringUtils.spitValue(cgi_str, "record_plan1=");
                String record_plan2 = MyStringUtils.spitValue(cgi_str, "record_plan2=");
                String record_plan3 = MyStringUtils.spitValue(cgi_str, "record_plan3=");
                String record_plan4 = MyStringUtils.spitValue(cgi_str, "record_plan4=");
                String record_plan5 = MyStringUtils.spitValue(cgi_str, "record_plan5=");
                String record_plan6 = MyStringUtils.spitValue(cgi_str, "record_plan6=");
                String record_plan7 = MyStringUtils.spitValue(cgi_str, "record_plan7=");
                String record_plan8 = MyStringUtils.spitValue(cgi_str, "record_plan8=");
                String record_plan9 = MyStringUtils.spitValue(cgi_str, "record_plan9=");
                String record_plan10 = MyStringUtils.spitValue(cgi_str, "record_plan10=");
                String record_plan11 = MyStringUtils.spitValue(cgi_str, "record_plan11=");
                String record_plan12 = MyStringUtils.spitValue(cgi_str, "record_plan12=");
                String record_plan13 = MyStringUtils.spitValue(cgi_str, "record_plan13=");
                String record_plan14 = MyStringUtils.spitValue(cgi_str, "record_plan14=");
                String record_plan15 = MyStringUtils.spitValue(cgi_str, "record_plan15=");
                String record_plan16 = MyStringUtils.spitValue(cgi_str, "record_plan16=");
                String record_plan17 = MyStringUtils.spitValue(cgi_str, "record_plan17=");
                String record_plan18 = MyStringUtils.spitValue(cgi_str, "record_plan18=");
                String record_plan19 = MyStringUtils.spitValue(cgi_str, "record_plan19=");
                String record_plan20 = MyStringUtils.spitValue(cgi_str, "record_plan20=");
                String record_plan21 = MyStringUtils.spitValue(cgi_str, "record_plan21=");
                String record_plan_enable = MyStringUtils.spitValue(cgi_str, "record_plan_enable=");
                try {
                    mTimingInterface.TimingCallback(did, command, mask, record_plan1, record_plan2, record_plan3, record_plan4, record_plan5, record_plan6, record_plan7, record_plan8, record_plan9, record_plan10, record_plan11, record_plan12, record_plan13, record_plan14, record_plan15, record_plan16, record_plan17, record_plan18, record_plan19, record_plan20, record_plan21, record_plan_enable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (cmd.equals("2017") && type.equals("2")) {
                String mask = MyStringUtils.spitValue(cgi_str, "mask=");
                String command = MyStringUtils.spitValue(cgi_str, "command=");
                String push_plan1 = MyStringUtils.spitValue(cgi_str, "motion_push_plan1=");
                String push_plan2 = MyStringUtils.spitValue(cgi_str, "motion_push_plan2=");
                String push_plan3 = MyStringUtils.spitValue(cgi_str, "motion_push_plan3=");
                String push_plan4 = MyStringUtils.spitValue(cgi_str, "motion_push_plan4=");
                String push_plan5 = MyStringUtils.spitValue(cgi_str, "motion_push_plan5=");
                String push_plan6 = MyStringUtils.spitValue(cgi_str, "motion_push_plan6=");
                String push_plan7 = MyStringUtils.spitValue(cgi_str, "motion_push_plan7=");
                String push_plan8 = MyStringUtils.spitValue(cgi_str, "motion_push_plan8=");
                String push_plan9 = MyStringUtils.spitValue(cgi_str, "motion_push_plan9=");
                String push_plan10 = MyStringUtils.spitValue(cgi_str, "motion_push_plan10=");
                String push_plan11 = MyStringUtils.spitValue(cgi_str, "motion_push_plan11=");
                String push_plan12 = MyStringUtils.spitValue(cgi_str, "motion_push_plan12=");
                String push_plan13 = MyStringUtils.spitValue(cgi_str, "motion_push_plan13=");
                String push_plan14 = MyStringUtils.spitValue(cgi_str, "motion_push_plan14=");
                String push_plan15 = MyStringUtils.spitValue(cgi_str, "motion_push_plan15=");
                String push_plan16 = MyStringUtils.spitValue(cgi_str, "motion_push_plan16=");
                String push_plan17 = MyStringUtils.spitValue(cgi_str, "motion_push_plan17=");
                String push_plan18 = MyStringUtils.spitValue(cgi_str, "motion_push_plan18=");
                String push_plan19 = MyStringUtils.spitValue(cgi_str, "motion_push_plan19=");
                String push_plan20 = MyStringUtils.spitValue(cgi_str, "motion_push_plan20=");
                String push_plan21 = MyStringUtils.spitValue(cgi_str, "motion_push_plan21=");
                String push_plan_enable = MyStringUtils.spitValue(cgi_str, "motion_push_enable=");

                try {
                    mPushTimingInterface.PushTimingCallback(did, command, mask, push_plan1, push_plan2, push_plan3, push_plan4, push_plan5, push_plan6, push_plan7, push_plan8, push_plan9, push_plan10, push_plan11, push_plan12, push_plan13, push_plan14, push_plan15, push_plan16, push_plan17, push_plan18, push_plan19, push_plan20, push_plan21, push_plan_enable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (cmd.equals("2017") && type.equals("1")) {
                String mask = MyStringUtils.spitValue(cgi_str, "mask=");
                String command = MyStringUtils.spitValue(cgi_str, "command=");
                String timing_plan1 = MyStringUtils.spitValue(cgi_str, "motion_record_plan1=");
                String timing_plan2 = MyStringUtils.spitValue(cgi_str, "motion_record_plan2=");
                String timing_plan3 = MyStringUtils.spitValue(cgi_str, "motion_record_plan3=");
                String timing_plan4 = MyStringUtils.spitValue(cgi_str, "motion_record_plan4=");
                String timing_plan5 = MyStringUtils.spitValue(cgi_str, "motion_record_plan5=");
                String timing_plan6 = MyStringUtils.spitValue(cgi_str, "motion_record_plan6=");
                String timing_plan7 = MyStringUtils.spitValue(cgi_str, "motion_record_plan7=");
                String timing_plan8 = MyStringUtils.spitValue(cgi_str, "motion_record_plan8=");
                String timing_plan9 = MyStringUtils.spitValue(cgi_str, "motion_record_plan9=");
                String timing_plan10 = MyStringUtils.spitValue(cgi_str, "motion_record_plan10=");
                String timing_plan11 = MyStringUtils.spitValue(cgi_str, "motion_record_plan11=");
                String timing_plan12 = MyStringUtils.spitValue(cgi_str, "motion_record_plan12=");
                String timing_plan13 = MyStringUtils.spitValue(cgi_str, "motion_record_plan13=");
                String timing_plan14 = MyStringUtils.spitValue(cgi_str, "motion_record_plan14=");
                String timing_plan15 = MyStringUtils.spitValue(cgi_str, "motion_record_plan15=");
                String timing_plan16 = MyStringUtils.spitValue(cgi_str, "motion_record_plan16=");
                String timing_plan17 = MyStringUtils.spitValue(cgi_str, "motion_record_plan17=");
                String timing_plan18 = MyStringUtils.spitValue(cgi_str, "motion_record_plan18=");
                String timing_plan19 = MyStringUtils.spitValue(cgi_str, "motion_record_plan19=");
                String timing_plan20 = MyStringUtils.spitValue(cgi_str, "motion_record_plan20=");
                String timing_plan21 = MyStringUtils.spitValue(cgi_str, "motion_record_plan21=");
                String timing_plan_enable = MyStringUtils.spitValue(cgi_str, "motion_record_enable=");

                try {
                    mVideoTimingInterface.VideoTimingCallback(did, command, mask, timing_plan1, timing_plan2, timing_plan3, timing_plan4, timing_plan5, timing_plan6, timing_plan7, timing_plan8, timing_plan9, timing_plan10, timing_plan11, timing_plan12, timing_plan13, timing_plan14, timing_plan15, timing_plan16, timing_plan17, timing_plan18, timing_plan19, timing_plan20, timing_plan21, timing_plan_enable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // Any other 2017 type reaches the light plan listener only when one is set; otherwise
            // the reply falls through to the generic parse.
            if (cmd.equals("2017") && mDevicePlanInterface != null) {
                String command, fotain;
                command = MyStringUtils.spitValue(cgi_str, "command=");
                String plan1 = MyStringUtils.spitValue(cgi_str, "light_" + "plan1=");
                String plan2 = MyStringUtils.spitValue(cgi_str, "light_" + "plan2=");
                String plan3 = MyStringUtils.spitValue(cgi_str, "light_" + "plan3=");
                String plan4 = MyStringUtils.spitValue(cgi_str, "light_" + "plan4=");
                String plan5 = MyStringUtils.spitValue(cgi_str, "light_" + "plan5=");
                String plan6 = MyStringUtils.spitValue(cgi_str, "light_" + "plan6=");
                String plan7 = MyStringUtils.spitValue(cgi_str, "light_" + "plan7=");
                String plan8 = MyStringUtils.spitValue(cgi_str, "light_" + "plan8=");
                String plan9 = MyStringUtils.spitValue(cgi_str, "light_" + "plan9=");
                String plan10 = MyStringUtils.spitValue(cgi_str, "light_" + "plan10=");
                String plan11 = MyStringUtils.spitValue(cgi_str, "light_" + "plan11=");
                String plan12 = MyStringUtils.spitValue(cgi_str, "light_" + "plan12=");
                String plan13 = MyStringUtils.spitValue(cgi_str, "light_" + "plan13=");
                String plan14 = MyStringUtils.spitValue(cgi_str, "light_" + "plan14=");
                String plan15 = MyStringUtils.spitValue(cgi_str, "light_" + "plan15=");
                String plan16 = MyStringUtils.spitValue(cgi_str, "light_" + "plan16=");
                String plan17 = MyStringUtils.spitValue(cgi_str, "light_" + "plan17=");
                String plan18 = MyStringUtils.spitValue(cgi_str, "light_" + "plan18=");
                String plan19 = MyStringUtils.spitValue(cgi_str, "light_" + "plan19=");
                String plan20 = MyStringUtils.spitValue(cgi_str, "light_" + "plan20=");
                String plan21 = MyStringUtils.spitValue(cgi_str, "light_" + "plan21=");
                String plan_enable = MyStringUtils.spitValue(cgi_str, "light_" + "plan_enable=");
                mDevicePlanInterface.DevicePlanInterfaceCallback(did, command, type, plan1, plan2, plan3, plan4, plan5, plan6, plan7,

                        plan8, plan9, plan10, plan11, plan12, plan13, plan14, plan15, plan16, plan17, plan18, plan19, plan20, plan21 , plan_enable);
                return;
            }

            // For command 0 the siren and light mode values are joined with no separator. For
            // example, "1" and "0" give "10". Any other command sends "-10".
            if (cmd.equals("2108")) {
                try {
                    if (mLowPwerInterface != null) {
                        String command, fotain;
                        command = MyStringUtils.spitValue(cgi_str, "command=");
                        if (command.equals("0")) {
                            fotain = MyStringUtils.spitValue(cgi_str, "sirenMode=")
                                    + MyStringUtils.spitValue(cgi_str, "lightMode=");
                        } else {
                            fotain = "-10";
                        }
                        if (command.equals("-1")) {
                            return;
                        }
                        mLowPwerInterface.LowPwerCallBack(did, cmd, command, fotain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // The light status comes first and the siren status second, joined with no separator.
            if (cmd.equals("2109")) {
                try {
                    if (mLowPwerInterface != null) {
                        String command, fotain;
                        command = MyStringUtils.spitValue(cgi_str, "command=");
                        fotain = MyStringUtils.spitValue(cgi_str, "lightStatus=")
                                + MyStringUtils.spitValue(cgi_str, "sirenStatus=");
                        if (command.equals("-1")) {
                            return;
                        }
                        mLowPwerInterface.LowPwerCallBack(did, cmd, command, fotain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // Passes the light level value to the low-power listener; a command of "-1" returns
            // early.
            if (cmd.equals("2110")) {
                try {
                    if (mLowPwerInterface != null) {
                        String command, fotain;
                        command = MyStringUtils.spitValue(cgi_str, "command=");
                        fotain = MyStringUtils.spitValue(cgi_str, "lightLevel=");
                        if (command.equals("-1")) {
                            return;
                        }
                        mLowPwerInterface.LowPwerCallBack(did, cmd, command, fotain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // Generic parse. It removes line breaks, every "var " and every space, then splits on
            // ";". For example, "var cmd=2000;\r\nvar uid=X;" becomes "cmd=2000;uid=X;", which
            // splits into "cmd=2000" and "uid=X", because split drops the trailing empty string.
            if (cgi_str != null) {
                cgi_str = cgi_str.replaceAll("[\n\r]", "");
                cgi_str = cgi_str.replace("var ", "");
                cgi_str = cgi_str.replace(" ", "");
                String[] strArray = cgi_str.split(";");
                Log.e("baby", "******" + strArray);
                map.clear();
                try {
                    for (String str : strArray) {
                        // Each piece is split at its last "=", so "a=b=c" gives key "a=b" and
                        // value "c". A piece with no "=" makes substring throw; the empty catch
                        // absorbs it and keeps the keys parsed before that piece.
                        String mKet = str.substring(0, str.lastIndexOf("=")).toString();
                        String mValue = str.substring(str.lastIndexOf("=") + 1).toString();
                        // The map is cleared for each message, so a key that this message lacks
                        // reads as null, not as an earlier message's value.
                        map.put(mKet, mValue);
                    }
                    // The baby data listener is called only when cmd and uid are both present and
                    // cmd is 2001.
                    if (map.get("cmd") != null && (map.get("cmd") != null) && map.get("uid") != null) {
                        if (map.get("cmd").equals("2001") && mBabyCallBack != null) {
                            mBabyCallBack.babyCallbacktodata(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                        }
                    }

                } catch (Exception e) {

                }
                // This check runs outside the try. It uses whatever the map holds after partial
                // parsing.
                if (map.get("cmd") != null && (map.get("cmd").equals("2001") || map.get("cmd").equals("2000"))) {
                    LogTools.e("2001-2000");
                    // This requires cry_state and uid. When both are present, the main DAO gets
                    // the parsed values here and then once more below.
                    if (map.get("cry_state") != null && map.get("uid") != null) {
                        if (cameraMainDao != null) {
                            cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                        }
                        if (mBabyInterface != null) {
                            mBabyInterface.babyCallback(did, cgi_str);
                        }
                    }
                }

                LogTools.e(map.get("result") + "<-->" + map.get("cmd") + "<-->" + map.get("volume") + "<-->" + map.get("playstate") + "<-->" + map.get("nightLight") + "<-->"
                        + map.get("fileNO") + "<-->" + map.get("current_temp"));
                // Every reply that reaches the generic parse ends here, with nulls for the keys it
                // lacked.
                if (cameraMainDao != null) {
                    cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                }
            }
        }
    }

    /**
     * Passes the camera's wifi settings to the wifi screen attached by getWifiParams.
     */
    public void CallBack_WifiParams(String did, int enable, String ssid,
                                    int channel, int mode, int authtype, int keyformat,
                                    int defkey, int key1type, String key1, String key2, String key3,
                                    String key4, int encrypt, int key1_bits, int key2_bits,
                                    int key3_bits, String key4_bits) {

        Log.e("did", "****" + did + "ssid****" + ssid + "channel***" + channel);
        if (cameraSetWifiActivity != null) {
            cameraSetWifiActivity.CallBack_WifiParams
                    (did, enable, ssid, channel, mode, authtype, keyformat, defkey, key1type, key1, key2, key3, key4, encrypt, key1_bits, key2_bits, key3_bits, key4_bits);
        }
    }

    /**
     * Passes the camera's user names and passwords to the password screen attached by
     * getUserParams.
     */
    public void CallBack_UserParams(String did, String user1, String pwd1,
                                    String user2, String pwd2, String user3, String pwd3) {

        if (cameraSetCameraPasswordActivity != null) {
            cameraSetCameraPasswordActivity.CallBack_UserParams(did, user1, pwd1,
                    user2, pwd2, user3, pwd3);
        }
    }

    /**
     * Sends the same 55 alarm values to every receiver that is set: the alarm, storage and
     * timing-defense screens, and the static alarm listener. alarm_reserve is not passed to any of
     * them.
     */
    public void CallBack_AlarmParams(String did, int enable, int mail,
                                     int ftppload, int upload_interval, int record, int recordtime,
                                     int channel, int schedule_enable, int schedule_sun_0,
                                     int schedule_sun_1, int schedule_sun_2, int schedule_mon_0,
                                     int schedule_mon_1, int schedule_mon_2, int schedule_tue_0,
                                     int schedule_tue_1, int schedule_tue_2, int schedule_wed_0,
                                     int schedule_wed_1, int schedule_wed_2, int schedule_thu_0,
                                     int schedule_thu_1, int schedule_thu_2, int schedule_fri_0,
                                     int schedule_fri_1, int schedule_fri_2, int schedule_sat_0,
                                     int schedule_sat_1, int schedule_sat_2,
                                     int iosetalarmenable,
                                     int ioinalarm,
                                     int iooutalarm,
                                     int presetalarmenable,
                                     int alarmpresetsit,
                                     int defence_plan1,
                                     int defence_plan2,
                                     int defence_plan3,
                                     int defence_plan4,
                                     int defence_plan5,
                                     int defence_plan6,
                                     int defence_plan7,
                                     int defence_plan8,
                                     int defence_plan9,
                                     int defence_plan10,
                                     int defence_plan11,
                                     int defence_plan12,
                                     int defence_plan13,
                                     int defence_plan14,
                                     int defence_plan15,
                                     int defence_plan16,
                                     int defence_plan17,
                                     int defence_plan18,
                                     int defence_plan19,
                                     int defence_plan20,
                                     int defence_plan21,
                                     int alarm_reserve) {

        LogTools.LogWe("CallBack_AlarmParamsalarm_audio:" + enable
                + ",defense_plan1:" + defence_plan1
                + "defense_plan2:" + defence_plan2
                + "defense_plan3:" + defence_plan3
                + "defense_plan4:" + defence_plan4
                + "defense_plan5:" + defence_plan5
                + "defense_plan6:" + defence_plan6
                + "defense_plan7:" + defence_plan7
                + "defense_plan8:" + defence_plan8
                + "defense_plan9:" + defence_plan9
                + "defense_plan10:" + defence_plan10
                + "defense_plan11:" + defence_plan11
                + "defense_plan12:" + defence_plan12
                + "defense_plan13:" + defence_plan13
                + "defense_plan14:" + defence_plan14
                + "defense_plan15:" + defence_plan15
                + "defense_plan16:" + defence_plan16
                + "defense_plan17:" + defence_plan17
                + "defense_plan18:" + defence_plan18
                + "defense_plan19:" + defence_plan19
                + "defense_plan20:" + defence_plan20
                + "defense_plan21:" + defence_plan21
                + ",alarm_audio:" + enable);
        if (alermActivity != null) {
            alermActivity.CallBack_AlarmParams(did, enable,
                    mail, ftppload, upload_interval, record, recordtime,
                    channel, schedule_enable, schedule_sun_0,
                    schedule_sun_1, schedule_sun_2, schedule_mon_0,
                    schedule_mon_1, schedule_mon_2, schedule_tue_0,
                    schedule_tue_1, schedule_tue_2, schedule_wed_0,
                    schedule_wed_1, schedule_wed_2, schedule_thu_0,
                    schedule_thu_1, schedule_thu_2, schedule_fri_0,
                    schedule_fri_1, schedule_fri_2, schedule_sat_0,
                    schedule_sat_1, schedule_sat_2,
                    iosetalarmenable,
                    ioinalarm,
                    iooutalarm,
                    presetalarmenable,
                    alarmpresetsit,
                    defence_plan1,
                    defence_plan2,
                    defence_plan3,
                    defence_plan4,
                    defence_plan5,
                    defence_plan6,
                    defence_plan7,
                    defence_plan8,
                    defence_plan9,
                    defence_plan10,
                    defence_plan11,
                    defence_plan12,
                    defence_plan13,
                    defence_plan14,
                    defence_plan15,
                    defence_plan16,
                    defence_plan17,
                    defence_plan18,
                    defence_plan19,
                    defence_plan20,
                    defence_plan21
            );
        }
        if (storageSettingActivity != null) {
            storageSettingActivity.CallBack_AlarmParams(did, enable,
                    mail, ftppload, upload_interval, record, recordtime,
                    channel, schedule_enable, schedule_sun_0,
                    schedule_sun_1, schedule_sun_2, schedule_mon_0,
                    schedule_mon_1, schedule_mon_2, schedule_tue_0,
                    schedule_tue_1, schedule_tue_2, schedule_wed_0,
                    schedule_wed_1, schedule_wed_2, schedule_thu_0,
                    schedule_thu_1, schedule_thu_2, schedule_fri_0,
                    schedule_fri_1, schedule_fri_2, schedule_sat_0,
                    schedule_sat_1, schedule_sat_2,
                    iosetalarmenable,
                    ioinalarm,
                    iooutalarm,
                    presetalarmenable,
                    alarmpresetsit,
                    defence_plan1,
                    defence_plan2,
                    defence_plan3,
                    defence_plan4,
                    defence_plan5,
                    defence_plan6,
                    defence_plan7,
                    defence_plan8,
                    defence_plan9,
                    defence_plan10,
                    defence_plan11,
                    defence_plan12,
                    defence_plan13,
                    defence_plan14,
                    defence_plan15,
                    defence_plan16,
                    defence_plan17,
                    defence_plan18,
                    defence_plan19,
                    defence_plan20,
                    defence_plan21
            );
        }
        if (sTimingDefenseActivity != null) {
            sTimingDefenseActivity.CallBack_AlarmParams(did, enable,
                    mail, ftppload, upload_interval, record, recordtime,
                    channel, schedule_enable, schedule_sun_0,
                    schedule_sun_1, schedule_sun_2, schedule_mon_0,
                    schedule_mon_1, schedule_mon_2, schedule_tue_0,
                    schedule_tue_1, schedule_tue_2, schedule_wed_0,
                    schedule_wed_1, schedule_wed_2, schedule_thu_0,
                    schedule_thu_1, schedule_thu_2, schedule_fri_0,
                    schedule_fri_1, schedule_fri_2, schedule_sat_0,
                    schedule_sat_1, schedule_sat_2,
                    iosetalarmenable,
                    ioinalarm,
                    iooutalarm,
                    presetalarmenable,
                    alarmpresetsit,
                    defence_plan1,
                    defence_plan2,
                    defence_plan3,
                    defence_plan4,
                    defence_plan5,
                    defence_plan6,
                    defence_plan7,
                    defence_plan8,
                    defence_plan9,
                    defence_plan10,
                    defence_plan11,
                    defence_plan12,
                    defence_plan13,
                    defence_plan14,
                    defence_plan15,
                    defence_plan16,
                    defence_plan17,
                    defence_plan18,
                    defence_plan19,
                    defence_plan20,
                    defence_plan21
            );
        }
        if (alarmParamsInterface != null) {
            alarmParamsInterface.CallBack_AlarmParams(did, enable,
                    mail, ftppload, upload_interval, record, recordtime,
                    channel, schedule_enable, schedule_sun_0,
                    schedule_sun_1, schedule_sun_2, schedule_mon_0,
                    schedule_mon_1, schedule_mon_2, schedule_tue_0,
                    schedule_tue_1, schedule_tue_2, schedule_wed_0,
                    schedule_wed_1, schedule_wed_2, schedule_thu_0,
                    schedule_thu_1, schedule_thu_2, schedule_fri_0,
                    schedule_fri_1, schedule_fri_2, schedule_sat_0,
                    schedule_sat_1, schedule_sat_2,
                    iosetalarmenable,
                    ioinalarm,
                    iooutalarm,
                    presetalarmenable,
                    alarmpresetsit,
                    defence_plan1,
                    defence_plan2,
                    defence_plan3,
                    defence_plan4,
                    defence_plan5,
                    defence_plan6,
                    defence_plan7,
                    defence_plan8,
                    defence_plan9,
                    defence_plan10,
                    defence_plan11,
                    defence_plan12,
                    defence_plan13,
                    defence_plan14,
                    defence_plan15,
                    defence_plan16,
                    defence_plan17,
                    defence_plan18,
                    defence_plan19,
                    defence_plan20,
                    defence_plan21
            );
        }


    }

    /**
     * Passes the full schedule to the SD card listener. The play DAO gets only the values in the
     * fri_time3, fri_time4 and sat_time3 positions.
     */
    public void CallBack_RecordSchParams(String did, int all_day, int sun_time1,
                                         int sun_time2, int record_chanel, int mon_time1, int mon_time2,
                                         int tue_time1, int tue_time2, int wed_time1, int wed_time2,
                                         int thu_time1, int thu_time2, int fri_time1, int fri_time2,
                                         int sat_time1, int sat_time2, int sun_time3, int sun_time4,
                                         int mon_time3, int mon_time4, int tue_time3, int tue_time4,
                                         int wed_time3, int wed_time4, int thu_time3, int thu_time4,
                                         int fri_time3, int fri_time4, int sat_time3, int sat_time4) {
        LogTools.saveLog("BridgeService", "CallBack_RecordSchParams---record_chnl=" + record_chanel);
        if (sCardInterface != null) {
            sCardInterface.callBackRecordSchParams(did, all_day, sun_time1,
                    sun_time2, record_chanel, mon_time1, mon_time2,
                    tue_time1, tue_time2, wed_time1, wed_time2,
                    thu_time1, thu_time2, fri_time1, fri_time2,
                    sat_time1, sat_time2, sun_time3, sun_time4,
                    mon_time3, mon_time4, tue_time3, tue_time4,
                    wed_time3, wed_time4, thu_time3, thu_time4,
                    fri_time3, fri_time4, sat_time3, sat_time4);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.callBack_RecordSchParams(did, fri_time3, fri_time4, sat_time3);
        }
    }

    /**
     * Sends a set-parameter result to listeners chosen by paramType: 11 for wifi, 10 for the
     * password screen, 12, 17 and 28 for the SD card, 18 for the alarm screens, and 31233 and
     * 31234 for the light and siren. Other types are dropped.
     */
    public void CallBack_SetSystemParamsResult(String did, int paramType,
                                               int result) {
        switch (paramType) {
            case 11:
                if (cameraSetWifiActivity != null) {
                    cameraSetWifiActivity.CallBack_SetSystemParamsResult(did,
                            paramType, result);
                }
                if (mSetWifiInterface != null) {
                    mSetWifiInterface.SetWifiCallBack(did, paramType, result);
                }
            case 10:
                if (cameraSetCameraPasswordActivity != null) {
                    cameraSetCameraPasswordActivity.CallBack_SetSystemParamsResult(did,
                            paramType, result);
                }
                break;
            // The three storage-related types share one listener.
            case 12:
            case 17:
            case 28:
                if (sCardInterface != null) {
                    sCardInterface.callBackSetSystemParamsResult(did,
                            paramType, result);
                }
                break;
            // All three alarm-related screens get a type 18 result, each one that is attached.
            case 18:
                LogTools.LogWe("setalarm ParamsResult:" + paramType + "," + result);
                if (alermActivity != null) {
                    alermActivity.CallBackSetSystemParamsResult(did, paramType, result);
                }
                if (storageSettingActivity != null) {
                    storageSettingActivity.CallBackSetParamsResult(did, paramType, result);
                }
                if (sTimingDefenseActivity != null) {
                    LogTools.LogWe("CallBack_SetSystemParamsResult:" + paramType + "," + result);
                    sTimingDefenseActivity.CallBack_SetSystemParamsResult(did, paramType, result);
                }
                break;

            // The numeric result is turned into text and sent as the light (31233) or siren
            // (31234) value.
            case 31233: {
                if (mLowPwerInterface != null) {
                    mLowPwerInterface.LowPwerCallBack(did, "o10_light", "0", result + "");
                }
            }
            break;
            case 31234: {
                if (mLowPwerInterface != null) {
                    mLowPwerInterface.LowPwerCallBack(did, "o10_siren", "0", result + "");
                }
            }
            break;
        }

    }

    /**
     * Passes the image settings to the play DAO and the settings DAO, whichever are attached.
     */
    public void CallBack_CameraParams(String did, int resolution, int brightness,
                                      int contrast, int mode, int flip, int framerate, int freq1,
                                      int quality) {
        LogTools.saveLog("jni_debug", "CallBack_CameraParams ：did=" + did
                + ", resolution=" + resolution + ", brightness=" + brightness
                + ", contrast=" + contrast + ", hue=" + mode + ", saturation="
                + flip + ", flip=" + framerate + ", fram=" + freq1 + ", mode="
                + quality);
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setCameraParamNotify(did, resolution, brightness,
                    contrast, mode, flip, framerate, freq1, quality);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.setCameraParamNotify(did, resolution, brightness,
                    contrast, mode, flip, framerate, freq1, quality);
        }
    }

    /**
     * Sends each playback frame to every attached receiver: SD playback, TF playback, cloud audio
     * and the video stream listener.
     */
    public void CallBack_PlaybackVideoData(String did, byte[] data, int len,
                                           int channel, int width, int height, int year, int month,
                                           int day, int hour) {

        if (playBackActivity != null) {
            playBackActivity.CallBack_PlaybackVideoData(did, data, len, channel, width, height, year, month, day, hour);
        }

        if (tfPlayActivity != null) {
            tfPlayActivity.CallBack_PlaybackVideoData(did, data, len, channel, width, height, year, month, day, hour);
        }

        if (mCloudAudioInterface != null) {
            mCloudAudioInterface.CloudAudioCallback(did, data, len, channel, width, height, year, month, day, hour);
        }

        if (mRtmpVideoCallback != null) {
            mRtmpVideoCallback.call(did, data, len, channel, width, height, year, month, day, hour);
        }
    }

    /**
     * Passes TF card playback data, including the progress values, to the TF screen and the play
     * DAO.
     */
    public void CallBack_TFCardPlayback(String did, byte[] buf, int pcount,
                                        int val, int width, int height, int timestamp, float process, float val2) {
        if (tfPlayActivity != null) {
            tfPlayActivity.CallBack_Activity_TFCardPlayback(did, buf, pcount, val, width, height, timestamp, process, val2);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.tfCardPlay(did, buf, pcount, val, width, height, timestamp, process, val2);
        }
    }

    /**
     * Passes the time settings to the play DAO and the home screen.
     */
    public void CallBack_DatetimeParams(String did, int ntp_enable, int ntp_svr,
                                        int zone, String svrname) {
        if (cameraPlayActivity != null) {
            cameraPlayActivity.CallBack_DatetimeParams(did, ntp_enable, ntp_svr, zone, svrname);
        }
        if (homeMainActivity != null) {
            homeMainActivity.CallBack_DatetimeParams(did, ntp_enable, ntp_svr, zone, svrname);
        }
    }

    /**
     * Sends a status reply to the main DAO and the settings DAO. The firmware screens get it too,
     * but only the first one attached, in the order other-settings, list, one-key upgrade.
     */
    public void CallBack_CameraStatusParams(String did, String sysver,
                                            String devname, String devid, String appver, String oemid,
                                            int alarmstatus, int sdcardstatus, int sdcardtotalsize,
                                            int sdcardremainsize) {
        LogTools.saveLog("jni_debug", "CallBack_CameraStatusParams ：did=" + did
                + ", devname=" + devname + ", sysver=" + sysver + ", devid="
                + devid + ", appver=" + appver + ", oemid=" + oemid + ", alarmstatus="
                + alarmstatus + ", sdcardstatus=" + sdcardstatus
                + ", sdcardtotalsize=" + sdcardtotalsize + ", sdcardremainsize=" + sdcardremainsize);
        // The prefix test ignores case: toLowerCase makes "VSTD…" match as well.
        if (did.toLowerCase().startsWith("vstd")) {
            CameraForceUpdateTools.forceUpdateVstdTo113(getApplicationContext(), did, sysver);
        }

        if (cameraMainDao != null) {
            cameraMainDao.CallBack_CameraStatusParams(did, sysver, appver, oemid);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.CallBack_CameraStatusParams(did, sysver, appver, oemid);
        }

        if (this.othersSettingActivity != null) {
            Log.i("info", "othersSettingActivity");
            this.othersSettingActivity.CallBack_CameraStatusParams(did, sysver, appver, oemid);
        } else if (this.camerListViewActivity != null) {
            this.camerListViewActivity.CallBack_CameraStatusParams(did, sysver, devname, devid, appver, oemid, alarmstatus, sdcardstatus, sdcardtotalsize, sdcardremainsize);
        } else if (this.oneUpgradeFirmwareActivity != null) {
            this.oneUpgradeFirmwareActivity.CallBack_CameraStatusParams(did, sysver, devname, devid, appver, oemid, alarmstatus, sdcardstatus, sdcardtotalsize, sdcardremainsize);
        }
    }

    /**
     * Called once per network the camera scanned; passes each to the wifi screen.
     */
    public void CallBack_WifiScanResult(String did, String ssid, String mac,
                                        int mode, int channel, int enctype, int signal, int status,
                                        int count) {
        Log.e("ddd", "CallBack_WifiScanResult");
        if (cameraSetWifiActivity != null) {
            cameraSetWifiActivity.CallBack_WifiScanResult(did, ssid, mac, mode,
                    channel, enctype, signal, status, count);
        }
    }

    /**
     * The motion and GPIO cases hand their message to AlarmNotifyHandler; other types are only
     * logged.
     */
    public void CallBack_AlarmNotify(String did, int alarm_type) {
        LogTools.LogWe("callBack_AlarmNotify did:" + did + " alarmtype:" + alarm_type);
        LogTools.e("callBack_AlarmNotify did:" + did + " alarmtype:" + alarm_type);
        switch (alarm_type) {
            case 1:
                String alarmString2 = getResources().getString(R.string.alerm_motion_alarm);
                Message msg2 = new Message();
                Bundle data2 = new Bundle();
                data2.putString("info", alarmString2);
                data2.putString("did", did);
                msg2.setData(data2);
                AlarmNotifyHandler.sendMessage(msg2);
                break;
            case 2:
                String alarmString = getResources().getString(R.string.alerm_gpio_alarm);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("info", alarmString);
                data.putString("did", did);
                msg.setData(data);
                AlarmNotifyHandler.sendMessage(msg);
                break;
            // Type 24 is only logged; other codes besides 1 and 2 fall to the default log.
            case 24:
                Log.e("vst", "CallBack_AlarmNotify action18");
                break;
            default:
                Log.d("tag", "other 报警");
        }
    }


    /**
     * Passes each recording file found to the TF playback listener.
     */
    public void CallBack_RecordFileSearchResult(String did, String FileName1,
                                                int mTempFileSize, int Cmd, int mTimerYear, int mTimerMonth,
                                                int mTimerDay, int mTimerHour) {
        Log.d("B_TAG", "CallBack_RecordFileSearchResult - " + FileName1);
        if (playBackTFInterface != null) {
            playBackTFInterface.callBackRecordFileSearchResult(did, FileName1,
                    mTempFileSize, Cmd, mTimerYear, mTimerMonth,
                    mTimerDay, mTimerHour);
        }

    }

    /**
     * These raw-data callbacks have empty bodies.
     */
    public void P2PRawDataNotify(String value1, byte[] value2, int value3, int value4) {
    }

    public void P2PRawDataSendStatusNotify(String value1, int value2, int value3) {

    }



    /**
     * Passes the image to the home screen, saves it as a sensor alarm picture while isTakepic is
     * set, and passes it to the doorbell listener.
     */
    public void CallBack_Snapshot(String did, byte[] data, int size) {
        LogTools.e("CallBack_Snapshot--- did =" + did + "***" + data.length + "***" + size);
        if (homeMainActivity != null) {
            homeMainActivity.setPPPPSnapshotNotify(did, data, size);
        }
        // isTakepic is raised by getCameraPwd and cleared after a successful save, so only the
        // snapshots it asked for are stored.
        if (isTakepic == true) {
            getSensorAlrmPic(did, data, size);
        }

        if (doorbellInterface != null) {
            Log.i("info", "门铃抓图!" + did);
            doorbellInterface.getDoorBellData(did, data, size);
        }
    }

    public void PPPPSnapshotNotify(String did, byte[] bImage, int size) {
    }

    /**
     * Passes the snapshot straight to the home screen.
     */
    public void PPPPSnapshotNotify1(String did, byte[] bImage, int size) {
        homeMainActivity.setPPPPSnapshotNotify(did, bImage, size);
    }

    public void onTransCMDString(String did, byte[] data, int len) {
    }

    /**
     * Sends a status notice to every attached DAO, screen and listener. It also keeps the list of
     * over-capacity cameras, and once logged in it syncs each device's push flag with the server.
     */
    public void MessageNotify(String did, int msgType, int param) {
        LogTools.logW("MessageNotify did: " + did + " msgType: " + msgType + " param: " + param);
        LogTools.d("person","上==did: "+did+" msgType: "+msgType+" param: "+param);
        // For msgType 0, param is stored per device in statusLists as that device's latest value.
        if (msgType == 0) {
            statusLists.put(did, param);
        }
        if (cameraMainDao != null) {
            cameraMainDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingStatusDao != null) {
            cameraSettingStatusDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        // personUidLists only changes while the home screen is attached. Param 20 adds the device
        // once; param 2 removes it.
        if(homeMainActivity != null){
            if (param == 20){
                if(!FinalConstants.personUidLists.contains(did)){
                    FinalConstants.personUidLists.add(did);
                }
            }else if (param == 2){
                if(FinalConstants.personUidLists.contains(did)){
                    FinalConstants.personUidLists.remove(did);
                }
            }
            LogTools.d("person","上==人数过多的摄像机数量: "+FinalConstants.personUidLists.size());
            homeMainActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (alermActivity != null) {
            alermActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (storageSettingActivity != null) {
            storageSettingActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSetCameraPasswordActivity != null) {
            cameraSetCameraPasswordActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSetWifiActivity != null) {
            cameraSetWifiActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (fourPlayActivity != null) {
            fourPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (oneUpgradePPPPNotifyInterface != null) {
            oneUpgradePPPPNotifyInterface.upgradePPPP(did, msgType, param);
        }
        if (sceneModeActivity != null) {
            sceneModeActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (playBackActivity != null) {
            playBackActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (tfPlayActivity != null) {
            tfPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (captureActivityPortrait != null) {
            captureActivityPortrait.setPPPPMsgNotifyData(did, msgType, param);
        }

        // The push sync runs only when an auth key is held and it is not "-1".
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            LogTools.d("api", "修改设备 --status " + getCameraPush2(did));
            // Param 2 asks the server to set push to "1", unless the stored flag is already "1".
            if (param == 2) {
                if (getCameraPush2(did).equals("1")) {

                } else {
                    String push = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, MySharedPreferenceUtil.getString(BridgeService.this, "userid", ""), "0", did, "push", "1");
                    LogTools.d("api", "修改设备 -- " + did);
                    OkHttpHelper.getInstance().post("https://api.vendor.example/device/update", push, new BaseCallback() {

                        public void onResponse(int resultCode, String jsonData) {
                            LogTools.d("api", "修改设备名称 -- onResponse -- code:" + resultCode + ",json:" + jsonData);
                            // The local cache and the database change only on an HTTP 200. After a
                            // failure the stored flag is unchanged, so the next notice sends the
                            // request again.
                            if (resultCode == 200) {
                                LocalCameraData.updateCameraPushStatus(did, "1");
                                updateCamera2push(did, "1");
                            }
                        }

                        @Override
                        public void onFailure(Request request, Exception ex) {
                            LogTools.d("api", "修改设备名称 -- onFailure");
                        }
                    });
                }
            } else if (param == 8) {
                if (!getCameraPush2(did).equals("0")) {
                    String push = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, MySharedPreferenceUtil.getString(BridgeService.this, "userid", ""), "0", did, "push", "0");
                    LogTools.d("api", "修改设备 -- " + did);
                    OkHttpHelper.getInstance().post("https://api.vendor.example/device/update", push, new BaseCallback() {

                        public void onResponse(int resultCode, String jsonData) {
                            LogTools.d("api", "修改设备名称 -- onResponse -- code:" + resultCode + ",json:" + jsonData);
                            if (resultCode == 200) {
                                LocalCameraData.updateCameraPushStatus(did, "0");
                                updateCamera2push(did, "0");
                            }
                        }

                        @Override
                        public void onFailure(Request request, Exception ex) {
                            LogTools.d("api", "修改设备名称 -- onFailure");
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the status notice to a smaller set of receivers than MessageNotify: no playback or
     * capture screens, and no server push sync. msgType 0 still updates statusLists.
     */
    public void PPPPMsgNotify(String did, int msgType, int param) {
        if (msgType == 0) {
            statusLists.put(did, param);
        }
        if (cameraMainDao != null) {
            cameraMainDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingStatusDao != null) {
            cameraSettingStatusDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (alermActivity != null) {
            alermActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (storageSettingActivity != null) {
            storageSettingActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (fourPlayActivity != null) {
            fourPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSetCameraPasswordActivity != null) {
            cameraSetCameraPasswordActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (oneUpgradePPPPNotifyInterface != null) {
            oneUpgradePPPPNotifyInterface.upgradePPPP(did, msgType, param);
        }
        if (cameraSetWifiActivity != null) {
            cameraSetWifiActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (sceneModeActivity != null) {
            sceneModeActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
    }

    /**
     * Passes each audio buffer to the play DAO and to the audio stream listener.
     */
    public void AudioData(byte[] data, int len) {
        LogTools.logW("AudioData: len :+ " + len);
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setAudioData(data, len);
        }
        if (audioRTMPCallback != null) {
            audioRTMPCallback.call(data, len);
        }

    }

    /**
     * Sends each frame to the attached DAOs. The four-way play screen gets only the first seven
     * values, without the buffer count or sequence.
     */
    public void VideoData(String did, byte[] data, int type, int size, int size2, int sessionid, int timeStamp, short sequence, int is_keyframe, int frame_rate, int havebuffercount) {
        if (cameraMainDao != null) {
            cameraMainDao.setVideoData(did, data, type, size, size2, sessionid, timeStamp, havebuffercount, sequence);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.setVideoData(did, data, type, size, size2, sessionid, timeStamp, havebuffercount, sequence);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setVideoData(did, data, type, size, size2, sessionid, timeStamp, havebuffercount, sequence);
        }
        if (fourPlayActivity != null) {
            fourPlayActivity.setVideoData(did, data, type, size, size2, sessionid, timeStamp);
        }
    }

    /**
     * Only the play DAO gets H.264 data, and in its own argument order.
     */
    public void CallBack_H264Data(String did, byte[] data, int type, int size, int size1, short sequence, int sessionid, int havebufsize) {

        LogTools.logW("H264 数据返回:" + did + "," + data.length + ",type:" + type + ",size:" + size
                + ",time:" + size1 + ",did:" + did + ",sessid:" + sessionid
                + ",version:" + havebufsize + ",milistamp: " + sequence);

        // The play DAO gets its own copy, so later writes to the caller's array do not reach it.
        byte[] dataCopy = new byte[data.length];
        System.arraycopy(data, 0, dataCopy, 0, data.length);
        if (cameraPlayActivity != null) {
            cameraPlayActivity.callBackH264Data(did, dataCopy, type, size, sessionid, havebufsize, size1, sequence);
        }
    }

    /**
     * Forwards record or download progress to the TF screen and, while bound, to the download
     * service.
     */
    public void CallBack_TFCardRecord(String did, float size, int state) {
        if (size == 1) {
            downloading = false;
        } else {
            downloading = true;
        }
        if (tfPlayActivity != null) {
            tfPlayActivity.CallBack_Activity_TFCardRecord(did, size, state);
        }
        if (mDownLoadBinder != null) {

            mDownLoadBinder.setDownLoadProgress(did, size, state);
        }
    }

    /**
     * Passes the original frame length to both playback screens.
     */
    public void CallBackOriFramLen(String did, int len) {
        if (playBackActivity != null) {
            playBackActivity.CallBackOriFramLen(did, len);
        }
        if (tfPlayActivity != null) {
            tfPlayActivity.CallBackOriFramLen(did, len);
        }
    }

    /**
     * Sends a transfer reply to listeners chosen by cmd. resultPbuf must not be null, because the
     * last check calls contains on it for every message.
     */
    public void CallBackTransferMessage(String did, String resultPbuf, int cmd, int id1, int id2, int id3, int sensortype, int sensorstatus, int presetid, int index) {
        LogTools.saveLog("jni_debug", "CallBackTransferMessage ：did="
                + did + ", resultPbuf=" + resultPbuf + ", cmd:" + cmd
                + ",id1=" + id1 + ",id2=" + id2 + ",id3=" + id3
                + ",sensortype=" + sensortype + ",sensortatus=" + sensorstatus
                + ",presetid=" + presetid + ",index:" + index);

        if (cmd == 24754) {
            if (homeMainActivity != null) {
                homeMainActivity.setSensorStatus(did, resultPbuf);
            }
        }
        if (cmd == 24756) {

            if (setSensorName != null) {
                setSensorName.CallBackMessages(did, resultPbuf, cmd);
            }
        }
        if (cmd == 24755) {

            if (setSensorName != null) {
                setSensorName.CallBackMessages(did, resultPbuf, cmd);
            }
        }
        if (cmd == 24759) {
            if (setSensorName != null) {
                setSensorName.CallBackMessages(did, resultPbuf, cmd);
            }
        }
        if (cmd == 24760) {
            if (whileList != null) {
                whileList.CallBackMessages(did, resultPbuf, cmd);
            }
        }
        if (cmd == 24761) {
            if (presetInter != null) {
                presetInter.CallPresetBackMessages(did, resultPbuf, cmd);
            }
        }

        if (cmd == 24577) {

            if (homeMainActivity != null) {
                homeMainActivity.CallBackGetStatus(did, resultPbuf, cmd);
            }
        }
        if (cmd == 24754) {

            if (sensorstatusInterface != null) {
                sensorstatusInterface.CallBackSensorStatus(did, resultPbuf, cmd);
            }
        }

        if (cmd == 24585) {
            if (homeMainActivity != null) {
                homeMainActivity.CallBackGetCameraPam(did, resultPbuf, cmd);
            }
        }


        // Every cmd other than the sensor, preset and status codes listed here also goes to the
        // sensor list listener, including 24579, 24585 and 24760.
        if (sensorListInterfece != null && cmd != 24759 && cmd != 24755 && cmd != 24759 && cmd != 24753
                && cmd != 24577 && cmd != 24761 && cmd != 24756 && cmd != 24754) {
            sensorListInterfece.CallBackMessage(did, resultPbuf, cmd, id1, id2, id3, sensortype, sensorstatus, presetid, index);
        }


        if (cameraparamsInterface != null && cmd == 24579) {
            cameraparamsInterface.camraInfoBack(did, resultPbuf, cmd);
        }

        // Volume replies come in on cmd 24579; the input and output volumes are sent separately
        // when present.
        if (mLowPwerInterface != null && cmd == 24579) {

            if (resultPbuf.contains("involume") && mLowPwerInterface != null) {
                String fotain = MyStringUtils.spitValue(resultPbuf, "involume=");
                mLowPwerInterface.LowPwerCallBack(did, "involume", "0", fotain);
            }
            if (resultPbuf.contains("outvolume") && mLowPwerInterface != null) {
                String fotain = MyStringUtils.spitValue(resultPbuf, "outvolume=");
                mLowPwerInterface.LowPwerCallBack(did, "outvolume", "0", fotain);
            }
        }
        // For a battery reply, power stays "0" unless the reply has an isCharge value.
        if (mLowPwerInterface != null && cmd == 24577) {
            try {
                if (resultPbuf.contains("batteryRate") && mLowPwerInterface != null) {
                    String fotain = MyStringUtils.spitValue(resultPbuf, "batteryRate=");
                    String power = "0";
                    if (resultPbuf.contains("isCharge")) {
                        power = MyStringUtils.spitValue(resultPbuf, "isCharge=");
                    }
                    mLowPwerInterface.LowPwerCallBack(did, "batteryRate", fotain, power);
                    if (mPwerInterface != null) {
                        mPwerInterface.PwerCallBack(did, "batteryRate", fotain, power);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (cameraSettingDao != null && cmd == 24579) {
            cameraSettingDao.camraInfoBack(did, resultPbuf, cmd);
        }

        if (presetInter != null && cmd == 24579) {
            presetInter.CallPresetBackMessages(did, resultPbuf, cmd);
        }

        if (cmd == 24577) {
            if (presetInter != null) {
                presetInter.CallPresetBackMessages(did, resultPbuf, cmd);
            }
        }
        // Only a 24754 reply containing "ok" counts as success. Every other transfer message,
        // whatever its cmd, calls onFailed while a listener is set.
        if (cmd == 24754 && resultPbuf.contains("ok")) {
            if (mUpdatePushUser != null) {
                mUpdatePushUser.onFinish();
            }
        } else {

            if (mUpdatePushUser != null) {
                mUpdatePushUser.onFailed();

            }
        }


        // Sends any light or siren status found in a 31233 or 31234 reply to the low-power
        // listener.
        if (cmd == 31233 || cmd == 31234) {
            if (resultPbuf.contains("lightStatus") && mLowPwerInterface != null) {
                String fotain = MyStringUtils.spitValue(resultPbuf, "lightStatus=");
                mLowPwerInterface.LowPwerCallBack(did, "o10_light", "0", fotain);
            }
            if (resultPbuf.contains("sirenStatus") && mLowPwerInterface != null) {
                String fotain = MyStringUtils.spitValue(resultPbuf, "sirenStatus=");
                mLowPwerInterface.LowPwerCallBack(did, "o10_siren", "0", fotain);
            }
        }
        // Whatever the cmd, a record_sd_status of "1" or "2" saves true for the device's SD card
        // flag, and any other value saves false.
        if (resultPbuf.contains("record_sd_status")) {
            String status = MyStringUtils.spitValue(resultPbuf, "record_sd_status=");
            MySharedPreferenceUtil.saveDeviceInformationBoloean(this, did, "device_have_sdcard", (status.equals("1") || status.equals("2")) ? true : false);

        }

    }

    /**
     * The result argument is only taken in; this overload forwards the JSON just as the
     * one-argument version does.
     */
    public void CallBackTransJson(String result, String json) {
        LogTools.LogWe("service callback json:" + json);
        if (jsonInterface != null) {
            jsonInterface.callBackJsonInterface(json);
        }
    }

    public void CallBackTransJson(String json) {
        LogTools.LogWe("service callback json:" + json);
        if (jsonInterface != null) {
            jsonInterface.callBackJsonInterface(json);
        }
    }


}

package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.adapter.MenuAdapter;
import vstc.HTDFD.bean.AddCameraBean;
import vstc.HTDFD.bean.results.NewInterFaceResult;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.db.ACTOneByOneDB;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.db.RecoderDownDBManager;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.dialog.NetWorkErrDialog;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.receiver.AlarmInfoBroadCastReceiver;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.UserInfo;
import vstc.HTDFD.widgets.IndexBottomView;
import vstc.HTDFD.widgets.NoScrollViewPager;

/**
 * 首页
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener {

    private static final String UPDATE_SAVENAME = "update.apk";
    // This is read once from Custom.apkupdate when the class is initialised. A later change to
    // that field is not picked up here.
    private final static String uriUpdate = Custom.apkupdate;
    // These are blank finals, so every constructor must assign each of them exactly once. Being
    // instance fields, they cannot be used as case labels in a switch the way SHOW_PROGRESS can.
    private final int DELETE_REFRESH;
    private final int MODIFY_PWD;
    private final int MODIFY_CAMERA_PWD;
    private final int CLICK_SETTING_CALLBACK;
    // These static fields hold one value shared by all instances of this activity, and that value
    // outlives any single instance. Whoever assigns them must expect another instance to read or
    // overwrite them.
    public static IndexBottomView ahm_radiogroup;
    public static RelativeLayout ahm_toolbar_linear;
    // This starts as null, so readers must check for null before using it.
    public static NewInterFaceResult mNewInterFaceResult = null;
    public static RefreshDeviceInterface mRefreshDevice;
    public static RefreshProtectInterface mRefreshProtectInterface;
    // This flag is static, so a value set by one activity instance is still seen after that
    // instance finishes.
    public static boolean isNeed = false;
    // This is a compile-time constant, so unlike the blank-final codes above it can be used as a
    // switch case label.
    private static final int SHOW_PROGRESS = 12;
    private static final String TAG = "IHomeMainActivity";
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msgparam";
    private static final String DEL_ACTION = "com.setting.del";
    public static RegisPushInterface regisPush;
    public Dialog dia;
    public Set<String> nvsCallBackCameraMap;
    public Set<String> nvsLocalCameraMap;
    public boolean isNeedGetData;
    public Handler MediaPlayerHandler;
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    private AutoService.AutoBinder autoBinder;
    private AutoService.AutoBinder dpBinder;
    private String userid;
    // The value -1 means no auto-login value has been assigned yet.
    private int IsAutoLogin = -1;
    private NetWorkErrDialog dialogErrNetWork;
    /**
     * 保存在本地的已添加摄像头uid
     */
    private String[] localCameraUid;
    private String[] serviceCameraUid;
    private ArrayList<String> addCameraLists;
    private Map<String, AddCameraBean> addCameraMap;
    private ArrayList<String> deleteCameraLists;
    private ArrayList<String> setviceCameraTempLists;
    private String downloadurl = null;

    private ImageView ihmtb_add_iv;

    private final int FLOAT_SHOW;
    private List<OneDev> oneDevs;

    /**
     * 更新代表布局
     */
    private RelativeLayout update_rl;

    private final int SNAPSHOT;
    private ImageButton show_updateinfo;
    /**
     * 更新代表的布局里面的具体信息
     */
    private TextView detail_info, know, updatebutton;

    private CustomProgressDialog cProgressDialog;

    private String lastToken;
    private RelativeLayout rlTop, detail_ll2;
    private MenuAdapter menuAdapter;
    private String accname;
    private String accpwd;
    private String loginResultNew;
    private ProgressDialog progressDialog;
    private NoScrollViewPager am_viewpager;
    /**
     * 是否有新设备从网络添加进来
     */
    private boolean isAddNewCamera;
    private Set<String> networkMarkNewCamera;
    private String accountName;
    private String smartType;
    private boolean isHideInfo;
    private boolean isGetPartDate;

    private boolean ipcDateTime;
    private AudioManager mAudioManager;
    private int currentVolume = 0;
    private String ali_push_token;
    /**
     * 告警广播
     */
    private AlarmInfoBroadCastReceiver alarmreceiver;
    private Dialog mNotAlarmDialogSOS;
    private int isThirdLogin;
    private String ver;
    private LoginTokenDB loginDB;
    private Handler getHandler;
    private Handler regisXGpush;
    private Handler upDateDataHandler;
    private CameraInfoReceiver receiver;
    private int option;

    private boolean personContain;
    private MyDelBroadReciver delreceiver;
    private Handler waitHandler;
    private Handler ConnectHandler;
    private Handler AddCameraResult;

    private DevLocationInfo locatInfo;

    // These are blank finals like the other codes. The success and failure values must differ or
    // the two outcomes cannot be told apart.
    private final int AUTO_LOGIN_FAILURE;
    private final int AUTO_LOGIN_SUCCESS;
    protected Handler rHandler;
    Handler handler;

    private Context mContext;
    private Handler saveBmpHandler;
    private boolean isnvs;
    private Handler getSensorParamHandler;
    private ServiceConnection sConnection;
    private BridgeService mBridgeService;

    private Handler TextHandler;
    private Handler TextPushHandler;
    private BaseCallback requestCallback2;
    private boolean getWebDataSucess;
    private boolean isHaveCameraFromNet;
    private HashMap<String, Boolean> isNetAddCamera;
    // 此处获取的是db数据
    private Set dbCameraUID;
    private Handler SensorStatusHandler;
    private Handler updateSensorHandler;
    private boolean isNewDeviceFound;
    private ServiceConnection connection;
    private DatabaseUtil dbUtil;
    boolean isFristLogin;

    private BaseCallback requestCallback1;
    private ExecutorService pool;
    private boolean hasDB1;
    // Like dbCameraUID, this is a raw Set, so its elements need a cast when read.
    private Set dbNVSUID;
    private ACTOneByOneDB actDB;
    private Handler DeviceTypeHandler;
    private UserInfo userInfo;

    Runnable runnableIpCheck;
    Handler handlerIpCheck;

    private String authkey;

    private List<String> statusList;

    private ServiceConnection mConn;
    // 保存文件大小
    private int fileLength;
    // 保存下载中的文件大小
    private int downlaodLength;

    private long firstime;

    private String[] localSmartMac;
    // 上传到服务器的Mac
    private String[] localUploadSmartMac;
    private ArrayList<String> serviceSmartUidLists;
    // 上传集合
    private ArrayList<String> serviceUploadSmartUidLists;
    private ArrayList<String> deleteSmartMac;
    private ArrayList<String> uploadSmartMac;
    // 请求云的mac集合
    private String[] serviceSmartMac;
    // 上传到服务器的Mac
    private String[] serviceUploadSmartMac;
    private Set<String> tags;
    private int serverStatus;
    Handler changePushHandler;
    Handler nvssensorHandler;
    private Handler alramHandler;

    Handler downhandler;

    private int currentLocatViewId;
    private IHomeMainActivity.exitAppBroadcast broadcast;
    private RecoderDownDBManager dbManager;
    Handler stopppppHandler;
    Handler menuUpdateHandler;

    public ImageView ihmtb_rotate_iv;
    private OkHttpHelper okHttpHelper;
    MediaPlayer sensorMediaPlayer;
    // When this receiver gets its broadcast it shuts down the whole application, not just this
    // screen.
    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The application-wide exit runs first, and this activity is finished after it. This
            // means the activity is finished even if exit() does not close it.
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    // Implementers receive a refresh through an int tag. Both sides must agree on what each tag
    // value means.
    public interface RefreshDeviceInterface {
        void refreshStatus(int tag);
    }

    // The callback carries both the device uid and a tag, so one implementer can refresh a single
    // device's protect status.
    public interface RefreshProtectInterface {
        void refreshProtectStatus(String uid, int tag);
    }

    public interface RegisPushInterface {
        void regisPush();
    }
}

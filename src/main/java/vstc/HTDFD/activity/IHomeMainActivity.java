/*
 * Runs the home screen of the camera app. It builds the three-page pager and loads the saved
 * cameras from the per-account database into the static LocalCameraData lists. It then restores
 * the cloud session, merges the cloud's device list into memory and the databases, and starts or
 * restarts native P2P sessions through startPPPP. onCreate creates the databases, chooses the
 * account's database name before getCameraList reads it, and binds BridgeService. When that
 * binding connects, getData starts the login, and the login callbacks report back through rHandler
 * and upDateDataHandler. Native callbacks for status, parameters, sensors, NVS lists, Zigbee and
 * the door bell either work in place or hand off to Handlers or the common thread pool. Broadcasts
 * on the camera-info and delete actions change cameras in memory, in dbUtil, on the native side
 * and in the cloud, and other screens learn of changes through int tags sent to the static
 * mRefreshDevice.
 */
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
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;
import elle.home.hal.UdpCheckNewThread;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.Executors;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import vstc.HTDFD.bean.Device;
import vstc.HTDFD.bean.Sensor;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.dialog.NotAlarmDialogSOS;
import vstc.HTDFD.fragment.MenuIndexFragment;
import vstc.HTDFD.fragment.MenuWoFragment;
import vstc.HTDFD.mvp.helper.MsgFireareHelper;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.push.configuration.ConfigurationManager;
import vstc.HTDFD.push.configuration.ConfigurationPara;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.push.data.ShowPushUtils;
import vstc.HTDFD.service.MqttService;
import vstc.HTDFD.utils.AppUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import com.testin.agent.TestinAgent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import vstc.HTDFD.data.LANCamera;
import vstc.HTDFD.mk.utils.ConstantString;
import vstc.HTDFD.mk.utils.ThreadPoolExecutorFactory;
import vstc.HTDFD.utils.NetUtils;
import vstc.HTDFD.utilss.DisplayStatusUtil;
import vstc.HTDFD.utilss.NetWorkUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import elle.home.database.HelperBenond;
import vstc.HTDFD.mk.utils.CameraToos;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;
import vstc.HTDFD.bean.CameraParamsBean;
import vstc.HTDFD.net.common.NewApi;
import vstc.HTDFD.utilss.AlarmStartSharedPreferenceUtil;
import vstc.HTDFD.utilss.LoadRemoteLib;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import elle.home.shake.ShakeService;
import java.io.IOException;
import java.io.InputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import vstc.HTDFD.bean.affair.PushAffair;
import vstc.HTDFD.data.SensorDoorData;
import vstc.HTDFD.data.SharedFlowData;
import vstc.HTDFD.data.UpDataInfo;
import vstc.HTDFD.mk.cameraplay.CameraPlayActivity;
import vstc.HTDFD.mk.utils.CameraForceUpdateTools;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.net.WebData;
import vstc.HTDFD.push.DoorBellAlarmActivity;
import vstc.HTDFD.push.LockAlarmActivity;
import vstc.HTDFD.push.TakePicDoorBellPushActivity;
import vstc.HTDFD.utils.LinkCameraSound;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utils.SmartHomeUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.Date;
import vstc.HTDFD.bean.db.IsSupportCS;
import vstc.HTDFD.mk.widgts.PopAdvertWindow;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.CharacterUtils;
import vstc.HTDFD.utilss.DuoVstcSharedPreferenceUtil;
import vstc.HTDFD.utilss.NetWorkChangeBroadcastReceiver;
import vstc.HTDFD.widgets.recordsliderview.common.Constants;
import android.content.res.Configuration;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.activity.user.MAboutEye4Activity;
import vstc.HTDFD.fragment.MessAgeFragment;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.widgets.FixedSpeedScroller;

/**
 * 首页
 *
 * 首页和topmenu承载的页面
 *
 * Main screen that keeps the local camera list, the database, the native connections and the cloud
 * account in step when cameras are added, edited or deleted.
 */
@SuppressWarnings("UnusedAssignment")
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener {

    // Name of the downloaded package file. downLoad and update also write this same name as a
    // literal, in the external storage root.
    private static final String UPDATE_SAVENAME = "update.apk";
    private final static String uriUpdate = Custom.apkupdate;
	// These values equal literal refresh tags (91, 92, 94, 96) that CameraInfoReceiver passes to
	// mRefreshDevice. The receiver uses the literals, so changing a value here does not change
	// what it sends.
	private final int DELETE_REFRESH = 91;
	private final int MODIFY_PWD = 92;
	private final int MODIFY_CAMERA_PWD = 94;
	private final int CLICK_SETTING_CALLBACK = 96;
    // These static fields hold one value shared by all instances of this activity, and that value
    // outlives any single instance. Whoever assigns them must expect another instance to read or
    // overwrite them.
    //底部框架
    public static IndexBottomView ahm_radiogroup;
    // Top toolbar, shown only on the home page. menuUpdateHandler makes it visible for 201 and
    // hides it for 200 and 202, and initValues hides it when the screen opens on messages.
    public static RelativeLayout ahm_toolbar_linear;
    public static NewInterFaceResult mNewInterFaceResult = null;

	// 设备刷新接口
	public static RefreshDeviceInterface mRefreshDevice = null;
    // Null until setRefreshProtectInterface is called. SensorStatusHandler updates LocalCameraData
    // first and then forwards each arm-status change here.
    public static RefreshProtectInterface mRefreshProtectInterface;
    // When true, getCameraList and ComparativeData record each camera in actDB with
    // saveChangeClientCheck(did, 0). When such a camera later reports status 2, threadNotifyPPPMsg
    // resends the push-user command and deletes that record. onDestroy sets it back to false.
    public static boolean isNeed = false;
    private static final int SHOW_PROGRESS = 12;
    private static final String TAG = "IHomeMainActivity";
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msgparam";
    private static final String DEL_ACTION = "com.setting.del";
    // Set by setRegisPushInterface and called by the regisXGpush handler. It must be set before
    // autoLogin or AUTO_LOGIN_SUCCESS posts to that handler.
    public static RegisPushInterface regisPush;
    public Dialog dia;
	// Batch state for upDateDataHandler case 7. nvsCallBackCameraMap collects the uids the NVS
	// reported in the current batch, and nvsLocalCameraMap holds the uids the database has for
	// that NVS. Both are cleared when a batch ends with isEnd 1 or 2.
	public Set<String> nvsCallBackCameraMap = new HashSet();
	public Set<String> nvsLocalCameraMap = new HashSet();
	// Limits the database read to once per NVS batch. The first case-7 message of a batch sets it
	// and fills nvsLocalCameraMap; the batch's last message resets it.
	public boolean isNeedGetData = false;

	// Runs sensorAlarmSound on the main thread, using msg.what as the status. 1 starts the looping
	// alarm; 2 stops it and restores the saved volume.
	@SuppressLint("HandlerLeak")
	public Handler MediaPlayerHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			int type = msg.what;
			sensorAlarmSound(type);
		}
	};
    // Pager pages in fixed order: index 0 messages, 1 device list (MenuIndexFragment), 2 mine
    // (MenuWoFragment). Several handlers cast entries by index, so the order set in initValues
    // must stay as it is.
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    // Filled by the connection binding to AutoService and null until that service connects.
    // onClick and getLocationDevs read the current location's device list from it.
    private AutoService.AutoBinder autoBinder;
    // Filled by the separate sConnection binding to the same AutoService. getAutoBinder returns
    // it, and initValues passes it to MenuIndexFragment.
    private AutoService.AutoBinder dpBinder;
    // Account id, read from preferences in onCreate and read again on several worker threads.
    // autoLogin and requestCallback1 parse it with Integer.parseInt, which throws on an empty or
    // non-numeric value.
    private String userid;
    // The value -1 means no auto-login value has been assigned yet.
    //判断是否自动登录或第三方登录
    private int IsAutoLogin = -1;
    private NetWorkErrDialog dialogErrNetWork;
    /**
     * 保存在本地的已添加摄像头uid
     */
    private String[] localCameraUid;
	// Working data for getDeviceListAgain. Each 200 response clears these lists, fills
	// serviceCameraUid from the server and compares it with the local uids to build
	// deleteCameraLists or addCameraLists. addCameraMap keeps each server camera's name and
	// password for the add broadcasts and is not cleared between responses.
	private String[] serviceCameraUid = null; //从服务器返回
	private ArrayList<String> addCameraLists = new ArrayList<String>();
	private Map<String,AddCameraBean> addCameraMap = new HashMap<String,AddCameraBean>();
	private ArrayList<String> deleteCameraLists = new ArrayList<String>();//要删除的cameraId
	private ArrayList<String> setviceCameraTempLists = new ArrayList<String>();//在sevice返回的临时存储的cameraId的list
    // Package link that checkUpdateFormJson takes from the update JSON. The three download
    // triggers (a dialog button, the update bar and ation) pass it to downLoad.
    private String downloadurl = null;
    // Hash from the same update JSON. update hands it, together with the saved file, to
    // MAboutEye4Activity.isOfferedPackage before starting the installer.
    private String downloadHash = null;

    private ImageView ihmtb_add_iv;
	private final int FLOAT_SHOW = 102;
    // Smart devices stored for the account, reloaded from DevLocationInfo each time one of the
    // sync paths runs.
    private List<OneDev> oneDevs;

    /**
     * 更新代表布局
     */
    private RelativeLayout update_rl;
	private final int SNAPSHOT = 200;
    private ImageButton show_updateinfo;
    /**
     * 更新代表的布局里面的具体信息
     */
    private TextView detail_info, know, updatebutton;

    // Created lazily by startProgressDialog with a 30-second timeout that calls onTimeOut.
    // stopProgressDialog dismisses it and drops the reference, so the next start builds a new
    // dialog.
    private CustomProgressDialog cProgressDialog;

    // Last saved login token for accname, read from loginDB in both autoLogin branches. A value of
    // "0" makes rHandler call saveFristLoginToken; any other value makes it call
    // updateLastLoginToken. In the auto-login branch, "0" or "-1" also triggers the login_type
    // check.
    private String lastToken;
    private RelativeLayout rlTop, detail_ll2;
    private MenuAdapter menuAdapter;

	// Filled from the launching intent only when isThirdLogin is 0. Otherwise both stay empty
	// strings, and loginDB lookups keyed on accname use the empty name.
	private String accname="";
	private String accpwd="";
    // authkey from the latest successful auto-login or re-login response. rHandler copies it into
    // LoginData and loginDB. CameraInfoReceiver option 10 overwrites it from LoginData before
    // refetching the device list.
    private String loginResultNew;

	// Spinner for the package download. One of the update triggers creates it, downLoad shows it,
	// and downhandler dismisses it and sets it back to null on completion or failure. While it is
	// non-null, ation and the update bar only show it again and do not start a second download.
	private ProgressDialog progressDialog = null;
    private NoScrollViewPager am_viewpager;

	/**
     * 是否有新设备从网络添加进来
     */
	//是否有新增加的camera
	private boolean isAddNewCamera = false;

	// Uids that have no connection-mode row yet for the current network. getStartPPPPIntType adds
	// a uid when its query finds no row. saveCameraConnectionMode then inserts the first row for
	// that uid with count 1 and removes it from this set.
	private Set<String> networkMarkNewCamera = new HashSet<>();//联网新增的同品的uid
    private String accountName;
    private String smartType;


	private boolean isHideInfo = false;
	// showCamera calls getPartDate only when this is true. It is set in the third-party branch of
	// autoLogin and after a 200 auto-login response.
	private boolean isGetPartDate = false;
	// Starts true and is cleared after the first get_params.cgi request. Only the first camera to
	// report status 2 during this activity's life receives that request.
	private boolean ipcDateTime = true;
    private AudioManager mAudioManager;
    private int currentVolume = 0;
    private String ali_push_token;
	/**
     * 告警广播
     */
	private AlarmInfoBroadCastReceiver alarmreceiver = null;
    private Dialog mNotAlarmDialogSOS;
	// Third-party login flag from the intent. 0 means accname and accpwd are taken from the intent
	// extras.
	private int isThirdLogin = -1;


	private String ver =null;
    // Token store, opened and closed around each use, on both the main thread and worker threads.
    private LoginTokenDB loginDB;

	/**
     * 更新版本
     */
	@SuppressLint("HandlerLeak")
	private Handler getHandler = new Handler() {
		// Update prompts posted by the update check. 0 shows a plain notice with an OK button. 1
		// offers an update naming the installed version and ver. 2 shows a mandatory update, where
		// the back key and the Exit button finish the activity. 3 shows the inline update bar with
		// the tip text. For 1 and 2, the download starts only when external storage is mounted.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(getResources().getText(R.string.update_result));
					builder.setMessage(getResources().getText(R.string.updateversion));
					builder.setPositiveButton(getResources().getText(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
					break;
				case 1:
					AlertDialog.Builder b = new AlertDialog.Builder(mContext);
					b.setTitle(getResources().getText(R.string.update_result));
					// In the lunar-setting locale the texts are joined without spaces; every other
					// locale puts a space before each version.
					if(LanguageUtil.isLunarSetting()){
						b.setMessage(
								getResources().getText(R.string.updates)
										+ AppUtils.getVersionName(mContext) + ","
										+ getText(R.string.updatess) + ver);
					}else{
						b.setMessage(
								getResources().getText(R.string.updates) + " "
										+ AppUtils.getVersionName(mContext) + ","
										+ getText(R.string.updatess) + " " + ver);
					}

					b.setPositiveButton(
							getResources().getText(R.string.str_update),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (isSDCardValid()) {
										try {
											// Built here and shown by downLoad, which also starts
											// the download thread.
											progressDialog = new ProgressDialog(mContext);
											progressDialog.setTitle(getResources().getText(
													R.string.downloading));
											progressDialog.setMessage(getResources()
													.getText(R.string.downwait));
											progressDialog
													.setProgressStyle(ProgressDialog.STYLE_SPINNER);
											downLoad(downloadurl);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
					b.setNegativeButton(
							getResources().getText(R.string.str_noupdate),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Declining writes the offered version to the Localver
									// preferences through saveUpdateVer.
									saveUpdateVer(ver);
								}
							});
					b.create().show();
					break;
				case 2:
					String message1 = msg.getData().getString("tip");
					builder = new AlertDialog.Builder(mContext);
					builder.setTitle("您需要升级新版本才能正常使用，新版本更新内容如下");
					builder.setMessage(message1);
					// With this listener, the back key also finishes the whole activity instead of
					// only closing the dialog.
					builder.setOnKeyListener(new DialogOnKeyListener());
					builder.setPositiveButton(
							getResources().getText(R.string.str_update),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (isSDCardValid()) {
										try {
											progressDialog = new ProgressDialog(mContext);
											progressDialog.setTitle(getResources().getText(
													R.string.downloading));
											progressDialog
													.setCanceledOnTouchOutside(false);
											progressDialog
													.setOnKeyListener(new DialogInterface.OnKeyListener() {
														@Override
														public boolean onKey(
																DialogInterface dialog,
																int keyCode, KeyEvent event) {
															// 下载中拦截返回键
															if (keyCode == KeyEvent.KEYCODE_BACK) {
																return true;
															}
															return false;
														}
													});
											progressDialog.setMessage(getResources()
													.getText(R.string.downwait));
											progressDialog
													.setProgressStyle(ProgressDialog.STYLE_SPINNER);
											downLoad(downloadurl);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
					builder.setNegativeButton(
							getResources().getText(R.string.exit),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					builder.create().show();
					break;

				case 3:
					update_rl.setVisibility(View.VISIBLE);
					String message2 = msg.getData().getString("tip");
					detail_info.setText(message2);
					break;
				default:
					break;
			}

		}
	};

	// 推送注册
	private Handler regisXGpush = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// autoLogin and AUTO_LOGIN_SUCCESS post here so that push registration runs on the
			// main thread. regisPush must already be set.
			regisPush.regisPush();
		}
	};


	// Main-thread handler for camera-list changes that also touch dbUtil or native sessions.
	// Callers post by what: 0 summary refresh, 1 plain refresh, 3 database update, 4 database
	// insert and connect, 5 and 8 delete, 7 one NVS list entry, 11 rename, 12 new password.
	@SuppressLint("HandlerLeak")
	private Handler upDateDataHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Sent once at the end of ComparativeData. It sends tag 90 when cameras remain and
				// tag 5 when the list is empty. It sends nothing when the list is null or no
				// listener is set.
				if (LocalCameraData.listItems != null) {
					if (LocalCameraData.listItems.size() > 0) {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(90);
						}
					} else {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(5);
						}
					}
				}
				break;
			case 1:
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 2:
				ToastUtils.showInThread(mContext, getResources().getString(R.string.login_faile_wrongpwd));
				break;
			// Writes the server's name and password over the stored row. The uid is passed as both
			// the first and third argument, and the user is fixed to admin.
			case 3: {
				Bundle data = msg.getData();
				String camera_name = data.getString("camera_name");
				String cameraid = data.getString("cameraid");
				String camera_pwd = data.getString("camera_pwd");
				String camera_push1 = data.getString("camera_push1");
				String camera_push2 = data.getString("camera_push2");
				String door_push = data.getString("door_push");
				dbUtil.open();
				dbUtil.updateCamera(cameraid, camera_name, cameraid,
						"admin", camera_pwd, camera_push1,
						camera_push2,door_push);
				dbUtil.close();
				break;
			}
			// A camera that the server has and the database lacks. The insert and startPPPP run on
			// a new thread, so the tag-3 refresh below may run before the row exists. startPPPP
			// opens dbUtil again inside getStartPPPPIntType, after this thread has closed it.
			case 4:
				Bundle mBundle = msg.getData();
				final String newname = mBundle.getString("camera_name");
				final String newdid = mBundle.getString("cameraid");
				final String newpwd = mBundle.getString("camera_pwd");
				final String newpush1 = mBundle.getString("camera_push1");
				final String newpush2 = mBundle.getString("camera_push2");
				final String newdoorPush = mBundle.getString("door_push");
				new Thread() {
					@Override
					public void run() {
						dbUtil.open();
						dbUtil.createCamera(newname, newdid, "admin", newpwd, "0", newpush1, newpush2, newdoorPush, "-1");
						dbUtil.close();
						LogTools.saveLog("camera_add", "home-connect-startPPPP ：upDateDataHandler(4) did=" + newdid
								+ ", user=admin");
						startPPPP(newdid, "admin", newpwd);
					}
				}.start();
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			// A camera that only the database has. The native session is stopped first; then the
			// uid is removed from LocalCameraData and from the camera table.
			case 5://Delete camera
				String did = (String) msg.obj;
				NativeCaller.StopPPPP(did);
				LocalCameraData.delCamera(did);
				dbUtil.open();
				dbUtil.deleteCamera(did);
				dbUtil.close();
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			// One entry of an NVS camera list, with isEnd as the batch marker. The first message
			// of a batch loads the uids the database holds for that NVS. isEnd 2 stops and deletes
			// every local camera of that NVS. isEnd 1 marks the last entry, after which local uids
			// missing from the reported set are deleted. Example: the database holds A and B, and
			// the NVS reports A, then C with isEnd 1. C is added and B is deleted.
			case 7: {
				Bundle msgData = msg.getData();
				String cameraid = msgData.getString("cameraid");
				String camera_name = msgData.getString("camera_name");
				String camera_pwd = msgData.getString("camera_pwd");
				String camera_nvsid = msgData.getString("nvsid");
				int isEnd = msgData.getInt("isEnd", -1);

				if(!isNeedGetData) {
					isNeedGetData = true;
					dbUtil.open();
					Cursor c = dbUtil.getCameraByNVSUID(camera_nvsid);
					if(c!=null){
						while(c.moveToNext()){
							String sss = c.getString(0);
							if(sss!=null){
								nvsLocalCameraMap.add(sss);
							}
						}
					}
					c.close();
					dbUtil.close();
				}
				if (isEnd == 2) {
					for (String s : nvsLocalCameraMap) {
						System.out.println("nvs没有摄像机返回删除本地:"+s);
						NativeCaller.StopPPPP(s);
						dbUtil.open();
						dbUtil.deleteNVSCamera(s);
						dbUtil.close();

						LocalCameraData.delCamera(s);
					}
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(3);
					}
					nvsCallBackCameraMap.clear();
					nvsLocalCameraMap.clear();
					isNeedGetData = false;
					return;
				}
				// The result of sourceIsFromNVS picks the action. 1 rewrites the NVS row. 2 adds
				// the camera to memory, connects it and inserts its NVS row. 0 restarts the
				// session with the reported password and rewrites the row. Any other value only
				// marks the uid as reported.
				int ret = LocalCameraData.sourceIsFromNVS(cameraid, camera_name, camera_pwd);
				if (ret == 1) {
					dbUtil.open();
					dbUtil.updateNVSDBCamera(camera_name, cameraid, "admin", camera_pwd);
					dbUtil.close();
				}else if (ret ==2) {
					LogTools.saveLog("camera_add", "home ：upDateDataHandler LocalCameraData AddCamera name="
							+ camera_name +", uid=" + cameraid);
					LocalCameraData.AddCamera(camera_name, cameraid, "admin", camera_pwd,"0", "1");
					LogTools.saveLog("camera_add", "home-connect-startPPPP ：upDateDataHandler(7) did=" + cameraid
							+ ", user=admin");
					startPPPP(cameraid, "admin", camera_pwd);
					dbUtil.open();
					dbUtil.addNVSCameraToDb(camera_nvsid, cameraid, camera_name, "admin", camera_pwd);
					dbUtil.close();
				}else if (ret == 0) {
					NativeCaller.StopPPPP(cameraid);
					LogTools.saveLog("camera_add", "home-connect-startPPPP ：upDateDataHandler(7) did=" + cameraid
							+ ", user=admin");
					startPPPP(cameraid, "admin", camera_pwd);
					dbUtil.open();
					dbUtil.updateNVSDBCamera(camera_name, cameraid, "admin", camera_pwd);
					dbUtil.close();
				}
				nvsCallBackCameraMap.add(cameraid);

				if(isEnd ==1) {
					for (String s1 : nvsLocalCameraMap) {
						System.out.println("s1:" + s1);
						if (!nvsCallBackCameraMap.contains(s1)) {
							System.out.println("删除本地多余:" + s1);
							NativeCaller.StopPPPP(s1);
							dbUtil.open();
							dbUtil.deleteNVSCamera(s1);
							dbUtil.close();
							LocalCameraData.delCamera(s1);
						}
					}
					nvsCallBackCameraMap.clear();
					nvsLocalCameraMap.clear();
					isNeedGetData  = false;
				}
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);//刷新设备列表
				}
				break;
			}
			// Deletes one NVS camera: the session is stopped, the camera is removed from memory,
			// and its row is removed from the NVS table.
			case 8://Delete NVS camera
				String did1 = (String) msg.obj;
				NativeCaller.StopPPPP(did1);
				LocalCameraData.delCamera(did1);
				dbUtil.open();
				dbUtil.deleteNVSCamera(did1);
				dbUtil.close();

				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			// Applies a server rename to memory and then to the camera table. getDeviceListAgain
			// posts this after it has already renamed the camera in LocalCameraData.
			case 11://Modify the camera name
				Bundle bundle = msg.getData();
				String camera_name1 = bundle.getString("camera_name");
				String cameraid1 = bundle.getString("cameraid");
				LogTools.saveLog("camera_add", "home ：upDateDataHandler LocalCameraData upDateCameraName name="
						+ camera_name1 +", uid=" + cameraid1);
				LocalCameraData.upDateCameraName(cameraid1, camera_name1);

				updateCamera2name(cameraid1, camera_name1);
				LogTools.api("-----"+cameraid1+camera_name1);

				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			// A changed password is stored and the list refreshed. The session is then stopped and
			// started again with the new password.
			case 12://Modify the camera password
				Bundle bundle1 = msg.getData();
				String camera_pwd1 = bundle1.getString("camera_pwd");
				String cameraid2 = bundle1.getString("cameraid");
				updateCamera2Pwd(cameraid2, camera_pwd1);
				LogTools.api("-----"+cameraid2);

				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				NativeCaller.StopPPPP(cameraid2);
				LogTools.saveLog("camera_add", "home-connect-startPPPP ：upDateDataHandler(12) did=" + cameraid2
						+ ", user=admin");
				startPPPP(cameraid2, "admin", camera_pwd1);
				break;
			default:
				break;
			}
		};
	};

	private CameraInfoReceiver  receiver = null;
	// Option sent with the add broadcasts in getDeviceListAgain. 0xffff (65535) is the unset
	// value; the first add there replaces it with 1, which CameraInfoReceiver handles as adding a
	// camera.
	private int option = 0xffff;

	private  boolean personContain = false;
	private MyDelBroadReciver delreceiver = null;
	// Asks the camera in msg.obj for get_status.cgi, using the password LocalCameraData holds for
	// it. getSensorParamHandler posts here as soon as a camera comes online.
	private Handler waitHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			String did = (String) msg.obj;
			String cameraPwd = LocalCameraData.getCameraParams(did).getPwd();
			String cmd = "get_status.cgi?loginuse=admin&loginpas="+cameraPwd+"&user=admin&pwd="+cameraPwd;
			NativeCaller.TransferMessage(did, cmd, 1);
		}
	};

	// Connects every listed camera. Each loop step copies the uid, user and password into finals
	// and hands startPPPP to a three-thread pool. The pool is shut down after the task is queued,
	// and shutdown still lets that task finish. ConnectionServiceSuccess posts here.
	@SuppressLint("HandlerLeak")
	private Handler ConnectHandler = new Handler() {
		public void handleMessage(Message msg) {
			int cameraIndex = LocalCameraData.listItems.size();
			LogTools.saveLog("camera_add", "home-connect-startPPPP ：ConnectHandler LocalCameraData size=" + cameraIndex);
			for (int i = 0; i < cameraIndex; i++) {
				Map<String, Object> map = LocalCameraData.listItems.get(i);
				final String cameradid = (String) map.get("cameraid");
				final String camerauser = (String) map.get("camera_user");
				final String camerapwd = (String) map.get("camera_pwd");
				LogTools.saveLog("camera_add", "home-connect-startPPPP ：ConnectHandler did=" + cameradid + ", user="
				+ camerauser);
				ExecutorService pool = Executors.newFixedThreadPool(3);
				pool.execute(new Runnable() {

					@Override
					public void run() {
						startPPPP(cameradid, camerauser, camerapwd);
					}
				});
				pool.shutdown();
			}
		};
	};

	// Result toasts for the cloud calls made by CameraInfoReceiver: 0 success, 1 already exists, 2
	// not supported, 6 network failure, and any other value a generic failure. 5 instead shows the
	// SOS dialog as a toast-type window.
	@SuppressLint("HandlerLeak")
	private Handler AddCameraResult = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamer_sucess));
					break;
				case 1:
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamera_isexists));
					break;
				case 2:
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamera_notsupported));
					break;
				case 5://SOS alert

					mNotAlarmDialogSOS = new NotAlarmDialogSOS(IHomeMainActivity.this, R.style.ResultErrDialog);
					mNotAlarmDialogSOS.getWindow().setType(
							WindowManager.LayoutParams.TYPE_TOAST);
					mNotAlarmDialogSOS.show();

					break;

				case 6:
					ToastUtils.showToast(mContext, getResources().getString(R.string.net_connetcion_falie));
					break;

				default:
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_camera_fail));
					break;
			}
		};
	};

    private DevLocationInfo locatInfo;

	// what values for rHandler; requestCallback1 and requestCallback2 send them from their
	// callbacks.
	private final  int AUTO_LOGIN_FAILURE = 1000;
	private final  int AUTO_LOGIN_SUCCESS = 1001;

	// Overrides dispatchMessage rather than handleMessage, so every message sent here reaches this
	// switch. A message built with obtainMessage and no what has what 0 and ends in the default
	// branch, which shows the network failure toast. CameraInfoReceiver builds such messages after
	// a non-200 reply.
	@SuppressLint("HandlerLeak")
	protected Handler rHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			// 12 shows the custom progress dialog. 13 is posted 500 ms after the window attaches
			// and shows the advert popup.
			case 12:
				startProgressDialog();
				break;
			case 13:
				initPopAdvertView();
				break;
			case AUTO_LOGIN_FAILURE:
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
				break;
			// Runs after a 200 auto-login. The tag-2 refresh is sent first. The rest needs a
			// non-empty loginResultNew: it stores the account name and user id, saves or updates
			// the token, replays a push that launched the activity, registers push, and rebuilds
			// the list through showCamera.
			case AUTO_LOGIN_SUCCESS:
				LogTools.saveLog("IHomeMainActivity","IHomeMainActivity---rHandler---AUTO_LOGIN_SUCCESS");
				if (mRefreshDevice != null) {//刷新设备列表
					mRefreshDevice.refreshStatus(2);
				}
				if (loginResultNew != null&& loginResultNew.length()>0) {
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
					if (mContext != null) {
						LogTools.saveLog("IHomeMainActivity","IHomeMainActivity---rHandler---AUTO_LOGIN_SUCCESS---accname="+accname);
						LogTools.saveLog("IHomeMainActivity","IHomeMainActivity---rHandler---AUTO_LOGIN_SUCCESS---userid="+userid);
						MySharedPreferenceUtil.putString(mContext,
								"accountname", accname);
						MySharedPreferenceUtil.putString(mContext,
								"userid", userid);
					}
					LoginData.LOGIN_SUCESS_USERNAME = accname;
					loginDB.open();
					LogTools.saveLog("IHomeMainActivity","IHomeMainActivity---rHandler---AUTO_LOGIN_SUCCESS---lastToken");
					// autoLogin read lastToken before sending the request. "0" means loginDB held
					// no token for accname, so the token is saved as the first one rather than
					// updated.
					if(lastToken.equals("0")){//没存
						loginDB.saveFristLoginToken("vstarcam", accname, loginResultNew);
						LogTools.saveLog("IHomeMainActivity","IHomeMainActivity---rHandler---AUTO_LOGIN_SUCCESS---自动登录成功后 保存authkey");
						LogTools.d("IHomeMainActivity","自动登录成功后 保存authkey");
					} else {//更新
						loginDB.updateLastLoginToken("vstarcam", accname, loginResultNew);
						LogTools.saveLog("IHomeMainActivity","IHomeMainActivity---rHandler---AUTO_LOGIN_SUCCESS---自动登录成功后 更新authkey");
						LogTools.d("IHomeMainActivity","自动登录成功后 更新authkey");
					}
					loginDB.close();

					// If the launching intent has pushType 1, 2 or 3, pushStatus 2 and a
					// customContent payload, it is handed to ShowPushUtils on a new thread. Any
					// other combination shows nothing.
					int _pushType = getIntent().getIntExtra("pushType", 0);
					final int  _pushStatus = getIntent().getIntExtra("pushStatus", 0);
					final String customContent = getIntent().getStringExtra("customContent");

					final int finalPushType = _pushType;
					new Thread(new Runnable() {

						@Override
						public void run() {
							if(finalPushType == 1 && _pushStatus == 2 && customContent!=null){
								LogTools.saveLog("MIPUSH","IHomeMainActivity---initValues---ShowPushUtils.getIns().showPushMsg");
								ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 1, 2, customContent,"ss");
							} else if (finalPushType == 2 && _pushStatus == 2 && customContent!=null){// 华为推送
								LogTools.saveLog("HUAPUSH","IHomeMainActivity---initValues---ShowPushUtils.getIns().showPushMsg");
								ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 2, 2, customContent,"ss");
							} else if (finalPushType == 3 && _pushStatus == 2 && customContent!=null){
								LogTools.saveLog("HUAPUSH","IHomeMainActivity---initValues---ShowPushUtils.getIns().showPushMsg");
								ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 3, 2, customContent,"ss");
							}
						}
					}).start();

					regisXGpush.sendEmptyMessage(1);
					showCamera();
					LogTools.d("indexRotate", "1685---摄像机数量：" + LocalCameraData.listItems.size());
					setAddOrLayoutButton(LocalCameraData.listItems.size());
				}
				break;
			default:
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
				break;
			}

		};
	};

	// Only what 6 has an effect (switchToMsg). The 4, 0 and 1 messages sent from the AutoService
	// binding fall to the default branch.
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 6:
					switchToMsg();
					break;
				default:
					break;
			}
		}
	};

    // The activity itself, assigned in onCreate after setContentView. Handlers and callbacks use
    // it for resources, preferences, receivers and broadcasts.
    private Context mContext;

	// Takes a decoded snapshot from setPPPPSnapshotNotify and starts a thread that writes it to
	// storage, under the uid carried in the message data.
	@SuppressLint("HandlerLeak")
	private Handler saveBmpHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String did = msg.getData().getString("did");
			Bitmap bmp = (Bitmap) msg.obj;
			saveBitmapThread(did, bmp);
		}
	};
	private boolean isnvs =false;


	/* ******************************************智能设备获取传感器参数***************************** */
	private Handler getSensorParamHandler = new Handler() {
		// Runs when a camera reports status 2. get_status.cgi is queued at once through
		// waitHandler. Two threads then each wait one second: one calls getSensorParam, the other
		// requests the Zigbee device list if the saved system version supports it.
		public void handleMessage(android.os.Message msg) {
			final String did = (String) msg.obj;
			Message msg1 = new Message();
			msg1.obj = did;
			waitHandler.sendMessage(msg1);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						getSensorParam(did);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						String pwd = LocalCameraData.getCameraParams(did).getPwd();
						if (SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
							Native_CGI.getZigbeeDevList(did, pwd, "0");
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	};

	// Stores the binder from the second AutoService binding; onDestroy unbinds it first.
	private ServiceConnection sConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			dpBinder = (AutoService.AutoBinder) service;
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
    private BridgeService mBridgeService;

	// Follow-up steps for camera edits. Case 2 runs after a successful cloud rename: it sends
	// set_update_push_user.cgi with oldPwd when the bundle has one, otherwise with pwd. One second
	// later it posts case 5, which restarts the session with the bundle's user and password. Case
	// 333 shows the timeout toast and the exit dialog.
	@SuppressLint("HandlerLeak")
	private Handler TextHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(mContext,
							getResources().getText(R.string.edit_userinfo_ok),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(mContext,
							getResources().getText(R.string.edit_userinfo_false),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Bundle bundle1 = (Bundle) msg.obj;
					if (bundle1.getString("oldPwd") == null) {
						NativeCaller.TransferMessage(bundle1.getString("did"),
								"set_update_push_user.cgi?loginuse=admin&loginpas="
										+ bundle1.getString("pwd") + "&user=admin&pwd="
										+ bundle1.getString("pwd"), 1);
					} else {
						NativeCaller.TransferMessage(bundle1.getString("did"),
								"set_update_push_user.cgi?loginuse=admin&loginpas="
										+ bundle1.getString("oldPwd") + "&user=admin&pwd="
										+ bundle1.getString("oldPwd"), 1);
					}

					final Bundle bundle = bundle1;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = TextHandler.obtainMessage();
							msg.obj = bundle;
							msg.what = 5;
							msg.sendToTarget();
						}
					}).start();

					break;
				case 4:
					Toast.makeText(mContext,
							getResources().getString(R.string.sensor_edit_falie),
							1).show();
					break;
				case 5:
					Bundle bundle2 = (Bundle) msg.obj;
					NativeCaller.StopPPPP(bundle2.getString("did"));
					LogTools.saveLog("camera_add", "home-connect-startPPPP ：TextHandler(5) did=" + bundle2.getString("did")
							+ ", user=admin");
					startPPPP(bundle2.getString("did"), bundle2.getString("user"),
							bundle2.getString("pwd"));
					break;
				case 333:
					Toast.makeText(mContext,
							getResources().getString(R.string.netoperation_timeout),
							1).show();
					showExitLoginDialog();
					break;
				default:
					break;
			}
		}
	};

	// Push failure toasts; case 0 also opens the exit-login dialog.
	@SuppressLint("HandlerLeak")
	private Handler TextPushHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtils.showInThread(mContext, getResources().getString(R.string.push_fail));
					showExitLoginDialog();
					break;
				case 1:
					ToastUtils.showInThread(mContext, getResources().getString(R.string.push_fail1));

					break;
				default:
					break;
			}
		}
	};


	// okhttp
	private BaseCallback requestCallback2 = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.d("api","获取设备列表 -- onFailure");
		}

		// Device list for the third-party login. Each element is parsed in its own try, so a bad
		// element is skipped and the rest still load. IPC or type 0 entries become cameras in
		// LocalCameraData. C1/S1/B1/D1/D2/3 entries become OneDev rows. WL01/WS01 entries become
		// OneDev rows and SmartDevice objects. Afterwards the rotate button is updated, showCamera
		// runs, and local smart devices the server lacks are uploaded. A non-200 code only posts
		// AUTO_LOGIN_FAILURE.
		@Override
		public void onResponse(int code, String json) {
			LogTools.d("api","获取设备列表："+"onResponse--code:"+code);
			if (code == 200) {
				int cameraNum = 0;
				ArrayList<SmartDevice> smartDevices = new ArrayList<SmartDevice>();
				try {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						try {
							JSONObject obj = array.getJSONObject(i);
							LogTools.saveLog("smart_add", "home ：requestCallback2 for server upload device to local name=" +
									obj.optString("nickname")+", type="+ obj.optString("type"));
							if (obj.optString("type").equals("IPC") ||
									obj.optString("type").equals("0")) {
								Device device = new Device();
								device.setId(obj.optString("did"));
								// A did of "-1" is skipped, and so is an entry without an info
								// object.
								if (!device.getId().equals("-1")) {
									JSONObject obj2 = obj.optJSONObject("info");
									if(obj2 != null){
										device.setName(obj2.optString("nickname"));
										// Cameras prefer nickname and fall back to name when it is
										// empty; smart devices below do the reverse.
										if(device.getName().equals("")){
											device.setName(obj2.optString("name"));
										}
										device.setDevPwd(obj2.optString("password"));
										// cameraNum counts the cameras in this response and
										// decides the rotate button further down: 0 or 1 hides it.
										cameraNum++;
										device.setStatus(1);
										if (obj2.has("push")) {
											device.setPush(obj2.optString("push"));
										}
										if (obj2.has("activation_time")) {
											MySharedPreferenceUtil.saveActivationTime(mContext, device.getId(), obj2.optString("activation_time"));
										}
										if (obj2.has("model")) {
											MySharedPreferenceUtil.saveModel(mContext, obj.optString("did"), obj2.optString("model"));
										}

										//add Local
										String camera_name = device.getName().trim();
										String camera_pwd = device.getDevPwd().trim();
										String camera_uid = device.getId().trim();
										int camera_push = device.getStatus();
										String camera_push1 = device.getPush();

										// The uid was trimmed above. Only a non-empty uid is
										// added, and adding it also sets isHaveCameraFromNet.
										if(camera_uid != null && !camera_uid.equals("")){
											LogTools.saveLog("camera_add", "home ：requestCallback2 LocalCameraData AddServiceCamera name=" +camera_name+", uid="+camera_uid);
											LocalCameraData.AddServiceCamera(camera_name, camera_uid, "admin", camera_pwd, camera_push, camera_push1);
											isHaveCameraFromNet = true;
										}

										// insertTime is preferred over time. A parse failure
										// throws into the per-element catch after the camera has
										// already been added, so only the time record is lost.
										String inserttime = "";
										if (obj.has("insertTime")){
											inserttime = "insertTime";
										}else if (obj.has("time")){
											inserttime = "time";
										}
										if (!inserttime.equals("") && obj.has(inserttime)) {
											String time = obj.optString(inserttime);
											// Converts the server's ISO-style text to the local
											// format. A value ending in T08:05:09.123 is stored
											// with a space and without milliseconds, as 08:05:09.
											SimpleDateFormat dd3= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
											SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											time = format.format(dd3.parse(time));
											MyDBUtils.getDbUtils(mContext).forInsertTime(camera_uid, time);
										}
									}
								}
							} else if(obj.optString("type").equals("C1")
									|| obj.optString("type").equals("S1")
									|| obj.optString("type").equals("B1")
									|| obj.optString("type").equals("D1")
									|| obj.optString("type").equals("D2")
									|| obj.optString("type").equals("3")){
								OneDev oneDev = new OneDev();
								String didCode = obj.optString("did");
								// A did shorter than 32 characters is a plain MAC, which
								// StringUtils turns into the numeric mac, type and version. A
								// longer did is cut at the first '#'; its uppercase prefix is kept
								// as mac32, and mac is set to 0.
								if (didCode.length() < 32) {
									long mac = StringUtils.convertUidMac(didCode);
									byte type = (byte) StringUtils.convertUidType(didCode);
									byte ver = (byte) StringUtils.convertUidVer(didCode);
									String time = "";

									JSONObject obj2 = obj.optJSONObject("info");
									if(obj2 != null){
										String nickName = obj2.optString("name");
										// Smart devices prefer name and fall back to nickname.
										if(nickName != null && !nickName.equals("")){
										}else{
											nickName = obj2.optString("nickname");
										}
										String shareBy = obj2.optString("from");
										time = obj.optString("time");

										// The mac is recorded as decimal text, the same form
										// localUploadSmartMac uses (oneDev.mac plus ""), so the
										// upload comparison below compares like with like.
										serviceUploadSmartUidLists.add(mac+"");//将返回的设备mac添加到集合中
										oneDev.mac = mac;
										oneDev.type = type;
										oneDev.ver = ver;
										oneDev.devname = nickName;
										MySharedPreferenceUtil.putString(mContext, didCode, shareBy);
										LogTools.print("---------insert-------------");
										// Only D1 and D2 devices get an insert-time record, keyed
										// by the decimal mac.
										if (obj.optString("dev_type").equals("D1") || obj.optString("dev_type").equals("D2")) {
											SimpleDateFormat dd31 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
											SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											time = df.format(dd31.parse(time));
											MyDBUtils.getDbUtils(mContext).forInsertTime("" + mac,time);
										}
										LogTools.print("---------insert-------------");

										// 在本地保存智能设备
										oneDev.delFromDatabase(mContext);
										oneDev.addToDatabase(mContext);
										LogTools.d("takepic", "oneDev:" + oneDev);
									}
								} else {
									// indexOf("#") must find a '#'. A long did without one throws
									// here, and the per-element catch skips that element.
									String did = didCode.substring(0, didCode.indexOf("#")).toUpperCase();
									byte type = (byte) StringUtils.convertUidType(didCode);
									byte ver = (byte) StringUtils.convertUidVer(didCode);
									LogTools.d("gridDevItems", "mac:" + did + ",type:" + type + ",ver:" + ver);
									String time = "";
									JSONObject obj2 = obj.optJSONObject("info");
									if(obj2 != null){
										String nickName = obj2.optString("name");
										if(nickName != null && !nickName.equals("")){
										}else{
											nickName = obj2.optString("nickname");
										}
										String shareBy = obj2.optString("from");
										time = obj.optString("time");
										SimpleDateFormat dd3= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
										SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										time = format.format(dd3.parse(time));

										// Long dids go into the comparison list as their uppercase
										// prefix, not as a decimal mac.
										serviceUploadSmartUidLists.add(did);
										oneDev.mac = 0L;
										oneDev.type = type;
										oneDev.ver = ver;
										oneDev.devname = nickName;
										oneDev.ismac32 = true;
										oneDev.mac32 = did;
										MySharedPreferenceUtil.putString(mContext, didCode, shareBy);
										if(obj.optString("type").equals("D1") || obj.optString("type").equals("D2")){
											MyDBUtils.getDbUtils(mContext).forInsertTime(did,time);//往数据库存入或更新
										}
										LogTools.print("---------insert-------------");

										// 在本地保存智能设备
										oneDev.delFromDatabase(mContext);
										oneDev.addToDatabase(mContext);
										LogTools.d("takepic", "oneDev:" + oneDev);
									}
								}
							} else if(obj.optString("type").equals("WL01")
									|| obj.optString("type").equals("WS01")){
								OneDev oneDev = new OneDev();
								String mac32 = obj.optString("did");
								JSONObject obj2 = obj.optJSONObject("info");//取得设备信息
								if(obj2 != null){
									String nickName = obj2.optString("nickname");
									//在本地保存 新增temp_hum的设备
									oneDev.mac = Long.parseLong(mac32, 16);
									// The did is hex text parsed into the numeric mac; for
									// example, "1A" gives 26. The type byte is fixed per model:
									// -96 for WL01 and -112 for WS01. The version is 0.
									oneDev.type = obj.optString("type").equals("WL01") ? (byte) -96 : (byte) -112;
									oneDev.ver = 0;
									oneDev.devname = nickName;
									oneDev.delFromDatabase(mContext);
									oneDev.addToDatabase(mContext);
									// the device's password, as the rename screen sends it on
									MySharedPreferenceUtil.saveDevNewPwd(mContext, mac32, obj2.optString("password", mac32));
									// When the info has no password, the mac text itself is used,
									// both in preferences and for the SmartDevice.
									smartDevices.add(SmartDeviceManager.getInstance().newSmartDevice(mac32, obj.optString("type"), nickName, obj2.optString("password", mac32)));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// All collected smart devices are handed over in one call after the loop, even
				// when the outer parse stopped partway.
				SmartDeviceManager.getInstance().addSmartDevice(smartDevices);
				LogTools.d("api","直接登录进入后的摄像机个数："+cameraNum);
				// Hides the four-view button for zero or one camera from this response and shows
				// it otherwise.
				if(cameraNum == 0 || cameraNum == 1){
					ihmtb_rotate_iv.setVisibility(View.GONE);
					LogTools.d("indexRotate","1479--GONE");
				} else{
					ihmtb_rotate_iv.setVisibility(View.VISIBLE);
					LogTools.d("indexRotate","1481--VISIBLE");
				}
				showCamera();

				locatInfo = new DevLocationInfo(mContext);
				oneDevs = locatInfo.getAllDev(mContext);
				//上传 智能设备 到服务器
				if(oneDevs != null && oneDevs.size() >= 0){
					// Builds uploadSmartMac: the local devices the server did not list. For each
					// local mac, the inner loop adds it at the first mismatch and removes it again
					// when a later server entry matches. Example: local [A, B] and server [B] give
					// [A]. uploadSmartMac is a field and is not cleared here, so entries from an
					// earlier run stay unless they are matched.
					LogTools.d("upload","本地oneDevs："+oneDevs.size());
					serviceUploadSmartMac = new String[serviceUploadSmartUidLists.size()];
					for (int i = 0; i < serviceUploadSmartUidLists.size(); i++) {
						serviceUploadSmartMac[i] = serviceUploadSmartUidLists.get(i);
					}
					localUploadSmartMac = new String[oneDevs.size()];
					for (int i = 0; i < oneDevs.size(); i++) {
						localUploadSmartMac[i] = oneDevs.get(i).mac+"";
					}
					for (int i = 0; i < localUploadSmartMac.length; i++) {
						LogTools.d("upload","本地smart数组："+localUploadSmartMac.length+","+localUploadSmartMac[i]);
					}
					for (int j = 0; j < serviceUploadSmartMac.length; j++) {
						LogTools.d("upload","服务器smart数组："+serviceUploadSmartMac.length+","+serviceUploadSmartMac[j]);
					}
					for (int m = 0; m < localUploadSmartMac.length; m++) {
						if(serviceUploadSmartMac.length>0){
							for (int n = 0; n < serviceUploadSmartMac.length; n++) {
								if(localUploadSmartMac[m].equals(serviceUploadSmartMac[n])){
									if(uploadSmartMac.contains(serviceUploadSmartMac[n])){
										uploadSmartMac.remove(serviceUploadSmartMac[n]);
									}
									break;
								}else{
									if(!uploadSmartMac.contains(localUploadSmartMac[m])){
										uploadSmartMac.add(localUploadSmartMac[m]);//添加本地服务器没有的数据
									}
								}
							}
						}else{
							uploadSmartMac.add(localUploadSmartMac[m]);//添加本地服务器没有的数据
						}
					}


					for (int j = 0; j < uploadSmartMac.size(); j++) {
						LogTools.d("upload","要上传的smart数组："+uploadSmartMac.size()+","+uploadSmartMac.get(j));
					}
					// The token stored for accountName becomes authkey for the upload requests.
					if(uploadSmartMac.size()>0){
						loginDB.open();
						authkey = loginDB.getLastLoginToken("vstarcam", accountName);
						LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---第三方登录---获取最后一次的key");
						loginDB.close();
						String user_id = MySharedPreferenceUtil.getString(mContext,"userid","");
						for (int j = 0; j < uploadSmartMac.size(); j++) {
							LogTools.d("upload","要上传的单品数据mac："+uploadSmartMac.size()+","+uploadSmartMac.get(j));
							for (int k = 0; k < oneDevs.size(); k++) {
								if(uploadSmartMac.get(j).equals(oneDevs.get(k).mac+"")){
									String did = String.valueOf((Object) oneDevs.get(k))+"";
									String devname = oneDevs.get(k).devname;
									int type = oneDevs.get(k).type;
									int ver = oneDevs.get(k).ver;
									did += "#" +type+"#"+ver;
									// Device types 32, 16 and 80 map to B1, S1 and C1, the same
									// values autoLogin writes as 0x20, 0x10 and 0x50. Any other
									// type returns from onResponse.
									if(type == 32){
										smartType = "B1";
									}else if(type == 16){
										smartType = "S1";
									}else if(type == 80){
										smartType = "C1";
									}else{
										LogTools.d("upload","门铃 - return了");
										return;
									}

									// Each upload uses a fixed password literal and an empty
									// model; the response is only logged.
									String uploadParams = ParamsForm.getAddDeviceParams(authkey, user_id, devname, did, "abcdef", smartType, "");
									LogTools.d("upload","添加单品  -- uploadParams");
									okHttpHelper.post("https://api.vendor.example/device/add", uploadParams, new BaseCallback() {

										@Override
										public void onFailure(Request request, Exception e) {
											LogTools.d("upload","onFailure");
										}

										@Override
										public void onResponse(int code, String json) {
											LogTools.d("upload","添加单品 flag  -- code:"+ code+",json:"+json);
										}
									});
								}
							}
						}
					}else{
						LogTools.d("upload","没有要上传的");
					}
				}

			} else {
				// Any code other than 200 only reports the login failure toast through rHandler.
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
			}

		}
	};
	// Set only by the third-party branch of autoLogin. showCamera runs ComparativeData only when
	// this is true and LoginData holds an authkey other than "-1".
	private boolean getWebDataSucess = false;

	private boolean isHaveCameraFromNet = false;
	private HashMap<String, Boolean> isNetAddCamera = new HashMap<String, Boolean>();

	// 此处获取的是db数据
	private Set dbCameraUID = new HashSet();
	// Applies an arm status from setSensorStatus or changeCameraSensorStatus. LocalCameraData is
	// updated first; then the protect listener, if set, receives the uid and status.
	@SuppressLint("HandlerLeak")
	private Handler SensorStatusHandler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String cameraid = bundle.getString("did");
			int statusIndex = bundle.getInt("isArming");
			LocalCameraData.UpdataSensorStatus(cameraid, statusIndex);
			Log.d("bufang", "执行了 - HomeMainActivity");
			if (mRefreshProtectInterface != null) {
				mRefreshProtectInterface.refreshProtectStatus(cameraid, statusIndex);
			}
		};
	};

	// Re-broadcasts the camera-info action with option 7 and the uid. CallBackMessage posts here
	// one second after a sensor entry with id 31.
	@SuppressLint("HandlerLeak")
	private Handler updateSensorHandler =new Handler(){
		@Override
		public void handleMessage(
				android.os.Message msg) {
			String did = (String) msg.obj;
			Intent intent = new Intent();
			intent.setAction("object.ipcam.client.camerainforeceiver");
			intent.putExtra("camera_option", 7);
			intent.putExtra("cameraid", did);
			if(mContext != null){
				mContext.sendBroadcast(intent);
			}
		}

	};
    // Set by the UDP new-device listener of the AutoService binding; onClick passes it to the add
    // screen.
    private boolean isNewDeviceFound;

	// First AutoService binding. On connect it stores autoBinder, posts what 4 to handler, and
	// hooks the UDP check so that isNewDeviceFound follows its latest report.
	private ServiceConnection connection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder)service;

			Message message = new Message();
			message.what = 4;
			handler.sendMessage(message);
			autoBinder.getUdpCheckNew().setListener(new UdpCheckNewThread.OnNewDevNow() {
				@Override//没有新设备
				public void onnonew() {
					isNewDeviceFound = false;
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}

				@Override
				public void onnewdev() {
					isNewDeviceFound = true;
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			});
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	// Camera database, created in onCreate and pointed at the account's database by getDBName
	// before getCameraList reads it. Callers open it just before a group of calls and close it
	// afterwards, on the main thread and on worker threads.
	private DatabaseUtil dbUtil = null;
	// Limits the intent reading and receiver registration in onStart to the first start of this
	// instance.
	boolean isFristLogin = true;


	// Auto-login response. 200 stores the authkey, starts the smart-device manager, MQTT and push,
	// and refetches the device list when device_mark changed. 401 may show the forced-logout
	// dialog; otherwise 401 and 601 log in again with the saved credentials. 500 shows a server
	// error toast. Any other code posts AUTO_LOGIN_FAILURE.
	private BaseCallback requestCallback1 = new BaseCallback() {

		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.print("===========================================自动登录 --  onFailure");
			rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.print("===========================================自动登录--code:" + code);
			// The substring test runs for every code before any parsing, so a body without that
			// key is not parsed here. A true Update_System_info shows the message red point and
			// notifies MessAgeFragment.
			if(json.contains("Update_System_info")) {
				try {
					JSONObject j = new JSONObject(json);
					if(JSONUtils.getBool(j,"Update_System_info")){
						showRedPoint(true, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (code == 200) {
				try {
					JSONObject resJ = new JSONObject(json);
					if (resJ.has("system_mark")) {
						String system_mark = JSONUtils.getString(resJ, "system_mark");
						// A system_mark that differs from the stored one is saved, and the red
						// point is shown through the single-thread runner.
						if(!system_mark.equals(MsgFireareHelper.getHelper(mContext).getRedPointString())){
							MsgFireareHelper.getHelper(mContext).setRedPointString(system_mark);
							ThreadUtils.getIns().runSingleThread(new Runnable() {
								@Override
								public void run() {
									showRedPoint(true, false);
								}
							});
						}
					}
					loginResultNew = resJ.getString("authkey");
					// userid is parsed here. If it is not a number, the exception is logged and
					// MQTT and push are not started, but the device-mark check below and
					// AUTO_LOGIN_SUCCESS still run.
					SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid),loginResultNew);
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
					MqttService.actionStart(IHomeMainActivity.this);
					if (resJ.has("device_mark")) {
						resJ.getString("device_mark");
					}
					if (resJ.has("pushTokenState")) {
						resJ.getBoolean("pushTokenState");
					}
					PushConsoleManager.getInstance().commitPush(userid);
				} catch (Exception e) {
					LogTools.saveLog("push_debug", "home auto login fail!!!!!!:"+e.getMessage());
					e.printStackTrace();
				}

				try {
					JSONObject resJ = new JSONObject(json);
					String oldmark = MySharedPreferenceUtil.getDeviceMark(mContext,
							userid);
					if (resJ.has("device_mark")) {
						// A stored mark of "-1" only records the new mark. Any other stored value
						// that differs from the response triggers getDeviceListAgain. Example:
						// stored m1 and response m2 cause a refetch, and m2 is saved.
						if (!oldmark.equals("-1") && !oldmark.equals(resJ.getString("device_mark"))) {
							LogTools.d("mark", "更新------------------------------------");
							getDeviceListAgain(loginResultNew,userid);
						} else {
							LogTools.d("mark", "不更新=====================================");
						}
						MySharedPreferenceUtil.saveDeviceMark(
								IHomeMainActivity.this , userid,resJ.getString("device_mark"));
					}
					isGetPartDate = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				rHandler.sendEmptyMessage(AUTO_LOGIN_SUCCESS);//自动登录成功，则刷新设备列表状态
			} else if (code == 401 || code == 601) {
				// For 401, the server names the client that took over the session.
				if (code == 401) {
					try {
						JSONObject resJ = new JSONObject(json);
						String client_name = resJ.getString("client_name"); //被迫下线的客户端唯一标识
						String client_uuid = resJ.optString("client_uuid");
						String last_time = resJ.getString("last_time");
						LogTools.d("api","被迫下线：client_name："+client_name+",client_uuid:"+client_uuid);
						// && binds tighter than ||. The dialog shows and the method returns when
						// client_name differs from this device, or when client_uuid differs and is
						// not the text null. The same name with a uuid of null falls through to
						// the re-login below.
						if(!client_name.equals(LoginData.getDeviceInfo(mContext)) || !client_uuid.equals(LoginData.getDeviceUUID(mContext)) && !client_uuid.equals("null")){
							new ForcedLogoutDialog(mContext).showDialog(last_time,client_name);
							return;
						}
					} catch (Exception ex){
						ex.printStackTrace();
					}
				}
				// 使用保存的账号重新登录
				userid = MySharedPreferenceUtil.getString(mContext,"userid","");
				// Logs in again with the saved user name and password. On 200 the new authkey
				// replaces the token stored for accname. Other codes are only logged.
				String userName = LoginData.getUserInfoPwdShare(mContext,"username");
				String password = LoginData.getUserInfoPwdShare(mContext,"userpwd");

				LogTools.api("userName"+userName);

				String phoneType = LoginData.getDeviceUUID(mContext);
				String serial = LoginData.getDeviceInfo(mContext);
				String devType = LoginData.getDeviceModel(mContext);

				String rParams = ParamsForm.getNormalLoginParams(userid,password, phoneType, devType, serial, LanguageUtil.getCurrent());
				LogTools.d("api","601普通登录 -- rParams");
				okHttpHelper.post("https://api.vendor.example/login/common",rParams,new BaseCallback() {
					@Override
					public void onFailure(Request request, Exception e) {
						LogTools.d("api","601普通登录 -- onFailure");
					}

					@Override
					public void onResponse(int code, String json) {
						LogTools.d("api","601普通登录："+"code:"+code);
						if (code == 200) {
							try {
								JSONObject resJ = new JSONObject(json);
								loginResultNew = resJ.getString("authkey");
								LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
								loginDB.open();
								loginDB.updateLastLoginToken("vstarcam", accname, loginResultNew);
								loginDB.close();

								// Push is turned on here only when the common push type is 0.
								if(PushConsoleManager.getInstance().mCommonPush.getPushType() == 0 ){
									ConfigurationPara pushPara = new ConfigurationPara(0);
									ConfigurationManager.getInstance().mGeConfig.turnOnPush(IHomeMainActivity.this, pushPara);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else if (code == 500) {
				ToastUtils.showToast(mContext,"Cache Server Error");
			} else {
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
			}
		}
	};

	// Five-thread pool, stopped with shutdownNow in onDestroy.
	private ExecutorService pool = Executors.newFixedThreadPool(5);
	// Limits initDB1Server to one call per activity instance: at the first stored camera whose
	// saved model is DB1.
	private boolean hasDB1 = false;

	// Uids of the NVS rows loaded by getCameraList.
	private Set dbNVSUID = new HashSet();
	// Change-check store; see isNeed.
	private ACTOneByOneDB actDB = null;

	// Stores what CallBackGetStatus parsed: link type and zoom go into LocalCameraData, then link
	// type, mac, defense plan and zoom go into the camera table. Link type 1 also asks the camera
	// for its sensor list.
	private Handler DeviceTypeHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String did = bundle.getString("did");
			String link_type = bundle.getString("type_link");
			int zoom_control = bundle.getInt("type_zoom");
			String mac = bundle.getString("mac");
			String defense_type = bundle.getString("type_denfense");
			// link_type is "0" or "1" as CallBackGetStatus builds it. A missing or "-1" defense
			// plan is stored as 0; any other non-numeric text throws.
			int linktype = Integer.valueOf(link_type);
			int defensetype = 0;
			if (defense_type != null && !defense_type.equals("-1")) {
				defensetype = Integer.valueOf(defense_type);
			}
			LocalCameraData.upDateCameraDeviceTypeLink(did, link_type);
			LocalCameraData.UpdataCameraDeviceType(did, link_type, zoom_control);

			dbUtil.open();
			dbUtil.updateCameraInfo(did, link_type, mac, defensetype, zoom_control);
			dbUtil.close();
			if (linktype == 1) {
				String cameraPwd = LocalCameraData.getCameraParams(did)
						.getPwd();
				String cmd = "get_sensorlist.cgi?loginuse=admin&loginpas="
						+ cameraPwd + "&user=admin&pwd=" + cameraPwd;
				NativeCaller.TransferMessage(did, cmd, 1);
			}
		}
	};

	private UserInfo userInfo = null;
	// Once posted, it reposts itself every 5000 ms on handlerIpCheck and does nothing else.
	Runnable runnableIpCheck = new Runnable() {
		@Override
		public void run() {
			handlerIpCheck.postDelayed(this, 5000);
		}
	};


	Handler handlerIpCheck = new Handler();

    // Token loaded from loginDB for accountName before requestCallback2 uploads smart devices.
    private String authkey;

	// Uids with pppp_status 2, gathered by the four-view button and cleared on each tap.
	private List<String> statusList = new ArrayList<String>();

	// BridgeService binding made in onCreate. Only after it connects is this activity registered
	// as the bridge's native caller and getData run, so the login and cloud sync wait for this
	// service.
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			mBridgeService = binder.getBridgeService();
			// 设置CamerGridActivity中的方法在BridgeService中调用
			// 初始化CamerGridActivity中nativeCaller
			mBridgeService.CamerGridActivityInitNativeCaller(IHomeMainActivity.this);
			//获取設備信息并解析
			getData();

		}
	};

    // 保存文件大小
    /**
     * 下载文件总大小
     */
    private int fileLength;
	// 保存下载中的文件大小
	/**
     * 下载进度
     */
	private int downlaodLength = 0;

	// Time of the last back press that showed the exit toast; see onKeyDown.
	private long firstime = 0;

    // Arrays for the smart-device sync in getDeviceListAgain. localSmartMac comes from the stored
    // devices and serviceSmartMac from the server; deleteSmartMac collects local macs the server
    // no longer lists.
    private String[] localSmartMac;
    // 上传到服务器的Mac
    //从本地返回
    private String[] localUploadSmartMac;

	// Server smart-device ids from getDeviceListAgain, either as decimal mac text or as an
	// uppercase prefix; cleared at each 200 response.
	private ArrayList<String> serviceSmartUidLists = new ArrayList<String>();//在sevice返回的临时存储的SMART设备cameraId的list

	// 上传集合
	private ArrayList<String> serviceUploadSmartUidLists = new ArrayList<String>();//在sevice返回的临时存储的SMART设备cameraId的list
	private ArrayList<String> deleteSmartMac = new ArrayList<String>();
	// Local smart macs that requestCallback2 will upload; see the comparison there.
	private ArrayList<String> uploadSmartMac = new ArrayList<String>();
    // 请求云的mac集合
    private String[] serviceSmartMac;
    // 上传到服务器的Mac
    //从服务器返回
    private String[] serviceUploadSmartMac;

	// Camera uids known to this screen, kept in insertion order. getCameraList and the add paths
	// add to it, ComparativeData clears it and refills it from the server list, and the delete
	// receiver removes from it.
	private Set<String> tags =  new LinkedHashSet<String>();

	private int serverStatus = -1;
	// what 1 sends set_update_push_user.cgi to the bundle's uid with its password; other values
	// are ignored.
	Handler changePushHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					Bundle bundle2 = (Bundle) msg.obj;
					String did2 = bundle2.getString("did");
					String password2 = bundle2.getString("pwd");
					NativeCaller.TransferMessage(bundle2.getString("did"),
							"set_update_push_user.cgi?loginuse=admin&loginpas="
									+ bundle2.getString("pwd") + "&user=admin&pwd="
									+ bundle2.getString("pwd"), 1);
					break;
			}
		}
	};

	// Stores one sensor from CallBackMessage. The Sensor fields are reused by position: the bound
	// uid as defense, then id, name, type as status, and sensorid1 to sensorid3 as arming, power
	// and signal.
	@SuppressLint("HandlerLeak")
	Handler nvssensorHandler = new Handler(){
		@Override
		public void handleMessage(
				android.os.Message msg) {
			Sensor sensor = (Sensor) msg.obj;
			String defense = sensor.getBinddevice();
			int passid = sensor.getId();
			String passname = sensor.getName();
			int status = sensor.getType();
			int isArming = sensor.getSensorid1();
			int isPower = sensor.getSensorid2();
			int isSignal = sensor.getSensorid3();
			dbUtil.open();
			dbUtil.addSensorToDb(defense, passid, passname, status, isArming, isPower, isSignal);
			dbUtil.close();
		}
	};

	// Requests a snapshot for the uid in msg.obj through getCameraPwd.
	private Handler alramHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String cameraid = (String) msg.obj;
			getCameraPwd(cameraid);
		}
	};
	// Shows download progress on the main thread, driven by send. 0 sets the maximum in whole
	// megabytes, 1 shows the percentage in downlaodLength, 2 closes the dialog, and 3 closes it
	// after a failure if it exists.
	@SuppressLint("HandlerLeak")
	Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
					case 0:
						// Integer division: 15,728,640 bytes gives 15, and 1,500,000 bytes gives
						// 1.
						progressDialog.setMax(fileLength / 1024 / 1024);
						break;
					case 1:
						progressDialog.setMessage(""
								+ getResources().getText(R.string.alreadydown)
								+ downlaodLength + "%");
						break;
					case 2:
						progressDialog.dismiss();
						progressDialog = null;
						Log.d("IHomeMainActivity", "下载完成");
						break;
					case 3:
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						Log.d("IHomeMainActivity", "下载失败");
						break;
				}
			}
			super.handleMessage(msg);
		}
	};

    // Index of the location whose devices onClick and getLocationDevs read; setDataVib sets it to
    // 0.
    private int currentLocatViewId;

	// Finishes the activity and the whole application when the exit action arrives. Registered in
	// onCreate and unregistered in onDestroy.
	private exitAppBroadcast broadcast = null;
    private RecoderDownDBManager dbManager;

	// Stops a native session by uid. MyDelBroadReciver posts here one second after it sends the
	// push-user command for the deleted camera.
	@SuppressLint("HandlerLeak")
	Handler stopppppHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				String mDid = (String) msg.obj;
				NativeCaller.StopPPPP(mDid);
			}
		}
	};

	// Bottom-bar tab switches: 200 messages (page 0), 201 home (page 1), 202 mine (page 2). Only
	// home shows the toolbar and stores add_icon_hide as true. The pager sits below the toolbar
	// for 200 and 201, and above the bottom bar for 202.
	@SuppressLint("HandlerLeak")
	Handler menuUpdateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 200:
					ahm_toolbar_linear.setVisibility(View.GONE);
					MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
					am_viewpager.setCurrentItem(0);
					((MenuWoFragment) fragList.get(2)).updateRedMsg();
					RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParam1.addRule(RelativeLayout.BELOW,R.id.ahm_toolbar_linear);
					layoutParam1.addRule(RelativeLayout.ABOVE,0);

					am_viewpager.setLayoutParams(layoutParam1);
					ahm_radiogroup.showAnimation();
					// Opening the message page clears the message red point.
					showRedPoint(false, false);
					break;
				case 201:
					ahm_toolbar_linear.setVisibility(View.VISIBLE);
					MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", true);
					LogTools.d("indexRotate", "4938---摄像机数量：" + LocalCameraData.listItems.size());
					setAddOrLayoutButton(LocalCameraData.listItems.size());
					// Home sets MenuIndexFragment.ishowing to true and mine sets it to false; the
					// message tab leaves it unchanged.
					MenuIndexFragment.ishowing = true;
					am_viewpager.setCurrentItem(1);
					RelativeLayout.LayoutParams layoutParam3= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParam3.addRule(RelativeLayout.BELOW,R.id.ahm_toolbar_linear);
					layoutParam3.addRule(RelativeLayout.ABOVE,0);
					am_viewpager.setLayoutParams(layoutParam3);
					((MenuWoFragment) fragList.get(2)).updateRedMsg();
					ahm_radiogroup.showAnimation();
					break;
				case 202:
					ahm_toolbar_linear.setVisibility(View.GONE);
					MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
					MenuIndexFragment.ishowing = false;
					am_viewpager.setCurrentItem(2);
					RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParam2.addRule(RelativeLayout.ABOVE,R.id.ahm_radiogroup);
					am_viewpager.setLayoutParams(layoutParam2);
					LogTools.d("scrollR", "" + FinalConstants.radiogroupFlag);
					ahm_radiogroup.showAnimation();
					showMenuWoRedPoint(false);
					break;
				default:
					break;
			}
		};
	};

    // Button for the four-view screen; it is visible only while two or more cameras are listed.
    public ImageView ihmtb_rotate_iv;

	// okhttp
	private OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();

	// Non-null only while the looping sensor alarm plays; sensorAlarmSound creates and releases
	// it.
	MediaPlayer sensorMediaPlayer = null;
    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    // Implementers receive a refresh through an int tag. Both sides must agree on what each tag
    // value means.
    // Callback through which this screen asks listeners to refresh. The int selects which refresh
    // to perform.
    public interface RefreshDeviceInterface {
        public void refreshStatus(int status);
    }

    // The callback carries both the device uid and a tag, so one implementer can refresh a single
    // device's protect status.
    // Callback for pushing a protection status for a single device id.
    public interface RefreshProtectInterface {
        public void refreshProtectStatus(String did, int status);
    }

    // Implemented elsewhere and set through setRegisPushInterface; regisXGpush calls it.
    public static interface RegisPushInterface {
        public void regisPush();
    }

    // Back finishes the activity and returns false, so the dialog also receives the key. Any other
    // key is only logged.
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.e("vst", "back");
                finish();
                return false;
            } else {
                Log.e("vst", "back not");
                return false;
            }
        }
    }

	// 所有字段由各自的初始化语句完成初始化
	public IHomeMainActivity() {
	}

	// Public entry that posts to ConnectHandler, which connects every camera in LocalCameraData.
	public void ConnectionServiceSuccess() {
		ConnectHandler.sendEmptyMessage(0);
	}
	// Starts a camera session. For uids not in LANCamera.localCameraset, it first runs
	// getStartPPPPIntType, which updates the per-network counter for the uid. The session goes
	// through DisplayStatusUtil.connectByService with the uid and password; the user argument is
	// not passed on.
	private void startPPPP(String camera_id, String user, String pwd){
		if(!LANCamera.localCameraset.contains(camera_id)){
			getStartPPPPIntType(camera_id);
		}
		DisplayStatusUtil.connectByService(camera_id, pwd, mContext);
	}
	// Chooses the connection type for a uid on the current network and counts its uses. The
	// network key is the Wi-Fi SSID, wap_2 or net_3; with no network it returns 1 without touching
	// the database. With no stored row it marks the uid as new and returns 1. Otherwise the first
	// row's counter (column 2) goes up by one and its stored type (column 1) is returned. At 10
	// the counter goes back to 0 and 1 is returned instead. Example: type 30 with counter 4 stores
	// 5 and returns 30; counter 10 stores 0 and returns 1.
	private int getStartPPPPIntType(String did) {
		int task = 1;
		int ntype = NetUtils.getAPNType(mContext);
		String netmask = "";

		if (ntype == 1) {
			// WIFI
			netmask = NetWorkUtil.getWifissid(mContext);
		} else if (ntype == 2) { // wap
			netmask = "wap_2";
		} else if (ntype == 3) { // net
			netmask = "net_3";
		} else {
			return 1;
		}

		dbUtil.open();
		Cursor cursor = dbUtil.queryNetMarkDB(did,netmask);
		// The cursor and the database are closed on both the zero-row path and the stored-row
		// path before the method returns.
		if (cursor.getCount() == 0) {
			networkMarkNewCamera.add(did);
			cursor.close();
			dbUtil.close();
			return 1;
		} else {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int con_type = cursor.getInt(1);
					int sum = cursor.getInt(2);
					// after 10 uses the counter starts over
					if (sum == 10) {
						dbUtil.updateNetMarkSum(did, netmask, 0);
						task = 1;
					} else {
						dbUtil.updateNetMarkSum(did, netmask, sum + 1);
						task = con_type;
					}

					break;
				}
			}
		}
		cursor.close();
		dbUtil.close();
		return task;
	}
	// Records how a camera connected on the current network; LAN cameras are skipped. Connect type
	// 2 is stored as 30 and anything else as 1. A uid marked as new gets its first row with
	// counter 1. For other uids, the type is rewritten only in rows whose counter is 0, which is
	// the value getStartPPPPIntType leaves after each reset at 10. With no known network, the key
	// default_net is used.
	private void saveCameraConnectionMode(String did,int ConnectType){
		if(LANCamera.localCameraset.contains(did))
			return;
		String netmask = "";
		int ntype = NetUtils.getAPNType(mContext);
		if (ntype == 1) {
			// WIFI
			netmask = NetWorkUtil.getWifissid(mContext);
		} else if (ntype == 2) { // wap
			netmask = "wap_2";
		} else if (ntype == 3) { // net
			netmask = "net_3";
		}else{
			netmask = "default_net";
		}
		if(networkMarkNewCamera.contains(did)){
			int type = 1;
			if(ConnectType == 2){
				type = 30;
			}else{
				type = 1;
			}
			dbUtil.open();
			dbUtil.addNetWorkMark(did,netmask , type, 1);
			dbUtil.close();
			networkMarkNewCamera.remove(did);
		}else{
			int type = 1 ;
			if(ConnectType == 2){
				type = 30;
			}else{
				type = 1;
			}
			dbUtil.open();
			Cursor cursor = dbUtil.queryNetMarkDB(did,netmask);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int sum = cursor.getInt(2);
					if (sum == 0) {
						dbUtil.updateNetMarkType(did, netmask, type);
					}
				}
			}
			dbUtil.close();
		}
	}
	// On the first start only, reads the login flags from the intent, gives the account name to
	// the reporting agent, and registers the alarm, camera-info and delete receivers on mContext;
	// onDestroy unregisters them. Every start registers this activity again as the bridge's Zigbee
	// callback.
	@Override
	public void onStart() {
		super.onStart();
		LogTools.d("IHomeMainActivity", "onStart");
		if(isFristLogin){
			isFristLogin = false;
			Intent intent=getIntent();
			// -1 when the extra is missing; only 0 selects the third-party branch in autoLogin.
			IsAutoLogin = intent.getIntExtra("login_isauto", -1);
			isThirdLogin = intent.getIntExtra("isThirdLogin", -1);
			if(isThirdLogin==0){
				accname = intent.getStringExtra("accname");
				accpwd = intent.getStringExtra("accpwd");
				try {
					if(accname!=null){
						TestinAgent.setUserInfo(accname);
					}
				} catch (Exception e) {
				}
				
			}else{
				try {
					if(!LoginData.LOGIN_SUCESS_USERNAME.equals("-1")){
						TestinAgent.setUserInfo(LoginData.LOGIN_SUCESS_USERNAME);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			if(alarmreceiver==null){
				alarmreceiver = new AlarmInfoBroadCastReceiver();
				IntentFilter filter = new IntentFilter(
						"com.intent.ALARM");
				mContext.registerReceiver(alarmreceiver, filter);
			}
			if(receiver==null){
				receiver = new CameraInfoReceiver();
				mContext.registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver")); 
			}
			if(delreceiver==null){
				delreceiver = new MyDelBroadReciver();
				IntentFilter	filter = new IntentFilter();
					filter.addAction("com.setting.del");
					mContext.registerReceiver(delreceiver, filter);
			}
		}
		BridgeService.setZigbeeInterface(this);
	}


	// Loads the stored cameras on a new thread. NVS cameras come first: they are added with status
	// 1 and recorded in dbNVSUID. Direct cameras follow with status 0 and are recorded in
	// dbCameraUID, which ComparativeData later compares with the server list. Both kinds go into
	// tags. The interface registration and refresh calls below run right after the thread starts,
	// without waiting for it.
	private void getCameraList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				dbUtil.open();
				actDB.open();
				Cursor cursor = dbUtil.getAllNVSCameraFromDb();
				if (cursor != null) {
					while (cursor.moveToNext()) {
							String uid = cursor.getString(0);
							String did = cursor.getString(1);
							String name = cursor.getString(2);
							String user = cursor.getString(3);
							String pwd = cursor.getString(4);
							String devtype = cursor.getString(5);
							String iphone = cursor.getString(6);
							// A missing device type is stored as "0".
							if(devtype==null){
								devtype = "0";
							}
							if(isNeed){
								actDB.saveChangeClientCheck(did, 0);
							}
							LogTools.saveLog("camera_add", "home ："+"getCameraList for DB LocalCameraData AddCamera name="+name+ ", did="+did+", status="+1);
							LocalCameraData.AddCamera(name, did, user, pwd, devtype, "1");
							dbNVSUID.add(uid);
							tags.add(did);
					}
				}
				cursor.close();
				cursor = dbUtil.fetchAllCameras();
				if (cursor != null) {
					while (cursor.moveToNext()) {
							String name = cursor.getString(1);
							String did = cursor.getString(2);
							String user = cursor.getString(3);
							String pwd = cursor.getString(4);
							String devtype = cursor.getString(5);
							String iphone = cursor.getString(6);
							int inttop = cursor.getInt(7);
							// The first direct camera whose saved model is DB1 triggers
							// initDB1Server; hasDB1 prevents later calls.
							if(!hasDB1){
								if("DB1".equals(MySharedPreferenceUtil.getModel(IHomeMainActivity.this, did))){
									LogTools.api("it is  db11"+did);
									initDB1Server();
									hasDB1 =true;
								}else{
									LogTools.api("it is  not db11"+did);
								
								}
							}
							
							if(devtype==null){
								devtype = "0";
							}
							if(isNeed){
								actDB.saveChangeClientCheck(did, 0);
							}
							LogTools.saveLog("camera_add", "home ："+"getCameraList for DB LocalCameraData AddCamera name="+name+ ", did="+did+", status="+0);
							LocalCameraData.AddCamera(name, did, user, pwd, devtype, "0");
							dbCameraUID.add(did);
							tags.add(did);
					}
				}
				cursor.close();
				dbUtil.close();
				actDB.close();
			}
		}).start();
		
		BridgeService.setNVSCameraListInterface(this);
		BridgeService.setSensorListInterface(this);
		// Sends tag 6 when cameras are listed and tag 5 when none are, then tag 3 in either case;
		// every call needs a registered listener.
		if(LocalCameraData.listItems != null ){
			if(LocalCameraData.listItems.size() > 0){
				if(mRefreshDevice != null){
					mRefreshDevice.refreshStatus(6);
				}
			}else{
				if(mRefreshDevice != null){
					mRefreshDevice.refreshStatus(5);
				}
			}

		}

		if(mRefreshDevice != null){
			mRefreshDevice.refreshStatus(3);
		}
		LogTools.saveLog("camera_add","home ："+"getCameraList refreshStatus(3)");
	}

	// Each static setter stores one listener shared by all instances; a later call replaces the
	// earlier one.
	public static void setRegisPushInterface(RegisPushInterface regisPushInterface){
		regisPush = regisPushInterface;
	}
	public static void setRefreshDeviceInterface(RefreshDeviceInterface showDeviceInterface) {
		mRefreshDevice = showDeviceInterface;
	}
	public static void setRefreshProtectInterface(RefreshProtectInterface refreshProtectInterface) {
		mRefreshProtectInterface = refreshProtectInterface;
	}

	// With a network, runs autoLogin and, when Custom.isAppAutoUpdata is set, the update check on
	// a new thread. Without a network, it only sends tag 0 to the listener.
	public void getData(){

		if (NetUtils.isNetworkAvailable(mContext)) {

			autoLogin();
			//检查app是否需要更新版本
			if(Custom.isAppAutoUpdata) {
				updateNewVersionRunnable newVersionRunnable = new updateNewVersionRunnable();
				Thread thread = new Thread(newVersionRunnable);
				thread.start();
			}
		} else if(mRefreshDevice != null){
			Log.e("vst", "isNetworkAvailable == null");
			mRefreshDevice.refreshStatus(0);
		}
	}


	//检查app是否需要更新自己
	class updateNewVersionRunnable implements Runnable{
		@Override
		public void run() {
			checkUpdateFormJson();
		}

	}

    // Resolves the low-power server's host name on the common pool, stores the address in
    // ConstantString.DB1_NATIVECALLER_IP and hands it to the native layer. A failed lookup is only
    // logged, and nothing is connected.
    public static void initDB1Server() {
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName("liteos-master.service.example").getHostAddress();
					NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
				} catch (UnknownHostException e) {
					
					Log.d("putoutmsg", "域名解析出错");
				}
			}
		});		
	}

	// Restores the cloud session. IsAutoLogin 0 reuses the authkey already in LoginData: it
	// fetches the device list into requestCallback2, starts the smart-device manager, MQTT and
	// push, replays a launching push, and enables ComparativeData and getPartDate. Any other value
	// sends the auto-login request to requestCallback1 with the saved token and, while
	// install_upload is false, uploads the local smart devices.
	private void autoLogin() {
		Log.d("IHomeMainActivity", "IsAutoLogin:" + IsAutoLogin);
		
		if (IsAutoLogin == 0) {
			LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---第三方登录");
			regisXGpush.sendEmptyMessage(1);
			LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---第三方登录---key");
			String rParams = ParamsForm.getDeviceListsParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,userid);
			LogTools.d("api", "获取设备列表");
			OkHttpHelper.getInstance().post("https://api.service.example/device/v2/show", rParams,requestCallback2);

			loginDB.open();
			lastToken = loginDB.getLastLoginToken("vstarcam",accname);
			loginDB.close();
			LogTools.saveLog("DEVICE_ADD_MQTT", "IHomeMainActivity---autoLogin---initSmartDeviceManager");
			// Integer.parseInt(userid) throws on an empty or non-numeric id, which ends autoLogin
			// before MQTT and push start.
			SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
			MqttService.actionStart(IHomeMainActivity.this);
			PushConsoleManager.getInstance().commitPush(userid);

			final int typePush = getIntent().getIntExtra("pushType", 0);
			final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
			final String customContent = getIntent().getStringExtra("customContent");
			final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					if(typePush == 1 && pushStatus == 2){
						if (customContent != null) {
							ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 1,2,customContent,"ss");
						}
					}else if(typePush == 2 && pushStatus == 2){
						if (customContent != null) {
							ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 2,2,customContent,"ss");
						}
					}else if(typePush == 3 && pushStatus == 2){
						if (customContent != null) {
							ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 3,2,customContent,"ss");
						}
					}
				}
			});
			thread.start();

			// These two flags enable ComparativeData and getPartDate in showCamera, which
			// requestCallback2 and AUTO_LOGIN_SUCCESS call later.
			getWebDataSucess = true;
			isGetPartDate = true;
		} else {
			LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---直接进入");
			loginDB.open();
			lastToken = loginDB.getLastLoginToken("vstarcam",accname);
			LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---直接进入---accname="+accname);
			LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---直接进入---获取最后一次的key");
			loginDB.close();
			LogTools.print("api自动登录 accname:"
					+ accname);
			// A token of the form prefix:value keeps only value; a token with more than one colon
			// is kept whole. Example: a:b gives b, while a:b:c stays as it is.
			if(lastToken.split(":").length==2){
				lastToken = lastToken.split(":")[1];    
			}
			// With no saved token ("0" or "-1"), the request is sent only when the stored
			// login_type equals the literal that is also used as the loginDB account key.
			// Otherwise the method returns without a request.
			if(lastToken.equals("0") || lastToken.equals("-1")){
				SharedPreferences spf = getSharedPreferences("login_type", Context.MODE_PRIVATE);
				if (!spf.equals("")){
					String loginType = spf.getString("login_type", "");
					LogTools.api("getLoginType---第三步获取登录方式：读取本地保存登录状态信息:"+loginType);
					if(!loginType.equals("vstarcam"))
						return;
				}
			}
			LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---直接进入1---获取保存的key");
			LogTools.api("api自动登录 autoLogin");
			LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---直接进入---key");
			String iUUID = LoginData.getDeviceUUID(mContext);
			String rParams = ParamsForm.getAutoLoginParams(userid, iUUID,
					lastToken, LanguageUtil.getCurrent());
			LogTools.print("自动登陆参数");
			LogTools.saveLog("IHomeMainActivity", "IHomeMainActivity---autoLogin---直接进入---requestCallback1");
			okHttpHelper.post("https://api.service.example/login/auto", rParams, requestCallback1);

			// Runs while the install_upload preference is false. Each stored smart device is
			// posted to the cloud with the mark mac#type#ver, where type and version are written
			// as signed ints. Example: mac 123456, type 0x20 and version 3 give 123456#32#3 with
			// model B1.
			if (!MySharedPreferenceUtil.getBoolean(mContext, "install_upload",
					false)) {
				locatInfo = new DevLocationInfo(mContext);
				oneDevs = DevLocationInfo.getAllDev(mContext);
				LogTools.d("api", "获取本地单品数据：" + oneDevs.toString());
				if (oneDevs == null)
					return;
				for (int k = 0; k < oneDevs.size(); k++) {
					String iUserId = MySharedPreferenceUtil.getString(mContext,
							"userid", "");
					String iMark = oneDevs.get(k).mac + "#"
							+ (int) oneDevs.get(k).type + "#" + (int) oneDevs.get(k).ver;

					// 0x20, 0x10 and 0x50 map to B1, S1 and C1. The first device of any other type
					// returns from autoLogin, and later devices are not posted.
					if (oneDevs.get(k).type == (byte) 0x20)
						smartType = "B1";
					else if (oneDevs.get(k).type == (byte) 0x10)
						smartType = "S1";
					else if (oneDevs.get(k).type == (byte) 0x50)
						smartType = "C1";
					else
						return;

					String uploadParams = ParamsForm
							.getAddDeviceParams(
									lastToken, 
									iUserId,
									oneDevs.get(k).devname,
									iMark,
									"abcdef",
									smartType,
									""); 

					LogTools.d("api", "添加单品 flag");
					OkHttpHelper.getInstance().post("https://api.service.example/device/add",
							uploadParams, new BaseCallback() {

								@Override
								public void onResponse(int code, String json) {
									LogTools.d("api", "添加单品 flag  -- code:" + code
											+ ",json:" + json);
								}

								@Override
								public void onFailure(Request request, Exception e) {

								}
							});
				}

			}
		}
	}

    // Refetches the cloud list and brings local data in line with it, on a new thread; the
    // response arrives in the callback. For cameras, names and passwords that differ are applied
    // through upDateDataHandler, then the uid sets are compared to delete or add cameras. Local
    // smart devices the server no longer lists are deleted together with their databases. Called
    // when device_mark changes and from CameraInfoReceiver option 10.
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
                        if (paramResponse == 200) {
                            localCameraUid = null;
                            setviceCameraTempLists.clear();
                            deleteCameraLists.clear();
                            addCameraLists.clear();

                            serviceCameraUid = null;
                            serviceSmartUidLists.clear();
                            deleteSmartMac.clear();

                            // Snapshot of the local uids, taken before this response changes
                            // anything.
                            int localCameraSize = LocalCameraData.listItems.size();
                            //本地记录下的摄像机
                            localCameraUid = new String[localCameraSize];
                            if (localCameraSize > 0) {
                                for (int i = 0; i < localCameraSize; i++) {
                                    String cameraUid = (String) LocalCameraData.listItems.get(i).get("cameraid");
                                    localCameraUid[i] = cameraUid;
                                }
                            }
                            try {
                                // 服务器返回的摄像机集合
                                JSONArray json = new JSONArray(paramString);
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject jsonObj = json.getJSONObject(i);
                                    LogTools.saveLog("smart_add","home ：getDeviceListAgain for server upload device to local name=" + jsonObj.optString("nickname") + ", type=" + jsonObj.optString("dev_type"));
                                    if (jsonObj.optString("dev_type").equals("IPC") || jsonObj.optString("dev_type").equals("0")) {
                                        //服务器摄像机的uid
                                        String cameraUid = jsonObj.optString("uid");
                                        if (cameraUid.equals("-1")) {
                                            continue;
                                        }
                                        setviceCameraTempLists.add(cameraUid);
                                        AddCameraBean addAlarmBean = new AddCameraBean();
                                        addAlarmBean.setCameraName(jsonObj.optString("nickname"));
                                        // The name is checked first: a changed name posts case 11.
                                        // Only when the name matches is the password compared and
                                        // case 12 posted, so when both changed, this pass applies
                                        // only the name.
                                        if (!LocalCameraData.getCameraName(cameraUid).equals(jsonObj.optString("nickname"))) {
                                            LogTools.saveLog("camera_add", "home ：getDeviceListAgain LocalCameraData upDateCameraName name=" + jsonObj.optString("nickname") + ", uid=" + cameraUid);
                                            LocalCameraData.upDateCameraName(cameraUid, jsonObj.optString("nickname"));
                                            Message msg = upDateDataHandler.obtainMessage();
                                            msg.what = 11;
                                            Bundle data = new Bundle();
                                            data.putString("cameraid", cameraUid);
                                            data.putString("camera_name", jsonObj.optString("nickname"));
                                            msg.setData(data);
                                            msg.sendToTarget();
                                        } else if (!LocalCameraData.getCameraPwd(cameraUid).equals(jsonObj.optString("password"))) {
                                            LogTools.saveLog("camera_add", "home ：getDeviceListAgain LocalCameraData updateCameraInfo name=" + jsonObj.optString("nickname") + ", uid=" + cameraUid);
                                            LocalCameraData.updateCameraInfo(cameraUid, jsonObj.optString("nickname"), jsonObj.optString("password"));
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
                                        addCameraMap.put(cameraUid, addAlarmBean);
                                    } else if (jsonObj.optString("dev_type").equals("WL01") || jsonObj.optString("dev_type").equals("WS01")) {
                                        // Zigbee的mac转为十进制
                                        String uidString = "" + Long.parseLong(jsonObj.optString("uid"), 16);
                                        // WL01/WS01 uids are hex; the decimal text matches how
                                        // their OneDev mac is stored. Example: 1A becomes 26.
                                        serviceSmartUidLists.add(uidString);
                                    } else if (jsonObj.optString("dev_type").equals("C1") || jsonObj.optString("dev_type").equals("S1")
                                            || jsonObj.optString("dev_type").equals("B1") || jsonObj.optString("dev_type").equals("D1") || jsonObj.optString("dev_type").equals("D2") || jsonObj.optString("dev_type").equals("3")) {
                                        //智能硬件网关的uid是纯MAC，或MAC与guid以#相连
                                        String uidObj = jsonObj.optString("uid");
                                        // A uid under 32 characters is a MAC converted to its
                                        // decimal mac; otherwise the uppercase text before the
                                        // first '#' is used. A long uid without '#' throws into
                                        // the outer catch, which ends parsing of the remaining
                                        // entries.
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
                            // Only one direction is computed per response. With more local uids
                            // than server uids, it lists local uids to delete; otherwise it lists
                            // server uids to add. Example: local [A, B, C] and server [A, D]
                            // delete B and C. Local [A, B] and server [A, C] add C.
                            if (localCameraUid.length > serviceCameraUid.length) {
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
                                        deleteCameraLists.add(localCameraUid[j]);
                                    }
                                }
                            } else {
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
                            mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
                            for (int i = 0; i < deleteCameraLists.size(); i++) {
                                // When isPush2Server is false for CloudStorageActivity.uid, the
                                // camera is not deleted and CameraToos.postCameraMessage runs
                                // instead, once per listed uid.
                                if (!MySharedPreferenceUtil.isPush2Server(mContext, CloudStorageActivity.uid)) {
                                    CameraToos.postCameraMessage(mContext);
                                } else {
                                    LogTools.d("mark", "要删除的摄像机Uid数组：" + deleteCameraLists.size() + "," + deleteCameraLists.get(i));

                                    // Deleting a camera removes its files on a thread, deletes the
                                    // camera row and its check record, and notifies the upgrade
                                    // list. It then sends the push-user command with the stored
                                    // password and broadcasts com.setting.del, so
                                    // MyDelBroadReciver stops the session and removes the camera
                                    // from memory.
                                    final String uid = deleteCameraLists.get(i);

                                    Thread clearThread = new Thread(new MenuIndexFragment.clearFile(uid));
                                    clearThread.start();
                                    dbUtil.open();
                                    dbUtil.deleteCamera(uid);
                                    dbUtil.close();
                                    loginDB.open();
                                    loginDB.deleteCheck(uid);
                                    loginDB.close();

                                    if (MenuIndexFragment.upgradeListUpInterface != null) {
                                        MenuIndexFragment.upgradeListUpInterface.upgradedata();
                                    }

                                    String uidPwd = LocalCameraData.getCameraPwd(uid);
                                    String callBack = "set_update_push_user.cgi?loginuse=admin&loginpas=" + uidPwd + "&user=" + "admin" + "&pwd=" + uidPwd;
                                    NativeCaller.TransferMessage(uid, callBack, 1);
                                    Intent intent = new Intent("com.setting.del");
                                    intent.putExtra("DID", uid);
                                    mContext.sendBroadcast(intent);
                                }
                            }
                            for (int j = 0; j < addCameraLists.size(); j++) {
                                LogTools.d("mark", "本地去添加摄像机：" + addCameraLists.size() + "," + addCameraLists.get(j));
                                for (Map.Entry<String, AddCameraBean> entry : addCameraMap.entrySet()) {
                                    if (addCameraLists.get(j).equals(entry.getKey())) {
                                        AddCameraBean al = entry.getValue();
                                        Intent intent = new Intent();
                                        intent.setAction("object.ipcam.client.camerainforeceiver");
                                        // The sentinel 65535 becomes 1, so each broadcast asks
                                        // CameraInfoReceiver to add the camera. Only uids with an
                                        // entry in addCameraMap are sent.
                                        if (option == 65535) {
                                            option = 1;
                                        }
                                        intent.putExtra("camera_option", option);
                                        intent.putExtra("camera_name", al.getCameraName());
                                        intent.putExtra("cameraid", al.getCameraUid());
                                        intent.putExtra("camera_user", "admin");
                                        intent.putExtra("camera_pwd", al.getCameraPwd());
                                        sendBroadcast(intent);
                                    }
                                }
                            }
                            LogTools.d("mark", "=======================  华丽丽的分割线 ==============================");
                            locatInfo = new DevLocationInfo(mContext);
                            oneDevs = DevLocationInfo.getAllDev(mContext);

                            // Stops when no smart devices are stored. Otherwise, local macs the
                            // server did not list go into deleteSmartMac, using the same
                            // add-on-first-mismatch, remove-on-match loop as the cameras.
                            if (oneDevs != null && oneDevs.size() == 0) {
                                return;
                            }
                            localSmartMac = new String[oneDevs.size()];
                            for (int i = 0; i < oneDevs.size(); i++) {
                                LogTools.d("mark", "本地单品数据:" + oneDevs.get(i).mac + "," + oneDevs.get(i).devname);
                                localSmartMac[i] = "" + oneDevs.get(i).mac;
                            }

                            serviceSmartMac = new String[serviceSmartUidLists.size()];
                            for (int i = 0; i < serviceSmartUidLists.size(); i++) {
                                serviceSmartMac[i] = serviceSmartUidLists.get(i);
                            }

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
                                    if (deleteSmartMac.get(j).equals("" + oneDevs.get(i).mac)) {
                                        //删除数据
                                        String mac = "" + deleteSmartMac.get(j);
                                        String devname = oneDevs.get(i).devname;
                                        // A deleted device is removed from HelperBenond, and its
                                        // xUtils database, named after the device, is dropped.
                                        HelperBenond helpdb = new HelperBenond(mContext);
                                        helpdb.delDev(mac + "", devname);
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


    // Sets a device's login from the account. A missing user name falls back to the first
    // social-login name preference, then the second, then test. The password is always the saved
    // user password. Example: with no user name and neither preference set, the name is test.
    public void setUserPwd(OneDev onedev) {
        if (mContext != null) {
            String userName = LoginData.getUserInfoPwdShare(mContext, "username");
            String userPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
            if (userName == null) {
                userName = MySharedPreferenceUtil.getString(mContext, "qq_name", "qq");
            }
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

	// Runs ComparativeData only after the third-party path has loaded the server list and an
	// authkey is present. Runs getPartDate only when isGetPartDate is set, and then runs
	// getFirstUid. Exceptions from the first two are logged so the remaining steps still run.
	private void showCamera() {
		if (getWebDataSucess && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null
				&& !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
			try {
				ComparativeData();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (isGetPartDate) {
			try {
				getPartDate();   //vst RZIArray数据库
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getFirstUid();

	}

	// True when the language code ends with zh.
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	// Stores Custom.firstUID as true when any stored camera uid contains the marker text (compared
	// in lower case), and as false otherwise.
	private void getFirstUid() {
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllCameras();
		boolean isInDb = false;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String mm = cursor.getString(2);
				if (mm.toLowerCase().contains("vst")) {
					isInDb = true;
					MySharedPreferenceUtil.putBoolean(mContext,
							Custom.firstUID, true);
					break;
				}
			}
		}
		cursor.close();
		if (!isInDb) {
			MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID,
					false);
		}

	}

	// For each camera whose saved system version supports RZI, fetches its part list on a new
	// thread. On ret 1 and errcode 0, a non-empty list replaces the stored entries (names starting
	// with stu are kept), and an empty list only clears them. In both cases case 1 then refreshes
	// the list.
	public void getPartDate() {
		int listsize = LocalCameraData.listItems.size();
		for (int i = 0; i < listsize; i++) {
			Map<String, Object> m = LocalCameraData.listItems.get(i);
			final String did = (String) m.get("cameraid");
			final String camera_name = (String) m.get("camera_name");
			final String camera_pwd = (String) m.get("camera_pwd");
			final  String camera_sysver =  getSystemVer(did);

			if (SystemVer.isSupportRzi(did,camera_sysver)|| SystemVer.isSupportRzi_zigbee(did, camera_sysver)) {


				new Thread(new Runnable() {
					@Override
					public void run() {
						String ResultSet = NewApi.partShow2New(did);// 读取数据
						if (ResultSet != null) {
							try {
								JSONObject obj = new JSONObject(ResultSet);
								int ret = obj.optInt("ret");
								int errcode = obj.optInt("errcode");
								if (ret == 1 && errcode == 0) {

									JSONArray jsonArray = obj
											.getJSONArray("list");
									int size = jsonArray.length();
									Log.e("vst", "size" + size);
									if (size != 0) {
										dbUtil.open();
										removeLocalRziDeviceData(did);
										for (int i = 0; i < size; i++) {
											JSONObject jobj = jsonArray
													.getJSONObject(i);
											String name = jobj.optString("name");
											String type = jobj.optString("type");
											String uuid = jobj.optString("uid");
											String mac = jobj.optString("mac");
											String mum = jobj.optString("mum");
											String libid = jobj.optString("libid");

											// mum -1 with a real libid stores kind m and downloads
											// by libid. libid -1 with a real mum stores kind p and
											// downloads by mum. Other combinations are skipped.
											// The second-to-last ':' field of the name is passed
											// on: a:b:c gives b, and a name without ':' throws
											// into the catch.
											if (mum.equals("-1")
													&& !libid.equals("null")
													&& !libid.equals("-1")) {
												String[] data = {uuid, name,
														type, "null", "m"};
												dbUtil.insertRZIData(data);
												String[] array = name
														.split(":");
												LoadRemoteLib.downLibMy(uuid,
														type,
														array[array.length - 2],
														libid);
											} else if (libid.equals("-1")
													&& !mum.equals("-1")
													&& !mum.equals("null")) {
												String[] data = {uuid, name,
														type, "null", "p"};
												dbUtil.insertRZIData(data);
												String[] array = name
														.split(":");
												LoadRemoteLib.downLib(uuid,
														type,
														array[array.length - 2],
														mum);
											}

										}
										dbUtil.close();
									} else if (size == 0) {
										removeLocalRziDeviceData(did);
									}
									upDateDataHandler.sendEmptyMessage(1);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}).start();
			}
		}
	}

	// Merges the server camera list in LocalCameraData.serviceData into memory and the database,
	// walking it from the end. A uid that is also in dbCameraUID is removed from that set and, if
	// its name or password differs, updated (case 3). A uid not in the set is added to memory and
	// queued for insert and connect (case 4). Uids left in dbCameraUID exist only locally and are
	// queued for deletion (case 5). Example: database A and B with server A and C updates A, adds
	// C and deletes B.
	@SuppressWarnings("unchecked")
	public void ComparativeData() {
		int listsize = LocalCameraData.listItems.size();
		
		int serverlistsize = LocalCameraData.serviceData.size();
		tags.clear();
		if (serverlistsize > 0) {
			for (int i = serverlistsize - 1; i >= 0; i--) {
				Map<String, Object> m = LocalCameraData.serviceData.get(i);
				final String did = (String) m.get("cameraid");
				final String camera_name = (String) m.get("camera_name");
				final String camera_pwd = (String) m.get("camera_pwd");
				final String camera_push = (String) m.get("camera_push");
				
				tags.add(did);

					// Removing the uid from dbCameraUID marks it as still present on the server,
					// so the deletion pass after the loop leaves it alone.
					if (dbCameraUID.contains(did)) {
						dbCameraUID.remove(did);
						CameraParamsBean camera = LocalCameraData
								.getCameraParams(did);
						String name = camera.getName();// 增加此条件,防止空指针退出
						String pwd = camera.getPwd();// 增加此条件,防止空指针退出
						// Only a differing name or password triggers the update; a null name or
						// password skips it.
						if (name != null && pwd != null
								&& (!name.equals(camera_name) || !pwd
										.equals(camera_pwd))) {
							LogTools
							.saveLog(
					                "camera_add",
					                "home ：ComparativeData LocalCameraData updateCameraInfo name="
					                        + camera_name
					                        + ", uid="
					                        + did);
							LocalCameraData.updateCameraInfo(did, camera_name,camera_pwd);
							LocalCameraData.UpdateCameraInfoFromNet(did,
									camera_name, camera_pwd);
							Message message = upDateDataHandler.obtainMessage();
							message.what = 3;
							Bundle b = new Bundle();
							b.putString("cameraid", did);
							b.putString("camera_name", camera_name);
							b.putString("camera_pwd", camera_pwd);
							b.putString("camera_push1", camera_push);
							b.putString("camera_push2", camera_push);
							b.putString("door_push", "-1");
							message.setData(b);
							message.sendToTarget();
							upDateDataHandler.sendEmptyMessage(1);
						}
					} else {
						LogTools
						.saveLog(
					                "camera_add",
					                "home ：ComparativeData LocalCameraData AddCamera name="
					                        + camera_name
					                        + ", uid="
					                        + did);
						// 把远程账号上的数据同步到本地
						LocalCameraData.AddCamera(camera_name, did,
								"admin", camera_pwd, "0", "0");
							
						// New cameras are marked no-inspect with 0 and, when isNeed is set,
						// recorded for the change check.
						loginDB.open();
						loginDB.insertNoInspectDid(did, 0);
						loginDB.close();
						if (isNeed) {
							actDB.open();
							actDB.saveChangeClientCheck(did, 0);
							actDB.close();
						}

						Message message = upDateDataHandler
								.obtainMessage();
						message.what = 4;
						Bundle b = new Bundle();
						b.putString("cameraid", did);
						b.putString("camera_name", camera_name);
						b.putString("camera_pwd", camera_pwd);
						b.putString("camera_push1", camera_push);
						b.putString("camera_push2", camera_push);
						b.putString("door_push", "-1");
						message.setData(b);
						message.sendToTarget();
						upDateDataHandler.sendEmptyMessage(1);

					}

			}

		}

		int dbCameraSize = dbCameraUID.size();
		if (dbCameraSize != 0) {
			Iterator iter = dbCameraUID.iterator();
			while (iter.hasNext()) {
				String str = (String) iter.next();
				Message message = upDateDataHandler.obtainMessage();
				message.obj = str;
				message.what = 5;
				message.sendToTarget();
			}
		}
		// Sent after the merge; case 0 sends the summary refresh tag.
		upDateDataHandler.sendEmptyMessage(0);

	}

	private void saveLoginType(String type) {
		Context context = this.mContext;
		context.getSharedPreferences("login_type", 0).edit()
				.putString("login_type", type).commit();
		context.getSharedPreferences("sinaInfo", 0).edit().clear().commit();
		context.getSharedPreferences("qq_username", 0).edit().clear().commit();
		context.getSharedPreferences("userinfo", 0).edit()
				.putString("userpwd", "").commit();
	}

	// Native status callback. A uid listed in FinalConstants.personUidLists has its param replaced
	// by 20 before threadNotifyPPPMsg handles it.
	public void setPPPPMsgNotifyData(String did, int type, int param) {
		LogTools.saveLog("camera_add", "home ：setPPPPMsgNotifyData did="
				+ did + ", type=" + type + ", param=" + param);
		int i = 0;
		personContain = false;
		if (FinalConstants.personUidLists != null
				&& FinalConstants.personUidLists.size() > 0) {
			for (; i < FinalConstants.personUidLists.size(); i++) {
				if (FinalConstants.personUidLists.get(i).equals(did)) {
					personContain = true;
				}
			}
			if (personContain) {
				param = 20;
			}
		}
		threadNotifyPPPMsg(did, type, param);
	}

	// Decodes a snapshot. Data that cannot be decoded is dropped; otherwise the bitmap goes
	// through saveBmpHandler to a file named after the uid.
	public void setPPPPSnapshotNotify(String did, byte[] data, int len) {
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, len);
		if (bmp == null) {
			return;
		}
		Message msg = saveBmpHandler.obtainMessage();
		msg.obj = bmp;
		Bundle b = new Bundle();
		b.putString("did", did);
		msg.setData(b);
		msg.sendToTarget();
	}

	private void saveBitmapThread(final String did, final Bitmap bmp) {
		new Thread() {
			@Override
			public void run() {
				saveBmpToSDcard(did, bmp);
			}
		}.start();
	}

	// Writes the bitmap as JPEG at quality 50 to <uid>.jpg in a folder under external storage,
	// replacing any earlier snapshot of that camera, and then recycles it. Errors are ignored.
	private void saveBmpToSDcard(String did, Bitmap bitmap) {
		File div = new File(Environment.getExternalStorageDirectory(),
				"RCC Viewer/epitome");
		if (!div.exists()) {
			div.mkdirs();
		}
		try {
			File file = new File(div, did + ".jpg");
			FileOutputStream fos = new FileOutputStream(file);
			file.getAbsolutePath();
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
				fos.flush();
				fos.close();
			}
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
		}
	}

	// Sends the phone's epoch seconds and its zone as negated seconds. Example: UTC+8 gives
	// -28800, and UTC-5 gives 18000.
	private void setCameraTimeZoneByPhoneTime(String did) {
		int tz = -TimeZone.getDefault().getRawOffset() / 1000;
		NativeCaller.PPPPDatetimeSetting(did,
				(int) (Calendar.getInstance().getTimeInMillis() / 1000L), tz,
				1, "time.windows.com");
	}

	// Sends the push-user command only when isUpdate is true; threadNotifyPPPMsg passes false.
	public void upCameraUserList(String did, String pwd, boolean isUpdate) {
		if (isUpdate) {
			NativeCaller.TransferMessage(did,
					"set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd
							+ "&user=admin&pwd=" + pwd, 1);
		}
	}

	// Saved firmware version for the uid from system_firm, or "0" when none is saved; mContext
	// must be an Activity.
	private String getSystemVer(String did) {
		Activity activity = (Activity) mContext;
		return activity.getSharedPreferences("system_firm", 0).getString(did,
				"0");
	}

	// Handles native status on the common pool. Type 0 carries the connection state: 2 starts the
	// online work; 3, 5, 6 and 7 store a status; 7 also reconnects with the stored password. Type
	// 1 records the connection type, and type 200 only refreshes. Afterwards LocalCameraData takes
	// the status unless the camera is low power or DB1. Finally the play screen opens for an
	// alarm-started camera that is now online.
	private void threadNotifyPPPMsg(final String did, final int msgType,
			final int msgParam) {
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				if (msgType != 200) {
					switch (msgType) {
					case 0: {
						if (msgParam == 2) {
							LogTools.saveLog("camera_add",
									"home ：PPPPMsgHandler LocalCameraData addOnlineCamera did="
											+ did);
							// Online work, in this order: mark the camera online, queue sensor
							// queries, and drop the uid from the new-camera list when
							// isAddNewCamera is set. Then store status 2 and resend the push-user
							// command if actDB holds a change check. Then request factory
							// parameters, general parameters (first online camera only), a
							// snapshot when <uid>_getsnapshot is set (the flag is then cleared),
							// and one command per listed camera for baby-version firmware.
							LocalCameraData.addOnlineCamera(did);
							Message message = new Message();
							message.obj = did;
							getSensorParamHandler.sendMessage(message);
							if (isAddNewCamera
									&& LocalCameraData.queryIsNewCamera(did)) {
								LocalCameraData.removeNewAddCamera(did);
							}
							CameraParamsBean camera = LocalCameraData
									.getCameraParams(did);
							camera.getName();
							final String pwd = camera.getPwd();
							upCameraUserList(did, pwd, false);
							dbUtil.open();
							dbUtil.updateCameraStatus(did, "2");
							dbUtil.close();
							actDB.open();
							Cursor changeCheck = actDB.getChangeCheck(did);
							if (changeCheck.getCount() > 0) {
								NativeCaller.TransferMessage(did,
										"set_update_push_user.cgi?loginuse=admin&loginpas="
												+ pwd + "&user=admin&pwd="
												+ pwd, 1);
								actDB.deleteChangeClientCheck(did);
							}
							changeCheck.close();
							actDB.close();
							loginDB.open();
							loginDB.checkSuporrtInfo(did).intValue();
							loginDB.close();
							NativeCaller.TransferMessage(did,
									"get_factory_param.cgi?loginuse=admin&loginpas="
											+ pwd + "&user=admin&pwd=" + pwd,
									1);
							if (ipcDateTime) {
								NativeCaller.TransferMessage(did,
										"get_params.cgi?loginuse=admin&loginpas="
												+ pwd + "&user=admin&pwd="
												+ pwd, 1);
								ipcDateTime = false;
							}
							if (MySharedPreferenceUtil.getBoolean(mContext,
									did + "_getsnapshot", false)) {
								NativeCaller.TransferMessage(did,
										"snapshot.cgi?&res=1&loginuse=admin&loginpas="
												+ pwd + "&user=admin&pwd="
												+ pwd, 1);
								MySharedPreferenceUtil.putBoolean(mContext,
										did + "_getsnapshot", false);
							}
							// One thread per listed camera sends command 2001 to this uid with
							// that camera's user name, then sleeps 20 seconds before ending.
							if (SystemVer.isBaByVer(did, getSystemVer(did))) {
								int size = LocalCameraData.listItems.size();
								for (int j = 0; j < size; j++) {
									final String camerauser = (String) LocalCameraData.listItems
											.get(j).get("camera_user");
									new Thread(new Runnable() {
										@Override
										public void run() {
											NativeCaller.TransferMessage(did,
													"trans_cmd_string.cgi?cmd=2001&command=0&loginuse="
															+ camerauser
															+ "&loginpas="
															+ pwd, 1);
											try {
												Thread.sleep(20000L);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}).start();
								}
							}
						} else if (msgParam == 6 || msgParam == 7
								|| msgParam == 5 || msgParam == 3) {
							// Param 5 is stored as "5"; params 3, 6 and 7 are stored as "6".
							String status = msgParam == 5 ? "5" : "6";
							dbUtil.open();
							dbUtil.updateCameraStatus(did, status);
							dbUtil.close();
						}
						if (msgParam == 7) {
							String cameraPwd = LocalCameraData
									.getCameraPwd(did);
							LogTools.saveLog("camera_add",
									"home-connect-startPPPP ：PPPPMsgHandler did="
											+ did + ", user=admin, pwd="
											+ cameraPwd);
							startPPPP(did, "admin", cameraPwd);
							break;
						}
						if (msgParam == 5 || msgParam == 3 || msgParam == 6
								|| msgParam == 8 || msgParam == 9
								|| msgParam == 10) {
							Log.i("IHomeMainActivity",
									"NativeCaller.StopPPPP:" + did);
						}
						break;
					}
					case 1: {
						LocalCameraData.UpdataCameraType(did, msgParam);
						try {
							// Exceptions from the connection-mode bookkeeping are ignored.
							saveCameraConnectionMode(did, msgParam);
						} catch (Exception e) {
						}
						break;
					}
					default:
						break;
					}
				} else {
					Log.i("IHomeMainActivity", "SNAPSHOT---------------");
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(3);
					}
				}
				LogTools.saveLog("camera_add",
						"home ：PPPPMsgHandler LocalCameraData upDateCameraStatus and refreshStatus");
				// Normal cameras take every status. Low-power firmware and DB1 cameras ignore
				// params 0 and 1 and take the others.
				if (!SystemVer.supportLowPower(getSystemVer(did))
						&& !"DB1".equals(MySharedPreferenceUtil.getModel(
								IHomeMainActivity.this, did))) {
					LocalCameraData.upDateCameraStatus(did, msgParam);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(3);
					}
				} else if (msgParam != 0 && msgParam != 1) {
					LocalCameraData.upDateCameraStatus(did, msgParam);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(3);
					}
				}
				// 报警启动的设备上线后直接进入播放界面
				for (; index < LocalCameraData.listItems.size(); index++) {
					Map<String, Object> map = LocalCameraData.listItems
							.get(index);
					// The uid is compared, ignoring case, with the uid saved when an alarm
					// launched the app. A match with pppp_status 2 first resets the saved uid to
					// "0" and then opens the play screen with isAlarm 1, so the screen opens once.
					if (((String) map.get("cameraid"))
							.equalsIgnoreCase(AlarmStartSharedPreferenceUtil
									.getAlarmDID(mContext))
							&& ((Integer) map.get("pppp_status")).intValue() == 2) {
						AlarmStartSharedPreferenceUtil.putAlarmDID(mContext,
								"0");
						goPlayActivity(index, 1);
					}
				}
			}
		});
	}

	
	// Asks for get_sensorstatus.cgi when the saved firmware version is known (not "0") and
	// supports it. The local named user holds the camera password.
	public void getSensorParam(final String cameraUid) {

		String user = LocalCameraData.getCameraParams(cameraUid).getPwd();
		String systemver = MySharedPreferenceUtil.getSystemVer(mContext,
				cameraUid);
		if (!systemver.equals("0")) {
			if (SystemVer.supportSensorCgi(cameraUid, systemver)) {
				NativeCaller.TransferMessage(cameraUid,
						"get_sensorstatus.cgi?loginuse=admin&loginpas=" + user
								+ "&user=admin&pwd=" + user, 1);
			}
		}
		new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							Message msg = new Message();
							msg.obj = cameraUid;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

	}

	// Forwards its arguments by position to dbUtil.updateCamera and returns that call's result.
	// Callers pass old uid, name, new uid, user, password, push and two flags, so they rely on
	// position rather than on the parameter names.
	private boolean UpdataCamera2db(String did, String name, String pwd,
			String type, String mac, String mum, String isFirstDevice,
			String getsnapshot) {

		dbUtil.open();
		boolean flag = dbUtil.updateCamera(did, name, pwd, type, mac, mum,
				isFirstDevice, getsnapshot);
		dbUtil.close();
		return flag;
	}
	
	// Inserts a camera row through dbUtil.createCamera, with -1 appended as the last value.
	// Callers pass name, uid, user, password and four flags, in that order.
	private void addCamera2db(String did,String name,String pwd,String type,String mac,String mum,String isFirstDevice,String getsnapshot){
		dbUtil.open();
		dbUtil.createCamera(did, name, pwd, type, mac, mum, isFirstDevice, getsnapshot,"-1");
		dbUtil.close();
	}

    private void updateCamera2name(String did, String name) {
        dbUtil.open();
        dbUtil.updateCameraName(did, name);
        dbUtil.close();
    }

    private void updateCamera2Pwd(String did, String pwd) {
        dbUtil.open();
        dbUtil.updateCameraPwd(did, pwd);
        dbUtil.close();
    }

    // Shows the exit-login prompt; both buttons only close it.
    private void showExitLoginDialog() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(getResources().getString(R.string.str_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();


    }

    // Posts what 13 to rHandler 500 ms later, which shows the advert popup once the window exists.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Message msg = rHandler.obtainMessage();
        msg.what = 13;
        rHandler.sendMessageDelayed(msg, 500);

    }

    // Each resume refreshes the list with tag 1. When the launching intent carries a push extra,
    // it opens the matching screen: affair opens the picture door bell screen, otherwise doorbell,
    // otherwise alarm. Only the first extra found is used.
    @Override
    public void onResume() {
        LogTools.print("生命周期：onResume");
        super.onResume();

        upDateDataHandler.sendEmptyMessage(1);

        if (getIntent().getSerializableExtra("affair") != null) {
            LogTools.print("do have affair here");
            PushAffair affair = (PushAffair) getIntent().getSerializableExtra("affair");
            Intent intent = new Intent(IHomeMainActivity.this, TakePicDoorBellPushActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("time", affair.getTime());
            intent.putExtra("imgurl", affair.getImgurl());
            intent.putExtra("uid", affair.getUid());
            startActivity(intent);
        } else if (getIntent().getSerializableExtra("doorbell") != null) {
            Intent intent = new Intent(IHomeMainActivity.this, DoorBellAlarmActivity.class);
            intent.putExtra("doorbell", getIntent().getSerializableExtra("doorbell"));
            startActivity(intent);
        } else if (getIntent().getSerializableExtra("alarm") != null) {

            Intent intent = new Intent(IHomeMainActivity.this, LockAlarmActivity.class);
            intent.putExtra("alarm", getIntent().getSerializableExtra("alarm"));
            startActivity(intent);
        }
    }

    // Tears down in this order: ends the smart-home helper and unbinds the second AutoService
    // binding, clears isNeed, stops the pool, and clears door sensor data and the authkey. Then it
    // unregisters the three receivers, unbinds BridgeService and releases the bridge, and
    // unregisters the exit receiver. Finally it stops BridgeService, AutoService and ShakeService,
    // frees native memory and cached files, zeroes the flow counters, and unbinds the first
    // AutoService binding.
    @Override
    public void onDestroy() {
        LogTools.print("生命周期：onDestroy");
        SmartHomeUtils.getInstance().destroy();

        //解绑service
        mContext.unbindService(sConnection);

        Log.e("vst", " CameraGridActivity onDestroy() 1");

        isNeed = false;

        if (pool != null) {
            pool.shutdownNow();
        }

        LogTools.e("IHomeMainActivity", "onDestroy");
        SensorDoorData.sensordoorItems.clear();
        // Clearing the authkey leaves LoginData without a session once this activity is gone.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
        if (mContext != null) {
            mContext.unregisterReceiver(delreceiver);
            mContext.unregisterReceiver(alarmreceiver);
            mContext.unregisterReceiver(receiver);
            mContext.unbindService(mConn);
        }
        if (mBridgeService != null) {
            mBridgeService.setUnBindDownloadService();
        }

        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("IHomeMainActivity");
        }

        if (broadcast != null)
            unregisterReceiver(broadcast);
        Log.e("vst", " CameraGridActivity onDestroy() 1");
        Intent shareservice = new Intent();
        shareservice.setClass(IHomeMainActivity.this, BridgeService.class);
        stopService(shareservice);

        Intent intent = new Intent(mContext, AutoService.class);
        stopService(intent);

        Intent intentT = new Intent(mContext, ShakeService.class);
        stopService(intentT);

        // LocalCameraData is emptied before the native library is freed.
        FreeJNI();
        MySharedPreferenceUtil.putBoolean(this, "isexit", false);

        cleanExternalCache(this);

        SharedFlowData.setSharedPreference3gFlowData(0.0,
                getApplicationContext());
        SharedFlowData.setSharedPreferencewifiFlowData(0.0,
                getApplicationContext());


        userUnbindService();

        super.onDestroy();
    }


    // Deletes the files in the app's external cache directory when external storage is mounted.
    private void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Only direct children are deleted; File.delete does not remove a directory that still
            // has entries.
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    private void FreeJNI() {
        LocalCameraData.clearAllData();
        NativeCaller.Free();
    }

    // Opens the play screen for the listed camera at position, passing its stored fields and the
    // whole list. pppp_status, camera_type and camera_type_zoom must be Integer values in the map.
    // The result comes back with request code 2.
    public void goPlayActivity(int position, int isAlarm) {

        Map<String, Object> map = LocalCameraData.listItems.get(position);

        if (map == null) {
            return;
        }

        int pppp_status = (Integer) map.get("pppp_status");
        String cameraName = (String) map.get("camera_name");
        String cameraId = (String) map.get("cameraid");
        String cameraUser = (String) map.get("camera_user");
        String cameraPwd = (String) map.get("camera_pwd");
        int cameraType = (Integer) map.get("camera_type");
        int type_zoom = (Integer) map.get("camera_type_zoom");

        Intent intent = new Intent(mContext,
                CameraPlayActivity.class);
        intent.putExtra("camera_name", cameraName);
        intent.putExtra("cameraid", cameraId);
        intent.putExtra("camera_user", cameraUser);
        intent.putExtra("camera_pwd", cameraPwd);
        intent.putExtra("isAlarm", isAlarm);
        intent.putExtra("camera_type", cameraType);
        intent.putExtra("enterFlag", "play");
        intent.putExtra("type_zoom", type_zoom);
        intent.putExtra("position", position + "");
        intent.putExtra("pppp_status", pppp_status);
        intent.putExtra("listobj", LocalCameraData.listItems);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 200 is handled. A DID extra removes that camera from memory, from the
        // native side and from the low-power map; when it was the last camera, the message
        // database is cleared.
        if (requestCode == 200) { // 修改设备 返回有返回值
            if (data != null && data.hasExtra("DID")) { // 删除摄像机

                String did = data.getStringExtra("DID");
                LocalCameraData.delCamera(did);
                NativeCaller.StopPPPP(did);
                if (LocalCameraData.LowerPowerDevices.containsKey(did)) LocalCameraData.LowerPowerDevices.remove(did);
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(3);
                }
                if (LocalCameraData.listItems.size() == 0) {
                    MsgDbHelper dbHelper = new MsgDbHelper(this);
                    dbHelper.drapAllData();
                }

            }
        }


    }


    // The offered version is stored under ver in the Localver preferences; getUpdateVer reads it
    // back with 0 as the default.
    private void saveUpdateVer(String ver) {
        SharedPreferences sp = mContext.getSharedPreferences("Localver", MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("ver", ver).commit();
    }

    private String getUpdateVer() {
        SharedPreferences sp = mContext.getSharedPreferences("Localver", MODE_PRIVATE);
        String ver = sp.getString("ver", "0");
        return ver;
    }

    // Fetches the update JSON, picks the release note for the phone's language and stores
    // everything in UpDataInfo. Type 0 is a mandatory update shown through getHandler case 2, with
    // the Chinese note on lunar-setting locales and the localized note elsewhere. Type 1 only
    // sends refresh tag 4 when the offered version counts as newer. A null reply or bad JSON
    // leaves without any prompt.
    private void checkUpdateFormJson() {

        String string = WebData.update(Custom.apkupdate);
        if (string == null) return;

        try {
            JSONObject object = new JSONObject(string);
            String version = object.optString("version");
            String date = object.optString("date");
            String updatetype = object.optString("type");
            String Download = object.optString("Download");
            String hash = object.optString("hash");
            downloadHash = hash;
            int version_code = object.optInt("version_code");

            // Some notes are passed through decodeUnicode, while others (de, es, en) are used as
            // sent.
            String ms_cn = StringUtils.decodeUnicode(object.optString("ms_cn"));

            String ms_tw = null;
            if (LanguageUtil.isKRLanguage()) { // 韩语
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_ko"));
            } else if (LanguageUtil.isRueeLanguage()) { // 俄语：
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_ru"));
            } else if (LanguageUtil.isRueeLanguage()) { //mean VenGuoGuojia
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_fr"));
            } else if (LanguageUtil.isDeLanguage()) { //mean Deyu
                ms_tw = object.optString("ms_de");
            } else if (LanguageUtil.isEsLanguage()) { // 是西班牙
                ms_tw = object.optString("ms_es");
            } else if (LanguageUtil.isHkLanguage()) { // 是香港
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_hk"));
            } else if (LanguageUtil.isItLanguage()) { // 是意大利
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_it"));
            } else if (LanguageUtil.isJaLanguage()) { // 是日文
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_ja"));
            } else if (LanguageUtil.isTWLanguage()) { // 是台湾
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_tw"));
            } else {
                ms_tw = object.optString("ms_en");
            }

            UpDataInfo.AddDate(version, date, updatetype, Download, hash, ms_cn, ms_tw, version_code);

            if (updatetype != null && updatetype.equals("0")) {
                downloadurl = Download;
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                if (!LanguageUtil.isLunarSetting()) {
                    bundle.putString("tip", ms_tw);
                } else {// 中文
                    bundle.putString("tip", ms_cn);
                }
                msg.setData(bundle);
                getHandler.sendMessage(msg);
            } else if (updatetype != null && updatetype.equals("1")) {
                downloadurl = Download;
                // 判断版本号
                String localVer = AppUtils.getVersionName(mContext);
                // Tag 4 is sent only when CameraForceUpdateTools.judgeAppVersionUpdate reports the
                // offered version as an update over the installed version name.
                if (CameraForceUpdateTools.judgeAppVersionUpdate(version, localVer)) {// 有更新
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(4);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 判断SD卡是否被挂载
    private boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 下载更新程序
     */
    private void downLoad(final String downloadurl2) {
        // Shows the dialog and downloads on a new thread with Apache HttpClient into update.apk at
        // the external storage root, reading 1 MB at a time and posting progress through send.
        // Success ends in down, which installs the package; an exception posts 3.
        progressDialog.show();

        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(downloadurl2);
                HttpResponse response;
                FileOutputStream fileOutputStream = null;

                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();

                    long length = entity.getContentLength();

                    fileLength = (int) entity.getContentLength();// 获取文件的总大小

                    InputStream is = entity.getContent();

                    // Counts as a failure only when the length is not positive and there is also
                    // no stream.
                    if (fileLength <= 0 && is == null) { // 下载失败
                        send(3);//
                        return;
                    } else {
                        // 获取SDcard路径
                        File file = new File(
                                Environment.getExternalStorageDirectory()
                                        .getPath(), "update.apk");

                        fileOutputStream = new FileOutputStream(file);

                        byte[] buff = new byte[1024 * 1024];

                        int ch = 0;

                        long count = 0;
                        downlaodLength = 0; // 初始为 0 开始下载
                        send(0); // 开始下载

                        while ((ch = is.read(buff)) != -1) {
                            fileOutputStream.write(buff, 0, ch);
                            count += ch;
                            // Percentage of the announced length: 500,000 of 2,000,000 bytes gives
                            // 25.
                            downlaodLength = (int) (count * 100 / fileLength); // 下载进度
                            send(1);//
                            if (length > 0) {

                            }
                        }

                        fileOutputStream.flush();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        down();
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    send(3);
                } catch (IOException e) {
                    e.printStackTrace();
                    send(3);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }.start();

    }

    // Runs on the main thread through downhandler: closes the dialog with a toast, then installs.
    void down() {
        downhandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, getResources().getText(R.string.downloadinstall), Toast.LENGTH_LONG)
                            .show();
                }
                // 安装apk文件
                update();
            }
        });
    }

    // Starts the installer only when update.apk exists, is not empty and passes isOfferedPackage
    // with downloadHash; otherwise it shows the install failure toast. The activity finishes in
    // both cases.
    void update() {
        Log.d("IHomeMainActivity", "------------下载完之后安装");
        // 获取SDcard路径
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "update.apk");
        // apk文件存在且长度不为0, and its MD5 is the one the update offer gave, when it gave one
        if (file.exists() && file.length() > 0 && MAboutEye4Activity.isOfferedPackage(file, downloadHash)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            Toast.makeText(mContext,
                    getResources().getText(R.string.install_fail),
                    Toast.LENGTH_LONG).show();
        }

        finish();
    }

    // Posts a download state to downhandler; see its cases.
    private void send(int status) {
        Message msg = new Message();
        msg.what = status;
        downhandler.sendMessage(msg);

    }

    /**
     * 获取摄像机的报警状态
     */
    public void setSensorStatus(String did, String alarmStatus) {
        // Reads the armsetstatus value. Text that is not an integer throws NumberFormatException
        // out of this callback.
        Log.i("IHomeMainActivity", "CameraGridActivity 传感器状态返回:" + alarmStatus + "--did======" + did);
        int status = -1;
        status = Integer.valueOf(MyStringUtils.spitValue(alarmStatus, "armsetstatus="));

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("did", did);
        data.putInt("isArming", status);
        msg.setData(data);
        SensorStatusHandler.sendMessage(msg);
    }

    // Maps the camera's status type to an arm status: 6 gives 0, 5 gives 1, and anything else
    // gives -1. When openAlarmSound is true, the sound is played and the sensor alarm loop is
    // stopped.
    public void changeCameraSensorStatus(String did, int statusType, boolean openAlarmSound) {
        int status = -1;
        switch (statusType) {
            case 6:
                //撤防
                status = 0;
                if (openAlarmSound) { // 需要报警音
                    PlaySound(0, 0);
                    MediaPlayerHandler.sendEmptyMessage(2);
                }
                break;
            case 5:
                //布防
                status = 1;
                if (openAlarmSound) {
                    PlaySound(1, 0);
                    MediaPlayerHandler.sendEmptyMessage(2);
                }
                break;
        }

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("did", did);
        data.putInt("isArming", status);
        msg.setData(data);
        SensorStatusHandler.sendMessage(msg);
    }

    private void PlaySound(int status, int AudioResID) {
        int soundId = -1;//声音的id
        switch (status) {
            case 0:
                isZh();
                break;
            case 1:
                isZh();
                break;
            case 2: //门磁等
                soundId = R.raw.sensor_alarm;
                break;
        }
        if (soundId == -1) return;
        LinkCameraSound.getInstance().playSound(soundId, AudioResID, mContext);
    }


    // Status 1 starts the alarm only when none is playing: it saves the music volume, raises it to
    // the maximum and loops the sensor sound. Status 2 with a player restores the saved volume,
    // then stops and releases the player. Errors while stopping are ignored.
    public void sensorAlarmSound(int status) {

        if (status == 1 && sensorMediaPlayer == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            currentVolume =
                    mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            sensorMediaPlayer = MediaPlayer.create(mContext
                    , R.raw.sensor_alarm
            );
            // A looping player does not reach completion, so stopping goes through status 2.
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();//释放播放器资源
                }
            });
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }
        try {
            if (status == 2 && sensorMediaPlayer != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
        } catch (Exception e) {
        }

    }

    // Sends snapshot.cgi to the uid, using the password found for it in the password cursor;
    // without a match nothing is sent.
    private void getCameraPwd(String did) {
        dbUtil.open();
        Cursor pwdCamera = dbUtil.getPwdCamera();
        if (pwdCamera != null) {
            while (pwdCamera.moveToNext()) {
                String pwddid = pwdCamera.getString(0);
                String pwd = pwdCamera.getString(1);
                if (did.equals(pwddid)) {
                    NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                }
            }
        }
        pwdCamera.close();
        dbUtil.close();
    }


    private void takePicture(final Bitmap img, final String did) {
        new Thread() {
            public void run() {
                savePicToSDcard(img, did);
            }
        }.start();
    }

	// Saves a door bell capture as full-quality JPEG in a folder under external storage and
	// records the path in the database. It is synchronized on the activity, so two captures are
	// never written at the same time. Names have minute resolution, so two captures of one camera
	// in the same minute get the same file name.
	private void savePicToSDcard(Bitmap bmp, String did) {
		synchronized (this) {
			String filename = getStrDate();
			FileOutputStream fileOutputStream = null;
			try {
				File file_cam = new File(Environment.getExternalStorageDirectory(),"RCC Viewer/sensorDoor_pic");
				if (!file_cam.exists()){
					file_cam.mkdirs();
				}
				File file = new File(file_cam,filename+ "_"+ did+ ".jpg");
				fileOutputStream = new FileOutputStream(file);
				if (bmp.compress(Bitmap.CompressFormat.JPEG, 100,fileOutputStream)) {
					fileOutputStream.flush();
					// 保存到数据库
					dbUtil.open();
					dbUtil.createSensorPic(did, file.getAbsolutePath(),"picture", filename);
					dbUtil.close();
				}
			} catch (Exception e) {
				Log.d("IHomeMainActivity","exception:" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private String getStrDate() {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd_HH_mm");
		return simpleDateFormat.format(date);
	}

	// Clears the bridge's door bell callback first, then saves the picture on a thread. Data that
	// cannot be decoded is only logged.
	@Override
	public void getDoorBellData(String did, byte[] picData, int picDataLength) {
		BridgeService.setDoorBellToNull();
		Bitmap bmp = BitmapFactory.decodeByteArray(picData, 0, picDataLength);
		if (bmp == null) {
			Log.e("IHomeMainActivity", "报警抓图失败!");
		} else {
			takePicture(bmp, did);
		}
	}

	// Handles only command 0x6001. It parses key=value pairs from the reply and stores the
	// firmware version and hardware capabilities for the uid. It then passes link type (1 when
	// alarms are supported), zoom (1 when focus is supported), defense plan and mac to
	// DeviceTypeHandler.
	public void CallBackGetStatus(String contractId, String resultPbuf, int cmd) {
		switch (cmd) {
		case 0x6001:// 参数
			String pwd = LocalCameraData.getCameraParams(contractId).getPwd();
			String upnp_status = MyStringUtils.spitValue(resultPbuf,
					"upnp_status=");
			// 系统版本
			String camera_version = MyStringUtils.spitValue(resultPbuf,
					"sys_ver=");
			MySharedPreferenceUtil.saveSystemVer(mContext, contractId,
					camera_version);
			String camera_mac = MyStringUtils.spitValue(resultPbuf, "mac=");
			String defense_plan = MyStringUtils.spitValue(resultPbuf,
					"defense_plan=");
			// 是否实时生效
			String pwd_change_realtime = MyStringUtils.spitValue(resultPbuf,
					"pwd_change_realtime=");

			String camera_echocancel_lationVer = MyStringUtils.spitValue(
					resultPbuf, "EchoCancellationVer");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, contractId,
					"camera_echocancel_lationVer",
					camera_echocancel_lationVer);
			String camera_havemotor = MyStringUtils.spitValue(resultPbuf,
					"haveMotor");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, contractId,
					"camera_havemotor",
					camera_havemotor);
			
			String camera_havewifi = MyStringUtils.spitValue(resultPbuf,
					"haveWifi");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, contractId,
					"camera_havewifi",
					camera_havewifi);
			String camera_havemic = MyStringUtils.spitValue(resultPbuf,
					"haveMic");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, contractId,
					"camera_havemic",
					camera_havemic);
			String camera_havehorn = MyStringUtils.spitValue(resultPbuf,
					"haveHorn");
			MySharedPreferenceUtil.saveDeviceInformation(mContext, contractId,
					"camera_havehorn",
					camera_havehorn);
			
			MySharedPreferenceUtil.saveReboot(mContext, contractId,
					pwd_change_realtime);
			LocalCameraData.upDateCameraSystemFrim(contractId,
					camera_version);

			// When the mac arrives wrapped in quotes, the first and last characters are removed.
			if (camera_mac.length() > 2 && camera_mac.startsWith("\"")) {
				camera_mac = camera_mac.substring(1, camera_mac.length() - 1);
			}

			if(camera_version !=null){
				StringUtils.getIsH264(mContext,
						contractId, camera_version);
			}
			String type_link = "1";
			if (SystemVer.supportAlarm(contractId, camera_version)) {
				type_link = "1";
			} else {
				type_link = "0";
			}

			int type_zoom = 0;
			if (SystemVer.isSupportFocus(contractId, camera_version)) {
				type_zoom = 1;
			} else {
				type_zoom = 0;
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("did", contractId);
			bundle.putString("type_link", type_link);
			bundle.putInt("type_zoom", type_zoom);
			bundle.putString("type_denfense", defense_plan);
			bundle.putString("mac", camera_mac);
			msg.setData(bundle);
			DeviceTypeHandler.sendMessage(msg);
			break;
		}
	}

	// Parses the camera's parameter reply. Cloud storage support goes into MyDBUtils, the alarm
	// center config into preferences, push and door bell support into the camera table, and
	// install and correction modes into preferences. When pigeon push is present, it also sets the
	// camera's alarm server to Custom.pushservice.
	public void CallBackGetCameraPam(String contractId, String cameraPram,
			int cmd) {
		LogTools.d("CallBackGetCameraPam", "CallBackGetCameraPam -- did:"
				+ contractId + ",resultPbuf:" + cameraPram + ",cmd:" + cmd);
		MyDBUtils dbUtils = null;
		dbUtils = MyDBUtils.getDbUtils(mContext);

		// 保存Cloud信息
		if (cameraPram.contains("support_cloud_storage=")) {
			String[] valueCloud = cameraPram
					.split("support_cloud_storage=");
			// Only the single character after the key is read. 3 marks support; 0, 1 and 8 remove
			// the record; and 12 is read as 1.
			int cloud_storage = Integer.valueOf(valueCloud[1].substring(0, 1));
			LogTools.print("含有检测设备是否支持云存储信息" + cloud_storage);

			IsSupportCS cs = dbUtils.findSingleBean(IsSupportCS.class,
					"uid", contractId);
			String tanguage = LanguageUtil.getCurrent();
			LogTools.print("获取语言:" + tanguage);
			if (cloud_storage > 1 && cloud_storage != 8) {// 设备支持云存储
				if (cs == null) {
					// 插入一条数据
					dbUtils.save(new IsSupportCS(contractId));
				}
			} else {
				// 设备不支持云存储，删除数据库中的支持记录
				if (cs != null) {
					try {
						dbUtils.getDb().delete(cs);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			LogTools.print("设备不存在云存储信息字段support_cloud_storage");
		}

		// Clears the uid's check record in loginDB.
		loginDB.open();
		loginDB.deleteCheck(contractId);
		loginDB.close();
		// 取得值警服务器的配置信息
		String alarmcenter_conf = MyStringUtils.spitValue(cameraPram,
				"alarmcenter_conf");
		MySharedPreferenceUtil.saveAlarmSupport(mContext, contractId,
				alarmcenter_conf);
		// 20 is the length of support_pigeon_push=, so the single character right after it is
		// taken.
		if (cameraPram.contains("support_pigeon_push=")) {
			// 获取 SupportPigeonPush
			String SupportPigeonPush = cameraPram.substring(
					(cameraPram.indexOf("support_pigeon_push=") + 20),
					(cameraPram.indexOf("support_pigeon_push=") + 20 + 1));
			dbUtil.open();
			dbUtil.updateCameraPush1(contractId, SupportPigeonPush);
			dbUtil.fetchAllCamerasPush(contractId);
			dbUtil.close();
			CameraParamsBean mCameraBean = LocalCameraData
					.getCameraParams(contractId);
			mCameraBean.getName();
			String pwd = mCameraBean.getPwd();

			String alarm_server = Custom.pushservice;
			String set_factory_param = "set_factory_param.cgi?alarm_server="
					+ alarm_server + "&loginuse=admin&loginpas=" + pwd
					+ "&user=admin&pwd=" + pwd;
			NativeCaller.TransferMessage(contractId, set_factory_param, 1);

		} else {
			dbUtil.open();
			dbUtil.updateCameraPush1(contractId, "0");
			dbUtil.close();
		}

		// Door bell support: =1 stores 1, =0 stores 0, and no key at all stores -1. Any other
		// value leaves the column unchanged.
		dbUtil.open();
		// 1,doorbell
		if (cameraPram.contains("support_doorbell_push=1")) {
			dbUtil.updateCameraDoorPush(contractId, "1");
		} else if (cameraPram.contains("support_doorbell_push=0")) {
			dbUtil.updateCameraDoorPush(contractId, "0");
		} else if (!cameraPram.contains("support_doorbell_push")) {
			dbUtil.updateCameraDoorPush(contractId, "-1");
		}
		dbUtil.close();

		// 3, weixinpush
		if (cameraPram.contains("support_pigeon_push=")) {
			// 获取 SupportPigeonPush
			String SupportPigeonPush = cameraPram.substring((cameraPram
					.indexOf("support_pigeon_push=") + 20), (cameraPram
					.indexOf("support_pigeon_push=") + 20 + 1));
			if (SupportPigeonPush != null) {
				dbUtil.open();
				// Values above 1 enable push in the WX column; a non-digit character throws out of
				// this callback.
				if (Integer.parseInt(SupportPigeonPush) > 1) {
					dbUtil.updateCameraPushWX(contractId, "1");
				} else {
					dbUtil.updateCameraPushWX(contractId, "0");
				}
				dbUtil.close();
			}
		}
		//获取安装方式
		if (cameraPram.contains("installType=")) {
			// Each mode is the single character right after its key.
			int start = cameraPram.indexOf("installType=") + "installType=".length();
			String install_type = cameraPram.substring(start, start + 1);
			MySharedPreferenceUtil.saveDeviceInformation(this, contractId, 
					"device_install_type", install_type);
		}
		//获取校正识别模式
		if (cameraPram.contains("correctModel=")) {
			int start = cameraPram.indexOf("correctModel=") + "correctModel=".length();
			String correct_type = cameraPram.substring(start, start + 1);
			MySharedPreferenceUtil.saveDeviceInformation(this, contractId, 
					"device_model_type", correct_type);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		Log.i("IHomeMainActivity", "onItemClick:" + position);
		goPlayActivity(position, 0);
	}

	// Sensor list entry. id 0 with flag 32 clears the uid's stored sensors, and id 31 schedules
	// the option-7 broadcast one second later. Entries with flag 0, or with all three sensor ids 0
	// or all 255, are not stored; the rest go to nvssensorHandler.
	@Override
	public void CallBackMessage(String did, String name, int flag, int sensorid1, int sensorid2, int sensorid3,
			int type, int status, int presetid, int id) {
		if (id == 0 && flag == 32) {
			dbUtil.open();
			dbUtil.deleteSensorByUID(did);
			dbUtil.close();
		}
		if (id == 31) {
			Message msg = new Message();
			msg.obj = did;
			updateSensorHandler.sendMessageDelayed(msg, 1000L);
		}
		if (flag == 0) {
			return;
		}
		// 传感器编号全0或全255时无效
		if (sensorid1 == 0 && sensorid2 == 0 && sensorid3 == 0
				|| sensorid1 == 255 && sensorid2 == 255 && sensorid3 == 255) {
			return;
		}
		Message msg = new Message();
		Sensor sensor = new Sensor();
		sensor.setId(id);
		sensor.setBinddevice(did);
		sensor.setName(name);
		sensor.setStatus(status);
		sensor.setPresetid(presetid);
		sensor.setType(type);
		sensor.setSensorid1(sensorid1);
		sensor.setSensorid2(sensorid2);
		sensor.setSensorid3(sensorid3);
		msg.obj = sensor;
		nvssensorHandler.sendMessage(msg);
	}

	// Forwards one NVS list entry to upDateDataHandler case 7: result becomes the name, sn the
	// password and p2p the isEnd marker. creat and ZIP are not passed on.
	@Override
	public void nvsCameraListback(String nvsdid, String result, int creat,
			String did, String ZIP, String sn, int p2p) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("nvsid", nvsdid);
		bundle.putString("cameraid", did);
		bundle.putString("camera_name", result);
		bundle.putString("camera_pwd", sn);
		bundle.putInt("isEnd", p2p);
		msg.setData(bundle);
		msg.what = 7;
		upDateDataHandler.sendMessage(msg);

	}

	// Back shows a toast and opens a three-second window; a second back inside it exits the
	// application. Example: a first press at 0 s shows the toast and a press at 2 s exits, while a
	// second press at 4 s would show the toast again and restart the window.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - firstime > 3000) {
				ToastUtils.showToast(this, R.string.alert_toast);
				firstime = System.currentTimeMillis();
				return true;
			} else {
				ToastUtils.clearToast();

				MySharedPreferenceUtil.putBoolean(this, "isexit", false);
				BaseApplication.getInstance().exit();
				finish();

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// Download trigger from UpdateInterface, registered with MenuIndexFragment in onCreate. When a
	// progress dialog already exists, it only shows that dialog and does not start a second
	// download.
	@Override
	public void ation() {
		if (isSDCardValid()) {
			if (progressDialog != null) {
				progressDialog.show();
			} else {
				try {
					progressDialog = new ProgressDialog(mContext);
					progressDialog.setTitle(getResources().getText(
							R.string.downloading));
					progressDialog.setMessage(getResources().getText(
							R.string.downwait));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// 下载更新
					downLoad(downloadurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	// Chooses the current account's database name before any table is read. A name already mapped
	// in loginDB is used first. Otherwise a name kept by DuoVstcSharedPreferenceUtil is mapped,
	// and that preference is then saved as null. Otherwise a random name is created and mapped.
	// dbUtil and actDB always receive the same name.
	private void getDBName() {
		Context mContext = getApplicationContext();
		String myName = MySharedPreferenceUtil.getString(mContext,
				"accountname", "vstarcam");
		String strUUID = DuoVstcSharedPreferenceUtil.getAccName(mContext,
				myName, null);
		loginDB.open();
		String userNow = loginDB.getDBNameByLoginUser(myName);

		if (userNow != null) {
			dbUtil.setDbName(userNow);
			actDB.setDbName(userNow);
		} else if (strUUID != null) {
			loginDB.saveDBNameByLoginUser(myName, strUUID);

			dbUtil.setDbName(strUUID);
			actDB.setDbName(strUUID);
			DuoVstcSharedPreferenceUtil.saveAccName(mContext, myName, null);
		} else {
			String newName = CharacterUtils.getRandomString();
			dbUtil.setDbName(newName);
			actDB.setDbName(newName);
			loginDB.saveDBNameByLoginUser(myName, newName);
		}
		loginDB.close();
	}

	// The order matters. mContext is set before anything uses it. The three databases exist and
	// getDBName has chosen the name before getCameraList reads it. The views exist before
	// initValues fills them. BridgeService is bound before the camera list is read, but its
	// connection, which starts the login, arrives later.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		LogTools.print("生命周期：onCreate");
		if (Custom.jniLog) {
			LogTools.jniLog(true);// 打开jni日志
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen size is stored in static constants for other screens.
		Constants.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
		Constants.SCREENHIGHT = wm.getDefaultDisplay().getHeight();
		setContentView(R.layout.activity_homemain);
		mContext = this;

		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");

		LogTools.saveLog("IHomeMainActivity", "onCreate---userid=" + userid);
		LogTools.saveLog("IHomeMainActivity",
				"onCreate---LoginData.LOGIN_SUCESS_AUTHKEY_NEW loaded");
		if (dbManager == null) {
			dbManager = new RecoderDownDBManager(this);
		}
		if (dbManager != null) {
			dbManager.open();
		}
		dpBindService();
		BaseApplication.getInstance().addActivity(this);
		MySharedPreferenceUtil.putBoolean(this, "isexit", true);
		dbUtil = new DatabaseUtil(getApplicationContext());
		actDB = new ACTOneByOneDB(getApplicationContext());
		loginDB = new LoginTokenDB(getApplicationContext());
		// 升级接口
		MenuIndexFragment.setupdateInterface(this);
		getDBName();
		if (broadcast == null) {
			broadcast = new exitAppBroadcast();
			registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
		}
		Intent i = new Intent();
		i.setClass(mContext, BridgeService.class);
		mContext.bindService(i, mConn, Context.BIND_AUTO_CREATE);
		// 获取设备列表
		getCameraList();
		userBindService();
		// 读取震动参数
		setDataVib();
		LogTools.e("IHomeMainActivity", "onCreate");
		initViews();
		initValues();
		initListener();
		SmartHomeUtils.getInstance().reInit(this);
		// --设置网络参数
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Sets the network-available flag: false with no connection or when the Wi-Fi SSID starts
		// with IPC, and true otherwise.
		NetworkInfo info = conMan.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			int infoType = info.getType();
			if (infoType == ConnectivityManager.TYPE_WIFI) {
				String name = WifiUtils.getCurrentSSIDName(this).replace("\"",
						"");
				if (name.startsWith("IPC")) {
					NetWorkChangeBroadcastReceiver.setNetAble(false);
				} else {
					NetWorkChangeBroadcastReceiver.setNetAble(true);
				}
			} else {
				NetWorkChangeBroadcastReceiver.setNetAble(true);
			}
		} else {
			NetWorkChangeBroadcastReceiver.setNetAble(false);
		}

	}

	// Shows the advert popup when no display window is stored, or when the current time lies
	// strictly between the start and end on either side of the ~ in the stored text, both in
	// yyyy-MM-dd HH:mm:ss format. Text without ~, or with a bad date, is caught and nothing is
	// shown.
	private void initPopAdvertView( ){
		try {
			boolean show = false;
			String advertSting = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_pop_img_display_time");
			if(advertSting == null ||advertSting.equals("")) {
				//没有弹出框的广告时间，表示有广告
				show = true;
			}else {
			//在这个时间段中间，也有广告
				String start = advertSting.substring(0,advertSting.indexOf("~")).trim();
				String end = advertSting.substring(advertSting.indexOf("~")+1).trim();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date startDate = dateFormat.parse(start);
				Date endDate = dateFormat.parse(end);
				Date curDate = new Date(System.currentTimeMillis());
				if(curDate.after(startDate) &&curDate.before(endDate)) {
					 show = true;
				}else {
					show = false;
				}
			}
			if(show)
				new PopAdvertWindow(this,this.findViewById(R.id.root_view));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 删除设备的本地数据,名称以 "stu" 开头的保留
     */
    private boolean removeLocalRziDeviceData(String did) {
        // Deletes the uid's RZI entries except those whose name starts with stu, synchronized on
        // the activity. It opens dbUtil, leaves closing to the caller, and always returns false.
        synchronized (this) {
            dbUtil.open();
            Cursor cursor = dbUtil.findRZIDev(did);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                if (!name.startsWith("stu")) {
                    dbUtil.deleteRZIDataForDidAndName(did, name);
                }
            }
            cursor.close();
        }
        return false;
    }

    private void initViews() {
        ihmtb_add_iv = (ImageView) findViewById(R.id.ihmtb_add_iv);
        ihmtb_rotate_iv = (ImageView) findViewById(R.id.ihmtb_rotate_iv);
        ahm_toolbar_linear = (RelativeLayout) findViewById(R.id.ahm_toolbar_linear);
        am_viewpager = (NoScrollViewPager) findViewById(R.id.am_viewpager);
        ahm_radiogroup = (IndexBottomView) findViewById(R.id.ahm_radiogroup);
    }

    // Builds the three pages in the order the rest of the class indexes them, then opens on
    // messages when openMsg is set and on home otherwise.
    private void initValues() {
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        fragList.clear();
        fragList.add(new MessAgeFragment());
        fragList.add(new MenuIndexFragment(dpBinder, IHomeMainActivity.this));
        fragList.add(new MenuWoFragment());
        ((MenuWoFragment) fragList.get(2)).setMenuWoRedTipCallBack(new menuWoRedTipCallBack());
        menuAdapter = new MenuAdapter(getSupportFragmentManager(), fragList);
        am_viewpager.setAdapter(menuAdapter);
        // A limit of 2 keeps all three pages loaded.
        am_viewpager.setOffscreenPageLimit(2);//预加载

        // Opening on messages also broadcasts MSGREFRESH_ACTION two seconds later.
        if (getIntent().getBooleanExtra("openMsg", false)) {
            LogTools.print("openMsgopenMsgopenMsgopenMsgopenMsgopenMsg");
            ahm_toolbar_linear.setVisibility(View.GONE);
            am_viewpager.setCurrentItem(0);
            ahm_radiogroup.setMessageChecked();
            menuUpdateHandler.sendEmptyMessage(200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(new Intent().setAction(MsgCenterFragment.MSGREFRESH_ACTION));
                }
            }, 2000);
        } else {
            ahm_radiogroup.setHomeChecked();
            am_viewpager.setCurrentItem(1);
        }
        // A scroll duration of 0 makes tab switches immediate.
        FixedSpeedScroller mScroller = new FixedSpeedScroller(mContext);
        mScroller.setScrollDuration(0);
        mScroller.initViewPagerScroll(am_viewpager);

        MySharedPreferenceUtil.putBoolean(mContext, "scroll_to_top", true);
    }

    private void initListener() {
        ihmtb_add_iv.setOnClickListener(this);
        ihmtb_rotate_iv.setOnClickListener(this);
        // Tab taps post 200, 201 or 202 to menuUpdateHandler. The message tab also refreshes the
        // message list and allows its toasts.
        ahm_radiogroup.setmOnSelectListenner(new IndexBottomView.OnSelectListenner() {
            @Override
            public void onMessageClick() {
                menuUpdateHandler.sendEmptyMessage(200);
                sendBroadcast(new Intent().setAction(MsgCenterFragment.MSGREFRESH_ACTION));
                MsgCenterFragment.isCanShowToast = true;
            }

            @Override
            public void onHomeClick() {
                menuUpdateHandler.sendEmptyMessage(201);
            }

            @Override
            public void onMineClick() {
                menuUpdateHandler.sendEmptyMessage(202);
            }

        });
    }

    private class menuWoRedTipCallBack implements MenuWoFragment.MenuWoRedTipCallBack {
        @Override
        public void showMenuWoRedNum(int redNum) {
            // The mine red point changes only while the mine page is not showing; a redNum of 0 or
            // less hides it.
            if (am_viewpager.getCurrentItem() != 2) {// 不是menuwo页面才显示小红点
                if (redNum <= 0) {
                    showMenuWoRedPoint(false);
                } else {
                    showMenuWoRedPoint(true);
                }
            }
        }

        @Override
        public void upteListViewmode() {
            ((MenuIndexFragment) fragList.get(1)).updateListViewMode();
        }
    }

    // When isJpushActivity is true, REDPOINT_RECIVER_ACTION is also broadcast before the bottom
    // bar shows or hides the message point.
    public void showRedPoint(boolean show, boolean isJpushActivity) {
        if (isJpushActivity) {
            sendBroadcast(new Intent(MessAgeFragment.REDPOINT_RECIVER_ACTION));
        }
        ahm_radiogroup.shwoMessageRedPoint(show);
    }

    // Despite its name, position is the camera count: 0 or 1 hides the four-view button.
    private void setAddOrLayoutButton(int position) {
        if (position == 0 || position == 1) {
            ihmtb_rotate_iv.setVisibility(View.GONE);
            LogTools.d("indexRotate", "4829--GONE");
        } else {
            ihmtb_rotate_iv.setVisibility(View.VISIBLE);
            LogTools.d("indexRotate", "4832--VISIBLE");
        }
    }

    @Override
    public void onClick(View v) {
        Intent aintent = null;
        switch (v.getId()) {
            // Needs the first AutoService binding: autoBinder supplies the current location's
            // device count for the add screen.
            case R.id.ihmtb_add_iv://新增设备
                aintent = new Intent(mContext, ScanAddInstructionActivity.class);
                aintent.putExtra("isNewDeviceFound", isNewDeviceFound);
                aintent.putExtra("shownum", autoBinder.getAllInfo().allinfo.get(currentLocatViewId).devLocationList.size());
                startActivity(aintent);
                break;
            // Opens the four-view screen only when at least one listed camera has pppp_status 2;
            // otherwise a toast explains why it did not open.
            case R.id.ihmtb_rotate_iv://四目
                statusList.clear();
                int size = LocalCameraData.listItems.size();
                if (size == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                } else {

                    for (int i = 0; i < size; i++) {
                        Map<String, Object> mapCamera = LocalCameraData.listItems.get(i);
                        int pppp_status = (Integer) mapCamera.get("pppp_status");
                        String cameraid = (String) mapCamera.get("cameraid");
                        if (pppp_status == 2) {
                            statusList.add(cameraid);
                        }
                    }
                    LogTools.d("IHomeMainActivity", "statusList.size():" + statusList.size());
                    if (statusList.size() == 0) {
                        ToastUtils.showToast(mContext, R.string.no_conntect_carema);
                    } else {
                        aintent = new Intent(mContext, IFourPlayActivity.class);
                        aintent.putExtra("enteractivity", "maintofour");
                        startActivity(aintent);
                    }
                }
                break;
            // Hides the update bar and stores ver as the handled version.
            case R.id.know:
                saveUpdateVer(ver);
                update_rl.setVisibility(View.GONE);
                break;
            // Toggles the update details and swaps the icon.
            case R.id.show_updateinfo:
                if (isHideInfo == true) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(R.drawable.hide_updateinfo);
                }
                break;
            // Same download trigger as ation.
            case R.id.updatebutton:
                if (isSDCardValid()) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        try {
                            progressDialog = new ProgressDialog(mContext);
                            progressDialog.setTitle(getResources().getText(R.string.downloading));
                            progressDialog.setMessage(getResources().getText(R.string.downwait));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            downLoad(downloadurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    public void switchToMsg() {
        MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
    }

    // Returns the SSID without its surrounding quotes. With Wi-Fi not connected, it turns Wi-Fi on
    // and returns an empty string.
    public String getCurrentSSID() {
        WifiAdmin appAdmin = new WifiAdmin(mContext);
        String currentSSID = "";
        if (PublicDefine.isWiFiConnect(mContext) == true) {
            currentSSID = appAdmin.getWifiInfo().getSSID();
            if (currentSSID != null && currentSSID.contains("\"")) {
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
            }
        } else {
            Log.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(mContext, true);
        }
        return currentSSID;
    }

    private void userBindService() {
        Intent it = new Intent(mContext, AutoService.class);
        bindService(it, connection, Context.BIND_AUTO_CREATE);
    }

    // Exceptions, such as unbinding when no binding exists, are ignored.
    private void userUnbindService() {
        try {
            unbindService(connection);
        } catch (Exception e) {
        }
    }

    private void setDataVib() {
        currentLocatViewId = 0;
    }

    public AutoService.AutoBinder getAutoBinder() {
        return dpBinder;
    }

    /** The stored smart devices of the location shown (currentLocatViewId); none before the service binds. */
    public List<OneDev> getLocationDevs() {
        return autoBinder == null ? new ArrayList<OneDev>() : autoBinder.getAllInfo().allinfo.get(currentLocatViewId).devLocationList;
    }

    private void dpBindService() {
        Intent it = new Intent(mContext, AutoService.class);
        mContext.bindService(it, sConnection, Context.BIND_AUTO_CREATE);
    }

    // Zigbee device list from the bridge, handled only for dataType 2. When the number of entries
    // differs from the stored count, the stored list is first cleared if value is 7 and toKenVale
    // is 0. Then each entry is inserted, and the device page redraws on the main thread.
    @Override
    public void ZigbeeCallback(String did, String dataType, String value, String toKenVale, String jsonStr) {
        if (dataType.equals("2")) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                Cursor dev = dbUtil.findRZIZIGBEEDev(did);
                int size = dev.getCount();
                dev.close();
                if (jsonArray.length() != size) {
                    if (value.equals("7") && toKenVale.equals("0")) {
                        dbUtil.deleteRZIZIGBEEDataForDid(did);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String adr = jsonObject.getString("cmd");
                        String[] adrArray = adr.split(" ");
                        // The cmd text is space-separated: the first eight tokens joined give the
                        // short address, and tokens 9 and 10 give the endpoint. Example: 01 02 03
                        // 04 05 06 07 08 0A 0B gives 0102030405060708 and 0A 0B. Fewer than ten
                        // tokens throw into the catch.
                        String shortADR = adrArray[0] + adrArray[1] + adrArray[2] + adrArray[3] + adrArray[4] + adrArray[5] + adrArray[6] + adrArray[7];
                        String eNDP = adrArray[8] + " " + adrArray[9];
                        String name = jsonObject.getString("name");
                        dbUtil.insertRZIZIGBEEData(did, dataType, shortADR, eNDP, name, "admin");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MenuIndexFragment) fragList.get(1)).updateListViewMode();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Creates the dialog once, with a 30-second timeout, and shows it unless the activity is
    // finishing.
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 30 * 1000, this);
        }
        if (!this.isFinishing()) {
            cProgressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }

    // Sets the camera clock from the phone. Zones without daylight saving always use the phone's
    // time and zone. East of GMT, Australia/Sydney and periods without DST in effect also use the
    // phone's settings; only DST in effect changes the value sent.
    public void CallBack_DatetimeParams(final String did, int timezone, int type, int nGMTtime, String pszSvr) {
        final String DefaultTime = "time.windows.com";
        final TimeZone tz = TimeZone.getDefault();
        int time_now_int = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        if (tz.useDaylightTime() == true) {//时区有夏令时
            LogTools.d("time111", "send timezonelight date " + (tz.getRawOffset() / 1000));
            // Zones east of GMT add an hour while daylight saving is in effect.
            // For a +1h zone: -(3600 + 3600) = -7200.
            if (tz.getRawOffset() / 1000 > 0) {//GMT以东
                if (tz.getID().equals("Australia/Sydney") == true) {
                    setCameraTimeZoneByPhoneTime(did);
                } else if (Calendar.getInstance().get(Calendar.DST_OFFSET) > 0) {
                    NativeCaller.PPPPDatetimeSetting(did, time_now_int, -(tz.getRawOffset() / 1000 + 3600), 1, DefaultTime);
                } else {
                    setCameraTimeZoneByPhoneTime(did);
                }
            } else {
                if (Calendar.getInstance().get(Calendar.DST_OFFSET) > 0) {//现在使用了夏令时
                    // UTC-5 in daylight time gives 18000 - 3600 = 14400. A zero raw offset also
                    // lands here and gives -3600.
                    int pianyi = Math.abs(tz.getRawOffset() / 1000) - 3600;//偏移量减去夏令时的一小时
                    NativeCaller.PPPPDatetimeSetting(did, time_now_int, pianyi, 1, DefaultTime);
                } else {
                    setCameraTimeZoneByPhoneTime(did);
                }
            }
        } else {//无夏令时
            setCameraTimeZoneByPhoneTime(did);
        }
    }

    private void showMenuWoRedPoint(boolean show) {
        ahm_radiogroup.shwoMineRedPoint(show);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogTools.saveLog("land_port", "IHomeMainActivity---onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTools.saveLog("land_port", "IHomeMainActivity---onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogTools.saveLog("land_port", "IHomeMainActivity---onStop");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogTools.saveLog("land_port", "IHomeMainActivity---onConfigurationChanged---port");
        } else {
            LogTools.saveLog("land_port", "IHomeMainActivity---onConfigurationChanged---land");
        }
    }

    public void CallBackDoorStatusMessage(final String did, final String cmd, int isDoorOpen, int battery, int channel, int voltage, int status, int isGuarding, int isReset, final int signal, final int mode) {
    }

    public void changetCameraLowbatStatus(final String did, final String cmd, int isDoorOpen, int battery, int channel, int voltage, int status, int isGuarding, int isReset, final int signal, final int mode, final boolean isLowbat) {
    }

    /**
     * 设置信息的Receiver
     */
    class CameraInfoReceiver extends BroadcastReceiver {

        /**
         * Camera changes from other screens. Option 0xffff is ignored, and 10 refetches the cloud
         * list with the current authkey. Every other option needs a cameraid: 2 edits the name and
         * uid, 5 changes the password, 1 adds a camera and uploads it, and -1 adds a camera
         * without the cloud upload.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {

            int option = intent.getIntExtra("camera_option", 0xFFFF);
            if (option == 0xffff) {
            } else if (option == 10) {//刷新全部设备合法密码
                loginResultNew = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                LogTools.api("refresh all device key" + loginResultNew);
                getDeviceListAgain(loginResultNew, userid);
            } else {
                String camera_name = intent.getStringExtra("camera_name");
                String camera_id = intent.getStringExtra("cameraid");
                String camera_pwd = intent.getStringExtra("camera_pwd");
                if (camera_id == null) {
                    return;
                }
                if (option == 2) {/* 修改设备名称*/

                    String camera_id_push2 = intent.getStringExtra("camera_push2");
                    String oldId = intent.getStringExtra("camera_old_id");
                    // The old password is kept only when the edit screen reports that the password
                    // change succeeded; TextHandler case 2 then sends it to the camera.
                    boolean isPasswordSuccess = intent.getBooleanExtra("isPwdSuessce", false);
                    String oldPassword = null;
                    if (isPasswordSuccess) {
                        oldPassword = intent.getStringExtra("oldpwd");
                    }
                    // The memory update, reconnect and cloud rename run only when the database row
                    // for oldId was updated and LocalCameraData accepted the change.
                    if (UpdataCamera2db(oldId, camera_name, camera_id, "admin", camera_pwd, "0", camera_id_push2, "-1")) {//修改设备信息
                        LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(修改设备名称) LocalCameraData UpdateCamera did=" + camera_id + ", name=" + camera_name);
                        if (LocalCameraData.UpdateCamera(oldId, camera_name, camera_id, "admin", camera_pwd)) {

                            if (mRefreshDevice != null) {
                                mRefreshDevice.refreshStatus(92);
                            }

                            NativeCaller.StopPPPP(camera_id);
                            LogTools.saveLog("camera_add", "home-connect-startPPPP \uff1aCameraInfoReceiver(修改设备名称) did=" + camera_id + ", user=admin");

                            startPPPP(camera_id, "admin", camera_pwd);
                            loginDB.open();
                            loginDB.insertNoInspectDid(camera_id, 0);
                            loginDB.close();
                            LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(修改设备名称) LocalCameraData updateCameraInfo did=" + camera_id + ", name=" + camera_name);
                            LocalCameraData.updateCameraInfo(camera_id, camera_name, camera_pwd);
                            //region修改设备类型
                            int device_type_selected = intent.getIntExtra("modify_device_type", 0);//修改设备的类型
                            LogTools.d("api", "IHomeMainActivity -- 修改设备类型：" + device_type_selected);
                            // The cloud rename is skipped when modify_device_type is 1.
                            if (device_type_selected != 1) {

                                final String camera_id1 = camera_id;
                                final String oldPassword1 = oldPassword;
                                final String camera_name1 = camera_name;
                                final String camera_pwd1 = camera_pwd;
                                // 修改设备名称。
                                new Thread() {
                                    @Override
                                    public void run() {
                                        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                        String rParams = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", camera_id1, "name", camera_name1);
                                        OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/update", rParams, new BaseCallback() {
                                            @Override
                                            public void onFailure(Request request, Exception e) {
                                                LogTools.d("api", "修改设备名称 -- onFailure");
                                                AddCameraResult.sendEmptyMessage(6);
                                            }

                                            @Override
                                            public void onResponse(int code, String json) {
                                                LogTools.d("api", "修改设备名称 -- onResponse -- code:" + code + ",json:" + json);

                                                // A failed rename shows the network toast, and the
                                                // what-0 message to rHandler shows the same toast
                                                // again through its default branch.
                                                if (code != 200) {
                                                    AddCameraResult.sendEmptyMessage(6);

                                                    Message m = rHandler.obtainMessage();
                                                    Bundle b = new Bundle();
                                                    b.putInt("code", code);
                                                    b.putString("json", json);
                                                    m.setData(b);
                                                    m.sendToTarget();
                                                } else {
                                                    Message msg = TextHandler.obtainMessage();
                                                    Bundle bHandlerData = new Bundle();
                                                    bHandlerData.putString("did", camera_id1);
                                                    bHandlerData.putString("pwd", camera_pwd1);
                                                    bHandlerData.putString("user", "admin");
                                                    if (isPasswordSuccess) {
                                                        bHandlerData.putString("oldPwd", oldPassword1);
                                                    }
                                                    msg.obj = bHandlerData;
                                                    msg.what = 2;
                                                    msg.sendToTarget();
                                                }
                                            }
                                        });
                                    }
                                }.start();
                            }
                            //endregion
                        }
                    }

                } else if (option == 5) {/*修改密码*/
                    // Password change: database, memory, refresh tag 94, then reconnect with the
                    // new password, after which the new password is sent to the cloud. A non-200
                    // reply posts to rHandler.
                    UpdataCamera2db(camera_id, camera_name, camera_id, "admin", camera_pwd, "0", "2", "-1");
                    LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(修改密码) LocalCameraData UpdateCamera and updateCameraInfo did=" + camera_id + ", name=" + camera_name);
                    LocalCameraData.UpdateCamera(camera_id, camera_name, camera_id, "admin", camera_pwd);
                    LocalCameraData.updateCameraInfo(camera_id, camera_name, camera_pwd);

                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(94);
                    }

                    NativeCaller.StopPPPP(camera_id);
                    LogTools.saveLog("camera_add", "home-connect-startPPPP \uff1aCameraInfoReceiver(修改密码) did=" + camera_id + ", user=admin");

                    startPPPP(camera_id, "admin", camera_pwd);
                    loginDB.open();
                    loginDB.insertNoInspectDid(camera_id, 0);
                    loginDB.close();

                    // 把新密码同步到服务器
                    final String camera_id1 = camera_id;
                    final String camera_pwd1 = camera_pwd;
                    new Thread() {
                        @Override
                        public void run() {
                            userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                            String rParams = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", camera_id1, "DevPwd", camera_pwd1);
                            LogTools.d("api", "修改设备密码 -- rParams");
                            OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/update", rParams, new BaseCallback() {
                                @Override
                                public void onFailure(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(int code, String json) {
                                    LogTools.d("api", "修改设备密码 -- rParams" + code + json);

                                    if (code != 200) {
                                        Message m = rHandler.obtainMessage();
                                        Bundle b = new Bundle();
                                        b.putInt("code", code);
                                        b.putString("json", json);
                                        m.setData(b);
                                        m.sendToTarget();
                                    }
                                }
                            });
                        }
                    }.start();

                } else if (option == 1) {/*添加设备*/

                    // Add: records the add time, marks the camera as new, adds it to memory and
                    // the database, connects it and posts it to the cloud. Alarm cameras get a
                    // second insert with the alarm flag set to 1.
                    final String time =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                    .format(System.currentTimeMillis());

                    MyDBUtils.getDbUtils(mContext).forInsertTime(camera_id, time);

                    LogTools.d("wireless", "回到IHomeMainActivity--ADD_CAMERA" + time + camera_id);
                    isAddNewCamera = true;
                    LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(add) LocalCameraData newAddCamera did=" + camera_id + ", name=" + camera_name);
                    LocalCameraData.newAddCamera(camera_id);
                    LocalCameraData.newAddCamera(camera_name, camera_id, "admin", camera_pwd);

                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(91);
                        mRefreshDevice.refreshStatus(96);
                    }

                    addCamera2db(camera_name, camera_id, "admin", camera_pwd, "0", "0", "0", "-1");
                    LogTools.saveLog("camera_add", "home-connect-startPPPP \uff1aCameraInfoReceiver(add) did=" + camera_id + ", user=admin");
                    startPPPP(camera_id, "admin", camera_pwd);
                    loginDB.open();
                    loginDB.insertNoInspectDid(camera_id, 0);
                    loginDB.close();

                    tags.add(camera_id);

                    LocalCameraData.listItems.size();
                    String ver = MySharedPreferenceUtil.getSystemVer(context,camera_id);
                    if (SystemVer.isAlarmCamera(camera_id,ver)) {
                        addCamera2db(camera_name, camera_id, "admin", camera_pwd, "0", "0", "1", "-1");
                    }
                    if (SystemVer.supportAlarm(camera_id, getSystemVer(camera_id))) {
                        mRefreshDevice.refreshStatus(102);
                        LocalCameraData.getCurrentLinkCamera(camera_id);
                    }
                    MyDBUtils.getDbUtils(mContext).addUid(mContext, camera_id);
                    final String camera_id1 = camera_id;
                    final String camera_name1 = camera_name;
                    final String camera_pwd1 = camera_pwd;
                    //添加設備
                    new Thread() {
                        @Override
                        public void run() {
                            userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                            String model = MySharedPreferenceUtil.getModel(mContext, camera_id1);
                            String rParams = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, camera_name1, camera_id1, camera_pwd1, "0", model);
                            LogTools.d("api", "添加摄像机：rParams");
                            OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/add", rParams, new BaseCallback() {
                                @Override
                                public void onFailure(Request request, Exception e) {
                                    LogTools.d("api", "添加摄像机 -- onFailure");
                                    AddCameraResult.sendEmptyMessage(6);
                                }

                                @Override
                                public void onResponse(int code, String json) {
                                    LogTools.d("api", "添加摄像机 :code:" + code + ",json:" + json);
                                    Log.e("addccc", "*****" + json);
                                    // 200 shows success and stores the activation time and device
                                    // mark. 401 shows the forced-logout dialog, and 403 shows
                                    // nothing. Any other code shows the network toast.
                                    switch (code) {
                                        case 200:
                                            AddCameraResult.sendEmptyMessage(0);

                                            try {
                                                JSONObject object = new JSONObject(json);
                                                String device_mark = object.optString("device_mark");
                                                String actTime = object.optString("activation_time");
                                                MySharedPreferenceUtil.saveActivationTime(mContext, camera_id1, actTime);

                                                userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                                MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this, userid, device_mark);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 401:/*强制下线*/
                                            try {
                                                JSONObject object = new JSONObject(json);
                                                String client_name = object.getString("client_name");
                                                String last_time = object.getString("last_time");
                                                LogTools.d("force", "last_time:" + last_time);
                                                new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 403:
                                            break;
                                        default:
                                            AddCameraResult.sendEmptyMessage(6);
                                    }
                                }
                            });
                        }
                    }.start();
                    // The rotate button follows the new count, and every listed camera is asked
                    // for its system parameters with code 13.
                    int count = LocalCameraData.listItems.size();
                    LogTools.d("IHomeMainActivity", "onActivityResult -- count:" + count);
                    if (count != 0 && count != 1) {
                        ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                        LogTools.d("indexRotate", "2902--VISIBLE");
                    } else {
                        ihmtb_rotate_iv.setVisibility(View.GONE);
                        LogTools.d("indexRotate", "2902--GONE");
                    }
                    for (int i = 0; i < count; i++) {
                        NativeCaller.PPPPGetSystemParams((String) LocalCameraData.listItems.get(i).get("cameraid"), 13);
                    }
                } else if (option == -1) {/*添加并修改名称和密码*/
                    // Add with the name and password already set. It takes the same local steps as
                    // option 1, but with a single insert whose alarm flag depends on the firmware,
                    // no cloud upload, and a list status update three seconds later on the common
                    // pool.
                    final String time =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                    .format(System.currentTimeMillis());

                    MyDBUtils.getDbUtils(mContext).forInsertTime(camera_id, time);

                    LogTools.d("wireless", "回到IHomeMainActivity--ADD_CAMERA" + time + camera_id);
                    LogTools.saveLog("camera_add", "home \uff1aCameraInfoReceiver(add and update) LocalCameraData newAddCamera time=" + time + ", did=" + camera_id);
                    isAddNewCamera = true;
                    LocalCameraData.newAddCamera(camera_id);
                    LocalCameraData.newAddCamera(camera_name, camera_id, "admin", camera_pwd);

                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(91);
                        mRefreshDevice.refreshStatus(96);
                    }
                    LogTools.saveLog("camera_add", "home-connect-startPPPP \uff1aCameraInfoReceiver(add and update) did=" + camera_id + ", user=admin");
                    startPPPP(camera_id, "admin", camera_pwd);
                    loginDB.open();
                    loginDB.insertNoInspectDid(camera_id, 0);
                    loginDB.close();
                    tags.add(camera_id);
                    String ver = MySharedPreferenceUtil.getSystemVer(context,camera_id);

                    if (SystemVer.isAlarmCamera(camera_id,ver)) {
                        addCamera2db(camera_name, camera_id, "admin", camera_pwd, "0", "0", "1", "-1");
                    } else {
                        addCamera2db(camera_name, camera_id, "admin", camera_pwd, "0", "0", "0", "-1");
                    }
                    if (SystemVer.supportAlarm(camera_id, getSystemVer(camera_id))) {
                        mRefreshDevice.refreshStatus(102);
                        LocalCameraData.getCurrentLinkCamera(camera_id);
                    }
                    // 稍后刷新设备列表状态
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
                                mif.updateListStatusView(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

    }

    // Handles com.setting.del for a uid. It sends the push-user command with the stored password,
    // removes the uid from tags, memory and MyDBUtils, and stops the session one second later
    // through stopppppHandler. It then updates the rotate button, sends tags 91 and 100, asks the
    // remaining cameras for parameters again, and recomputes the firstUID flag.
    public class MyDelBroadReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.setting.del")) {
                final String backDid = intent.getStringExtra("DID");
                // The password is read while the camera is still in LocalCameraData; delCamera
                // runs further down.
                String backSurcePwd = LocalCameraData.getCameraParams(backDid).getPwd();
                NativeCaller.TransferMessage(backDid, "set_update_push_user.cgi?loginuse=admin" +
                        "&loginpas=" + backSurcePwd + "&user=admin&pwd=" + backSurcePwd, 1);
                if (tags.contains(backDid)) {
                    tags.remove(backDid);
                }
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = stopppppHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = backDid;
                        msg.sendToTarget();
                    }
                }.start();
                LocalCameraData.delCamera(backDid);
                int count, i;
                count = LocalCameraData.listItems.size();
                LogTools.d("IHomeMainActivity", "onActivityResult -- count:" + count);

                MyDBUtils.getDbUtils(mContext).deleteFromUid(backDid);

                if (count < 1 || count == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                    LogTools.d("indexRotate", "2229--GONE");
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                    LogTools.d("indexRotate", "2232--VISIBLE");
                }

                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(100);
                }

                for (i = 0; i < count; i++) {
                    NativeCaller.PPPPGetSystemParams((String) LocalCameraData.listItems.get(i).get("cameraid"), 13);
                }
                getFirstUid();
            }
        }

    }
}

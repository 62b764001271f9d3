package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import elle.home.hal.UdpCheckNewThread;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.bean.AddCameraBean;
import vstc.HTDFD.bean.Device;
import vstc.HTDFD.bean.Sensor;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.ACTOneByOneDB;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.dialog.NotAlarmDialogSOS;
import vstc.HTDFD.fragment.MenuIndexFragment;
import vstc.HTDFD.fragment.MenuWoFragment;
import vstc.HTDFD.mvp.helper.MsgFireareHelper;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.push.configuration.ConfigurationManager;
import vstc.HTDFD.push.configuration.ConfigurationPara;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.push.data.ShowPushUtils;
import vstc.HTDFD.receiver.AlarmInfoBroadCastReceiver;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.MqttService;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utils.AppUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.utilss.UserInfo;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.IndexBottomView;
import vstc.HTDFD.widgets.NoScrollViewPager;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

@SuppressLint({ "ValidFragment", "Instantiatable" })
public class IHomeMainActivity extends BaseActivity implements
		View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener {

	private NoScrollViewPager am_viewpager;
	private Context mContext;

	public static RelativeLayout ahm_toolbar_linear;
	public static IndexBottomView ahm_radiogroup;//底部框架
	public ImageView ihmtb_rotate_iv;

	private ArrayList<Fragment> fragList = new ArrayList<Fragment>();

	private String downloadurl = null;
	private final int FLOAT_SHOW = 102;
	private final int DELETE_REFRESH = 91;
	private final int MODIFY_PWD = 92;
	private final int MODIFY_CAMERA_PWD = 94;
	private final int CLICK_SETTING_CALLBACK = 96;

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

	public static RegisPushInterface regisPush;
	public static RefreshDeviceInterface mRefreshDevice;
	public static RefreshProtectInterface mRefreshProtectInterface;

	private CameraInfoReceiver  receiver = null;
	private MyDelBroadReciver delreceiver = null;
	private DatabaseUtil dbUtil = null;
	private ACTOneByOneDB actDB = null;

	private exitAppBroadcast broadcast = null;
	private AlarmInfoBroadCastReceiver alarmreceiver = null;


	private String ver =null;
	private final int SNAPSHOT = 200;

	private ProgressDialog progressDialog = null;

	private String loginResultNew;
	private String lastToken;
	private LoginTokenDB loginDB;

	private String accname="";
	private String accpwd="";
	private int isThirdLogin = -1;
	private String userid;

	@SuppressLint("HandlerLeak")
	private Handler ConnectHandler = new Handler() {
		public void handleMessage(Message msg) {
			// This connects every camera currently in LocalCameraData.listItems.
			int cameraIndex = LocalCameraData.listItems.size();
			LogTools.saveLog("camera_add", "home-connect-startPPPP ：ConnectHandler LocalCameraData size=" + cameraIndex);
			for (int i = 0; i < cameraIndex; i++) {
				Map<String, Object> map = LocalCameraData.listItems.get(i);
				final String cameradid = (String) map.get("cameraid");
				final String camerauser = (String) map.get("camera_user");
				final String camerapwd = (String) map.get("camera_pwd");
				LogTools.saveLog("camera_add", "home-connect-startPPPP ：ConnectHandler did=" + cameradid + ", user="
				+ camerauser);
				// Each camera gets its own pool. shutdown still lets the submitted startPPPP run,
				// and the pool then ends.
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

	private UserInfo userInfo = null;
	private boolean ipcDateTime = true;
	private String smartType;
	private AutoService.AutoBinder dpBinder;
	private Dialog mNotAlarmDialogSOS;
	private DevLocationInfo locatInfo;
	private List<OneDev> oneDevs;
	private AutoService.AutoBinder autoBinder ;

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
	private boolean isNewDeviceFound;

	private ServiceConnection sConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			dpBinder = (AutoService.AutoBinder) service;
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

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

	private BridgeService mBridgeService;

	private Set<String> tags =  new LinkedHashSet<String>();

	private Set dbCameraUID = new HashSet();

	private int fileLength;
	private int downlaodLength = 0;

	private boolean isAddNewCamera = false;
	private HashMap<String, Boolean> isNetAddCamera = new HashMap<String, Boolean>();


	private boolean isHideInfo = false;
	private boolean isGetPartDate = false;
	boolean isFristLogin = true;

	private ExecutorService pool = Executors.newFixedThreadPool(5);

	private int serverStatus = -1;
	private boolean hasDB1 = false;

	private Set dbNVSUID = new HashSet();

	// okhttp
	private OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();


	private BaseCallback requestCallback1 = new BaseCallback() {

		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.print("===========================================自动登录 --  onFailure");
			rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.print("===========================================自动登录--code:" + code);
			// The system-update flag is checked whatever the response code is.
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
						// The red point is raised only when system_mark differs from the stored
						// one. The new mark is stored first, so the same mark does not raise it
						// again.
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
					// If userid is null or not numeric, parseInt throws. The catch then skips the
					// rest of this block, including MQTT start and the push commit.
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
						// An old mark of "-1" means no mark is stored yet, so there is no refetch.
						// The device list is fetched again only when a stored mark differs from
						// the server's mark.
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
				// Success is posted even when parsing above failed, as long as the code was 200.
				rHandler.sendEmptyMessage(AUTO_LOGIN_SUCCESS);//自动登录成功，则刷新设备列表状态
			} else if (code == 401 || code == 601) {
				// The precedence here is: name differs, or (uuid differs and uuid is not the text
				// "null"). When this holds, another client has taken the session. The dialog is
				// shown and no re-login is attempted.
				if (code == 401) {
					try {
						JSONObject resJ = new JSONObject(json);
						String client_name = resJ.getString("client_name"); //被迫下线的客户端唯一标识
						String client_uuid = resJ.optString("client_uuid");
						String last_time = resJ.getString("last_time");
						LogTools.d("api","被迫下线：client_name："+client_name+",client_uuid:"+client_uuid);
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


	Handler handlerIpCheck = new Handler();
	Runnable runnableIpCheck = new Runnable() {
		@Override
		public void run() {
			// This reposts itself every 5 seconds until it is removed from handlerIpCheck.
			handlerIpCheck.postDelayed(this, 5000);
		}
	};
	private ArrayList<String> setviceCameraTempLists = new ArrayList<String>();//在sevice返回的临时存储的cameraId的list
	private String[] serviceCameraUid = null; //从服务器返回
	private ArrayList<String> deleteCameraLists = new ArrayList<String>();//要删除的cameraId
	private ArrayList<String> addCameraLists = new ArrayList<String>();
	private Map<String,AddCameraBean> addCameraMap = new HashMap<String,AddCameraBean>();

	private ArrayList<String> serviceSmartUidLists = new ArrayList<String>();//在sevice返回的临时存储的SMART设备cameraId的list
	private ArrayList<String> deleteSmartMac = new ArrayList<String>();
	private int option = 0xffff;

	private ArrayList<String> serviceUploadSmartUidLists = new ArrayList<String>();//在sevice返回的临时存储的SMART设备cameraId的list
	private String[] serviceUploadSmartMac ;  //从服务器返回
	private String[] localUploadSmartMac;  //从本地返回
	private ArrayList<String> uploadSmartMac = new ArrayList<String>();
	private String authkey;


	// okhttp
	private BaseCallback requestCallback2 = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.d("api","获取设备列表 -- onFailure");
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.d("api","获取设备列表："+"onResponse--code:"+code);
			if (code == 200) {
				int cameraNum = 0;
				try {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						try {
							JSONObject obj = array.getJSONObject(i);
							LogTools.saveLog("smart_add", "home ：requestCallback2 for server upload device to local name=" +
									obj.optString("nickname")+", type="+ obj.optString("type"));
							// A type of "IPC" or "0" marks a camera. A did of "-1" is skipped, and
							// so is an entry without an "info" object, which is also left out of
							// cameraNum.
							if (obj.optString("type").equals("IPC") ||
									obj.optString("type").equals("0")) {
								Device device = new Device();
								device.setId(obj.optString("did"));
								if (!device.getId().equals("-1")) {
									JSONObject obj2 = obj.optJSONObject("info");
									if(obj2 != null){
										device.setName(obj2.optString("nickname"));
										if(device.getName().equals("")){
											device.setName(obj2.optString("name"));
										}
										device.setDevPwd(obj2.optString("password"));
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

										if(camera_uid != null && !camera_uid.equals("")){
											LogTools.saveLog("camera_add", "home ：requestCallback2 LocalCameraData AddServiceCamera name=" +camera_name+", uid="+camera_uid);
											LocalCameraData.AddServiceCamera(camera_name, camera_uid, "admin", camera_pwd, camera_push, camera_push1);
											isHaveCameraFromNet = true;
										}

										String inserttime = "";
										if (obj.has("insertTime")){
											inserttime = "insertTime";
										}else if (obj.has("time")){
											inserttime = "time";
										}
										// Server times such as "yyyy-MM-ddTHH:mm:ss.SSS" are
										// rewritten as "yyyy-MM-dd HH:mm:ss" before storing. If
										// parsing fails, the per-item catch skips the rest of this
										// entry, but the camera has already been added locally.
										if (!inserttime.equals("") && obj.has(inserttime)) {
											String time = obj.optString(inserttime);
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
								// A did shorter than 32 characters is treated as a numeric MAC
								// that StringUtils decodes. Longer dids hold a 32-character MAC
								// before the first '#', stored in mac32 with mac set to 0.
								if (didCode.length() < 32) {
									long mac = StringUtils.convertUidMac(didCode);
									byte type = (byte) StringUtils.convertUidType(didCode);
									byte ver = (byte) StringUtils.convertUidVer(didCode);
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

										serviceUploadSmartUidLists.add(mac+"");//将返回的设备mac添加到集合中
										oneDev.mac = mac;
										oneDev.type = type;
										oneDev.ver = ver;
										oneDev.devname = nickName;
										MySharedPreferenceUtil.putString(mContext, didCode, shareBy);
										LogTools.print("---------insert-------------");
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
									// A long did with no '#' makes substring throw. The per-item
									// catch then skips only that device.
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
									// WL01 is stored with type byte -96 and WS01 with -112. Other
									// code keys on these type values.
									oneDev.type = obj.optString("type").equals("WL01") ? (byte) -96 : (byte) -112;
									oneDev.ver = 0;
									oneDev.devname = nickName;
									oneDev.delFromDatabase(mContext);
									oneDev.addToDatabase(mContext);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogTools.d("api","直接登录进入后的摄像机个数："+cameraNum);
				// The rotate icon is shown only when the server returned two or more cameras.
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
					// Builds uploadSmartMac: the local smart-device MACs the server did not
					// return. A local MAC is added as soon as it fails to match some server entry,
					// and removed again if a later server entry matches it. Example: local "5"
					// against server ["7","5"] is added at n=0 and removed at n=1, so it is not
					// uploaded.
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
							// When the server returned no smart devices, every local MAC is queued
							// for upload.
							uploadSmartMac.add(localUploadSmartMac[m]);//添加本地服务器没有的数据
						}
					}


					for (int j = 0; j < uploadSmartMac.size(); j++) {
						LogTools.d("upload","要上传的smart数组："+uploadSmartMac.size()+","+uploadSmartMac.get(j));
					}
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
									// The uploaded did has the form "<dev>#<type>#<ver>", matching
									// the '#'-separated dids the server sends back.
									String did = String.valueOf((Object) oneDevs.get(k))+"";
									String devname = oneDevs.get(k).devname;
									int type = oneDevs.get(k).type;
									int ver = oneDevs.get(k).ver;
									did += "#" +type+"#"+ver;
									// Only types 32, 16 and 80 map to a server type name. Any
									// other type returns from the whole onResponse, so the
									// remaining queued devices are not uploaded on this pass.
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
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
			}

		}
	};

	private final  int AUTO_LOGIN_FAILURE = 1000;
	private final  int AUTO_LOGIN_SUCCESS = 1001;

	@SuppressLint("HandlerLeak")
	protected Handler rHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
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
					// A stored token of "0" means none was saved, so a first token is stored.
					// Otherwise the existing token is updated.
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

					int _pushType = getIntent().getIntExtra("pushType", 0);
					final int  _pushStatus = getIntent().getIntExtra("pushStatus", 0);
					final String customContent = getIntent().getStringExtra("customContent");

					final int finalPushType = _pushType;
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The pending push message is shown only for push types 1, 2 or 3 with
							// push status 2 and non-null content, all taken from the launching
							// Intent.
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

					// This triggers regisPush through the static regisPush, which must already be
					// assigned.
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

	private boolean isHaveCameraFromNet = false;
	private boolean isnvs =false;
	private boolean getWebDataSucess = false;


	@SuppressLint("HandlerLeak")
	private Handler upDateDataHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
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
						// The database write and connection run on a worker thread. The list
						// refresh below runs immediately and does not wait for them.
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
			case 5://Delete camera
				String did = (String) msg.obj;
				// The P2P session is stopped before the camera leaves memory and the database.
				NativeCaller.StopPPPP(did);
				LocalCameraData.delCamera(did);
				dbUtil.open();
				dbUtil.deleteCamera(did);
				dbUtil.close();
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 7: {
				Bundle msgData = msg.getData();
				String cameraid = msgData.getString("cameraid");
				String camera_name = msgData.getString("camera_name");
				String camera_pwd = msgData.getString("camera_pwd");
				String camera_nvsid = msgData.getString("nvsid");
				int isEnd = msgData.getInt("isEnd", -1);

				// The first NVS message of a round loads this NVS's local camera ids.
				// isNeedGetData stays true until the round ends with isEnd 1 or 2.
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
				// isEnd 2 means the NVS reported no cameras. Every local camera of that NVS is
				// stopped and deleted, and the round is reset.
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
				// A ret of 1 only updates the stored entry. A ret of 2 adds the camera, connects
				// and stores it. A ret of 0 reconnects and updates the entry.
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

				// isEnd 1 ends the round. Local cameras of this NVS that were not reported during
				// the round are stopped and deleted.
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
			case 12://Modify the camera password
				Bundle bundle1 = msg.getData();
				String camera_pwd1 = bundle1.getString("camera_pwd");
				String cameraid2 = bundle1.getString("cameraid");
				updateCamera2Pwd(cameraid2, camera_pwd1);
				LogTools.api("-----"+cameraid2);

				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				// The session is stopped and restarted so the new password takes effect on the
				// connection.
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

	// 推送注册
	private Handler regisXGpush = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			regisPush.regisPush();
		}
	};

	private Set<String> networkMarkNewCamera = new HashSet<>();//联网新增的同品的uid
	public Set<String> nvsCallBackCameraMap = new HashSet();
	public Set<String> nvsLocalCameraMap = new HashSet();
	public boolean isNeedGetData = false;

	private  boolean personContain = false;

	@SuppressLint("HandlerLeak")
	private Handler saveBmpHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String did = msg.getData().getString("did");
			Bitmap bmp = (Bitmap) msg.obj;
			saveBitmapThread(did, bmp);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler menuUpdateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Messages 200, 201 and 202 select pages 0, 1 and 2. Only page 2 places the pager
				// above the bottom bar.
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
					showRedPoint(false, false);
					break;
				case 201:
					ahm_toolbar_linear.setVisibility(View.VISIBLE);
					MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", true);
					LogTools.d("indexRotate", "4938---摄像机数量：" + LocalCameraData.listItems.size());
					setAddOrLayoutButton(LocalCameraData.listItems.size());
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

	MediaPlayer sensorMediaPlayer = null;

	private List<String> statusList = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	public Handler MediaPlayerHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			int type = msg.what;
			sensorAlarmSound(type);
		}
	};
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

	private Handler alramHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String cameraid = (String) msg.obj;
			getCameraPwd(cameraid);
		}
	};

	private Handler DeviceTypeHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String did = bundle.getString("did");
			String link_type = bundle.getString("type_link");
			int zoom_control = bundle.getInt("type_zoom");
			String mac = bundle.getString("mac");
			String defense_type = bundle.getString("type_denfense");
			// A null or non-numeric type_link throws here before anything is updated.
			int linktype = Integer.valueOf(link_type);
			int defensetype = 0;
			// A defense type of "-1" or null is stored as 0.
			if (defense_type != null && !defense_type.equals("-1")) {
				defensetype = Integer.valueOf(defense_type);
			}
			LocalCameraData.upDateCameraDeviceTypeLink(did, link_type);
			LocalCameraData.UpdataCameraDeviceType(did, link_type, zoom_control);

			dbUtil.open();
			dbUtil.updateCameraInfo(did, link_type, mac, defensetype, zoom_control);
			dbUtil.close();
			// Link type 1 triggers a sensor-list query using the camera's admin password.
			if (linktype == 1) {
				String cameraPwd = LocalCameraData.getCameraParams(did)
						.getPwd();
				// The camera password is sent as both loginpas and pwd.
				String cmd = "get_sensorlist.cgi?loginuse=admin&loginpas="
						+ cameraPwd + "&user=admin&pwd=" + cameraPwd;
				NativeCaller.TransferMessage(did, cmd, 1);
			}
		}
	};
	private String accountName;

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
					// A TYPE_TOAST window type lets the SOS dialog be shown with a window type not
					// tied to the activity token.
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
					// When no oldPwd is given, the push user is set with pwd. Otherwise it is set
					// with oldPwd.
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
								// After one second, message 5 restarts the P2P session with the
								// bundle's credentials.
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


	// Used on the forced-update dialog, where Back closes the activity. onKey returns false, so
	// the dialog still handles the key.
	public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听键盘事件
				Log.e("vst", "back");
				finish();
				return false;
			}
			Log.e("vst", "back not");
			return false;
		}
	}

	// 所有字段由各自的初始化语句完成初始化
	public IHomeMainActivity() {
	}

	private long firstime = 0;

	@SuppressLint("HandlerLeak")
	private Handler getHandler = new Handler() {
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
					// With the lunar setting, the message is joined without spaces.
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
									// Declining stores this version through saveUpdateVer.
									saveUpdateVer(ver);
								}
							});
					b.create().show();
					break;
				case 2:
					String message1 = msg.getData().getString("tip");
					builder = new AlertDialog.Builder(mContext);
					// The mandatory update offers only update or exit.
					builder.setTitle("您需要升级新版本才能正常使用，新版本更新内容如下");
					builder.setMessage(message1);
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
																// Back is consumed while downloading, so the dialog
																// cannot be dismissed.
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

	private TextView detail_info;
	private RelativeLayout update_rl;
	@SuppressLint("HandlerLeak")
	Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages are ignored when the handling thread is interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
					case 0:
						// The maximum is in whole MB. For example, 5,242,880 bytes gives 5, and
						// anything under 1 MB gives 0.
						progressDialog.setMax(fileLength / 1024 / 1024);
						break;
					case 1:
						// downlaodLength is shown as a percentage.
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
						Log.d("IHomeMainActivity", "下载失败");
						break;
				}
			}
			super.handleMessage(msg);
		}
	};


	/* ******************************************智能设备获取传感器参数***************************** */
	private Handler getSensorParamHandler = new Handler() {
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
	private Handler waitHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			String did = (String) msg.obj;
			String cameraPwd = LocalCameraData.getCameraParams(did).getPwd();
			// The status request uses the cached password, which getCameraParams must return for
			// this did.
			String cmd = "get_status.cgi?loginuse=admin&loginpas="+cameraPwd+"&user=admin&pwd="+cameraPwd;
			NativeCaller.TransferMessage(did, cmd, 1);
		}
	};
}

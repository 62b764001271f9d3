package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import com.testin.agent.TestinAgent;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LANCamera;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.ACTOneByOneDB;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.utils.ConstantString;
import vstc.HTDFD.mk.utils.ThreadPoolExecutorFactory;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.push.data.ShowPushUtils;
import vstc.HTDFD.receiver.AlarmInfoBroadCastReceiver;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.MqttService;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.NetUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.DisplayStatusUtil;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.NetWorkUtil;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener,
	DoorBellCallBackInterface,AdapterView.OnItemClickListener,SensorListActivityAllDataInterface,NVSCameraListInterface,
	UpdateInterface, ZigbeeInterface,CustomProgressDialog.OnTimeOutListener{

	private Context mContext;
	private LoginTokenDB loginDB;
	private DatabaseUtil dbUtil;
	private ACTOneByOneDB actDB;
	private int IsAutoLogin = -1;//判断是否自动登录或第三方登录
	private AlarmInfoBroadCastReceiver alarmreceiver;
	private int isThirdLogin;
	public static RefreshDeviceInterface mRefreshDevice;
	public static RefreshProtectInterface mRefreshProtectInterface;
	public static RegisPushInterface regisPush;
	private Set<String> tags;
	private Set dbCameraUID,dbNVSUID;
	private boolean isGetPartDate,hasDB1;
	private Set<String> networkMarkNewCamera;
	boolean isFristLogin;
	public static boolean isNeed = false;


	private OkHttpHelper okHttpHelper;
	private BaseCallback requestCallback1, requestCallback2;
	private DevLocationInfo locatInfo;
	private List<OneDev> oneDevs;

	private String accname,accpwd;
	private String lastToken;
	private String ver;
	private boolean getWebDataSucess;
	private String userid, smartType;
	private CameraInfoReceiver receiver;
	private MyDelBroadReciver delreceiver;

	private Handler ConnectHandler;
	private Handler regisXGpush;

	public void ConnectionServiceSuccess() {
		ConnectHandler.sendEmptyMessage(0);
	}
	private void startPPPP(String camera_id, String user, String pwd){
		if(!LANCamera.localCameraset.contains(camera_id)){
			getStartPPPPIntType(camera_id);
		}
		DisplayStatusUtil.connectByService(camera_id, pwd, mContext);
	}
	// Picks the connection type recorded for this camera on the current network, keyed by camera
	// id and a network mark: the Wi-Fi SSID, "wap_2" or "net_3". It returns 1 when the network
	// type is none of these or no record exists yet. The latter case also queues the id in
	// networkMarkNewCamera, so saveCameraConnectionMode inserts a row rather than updating one.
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
		// On the zero-row path the method returns before dbUtil.close() is reached. A stored row
		// is also returned from inside the loop, so the close at the end runs only when the cursor
		// yields no rows.
		if (cursor.getCount() == 0) {
			networkMarkNewCamera.add(did);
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

					return task;
				}
			}
		}
		dbUtil.close();
		return task;
	}
	// Stores how a camera connected on the current network. ConnectType 2 is saved as type 30 and
	// anything else as 1. Cameras in LANCamera.localCameraset are never recorded, which matches
	// getStartPPPPIntType being skipped for them in startPPPP.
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
			// Here the mark falls back to "default_net", while getStartPPPPIntType returns early
			// for the same network state. A row saved under this mark is therefore never read by
			// that method.
			netmask = "default_net";
		}
		// A first sighting on this network inserts a row with count 1 and then leaves the pending
		// set. That way, the next save for this id takes the update path instead.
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
					// The stored type is only replaced when the count has just wrapped to 0. That
					// is the one attempt in eleven where getStartPPPPIntType forced type 1, so the
					// outcome of that retry decides the mode kept for the next cycle.
					if (sum == 0) {
						dbUtil.updateNetMarkType(did, netmask, type);
					}
				}
			}
			dbUtil.close();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		LogTools.d("IHomeMainActivity", "onStart");
		// isFristLogin gates the intent parsing and receiver registration, so they run once even
		// though onStart repeats. The null checks keep each receiver from being registered twice.
		// The Zigbee callback below is re-set on every start.
		if(isFristLogin){
			isFristLogin = false;
			Intent intent=getIntent();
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


	private void getCameraList() {
		// The database load runs on a background thread. The refreshStatus calls after it
		// therefore run without waiting and see listItems as it was before this load. Status 6
		// means a non-empty list, 5 an empty one, and 3 is always sent afterwards.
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
				// close() is called outside the null check, so a null cursor from either query
				// throws here.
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
							// Only the first camera whose stored model is "DB1" starts the DB1
							// server lookup. hasDB1 stops a repeat within this instance.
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
	public interface RefreshDeviceInterface {
		public void refreshStatus(int status);
	}

	public interface RefreshProtectInterface {
		public void refreshProtectStatus(String did,int cmd);
	}

	public interface RegisPushInterface{
		public void regisPush();
	}

	public static void setRegisPushInterface(RegisPushInterface regisPushInterface){
		regisPush = regisPushInterface;
	}
	public static void setRefreshDeviceInterface(RefreshDeviceInterface showDeviceInterface) {
		mRefreshDevice = showDeviceInterface;
	}
	public static void setRefreshProtectInterface(RefreshProtectInterface refreshProtectInterface) {
		mRefreshProtectInterface = refreshProtectInterface;
	}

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

    // Resolves the host on a pool thread, because the lookup is blocking network work. The
    // resulting IP is kept in ConstantString.DB1_NATIVECALLER_IP and passed to the native connect.
    // If resolution fails, only a log line is written and no connect is attempted.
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

	private void autoLogin() {
		Log.d("IHomeMainActivity", "IsAutoLogin:" + IsAutoLogin);
		
		// IsAutoLogin 0 comes from the launch intent and means an existing session. It fetches the
		// device list with the stored auth key, starts the smart-device, MQTT and push services,
		// and replays a tapped push when pushStatus is 2.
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
			// Integer.parseInt throws if userid is null or not numeric.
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
			// Stored tokens may have the form "prefix:token", and only the part after the colon is
			// sent. A value with more than one colon is used unchanged.
			if(lastToken.split(":").length==2){
				lastToken = lastToken.split(":")[1];    
			}
			// The tokens "0" and "-1" count as no saved login. In that case auto login goes on
			// only when the saved login_type is "vstarcam".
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

			// The upload of locally known single devices runs until "install_upload" is set true.
			// Each device is posted with the mark "mac#type#ver".
			if (!MySharedPreferenceUtil.getBoolean(mContext, "install_upload",
					false)) {
				locatInfo = new DevLocationInfo(mContext);
				oneDevs = DevLocationInfo.getAllDev(mContext);
				// oneDevs.toString() runs before the null check, so a null list throws here
				// instead of returning.
				LogTools.d("api", "获取本地单品数据：" + oneDevs.toString());
				if (oneDevs == null)
					return;
				for (int k = 0; k < oneDevs.size(); k++) {
					String iUserId = MySharedPreferenceUtil.getString(mContext,
							"userid", "");
					String iMark = oneDevs.get(k).mac + "#"
							+ (int) oneDevs.get(k).type + "#" + (int) oneDevs.get(k).ver;

					// Type bytes 0x20, 0x10 and 0x50 map to B1, S1 and C1. Any other type ends the
					// whole method, so devices later in the list are not uploaded either.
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
}

package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.bean.CameraParamsBean;
import vstc.HTDFD.bean.Sensor;
import vstc.HTDFD.bean.db.IsSupportCS;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.db.ACTOneByOneDB;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.db.RecoderDownDBManager;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.fragment.MenuIndexFragment;
import vstc.HTDFD.mk.widgts.PopAdvertWindow;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utils.SmartHomeUtils;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.CharacterUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.DuoVstcSharedPreferenceUtil;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.NetWorkChangeBroadcastReceiver;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.recordsliderview.common.Constants;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({ "ValidFragment", "Instantiatable" })
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener, DoorBellCallBackInterface,
		AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface,
		UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener {
	private String userid;
	private Context mContext;
	private String downloadurl = null;

	private DatabaseUtil dbUtil;
	private LoginTokenDB loginDB;
	private exitAppBroadcast broadcast;

	private ProgressDialog progressDialog;
	private ServiceConnection mConn;
	private ACTOneByOneDB actDB;
	private Handler upDateDataHandler;
	private long firstime;
	private RecoderDownDBManager dbManager;
	private Handler DeviceTypeHandler;
	Handler nvssensorHandler;
	private Handler updateSensorHandler;

	class exitAppBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.getInstance().exit();
			finish();
		}
	}

	// Synchronized on the activity so that two alarm pictures saved at once do not interleave the
	// file write with the database insert.
	private void savePicToSDcard(Bitmap bmp, String did) {
		synchronized (this) {
			// The name has minute resolution, so two pictures from the same device within one
			// minute share a file name and the later one overwrites the earlier.
			String filename = getStrDate();
			FileOutputStream fileOutputStream = null;
			try {
				File file_cam = new File(Environment.getExternalStorageDirectory(),"RCC Viewer/sensorDoor_pic");
				if (!file_cam.exists()){
					file_cam.mkdirs();
				}
				File file = new File(file_cam,filename+ "_"+ did+ ".jpg");
				fileOutputStream = new FileOutputStream(file);
				// The database row is only written when JPEG compression succeeds, so a failed
				// write leaves no row pointing to a missing file.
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

	@Override
	public void getDoorBellData(String did, byte[] picData, int picDataLength) {
		// The doorbell callback is cleared before decoding, so one registration delivers at most
		// one picture.
		BridgeService.setDoorBellToNull();
		Bitmap bmp = BitmapFactory.decodeByteArray(picData, 0, picDataLength);
		if (bmp == null) {
			Log.e("IHomeMainActivity", "报警抓图失败!");
		} else {
			takePicture(bmp, did);
		}
	}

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

			// A quoted MAC such as "\"AA:BB\"" loses its first and last characters; values of two
			// characters or fewer are left as they are.
			if (camera_mac.length() > 2 && camera_mac.startsWith("\"")) {
				camera_mac = camera_mac.substring(1, camera_mac.length() - 1);
			}

			if(camera_version !=null){
				StringUtils.getIsH264(mContext,
						contractId, camera_version);
			}
			String type_link = "1";
			// type_link is "1" only when SystemVer reports alarm support for this firmware;
			// type_zoom works the same way for focus support.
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
			// The parsed values are passed through DeviceTypeHandler so that handling of the
			// callback happens on the handler's thread instead of the native callback thread.
			DeviceTypeHandler.sendMessage(msg);
			break;
		}
	}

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
			// The digit straight after "support_cloud_storage=" is read, so
			// "support_cloud_storage=3;" gives 3 and counts as supported, while 0, 1 and 8 count
			// as unsupported and drop any stored record. Only that one character is taken, so a
			// value of 10 or more reads as its first digit.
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

		// The check record for this device is cleared every time its parameters arrive, whether or
		// not the cloud field was present.
		loginDB.open();
		loginDB.deleteCheck(contractId);
		loginDB.close();
		// 取得值警服务器的配置信息
		String alarmcenter_conf = MyStringUtils.spitValue(cameraPram,
				"alarmcenter_conf");
		MySharedPreferenceUtil.saveAlarmSupport(mContext, contractId,
				alarmcenter_conf);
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
				// Values above 1 mark WeChat push as on, so "2" stores "1" and "0" or "1" store
				// "0". A non-digit character here throws NumberFormatException out of the
				// callback.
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
			// Only one character after "installType=" is kept, so the install type is limited to a
			// single digit or letter.
			int start = cameraPram.indexOf("installType=") + "installType=".length();
			String install_type = cameraPram.substring(start, start + 1);
			MySharedPreferenceUtil.saveDeviceInformation(this, contractId, 
					"device_install_type", install_type);
		}
		//获取校正识别模式
		if (cameraPram.contains("correctModel=")) {
			// Only one character after "correctModel=" is kept, the same as for the install type.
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

	@Override
	public void CallBackMessage(String did, String name, int flag, int sensorid1, int sensorid2, int sensorid3,
			int type, int status, int presetid, int id) {
		// Flag 32 with id 0 removes every stored sensor of this device before any new entries are
		// handled.
		if (id == 0 && flag == 32) {
			dbUtil.open();
			dbUtil.deleteSensorByUID(did);
			dbUtil.close();
		}
		// Id 31 schedules a sensor refresh for this device one second later rather than straight
		// away.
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

	@Override
	public void nvsCameraListback(String nvsdid, String result, int creat,
			String did, String ZIP, String sn, int p2p) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("nvsid", nvsdid);
		bundle.putString("cameraid", did);
		bundle.putString("camera_name", result);
		bundle.putString("camera_pwd", sn);
		// The p2p argument is forwarded as "isEnd", and sn as the camera password; message code 7
		// selects this case in upDateDataHandler.
		bundle.putInt("isEnd", p2p);
		msg.setData(bundle);
		msg.what = 7;
		upDateDataHandler.sendMessage(msg);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first Back press inside any 3000 ms window only shows a toast and records the
			// time; a second press within 3000 ms exits the whole application.
			if (System.currentTimeMillis() - firstime > 3000) {
				ToastUtils.showToast(this, R.string.alert_toast);
				firstime = System.currentTimeMillis();
				return true;
			} else {
				ToastUtils.clearToast();

				// isexit is set back to false on a deliberate exit; onCreate sets it to true.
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

	@Override
	public void ation() {
		// Without a usable SD card nothing is shown or downloaded. The dialog is only built on the
		// first call, and only that first call starts the download; later calls just show it
		// again.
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

	// The database name is picked in this order: the one already stored for the account, then the
	// account's saved UUID, which is moved into loginDB and cleared from preferences, and finally
	// a new random name that is saved for later.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		LogTools.print("生命周期：onCreate");
		if (Custom.jniLog) {
			LogTools.jniLog(true);// 打开jni日志
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Constants.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
		Constants.SCREENHIGHT = wm.getDefaultDisplay().getHeight();
		setContentView(R.layout.activity_homemain);
		mContext = this;

		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");

		LogTools.saveLog("IHomeMainActivity", "onCreate---userid=" + userid);
		LogTools.saveLog("IHomeMainActivity",
				"onCreate---LoginData.LOGIN_SUCESS_AUTHKEY_NEW loaded");
		// dbManager is opened here and must be opened before the service binding and database work
		// that follow.
		if (dbManager == null) {
			dbManager = new RecoderDownDBManager(this);
		}
		if (dbManager != null) {
			dbManager.open();
		}
		dpBindService();
		BaseApplication.getInstance().addActivity(this);
		MySharedPreferenceUtil.putBoolean(this, "isexit", true);
		// The database helpers have to exist before getDBName, which sets their names, and before
		// the camera list is loaded.
		dbUtil = new DatabaseUtil(getApplicationContext());
		actDB = new ACTOneByOneDB(getApplicationContext());
		loginDB = new LoginTokenDB(getApplicationContext());
		// 升级接口
		MenuIndexFragment.setupdateInterface(this);
		getDBName();
		// The exit receiver is registered only once; a "com.eye4.exit" broadcast ends the
		// application and finishes this screen.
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

		NetworkInfo info = conMan.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			int infoType = info.getType();
			if (infoType == ConnectivityManager.TYPE_WIFI) {
				String name = WifiUtils.getCurrentSSIDName(this).replace("\"",
						"");
				// A Wi-Fi SSID starting with "IPC" is treated as having no usable network, with
				// quotes removed first, so "\"IPC_1\"" counts as IPC_1.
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

	private void initPopAdvertView( ){
		try {
			boolean show = false;
			String advertSting = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_pop_img_display_time");
			// An empty or missing display window means the advert is always shown; otherwise the
			// value must read "start~end" in yyyy-MM-dd HH:mm:ss. The bounds are exclusive, and a
			// malformed value is caught, so no advert is shown.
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
}

/*
 * Walks the user through adding a Wi-Fi plug or light. It searches for the device's own access
 * point, joins it, sends the home network credentials, waits for the device to report its id and
 * type, registers it with the smart device manager, replaces a default password, and posts it to
 * the server before returning to the instruction screen. Each step's callback starts the next:
 * initWiFiLists, bindSmartDialog, startConnect, startConfig, getDeviceState, connectMQTT, the
 * online listener, editDevicePassword, uploadToService. The fields deviceID, deviceType, device
 * and onedev carry state between steps, and each failure dialog's retry button re-enters its
 * matching step.
 */
package vstc.HTDFD.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Utils.ConfigDeviceWIFI;
import com.mirobex.smartdevice.Utils.ConnectDeviceAP;
import com.mirobex.smartdevice.Utils.GetDeviceState;
import com.mirobex.smartdevice.Utils.SearchDeviceAP;

import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.security.SecureRandom;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.able.BindSmartCallBack;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.bean.BindSmartBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.dialog.CustomProgressTextDialog;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.widgets.BindSmartDialog;
import vstc.HTDFD.widgets.BindWifiDialog;

public class MqttSearchActivity extends GlobalActivity implements View.OnClickListener{
	private Context mContext;
	private ImageButton as_back_ib;
	private ImageView as_search_btn;
	/**
	 * SSIDs found by the access point search and shown in bindSmartDialog; each successful search
	 * appends one entry.
	 */
	private ArrayList<BindSmartBean> doorBellLists = new ArrayList<BindSmartBean>();
	private BindSmartDialog bindSmartDialog;
	private BindWifiDialog bindWifiDialog;
	/**
	 * Home network credentials from the intent, sent to the device in startConfig.
	 */
	private String wifiName,wifiPwd;
	/**
	 * The door_type extra; it picks the access point name prefix in initWiFiLists and is passed to
	 * BindWifiDialog and bindSmartDialog.
	 */
	private String type;
	/**
	 * Local record of the device being added: its name comes from the chosen SSID, mac and type
	 * are filled in connectMQTT, and it is stored with addToDatabase after the upload.
	 */
	private OneDev onedev = new OneDev();
	private CustomProgressTextDialog cProgressDialog;
	private AnimationDrawable animationDrawable;
	private boolean isAP = true;
	/**
	 * Set true once startConfig runs, so onResume stops restarting the access point search after
	 * that point.
	 */
	private boolean bindStatus = false;
	private SmartDevice device;
	/**
	 * Set in connectMQTT and reused by the retry dialogs and by onDestroy to find or remove the
	 * device in the manager.
	 */
	String deviceID = "";
	String deviceType = "";
	/**
	 * Failed addSmartDevice attempts; after 11 failures count is 11, so the next connectMQTT call
	 * shows the check-network dialog instead of adding.
	 */
	int count = 0;
	/**
	 * Bound to the looper of the thread that builds the activity; it runs the 60 second online
	 * timeout.
	 */
	Handler mainHandler = new Handler(Looper.myLooper());
	private static AlertDialog alertDialog;
	/**
	 * Pending timeout that shows showTryAddDialog if the device has not come online; removed when
	 * it comes online or when the activity is destroyed.
	 */
	Runnable waitRunnable;
	/**
	 * True only after a 200 upload response added a new local record; onDestroy then leaves the
	 * device in the manager.
	 */
	private boolean isUploadToServiceing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		this.mContext = this;
		
		// Order matters: initValues reads the search button's background, so the views must be
		// found first, and initListener needs the dialogs that initValues creates.
		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化窗口
	 * */
	private void initViews() {
		as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
		as_search_btn = (ImageView) findViewById(R.id.as_search_btn);
	}

	/**
	 * 初始化变量
	 * */
	private void initValues() {
		bindStatus = false;
		Intent i = getIntent();
		wifiName = i.getStringExtra("wifiName");
		wifiPwd = i.getStringExtra("wifiPwd");
		type = i.getStringExtra("door_type");
		// Defaults to false when the extra is missing.
		isAP = getIntent().getBooleanExtra("isAP", false);
		bindSmartDialog = new BindSmartDialog(mContext);
		bindWifiDialog = new BindWifiDialog(mContext, type);
		// The layout must give the search button an AnimationDrawable background, or this cast
		// throws ClassCastException.
		animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
	}

	/**
	 * 初始化监听器
	 * */
	private void initListener() {
		as_back_ib.setOnClickListener(this);
		// With isAdd and non-null data, the chosen name goes into onedev and the deviceAddress
		// value is joined as an SSID; otherwise the dialog closes and the screen leaves.
		bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {

			@Override
			public void bindSmart(String deviceAddress, String bluetoothname  ,String ssid,Intent data, boolean isAdd) {
				if(isAdd) {
					if(data != null) {
						startProgressDialog();
						onedev.devname = ssid;
						startConnect(deviceAddress);
					}
				} else {
					if(bindSmartDialog.isShowing()) {
						bindSmartDialog.cancelDialog();
					}
					goBackHome();
				}
			}
		});

		// This dialog appears when the search or the access point connection fails. isSet opens
		// the system Wi-Fi picker, and onResume restarts the search on return; otherwise the
		// search restarts at once.
		bindWifiDialog.setOnSelectListenner(new BindWifiDialog.onSelectListennner() {

			@Override
			public void onFinsh(boolean isSet) {
				bindWifiDialog.dismiss();
				if (isSet) {
					Intent intent = new Intent();
					intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
					startActivity(intent);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (null != animationDrawable) {
								animationDrawable.start();
							}
						}
					});
					initWiFiLists();
				}
			}
		});

		// Cancelling the Wi-Fi dialog acts like choosing to search again.
		bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (null != animationDrawable) {
							animationDrawable.start();
						}
					}
				});
				initWiFiLists();
			}
		});

		// Cancelling the device choice leaves the flow entirely.
		bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != bindSmartDialog) {
					if (bindSmartDialog.isShowing()) {
						bindSmartDialog.cancelDialog();
					}
				}
				goBackHome();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground restarts the search until configuration has begun.
		if(!bindStatus){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != animationDrawable) {
						animationDrawable.start();
					}
				}
			});
			initWiFiLists();
		}
	}

	@Override
	protected void onDestroy() {
		stopProgressDialog();
		if(waitRunnable != null) {
			mainHandler.removeCallbacks(waitRunnable);
		}
		// A device added to the manager but not stored locally is removed, so a later attempt does
		// not stop at the "device exists" check in connectMQTT.
		if(!isUploadToServiceing) {
			if(SmartDeviceManager.getInstance().getSmartDevice(deviceID) != null) {
				SmartDeviceManager.getInstance().removeSmartDevice(deviceID);
			}
		}
		// All four helpers are stopped so none of their callbacks reach a destroyed activity.
		ConnectDeviceAP.stopConnect(MqttSearchActivity.this);
		SearchDeviceAP.stopSearch(MqttSearchActivity.this);
		ConfigDeviceWIFI.stopConfig();
		GetDeviceState.stopGet();
		if(device != null) {
			device.setOnlineChangedListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.as_back_ib:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != animationDrawable) {
						animationDrawable.stop();
					}
				}
			});
			goBackHome();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			/* 如果绑定窗口正在显示，则取消绑定窗口 */
			if (!checkActivityFinish()) {
				if (null != bindSmartDialog) {
					if (bindSmartDialog.isShowing()) {
						bindSmartDialog.cancelDialog();
					}
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != animationDrawable) {
						animationDrawable.stop();
					}
				}
			});
			goBackHome();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void goBackHome() {
		Intent intent = new Intent(mContext, ScanAddInstructionActivity.class);
		intent.putExtra("startTask", 1);
		// CLEAR_TOP brings back the instruction screen if it is already in the task and closes the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private boolean checkActivityFinish() {
		if (isFinishing()) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化可用wifi
	 */
	private void initWiFiLists() {
		String keyName = "";
		// The device type chooses the SSID prefix to look for; a type outside these three leaves
		// the prefix empty, and a null type throws here.
		if (type.equals("MQTT_PLUG")) {
			keyName = "SOCKET_";
		} else if(type.equals("MQTT_LIGHT")) {
			keyName = "LIGHT_";
		} else if(type.equals("TOP_LIGHT")) {
			keyName = "LIGHT_";
		}
		
		// Any earlier search is stopped first so one runs at a time; a search that ends with no
		// match within 30000 ms reports false and the Wi-Fi dialog opens.
		SearchDeviceAP.stopSearch(MqttSearchActivity.this);
		SearchDeviceAP.startSearch(MqttSearchActivity.this, keyName, 30000, new SearchDeviceAP.MessageCallback() {
			@Override
			public void message(final boolean result, String ssid) {
				if(result) {
					SearchDeviceAP.stopSearch(MqttSearchActivity.this);
					if (null != bindSmartDialog) {
						BindSmartBean col = new BindSmartBean();
						col.setSSID(ssid);
						doorBellLists.add(col);
						bindSmartDialog.showDialog(doorBellLists, type);
					}
				} else {
					if (null != bindWifiDialog) {
						bindWifiDialog.show();
					}
				}
			}
		});
	}

	private void startConnect(String ssid) {
		// setProgressText posts to the UI thread, so these steps can be called from helper
		// callbacks.
		setProgressText(getResources().getString(R.string.smart_set_link_ap));
		ConnectDeviceAP.stopConnect(MqttSearchActivity.this);
		ConnectDeviceAP.startConnect(MqttSearchActivity.this, ssid, new ConnectDeviceAP.MessageCallback() {
			@Override
			public void message(boolean success, String ssid) {
				if(success) {
					ConnectDeviceAP.stopConnect(MqttSearchActivity.this);
					startConfig();
				} else {
					if (null != bindWifiDialog) {
						bindWifiDialog.show();
					}
				}
			}
		});
	}
	
	private void startConfig() {
		setProgressText(getResources().getString(R.string.smart_set_link_network));
		// From here on onResume no longer restarts the search, for example when returning from the
		// Wi-Fi picker.
		bindStatus = true;
		ConfigDeviceWIFI.stopConfig();
		ConfigDeviceWIFI.startConfig(wifiName, wifiPwd, new ConfigDeviceWIFI.MessageCallback() {
			@Override
			public void message(boolean success, String ssid) {
				// On failure the config dialog opens, and its retry button runs startConfig again.
				if(success) {
					ConfigDeviceWIFI.stopConfig();
					getDeviceState();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showConfigDeviceDialog(MqttSearchActivity.this);
						}
					});
				}
			}
		});
	}

	private void getDeviceState() {
		setProgressText(getResources().getString(R.string.smart_set_link_check_device));
		GetDeviceState.stopGet();
		GetDeviceState.startGet(new GetDeviceState.MessageCallback() {
			@Override
			public void message(final boolean result,final String device_id, final String devicetype) {
				// The result is moved to the UI thread because connectMQTT and the error dialog
				// work with views and dialogs.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result) {
							GetDeviceState.stopGet();
							connectMQTT(device_id, devicetype);
						} else {
							showConfigErrorDialog(MqttSearchActivity.this);
						}
					}
				});
			}
		});
	}
	
	private void connectMQTT(String deviceID,final String type) {
		// Retries arrive from listener recursion and dialog buttons, possibly after the screen
		// started closing, so a finishing activity stops here.
		if(checkActivityFinish()) {
			return;
		}
		setProgressText(getResources().getString(R.string.smart_set_link_device));
		if(count > 10) {
			showCheckNetworkDialog(MqttSearchActivity.this);
			return;
		} else {
			// A device already known to the manager is not added twice; the user is told and sent
			// back.
			if(SmartDeviceManager.getInstance().getSmartDevice(deviceID) != null) {
				ToastUtils.showToast(MqttSearchActivity.this, getResources().getString(R.string.device_exists));
				goBackHome();
				return;
			}
		}
		
		this.deviceID = deviceID;
		this.deviceType = type;
		onedev.ver = 0;
		// These byte codes are turned back into model names in uploadToService, so both places
		// must agree; any other type leaves onedev.type unchanged.
		if("WS01".equals(type)) {
			onedev.type = -112;
		} else if("WL01".equals(type)) {
			onedev.type = -96;
		} else if("WW01".equals(type)) {
			onedev.type = -80;
		}
		// The device id is read as hexadecimal, so "A1B2" gives 41394; a non-hex id throws
		// NumberFormatException.
		onedev.mac = Long.parseLong(deviceID, 16);
		// The device object is returned at once and the listener reports later: success arms the
		// 60000 ms timeout, failure bumps count and calls connectMQTT again with the listener's
		// id.
		device = SmartDeviceManager.getInstance().addSmartDevice(deviceID, type, "", deviceID, new NativeCaller.AddSmartDeviceListener() {
			@Override
			public void addSmartDevice(boolean result, final String deviceID, String msg) {
				if(result) {
					waitRunnable = new Runnable() {
						@Override
						public void run() {
							showTryAddDialog(MqttSearchActivity.this);
						}
					};
					mainHandler.postDelayed(waitRunnable, 60000);
				} else {
					count++;
					connectMQTT(deviceID, type);
				}
			}
		});
		
		// A null device means the manager did not create one, so the add error dialog ends the
		// flow.
		if(device == null) {
			showAddErrorDialog(MqttSearchActivity.this);
			return;
		}
		
		// The first online report removes this listener and the timeout before moving on, so the
		// password step runs only once per listener.
		device.setOnlineChangedListener(new SmartDevice.DeviceOnlineChangedListener() {
			@Override
			public void onlineChanged(SmartDevice device, SmartDevice.OnlineStatus onlineStatus) {
				if(onlineStatus == SmartDevice.OnlineStatus.device_online) {
					device.setOnlineChangedListener(null);
					if(waitRunnable != null) {
						mainHandler.removeCallbacks(waitRunnable);
					}
					waitRunnable = null;
					editDevicePassword();
				}
			}
		});
	}

	private void editDevicePassword() {
		// A password equal to the device id is replaced by a random 16 character one. It is saved
		// to preferences and set on the device before the upload, which reads it back; a failure
		// opens a dialog whose retry calls this method again.
		if(device.getDevicePassword().equals(device.getDeviceId())) {
			final String password = getStringRandom(16);
			device.requestEditPassword(password, new SmartDevice.Callback<byte[]>() {
				@Override
				public void callback(boolean isSuccess, byte[] error) {
					if(isSuccess) {
						MySharedPreferenceUtil.saveDevNewPwd(getApplicationContext(), MqttSearchActivity.this.deviceID, password);
						device.setDevicePassword(password);
						uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.getDeviceID());
					} else {
						showAddTryErrorDialog(MqttSearchActivity.this);
					}
				}
			});
		} else {
			uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.getDeviceID());
		}
	}

	/**
	 * 获取随机字符
	 */
	private String getStringRandom(int length) {
		String val = "";
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < length; i++) {
			// Each character is a letter or a digit with equal chance, and a letter is upper or
			// lower case with equal chance: 65 plus 0 to 25 gives A to Z, 97 plus 0 to 25 gives a
			// to z.
			boolean isLetter = random.nextInt(2) % 2 == 0 ? true : false;
			if (isLetter) {
				int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
				val += (char) (choice + random.nextInt(26));
			} else {
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}

	public String getCurrentSSID() {
		WifiAdmin wifiAdmin = new WifiAdmin(this);
		String ssid = "";
		/* 首先检查是否连上WIFI */
		if (PublicDefine.isWiFiConnect(this)) {
			// A quoted SSID such as "\"Home\"" loses its first and last characters and becomes
			// Home; when Wi-Fi is not connected the method returns an empty string and turns Wi-Fi
			// on.
			ssid = wifiAdmin.getWifiInfo().getSSID();
			if (ssid != null && ssid.contains("\"")) {
				ssid = ssid.substring(1, ssid.length() - 1);
			}
		} else {
			Log.e("vst", "wifi not connect,auto enable wifi");
			PublicDefine.toggleWiFi(this, true);
		}
		return ssid;
	}

	private void uploadToService(final String devname, long mac, byte type, byte ver, String did) {
		setProgressText(getResources().getString(R.string.smart_set_link_bind_device));
		String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		String macCode = mac + "#" + type + "#" + ver;
		final String userid = (String) MySharedPreferenceUtil.getString(mContext, "userid", "");
		// The model defaults to D1 and follows the type byte; for example type -96, set in
		// connectMQTT for WL01, gives "WL01".
		String devModel = "D1";
		if (type == 0x20)
		{
			devModel = "B1";
		}
		else if (type == 0x10)
		{
			devModel = "S1";
		}
		else if (type == 0x50)
		{
			devModel = "C1";
		}else if (type== 0x43){
			devModel = "D1";
		} else if (type == -112) {
			devModel = "WS01";
		} else if (type == -96) {
			devModel = "WL01";
		} else if (type == -80) {
			devModel = "WW01";
		}
		// The password the manager's device holds wins; the saved preference value is used only
		// when the manager has no such device.
		String devNewPwd = MySharedPreferenceUtil.getDevNewPwd(mContext, did);
		SmartDevice device = SmartDeviceManager.getInstance().getSmartDevice(did);
		if(device != null) {
			devNewPwd = device.getDevicePassword();
		}
		this.onedev.setCameraPassWord(devNewPwd);
		String url = ParamsForm.getAddV2DeviceSmartMQTTParams(authKey, userid, devname, did, devNewPwd, devModel);
		OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
		okHttpHelper.post("https://api.vendor.example/device/v2/add", url, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				showAddTryErrorDialog(MqttSearchActivity.this);
			}

			@Override
			public void onResponse(int statusCode, String responseString) {
				// On 200 the device_mark is saved; a parse error there is only printed and the
				// flow goes on. A new local record is added only if the name is not taken, and
				// that also keeps the device in the manager in onDestroy.
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						String device_mark = jsonObject.getString("device_mark");
						MySharedPreferenceUtil.saveDeviceMark(MqttSearchActivity.this.mContext, userid, device_mark);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!onedev.checkSameName(mContext, onedev.devname)) {
						isUploadToServiceing = true;
						onedev.addToDatabase(mContext);
					}
					stopProgressDialog();
					ToastUtils.showToast(MqttSearchActivity.this.mContext, MqttSearchActivity.this.getString(R.string.userset_binding_suecss));
					goBackHome();
				} else if (statusCode == 403) {
					stopProgressDialog();
					if (!onedev.checkSameName(mContext, onedev.devname)) {
						onedev.addToDatabase(mContext);
					}
					goBackHome();
				} else if (statusCode == 400) {
					stopProgressDialog();
					ToastUtils.showToast(MqttSearchActivity.this.mContext, MqttSearchActivity.this.getString(R.string.net_connetcion_falie));
					goBackHome();
				} else {
					stopProgressDialog();
					ToastUtils.showToast(MqttSearchActivity.this.mContext, MqttSearchActivity.this.getString(R.string.net_connetcion_falie));
					goBackHome();
				}
			}
		});
	}

	/**
	 * Each dialog method first dismisses the shared static alertDialog, so one shows at a time;
	 * here retry runs startConfig again.
	 */
	private void showConfigDeviceDialog(Context context) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.smart_set_link_dialog_set_faild))
				.setMessage(getResources().getString(R.string.smart_set_link_dialog_ap))
				.setNegativeButton(getResources().getString(R.string.capture_cancle), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goBackHome();
					}
				}).setPositiveButton(getResources().getString(R.string.rzi_one_again), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startConfig();
					}
				}).show();
	}

	/**
	 * Retry runs the password step again, which uploads directly when the password was already
	 * changed.
	 */
	private void showAddTryErrorDialog(Context context) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.smart_set_link_dialog_add_faild))
				.setMessage(getResources().getString(R.string.smart_set_link_dialog_add_hind))
				.setNegativeButton(getResources().getString(R.string.capture_cancle), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goBackHome();
					}
				}).setPositiveButton(getResources().getString(R.string.rzi_one_again), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editDevicePassword();
					}
				}).show();
	}

	/**
	 * Shown when the device stays offline for 60 seconds; retry removes the half-added device so
	 * connectMQTT does not stop at its "device exists" check.
	 */
	private void showTryAddDialog(Context context) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.smart_set_link_dialog_add_faild))
				.setMessage(getResources().getString(R.string.smart_set_link_dialog_add_hind))
				.setNegativeButton(getResources().getString(R.string.capture_cancle), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goBackHome();
					}
				}).setPositiveButton(getResources().getString(R.string.rzi_one_again), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(SmartDeviceManager.getInstance().getSmartDevice(deviceID) != null) {
							SmartDeviceManager.getInstance().removeSmartDevice(deviceID);
						}
						connectMQTT(deviceID, deviceType);
					}
				}).show();
	}

	/**
	 * Only an OK button, which calls finish() without opening the instruction screen.
	 */
	private void showConfigErrorDialog(Context context) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.smart_set_link_dialog_set_faild))
				.setMessage(getResources().getString(R.string.smart_set_link_dialog_set_faild_hind))
				.setNegativeButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	private void showAddErrorDialog(Context context) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.smart_set_link_dialog_add_faild))
				.setMessage(getResources().getString(R.string.smart_set_link_dialog_add_faild_hind))
				.setNegativeButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goBackHome();
					}
				}).show();
	}

	/**
	 * Retry calls connectMQTT again with the saved id and type; count is not reset here.
	 */
	private void showCheckNetworkDialog(Context context) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.smart_set_link_dialog_network))
				.setMessage(getResources().getString(R.string.smart_set_link_dialog_network_hind))
				.setNegativeButton(getResources().getString(R.string.capture_cancle), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goBackHome();
					}
				}).setPositiveButton(getResources().getString(R.string.rzi_one_again), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						connectMQTT(deviceID, deviceType);
					}
				}).show();
	}

	private void startProgressDialog() {
		// The dialog is created once and reused; back on it leaves the screen, and returning false
		// lets the dialog's default key handling run too.
		if (null == cProgressDialog) {
			cProgressDialog = new CustomProgressTextDialog(mContext);
			cProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && (!isFinishing())) {
						goBackHome();
						return false;
					}
					return false;
				}
			});
		}
		// A dialog is not shown on a finishing activity, since its window may already be gone.
		if (!isFinishing()) {
			cProgressDialog.show();
		}
	}

	private void setProgressText(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing until startProgressDialog has created the dialog.
				if(cProgressDialog != null && !isFinishing()) {
					cProgressDialog.setProgressText(text);
				}
			}
		});
	}
	
	private void stopProgressDialog() {
		// The field is cleared only when the dialog was showing and the activity is not finishing;
		// the next startProgressDialog then creates a new one.
		if ((null != cProgressDialog) && (cProgressDialog.isShowing()) && (!isFinishing())) {
			cProgressDialog.dismiss();
			cProgressDialog = null;
		}
	}
}

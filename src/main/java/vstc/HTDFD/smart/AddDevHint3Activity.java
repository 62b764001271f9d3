/*
 * Waits until the phone can reach a local HTTP endpoint, after the user has joined a network whose
 * SSID starts with "EllE.", and then opens SmartWebsettingwifiActivity. On resume it registers a
 * NewWifiReceiver whose handler reruns checkDecIp on messages 103 and 110. checkDecIp runs a
 * background thread that sends GET requests until one returns status 200. It then unregisters the
 * receiver and, two seconds later through rHandler, starts the next screen. The volatile isAgain
 * flag, shared by the UI and probe threads, keeps one loop running at a time and is cleared by a
 * 200 reply or by onPause.
 */
package vstc.HTDFD.smart;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.apconnection.NewWifiReceiver;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;

public class AddDevHint3Activity extends GlobalActivity {
	private Button next;
	private TextView title_bar_text;
	private TextView textView4;// 提示
	private ImageView wifiImageview;// 图片
	private boolean isNewDeviceFound;
	String locatname;
	int shownum;
	/**
	 * String kind such as "LIGHT", "PLUG", "D1", "D2" or a number in text form; it drives the
	 * title, hint image and hint text, and is forwarded.
	 */
	private String type;
	private PopupWindow popupWindow;
	/**
	 * Written on the UI thread and read by the probe thread, hence volatile; true exactly while a
	 * probe loop should keep running.
	 */
	private volatile boolean isAgain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint3);

		init();

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An SSID starting with "EllE." means the phone is already on that network, so the
				// popup is skipped; both paths end in startCheck.
				if (getCurrentSSID().startsWith("EllE.")) {
					startCheck();
				} else {
					showDialog(v);
				}
			}
		});
	}

	private void init() {
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		textView3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		next = (Button) findViewById(R.id.infra_hint2_btn_yes);
		title_bar_text = (TextView) findViewById(R.id.title_bar_text);
		textView4 = (TextView) findViewById(R.id.textView4);
		wifiImageview = (ImageView) findViewById(R.id.imageView1);
		View view = findViewById(R.id.title_btn_left);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		// door_type is a String extra. AddDevHintActivity and AddDevHint2Activity give only the
		// int type, which is named here as getSingletitle's kinds. The "type" extra passed on from
		// here is therefore a String, not the int the other screens use.
		type = getIntent().getStringExtra("door_type");
		if (type == null) {
			int intType = intent.getIntExtra("type", 32);
			// Worked mapping: 16 gives "PLUG", -96 gives "LIGHT", 67 gives "D1", and 80 becomes
			// the text "80", which getSingletitle sends to the curtain title through its else
			// branch.
			type = intType == 16 || intType == -112 ? "PLUG" : intType == 32 || intType == -96 ? "LIGHT" : intType == 67 ? "D1" : "" + intType;
		}
		title_bar_text.setText(getSingletitle(type));
		// Both doorbell kinds swap "EllE" for "DoorBell" in the hint and use the doorbell images;
		// isLunarSetting chooses between the plain and "_en" image variants.
		if (type.equals("D1") || type.equals("D2")) {
			// 更改提示
			String tvText = textView4.getText().toString();
			tvText = tvText.replace("EllE", "DoorBell");
			textView4.setText(tvText);
			if (LanguageUtil.isLunarSetting()) {
				wifiImageview.setBackgroundResource(R.drawable.dev_check_img_d1);
			} else {
				wifiImageview
						.setBackgroundResource(R.drawable.dev_check_img_en_d1);
			}
		} else {
			if (LanguageUtil.isLunarSetting()) {
				wifiImageview.setBackgroundResource(R.drawable.dev_check_img);
			} else {
				wifiImageview
						.setBackgroundResource(R.drawable.dev_check_img_en);
			}
		}
		textView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Listens for Wi-Fi changes before leaving for the system settings, so joining the
				// network there can trigger the probe.
				wifiReceiverOp(true);
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				intent.putExtra("type", type);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		wifiReceiverOp(true);
		// Started on each resume; checkDecIp returns at once if a loop is already running.
		checkDecIp();
	}

	@Override
	public void onPause() {
		// Ends the probe loop; onResume starts it again.
		isAgain = false;
		super.onPause();
	}

	/**
	 * Created lazily on the first call to wifiReceiverOp and reused for both registering and
	 * unregistering.
	 */
	protected NewWifiReceiver wifiReceiver = null;

	/**
	 * 监听WIFI广播
	 * 
	 * @param lis true 注册广播，false 取消广播
	 */
	public void wifiReceiverOp(boolean lis) {
		if (wifiHandler == null) {
			return;
		}
		// Any exception from registering or unregistering is swallowed, e.g. the
		// IllegalArgumentException Android throws when unregistering a receiver that is not
		// registered.
		try {
			if (wifiReceiver == null) {
				wifiReceiver = new NewWifiReceiver(wifiHandler);
			}
			if (lis) {// 注册广播
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
				intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
				intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
				intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
				intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
				intentFilter
						.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(wifiReceiver, intentFilter);
			} else {// 取消广播
				unregisterReceiver(wifiReceiver);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 广播接收，wifi返回的广播
	 */
	protected Handler wifiHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Only messages 103 and 110 are handled, and both just rerun checkDecIp, which does
			// nothing while a probe loop is already active.
			switch (msg.what) {
			case 103:// 认证错误
				Log.d("wifi", "wifi认证错误");
				checkDecIp();
				break;
			case 110:// 连接成功

				Log.d("wifi", "wifi连接成功");
				checkDecIp();
				break;

			}
		}
	};

	private void checkDecIp() {
		// The check-then-set on isAgain runs only on the main thread (onResume and wifiHandler),
		// so no two loops can start together.
		if (isAgain) {
			return;
		}
		isAgain = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isAgain) {
					try {
						// The target URL can be set through the system property "mirobex.ap";
						// otherwise the built-in default is used.
						String localGateWayip = System.getProperty("mirobex.ap", "http://192.168.4.1");
						HttpGet httpreq = new HttpGet(localGateWayip);
						HttpClient httpclient = new DefaultHttpClient();
						// A new client is built for each attempt, and execute blocks until a
						// response arrives or an exception is thrown.
						HttpResponse httpResponse = httpclient.execute(httpreq);
						LogTools.smart("httpResponse.getStatusLine().getStatusCode()"
								+ httpResponse.getStatusLine().getStatusCode());
						// A 200 clears isAgain so the loop ends after this pass; other status
						// codes retry at once, with no pause.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							isAgain = false;
							wifiReceiverOp(false);
							rHandler.sendEmptyMessageDelayed(1, 2000);
						}

					} catch (Exception e) {
						LogTools.smart("wifiwifi---peiz：" + e.toString());
						e.printStackTrace();
						try {
							// Only failed requests wait one second before the next attempt.
							Thread.sleep(1000);
						} catch (InterruptedException e1) {

							e1.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	private Handler rHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 开始配置
				LogTools.smart("wifi---peiz：start");
				// Drops any other pending messages on this handler before starting the next
				// screen.
				rHandler.removeCallbacksAndMessages(null);
				Intent intent = new Intent(AddDevHint3Activity.this,
						SmartWebsettingwifiActivity.class);
				// Sent as "door_type", so SmartWebsettingwifiActivity receives the String kind and
				// not an int.
				intent.putExtra("door_type", type);
				startActivity(intent);
				break;
			}

		}
	};

	/**
	 * Returns an empty string when Wi-Fi is off, so the "EllE." prefix test fails and the
	 * confirmation popup is shown.
	 */
	public String getCurrentSSID() {

		WifiAdmin mAdmin = new WifiAdmin(this);
		String ssid = "";
		boolean iswifi = PublicDefine.isWiFiConnect(this);
		if (iswifi) {
			ssid = mAdmin.getWifiInfo().getSSID();
			if (ssid != null) {
				if (ssid.contains("\"")) {
					ssid = ssid.substring(1, ssid.length() - 1);
				}
			}
		} else {
			Log.e("vst", "wifi not connect,auto enable wifi");
			PublicDefine.toggleWiFi(this, true);
		}

		return ssid;
	}

	/**
	 * Shows a focusable popup centered in v's window; cancel only dismisses it, while next
	 * dismisses it and continues with startCheck.
	 */
	public void showDialog(View v) {
		View popView = getLayoutInflater().inflate(
				R.layout.card_notelle_checkdev, null, false);
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View cancle = (View) popView.findViewById(R.id.color_find_dialog);
		View next = (View) popView.findViewById(R.id.bind_button);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startCheck();
			}
		});
	}

	/**
	 * Stores a fixed password under the current SSID, replacing any saved value for that network,
	 * then opens AddDevNewActivity with the String type.
	 */
	public void startCheck() {

		LogTools.d("smart", "AddDevHint3Activity -- 1");
		SaveDataPreferences.save(AddDevHint3Activity.this, getCurrentSSID(),
				"12345678");
		Intent ittSet = new Intent();
		ittSet.setClass(AddDevHint3Activity.this, AddDevNewActivity.class);
		ittSet.putExtra("type", type);
		ittSet.putExtra("isNewDeviceFound", isNewDeviceFound);
		ittSet.putExtra("locatname", locatname);
		ittSet.putExtra("shownum", shownum);

		startActivity(ittSet);
	}

	/**
	 * type must be non-null, which init guarantees; any kind other than LIGHT, PLUG, D1 or D2,
	 * including numeric text, gets the curtain title.
	 */
	public String getSingletitle(String type) {
		String tile = getString(R.string.zigbee_light);
		if (type.equals("LIGHT")) {
			tile = getString(R.string.zigbee_light);
		} else if (type.equals("PLUG")) {
			tile = getString(R.string.smartlife_sit);
		} else if (type.equals("D1") || type.equals("D2")) {
			tile = getString(R.string.takepic);
		} else {
			tile = getString(R.string.smartlife_curtain);
		}
		return tile;
	}
}

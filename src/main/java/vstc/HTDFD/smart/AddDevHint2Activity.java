/*
 * Collects the Wi-Fi name and password for adding a device and forwards them to the next setup
 * screen. The fields are pre-filled from the phone's current connection and from saved values.
 * init reads the extras from the previous screen and relays them unchanged, and isAP chooses the
 * next screen: AddDevHint3Activity when true, AddDevNewActivity otherwise. On Yes the password is
 * saved under the fixed key "save_ssid_pwd" and under the SSID; in AP mode the SSID with its
 * cipher type is also saved under "key". onCreate and onRestart run the same pre-fill, so coming
 * back from the system Wi-Fi picker refreshes the fields.
 */
package vstc.HTDFD.smart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.smartlife.util.ConnectAp;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utilss.LogTools;

/*
 * 用户名和密码的输入界面
 */
@SuppressLint("InlinedApi")
public class AddDevHint2Activity extends GlobalActivity {
	private boolean isAP;// 判断是AP配置还是智能配置
	private boolean isNewDeviceFound;
	String locatname;
	/**
	 * Read from the "shownum" extra with a default of 300 and only passed on to the next screen.
	 */
	int shownum;
	/**
	 * Int device kind from the "type" extra, default 32; it picks the title and is forwarded
	 * unchanged.
	 */
	private int type;

	private Button yes;
	private Button no;
	private String ssid;
	private EditText wifiSsid;
	private EditText wifiPassword;
	private String password;
	private TextView title_bar_text;
	private ImageButton title_btn_left;
	private ImageView seePassword;// 显示密码
	/**
	 * Last password entered on this screen for any network, since it is stored under one fixed key
	 * and not per SSID.
	 */
	private String ssidPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint2);
		// Must run before the listeners below are set, because it binds yes, no, wifiPassword and
		// seePassword; attaching earlier would hit null fields.
		init();

		yes.setOnClickListener(new Click());
		no.setOnClickListener(new Click());
		TextView txt_tips3 = (TextView) findViewById(R.id.txt_tips3);
		txt_tips3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		txt_tips3.setOnClickListener(new Click());
		// When Wi-Fi is not connected getCurrentSSID turns Wi-Fi on and returns an empty string
		// straight away, so the SSID field starts empty.
		ssid = getCurrentSSID();
		wifiSsid.setText(ssid);
		// The per-SSID password is written first and then replaced by the global saved password
		// whenever that one is non-empty, so the last password typed on any network wins over the
		// one stored for this SSID.
		wifiPassword.setText(SaveDataPreferences.getString(this, ssid));
		ssidPwd = MySharedPreferenceUtil
				.getString(this, "save_ssid_pwd", "");
		LogTools.d("ssidPwd", "ssidPwd loaded");
		if (!StringUtils.isEmpty(ssidPwd)) {
			wifiPassword.setText(ssidPwd);
		}

		seePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle compares the whole input type with the text-class password type, so it
				// only matches after this listener has set that exact value; a type from the
				// layout falls to the else branch on the first tap.
				if (wifiPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
					// TYPE_NULL drops the password variation, so the typed characters become
					// visible.
					wifiPassword.setInputType(InputType.TYPE_NULL);
				} else {
					wifiPassword
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}

			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the onCreate pre-fill because the user may have joined another network in the
		// picker opened from txt_tips3 before returning here.
		ssid = getCurrentSSID();
		wifiSsid.setText(ssid);
		wifiPassword.setText(SaveDataPreferences.getString(this, ssid));
		ssidPwd = MySharedPreferenceUtil
				.getString(this, "save_ssid_pwd", "");
		LogTools.d("ssidPwd", "ssidPwd loaded");
		if (!StringUtils.isEmpty(ssidPwd)) {
			wifiPassword.setText(ssidPwd);
		}
	}

	private void init() {
		yes = (Button) findViewById(R.id.infra_hint2_btn_yes);
		no = (Button) findViewById(R.id.infra_hint2_btn_no);
		wifiSsid = (EditText) findViewById(R.id.login_edit_account);
		wifiPassword = (EditText) findViewById(R.id.login_edit_pwd);
		seePassword = (ImageView) findViewById(R.id.see_password);
		title_btn_left = (ImageButton) findViewById(R.id.title_btn_left);
		title_bar_text = (TextView) findViewById(R.id.title_bar_text);
		title_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
		isAP = intent.getBooleanExtra("isAP", false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		type = intent.getIntExtra("type", 32);
		title_bar_text.setText(getSingletitle(type));
	}

	/**
	 * One listener class shared by yes, no and txt_tips3, dispatching on the clicked view's id.
	 */
	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.infra_hint2_btn_yes:
				LogTools.d("smart", "AddDevHint2Activity -- 1");
				Intent ittSet = new Intent();
				if (isAP) {
					LogTools.d("smart", "AddDevHint2Activity -- isAP");
					ittSet.setClass(AddDevHint2Activity.this,
							AddDevHint3Activity.class);
					ConnectAp conn = new ConnectAp(AddDevHint2Activity.this);
					// ConnectAp reports the cipher type of the typed SSID; it is stored under
					// "key" as the SSID, a colon, then that cipher value.
					String cap = conn.getCipherType(AddDevHint2Activity.this,
							wifiSsid.getText().toString());
					SaveDataPreferences.save(AddDevHint2Activity.this, "key",
							wifiSsid.getText().toString() + ":" + cap);
				} else {
					LogTools.d("smart", "AddDevHint2Activity -- not isAP");
					ittSet.setClass(AddDevHint2Activity.this,
							AddDevNewActivity.class);
				}
				// The password is saved twice: globally for the next pre-fill, and keyed by the
				// typed SSID for the lookup in onCreate and onRestart.
				password = wifiPassword.getText().toString();
				MySharedPreferenceUtil.putString(AddDevHint2Activity.this,
						"save_ssid_pwd", password);
				SaveDataPreferences.save(AddDevHint2Activity.this, wifiSsid
						.getText().toString(), wifiPassword.getText()
						.toString());
				ittSet.putExtra("type", type);
				ittSet.putExtra("isNewDeviceFound", isNewDeviceFound);
				ittSet.putExtra("locatname", locatname);
				ittSet.putExtra("shownum", shownum);
				startActivity(ittSet);
				break;
			case R.id.infra_hint2_btn_no:
				finish();
				break;
			case R.id.txt_tips3:
				Intent intent = new Intent();
				// Opens the system Wi-Fi network picker by its action string; onRestart refreshes
				// the fields when the user comes back.
				intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
				startActivity(intent);

				break;
			}

		}
	}

	/**
	 * Returns the connected SSID with its first and last characters removed whenever it contains a
	 * quote, which strips the quotes Android puts around names, e.g. "Home" with quotes becomes
	 * Home.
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
	 * 32 and -96 share the light title, 16 and -112 the socket title, 80 gives curtain and 67
	 * takepic; any other value keeps the light title set on the first line.
	 */
	public String getSingletitle(int type) {
		String tile = getString(R.string.zigbee_light);
		if (type == 32 || type == -96) {
			tile = getString(R.string.zigbee_light);
		} else if (type == 16 || type == -112) {
			tile = getString(R.string.smartlife_sit);
		} else if (type == 80) {
			tile = getString(R.string.smartlife_curtain);
		} else if (type == 67) {
			tile = getString(R.string.takepic);
		}
		return tile;
	}
}

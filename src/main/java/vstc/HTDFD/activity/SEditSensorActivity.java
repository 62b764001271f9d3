/*
 * Edits one sensor of a camera: its name, shown with a live character count, and its linked
 * preset, which is none or presets 1 to 5. onCreate reads the extras, registers as the
 * BridgeService preset callback and asks the camera for the sensor's current preset.
 * CallPresetBackMessages pulls presetid from the reply and posts it to presetHandler, which maps
 * 0–5 to a label. Choosing a preset in the dialog sends the set command and updates the label at
 * once. OK sends the new name, asks for the sensor list 300 ms later and returns the name with
 * result code 502.
 */
package vstc.HTDFD.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.bean.Sensor;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.dialog.MainSettingDialog1;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class SEditSensorActivity extends GlobalActivity implements
		android.view.View.OnClickListener, BridgeService.CameraPresetInterface {
	public  Button btn_ok;
	public  LinearLayout back;
	public  String desc;
	public  EditText et_name;
	public  int possion;
	public  TextView textsize;
	private String did;
	private String pwd;
	private RelativeLayout preset_llt;
	private RelativeLayout name_llt;
	private MainSettingDialog1 dialog3;

	public int sensorid;
	private TextView tv_set_set;

	private Sensor mSensor;
	private boolean isEditName;
	/**
	 * msg.obj must be a decimal string. Values outside 0–5 leave the label as it was.
	 */
	private Handler presetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String obj = (String) msg.obj;
			Log.i("info", "presetHandler:" + obj);
			int i = Integer.valueOf(obj);
			if (i == 0) {
				tv_set_set.setText(getString(R.string.snesor_item_set_noset));
			} else if (i == 1) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set1));
			} else if (i == 2) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set2));
			} else if (i == 3) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set3));
			} else if (i == 4) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set4));
			} else if (i == 5) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set5));
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_edit_sensordesc);
		Intent intent = getIntent();
		desc = intent.getStringExtra("desc");
		// Position and sensor id default to -1 when the extras are absent.
		possion = intent.getIntExtra("pos", -1);
		did = intent.getStringExtra("did");
		sensorid = intent.getIntExtra("sensorid", -1);
		pwd = LocalCameraData.getCameraPwd(did);
		isEditName = intent.getBooleanExtra("editname", false);
		// The Sensor is loaded only in edit-name mode. Without it, setSensorName returns before
		// sending anything.
		if (isEditName) {
			mSensor = (Sensor) intent.getSerializableExtra("sensor");
			LogTools.e("mSensor ----isEditName");
		}
		BridgeService.setCameraPresetInterface(this);
		LogTools.e("sensorid" + sensorid);
		
		NativeCaller
				.TransferMessage(
						did,
						"get_sensor_preset.cgi?cmd=0&sensorid="
								+ sensorid
								+ "&loginuse="
								+ "admin"
								+ "&loginpas="
								+ pwd + "&user=admin&pwd=" + pwd, 1);
		findview();
		LogTools.e("uid" + did);
		// The name row and OK button appear only on firmware that SystemVer reports as supporting
		// this zigbee feature. Otherwise the screen can only change the preset and go back.
		if(SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))){
			name_llt.setVisibility(View.VISIBLE);
			btn_ok.setVisibility(View.VISIBLE);
		}else{
			name_llt.setVisibility(View.GONE);
			btn_ok.setVisibility(View.GONE);
		}
		
	}

	private String getSystemVer(String did) {
		SharedPreferences mSharedPreferences = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
		String systemver = mSharedPreferences.getString(did, "0");
		return systemver;
	}

	private void findview() {
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		textsize = (TextView) findViewById(R.id.text_size);
		et_name = (EditText) findViewById(R.id.et_sensor);
		btn_ok = (Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(this);
		et_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogTools.logW("onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogTools.logW("beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogTools.logW("----size:" + et_name.getText().length());
				textsize.setText(et_name.getText().length() + "");
			}

		});
		// Setting the text fires afterTextChanged, so the character count starts at the length of
		// the current name.
		et_name.setText(desc);
		preset_llt = (RelativeLayout) findViewById(R.id.preset_llt);
		preset_llt.setOnClickListener(this);
		tv_set_set = (TextView) findViewById(R.id.set_set);
		name_llt = (RelativeLayout) findViewById(R.id.name_llt);
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.backlayout:
			this.finish();
			break;
		case R.id.ok:
			// The name is trimmed before comparing. An unchanged name finishes the screen with no
			// command and no result set.
			String str = et_name.getText().toString().trim();
			if (!desc.equals(str)) {
				setSensorName(str);
				Intent intent1 = new Intent();
				intent1.putExtra("name", str);
				setResult(502, intent1);
			}
			this.finish();
			break;
		case R.id.preset_llt:
			showSettingContextMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the three sub-ids from mSensor and the URI-encoded name, so "Front door" goes out as
	 * "Front%20door". The list request is posted on a Handler 300 ms later. It is on the main
	 * looper, so it still runs after onClick finishes the activity.
	 */
	private void setSensorName(String name) {
		final String pwd1 = LocalCameraData.getCameraPwd(did);
		if (mSensor == null) {
			LogTools.e("mSensor -===null=---mSensor");
			return;
		}
		LogTools.LogWe("获取密码");
		NativeCaller.TransferMessage(did, "set_sensorname.cgi?" + "&sensorid="
				+ sensorid + "&sensorid0=" + mSensor.getSensorid1()
				+ "&sensorid1=" + mSensor.getSensorid2() + "&sensorid2="
				+ mSensor.getSensorid3() + "&sensorname=" + Uri.encode(name)
				+ "&loginuse=admin&loginpas=" + pwd1, 1);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				String cmd = "get_sensorlist.cgi?loginuse=admin&loginpas="
						+ pwd1 + "&user=admin&pwd=" + pwd1;
				NativeCaller.TransferMessage(did, cmd, 1);
			}
		}, 300);
	}

	/**
	 * A reply without presetid is ignored. Otherwise the raw value goes to presetHandler, whose
	 * views may be touched only on its own thread.
	 */
	public void CallPresetBackMessages(String did, String result, int msgType) {
		String preset = MyStringUtils.spitValue(result, "presetid");
		if (preset != null) {
			LogTools.LogWe("-----------preset:" + preset);
			android.os.Message msg = new android.os.Message();
			msg.obj = preset;
			presetHandler.sendMessage(msg);
		}
	}

	private void showSettingContextMenu() {
		// The display size is passed so MainSettingDialog1 can size itself. Tapping its root calls
		// this activity's onClick, which has no case for that view.
		int w = this.getWindowManager().getDefaultDisplay().getWidth();
		int h = this.getWindowManager().getDefaultDisplay().getHeight();
		dialog3 = new MainSettingDialog1(this, w, h);
		dialog3.mRoot.setOnClickListener(this);
		dialog3.setOnClickListener(new MainSettingDialog1.OnListener() {
			@Override
			public void onItemClick(int type, int position) {
				Log.i("info", "itemposition" + type);
				// Menu type n sends preset n-1, so type 1 clears the link (0) and type 3 sends
				// presetid=2 and shows the set2 label. The label changes before any reply from the
				// camera.
				switch (type) {
				case 1:
					setPreSetMessage(0);
					android.os.Message msg1 = new android.os.Message();
					msg1.obj = "0";
					presetHandler.sendMessage(msg1);
					break;
				case 2:
					setPreSetMessage(1);
					android.os.Message msg2 = new android.os.Message();
					msg2.obj = "1";
					presetHandler.sendMessage(msg2);
					break;
				case 3:
					setPreSetMessage(2);
					android.os.Message msg3 = new android.os.Message();
					msg3.obj = "2";
					presetHandler.sendMessage(msg3);
					break;
				case 4:
					setPreSetMessage(3);
					android.os.Message msg4 = new android.os.Message();
					msg4.obj = "3";
					presetHandler.sendMessage(msg4);
					break;
				case 5:
					setPreSetMessage(4);
					android.os.Message msg5 = new android.os.Message();
					msg5.obj = "4";
					presetHandler.sendMessage(msg5);
					break;
				case 6:
					setPreSetMessage(5);
					android.os.Message msg6 = new android.os.Message();
					msg6.obj = "5";
					presetHandler.sendMessage(msg6);
					break;

				}
			}
		});

		dialog3.show();
	}

	/**
	 * Uses the pwd read in onCreate, and the sensorid from the intent, which is -1 if the extra
	 * was missing.
	 */
	private void setPreSetMessage(int position) {
		NativeCaller
				.TransferMessage(did, "set_sensor_preset.cgi?sensorid="
						+ sensorid + "&presetid=" + position
						+ "&loginuse=admin&loginpas=" + pwd, 1);
		LogTools.LogWe("setPreSetMessage " + "" + did);
	}

}

/*
 * Runs the crying-detection settings screen for one camera, identified by the "cameraid" extra.
 * The screen has a detection toggle, an alarm toggle and a push-type choice. On creation it shows
 * the states cached in preferences under keys prefixed with that id. It registers itself as the
 * BridgeService baby callback and sends a query command whose form depends on the stored firmware
 * version. Replies reach babyCallInterface, which rewrites the cached states and posts message 0
 * to cryHandler, and cryHandler reloads the preferences and sets both toggles. Toggle clicks send
 * a set command and store the new state at once, without waiting for a reply.
 */
package vstc.HTDFD.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class SCryingSettingActivity extends GlobalActivity implements
		android.view.View.OnClickListener, BridgeService.BabyCallInterface {
	private RelativeLayout back;
	private Dialog infoDialog;
	private RelativeLayout message_llt;
	private ToggleButton cry_switch;
	private ToggleButton alam_switch;
	private String did;
	private String pwd;
	private TextView tpye_set;
	private String cry_state;
	private String cry_alam_state;
	/**
	 * Created while the activity is built, so it runs on that thread's looper. babyCallInterface
	 * changes the toggles only by posting through this handler.
	 */
	private Handler cryHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 is the only one sent, by babyCallInterface, after it has written both
			// preferences, so these reads see the camera's reported values.
			if (msg.what == 0) {
				cry_state = MySharedPreferenceUtil.getString(
						SCryingSettingActivity.this,
						did + "_baby_state", "0");
				if (cry_state.equals("1")) {
					cry_switch.setChecked(true);
				} else {
					cry_switch.setChecked(false);
				}
				cry_alam_state = MySharedPreferenceUtil.getString(
						SCryingSettingActivity.this,
						did + "_baby_alam_state", "1");
				// The alarm mapping is inverted: stored "0" (muteEnable=0) means checked. The
				// default "1" leaves the toggle unchecked.
				if (cry_alam_state.equals("0")) {
					alam_switch.setChecked(true);
				} else {
					alam_switch.setChecked(false);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crying_setting);
		BridgeService.setBabyCallInterface(this);
		did = getIntent().getStringExtra("cameraid");
		pwd = getIntent().getStringExtra("camera_pwd");
		cry_state = MySharedPreferenceUtil.getString(this,
				did + "_baby_state", "0");
		cry_alam_state = MySharedPreferenceUtil.getString(this,
				did+"_baby_alam_state", "1");
		
		// The firmware version picks the command family: baby firmware gets cmd=2001 command=0 and
		// MP3 firmware gets cmd=2000 command=8. Any other version sends no query, so the toggles
		// keep the cached values only.
		if(SystemVer.isBaByVer(did, getSystemVer(did))){
			NativeCaller
			.TransferMessage(
					did,
					"trans_cmd_string.cgi?cmd=2001&command=0&loginuse="
							+"admin"
							+ "&loginpas=" + pwd, 1);
		}else if(SystemVer.isMP3Ver(did, getSystemVer(did))){
			NativeCaller
			.TransferMessage(
					did,
					"trans_cmd_string.cgi?cmd=2000&command=8&loginuse="
							+"admin"
							+ "&loginpas=" + pwd, 1);
		}
		findview();
	}

	/**
	 * Returns the firmware string stored under the device id in the "system_firm" preferences, or
	 * "0" when none has been recorded.
	 */
	private String getSystemVer(String did) {
		SharedPreferences mSharedPreferences = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
		String systemver = mSharedPreferences.getString(did, "0");
		return systemver;
	}

	private void findview() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		message_llt = (RelativeLayout) findViewById(R.id.message_llt);
		message_llt.setOnClickListener(this);
		tpye_set = (TextView) findViewById(R.id.tpye_set);
		if (MySharedPreferenceUtil.getBoolean(this,
				did + "_baby_push_type", false)) {
			tpye_set.setText(R.string.msg_centure_alarm);
		} else {
			tpye_set.setText(R.string.msg_centure_sys);
		}
		cry_switch = (ToggleButton) findViewById(R.id.cry_switch);
		// An OnClickListener fires only on user taps, not on setChecked. So cryHandler and the
		// initial setup can set the toggle without sending commands to the camera.
		cry_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// By the time onClick runs, the tap has already flipped the toggle, so isChecked
				// is the requested new state.
				if (cry_switch.isChecked()) {
					LogTools.e("s----1");
					if(SystemVer.isBaByVer(did,getSystemVer(did))){
						NativeCaller
						.TransferMessage(
								did,
								"trans_cmd_string.cgi?cmd=2001&command=2&param=1"
										+"&loginuse="+ "admin"
										+ "&loginpas=" + pwd, 1);
					}else if(SystemVer.isMP3Ver(did, getSystemVer(did))){
						NativeCaller
						.TransferMessage(
								did,
								"trans_cmd_string.cgi?cmd=2000&command=10&param=1"
										+"&loginuse="+ "admin"
										+ "&loginpas=" + pwd, 1);
					}
					
					// The cache is written even when the firmware matched neither family and
					// nothing was sent.
					MySharedPreferenceUtil.putString(
							SCryingSettingActivity.this,
							did + "_baby_state", "1");
				} else {
					LogTools.e("s----0");
					if(SystemVer.isBaByVer(did,getSystemVer(did))){
						NativeCaller
						.TransferMessage(
								did,
								"trans_cmd_string.cgi?cmd=2001&command=2&param=0"
										+"&loginuse="+ "admin"
										+ "&loginpas=" + pwd, 1);
					}else if(SystemVer.isMP3Ver(did, getSystemVer(did))){
						NativeCaller
						.TransferMessage(
								did,
								"trans_cmd_string.cgi?cmd=2000&command=10&param=0"
										+"&loginuse="+ "admin"
										+ "&loginpas=" + pwd, 1);
					}
					
					MySharedPreferenceUtil.putString(
							SCryingSettingActivity.this,
							did + "_baby_state", "0");
				}
			}
		});
		// cry_state must already be read (in onCreate) before findview runs, or this comparison
		// has no value to test.
		if (cry_state.equals("1")) {
			cry_switch.setChecked(true);
		} else {
			cry_switch.setChecked(false);
		}
		alam_switch = (ToggleButton) findViewById(R.id.alam_switch);
		alam_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the detection toggle, the alarm commands always use cmd=2001, whatever
				// the firmware.
				if (alam_switch.isChecked()) {
					LogTools.e("alam_switch------0");
					NativeCaller.TransferMessage(
							did,
							"trans_cmd_string.cgi?cmd=2001&command=2&muteEnable=0"
								+"&loginuse="+ "admin" + "&loginpas="
									+ pwd, 1);
					MySharedPreferenceUtil.putString(
							SCryingSettingActivity.this,
							did + "_baby_alam_state", "0");
				} else {
					LogTools.e("alam_switch------1");
					NativeCaller.TransferMessage(
							did,
							"trans_cmd_string.cgi?cmd=2001&command=2&muteEnable=1"
								+"&loginuse="+ "admin" + "&loginpas="
									+ pwd, 1);
					MySharedPreferenceUtil.putString(
							SCryingSettingActivity.this,
							did + "_baby_alam_state", "1");
				}
			}
		});
		if (cry_alam_state.equals("0")) {
			alam_switch.setChecked(true);
		} else {
			alam_switch.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.message_llt:
			showDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a new infoDialog on each tap and pins its window to the bottom of the screen.
	 */
	private void showDialog() {
		infoDialog = new infoDialog(this, R.style.ResultErrDialog);
		infoDialog.getWindow().getAttributes();
		infoDialog.getWindow().setGravity(Gravity.BOTTOM);
		infoDialog.show();
	}

	/**
	 * Handles the five dialog views in two groups: btn_win and window_re store push type true and
	 * show the alarm label; btn_sys and system_re store false and show the system label. Every
	 * choice, and cancel, dismisses the dialog.
	 */
	class MyOnclickListener implements android.view.View.OnClickListener {

		public MyOnclickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel1:
				infoDialog.dismiss();
				break;
			case R.id.btn_win:
				MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,
						did + "_baby_push_type", true);
				tpye_set.setText(R.string.msg_centure_alarm);
				infoDialog.dismiss();
				break;
			case R.id.btn_sys:
				MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,
						did + "_baby_push_type", false);
				tpye_set.setText(R.string.msg_centure_sys);
				infoDialog.dismiss();
				break;
			case R.id.window_re:
				MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,
						did + "_baby_push_type", true);
				tpye_set.setText(R.string.msg_centure_alarm);
				infoDialog.dismiss();
				break;
			case R.id.system_re:
				MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,
						did + "_baby_push_type", false);
				tpye_set.setText(R.string.msg_centure_sys);
				infoDialog.dismiss();
				break;
			}
		}
	}

	/**
	 * Inflates babymessage_set_pop in onCreate and gives each of its five clickable views its own
	 * MyOnclickListener.
	 */
	public class infoDialog extends Dialog {
		private Context ctxt;

		public infoDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.babymessage_set_pop);
			Button cancel = (Button) findViewById(R.id.btn_cancel1);
			cancel.setOnClickListener(new MyOnclickListener());
			RelativeLayout window_re = (RelativeLayout) findViewById(R.id.window_re);
			window_re.setOnClickListener(new MyOnclickListener());
			RelativeLayout system_re = (RelativeLayout) findViewById(R.id.system_re);
			system_re.setOnClickListener(new MyOnclickListener());
			Button window = (Button) findViewById(R.id.btn_win);
			window.setOnClickListener(new MyOnclickListener());
			Button system = (Button) findViewById(R.id.btn_sys);
			system.setOnClickListener(new MyOnclickListener());
			getWindow().setWindowAnimations(R.style.AnimationPreview);

		}

	}

	/**
	 * Skips replies for other devices. Quotes are stripped from uid and case is ignored, so uid
	 * "\"ABC1\"" matches did "abc1". Command 0 is a query reply: it stores cry_state and
	 * muteEnable and refreshes the toggles through cryHandler. Command 2 acknowledges a set: the
	 * cache is re-stored from the toggles' current states, using the same inverted mapping for the
	 * alarm.
	 */
	@Override
	public void babyCallInterface(String uid, String result) {
		if (did.equalsIgnoreCase(uid.replaceAll("\"", ""))) {
			String command = MyStringUtils.spitValue(result, "command=");
			String cry_state = MyStringUtils.spitValue(result, "cry_state=");
			String alam_state = MyStringUtils.spitValue(result, "muteEnable=");
			if (command.equalsIgnoreCase("0")) {
				MySharedPreferenceUtil.putString(SCryingSettingActivity.this,
						did + "_baby_state", cry_state);
				MySharedPreferenceUtil.putString(SCryingSettingActivity.this,
						did + "_baby_alam_state", alam_state);
				cryHandler.sendEmptyMessage(0);
			} else if (command.equalsIgnoreCase("2")) {
				if (cry_switch.isChecked()) {
					MySharedPreferenceUtil.putString(
							SCryingSettingActivity.this, did + "_baby_state",
							"1");
				} else {
					MySharedPreferenceUtil.putString(
							SCryingSettingActivity.this, did + "_baby_state",
							"0");
				}
				if (alam_switch.isChecked()) {
					MySharedPreferenceUtil.putString(
							SCryingSettingActivity.this, did
									+ "_baby_alam_state", "0");
				} else {
					MySharedPreferenceUtil.putString(
							SCryingSettingActivity.this, did
									+ "_baby_alam_state", "1");
				}
			}

		}
	}
}

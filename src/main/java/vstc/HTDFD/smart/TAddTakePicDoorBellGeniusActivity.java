/*
 * Shows setup instructions for adding a device, picks the next setup screen, and takes the device
 * kind as a string extra under SHOW_TYPE. onCreate binds the views, fills the title, picture, hint
 * texts and one or two checkboxes to match that kind, then wires the listeners. The checkbox
 * listeners let at most one box stay checked, mirror the state in boxStatus1 and boxStatus2, and
 * tint the next button blue or gray. Tapping next needs a checked box and the fine location
 * permission. It then opens Wi-Fi selection or the no-AP search screen and forwards the kind; for
 * MQTT_LIGHT, MQTT_PLUG and TOP_LIGHT it first waits for a successful CheckPermissions callback.
 */
package vstc.HTDFD.smart;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirobex.smartdevice.Utils.CheckPermissions;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * 添加带拍照可视门铃
 *
 */
public class TAddTakePicDoorBellGeniusActivity extends GlobalActivity implements View.OnClickListener {
	/**
	 * Extra key for the device kind. It is read here and in TIndicatorLightStatusActivity, and put
	 * on every intent this screen starts. The kinds handled are D1, D2, LIGHT, PLUG, MQTT_LIGHT,
	 * MQTT_PLUG, TOP_LIGHT and PIC_SMOKE.
	 */
	public final static String SHOW_TYPE = "door_type";
	private TextView titletext;
	private ImageButton aatd_back_ib;
	private AnimationDrawable animationDrawable;
	private TextView aatd_hint_tv,aatd_hint_tv1,aatd_text_hint;//操作描述。
	private TextView aatd_state_tv;//指示灯状态说明入口
	private ImageView aatd_hint_iv;//操作的图片
	private Button aatd_next_btn;
	private Context mContext;

	/**
	 * Kind read from the intent. When the extra is missing it stays null, initValues changes
	 * nothing in the layout, and next goes to Wi-Fi selection.
	 */
	private String type_;
	private LinearLayout aatd_show_linear;
	private TextView boxtext1,boxtext2;

	private CheckBox aatd_cb_next1;
	private CheckBox aatd_cb_next2;
	/**
	 * These mirror the two checkboxes and are read when choosing the next screen; they are reset
	 * in initValues.
	 */
	private boolean boxStatus1 = false;
	private boolean boxStatus2 = false;
	/**
	 * Recomputed on each next tap for bulb and plug kinds: false only when box 2 is checked and
	 * box 1 is not.
	 */
	private boolean isAP=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_takepic_genius_doorbell);
		mContext = TAddTakePicDoorBellGeniusActivity.this;
		// 获取传递的参数
		initViews();
		// Must follow initViews, because it writes to the view fields that initViews assigns; run
		// earlier, those fields would still be null.
		initValues();
		initListener();
	}

	/**
	 * 初始化绑定控件本地ID
	 * */
	private void initViews() {
		aatd_back_ib = (ImageButton) findViewById(R.id.aatd_back_ib);
		titletext = (TextView)findViewById(R.id.titletext);
		aatd_text_hint = (TextView) findViewById(R.id.aatd_text_hint);
		aatd_hint_iv = (ImageView) findViewById(R.id.aatd_hint_iv);
		aatd_hint_tv = (TextView) findViewById(R.id.aatd_hint_tv);
		aatd_hint_tv1 = (TextView) findViewById(R.id.aatd_hint_tv1);
		aatd_state_tv = (TextView) findViewById(R.id.aatd_state_tv);
		aatd_cb_next1 =  findViewById(R.id.aatd_cb_next1);
		boxtext1 =  findViewById(R.id.boxtext1);
		aatd_cb_next2 =  findViewById(R.id.aatd_cb_next2);
		boxtext2 =  findViewById(R.id.boxtext2);
		aatd_next_btn = (Button) findViewById(R.id.aatd_next_btn);
	}

	private void initValues() {
		boxStatus1 = false;
		boxStatus2 = false;
		// Each branch below sets the same group of views, so a kind missing from the chain keeps
		// whatever the layout file defines.
		type_ =  getIntent().getStringExtra(SHOW_TYPE);
		if(type_!=null){
			// Doorbell kinds show only the first checkbox, so the next button turns blue only when
			// that box is checked.
			if(type_.equals("D1")){
				titletext.setText(R.string.add_takepi_doorbell);
				aatd_text_hint.setVisibility(View.GONE);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type1_icon);
				aatd_hint_tv.setText(R.string.add_takepic_doorbell_hint);
				aatd_hint_tv1.setVisibility(View.GONE);
				aatd_state_tv.setText(R.string.light_on_other_state);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.GONE);
				aatd_cb_next2.setVisibility(View.GONE);
				boxtext1.setText(R.string.light_flashing);
			}else if(type_.equals("D2")) {
				titletext.setText(R.string.add_takepi_doorbell);
				aatd_text_hint.setVisibility(View.GONE);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_d2);
				aatd_hint_tv.setText(R.string.add_takepic_doorbell_hint);
				aatd_hint_tv1.setVisibility(View.GONE);
				aatd_state_tv.setText(R.string.light_on_other_state);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.GONE);
				aatd_cb_next2.setVisibility(View.GONE);
				boxtext1.setText(R.string.light_flashing);
			}else if(type_.equals("LIGHT")) {
				titletext.setText(R.string.smart_blub_add);
				aatd_text_hint.setVisibility(View.GONE);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type3_icon);
				aatd_hint_tv.setText(R.string.light_hint_add);
				aatd_hint_tv1.setVisibility(View.GONE);
				aatd_state_tv.setText(R.string.light_hint1_add);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.VISIBLE);
				boxtext2.setText(R.string.light_hint3_add);
				boxtext1.setText(R.string.light_hint2_add);
				aatd_cb_next2.setVisibility(View.VISIBLE);
			}else if(type_.equals("PLUG")) {
				titletext.setText(R.string.adddev_popwindow_light);
				aatd_text_hint.setVisibility(View.VISIBLE);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type4_icon_new);
				aatd_hint_tv.setText(R.string.light_hint_add);
				aatd_hint_tv1.setVisibility(View.GONE);
				aatd_state_tv.setText(R.string.light_hint1_add);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.VISIBLE);
				boxtext2.setText(R.string.light_hint5_add);
				aatd_cb_next2.setVisibility(View.VISIBLE);
				boxtext1.setText(R.string.light_hint4_add);
			}else if(type_.equals("MQTT_LIGHT")) {
				titletext.setText(R.string.smart_blub_add);
				aatd_text_hint.setVisibility(View.GONE);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type3_icon);
				aatd_hint_tv.setText(R.string.light_hint_add);
				aatd_hint_tv1.setVisibility(View.GONE);
				aatd_state_tv.setText(R.string.light_hint1_add);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.VISIBLE);
				boxtext2.setText(R.string.light_hint3_add);
				boxtext1.setText(R.string.light_hint2_add);
				aatd_cb_next2.setVisibility(View.VISIBLE);
			}
			else if(type_.equals("MQTT_PLUG")) {
				titletext.setText(R.string.adddev_popwindow_light);
				aatd_text_hint.setVisibility(View.GONE);
				aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type4_icon_new1);
				aatd_hint_tv.setText("1."+getResources().getString(R.string.light_hint_add));
				aatd_hint_tv1.setText("2."+getResources().getString(R.string.light_hint_add1));
				aatd_hint_tv1.setVisibility(View.VISIBLE);
				aatd_state_tv.setText(R.string.light_hint1_add);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.GONE);
				aatd_cb_next2.setVisibility(View.GONE);
				boxtext1.setText(R.string.light_hint4_add);
				boxtext2.setText(R.string.light_hint5_add);
				boxtext2.setVisibility(View.GONE);
			}
			else if(type_.equals("TOP_LIGHT")) {
				titletext.setText(R.string.celing_light);
				aatd_text_hint.setVisibility(View.GONE);
				aatd_hint_iv.setImageResource(R.drawable.add_celing_light_icon);
				aatd_hint_tv.setText(R.string.top_light_hint);
				aatd_hint_tv1.setVisibility(View.GONE);
				aatd_state_tv.setText(R.string.top_light_hint1);
				aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				boxtext1.setVisibility(View.VISIBLE);
				boxtext1.setText(R.string.top_light_hint2);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext2.setVisibility(View.GONE);
				aatd_cb_next2.setVisibility(View.GONE);
				boxtext2.setText(R.string.light_hint5_add);

			} else if(type_.equals("PIC_SMOKE")) {
				titletext.setText(R.string.picsmoke);
				aatd_text_hint.setVisibility(View.GONE);
				aatd_hint_iv.setImageResource(R.drawable.add_picsmoke_type4_icon);
				aatd_hint_tv.setText(R.string.add_takepic_doorbell_hint);
				aatd_hint_tv1.setVisibility(View.GONE);
				aatd_state_tv.setText(R.string.smartlife_hind_add);
				aatd_state_tv.setTextColor(getResources().getColor(R.color.orange));
				boxtext1.setVisibility(View.VISIBLE);
				aatd_cb_next1.setVisibility(View.VISIBLE);
				boxtext1.setText(R.string.light_flashing);
				boxtext2.setVisibility(View.GONE);
				aatd_cb_next2.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * 初始化事件
	 */
	private void initListener() {
		aatd_back_ib.setOnClickListener(this);
		aatd_state_tv.setOnClickListener(this);
		aatd_next_btn.setOnClickListener(this);
		// Checking box 1 unchecks box 2, which fires box 2's listener with false. Because
		// boxStatus1 is already true, that listener leaves the button blue.
		aatd_cb_next1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					boxStatus1 = true;
					aatd_cb_next2.setChecked(false);
					aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
				}else {
					boxStatus1 = false;
					if (aatd_cb_next2.getVisibility()==View.GONE){
						aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
					}else {
						if (boxStatus2){
							aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
						}else {
							aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
						}
					}

				}
			}
		});
		// Mirror of box 1's listener. Setting boxStatus2 before unchecking box 1 is what lets box
		// 1's listener see it as checked.
		aatd_cb_next2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					boxStatus2 = true;
					aatd_cb_next1.setChecked(false);
					aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
				}else {
					boxStatus2 =  false;
					if (aatd_cb_next1.getVisibility()==View.GONE){
						aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
					}else {
						if (boxStatus1){
							aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
						}else {
							aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends any check the next button started with CheckPermissions.startCheck.
		CheckPermissions.stopCheck(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aatd_back_ib:
				finish();
				break;
			// Opens the indicator-light explanation and passes the kind, which that screen uses to
			// choose its texts.
			case R.id.aatd_state_tv:
				//这里指示灯的状态说明
				Intent intent=new Intent(mContext, TIndicatorLightStatusActivity.class);
				intent.putExtra(SHOW_TYPE,type_);
				startActivity(intent);
				break;
			case R.id.aatd_next_btn:

				// The blue or gray background is only visual. This check is what actually blocks
				// moving on when no box is checked.
				if (aatd_cb_next1.isChecked() || aatd_cb_next2.isChecked()) {
					// reqPermission comes from GlobalActivity. When it returns true the tap ends
					// here without navigating.
					if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION))
						return;
					Intent intentNext = new Intent();
					// type_ may be null if the screen is opened without SHOW_TYPE. In that case
					// no named branch matches and the last else goes to Wi-Fi selection.
					if ("MQTT_LIGHT".equals(type_) || "MQTT_PLUG".equals(type_)){
						// Stops any earlier check before starting a new one for this tap.
						CheckPermissions.stopCheck(this);
						CheckPermissions.startCheck(this, new CheckPermissions.MessageCallback() {
							@Override
							public void message(boolean success, String message) {
								// Navigation happens only on success. A false result does nothing
								// here, so the user stays on this screen.
								if (success) {
									CheckPermissions.stopCheck(TAddTakePicDoorBellGeniusActivity.this);
									Intent intent = new Intent();
									intent.setClass(TAddTakePicDoorBellGeniusActivity.this, TSelectWiFiActivity.class);
									// Same routing as the PLUG/LIGHT branch below: box 2 alone
									// goes to TSearchActivityNoAp with isAP false, anything else
									// goes to TSelectWiFiActivity with isAP true.
									if (!boxStatus1 && boxStatus2){
										isAP = false;
										intent.setClass(TAddTakePicDoorBellGeniusActivity.this, TSearchActivityNoAp.class);
									}else {
										isAP = true;
									}
									intent.putExtra("isAP",isAP);
									intent.putExtra(SHOW_TYPE,type_);
									startActivity(intent);
								}
							}
						});
						// Return here because the intent is started from the callback; falling
						// through would also start intentNext at once.
						return;
					}else if("TOP_LIGHT".equals(type_)){
						CheckPermissions.stopCheck(this);
						CheckPermissions.startCheck(this, new CheckPermissions.MessageCallback() {
							@Override
							public void message(boolean success, String message) {
								if (success) {
									CheckPermissions.stopCheck(TAddTakePicDoorBellGeniusActivity.this);
									Intent intent = new Intent();
									intent.setClass(TAddTakePicDoorBellGeniusActivity.this, TSelectWiFiActivity.class);
									intent.putExtra(SHOW_TYPE,type_);
									startActivity(intent);
								}
							}
						});
						return;
					}else if("D1".equals(type_) || "D2".equals(type_)){
						intentNext.setClass(this,TSelectWiFiActivity.class);
					}else if("PLUG".equals(type_) || "LIGHT".equals(type_)){
						intentNext.setClass(this,TSelectWiFiActivity.class);
						if (!boxStatus1 && boxStatus2){
							isAP = false;
							intentNext.setClass(this, TSearchActivityNoAp.class);
						}else {
							isAP = true;
						}
						intentNext.putExtra("isAP",isAP);
					}else if("PIC_SMOKE".equals(type_)) {
						intentNext.setClass(this,TSelectWiFiActivity.class);
					}else{
						intentNext.setClass(this,TSelectWiFiActivity.class);
					}
					// Each immediate path forwards the kind, so the next screen can tell which
					// device is being added.
					intentNext.putExtra(SHOW_TYPE,type_);
					startActivity(intentNext);
				}
				break;
			default:
				break;
		}
	}
}

/*
 * Explains the indicator-light states for the device kind given in SHOW_TYPE, and also reads an
 * int DOORTYPE extra. initValues picks the header text, decides which of four hint lines show, and
 * sets the optional db1_tips view. The back button only finishes the screen.
 */
package vstc.HTDFD.smart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * 指示灯状态说明
 */
public class TIndicatorLightStatusActivity extends GlobalActivity implements View.OnClickListener {
	private final String TAG = "TIndicatorLightStatusActivity";
	private ImageButton ails_back_ib;
	private TextView back_text;
	private TextView ails_hint_1;
	private TextView ails_hint_2;
	private TextView ails_hint_3;
	private TextView ails_hint_4;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator_light_status);
		mContext = TIndicatorLightStatusActivity.this;
		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化绑定控件本地ID
	 * */
	private void initViews() {
		ails_back_ib = findViewById(R.id.ails_back_ib);
		back_text = findViewById(R.id.back_text);
		ails_hint_1 = findViewById(R.id.ails_hint_1);
		ails_hint_2 = findViewById(R.id.ails_hint_2);
		ails_hint_3 = findViewById(R.id.ails_hint_3);
		ails_hint_4 = findViewById(R.id.ails_hint_4);
	}

	private void initValues() {
		// DOORTYPE defaults to 1. Only the value 3 shows db1_tips, and only on the doorbell-style
		// paths below.
		int type = getIntent().getIntExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 1);
		String msg = getIntent().getStringExtra(TAddTakePicDoorBellGeniusActivity.SHOW_TYPE);

		if(msg!=null){
			// Plug kinds show three lines with plug texts and hide hint 2 and db1_tips.
			if(msg.equals("PLUG") || msg.equals("MQTT_PLUG")) {
				back_text.setText(R.string.light_hint1_add);
				ails_hint_1.setVisibility(View.VISIBLE);
				ails_hint_2.setVisibility(View.GONE);
				ails_hint_3.setVisibility(View.VISIBLE);
				ails_hint_4.setVisibility(View.VISIBLE);
				ails_hint_1.setText(R.string.plug_instruction1_add);
				ails_hint_3.setText(R.string.plug_instruction2_add);
				ails_hint_4.setText(R.string.plug_instruction3_add);
				findViewById(R.id.db1_tips).setVisibility(View.GONE);
			}else if(msg.equals("LIGHT") || msg.equals("MQTT_LIGHT")) {
				back_text.setText(R.string.light_hint1_add);
				ails_hint_1.setVisibility(View.VISIBLE);
				ails_hint_2.setVisibility(View.GONE);
				ails_hint_3.setVisibility(View.GONE);
				ails_hint_4.setVisibility(View.GONE);
				ails_hint_1.setText(R.string.light_instruction_add);
				findViewById(R.id.db1_tips).setVisibility(View.GONE);
			}else{
				back_text.setText(R.string.light_other_status);
				ails_hint_1.setVisibility(View.VISIBLE);
				ails_hint_2.setVisibility(View.VISIBLE);
				ails_hint_3.setVisibility(View.VISIBLE);
				ails_hint_4.setVisibility(View.VISIBLE);
				if(type == 3){
					findViewById(R.id.db1_tips).setVisibility(View.VISIBLE);
				}
			}

		}else {
				back_text.setText(R.string.light_other_status);
				ails_hint_1.setVisibility(View.VISIBLE);
				ails_hint_2.setVisibility(View.VISIBLE);
				ails_hint_3.setVisibility(View.VISIBLE);
				ails_hint_4.setVisibility(View.VISIBLE);
				if(type == 3){
					findViewById(R.id.db1_tips).setVisibility(View.VISIBLE);
				}
		}
	}

	/**
	 * 初始化事件
	 */
	private void initListener() {
		ails_back_ib.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ails_back_ib:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Multiplies by scaledDensity and adds 0.5 before the int cast, so positive results round to
	 * the nearest pixel. Example: 14sp at scale 2.625 gives 36.75 + 0.5 = 37.25, which becomes 37.
	 */
	private int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);

	}
}

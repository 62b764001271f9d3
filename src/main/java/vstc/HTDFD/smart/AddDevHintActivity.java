/*
 * Opening screen of the add-device flow, showing two animated setup options and moving to the next
 * step. The chosen option lives only in which of imgIco1 and imgIco2 is visible. btn1 and btn2
 * flip it, and Next reads it to set isAP, where a visible imgIco1 means AP. The int type from the
 * intent adjusts texts and images in onCreate. Type -112 goes straight to AddDevHint3Activity;
 * every other type goes to AddDevHint2Activity with isAP and the relayed extras.
 */
package vstc.HTDFD.smart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;

/**
 * 选择智能插座 窗帘
 */
@SuppressLint("InlinedApi")
public class AddDevHintActivity extends GlobalActivity {
	private Button next;
	private Button btn1;// 绿色的按钮
	private Button btn2; // 蓝色的按钮
	private ImageView imgIco1;// 指代上面的按钮，选中时为AP配置
	private ImageView imgIco2;// 指代下面的按钮，选中时为智能配置
	private ImageView line;// 指代分线
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;
	private boolean isAP;// 判断是AP配置还是智能配置
	private boolean isNewDeviceFound;
	String locatname;
	int shownum;
	/**
	 * Int device kind from the "type" extra, default 32; it chooses the layout tweaks and the next
	 * screen.
	 */
	private int type;
	private TextView textTop;// 上面的文字
	private TextView textBottom; // 下面的文字
	private AnimationDrawable animationDrawable1;// btn2的动画
	private AnimationDrawable animationDrawable2;// btn1的动画
	private TextView selectColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint);

		init();
		// Only 16, 67, 80 and 32 change the layout; any other type keeps the layout's own texts,
		// images and icon visibility.
		switch (type) {
		case 16:
			imgIco1.setVisibility(View.VISIBLE);
			imgIco2.setVisibility(View.GONE);
			break;
		// Type 67 hides the lower option and imgIco1 and centers the remaining group; Next forces
		// AP mode for it anyway.
		case 67:
			selectColor.setText(R.string.add_takepic_doorbell);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout2.setLayoutParams(lp);
			btn1.setBackgroundResource(R.drawable.dev_check_1);
			textTop.setText(R.string.smartlife_checkdev_hint_takepic);
			relativeLayout3.setVisibility(View.GONE);
			imgIco1.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			break;
		case 80:
			btn2.setBackgroundResource(R.drawable.custain_check_1);// 窗帘
			btn1.setBackgroundResource(R.drawable.custain_check_3);
			textBottom.setText(R.string.custain_fast);
			textTop.setText(R.string.custain_low);
			imgIco1.setVisibility(View.VISIBLE);
			imgIco2.setVisibility(View.GONE);
			break;
		case 32:
			btn2.setBackgroundResource(R.drawable.light_check);// 灯泡
			btn1.setBackgroundResource(R.drawable.dev_check_1);
			textBottom.setText(R.string.light_fast);
			textTop.setText(R.string.light_low);
			selectColor.setText(R.string.select_color);
			imgIco1.setVisibility(View.VISIBLE);
			imgIco2.setVisibility(View.GONE);
			break;

		}
		// The cast needs AnimationDrawable backgrounds and throws for any other drawable type; the
		// null checks cover only a missing background.
		animationDrawable1 = (AnimationDrawable) btn2.getBackground();
		animationDrawable2 = (AnimationDrawable) btn1.getBackground();
		if (animationDrawable1 != null) {
			animationDrawable1.start();
		}
		if (animationDrawable2 != null) {
			animationDrawable2.start();
		}

		btn1.setOnClickListener(new Click());
		btn2.setOnClickListener(new Click());
		next.setOnClickListener(new Click());
	}

	private void init() {
		next = (Button) findViewById(R.id.infra_hint2_btn_yes);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		imgIco1 = (ImageView) findViewById(R.id.img_ico1);
		imgIco2 = (ImageView) findViewById(R.id.img_ico2);
		textTop = (TextView) findViewById(R.id.text_top);// 上面的文字指点
		textBottom = (TextView) findViewById(R.id.text_bottom);// 下面的文字指点
		View view = findViewById(R.id.title_btn_left);
		selectColor = (TextView) findViewById(R.id.title_bar_text);// 标题
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		line = (ImageView) findViewById(R.id.line);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		type = intent.getIntExtra("type", 32);
	}

	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.infra_hint2_btn_yes:
				LogTools.d("smart", "AddDevHintActivity -- 1");
				Intent ittSet = new Intent();
				// Type -112 skips the choice, so isAP is sent as false, its initial value.
				if (type == -112) {
					ittSet.setClass(AddDevHintActivity.this,
							AddDevHint3Activity.class);
				} else {

					// Both branches open the same screen; only isAP differs, true when the upper
					// icon is shown.
					if (imgIco1.getVisibility() == View.VISIBLE) {
						ittSet.setClass(AddDevHintActivity.this,
								AddDevHint2Activity.class);
						isAP = true;
					} else {
						ittSet.setClass(AddDevHintActivity.this,
								AddDevHint2Activity.class);
						isAP = false;
					}
					// Overrides the icon check because type 67 hides imgIco1, which would
					// otherwise always give false.
					if (type == 67) {
						isAP = true;
					}
				}

				ittSet.putExtra("type", type);
				ittSet.putExtra("isNewDeviceFound", isNewDeviceFound);
				ittSet.putExtra("locatname", locatname);
				ittSet.putExtra("shownum", shownum);
				ittSet.putExtra("isAP", isAP);

				startActivity(ittSet);
				break;
			case R.id.btn2:
				// Taps toggle rather than select: tapping btn2 while imgIco2 is shown moves the
				// mark to imgIco1.
				if (imgIco2.getVisibility() == View.VISIBLE) {
					imgIco2.setVisibility(View.GONE);
					imgIco1.setVisibility(View.VISIBLE);
				} else {
					imgIco2.setVisibility(View.VISIBLE);
					imgIco1.setVisibility(View.GONE);
				}
				break;
			case R.id.btn1:
				// Same toggle from the other side: tapping btn1 while imgIco1 is shown switches to
				// imgIco2, i.e. to non-AP.
				if (imgIco1.getVisibility() == View.VISIBLE) {
					imgIco1.setVisibility(View.GONE);
					imgIco2.setVisibility(View.VISIBLE);
				} else {
					imgIco1.setVisibility(View.VISIBLE);
					imgIco2.setVisibility(View.GONE);
				}
				break;
			}

		}
	}
}

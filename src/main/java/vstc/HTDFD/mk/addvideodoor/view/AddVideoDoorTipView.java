/*
 * Shows the doorbell tip screen, where the next button stays disabled until the checkbox is
 * ticked; back, the state text and next are passed on to the callback as backActivity, skipTips
 * and skipNext.
 */
package vstc.HTDFD.mk.addvideodoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.AbsBaseView;

public class AddVideoDoorTipView extends AbsBaseView implements IAddVideoDoorTipView, View.OnClickListener {

	private IAddVideoDoorTipViewCallBack mCallBack;
	private View nextBtn;
	private CheckBox mCheckBox;

	public AddVideoDoorTipView(Context context) {
		super(context);
	}

	public AddVideoDoorTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddVideoDoorTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public void onInitializeView() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		((TextView)findViewById(R.id.title_tv)).setText(R.string.add_takepi_doorbell);

		findViewById(R.id.aatd_state_tv).setOnClickListener(this);
		findViewById(R.id.aatd_next_btn).setOnClickListener(this);
		
		nextBtn = findViewById(R.id.aatd_next_btn);
		
		mCheckBox = (CheckBox)findViewById(R.id.aatd_cb_next);
		// Ticking the box makes next clickable with a blue background, and unticking disables it
		// with a gray one.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				nextBtn.setClickable(isChecked);
				if (isChecked) {
					nextBtn.setBackgroundResource(R.drawable.z_bg_btn_blue);
				}else {
					nextBtn.setBackgroundResource(R.drawable.z_bg_btn_gray);
				}
			}
		});
		// Registering the click listener above marks the button clickable, so this reset must come
		// after it for next to start disabled.
		nextBtn.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		// All clicks are ignored until setIAddVideoDoorTipViewCallBack supplies a callback.
		if (mCallBack == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_back:
			mCallBack.backActivity();
			break;
		case R.id.aatd_state_tv:
			mCallBack.skipTips();
			break;
		case R.id.aatd_next_btn:
			mCallBack.skipNext();
			break;
		}
	}

	@Override
	public void setIAddVideoDoorTipViewCallBack(IAddVideoDoorTipViewCallBack callBack) {
		mCallBack=callBack;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.activity_add_adb1_tip;
	}

}

/*
 * Bottom-anchored, full-width dialog with two choices and a cancel entry, used for email-notice
 * and avatar-change actions. Callers go through showDialog, which stores the mode, a status string
 * and a click listener before show() fills in the option texts. show() also hides or reveals the
 * second option from those stored fields. Picking an option closes the dialog and passes the
 * tapped view, tagged "1" or "2", to the caller's listener.
 */
package vstc.HTDFD.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.HTDFD.client.R;

public class SeparateSwitchOperateDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	private TextView dsso_cancel_tv;
	private TextView dsso_tv1;
	private TextView dsso_tv2;
	
	private View dsso_line1;

	private View.OnClickListener onClickListener;

	public static final int CHANGE_AVATAR = 2;
	public static final int EMAIL_NOTICE = 1;
	private int mode;
	/**
	 * "1" hides the second option and its divider, and "0" shows them; any other value keeps the
	 * visibility the previous showing left.
	 */
	private String status;

	public SeparateSwitchOperateDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_separate_switch_operate);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1.0f;
		setCanceledOnTouchOutside(false);
		this.mContext = context;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		dsso_cancel_tv = (TextView) findViewById(R.id.dsso_cancel_tv);
		dsso_tv1 = (TextView) findViewById(R.id.dsso_tv1);
		dsso_tv2 = (TextView) findViewById(R.id.dsso_tv2);
		dsso_line1 = findViewById(R.id.dsso_line1);

	}

	public void cancelDialog() {
		if (isShowing())
			cancel();
	}

	private void initValues() {

	}

	private void initListener() {
		dsso_cancel_tv.setOnClickListener(this);
		dsso_tv1.setOnClickListener(this);
		dsso_tv2.setOnClickListener(this);
	}

	public void showDialog(int mode, String status,
			View.OnClickListener onClickListener) {
		this.mode = mode;
		this.status = status;
		this.onClickListener = onClickListener;
		show();

	}

	@Override
	public void show() {
		// A mode other than the two constants keeps whatever texts the options last had.
		if (mode == EMAIL_NOTICE) {
			// 邮箱验证
			dsso_tv1.setText(mContext.getResources().getString(
					R.string.remove_this_email));
			dsso_tv2.setText(mContext.getResources().getString(
					R.string.again_send_check));

		} else if (mode == CHANGE_AVATAR) {
			// 换头像
			dsso_tv1.setText(mContext.getResources().getString(
					R.string.limit_text_takepic));
			dsso_tv2.setText(mContext.getResources().getString(
					R.string.choose_pic));
		}
		if (status.equals("1")) {
			dsso_tv2.setVisibility(View.GONE);
			dsso_line1.setVisibility(View.GONE);
		} else if (status.equals("0")) {
			dsso_tv2.setVisibility(View.VISIBLE);
			dsso_line1.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dsso_cancel_tv:
			// Cancel only closes the dialog; the caller's listener is not notified.
			cancelDialog();
			break;

		case R.id.dsso_tv1:
			cancelDialog();
			// The dialog closes before the callback runs, and the tag lets one listener handle
			// both options by reading "1" or "2" from the view it receives.
			dsso_tv1.setTag("1");
			if (onClickListener != null) {
				onClickListener.onClick(dsso_tv1);
			}
			break;

		case R.id.dsso_tv2:
			cancelDialog();
			dsso_tv2.setTag("2");
			if (onClickListener != null) {
				onClickListener.onClick(dsso_tv2);
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Centered one-button message dialog whose title and button label are picked by an integer mode
 * from the constants below. showDialog stores the mode and a listener, then show() displays the
 * window and fills in the texts for that mode. Tapping the button closes the dialog and hands the
 * button view to the listener.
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

public class SwitchOperateDialog extends Dialog implements View.OnClickListener {

	private TextView dso_operate_tv;
	private TextView dso_title;

	private Context mContext;

	private View.OnClickListener onClickListener;

	public static final int LOGIN_AGAIN = 1;
	public static final int MODIFY_WEAK_PWD = 2;
	public static final int SEARCH_FAILURE = 3;
	public static final int MESSAGE_DZ = 4;
	public static final int MESSAGE_UID = 5;
	public static final int MESSAGE_NO = 6;
	/**
	 * 超时再添加
	 */
	public static final int ADD_AGAIN = 7;
	/**
	 * 超时切换，再添加
	 */
	public static final int SWITCH_ADD_AGAIN = 8;
	public static final int INITIAL_PASSWORD = 9;
	/**
	 * 账号已登录，提示用户重新去检测登录
	 */
	public static final int CHECK_LOGIN = 10;

	/**
	 * Read by show() and set through showDialog, so calling show() directly reuses the last mode.
	 */
	private int mode;

	public SwitchOperateDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_switch_operate);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1.0f;
		// Touches outside the window do not dismiss it; it closes through the button or
		// cancelDialog.
		setCanceledOnTouchOutside(false);
		this.mContext = context;

		dso_title = (TextView) findViewById(R.id.dso_title);
		dso_operate_tv = (TextView) findViewById(R.id.dso_operate_tv);

		dso_operate_tv.setOnClickListener(this);

	}

	public void cancelDialog() {
		if (isShowing())
			cancel();
	}

	public void showDialog(int mode, View.OnClickListener onClickListener) {
		this.mode = mode;
		this.onClickListener = onClickListener;
		show();
	}

	@Override
	public void show() {
		// The window is shown first and the texts are set after, so they change on an already
		// visible dialog; an unknown mode keeps the texts from the previous showing.
		super.show();
		if (mode == LOGIN_AGAIN) {
			dso_title.setText(mContext.getString(R.string.login_again));
			// Only some modes center the title, and nothing resets the gravity, so on a reused
			// instance a centered title stays centered for later modes such as MODIFY_WEAK_PWD.
			dso_title.setGravity(Gravity.CENTER);
			dso_operate_tv.setText(mContext.getString(R.string.str_ok));
		} else if (mode == MODIFY_WEAK_PWD) {
			dso_title.setText(mContext.getString(R.string.tip_pwd));
			dso_operate_tv.setText(mContext.getString(R.string.str_ok));
		} else if (mode == SEARCH_FAILURE) {
			dso_title.setText(mContext.getString(R.string.add_search_no));
			dso_title.setGravity(Gravity.CENTER);
			dso_operate_tv.setText(mContext.getString(R.string.str_ok));
		} else if (mode == MESSAGE_DZ) {
			dso_title.setText(mContext.getString(R.string.message_nochoose_dz));
			dso_title.setGravity(Gravity.CENTER);
			dso_operate_tv.setText(mContext.getString(R.string.str_ok));
		} else if (mode == MESSAGE_UID) {
			dso_title
					.setText(mContext.getString(R.string.message_nochoose_uid));
			dso_title.setGravity(Gravity.CENTER);
			dso_operate_tv.setText(mContext.getString(R.string.str_ok));
		} else if (mode == MESSAGE_NO) {
			dso_title.setText(mContext.getString(R.string.message_nochoose_all));
			dso_operate_tv.setText(mContext.getString(R.string.str_ok));
		}else if(mode==ADD_AGAIN){
			dso_title.setText(mContext.getString(R.string.timeout_add_again));
			dso_title.setGravity(Gravity.CENTER);
			dso_operate_tv.setText(mContext.getString(R.string.str_ok));
		}else if(mode==SWITCH_ADD_AGAIN){
			dso_title.setText(mContext.getString(R.string.timeout_switch_add_again));
			dso_operate_tv.setText(mContext.getString(R.string.str_ok));
		}else if(mode==INITIAL_PASSWORD){
			dso_title.setText(mContext.getString(R.string.not_input_weak_pwd));
			dso_title.setGravity(Gravity.CENTER);
			// This mode and CHECK_LOGIN are the only ones whose button label is not
			// R.string.str_ok.
			dso_operate_tv.setText(mContext.getString(R.string.input_again));			
		}else if(mode==CHECK_LOGIN){
			dso_title.setText(mContext.getString(R.string.account_islogin));
			dso_operate_tv.setText(mContext.getString(R.string.know));
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a tap does nothing and the dialog stays open; otherwise it closes
		// before the listener runs.
		if (onClickListener != null) {
			cancelDialog();
			// Always passes dso_operate_tv, the only view that has this click handler.
			onClickListener.onClick(dso_operate_tv);
		}
	}
}

/*
 * Edits the user's nickname, prefilled from the "realname" intent extra, and returns the new name
 * to the caller when the server accepts it. A TextWatcher keeps a live GBK byte count against a
 * 24-byte cap. The done button checks the text and finishes without a request if it is unchanged;
 * otherwise it runs doModifyNickname on a new thread. The reply reaches rHandler, which shows a
 * toast and, on success, sets the result before finishing.
 */
package vstc.HTDFD.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.io.UnsupportedEncodingException;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.common.SwitchOperateDialog;

/**
 * 修改昵称页面
 * 
 */

public class ModifyNickNameActivity extends GlobalActivity implements
		View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "ModifyNickNameActivity";
	private Context mContext;
	private RelativeLayout amn_back_relative;// 返回键
	private TextView amu_title_tv;// 标题
	private TextView amn_done_tv;// 完成
	private EditText amn_name_et;// 昵称
	private ImageView amn_clear_iv;// 清空昵称内容
	private TextView amn_count_tv;// 昵称字数统计
	private String oldName; // 旧的名称
	private String userid;// 用户id
	private String newName;// 新的昵称
	/**
	 * The limit is in GBK bytes, not characters: ASCII takes 1 byte and a Chinese character 2, so
	 * 24 bytes fit 24 letters or 12 Chinese characters.
	 */
	private int MAXNUM = 24;
	private final int MODIFY_NICKNAME_FAILURE = 1000;// 修改昵称失败
	private final int MODIFY_NICKNAME_SUCCESS = 1001;// 修改昵称成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		amn_back_relative = (RelativeLayout) findViewById(R.id.amn_back_relative);
		amu_title_tv = (TextView) findViewById(R.id.amu_title_tv);
		amn_done_tv = (TextView) findViewById(R.id.amn_done_tv);
		amn_name_et = (EditText) findViewById(R.id.amn_name_et);
		amn_clear_iv = (ImageView) findViewById(R.id.amn_clear_iv);
		amn_count_tv = (TextView) findViewById(R.id.amn_count_tv);
	}

	/**
	 * 初始化值
	 */
	private void initValues() {
		oldName = getIntent().getStringExtra("realname");
		Log.d("api", "传递过来的昵称 -- oldName:" + oldName);
		// With no extra, the field stays empty, the layout's own title is kept and the counter is
		// not set until the first edit.
		if (oldName != null) {
			amn_name_et.setText(oldName);
			amn_name_et.setSelection(oldName.length());
			amu_title_tv.setText(R.string.userset_edit_name);
			try {
				// For "ab中" the GBK bytes are 1+1+2, so the counter reads "4/24".
				amn_count_tv.setText(Integer.toString(oldName
						.getBytes("GBK").length) + "/24");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
		}
		amn_name_et.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
					amn_count_tv.setText(Integer.toString(s.toString()
							.getBytes("GBK").length)
							+ "/24");
					selectionStart = amn_name_et.getSelectionStart();
					selectionEnd = amn_name_et.getSelectionEnd();
					// When an edit pushes the text past 24 bytes, the character before the cursor
					// is deleted, along with any selected text, and the text is set again. Adding
					// a Chinese character to a 23-byte name removes it again, and the counter ends
					// at 23/24 because the change fires this watcher once more.
					if (s.toString().getBytes("GBK").length > MAXNUM) {
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						amn_name_et.setText(s);
						amn_name_et.setSelection(tempSelection);
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		amn_back_relative.setOnClickListener(this);
		amn_done_tv.setOnClickListener(this);
		amn_clear_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amn_back_relative:// 返回键
			finish();
			break;
		case R.id.amn_done_tv:// 完成
			// The name is not trimmed, so spaces count toward both the byte cap and the comparison
			// with oldName.
			newName = amn_name_et.getText().toString();
			if (StringUtils.isEmpty(newName)) {
				ToastUtils.showToast(mContext,
						getString(R.string.nickname_not_empty));
			} else if (StringUtils.isSpecialChar(newName)) {//包含特殊字符
				ToastUtils.showToast(mContext,
						getString(R.string.special_characters));
			} else if (StringUtils.isEquals(oldName, newName)) {
				finish();
			} else {
				// The worker thread reads the user id and starts the request; the outcome comes
				// back through rHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						doModifyNickname();
					}
				}).start();
			}
			break;
		case R.id.amn_clear_iv:// 清理
			amn_name_et.setText("");
			break;
		}
	}

	/**
	 * 执行修改昵称
	 */
	private void doModifyNickname() {
		// The user id is read at send time rather than in initValues. The auth key comes from the
		// static LoginData field, not from this screen.
		userid = MySharedPreferenceUtil.getString(mContext,
				"userid", "");
		String modifyNicknameParams = ParamsForm.getModifyNicknameParams(
				LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, newName);
		OkHttpHelper.getInstance().post("https://api.vendor.example/user/update/realname",
				modifyNicknameParams, new BaseCallback() {

					@Override
					public void onFailure(Request request, Exception exception) {
						Log.d("api", "修改昵称 -- onFailure");
						rHandler.sendEmptyMessage(MODIFY_NICKNAME_FAILURE);
					}

					@Override
					public void onResponse(int code, String json) {
						Log.d("api", "修改昵称 :--code:" + code + ",json:" + json);
						// A 200 reply sends success. A 401 reply shows a forced-logout dialog,
						// which is skipped if client_name or last_time is missing. A 601 reply
						// offers a dialog that clears stored devices and signs out. Other codes
						// report failure, and neither 401 nor 601 sets a result.
						switch (code) {
						// 修改昵称成功
						case 200:
							rHandler.sendEmptyMessage(MODIFY_NICKNAME_SUCCESS);
							break;
						case 401:
							try {
								JSONObject object = new JSONObject(json);
								String client_name = object
										.getString("client_name");
								String last_time = object
										.getString("last_time");
								LogTools.d("api", "被迫下线：client_name："
										+ client_name + ",last_time:"
										+ last_time);
								new ForcedLogoutDialog(mContext).showDialog(
										last_time, client_name);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 601:// 账号在其他地方登陆，需要强制切换到登录页面
							new SwitchOperateDialog(mContext).showDialog(1,
									new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											new OneDev()
													.delFromDatabaseAll(mContext);
											BridgeService.SignOut(mContext,true);
										}
									});
							break;
						default:
							rHandler.sendEmptyMessage(MODIFY_NICKNAME_FAILURE);
							break;
						}
					}
				});
	}

	/**
	 * Bound to the main looper because the activity is built on the main thread, so the toasts and
	 * finish here run on the main thread whichever thread sent the message.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MODIFY_NICKNAME_FAILURE:// 修改昵称失败
				 ToastUtils.showToast(mContext, getString(R.string.userset_edit_fail));
				break;
			case MODIFY_NICKNAME_SUCCESS:// 修改昵称成功
				 ToastUtils.showToast(mContext, getString(R.string.userset_edit_success));
				 setBackData();
				 finish();
				break;
			}
		}
	};

	/**
	 * 返回数据
	 */
	private void setBackData() {
		// The caller gets RESULT_OK with the new name under "name". After a failure or the back
		// button, no result is set, so the caller sees the default canceled result.
		Intent intent = new Intent();
		intent.putExtra("name", newName);
		setResult(Activity.RESULT_OK, intent);
	}
}

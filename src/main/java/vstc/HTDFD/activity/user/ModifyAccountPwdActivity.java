/*
 * Lets a signed-in user change the account password, then signs the session out so the user logs
 * in again. onCreate fills the views and loads the stored account name, password, user id and last
 * login token into fields. The done button checks the input locally before modifyAccountPwd posts
 * the request. requestCallback turns the reply into messages for rHandler, which on success waits
 * 1.5 seconds on a worker thread and then calls exitLogin. On a 200 reply, exitLogin wipes local
 * messages, devices and saved login data before opening the login screen.
 */
package vstc.HTDFD.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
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
 * 修改账户密码
 * 
 */

public class ModifyAccountPwdActivity extends GlobalActivity implements
		View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "ModifyAccountPwdActivity";
	private Context mContext;
	private RelativeLayout amup_back_relative;// 返回键
	private EditText amup_oldpwd_et;// 旧密码
	private EditText amup_newpwd_et;// 新密码
	private EditText amup_repwd_et;// 重复密码
	private LinearLayout amup_done_linear;// 完成
	private String accountName;// 帐号
	/**
	 * Stored password read in initValues; the typed old password must equal it, and this stored
	 * value is what the request sends as the old password.
	 */
	private String accountPwd;// 密码
	private String newPwd;// 新密码
	private String userid;// 用户id
	/**
	 * Read once in initValues for the saved account name and reused unchanged by both the password
	 * change and the logout request.
	 */
	private String authkey;// 认证码
	private LoginTokenDB loginDB;
	// 修改账户密码失败--修改账户密码成功--退出登录失败--退出登录成功--停止对话框
	private final int MODIFY_ACCOUNTPWD_FAILURE = 1000;
	private final int MODIFY_ACCOUNTPWD_SUCCESS = 1001;
	private final int EXIT_LOGIN_FAILURE = 1005;
	private final int EXIT_LOGIN_SUCCESS = 1006;
	private final int STOP_DIALOG = 1007;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_userpwd);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		amup_back_relative = (RelativeLayout) findViewById(R.id.amup_back_relative);
		amup_oldpwd_et = (EditText) findViewById(R.id.amup_oldpwd_et);
		amup_newpwd_et = (EditText) findViewById(R.id.amup_newpwd_et);
		amup_repwd_et = (EditText) findViewById(R.id.amup_repwd_et);
		amup_done_linear = (LinearLayout) findViewById(R.id.amup_done_linear);
	}

	/**
	 * 初始化值
	 */
	private void initValues() {
		accountName = LoginData.getUserInfoPwdShare(mContext, "username");
		accountPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
		LogTools.d("api", "帐号:" + accountName);
		amup_oldpwd_et
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance()); // 以点替换文本的方式使密码不可见
		amup_newpwd_et
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());// 以点替换文本的方式使密码不可见
		amup_repwd_et
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());  // 以点替换文本的方式使密码不可见
		userid = MySharedPreferenceUtil.getString(mContext,
				"userid", "");
		// The database is opened only long enough to read the token and is closed right after, so
		// no handle stays open while the screen is shown.
		loginDB = new LoginTokenDB(getApplicationContext());
		loginDB.open();
		String account = MySharedPreferenceUtil.getString(mContext,
				"accountname", "");
		authkey = loginDB.getLastLoginToken("vstarcam", account);
		loginDB.close();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		amup_back_relative.setOnClickListener(this);
		amup_done_linear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amup_back_relative:// 返回键
			finish();
			break;
		case R.id.amup_done_linear:// 完成
			// Checks run in a fixed order and stop at the first failure, showing one toast: old
			// password, empty new password, repeat mismatch, length bounds, then allowed
			// characters. The new and repeat entries are trimmed, but the old password is compared
			// exactly as typed.
			newPwd = amup_newpwd_et.getText().toString().trim();
			String oldPwd = amup_oldpwd_et.getText().toString();
			if (!StringUtils.isEquals(oldPwd, accountPwd)) {// 判断旧密码是否正确
				ToastUtils.showToast(mContext,
						getString(R.string.edit_userinfo_oldpwd_wrong));
			} else if (StringUtils.isEmpty(newPwd)) {// 判断新密码是否为空
				ToastUtils.showToast(mContext, getString(R.string.pwdempty));
			} else if (!StringUtils.isEquals(newPwd, amup_repwd_et.getText()
					.toString().trim())) {// 判断两次密码是否一致
				ToastUtils.showToast(mContext, getString(R.string.wrong_twopwd));
			} else if (!StringUtils.isPwdShortLength(newPwd)
					|| !StringUtils.isPwdLongLength(newPwd)) {// 判断密码格式是否正确
				ToastUtils.showToast(mContext,
						getString(R.string.register_pwd_claim));
			} else if (!StringUtils.isPwdCorrect(newPwd)) {
				ToastUtils.showToast(mContext,
						getString(R.string.judge_pwd_chars));
			} else {
				modifyAccountPwd();
			}
			break;
		}
	}

	/**
	 * 修改帐号密码
	 */
	private void modifyAccountPwd() {
		String modifyUserPwdParams = ParamsForm.getModifyUserPwdParams(userid,
				authkey, accountPwd, newPwd);
		// This only starts the request; the outcome arrives in requestCallback.
		OkHttpHelper.getInstance().post("https://api.vendor.example/user/update/password",
				modifyUserPwdParams, requestCallback);
	}

	private BaseCallback requestCallback = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception exception) {
			LogTools.d("api", "修改帐号密码 -- onFailure");
			rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.d("api", "修改帐号密码 -- code:" + code + ",json:" + json);
			// A 200 reply counts as changed. A 401 reply carries client_name and last_time for a
			// forced-logout dialog; if either field is missing, the catch swallows the error and
			// nothing is shown. A 601 reply offers a dialog whose click clears stored devices and
			// signs out. Any other code is reported as a failure.
			switch (code) {
			case 200:
				rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_SUCCESS);
				break;
			case 401:
				try {
					JSONObject object = new JSONObject(json);
					String client_name = object.getString("client_name");
					String last_time = object.getString("last_time");
					new ForcedLogoutDialog(mContext).showDialog(last_time,
							client_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 601:// 账号在其他地方登陆，需要强制切换到登录页面
				new SwitchOperateDialog(mContext).showDialog(1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new OneDev().delFromDatabaseAll(mContext);
								// 需要删除本地保存的设备
								BridgeService.SignOut(mContext,true);
							}
						});
				break;
			default:
				rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
				break;
			}
		}
	};

	/**
	 * Activities are constructed on the main thread, so this handler is bound to the main looper
	 * and its toasts run there even when a network callback posts from another thread. Overriding
	 * dispatchMessage handles each message directly, without going through handleMessage.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MODIFY_ACCOUNTPWD_FAILURE:// 修改帐号密码失败
				 ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_fail));
				break;
			case MODIFY_ACCOUNTPWD_SUCCESS:// 修改帐号密码成功
				ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_success));
				// The sleep runs off the main thread, so the 1.5-second delay after the success
				// toast does not stall the UI. An interrupt only cuts the wait short, and
				// exitLogin still runs.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						 exitLogin();
					}
				}).start();
				break;
			}
		}
	};

	
	/**
	 * 退出登录
	 */
	private void exitLogin() {
		String rParams = ParamsForm.getExitLoginParams(userid, authkey);
		LogTools.d("api", "退出登录参数 -- userid:" + userid);
		// A logout failure is only logged. The password has already been changed on the server,
		// but the local login data stays in place.
		OkHttpHelper.getInstance().post("https://api.vendor.example/logout", rParams,
				new BaseCallback() {

					@Override
					public void onFailure(Request request, Exception exception) {
						LogTools.d("api", "退出登录：onFailure");
					}

					@Override
					public void onResponse(int code, String json) {
						LogTools.d("api", "退出登录：code" + code + ",json" + json);
						switch (code) {
						case 200:
							// Message records are dropped on a separate thread, while the rest of
							// the cleanup below carries on without waiting for it.
							new Thread() {
								@Override
								public void run() {
									super.run();
									MsgDbHelper mDbhelper = new MsgDbHelper(
											ModifyAccountPwdActivity.this);
									mDbhelper.drapAllData();
								}
							}.start();
							new OneDev().delFromDatabaseAll(mContext);
							// The intent is built first, then saved user info, login type and
							// third-party login data are reset. After that the login screen
							// starts, BaseApplication.exit runs and finish ends this activity.
							Intent it = new Intent(
									ModifyAccountPwdActivity.this,
									BLoginByVstarcam.class);
							clearLocationUserinfo();
							saveLoginType("");
							clearLoginInfo();
							startActivity(it);
							BaseApplication.getInstance().exit();
							finish();
							break;
						case 401:
							try {
								JSONObject object = new JSONObject(json);
								String client_name = object
										.getString("client_name");
								String last_time = object
										.getString("last_time");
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
							break;
						}
					}
				});
	}

	/**
	 * 清除本地帐号信息
	 */
	public void clearLocationUserinfo() {
		MySharedPreferenceUtil.putString(mContext,
				"accountname", null);
		MySharedPreferenceUtil.putString(mContext,
				"linkname", null);
		MySharedPreferenceUtil.putString(mContext,
				"account", null);
		MySharedPreferenceUtil.putString(mContext,
				"phonebound", null);
		MySharedPreferenceUtil.putString(mContext,
				"mailbound", null);
		MySharedPreferenceUtil.putBoolean(mContext,
				"changeuser", false);
		MySharedPreferenceUtil.putBoolean(mContext,
				"thridQQ", false);
		MySharedPreferenceUtil.putBoolean(mContext,
				"thridSINA", false);
	}

	/**
	 * 保存登录类型
	 */
	private void saveLoginType(String type) {
		// commit writes synchronously, so the empty login type is stored before the login screen
		// is started.
		SharedPreferences sp = getSharedPreferences("login_type",
				MODE_PRIVATE);
		Editor et = sp.edit();
		et.putString("login_type", type);
		et.commit();
		Log.i("info", "自动登录保存" + type);
	}

	private void clearLoginInfo() {
		// The third-party login files are emptied completely. The "userinfo" file keeps its other
		// entries and only has "userpwd" set to an empty string.
		SharedPreferences sharedPreferences = getSharedPreferences("sinaInfo",
				MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		SharedPreferences mShare = getSharedPreferences("qq_username",
				MODE_PRIVATE);
		Editor editor1 = mShare.edit();
		editor1.clear().commit();

		SharedPreferences userInfoniDD = getSharedPreferences(
				"userinfo", Activity.MODE_PRIVATE);
		userInfoniDD.edit()
				.putString("userpwd", "").commit();
	}
}

/*
 * Runs the account sign-in screen. A button login checks the typed account and password, then
 * looks up the user id through a summary request, then posts the login request. The results come
 * back as message codes to rHandler on the main thread. On success it stores the authkey in
 * LoginData, the preferences and the token database, starts the P2P init and opens
 * IHomeMainActivity. A QQ path goes through the Tencent SDK, loginListener and qqHandler. onCreate
 * first runs startin, which picks the native P2P init string from the stored camera ids and may
 * switch the locale. Worker threads, network callbacks and the handlers share state through fields
 * such as accountName, accountPwd, userid, userIdFlag, lastToken and loginResultNew.
 */
package vstc.HTDFD.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Locale;
import java.util.Random;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.data.InitP2PServer;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.utils.LogToastTools;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.push.strategy.StrategyConfig;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.ErrResultAllInterface;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.Sha1EncryptionUtil;

import vstc2.nativecaller.NativeCaller;

public class BLoginByVstarcam extends GlobalActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
	/**
	 * Message codes for rHandler. getUserId and doLogin send them with sendEmptyMessage, so a
	 * message carries only its code, and results travel through fields such as userid and
	 * loginResultNew.
	 */
	private final int LOGIN_FAILURE = 1000;
	private final int LOGIN_SUCCESS = 1001;
	private final int LOGIN_PWD_ERROR = 1002;
	private final int ACCOUNT_NOT_EXIST = 1003;
	private final int THIRD_ALREADY_BIND = 1004;
	private final int GET_USERID_SUCCESS = 1005;
	private final int NET_CONNECTION_FAILURE = 1006;
	/**
	 * Overrides dispatchMessage instead of handleMessage, so the switch below runs for every
	 * message. The no-argument constructor binds it to the thread that builds the activity, so
	 * network callbacks can post here to touch views and dialogs.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Dismissed before the switch so each outcome, success or failure, ends the spinner
			// shown by checkAccountPwd.
			if (progressdialog != null && progressdialog.isShowing()) {
				progressdialog.dismiss();
			}

			switch (msg.what) {
			case GET_USERID_SUCCESS:
				// A lookup started by the password field's focus listener sets userIdFlag false
				// and only caches userid here. A lookup from the login button or from a returned
				// registration sets it true and continues into doLogin.
				if (userIdFlag) {
					doLogin(userid);
				}
				break;
			case NET_CONNECTION_FAILURE:
				ToastUtils.showToast(ctxContext, getString(R.string.net_connetcion_falie));
				break;
			case LOGIN_PWD_ERROR:
				ToastUtils.showToast(ctxContext, getString(R.string.login_account_pwd_nomatch));
				break;
			case LOGIN_SUCCESS:
				// The authkey is published even when empty. Only a non-empty key goes on to save
				// the account and leave the screen, so an empty one leaves the user here with the
				// spinner already gone.
				LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
				if (loginResultNew.length() > 0) {
					LoginData.LOGIN_SUCESS_USERNAME = accountName;
					MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "accountname", accountName);
					MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "userid", userid);
					saveLoginType("vstarcam");
					MySharedPreferenceUtil.putBoolean(BLoginByVstarcam.this, "login_mark", false);
					loginDB.open();
					// lastToken was read in doLogin for this account. The code treats the value
					// "0" as no earlier row and inserts; any other value updates the stored token.
					if (lastToken.equals("0")) {
						loginDB.saveFristLoginToken("vstarcam", accountName, loginResultNew);
					} else {
						loginDB.updateLastLoginToken("vstarcam", accountName, loginResultNew);
					}
					loginDB.close();
					LogTools.d("authkey", "普通登录成功后保存authkey");
					// addUserInfoPwdShare and startLogin both read the text fields, so they run
					// here before startLogin calls finish.
					addUserInfoPwdShare();
					InitP2PServer.startin(1);
					try {
						startLogin();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				break;
			case LOGIN_FAILURE:
				ToastUtils.showToast(ctxContext, getString(R.string.login_timeout));
				break;
			case ACCOUNT_NOT_EXIST:
				ToastUtils.showToast(ctxContext, getString(R.string.login_account_account_nomatch));
				break;

			// No code in this file sends any other what value, so this branch relies on its sender
			// putting an int "code" and a string "json" in the data. getData returns an empty
			// Bundle when none was set, giving 0 and null.
			default:
				ToastUtils.showToast(ctxContext, getString(R.string.login_timeout));
				Bundle bundle = msg.getData();
				int code = bundle.getInt("code");
				String json = bundle.getString("json");

				ToastUtils.showRequestLog(ctxContext, code, json);
				break;
			}
		}
	};
	private LoginTokenDB loginDB;
	private String sinauid;
	/**
	 * Set by doLogin from the token database and read on LOGIN_SUCCESS. It matches only the
	 * accountName used in that doLogin call.
	 */
	private String lastToken;
	private ProgressDialog progressdialog = null;
	private CustomProgressDialog progressDialog;
	private String accountName;
	private String accountPwd;
	/**
	 * Written by the getUserId callback before it sends GET_USERID_SUCCESS, so the handler sees
	 * the value from the latest lookup. checkAccountPwd clears it before each button login.
	 */
	private String userid;
	private EditText et_account;
	private EditText et_accpwd;
	private TextView tv_forgotpwd, tv_register;
	private Button button_login;
	private Thread loginThread;
	private String qqNickName;
	private String sinaname = null;
	private String thirdLoginOpenId = null;

	private RelativeLayout singleLineLayout;

	private RelativeLayout login_qq, login_sina;
	private String token;
	private String qqAccessToken;
	private String qqExpiresIn;
	/**
	 * Holds the authkey from the last successful login response. LOGIN_SUCCESS copies it into
	 * LoginData and the token database.
	 */
	private String loginResultNew = null;
	private DatabaseUtil dbUtil = null;
	private int isThirdLogin = 0;
	private String qqOpenId;
	/**
	 * Absolute expiry in milliseconds, as text, loaded by getQQLoginShare and checked in
	 * onQQClickLogin. An empty string means nothing was stored.
	 */
	private String expires_in = "";
	private OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();

	private static final String guid = "YOUR_SERVICE_GUID";
	private static final String sinaOauthLogin = "oAuthsinaWeibo";
	private static final String qqOauthLogin = "oAuthQQ";
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,"
			+ "add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,"
			+ "get_intimate_friends_weibo,match_nick_tips_weibo";
	private static final String qqAppkey = "YOUR_QQ_APP_ID";
	private Context ctxContext;
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://app.cloud-service.example";
	public static final String expires_in2 = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private static final String ConnectionURL = "http://api2.cloud-service.example/2.0/services/Service?wsdl";
	/**
	 * Static so initOpenidAndToken can reach it. It is only created when the QQ row is clicked, so
	 * onActivityResult and updateQQInfo check it for null first.
	 */
	private static Tencent mTencent;
	public static ErrResultAllInterface errResultAllInterface;
	private UserInfo mInfo;
	private boolean userIdFlag = false;// true表示获取到userid后接着登录，false表示只获取userid
	public static boolean startApp;
	private BridgeService.ResultErrAllDialog dialog;

	/**
	 * Stores a process-wide callback in a static field, which stays set after this activity
	 * finishes.
	 */
	public static void setErrResultAllInterface(ErrResultAllInterface err) {
		errResultAllInterface = err;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_by_vstarcam);
		startApp = true;
		ctxContext = getApplicationContext();
		// loginDB and dbUtil must exist before startin, which reads cameras through dbUtil, and
		// before any login path opens loginDB.
		loginDB = new LoginTokenDB(ctxContext);
		dbUtil = new DatabaseUtil(ctxContext);
		// startin sets up the native P2P layer each time this screen is created, before any login
		// can start.
		startin();
		this.findview();
	}

	private void findview() {
		et_account = (EditText) this.findViewById(R.id.account);
		et_accpwd = (EditText) this.findViewById(R.id.password);
		
		// Prefills from the "userinfo" preferences written by addUserInfoPwdShare after a
		// successful login. The password is filled only when an account was also stored.
		String account = getUserInfoPwdShare("username");
		et_accpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		String pwd = getUserInfoPwdShare("userpwd");
		LogTools.logW("本地保存:" + account);
		if (account != null) {
			et_account.setText(account);
			if (pwd != null) {
				et_accpwd.setText(pwd);
			}
		}
		
		button_login = (Button) this.findViewById(R.id.login_button);
		button_login.setOnClickListener(this);
		tv_forgotpwd = (TextView) this.findViewById(R.id.forgot_pwd);
		tv_forgotpwd.setOnClickListener(this);
		tv_register = (TextView) this.findViewById(R.id.register);
		tv_register.setOnClickListener(this);
		// Both operands are fixed literals, so vstc is false, and the first branch below hides the
		// divider and both third-party rows.
		boolean vstc = "OEM".equalsIgnoreCase("vstc");

		singleLineLayout = (RelativeLayout) this.findViewById(R.id.login_singleline);
		login_qq = (RelativeLayout) this.findViewById(R.id.login_third_qq);
		login_qq.setOnClickListener(this);
		login_sina = (RelativeLayout) this.findViewById(R.id.login_third_sina);
		login_sina.setOnClickListener(this);
		if (!vstc) {
			singleLineLayout.setVisibility(View.GONE);
			login_qq.setVisibility(View.GONE);
			login_sina.setVisibility(View.GONE);
		} else {
			if (!LanguageUtil.isZhLunarSetting()) {
				// 判断是否安装了qq
				boolean tencent = checkApkExist(ctxContext, "com.tencent.mobileqq");
				boolean isQQExist = false;
				boolean isQQiExist = false;
				if (!tencent) {// 判断是否安装了其他版本的qq
					isQQExist = checkApkExist(ctxContext, "com.tencent.minihd.qq");
				}
				if (!tencent && !isQQExist) {
					isQQiExist = checkApkExist(ctxContext, "com.tencent.mobileqqi");
				}
				boolean Tenct;
				if (tencent || isQQExist || isQQiExist) {
					login_qq.setVisibility(View.VISIBLE);
					Tenct = false;
				} else {
					login_qq.setVisibility(View.GONE);
					Tenct = true;
				}

				// 判断是否安装了新浪微博客户端
				boolean isSinExist = checkApkExist(ctxContext, "com.sina.weibo");
				boolean issimExist = false;
				if (!isSinExist) {// 判断是否安装了其他版本的新浪微博客户端
					issimExist = checkApkExist(ctxContext, "com.sina.weibog3");
				}
				boolean SinaE;
				if (isSinExist || issimExist) {
					login_sina.setVisibility(View.VISIBLE);
					SinaE = false;
				} else {
					login_sina.setVisibility(View.GONE);
					SinaE = true;
				}
				// 两个都不安装，隐藏分割线
				if (Tenct && SinaE) {
					singleLineLayout.setVisibility(View.GONE);
				} else {
					singleLineLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		// Built here, after the views are found. checkAccountPwd and rHandler check it for null,
		// while the other handlers assume it exists.
		progressdialog = new ProgressDialog(this);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressdialog.setOnCancelListener(this);
		this.progressdialog.setMessage(getResources().getString(R.string.login_progress));
		// When the password box gains focus, the user id is prefetched on a worker thread with
		// userIdFlag false. A GET_USERID_SUCCESS from this lookup stores userid without logging
		// in, and an empty account skips the request.
		et_accpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							userIdFlag = false;// 密码框获取焦点时只预先获取userid
							accountName = et_account.getText().toString();
							if (!StringUtils.isEmpty(accountName)) {
								getUserId(accountName);
							}
						}
					}).start();
				}
			}
		});
	}

	// 判断app是否安装了
	private boolean checkApkExist(Context context, String packageName) {
		// Looks the package up through ctxContext's package manager. It returns true when the
		// package is known, and GET_UNINSTALLED_PACKAGES also counts packages removed with their
		// data kept.
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			ctxContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Request code 999 marks the registration screen. onActivityResult uses it to fill the
		// fields and log in with the new account.
		switch (v.getId()) {
		case R.id.forgot_pwd:
			intent = new Intent(this, BForgetPwdTipActivity.class);
			startActivity(intent);
			break;
		case R.id.register:
			intent = new Intent(this, BFastRegisterActivity.class);
			startActivityForResult(intent, 999);
			break;
		case R.id.login_button:
			// Set on every press, before the input is validated.
			MySharedPreferenceUtil.putBoolean(BLoginByVstarcam.this, "install_upload", true);
			checkAccountPwd();
			break;
		case R.id.login_third_qq:
			// A new Tencent instance is created on each click, replacing the static one used by
			// initOpenidAndToken, updateQQInfo and onActivityResult.
			mTencent = Tencent.createInstance(qqAppkey, ctxContext);
			onQQClickLogin();
			break;
		}
	}

	private void checkAccountPwd() {
		accountName = et_account.getText().toString();
		accountPwd = et_accpwd.getText().toString();
		Log.e("accountName", "*****" + accountName);
		Log.e("accountPwd", "*****");
		// Checks run in order and stop at the first failure: empty account, then empty password,
		// then a leading or trailing space in the account. The password is neither trimmed nor
		// checked for spaces.
		if (StringUtils.isEmpty(accountName)) {
			ToastUtils.showToast(ctxContext, R.string.login_account_emput);
		} else if (StringUtils.isEmpty(accountPwd)) {
			ToastUtils.showToast(ctxContext, R.string.login_password_emput);
		} else if (accountName.startsWith(" ") || accountName.endsWith(" ")) {
			ToastUtils.showToast(ctxContext, R.string.account_contain_blank);
		} else {
			if (progressdialog != null) {
				progressdialog.show();
			}
			userid = null; // the id is looked up for the name being signed in

			// 开启线程获取userId
			new Thread() {
				public void run() {
					if (userid == null) {
						// userIdFlag true makes GET_USERID_SUCCESS continue into doLogin. The
						// chain is summary lookup, handler, doLogin, login request, handler.
						userIdFlag = true;
						getUserId(accountName);
					} else {
						doLogin(userid);
					}
				};
			}.start();
		}
	}

	private void getUserId(String account) {
		// The callbacks run on whatever thread OkHttpHelper uses. They touch no views and report
		// only through rHandler or LogToastTools.
		String backParams = ParamsForm.getUserBaseInfoParams(account);
		okHttpHelper.post("https://api.cloud-service.example/user/summary", backParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "获取用户基本信息：" + "onFailure");
				rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "获取用户基本信息：" + "code:" + code + ",json:" + json);
				switch (code) {
				// A 200 body must hold "userid". If parsing fails, the body goes to LogToastTools
				// and no message is sent.
				case 200:
					try {
						JSONObject obj = new JSONObject(json);
						userid = obj.getString("userid");
						rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
						LogToastTools.showServiceToast(json);
					}
					break;
				// 404 means the account name is unknown. Any other code is shown as a toast of the
				// bare number.
				case 404:
					rHandler.sendEmptyMessage(ACCOUNT_NOT_EXIST);
					break;

				default:
					LogToastTools.showServiceToast("" + code);
					break;
				}
			}
		});
	}

	/**
	 * The parameter shadows the userid field. Both callers pass the field, so the two hold the
	 * same value.
	 */
	private void doLogin(String userid) {
		// lastToken is fetched before the request so the success branch knows whether to insert or
		// update the stored token for this accountName.
		loginDB.open();
		lastToken = loginDB.getLastLoginToken("vstarcam", accountName);
		LogTools.d("authkey", "普通登录 -- 获取上次保存的token");
		loginDB.close();

		String deviceID = LoginData.getDeviceUUID(ctxContext);
		String devicePrint = LoginData.getDeviceInfo(ctxContext);
		String moble = LoginData.getDeviceModel(ctxContext);
		String lang = LanguageUtil.getCurrent();
		// accountPwd comes from checkAccountPwd or from the registration result. The form also
		// carries the device id, model, device print and current language.
		String derLoginParams = ParamsForm.getNormalLoginParams(userid, accountPwd, deviceID, moble, devicePrint, lang);
		Log.e("derParams", "******");
		okHttpHelper.post("https://api.cloud-service.example/login/common", derLoginParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "普通登录 -- " + "onFailure");
				rHandler.sendEmptyMessage(LOGIN_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				Log.e("api", "普通登录：" + "code:" + code);
				switch (code) {
				// 401 is the wrong-password case. A 200 must carry "authkey"; a body without it
				// only prints the stack trace and sends no message.
				case 401:
					rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);
					break;
				case 200:
					try {
						JSONObject obj = new JSONObject(json);
						loginResultNew = obj.getString("authkey");
						rHandler.sendEmptyMessage(LOGIN_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					LogToastTools.showServiceToast("" + code);
					break;
				}
			}
		});
	}

	private void doClick() {
		String account = "";
		String pwd = "";
		account = et_account.getText().toString();
		pwd = et_accpwd.getText().toString();
		if (account == null || account.equals("")) {
			Toast.makeText(this, getResources().getText(R.string.login_account_emput), Toast.LENGTH_SHORT).show();
			return;
		}
		if (pwd == null || pwd.equals("")) {
			Toast.makeText(this, getResources().getText(R.string.login_password_emput), Toast.LENGTH_SHORT).show();
			return;
		}
		char[] chars = account.toCharArray();
		if (String.valueOf(chars[0]).equals(" ") || String.valueOf(chars[account.length() - 1]).equals(" ")) {
			Toast.makeText(this, getResources().getText(R.string.blank_dialog), Toast.LENGTH_SHORT).show();
			return;
		}
		progressdialog.show();
		loginThread = new Thread(loginRun);
		loginThread.start();
	}

	Runnable loginRun = new Runnable() {
		@Override
		public void run() {
			String namestr = et_account.getText().toString().trim();
			String pwdString = et_accpwd.getText().toString().trim();
			loginDB.open();
			String lastLoginToken = loginDB.getLastLoginToken("vstarcam", namestr);
			loginDB.close();
			String strAgent = Sha1EncryptionUtil.getCurrentDeviceTime();
			Random ran = new Random();
			int iRan = ran.nextInt(1000);// 生成0-999之间的随机数
			LoginData.getDeviceInfo(BLoginByVstarcam.this);

			String resultjson = "";
			LogTools.api("login result=" + resultjson);
			JSONObject obj = null;
			try {
				obj = new JSONObject(resultjson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (obj == null) {
				LogTools.LogWe("login obj null");
				return;
			}

			loginResultNew = obj.optString("authkey");

			int ret = obj.optInt("ret");
			String update = "";
			int errcode = obj.optInt("errcode");
			String optString = obj.optString("userid");

			if ((ret == 1) && (errcode == 0)) {
				LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
				update = obj.optString("Update_User_device");

				if (loginResultNew.length() > 0) {
					LoginData.LOGIN_SUCESS_USERNAME = namestr;
					MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "accountname", namestr);
					MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "userid", optString);
					MySharedPreferenceUtil.saveRefreshDeviceTime(BLoginByVstarcam.this, update);
					saveLoginType("vstarcam");
					MySharedPreferenceUtil.putBoolean(BLoginByVstarcam.this, "login_mark", false);
					if (obj.optInt("updated_switch") == 1) {
						IHomeMainActivity.isNeed = true;
					}
					loginDB.open();
					if (lastLoginToken.equals("0")) {
						loginDB.saveFristLoginToken("vstarcam", namestr, loginResultNew);
					} else {
						loginDB.updateLastLoginToken("vstarcam", namestr, loginResultNew);
					}
					loginDB.close();
					addUserInfoPwdShare();
					InitP2PServer.startin(1);
					try {
						startLogin();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				if ((ret == 1) && (errcode == 4044)) {
					Message msg = new Message();
					accHandler.sendMessage(msg);
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					return;
				} else if ((ret == 1) && (errcode == 4142)) {
					Message msg = new Message();
					pswHandler.sendMessage(msg);
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					return;
				}
			}
		}

	};

	Handler pswHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.login_account_pwd_nomatch), 3000).show();
		}
	};
	Handler accHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.login_account_account_nomatch), 3000).show();
		}

	};

	Handler timeOutHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), getString(R.string.login_timeout), 1).show();
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
		};
	};

	@Override
	public void onCancel(DialogInterface dialogInterface) {
	}

	/**
	 * commit writes synchronously, so the login type is on disk before startLogin or
	 * startLoginThird finishes the activity.
	 */
	private void saveLoginType(String type) {
		SharedPreferences sharedPreferences = getSharedPreferences("login_type", MODE_PRIVATE);
		sharedPreferences.edit().putString("login_type", type).commit();
	}

	/**
	 * Each key uses its own editor and commit. Values are stored trimmed, and findview reads them
	 * back as stored.
	 */
	public void addUserInfoPwdShare() {
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		sharedPreferences.edit().putString("username", et_account.getText().toString().trim()).commit();
		sharedPreferences.edit().putString("userpwd", et_accpwd.getText().toString().trim()).commit();
	}

	/**
	 * Returns null when the key was never written, which findview checks before filling the
	 * fields.
	 */
	public String getUserInfoPwdShare(String type) {
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		String str = sharedPreferences.getString(type, null);
		return str;
	}

	private void startLogin() throws InterruptedException {
		// initPush runs before the home screen is started.
		StrategyConfig.getInstance().initPush(BLoginByVstarcam.this);
		LogTools.saveLog("loginStart", "BLoginByVstarcamActivity---startLogin---IHomeMainActivity");
		Intent intent = new Intent(this, IHomeMainActivity.class);

		boolean isFromPush = getIntent().getBooleanExtra("openMsg", false);
		if (isFromPush) {
			intent.putExtra("openMsg", true);
		}

		int pushType = getIntent().getIntExtra("pushType", 0);
		int pushStatus = getIntent().getIntExtra("pushStatus", 0);
		String customContent = getIntent().getStringExtra("customContent"); // 附加数据
		// Push extras pass on only as a full set. For example, pushType 2 with pushStatus 2 and a
		// non-null customContent copies all three; pushType 4, or pushStatus 1, copies none.
		if (pushType == 1 || pushType == 2 || pushType == 3) {
			if (pushStatus == 2 && customContent != null) {
				intent.putExtra("pushType", pushType);
				intent.putExtra("pushStatus", pushStatus);
				intent.putExtra("customContent", customContent);
			}
		}
		// The home screen gets the trimmed account and password. isThirdLogin 0 and login_isauto 0
		// mark a manual account login.
		intent.putExtra("isThirdLogin", 0);
		intent.putExtra("name", et_account.getText().toString().trim());
		intent.putExtra("pwd", et_accpwd.getText().toString().trim());

		boolean login_isAuto = false;
		intent.putExtra("login_isauto", (login_isAuto == true ? 1 : 0));
		startActivity(intent);
		// finish removes the login screen from the back stack, so Back from the home screen does
		// not return here.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean vstc = "OEM".equalsIgnoreCase("vstc");
		}
		return super.onKeyDown(keyCode, event);
	}

	class LoginSinaTh implements Runnable {
		private String Logintoken;

		public LoginSinaTh(String str) {
			this.Logintoken = str;
		}

		@Override
		public void run() {
			LoginSina(this.Logintoken);
		}
	}

	public void LoginSina(String seccessjson) {
		loginDB.open();
		String token = loginDB.getLastLoginToken("sina", seccessjson);
		loginDB.close();

		String jsonString = "";
		if ("".equals(jsonString)) {
			return;
		}

		try {
			JSONObject obj = new JSONObject(jsonString);
			loginResultNew = obj.optString("authkey");
			int ret = obj.optInt("ret");
			int errcode = obj.optInt("errcode");
			String optString = obj.optString("userid");

			if ((ret == 0) && (errcode == 0)) {
				LogTools.logW("sina login ok-------------------");
				if (loginResultNew != null) {
					loginDB.open();
					if (token.equals("0")) {
						loginDB.saveFristLoginToken("sina", seccessjson, loginResultNew);
					} else {
						loginDB.updateLastLoginToken("sina", seccessjson, loginResultNew);
					}
					loginDB.close();
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
					LoginData.LOGIN_SUCESS_USERNAME = loginResultNew.substring(0, loginResultNew.indexOf(":"));
					MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "accountname", loginResultNew.substring(0, loginResultNew.indexOf(":")));
					MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "userid", optString);
					isThirdLogin = 1;
					saveLoginType("sina");
					MySharedPreferenceUtil.putBoolean(BLoginByVstarcam.this, "login_mark", true);

					saveSinaLoginInfo();
					startLoginThird();
				}
			} else {
				// 获取用户信息失败
				NetFaileHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound to the thread that builds the activity. Login worker threads send 0 here to dismiss
	 * the spinner and show the failure toast off their own thread.
	 */
	Handler NetFaileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			Toast.makeText(BLoginByVstarcam.this, getString(R.string.login_fail), 1).show();
		};
	};

	/**
	 * Saves the token, expires_in and sinauid fields as they stand. For SharedPreferences, putting
	 * a null string is the same as removing that key.
	 */
	public void saveSinaLoginInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences("sinaInfo", MODE_PRIVATE);
		sharedPreferences.edit().putString("token", token).commit();
		sharedPreferences.edit().putString("expires_in", expires_in).commit();
		sharedPreferences.edit().putString("sinauid", sinauid).commit();
	}

	/*** QQ登录 ***/
	public void onQQClickLogin() {
		/*** 在有效期内直接登陆 **/
		getQQLoginShare();
		// expires_in is an absolute millisecond deadline, and the integer division requires at
		// least one whole second left. Example: stored 1000000500 with now at 1000000000 gives 500
		// / 1000 = 0, so the SDK login runs instead.
		if (expires_in != "" && (Long.valueOf(expires_in) - System.currentTimeMillis()) / 1000 > 0) {
			LogTools.logW("有效期内，自动登录:" + expires_in);
			Bundle bundle = new Bundle();
			// The cached path starts qqLoginThread with an empty bundle and type 1, without
			// opening the SDK login screen.
			qqLoginThread qqLoginth = new qqLoginThread(bundle, 1);
			Thread thread = new Thread(qqLoginth);
			thread.start();
			return;
		}

		// Without a valid SDK session, the SDK login screen opens and reports to loginListener.
		// With a valid session, this click only logs out, so the next click starts a fresh login.
		if (!mTencent.isSessionValid()) {// 1是否已授权
			mTencent.login(this, "all", loginListener);
		} else {
			mTencent.logout(this);
		}
	}

	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.e("vst", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			// Sets the token and openid on mTencent first, so updateQQInfo sees a valid session
			// when its message is handled.
			initOpenidAndToken(values); // qq登陆成功
			LogTools.logW("values received");
			try {
				qqOpenId = values.getString("openid");
				qqAccessToken = values.getString("access_token");
				String ExpiresIn = values.getString("expires_in");
				// expires_in arrives in seconds and becomes an absolute time in milliseconds. For
				// example, "7776000" with now at 1000 gives 1000 + 7776000000 = "7776001000".
				qqExpiresIn = System.currentTimeMillis() + (Long.parseLong(ExpiresIn) * 1000) + "";
				Bundle bundle = new Bundle();
				bundle.putString("openid", qqOpenId);
				bundle.putString("access_token", qqAccessToken);
				bundle.putString("expires_in", qqExpiresIn);
				Message message = new Message();
				message.obj = bundle;
				// what 0 hands the bundle to qqHandler, which starts qqLoginThread with type 0. A
				// missing key throws before either message is sent.
				message.what = 0;// 发送登陆服务器的handler
				qqHandler.sendMessage(message);
				updateQQInfo.sendEmptyMessage(0);// 获取qq 用户信息给shareperference
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Runs only while mTencent holds a valid session. It asks the SDK for the user's profile and
	 * stores the nickname for later screens.
	 */
	private Handler updateQQInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mTencent != null && mTencent.isSessionValid()) {
				IUiListener listener = new IUiListener() {

					@Override
					public void onError(UiError e) {
						Log.e("info", "onError:" + e.toString());

					}

					@Override
					public void onComplete(final Object response) {
						Log.e("info", "update:" + response.toString());
						JSONObject json = (JSONObject) response;
						Log.e("vst", "qq onComplete update:" + response.toString());
						// A response without "nickname" leaves the "qq_name" preference unchanged.
						if (json.has("nickname")) {
							try {
								qqNickName = json.getString("nickname");
								Log.e("vst", "qqNickName" + qqNickName);
								if (qqNickName != null) {
									MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "qq_name", qqNickName);
								} else {
									MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "qq_name", "qq");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onCancel() {

					}
				};
				mInfo = new UserInfo(BLoginByVstarcam.this, mTencent.getQQToken());
				mInfo.getUserInfo(listener);
			}
		}
	};
	/** qq腾讯登陆 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		// Sets the token and openid only when all three values are non-empty. A missing key
		// throws, the exception is swallowed, and mTencent keeps its earlier state. It relies on
		// the static mTencent, which is created in onClick.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	class qqLoginThread implements Runnable {
		Bundle bundle = null;
		int type = -1;

		public qqLoginThread(Bundle bundle, int type) {
			this.bundle = bundle;
			this.type = type;
		}

		@Override
		public void run() {

			loginDB.open();
			String token = loginDB.getLastLoginToken("qq", qqOpenId);
			loginDB.close();

			String jsonString = "";
			if ("".equals(jsonString)) {
				return;
			}

			try {
				JSONObject obj = new JSONObject(jsonString);
				loginResultNew = obj.optString("authkey");
				int ret = obj.optInt("ret");
				int errcode = obj.optInt("errcode");
				String optString = obj.optString("userid");

				if ((ret == 0) && (errcode == 0)) {
					LogTools.logW("qq login ok-------------------");
					if (loginResultNew != null) {
						saveQQloginInfo();
						loginDB.open();
						if (token.equals("0")) {
							loginDB.saveFristLoginToken("qq", qqOpenId, loginResultNew);
						} else {
							loginDB.updateLastLoginToken("qq", qqOpenId, loginResultNew);
						}
						loginDB.close();
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
						LoginData.LOGIN_SUCESS_USERNAME = loginResultNew.substring(0, loginResultNew.indexOf(":"));
						thirdLoginOpenId = qqOpenId;
						MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "accountname", loginResultNew.substring(0, loginResultNew.indexOf(":")));
						MySharedPreferenceUtil.putString(BLoginByVstarcam.this, "userid", optString);
						isThirdLogin = 1;
						saveLoginType("qq");
						MySharedPreferenceUtil.putBoolean(BLoginByVstarcam.this, "login_mark", true);
						startLoginThird();
					}
				} else {
					// 获取用户信息失败
					NetFaileHandler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each message starts a new worker thread and hands the message's bundle to qqLoginThread
	 * unchanged.
	 */
	public Handler qqHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundler = (Bundle) msg.obj;
			qqLoginThread qqLoginth = new qqLoginThread(bundler, 0);
			Thread thread = new Thread(qqLoginth);
			thread.start();
		}
	};

	/**
	 * Base SDK listener. onComplete treats the response as a JSONObject and calls doComplete
	 * before logging. This doComplete does not read "openid", so it sends whatever qqOpenId
	 * already holds from getQQLoginShare.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
			Log.e("vst", "onComplete:" + response.toString());
		}

		protected void doComplete(JSONObject values) {
			Log.e("vst", "doComplete:" + values.toString());
			try {
				qqAccessToken = values.getString("access_token");
				String ExpiresIn = values.getString("expires_in");
				qqExpiresIn = System.currentTimeMillis() + (Long.parseLong(ExpiresIn) * 1000) + "";
				Bundle bundle = new Bundle();
				bundle.putString("openid", qqOpenId);
				bundle.putString("access_token", qqAccessToken);
				bundle.putString("expires_in", qqExpiresIn);
				Message message = new Message();
				message.obj = bundle;
				message.what = 0;
				qqHandler.sendMessage(message);
				updateQQInfo.sendEmptyMessage(0);// 获取qq 用户信息给shareperference
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Cancel and error are ignored, so the user stays on this screen with no message.
		 */
		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError e) {
		}

	}

	/**
	 * Uses the same push forwarding as startLogin, but marks isThirdLogin 1 and passes no name or
	 * password. It dismisses the spinner itself and starts the P2P init after launching the home
	 * screen.
	 */
	private void startLoginThird() {
		StrategyConfig.getInstance().initPush(BLoginByVstarcam.this);
		Intent intent = new Intent(this, IHomeMainActivity.class);

		boolean isFromPush = getIntent().getBooleanExtra("openMsg", false);
		if (isFromPush) {
			intent.putExtra("openMsg", true);
		}

		int pushType = getIntent().getIntExtra("pushType", 0);
		int pushStatus = getIntent().getIntExtra("pushStatus", 0);
		String customContent = getIntent().getStringExtra("customContent"); // 附加数据
		if (pushType == 1 || pushType == 2 || pushType == 3) {
			if (pushStatus == 2 && customContent != null) {
				intent.putExtra("pushType", pushType);
				intent.putExtra("pushStatus", pushStatus);
				intent.putExtra("customContent", customContent);
			}
		}
		intent.putExtra("isThirdLogin", 1);
		intent.putExtra("login_isauto", 0);
		startActivity(intent);
		if (progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
		InitP2PServer.startin(1);
		finish();
	}

	/**
	 * The keys here match those read by getQQLoginShare: qqopenid, qqLoginName, qqToken and
	 * expires_in. isThirdLogin is stored as the string "1".
	 */
	private void saveQQloginInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences("qq_username", MODE_PRIVATE);
		sharedPreferences.edit().putString("qqLoginName", qqNickName).commit();
		sharedPreferences.edit().putString("qqopenid", qqOpenId).commit();
		sharedPreferences.edit().putString("qqToken", qqAccessToken).commit();
		sharedPreferences.edit().putString("expires_in", qqExpiresIn).commit();
		sharedPreferences.edit().putString("isThirdLogin", "1").commit();
	}

	public void getQQLoginShare() {
		// Reloads the QQ fields from "qq_username", with "" as the default, and overwrites the
		// values held in memory. onQQClickLogin relies on expires_in being loaded here.
		SharedPreferences sharedPreferences = getSharedPreferences("qq_username", MODE_PRIVATE);
		if (!sharedPreferences.equals("")) {
			qqOpenId = sharedPreferences.getString("qqopenid", "");
			qqNickName = sharedPreferences.getString("qqLoginName", "");
			qqAccessToken = sharedPreferences.getString("qqToken", "");
			expires_in = sharedPreferences.getString("expires_in", "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// For request codes 11101 and 10102, the result is handed to the SDK together with
		// loginListener, which then reports the completed login.
		if (requestCode == 11101) {

			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);

		} else if (requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		// mTencent is null until the QQ row has been clicked, so this extra SDK forwarding is
		// skipped before then.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
		// A registration that returns RESULT_OK supplies the new account and password. The code
		// assumes data is non-null in that case.
		if (requestCode == 999) {
			boolean isAdd = (RESULT_OK == resultCode);
			if (isAdd) {
				accountName = data.getStringExtra("account");
				accountPwd = data.getStringExtra("pwd");
				et_account.setText(accountName);
				et_accpwd.setText(accountPwd);
				// userIdFlag true lets the lookup go straight into doLogin with the returned
				// password. No spinner is shown on this path, and the handler's dismiss is
				// harmless.
				userIdFlag = true;
				if (!StringUtils.isEmpty(accountName)) {
					getUserId(accountName);
				}
			}
		}
	}

	private void startin() {
		String cameraId = "";
		LogTools.e("startin---");
		// Camera ids are scanned only in the Ruee language setting. Otherwise isRuss and isAddress
		// stay false, giving ContentCommon.initString and the default locale.
		boolean isRueeDevice = LanguageUtil.isRueeLanguage();// 是ruee语言环境
		boolean isRuss = false;
		boolean isAddress = false;// 是address的
		if (isRueeDevice) {
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				// No stored cameras, or a null cursor, selects the literal init string. Otherwise
				// the first id containing "RUSS"/"russ" or "VSTC" decides and ends the loop.
				// Example: ids "AB12" then "VSTC9" give isRuss true and isAddress false; a single
				// id "XY1" leaves both false.
				isAddress = cursor.getCount() == 0;
				while (cursor.moveToNext()) {
					cameraId = cursor.getString(cursor.getColumnIndex("did"));
					LogTools.e("cursor did" + cameraId);
					if (cameraId.contains("RUSS") || cameraId.contains("russ")) {
						isAddress = true;
						break;
					} else if (cameraId.contains("VSTC")) {
						isRuss = true;
						break;
					}
				}
			} else {
				isAddress = true;
			}
		}
		LogTools.e("isRuss" + isRuss + "|||isAddress" + isAddress);
		// Picks one of two init strings for the native layer; startin passes it to
		// PPPPInitialOther on every onCreate.
		if (isAddress) {
			LogTools.e("address  russ");
			NativeCaller.PPPPInitialOther("CDHECBBCKLIPDEJJAIGFFHBKHBJKCEOPCGHBEBHCFEJLOGKJHCFICBLKHNLBPMLJHAMJLIDMLHMKELDAJKIBIIEDJB");
		} else {
			LogTools.e("address  zh");
			NativeCaller.PPPPInitialOther(ContentCommon.initString);
		}
		// isRuss forces the English locale on this activity's resources. Otherwise the locale is
		// reset to the device default, replacing any earlier override.
		if (isRuss) {
			LogTools.e("chang yuyin  englist");
			Configuration config = getResources().getConfiguration();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.ENGLISH;
			getResources().updateConfiguration(config, dm);
		} else {
			LogTools.e("chang yuyin  def" + getResources().getConfiguration().locale.getCountry());
			Configuration config = getResources().getConfiguration();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.getDefault();
			getResources().updateConfiguration(config, dm);
		}
	}

}

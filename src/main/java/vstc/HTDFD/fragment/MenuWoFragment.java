/*
 * Builds the personal menu page: it inflates the layout, reads the saved login type, account name
 * and stored token, counts certain devices into a shared flag, and posts the account to a
 * user-info endpoint. Fields from the response are stored on this fragment and shown through
 * rHandler, and the same fields go out as extras when the profile or account-safety screens open.
 * While the global login token is the "-1" placeholder, the request is retried through a delayed
 * WAIT_LOGIN message. On resume a background thread totals weak passwords and pending upgrades and
 * reports the sum to the tip label and to the host's callback.
 */
package vstc.HTDFD.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.BaseMenuFragment;
import vstc.HTDFD.activity.IndexGuideInstructionActivity;
import vstc.HTDFD.activity.SettingActivity;
import vstc.HTDFD.activity.user.AccountAndSafeActivity;
import vstc.HTDFD.activity.user.MAboutEye4Activity;
import vstc.HTDFD.activity.user.MFlowCountActivity;
import vstc.HTDFD.activity.user.MOnlineShopActivity;
import vstc.HTDFD.activity.user.PrivateInfoActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.FileUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.UserInfo;
import vstc.HTDFD.widgets.CircleImageView;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.common.SwitchOperateDialog;

public class MenuWoFragment extends BaseMenuFragment implements View.OnClickListener {
	private static final String TAG = "MenuWoFragment";
	
	private CircleImageView fmw_circle_iv;
	private TextView fmw_nickname_tv;
	private RelativeLayout fmw_flow_calculate_relative;// 流量
	private RelativeLayout fmw_account_safe_relative;// 账号安全
	private RelativeLayout fmw_online_shop_relative;// 商城
	private RelativeLayout fmw_about_relative;// 关于
	private RelativeLayout fmw_help_relative;// 使用帮助
	private RelativeLayout fmw_setting_relative;// 设置
	private RelativeLayout fmw_online_service_relative;// 客服热线
	private TextView fmw_account_tip_tv; // 账号--提示
	private ImageView fmw_modify_iv;// 修改个人信息

	private Context mContext;
	private LoginTokenDB loginDB;
	private String authkey;
	private String avatar;
	private String sinaImageUrl;
	private String qqImageUrl;
	private String realname;
	private String accountName;
	private String userid;
	private String bindtel;
	private String email;
	private String binding;// 绑定的类型
	private String name;// 第三方登录的名字
	private String loginType;
	/**
	 * Number of devices whose type is one of three matching codes; reset to zero on every
	 * initValues call before counting.
	 */
	private int count = 0;
	/**
	 * Stays null until a 200 response is parsed, and onClick passes it along as it is, so the next
	 * screen can receive null.
	 */
	private UserInfo userInfo = null;
	private List<OneDev> oneDevs;
	private DevLocationInfo locatInfo;
	/**
	 * Message codes for rHandler; WAIT_LOGIN drives the retry loop in getUserInfo.
	 */
	private final int GET_USERINFO_SUC = 1000;
	private final int GET_ACCOUNTINFO_SUC = 1001;
	private final int WAIT_LOGIN = 1002;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, and mContext is taken from the view itself.
		View view = inflater.inflate(R.layout.fragment_menu_wo, null);
		mContext = view.getContext();
		// Views must be bound first, because initValues hides rows and loads the avatar into them,
		// and initListener attaches to the same views.
		initViews(view);
		initValues();
		initListener();
		return view;
	}

	private void initViews(View view) {
		fmw_modify_iv = (ImageView) view.findViewById(R.id.fmw_modify_iv);
		fmw_circle_iv = (CircleImageView) view.findViewById(R.id.fmw_circle_iv);
		fmw_nickname_tv = (TextView) view.findViewById(R.id.fmw_nickname_tv);
		fmw_flow_calculate_relative = (RelativeLayout) view.findViewById(R.id.fmw_flow_calculate_relative);
		fmw_account_safe_relative = (RelativeLayout) view.findViewById(R.id.fmw_account_safe_relative);
		fmw_online_shop_relative = (RelativeLayout) view.findViewById(R.id.fmw_online_shop_relative);
		fmw_about_relative = (RelativeLayout) view.findViewById(R.id.fmw_about_relative);
		fmw_help_relative = (RelativeLayout) view.findViewById(R.id.fmw_help_relative);
		fmw_setting_relative = (RelativeLayout) view.findViewById(R.id.fmw_setting_relative);
		fmw_online_service_relative = (RelativeLayout) view.findViewById(R.id.fmw_online_service_relative);
		fmw_account_tip_tv = (TextView) view.findViewById(R.id.fmw_account_tip_ic);

	}

	@Override
	public void initValues() {
		// The "" default keeps every later loginType.equals call off null.
		loginType = mContext.getSharedPreferences("login_type", Context.MODE_PRIVATE).getString("login_type", "");
		locatInfo = new DevLocationInfo(mContext);
		oneDevs = locatInfo.getAllDev(mContext);
		count = 0;
		// hasSmart is only rewritten when a device list comes back; a null list leaves the shared
		// flag unchanged. Example: types 16, 4 and 80 give count 2, so hasSmart becomes true.
		if (oneDevs != null) {
			for (int i = 0; i < oneDevs.size(); i++) {
				if (oneDevs.get(i).type == 32
						|| oneDevs.get(i).type == 16
						|| oneDevs.get(i).type == 80) {
					count++;
				}
			}
			if (count > 0) {
				FinalConstants.hasSmart = true;
			} else {
				FinalConstants.hasSmart = false;
			}
		}
		// Third-party logins show their saved avatar URL at once; other login types get their
		// avatar later, in the GET_USERINFO_SUC branch.
		if (loginType.equals("qq")) {
			qqImageUrl = MySharedPreferenceUtil.getString(mContext, "qq_imageurl", "");
			loaderImage(qqImageUrl);
		} else if (loginType.equals("sina")) {
			sinaImageUrl = MySharedPreferenceUtil.getString(mContext, "sina_imageurl", "");
			loaderImage(sinaImageUrl);
		}
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		loginDB = new LoginTokenDB(mContext);
		accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
		LogTools.d(TAG,"帐号："+accountName);
		// The token table is opened just for this lookup by account name and is closed again
		// before getUserInfo runs.
		loginDB.open();
		authkey = loginDB.getLastLoginToken("vstarcam", accountName);
		// The shop row is hidden regardless of language; only the help and hotline rows depend on
		// the branch below.
		fmw_online_shop_relative.setVisibility(View.GONE);
		if("OEM".equalsIgnoreCase("VSTC")){
			if(LanguageUtil.isKRLanguage()){
				fmw_help_relative.setVisibility(View.GONE);
				fmw_online_service_relative.setVisibility(View.GONE);
			}else{
				fmw_help_relative.setVisibility(View.VISIBLE);
				if(LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()){
					fmw_online_service_relative.setVisibility(View.VISIBLE);
				}else{
					fmw_online_service_relative.setVisibility(View.GONE);
				}
			}
		}else{
			fmw_help_relative.setVisibility(View.GONE);
			fmw_online_service_relative.setVisibility(View.GONE);
		}
		loginDB.close();
		getUserInfo();
	}

	@Override
	public void initListener() {
		fmw_modify_iv.setOnClickListener(this);
		fmw_circle_iv.setOnClickListener(this);
		fmw_flow_calculate_relative.setOnClickListener(this);
		fmw_online_shop_relative.setOnClickListener(this);
		fmw_about_relative.setOnClickListener(this);
		fmw_help_relative.setOnClickListener(this);
		fmw_setting_relative.setOnClickListener(this);
		fmw_account_safe_relative.setOnClickListener(this);
		fmw_online_service_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fmw_modify_iv: // 个人信息
		case R.id.fmw_circle_iv:
			// Any of these extras may still be null or empty if no user-info response has arrived
			// yet.
			Intent intent = new Intent(mContext, PrivateInfoActivity.class);
			intent.putExtra("avatar", avatar);
			intent.putExtra("realname", realname);
			intent.putExtra("accountName", accountName);
			intent.putExtra("userid", userid);
			intent.putExtra("authkey", authkey);
			intent.putExtra("name", name);
			intent.putExtra("loginType", loginType);
			intent.putExtra("qqImageUrl", qqImageUrl);
			intent.putExtra("sinaImageUrl", sinaImageUrl);
			intent.putExtra("userInfo", userInfo);
			// Request code 1011 exists only so onActivityResult fires and reloads the user info
			// when the screen closes.
			startActivityForResult(intent, 1011);
			break;
		case R.id.fmw_flow_calculate_relative: // 流量统计
			Intent intent2 = new Intent(mContext, MFlowCountActivity.class);
			startActivity(intent2);
			break;
		case R.id.fmw_account_safe_relative: // 账号安全
			Intent intent4 = new Intent(mContext, AccountAndSafeActivity.class);
			intent4.putExtra("bindtel", bindtel);
			intent4.putExtra("email", email);
			intent4.putExtra("userid", userid);
			intent4.putExtra("authkey", authkey);
			intent4.putExtra("binding", binding);
			intent4.putExtra("userInfo", userInfo);
			startActivityForResult(intent4, 1011);
			break;
		case R.id.fmw_online_shop_relative: // 官方商城
			Intent intent5 = new Intent(mContext, MOnlineShopActivity.class);
			startActivity(intent5);
			break;
		case R.id.fmw_about_relative: // 关于
			Intent intent6 = new Intent(mContext, MAboutEye4Activity.class);
			startActivity(intent6);
			break;
		case R.id.fmw_help_relative: // 使用帮助
			Intent intent7 = new Intent(mContext, IndexGuideInstructionActivity.class);
			startActivity(intent7);
			break;
		case R.id.fmw_setting_relative: // 设置
			Intent intent8 = new Intent(mContext, SettingActivity.class);
			// Request code 1010 additionally makes onActivityResult notify the host callback.
			startActivityForResult(intent8, 1010);
			break;
		}
	}

	/**
	 * 获取个人账号信息
	 */
	private void getUserInfo() {
		LogTools.saveLog(TAG,"getUserInfo---获取用户信息 -- authkey:"+(authkey == null ? null : "***"));
		LogTools.saveLog(TAG,"getUserInfo---获取用户信息 -- LoginData.LOGIN_SUCESS_AUTHKEY_NEW:"
				+((LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || "-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW))
						? LoginData.LOGIN_SUCESS_AUTHKEY_NEW : "***"));
		// "-1" marks a login still in progress, so the call reschedules itself 1.5 seconds later
		// instead of sending a request, repeating until the value changes.
		if(LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")){
			rHandler.sendEmptyMessageDelayed(WAIT_LOGIN, 1500);
			return;
		}
		// Adopt the newer global login token only when one was loaded locally and the global value
		// is set and not the "-1" placeholder; a null local authkey is left null.
		if (authkey != null && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !authkey.equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW) && !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
			authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		}
		if ("-1".equals(authkey)) {
			return;
		}
		// Drops any queued retry so a pending WAIT_LOGIN cannot send a second request after this
		// one.
		rHandler.removeMessages(WAIT_LOGIN);
		
		
		String rParams = ParamsForm.getUserInfoParams(authkey, userid);
		LogTools.saveLog(TAG,"getUserInfo---获取用户信息 -- userid:"+userid);
		LogTools.saveLog(TAG,"getUserInfo---获取用户信息 -- rParams:"+(rParams == null ? null : "***"));
		String url = "https://api.vendor.example/user/show";
		// The callback writes the fields below and only then posts to rHandler, so the views are
		// updated through the handler rather than from the callback.
		OkHttpHelper.getInstance().post(url, rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "获取用户信息："+"onFailure");

			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.saveLog(TAG,"getUserInfo---onResponse---获取用户信息："+"code:"+code + ",json:"+json);
				switch (code) {
				case 200:
					try {
						JSONObject obj = new JSONObject(json);
						// optString yields "" for a missing key, so absent fields become empty
						// strings rather than null.
						avatar = obj.optString("avatar");// 头像
						realname = obj.optString("realname");// 昵称
						bindtel = obj.optString("bindtel");// 手机号码
						email = obj.optString("email");// 邮箱
						binding = obj.optString("binding");// 绑定的类型
						name = obj.optString("name");// 第三方登录名字
						
						LogTools.saveLog(TAG,"getUserInfo---onResponse---avatar="+avatar);
						LogTools.saveLog(TAG,"getUserInfo---onResponse---realname="+realname);
						LogTools.saveLog(TAG,"getUserInfo---onResponse---bindtel="+bindtel);
						LogTools.saveLog(TAG,"getUserInfo---onResponse---email="+email);
						LogTools.saveLog(TAG,"getUserInfo---onResponse---binding="+binding);
						LogTools.saveLog(TAG,"getUserInfo---onResponse---name="+name);
						
						userInfo = new UserInfo();
						userInfo.setAvatar(avatar);
						userInfo.setNickName(realname);
						userInfo.setBindTel(bindtel);
						userInfo.setEmail(email);
						userInfo.setBinding(binding);
						userInfo.setThirdAccount(name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent even when parsing failed, in which case the handler redraws with
					// whatever values the fields held before.
					rHandler.sendEmptyMessage(GET_USERINFO_SUC);
					break;
				case 401:
					try {
						// client_name is optional and defaults to "", but getString for last_time
						// throws when it is missing, which is caught and leaves the dialog
						// unshown.
						String name="";
						JSONObject object = new JSONObject(json);
						if(object.has("client_name")){
						 name = object.getString("client_name");
						}
						String last_time = object.getString("last_time");//被踢时间
						LogTools.d("api", "被迫下线："+"client_name："+name+",last_time:"+last_time);
						new ForcedLogoutDialog(mContext).showDialog(last_time, name);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 601:
					// Confirming this dialog deletes every stored device and then signs out
					// through BridgeService.
					new SwitchOperateDialog(mContext).showDialog(1,new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							OneDev dev = new OneDev();
							dev.delFromDatabaseAll(mContext);
							BridgeService.SignOut(mContext, true);
						}
					});
					break;
				default:
					break;
				}
			}
		});
	}

	private void loaderImage(String url) {
		// Both caches are cleared before each display, so an image that changed at the same URL or
		// file path is fetched again instead of served from cache.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		try{
			// Any loading exception is swallowed, leaving the previous picture in place.
			ImageLoader.getInstance().displayImage(url, fmw_circle_iv);
		}catch(Exception e){}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// User info is reloaded after any returning screen, whatever its request or result code.
		getUserInfo();
		if(requestCode == 1010 && mMenuWoRedTipCallBack != null){
			mMenuWoRedTipCallBack.upteListViewmode();
		}
	}

	/**
	 * Last reported tip total; written by the background thread in checkRedMsg and sent to the
	 * handler as a boxed copy in msg.obj.
	 */
	private int redMsgSum = 0;
	public void updateRedMsg() {
		// Posts the currently stored total straight away; the count is not recomputed here, which
		// only checkRedMsg does.
		AccountAndSafeActivity.getWeakPwdData();
		Message msg = rHandler.obtainMessage();
		msg.obj = redMsgSum;
		msg.what = GET_ACCOUNTINFO_SUC;
		rHandler.sendMessage(msg);
	}
	
	private void checkRedMsg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This local count shadows the field of the same name and holds the saved number
				// of pending upgrades.
				int count = MySharedPreferenceUtil.getInt(getContext(), "upgrade_count", 0);
				// The shared list and database helper on AccountAndSafeActivity are created here
				// if either is missing, so getWeakPwdData has something to fill.
				if(AccountAndSafeActivity.dbUtil == null || AccountAndSafeActivity.weakPwdLists == null){
					AccountAndSafeActivity.weakPwdLists = new ArrayList<>();
					AccountAndSafeActivity.dbUtil = new DatabaseUtil(getContext());
				}
				AccountAndSafeActivity.getWeakPwdData();
				int msgSum = AccountAndSafeActivity.weakPwdLists.size() + count;
				// Posts only on change. Example: 2 weak passwords plus 1 upgrade give 3; with a
				// previous total of 0, 3 is stored and sent, and the tip becomes visible.
				if(msgSum != redMsgSum){
					redMsgSum = msgSum;
					Message msg = rHandler.obtainMessage();
					msg.obj = redMsgSum;
					msg.what = GET_ACCOUNTINFO_SUC;
					rHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructs the
	 * fragment, which is where the view updates run.
	 */
	Handler rHandler = new Handler(){
		@Override
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case GET_USERINFO_SUC:
					if (!StringUtils.isEmpty(realname)) {
						fmw_nickname_tv.setText(realname);
					} else {
						fmw_nickname_tv.setText(R.string.camera_main_start_pwd_notset);
					}
					// For this login type a locally cached head image file is preferred, with the
					// server avatar URL used only when no such file exists.
					if(loginType.equals("vstarcam")){
						File file = FileUtils.getUserHeadCache(mContext, accountName);
						if(file.exists()){
							loaderImage("file://" + file.getAbsolutePath());
						}else{
							loaderImage(avatar);
						}
					}else{
						// Other login types replace the nickname just set with the saved account
						// name.
						fmw_nickname_tv.setText(accountName);
					}
				break;
			case GET_ACCOUNTINFO_SUC:
				// Both senders put an int in msg.obj, so the cast unboxes it.
				int redNum = (Integer) msg.obj;
				if(fmw_account_tip_tv != null){
					// INVISIBLE rather than GONE keeps the label's space in the layout when the
					// count is zero.
					fmw_account_tip_tv.setVisibility(redNum>0?View.VISIBLE:View.INVISIBLE);
				}
				if(mMenuWoRedTipCallBack != null){
					mMenuWoRedTipCallBack.showMenuWoRedNum(redNum);
				}
				break;
			case WAIT_LOGIN:
				// Re-enters getUserInfo, which either sends the request or queues another
				// WAIT_LOGIN if the token is still "-1".
				getUserInfo();
				break;
			default:
				break;
			}
		}
	};
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		checkRedMsg();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView, so the null check skips it until the views
		// exist; the flow row shows only when LocalCameraData holds at least one camera.
		if(isVisibleToUser && fmw_flow_calculate_relative != null){
			if(LocalCameraData.listItems.size() > 0 ){
				fmw_flow_calculate_relative.setVisibility(View.VISIBLE);
			}else{
				fmw_flow_calculate_relative.setVisibility(View.GONE);
			}
		}
	}
	
	
	private MenuWoRedTipCallBack mMenuWoRedTipCallBack;
	public void setMenuWoRedTipCallBack(MenuWoRedTipCallBack mMenuWoRedTipCallBack) {
		this.mMenuWoRedTipCallBack = mMenuWoRedTipCallBack;
	}
	
	/**
	 * Implemented by the host: upteListViewmode runs after the settings screen returns, and
	 * showMenuWoRedNum receives every new tip total.
	 */
	public interface MenuWoRedTipCallBack{
		void upteListViewmode();
		void showMenuWoRedNum(int num);
	}
	
}

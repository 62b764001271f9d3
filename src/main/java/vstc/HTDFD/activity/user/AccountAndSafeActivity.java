/*
 * Android screen for a signed-in user's account and security settings: bound phone and email,
 * gesture lock, weak camera passwords, firmware update counts for the user's cameras, and
 * third-party account binding rows. onCreate looks up the views, fills them from intent extras,
 * shared preferences and the local camera list, then wires clicks. onStart binds BridgeService so
 * this activity receives camera callbacks as its CameraMainDao, and onDestroy unbinds it. Firmware
 * checks start when CallBack_CameraStatusParams reports a camera's version, run the server query
 * on a worker thread and post the total to rHandler, which changes the views. The weak-password
 * list and its database helper are static, so getWeakPwdData can refill the list when the
 * weak-password screen returns.
 */
package vstc.HTDFD.activity.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.CDeviceWeakPwdActivity;
import vstc.HTDFD.activity.CFirmWareUpgradeActivity;
import vstc.HTDFD.bean.WeakPassWordBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.net.WebData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ScreenUtils;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.UserInfo;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;

/**
 * Implements CameraMainDao so BridgeService can deliver camera callbacks here once
 * onServiceConnected registers this instance; of those callbacks only CallBack_CameraStatusParams
 * does any work.
 */
public class AccountAndSafeActivity extends GlobalActivity implements View.OnClickListener, CameraMainDao {
    private static final String TAG = "AccountAndSafeActivity";
    private ImageView aaas_back_iv;
    private RelativeLayout aaas_email_relative, aaas_tel_relative, aaas_cgpwd_relative, aaas_weakpwd_relative, aaas_upgrade_relative, aaas_weibo_relative, aaas_qq_relative;
    private TextView aaas_tel_tv, aaas_email_tv, aaas_cg_tv, aaas_weakpwd_count_tv, aaas_upgrade_count_tv, aaas_upgrade_hint_tv, aaas_weibo_tv, aaas_qq_tv, aaas_hint_tv1;
    private WeakPassWordBean weakPwdBean;
    private Context mContext;
    private UserInfo userInfo = null;
    /**
     * Copied from the launching intent in initValues; userid and authkey are sent with bind
     * requests, and binding picks which third-party row starts out as already bound.
     */
    private String bindtel, email, userid, authkey, binding;
    private ImageView aaas_weibo_iv, aaas_qq_iv;
    /**
     * Dids whose firmware version has already been compared with the server in the current
     * counting round, so repeated status callbacks for one camera add to upgradeCount at most
     * once; cleared in initValues and before the firmware screen opens.
     */
    private List<String> upgradeUid = new ArrayList<>();
    /**
     * Message codes handled by rHandler; the two SHOW_ codes carry their count in the message
     * Bundle under upgradeCount and weakpwdCount.
     */
    private final int BIND_FAILURE = 1000, SINA_BIND_SUCCESS = 1001, ALREADY_BIND = 1002, QQ_BIND_SUCCESS = 1003, SHOW_UPGRADE_COUNT = 1004, SHOW_WEAKPWD_COUNT = 1005;
    private View aaas_line1, aaas_line22;
    private Tencent mTencent;
    /**
     * qqExpiresIn holds an absolute expiry time in epoch milliseconds, set by listener1 after a QQ
     * login.
     */
    private String qqAccessToken, qqOpenId, qqExpiresIn, sinauid, token, webExpires_in;
    private TextView third_explan;
    public static final String expires_in2 = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    private static final String REDIRECT_URL = "http://app.vendor.example";
    /**
     * Static so the static getWeakPwdData can reach them; both are created in initValues, and
     * until dbUtil exists getWeakPwdData does nothing beyond clearing a non-null list.
     */
    public static ArrayList<WeakPassWordBean> weakPwdLists;
    public static DatabaseUtil dbUtil;
    /**
     * Login listener passed to the Tencent SDK on login and again in onActivityResult; on success
     * it stores the QQ identity and starts the server bind.
     */
    IUiListener listener1 = new BaseUiListener() {
        @Override
        public void doComplete(JSONObject values) {
            try {
                qqOpenId = values.getString("openid");
                qqAccessToken = values.getString("access_token");
                String expires = values.getString("expires_in");
                // expires_in is a lifetime in seconds, turned into an absolute expiry in
                // milliseconds: for example 7776000 at a clock of 1000000000000 gives
                // 1007776000000.
                qqExpiresIn = (System.currentTimeMillis() + Long.parseLong(expires) * 1000) + "";
                // Reached only when openid, access_token and expires_in are all present; a missing
                // key throws JSONException and no bind request is sent.
                doQQBind(qqOpenId, qqAccessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Permission list requested from the Tencent SDK in onQQClickLogin.
     */
    private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
    /**
     * Created on the main thread along with the activity, so worker threads and HTTP callbacks
     * post here whenever views must change.
     */
    Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BIND_FAILURE:
                    LogTools.saveLog(TAG, "rHandler---handleMessage---绑定失败");
                    // Every bind failure, network or unexpected status, ends in the same
                    // connection-failure toast.
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
                case SINA_BIND_SUCCESS:
                    LogTools.saveLog(TAG, "rHandler---handleMessage---Sina绑定成功");
                    // After a successful bind the row becomes a disabled label: the other
                    // provider's row and the divider are hidden, and the arrow is removed so
                    // setPosition can stretch the text to the right edge.
                    aaas_weibo_tv.setText(R.string.already_bind);
                    aaas_weibo_relative.setEnabled(false);
                    aaas_qq_relative.setVisibility(View.GONE);
                    aaas_weibo_iv.setVisibility(View.GONE);
                    setPosition(aaas_weibo_tv);
                    aaas_line1.setVisibility(View.GONE);
                    break;
                case ALREADY_BIND:
                    LogTools.saveLog(TAG, "rHandler---handleMessage---已经绑定其它帐号");
                    ToastUtils.showToast(mContext, R.string.userset_boundother_account);
                    break;
                case QQ_BIND_SUCCESS:
                    LogTools.saveLog(TAG, "rHandler---handleMessage---QQ绑定成功");
                    aaas_qq_tv.setText(R.string.already_bind);
                    aaas_qq_relative.setEnabled(false);
                    aaas_weibo_relative.setVisibility(View.GONE);
                    aaas_qq_iv.setVisibility(View.GONE);
                    setPosition(aaas_qq_tv);
                    aaas_line1.setVisibility(View.GONE);
                    break;
                case SHOW_UPGRADE_COUNT:
                    LogTools.saveLog(TAG, "rHandler---handleMessage---SHOW_UPGRADE_COUNT");
                    // A Bundle without the upgradeCount key reads as 0, which hides the badge.
                    int count = msg.getData().getInt("upgradeCount");
                    LogTools.d("upgrade", "传递过来的升级数=============" + count);
                    // A count of zero or less hides both the badge and the hint, so a result of 0
                    // from the firmware screen clears what an earlier round showed.
                    if (count > 0) {
                        aaas_upgrade_count_tv.setVisibility(View.VISIBLE);
                        aaas_upgrade_count_tv.setText(count + "");
                        aaas_upgrade_hint_tv.setVisibility(View.VISIBLE);
                    } else {
                        aaas_upgrade_count_tv.setVisibility(View.GONE);
                        aaas_upgrade_hint_tv.setVisibility(View.GONE);
                    }
                    break;
                case SHOW_WEAKPWD_COUNT:
                    LogTools.saveLog(TAG, "rHandler---handleMessage---SHOW_WEAKPWD_COUNT");
                    int weakpwdCount = msg.getData().getInt("weakpwdCount");
                    LogTools.d("weakpwd", "弱密码项：" + weakpwdCount);
                    // Zero hides the weak-password badge entirely instead of showing 0.
                    if (weakpwdCount > 0) {
                        aaas_weakpwd_count_tv.setVisibility(View.VISIBLE);
                        aaas_weakpwd_count_tv.setText(weakpwdCount + "");
                    } else {
                        aaas_weakpwd_count_tv.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //bindService
    protected boolean isBindCService = false;
    private BridgeService bridgeService;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to BridgeService's ControllerBinder, so the connection must only
            // be used for BridgeService.
            BridgeService.ControllerBinder controlBinder = (BridgeService.ControllerBinder) service;
            bridgeService = controlBinder.getBridgeService();
            bridgeService.setCameraMainDao(AccountAndSafeActivity.this);
        }
    };
    /**
     * Holds the did of the last camera visited by the loop at the end of initValues.
     */
    private String strdid;
    /**
     * Number of cameras found to need a firmware update in the current round; reset to 0 when the
     * firmware screen opens.
     */
    private int upgradeCount = 0;
    /**
     * Country code of the default locale at construction time, sent with every firmware query.
     */
    private String language = Locale.getDefault().getCountry();
    /**
     * Receives each camera's reported version from CallBack_CameraStatusParams and moves the
     * server query to a new thread, so the network call does not run on this handler's thread.
     */
    private Handler upgradeHander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            Bundle data = msg.getData();
            final String currentVersion = data.getString("currentVersion");
            final String currentDid = data.getString("did");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The server is queried with the camera's reported version and the country
                    // code; the reply's name field is compared with that version below.
                    String result = WebData.sendHttpMessge("firmware", "firmware", currentVersion, language);
                    // A null or empty reply ends the check without recording the did, so a later
                    // status callback for the same camera queries again.
                    if (result == null || result.equals("")) {
                        return;
                    }
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        String need = jsonObject.optString("name");
                        LogTools.d("upgrade", "currentDid:" + currentDid + ",当前版本：" + currentVersion + ",要升级的版本：" + need);
                        // A blank name also leaves the did unrecorded, allowing a retry on the
                        // next callback.
                        if (need.trim().length() == 0) {
                            return;
                        }
                        // The did is recorded before comparing, so a camera already on the
                        // server's version is also skipped later. Example: camera A reports 1.0
                        // with server name 1.1 and counts once; a second report from A is ignored;
                        // camera B reporting 1.1 is recorded without counting, so the badge shows
                        // 1.
                        if (!upgradeUid.contains(currentDid)) {
                            LogTools.d("upgrade", "不包含=============================");
                            upgradeUid.add(currentDid);
                            if (!currentVersion.equals(need)) {
                                upgradeCount++;
                                LogTools.d("upgrade", "总共的升级项：" + upgradeCount);
                                // The running total goes to rHandler in a Bundle because views may
                                // only be touched on the main thread.
                                Message m = rHandler.obtainMessage();
                                Bundle b = new Bundle();
                                b.putInt("upgradeCount", upgradeCount);
                                m.setData(b);
                                m.what = SHOW_UPGRADE_COUNT;
                                m.sendToTarget();
                            }
                        } else {
                            LogTools.d("upgrade", "包含=============================");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };
    private View aaas_line;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initValues and initListener both use the views that initViews looks up, so the three
        // calls must stay in this order.
        setContentView(R.layout.activity_account_and_safe);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aaas_back_iv = (ImageView) findViewById(R.id.aaas_back_iv);
        aaas_tel_relative = (RelativeLayout) findViewById(R.id.aaas_tel_relative);
        aaas_tel_tv = (TextView) findViewById(R.id.aaas_tel_tv);
        aaas_email_relative = (RelativeLayout) findViewById(R.id.aaas_email_relative);
        aaas_email_tv = (TextView) findViewById(R.id.aaas_email_tv);
        aaas_hint_tv1 = (TextView) findViewById(R.id.aaas_hint_tv1);
        aaas_weibo_relative = (RelativeLayout) findViewById(R.id.aaas_weibo_relative);
        aaas_weibo_iv = (ImageView) findViewById(R.id.aaas_weibo_iv);
        aaas_weibo_tv = (TextView) findViewById(R.id.aaas_weibo_tv);
        aaas_qq_relative = (RelativeLayout) findViewById(R.id.aaas_qq_relative);
        aaas_qq_iv = (ImageView) findViewById(R.id.aaas_qq_iv);
        aaas_qq_tv = (TextView) findViewById(R.id.aaas_qq_tv);
        third_explan = (TextView) findViewById(R.id.third_explan);
        aaas_cgpwd_relative = (RelativeLayout) findViewById(R.id.aaas_cgpwd_relative);
        aaas_cg_tv = (TextView) findViewById(R.id.aaas_cg_tv);
        aaas_weakpwd_relative = (RelativeLayout) findViewById(R.id.aaas_weakpwd_relative);
        aaas_weakpwd_count_tv = (TextView) findViewById(R.id.aaas_weakpwd_count_tv);
        aaas_upgrade_relative = (RelativeLayout) findViewById(R.id.aaas_upgrade_relative);
        aaas_upgrade_count_tv = (TextView) findViewById(R.id.aaas_upgrade_count_tv);
        aaas_upgrade_hint_tv = (TextView) findViewById(R.id.aaas_upgrade_hint_tv);
        aaas_line1 = findViewById(R.id.aaas_line1);
        aaas_line = findViewById(R.id.aaas_line);
        aaas_line22 = findViewById(R.id.aaas_line22);
    }

    private void initValues() {
        // Starts a fresh counting round for the firmware callbacks that follow.
        upgradeUid.clear();
        LogTools.d("upgrade", "upgradeUid长度:" + upgradeUid.size());

        // Camera-related rows, the gesture-lock row included, appear only when at least one camera
        // is in the local list.
        if (LocalCameraData.listItems.size() > 0) {
            aaas_weakpwd_relative.setVisibility(View.VISIBLE);
            aaas_upgrade_relative.setVisibility(View.VISIBLE);
            aaas_cgpwd_relative.setVisibility(View.VISIBLE);
        } else {
            aaas_cgpwd_relative.setVisibility(View.GONE);
            aaas_weakpwd_relative.setVisibility(View.GONE);
            aaas_upgrade_relative.setVisibility(View.GONE);
        }
        // The static list and database helper are replaced on each creation before getWeakPwdData
        // fills the list, so the badge count below reflects the current database.
        weakPwdLists = new ArrayList<WeakPassWordBean>();
        dbUtil = new DatabaseUtil(mContext);
        getWeakPwdData();
        int weaklength = weakPwdLists.size();
        if (weaklength > 0) {
            aaas_weakpwd_count_tv.setVisibility(View.VISIBLE);
            aaas_weakpwd_count_tv.setText(weaklength + "");
        } else {
            aaas_weakpwd_count_tv.setVisibility(View.GONE);
        }
        getSharedPreferences("login_type", MODE_PRIVATE);
        Intent intent = getIntent();
        bindtel = intent.getStringExtra("bindtel");
        email = intent.getStringExtra("email");
        userid = intent.getStringExtra("userid");
        authkey = intent.getStringExtra("authkey");
        binding = intent.getStringExtra("binding");
        // userInfo gates the phone and email rows in onClick: when it is null those taps do
        // nothing.
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        LogTools.saveLog(TAG, "initValues---传递过来的参数-- bindtel：" + bindtel + ",email:" + email + ",userid:" + userid + ",binding:" + binding);
        if (userInfo != null) {
            LogTools.d(TAG, "userInfo:" + userInfo.toString());
        }
        //绑定的QQ帐号无法绑定微博帐号，隐藏绑定微博帐号选项
        if (!StringUtils.isEmpty(binding) && binding.equals("QQ")) {
            LogTools.saveLog(TAG, "initValues---QQ");
            aaas_weibo_relative.setVisibility(View.GONE);
            aaas_line1.setVisibility(View.GONE);
            aaas_qq_relative.setVisibility(View.VISIBLE);
            aaas_qq_tv.setText(R.string.already_bind);
            aaas_qq_relative.setEnabled(false);
            aaas_qq_iv.setVisibility(View.GONE);
            setPosition(aaas_qq_tv);
        } else if (!StringUtils.isEmpty(binding) && binding.equals("SINA")) {
            LogTools.saveLog(TAG, "initValues---SINA");
            aaas_weibo_relative.setVisibility(View.VISIBLE);
            aaas_weibo_tv.setText(R.string.already_bind);
            aaas_weibo_relative.setEnabled(false);
            aaas_qq_relative.setVisibility(View.GONE);
            aaas_line1.setVisibility(View.GONE);
            aaas_weibo_iv.setVisibility(View.GONE);
            setPosition(aaas_weibo_tv);
        } else {
            LogTools.saveLog(TAG, "initValues---other");
            aaas_weibo_relative.setVisibility(View.VISIBLE);
            aaas_qq_relative.setVisibility(View.VISIBLE);
            aaas_line1.setVisibility(View.VISIBLE);
            aaas_qq_iv.setVisibility(View.VISIBLE);
            aaas_weibo_iv.setVisibility(View.VISIBLE);
        }
        // An empty or missing number shows the not-bound string, and onClick then opens the bind
        // screen instead of the change screen; the email row below follows the same rule.
        if (!StringUtils.isEmpty(bindtel)) {
            aaas_tel_tv.setText(bindtel);
        } else {
            aaas_tel_tv.setText(R.string.userset_no_bound);
        }

        if (!StringUtils.isEmpty(email)) {
            aaas_email_tv.setText(email);
        } else {
            aaas_email_tv.setText(R.string.userset_no_bound);
        }
        //设置手机绑定行是否可见
        if ("OEM".equalsIgnoreCase("VSTC") || "OEM".equalsIgnoreCase("oem")) {
            LogTools.saveLog(TAG, "initValues---设置手机绑定行是否可见---可见");
        } else {
            LogTools.saveLog(TAG, "initValues---设置手机绑定行是否可见---不可见");
            aaas_tel_relative.setVisibility(View.GONE);
        }
        //QQ和微博根据oemid判断显示和隐藏。
        if ("OEM".equalsIgnoreCase("VSTC")) {
            LogTools.saveLog(TAG, "initValues---QQ和微博根据oemid判断显示和隐藏---可见");
            aaas_line22.setVisibility(View.VISIBLE);
            third_explan.setVisibility(View.VISIBLE);
        } else {
            LogTools.saveLog(TAG, "initValues---QQ和微博根据oemid判断显示和隐藏---不可见");
            aaas_weibo_relative.setVisibility(View.GONE);
            aaas_line1.setVisibility(View.GONE);
            aaas_qq_relative.setVisibility(View.GONE);
            aaas_line22.setVisibility(View.GONE);
            third_explan.setVisibility(View.GONE);
        }

        // Later checks win: a non-Chinese language or a third-party login hides the phone row
        // whatever was decided above.
        if (!LanguageUtil.isCN()) {
            aaas_tel_relative.setVisibility(View.GONE);
        }
        // login_mark in shared preferences marks a third-party login, in which case the phone and
        // email rows, their hint and divider are hidden.
        if (MySharedPreferenceUtil.getBoolean(this, "login_mark", false)) {
            LogTools.saveLog(TAG, "initValues---第三方登录的情况下");
            aaas_tel_relative.setVisibility(View.GONE);
            aaas_email_relative.setVisibility(View.GONE);
            aaas_hint_tv1.setVisibility(View.GONE);
            aaas_line.setVisibility(View.GONE);
        }
        int size = LocalCameraData.listItems.size();
        // Requests system parameters from every local camera by did; the firmware count is built
        // from the CallBack_CameraStatusParams replies.
        for (int i = 0; i < size; i++) {
            strdid = (String) LocalCameraData.listItems.get(i).get("cameraid");
            LogTools.d("upgrade", "摄像机uid:" + strdid);
            NativeCaller.PPPPGetSystemParams(strdid, 13);
        }
    }

    /**
     * Makes a status label fill its row and right-align its text, vertically centred, with a 15 dp
     * right margin; used once a row's arrow icon has been hidden.
     */
    private void setPosition(TextView v) {
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        v.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mLayoutParams.rightMargin = ScreenUtils.dipConvertPx(mContext, 15.0F);
        v.setLayoutParams(mLayoutParams);
    }

    /**
     * Rebuilds weakPwdLists from every camera row in the local database, keeping those whose
     * password fails StringUtils.checkWeakPwd, with at most one entry per did. It opens and closes
     * dbUtil itself.
     */
    public static void getWeakPwdData() {
        if (weakPwdLists != null) {
            weakPwdLists.clear();
        }
        if (dbUtil != null) {
            dbUtil.open();
            Cursor c = dbUtil.fetchAllCameras();
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    WeakPassWordBean bean = new WeakPassWordBean();
                    // Columns are read by position: 1 name, 2 did, 4 password, 6 status; columns 3
                    // and 5 are read but not kept.
                    String name = c.getString(1);
                    String uid = c.getString(2);
                    c.getString(3);
                    String pwd = c.getString(4);
                    LogTools.d("weakpwd", "弱密码===uid：" + uid);
                    c.getString(5);
                    String statu = c.getString(6);
                    // A password for which checkWeakPwd returns false is the one that gets listed.
                    if (!StringUtils.checkWeakPwd(pwd)) {
                        bean.setDid(uid);
                        bean.setName(name);
                        bean.setPwd(pwd);
                        bean.setStatu(statu);
                        // isSameCamera compares dids ignoring case, so a did stored twice, for
                        // example as abc and ABC, yields a single entry.
                        if (!isSameCamera(uid)) {
                            weakPwdLists.add(bean);
                        }
                    }

                }
            }
            dbUtil.close();
        }
    }

    private void initListener() {
        aaas_back_iv.setOnClickListener(this);
        aaas_tel_relative.setOnClickListener(this);
        aaas_email_relative.setOnClickListener(this);
        aaas_weakpwd_relative.setOnClickListener(this);
        aaas_cgpwd_relative.setOnClickListener(this);
        aaas_upgrade_relative.setOnClickListener(this);
        aaas_weibo_relative.setOnClickListener(this);
        aaas_qq_relative.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isBindCService is still false here, so this takes the bind branch each time the activity
        // starts.
        toggleSBind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forces the unbind branch of toggleSBind, which detaches this activity from the service
        // before unbinding.
        isBindCService = true;
        toggleSBind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aaas_back_iv:
                finish();
                break;
            case R.id.aaas_tel_relative:
                //跳转到手机绑定页面
                if (userInfo != null) {
                    // With no bound number the bind screen opens, otherwise the change screen with
                    // the current number; both use request code 1000, whose result updates the
                    // phone label.
                    if (StringUtils.isEmpty(bindtel)) {
                        Intent intent = new Intent(mContext, BindPhoneActivity.class);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 1000);
                    } else {
                        Intent i = new Intent(mContext, BindAccountChangeActivity.class);
                        i.putExtra("content", bindtel);
                        i.putExtra("type", "phone");
                        startActivityForResult(i, 1000);
                    }
                }
                break;
            case R.id.aaas_email_relative:
                //跳转到email绑定页面
                if (userInfo != null) {
                    // The email screens are started without a result, so the email label is not
                    // refreshed on return.
                    if (StringUtils.isEmpty(email)) {
                        Intent intent = new Intent(this, BindEmailActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, BindAccountChangeActivity.class);
                        intent.putExtra("content", email);
                        intent.putExtra("type", "mail");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.aaas_weakpwd_relative:
                //跳转到弱密码设置页面
                if (LocalCameraData.listItems.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                } else {
                    Intent i = new Intent(mContext, CDeviceWeakPwdActivity.class);
                    // Passes the list built by getWeakPwdData; request code 1013 makes
                    // onActivityResult rebuild the list and the badge on return.
                    i.putParcelableArrayListExtra("weak", weakPwdLists);
                    startActivityForResult(i, 1013);
                }
                break;
            case R.id.aaas_upgrade_relative:
                //跳转到固件升级设置页面
                if (LocalCameraData.listItems.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                } else {
                    // Resets the counting round; on return, request 1012 replaces the badge with
                    // upgrade_count from shared preferences instead of this counter.
                    upgradeCount = 0;
                    upgradeUid.clear();
                    startActivityForResult(new Intent(mContext, CFirmWareUpgradeActivity.class), 1012);
                }
                break;
            case R.id.aaas_cgpwd_relative:
                //跳转到手势密码页面
                startActivityForResult(new Intent(mContext, CGesturePwdActivity.class), 504);
                break;
            case R.id.aaas_weibo_relative: {
                LogTools.saveLog(TAG, "onClick---aaas_weibo_relative");
                bindWeibo();
                break;
            }

            case R.id.aaas_qq_relative:
                //QQ授权登录后绑定
                mTencent = Tencent.createInstance(Custom.qqAppkey, this);
                LogTools.saveLog(TAG, "onClick---aaas_qq_relative");
                onQQClickLogin();
                break;
        }
    }

    private void bindWeibo() {
        LogTools.print("bindWeibo-AccountAndSafeActivity.this");
    }

    private void doSinaBind(String sinaUid, String accessToken) {
        LogTools.d("api", "绑定SINA -- userid:" + userid + ",openId:" + sinaUid);
        String param = ParamsForm.getBindQQParams(userid, authkey, sinaUid, accessToken);
        OkHttpHelper.getInstance().post("https://api.vendor.example/binding/SINA", param, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "绑定SINA -- onFailure");
                rHandler.sendEmptyMessage(BIND_FAILURE);
            }

            @Override
            public void onResponse(int status, String result) {
                LogTools.d("api", "绑定SINA -- code:" + status + ",json:" + result);
                switch (status) {
                    case 200:
                        //绑定成功
                        rHandler.sendEmptyMessage(SINA_BIND_SUCCESS);
                        break;
                    case 401:
                        //在另一台手机上登录
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String phoneType = jsonObject.getString("client_name");
                            String loginTime = jsonObject.getString("last_time");
                            new ForcedLogoutDialog(mContext).showDialog(loginTime, phoneType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 403:
                        //该帐号已经被绑定
                        rHandler.sendEmptyMessage(ALREADY_BIND);
                        break;
                    case 601:
                        //token过期，请重新登录
                        new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new OneDev().delFromDatabaseAll(mContext);
                                BridgeService.SignOut(mContext, true);
                            }
                        });
                        break;
                    default:
                        //其它异常
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * With no valid session this starts the SDK login, whose success reaches listener1 and then
     * doQQBind; with a valid session the tap only logs out and no bind request is sent.
     */
    public void onQQClickLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, SCOPE, listener1);
        } else {
            mTencent.logout(this);
        }
    }

    /**
     * Posts the QQ identity with the user's id and auth key, then acts on the HTTP status:
     * success, already-bound and failure go to rHandler to update views, 401 builds a
     * forced-logout dialog from the reply, and 601 asks for confirmation before clearing stored
     * devices and signing out.
     */
    private void doQQBind(String qqOpenId, String qqAccessToken) {
        LogTools.d("api", "绑定QQ -- userid:" + userid + ",qqOpenId:" + qqOpenId);
        String param = ParamsForm.getBindQQParams(userid, authkey, qqOpenId, qqAccessToken);
        OkHttpHelper.getInstance().post("https://api.vendor.example/binding/QQ", param, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "绑定QQ -- onFailure");
                rHandler.sendEmptyMessage(BIND_FAILURE);
            }

            @Override
            public void onResponse(int status, String result) {
                LogTools.d("api", "绑定QQ -- code:" + status + ",json:" + result);
                switch (status) {
                    case 200:
                        //绑定成功
                        rHandler.sendEmptyMessage(QQ_BIND_SUCCESS);
                        break;
                    case 401:
                        //在另一台手机上登录
                        try {
                            // A reply without client_name or last_time is caught here and no
                            // dialog is shown.
                            JSONObject jsonObject = new JSONObject(result);
                            String phoneType = jsonObject.getString("client_name");
                            String loginTime = jsonObject.getString("last_time");
                            new ForcedLogoutDialog(mContext).showDialog(loginTime, phoneType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 403:
                        //该帐号已经被绑定
                        rHandler.sendEmptyMessage(ALREADY_BIND);
                        break;
                    case 601:
                        //token过期，请重新登录
                        new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Every stored device is removed from the local database before
                                // SignOut runs.
                                new OneDev().delFromDatabaseAll(mContext);
                                BridgeService.SignOut(mContext, true);
                            }
                        });
                        break;
                    default:
                        //其它异常
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                        break;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //SSO 授权回调
        if (requestCode == 11101 || requestCode == 10102) {
            // These two request codes are handed to the SDK together with listener1, so the login
            // result is delivered to that listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener1);
        }
        // mTencent stays null until the QQ row is tapped, so other results skip this call.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        boolean isok = RESULT_OK == resultCode;
        switch (requestCode) {
            case 504: {
                // The label reads set only when start_home is true and lock_pwd exists; onResume,
                // which runs after this method, checks lock_pwd alone and can overwrite this text.
                if (MySharedPreferenceUtil.getBoolean(this, "start_home", false) &&
                        (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null)) {
                    aaas_cg_tv.setText(R.string.gesture_has);
                } else {
                    aaas_cg_tv.setText(R.string.gesture_no);
                }
                break;
            }
            case 1000:
                //手机号绑定回调
                if (isok) {
                    // Read only on RESULT_OK, when the bind screen is expected to return the new
                    // number as bindPhone.
                    String bindPhone = data.getStringExtra("bindPhone");
                    aaas_tel_tv.setText(bindPhone);
                }
                break;
            case 1012:
                //固件升级页面回调
                int count = MySharedPreferenceUtil.getInt(mContext, "upgrade_count", 0);
                LogTools.d("upgrade", "onActivityResult====" + count);
                Message m = rHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("upgradeCount", count);
                m.setData(b);
                m.what = SHOW_UPGRADE_COUNT;
                m.sendToTarget();
                break;
            case 1013:
                //弱密码页面回调
                getWeakPwdData();
                Message m1 = rHandler.obtainMessage();
                Bundle b1 = new Bundle();
                b1.putInt("weakpwdCount", weakPwdLists.size());
                m1.setData(b1);
                m1.what = SHOW_WEAKPWD_COUNT;
                m1.sendToTarget();
                break;
        }
    }

    /**
     * Linear search of weakPwdLists for a did, ignoring case; a null or empty list returns false.
     */
    private static boolean isSameCamera(String uid) {
        boolean isSame = false;
        if (weakPwdLists != null && weakPwdLists.size() > 0) {
            for (int i = 0; i < weakPwdLists.size(); i++) {
                if (weakPwdLists.get(i).getDid().equalsIgnoreCase(uid)) {
                    isSame = true;
                    break;
                }
            }
        }
        return isSame;
    }

    /**
     * Adapts the SDK listener: onComplete casts the response to JSONObject and hands it to
     * doComplete, which listener1 overrides; errors and cancels give the user no feedback.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
            LogTools.e("doComplete11111:" + values.toString());
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Binds or unbinds BridgeService depending on isBindCService. The unbind path first clears
     * this activity as the service's CameraMainDao, then unbinds and drops the service reference;
     * exceptions from either path are caught and ignored.
     */
    private void toggleSBind() {
        try {
            if (isBindCService) {
                bridgeService.setCameraMainDao(null);
                mContext.unbindService(connection);
                isBindCService = false;
                bridgeService = null;
            } else {
                Intent intent2 = new Intent();
                intent2.setClass(mContext, BridgeService.class);
                mContext.bindService(intent2, connection, Context.BIND_AUTO_CREATE);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void setPPPPMsgNotifyData(String arg0, int arg1, int arg2) {
    }

    /**
     * param1 is taken as the camera's current firmware version; the did and version go to
     * upgradeHander, which starts the server comparison on its own thread.
     */
    @Override
    public void CallBack_CameraStatusParams(String uid, String param1, String param2, String param3) {
        LogTools.d("upgrade", "CallBack_CameraStatusParams-uid:" + uid);
        Message m = upgradeHander.obtainMessage();
        Bundle b = new Bundle();
        b.putString("currentVersion", param1);
        b.putString("did", uid);
        m.setData(b);
        m.sendToTarget();
    }

    @Override
    public void setVideoData(String arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
    }

    @Override
    public void setCallBackTransCMDString(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10) {
    }

    @Override
    public void onResume() {
        super.onResume();
        LogTools.api("****" + MySharedPreferenceUtil.getBoolean(this, "start_home", false) + (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null));
        // Refreshes the gesture label on every resume from lock_pwd alone, without the start_home
        // check used in onActivityResult.
        if (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null) {
            aaas_cg_tv.setText(R.string.gesture_has);
        } else {
            aaas_cg_tv.setText(R.string.gesture_no);
        }
    }
}

/*
 * Launch screen that sets up the native P2P layer and the UI locale, starts BridgeService, then
 * sends the user to a login screen or straight into the home screen. onCreate runs startin,
 * InitP2PServer.startin(0) and the service start before setStartImge, which either waits on a
 * storage permission request or calls skip. skip picks the route from the stored login type and
 * hands it to mHandler. Case 1 of mHandler opens the login activity, and case 2 calls
 * startLoginByVstarcam; both forward qualifying push extras and finish this activity. An advert
 * countdown and a web link can delay skip through onClick, AdvertTask and onActivityResult.
 */
package vstc.HTDFD.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.InitP2PServer;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.mk.devicesetting.WebActivity;
import vstc.HTDFD.permissions.BasePermissionActivity;
import vstc.HTDFD.push.strategy.StrategyConfig;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class BStartActivity extends BasePermissionActivity implements View.OnClickListener {
    private String name;
    private String pwd;
    /**
     * Static, so the flag is shared across the process; onCreate sets it true and nothing in this
     * class resets it.
     */
    public static boolean startApp = false;
    private static final String TAG = "BStartActivity";

    /**
     * Total advert duration in milliseconds; AdvertTask compares countTime against it and calls
     * skip once it is reached.
     */
    private int advertisement_time_sum = 5000;// 广告时间
    /**
     * Tick length in milliseconds, used both as the countdown step and as the divisor that turns
     * remaining time into whole seconds.
     */
    private final int ADVERTISEMENT_TIME_PERIOD = 1000;
    private TextView advertTimerText;
    private Timer advertTimer;
    private TimerTask advertTimerTask;

    public static boolean haveAdvert = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        startApp = true;
        if ("OEM".equalsIgnoreCase("genius")) {//only for genius Push
            StrategyConfig.getInstance().initPush(this);
        }

        // Runs first, so the native library is initialised and the locale updated before the
        // service is started and before skip can launch the next screen.
        startin();
        InitP2PServer.startin(0);

        Intent intentService = new Intent(this, BridgeService.class);
        startService(intentService);

        // Shows no image itself; it gates navigation on the storage permission check.
        setStartImge();
    }

    /**
     * Created on the main thread with the default constructor, so the navigation in handleMessage
     * always runs on the main looper, even when skip is called from the AdvertTask timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = null;
            switch (msg.what) {
                case 1:
                    String oem = "OEM";
                    if (oem.equalsIgnoreCase("vstc")) {
                        intent = new Intent(BStartActivity.this, BLoginByVstarcamActivity.class);
                    } else {
                        intent = new Intent(BStartActivity.this, BLoginByVstarcam.class);
                    }
                    if (getIntent().getBooleanExtra("openMsg", false)) {
                        intent.putExtra("openMsg", true);
                    }
                    int typePush = getIntent().getIntExtra("pushType", 0);
                    int pushStatus = getIntent().getIntExtra("pushStatus", 0);
                    String customContent = getIntent().getStringExtra("customContent");
                    // Push extras are forwarded only as a complete set: type 1, 2 or 3, status 2
                    // and non-null content. For example, type 4 or status 1 drops all three, so
                    // the next screen falls back to its own defaults.
                    if ((typePush == 1 || typePush == 2 || typePush == 3)
                            && pushStatus == 2 && customContent != null) {
                        intent.putExtra("pushType", typePush);
                        intent.putExtra("pushStatus", pushStatus);
                        intent.putExtra("customContent", customContent);
                    }
                    LogTools.saveLog("push_debug",
                            "(BStart)push transfer param : typePush="+typePush+", pushStatus="+pushStatus + ", customContent="+customContent);
                    intent.putExtra("isLogin", "2");
                    startActivity(intent);
                    // Finishing removes the launch screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                    break;
                case 2:
                    startLoginByVstarcam(name, pwd);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A stored "vstarcam" login type loads the saved username and password into the fields read by
     * case 2 and posts message 2 (auto-login); any other type posts message 1 (login screen).
     * Posting defers the start to mHandler, so when skip runs on the main thread the start_home
     * flag below is written before the next activity launches.
     */
    private void skip() {

        if (LoginData.getLoginType(this).equals("vstarcam")) {

            name = LoginData.getUserInfoPwdShare(this, "username");
            pwd = LoginData.getUserInfoPwdShare(this, "userpwd");
            Message msg = mHandler.obtainMessage();
            msg.what = 2;
            msg.sendToTarget();
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.sendToTarget();
        }
        // When a lock password is stored, start_home is set true; nothing here clears it.
        if(MySharedPreferenceUtil.getString(this, "lock_pwd", null)!=null){

            MySharedPreferenceUtil.putBoolean(this, "start_home", true);
        }
    }

    /**
     * If reqPermission returns true, navigation is left to reqSuccess, reqFail or the 4578 result
     * in onActivityResult; otherwise it proceeds at once through skip.
     */
    private void setStartImge() {
        if (reqPermission("custom_exstorage_mix")) {
            return;
        }
        skip();
    }

    private void startin() {
        /**
         * 初始化 P2P 参数，并按语言设置界面语言
         */
        NativeCaller.PPPPInitialOther(ContentCommon.initString);

        // English is forced only when isRueeLanguage() holds and the Custom.firstUID preference is
        // true; a false or missing preference, or any other language, resets to
        // Locale.getDefault().
        if (LanguageUtil.isRueeLanguage() && MySharedPreferenceUtil.getBoolean(this, Custom.firstUID, false)) {
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale = Locale.ENGLISH;
            getResources().updateConfiguration(config, dm);
        } else {
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale = Locale.getDefault();
            getResources().updateConfiguration(config, dm);
        }
    }

    /**
     * Auto-login path: opens IHomeMainActivity with isThirdLogin 0, login_isauto 1 and the stored
     * credentials, after applying the same openMsg and push-extra rules as case 1 of mHandler.
     */
    private void startLoginByVstarcam(String name, String pwd) {

        Intent intent = new Intent(this, IHomeMainActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            intent.putExtra("openMsg", true);
        }
        int typePush = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        if ((typePush == 1 || typePush == 2 || typePush == 3)
                && pushStatus == 2 && customContent != null) {
            intent.putExtra("pushType", typePush);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customContent);
        }
        LogTools.saveLog("push_debug",
                "(BStart)push transfer param : typePush="+typePush+", pushStatus="+pushStatus + ", customContent="+customContent);
        intent.putExtra("isThirdLogin", 0);
        intent.putExtra("login_isauto", 1);
        intent.putExtra("accname", name);
        intent.putExtra("accpwd", pwd);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 is WebActivity returning from the advert link and resumes navigation.
        // Request 4578 rechecks the storage permission: it finishes when checkPermissionMix
        // returns 1 and otherwise continues through custom. Any other code is ignored.
        switch (requestCode) {
            case 1002:
                skip();
                break;
        }
        if (requestCode == 4578) {
            if (checkPermissionMix("custom_exstorage_mix") == 1) {
                finish();
            }else{
                custom();
            }
        }
    }

    /**
     * Continuation shared by reqSuccess and the 4578 result; it delegates to skip.
     */
    private void custom(){
        skip();
    }


    @Override
    public void reqSuccess() {
        custom();
    }

    @Override
    public void reqFail() {
        // On permission failure the screen closes without navigating further.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity explicitly, and the event is still passed on to
        // super.onKeyDown.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.advertisement_img) {//点击广告图片
            String advertisement_link = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_link");
            // An empty stored link makes the click do nothing.
            if(advertisement_link.equals("")){//没有链接
                //不做响应
            }else{
                // Stops the countdown and hides its text before opening the link, so AdvertTask
                // cannot call skip while WebActivity is open; navigation resumes from the 1002
                // result.
                advertTimer.cancel();
                advertTimerTask.cancel();
                advertTimerText.setVisibility(View.GONE);
                Intent intentLink = new Intent(this,WebActivity.class);
                intentLink.putExtra("web_link_string",advertisement_link);
                startActivityForResult(intentLink,1002);
            }
        }else if (v.getId() == R.id.advert_time) {
            // Skip control: stops the countdown first so AdvertTask cannot trigger a second skip,
            // then navigates at once.
            advertTimer.cancel();
            advertTimerTask.cancel();
            advertTimerText.setVisibility(View.GONE);
            skip();
        }
    }

    /**
     * 广告计时类
     */
    private int countTime = ADVERTISEMENT_TIME_PERIOD;
    /**
     * Runs on the Timer's background thread once per period. countTime starts at one period (1000)
     * and each run adds 1000. With a 5000 total, the runs reach 2000, 3000 and 4000 and show 3, 2
     * and 1 seconds; at 5000 the run calls skip and cancels the timer.
     */
    class AdvertTask extends java.util.TimerTask {

        @Override
        public void run() {
            countTime = countTime + ADVERTISEMENT_TIME_PERIOD;
            if (countTime >= advertisement_time_sum) {// 到点时进行跳转
                skip();
                // Cancelling right after skip stops further ticks, so the timer triggers skip only
                // once.
                advertTimerTask.cancel();
                advertTimer.cancel();
            } else {// 广告未到时进行时间更新
                // Integer division floors the remaining milliseconds to whole seconds, e.g. (5000
                // - 3000) / 1000 = 2.
                final int times = (advertisement_time_sum - countTime) / ADVERTISEMENT_TIME_PERIOD;
                final String timerText = String.format(getResources().getString(R.string.start_advert_skip_time),
                        times + "");// 更改text成秒
                // The text is built on the timer thread but set through runOnUiThread, because
                // views may only be touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        advertTimerText.setText(timerText);// 更新秒数显示
                    }
                });
            }
        }
    }

}

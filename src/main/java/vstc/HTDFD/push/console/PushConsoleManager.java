/*
 * Registers this device's push token with a backend server and decides whether incoming alerts
 * should be shown. A singleton holds one CommonPush state: the active push type, the latest token
 * and whether a commit has succeeded. The per-type commit methods, commitPush, the retry handler
 * and every HTTP callback read and write that shared state. commitPush posts the token for the
 * current type on a background thread. On a failure or a missing token it sends a PUSH_AGAIN
 * message, and the handler for that message keeps posting every two seconds until a success
 * callback sets the commit status. exitPush shuts down the active provider and overwrites its
 * stored token with "0". The checkRun and choiceShow methods combine a preference, app state and
 * screen state with the alert type to return a show flag.
 */
package vstc.HTDFD.push.console;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.activity.BLoginByVstarcamActivity;
import vstc.HTDFD.activity.BSplashActivity;
import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.push.configuration.ConfigurationManager;
import vstc.HTDFD.push.configuration.ConfigurationPara;
import vstc.HTDFD.push.data.PushTools;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

/**
 * Reached only through getInstance, so every caller shares the same CommonPush and MiPush objects
 * and the same retry handler.
 */
public class PushConsoleManager {
    /**
     * Declared volatile so that a thread reading this field in getInstance without the lock sees a
     * fully constructed object.
     */
    private static volatile PushConsoleManager instance = null;
    private int timeCnt = 3;
    /**
     * The only message code that pushHandler acts on; any other what value is ignored.
     */
    private final int PUSH_AGAIN = 1;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread; it starts a worker thread
     * at once, and the two-second sleeps and token lookups happen there instead.
     */
    private Handler pushHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == PUSH_AGAIN) {
                // The userid is carried in the message Bundle because the loop below must rebuild
                // the post body on each pass.
                final String userid = msg.getData().getString("userid");

                timeCnt = 3;
                final Context mContext = BaseApplication.getContext();

                // A new worker is started for every PUSH_AGAIN message received, so several retry
                // loops can run at once if commitPush fails more than once.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        // Loops until some success callback sets the commit status to true. Each
                        // pass reads the push type again, so a type set in the meantime is used on
                        // the next pass. The posts are asynchronous, so more than one can be in
                        // flight before the first response arrives.
                        while (!mCommonPush.getCommitStatus()) {
                            // Type 0 asks mGeConfig for its token on every pass rather than
                            // reusing the token saved in CommonPush.
                            if (mCommonPush.getPushType() == 0) {
                                ConfigurationPara config = new ConfigurationPara(0);
                                String getu_token = ConfigurationManager.getInstance().mGeConfig.getToken(mContext, config);

                                LogTools.saveLog("push_debug", "Console pushHandler getui getu_token=" + getu_token);

                                // A null token or the string "0" counts as no token; the post is
                                // skipped and the loop just sleeps and tries again.
                                if (getu_token != null && !"0".equals(getu_token)) {
                                    //commit token
                                    String tParams = ParamsForm.setPushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                                            getu_token);
                                    LogTools.saveLog("push_debug", "Console pushHandler getui tParams built");

                                    // Every branch of this loop posts to the same endpoint; only
                                    // the parameter builder and the preference setter differ by
                                    // type.
                                    OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                                        @Override
                                        public void onFailure(Request request, Exception e) {
                                            LogTools.saveLog("push_debug", "Console pushHandler getui http onFailure request=" + request);
                                            // A failed post keeps the status false, so the loop
                                            // posts again after the next sleep.
                                            mCommonPush.setCommitStatus(false);
                                        }

                                        @Override
                                        public void onResponse(int code, String json) {
                                            LogTools.saveLog("push_debug", "Console pushHandler getui http onResponse code=" + code + ", json=" + json);
                                            // Any response that reaches onResponse, whatever its
                                            // HTTP code, counts as a commit: the token and type 0
                                            // are persisted, and the loop ends after its current
                                            // sleep.
                                            MySharedPreferenceUtil.saveGTToken(mContext, getu_token);
                                            mCommonPush.setCommitStatus(true);
                                            MySharedPreferenceUtil.savePushType(mContext, 0);
                                        }
                                    });
                                }
                            } else if (mCommonPush.getPushType() == 1) {
                                // Type 1 follows the same steps as type 0 but gets its token from
                                // mMiConfig and stores it with saveXiaoMiToken.
                                ConfigurationPara config = new ConfigurationPara(1);
                                String briverio_token = ConfigurationManager.getInstance().mMiConfig.getToken(mContext, config);

                                LogTools.saveLog("push_debug", "Console pushHandler briverio briverio_token=" + briverio_token);

                                if (briverio_token != null && !"0".equals(briverio_token)) {
                                    //commit token
                                    String tParams = ParamsForm.setPushXiaoMiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                                            briverio_token);
                                    LogTools.saveLog("push_debug", "Console pushHandler briverio tParams built");

                                    OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                                        @Override
                                        public void onFailure(Request request, Exception e) {
                                            LogTools.saveLog("push_debug", "Console pushHandler briverio http onFailure request=" + request);
                                            mCommonPush.setCommitStatus(false);
                                        }

                                        @Override
                                        public void onResponse(int code, String json) {
                                            LogTools.saveLog("push_debug", "Console pushHandler briverio http onResponse code=" + code + ", json=" + json);
                                            MySharedPreferenceUtil.saveXiaoMiToken(mContext, briverio_token);
                                            mCommonPush.setCommitStatus(true);
                                            MySharedPreferenceUtil.savePushType(mContext, 1);
                                        }
                                    });
                                }
                            } else if (mCommonPush.getPushType() == 2) {
                                // Type 2 does not ask a config for a token; it reuses the value
                                // last passed to CommonPush.saveToken, for example by
                                // huatuiCommit, so the loop idles until such a token arrives.
                                String huatui_token = mCommonPush.getToken();
                                LogTools.saveLog("push_debug", "Console pushHandler huatui huatui_token=" + huatui_token);

                                if (huatui_token != null && !"0".equals(huatui_token)) {
                                    String tParams = ParamsForm.setPushHuaWeiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                                            huatui_token);
                                    LogTools.saveLog("push_debug", "Console pushHandler huatui tParams built");

                                    OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                                        @Override
                                        public void onFailure(Request request, Exception e) {
                                            LogTools.saveLog("push_debug", "Console pushHandler huatui http onFailure request=" + request);
                                            mCommonPush.setCommitStatus(false);
                                        }

                                        @Override
                                        public void onResponse(int code, String json) {
                                            LogTools.saveLog("push_debug", "Console pushHandler huatui http onResponse code=" + code + ", json=" + json);
                                            MySharedPreferenceUtil.saveHuaWeiToken(mContext, huatui_token);
                                            mCommonPush.setCommitStatus(true);
                                            MySharedPreferenceUtil.savePushType(mContext, 2);
                                        }
                                    });
                                }
                            } else if (mCommonPush.getPushType() == 3) {
                                // Type 3 takes its token straight from FirebaseInstanceId and
                                // rejects only null, not "0" as the other branches do.
                                String googleToken = FirebaseInstanceId.getInstance().getToken();

                                LogTools.saveLog("push_debug", "Console pushHandler googletui googleToken=" + googleToken);

                                if (googleToken != null) {
                                    //commit token
                                    String tParams = ParamsForm.setGooglePushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                                            googleToken);
                                    LogTools.saveLog("push_debug", "Console pushHandler googletui tParams built");

                                    // Type 3 posts through RxHelper instead of OkHttpHelper; here
                                    // onFinish plays the part of onResponse and onError the part
                                    // of onFailure.
                                    RxHelper.runPost("https://api.push-service.example/push/token", tParams, new HttpCallBack() {
                                        @Override
                                        public void onError(JsonBean bean) {
                                            LogTools.saveLog("push_debug", "Console pushHandler googletui http onError bean=" + bean);
                                            mCommonPush.setCommitStatus(false);
                                        }

                                        @Override
                                        public void onFinish(JsonBean bean) {
                                            LogTools.saveLog("push_debug", "Console pushHandler googletui http onFinish bean=" + bean);
                                            // As in the other branches, reaching onFinish is
                                            // enough to persist the token and type 3 and to end
                                            // the loop.
                                            MySharedPreferenceUtil.saveGoogleToken(mContext, googleToken);
                                            mCommonPush.setCommitStatus(true);
                                            MySharedPreferenceUtil.savePushType(mContext, 3);
                                        }
                                    });
                                }
                            }


                            //sleep 2 second
                            try {
                                // Two seconds between passes; an interrupt is only printed, and
                                // the loop carries on.
                                Thread.sleep(2 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        }
    };
    private final String sGetAddrUrl = "http://ip-api.com/json/";

    /**
     * State of the active push provider: its type, the last token received, a connect flag and
     * whether the token has been committed. The commit methods, commitPush, the retry loop and the
     * HTTP callbacks all check commitToken to decide whether another post is needed.
     */
    public class CommonPush {
        private String mToken = null;
        /**
         * Starts at 5, which matches none of the handled types 0 to 3, so no commit, retry or exit
         * branch posts or clears anything until setPushType is called.
         */
        private int pushType = 5;
        private boolean connectSuccess = false;
        /**
         * False until an HTTP success callback sets it; failure callbacks and the empty-token
         * paths set it back to false.
         */
        private boolean commitToken = false;

        public void setConnectStatus(boolean status) {
            LogTools.saveLog("push_debug", "Console : connect status=" + status);
            connectSuccess = status;
        }

        public boolean getConnectStatus() {
            return connectSuccess;
        }

        public void saveToken(String token) {
            LogTools.saveLog("push_debug", "Console : save token=" + token);
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int type) {
            LogTools.saveLog("push_debug", "Console : pushtype=" + type);
            pushType = type;
        }

        public boolean getCommitStatus() {
            return commitToken;
        }

        public void setCommitStatus(boolean status) {
            LogTools.saveLog("push_debug", "Console : commit status=" + status);
            commitToken = status;
        }
    }

    /**
     * Stores alias, topic, account and an accept-time window in plain fields, set only through the
     * methods below.
     */
    public class MiPush {
        private String alias;
        private String topic;
        private String account;

        private int startHour;
        private int startMin;
        private int endHour;
        private int endMin;

        public void miAliasSet(String str) {
            alias = str;
        }

        public void miTopicSet(String str) {
            topic = str;
        }

        public void miAccountSet(String str) {
            account = str;
        }

        /**
         * Keeps the window as separate hour and minute values, for example (0, 0, 23, 59) for the
         * whole day; the values are not range-checked.
         */
        public void setAcceptTime(int startH, int startM, int endH, int endM) {
            startHour = startH;
            startMin = startM;
            endHour = endH;
            endMin = endM;
        }
    }

    public CommonPush mCommonPush;
    public MiPush mMiPush;

    /**
     * Both holders are created once, when the singleton is built, and the public fields keep
     * pointing at the same objects from then on.
     */
    private PushConsoleManager() {
        mCommonPush = new CommonPush();
        mMiPush = new MiPush();
    }

    /**
     * Double-checked locking: once the instance exists, the first check skips the lock. The second
     * check inside the lock stops two threads that race in from both creating an instance.
     */
    public static PushConsoleManager getInstance() {
        if (instance == null) {
            synchronized (PushConsoleManager.class) {
                if (instance == null) {
                    instance = new PushConsoleManager();
                }
            }
        }
        return instance;
    }

    /**
     * getui push commit token
     */
    public void getuiCommit(final Context mContext, final String token) {
        // Ignored unless the active type is 0, so a token that arrives while another provider is
        // active is neither saved nor posted.
        if (mCommonPush.getPushType() != 0) {
            return;
        }

        // A null or empty token marks the commit as not done and asks mGeConfig for a token again.
        // The returned value is discarded, and any exception is only printed.
        if (token == null || token.isEmpty()) {
            mCommonPush.setCommitStatus(false);

            try {
                LogTools.saveLog("push_debug", "Console : getui service receive and commit token error!!!!!!!!!!!!!!!");
                ConfigurationPara config = new ConfigurationPara(0);
                ConfigurationManager.getInstance().mGeConfig.getToken(mContext, config);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        // The token is kept in CommonPush even when no post follows, for example after an earlier
        // commit has already succeeded.
        mCommonPush.saveToken(token);

        LogTools.saveLog("push_debug", "Console : getui service receive and commit token status="+mCommonPush.getCommitStatus());

        // Posts only while no commit has succeeded; once the status is true, later tokens are
        // saved but not sent.
        if (!mCommonPush.getCommitStatus()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Nothing is posted while the auth key is null or "-1". The commit status
                    // stays false, so a later callback or commitPush can still post.
                    if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                        return;
                    }

                    // Here userid is read from shared preferences, with an empty string as the
                    // default, whereas commitPush and the retry loop receive it as an argument.
                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    //commit token
                    String tParams = ParamsForm.setPushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                            token);
                    LogTools.saveLog("push_debug", "Console : getui service receive and commit token token="+token);
                    LogTools.saveLog("push_debug", "Console : getui service receive and commit token tParams built");

                    OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            LogTools.saveLog("push_debug", "Console : getui service receive and commit token http onFailure request=" + request);
                            // A failure only resets the status; this method does not start the
                            // PUSH_AGAIN retry loop.
                            mCommonPush.setCommitStatus(false);
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.saveLog("push_debug", "Console : getui service receive and commit token http onResponse code=" + code + ", json=" + json);
                            // Any response counts as a commit: the token and type 0 are persisted,
                            // and later calls to this method only save their tokens.
                            MySharedPreferenceUtil.saveGTToken(mContext, token);
                            mCommonPush.setCommitStatus(true);
                            MySharedPreferenceUtil.savePushType(mContext, 0);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * huawei push commit token
     */
    public void huatuiCommit(final Context mContext, final String token) {
        // Only acts when the active type is 2; it follows the same steps as getuiCommit with the
        // type-2 parameter builder and preference setter.
        if (mCommonPush.getPushType() != 2) {
            return;
        }

        if (token == null || token.isEmpty()) {
            mCommonPush.setCommitStatus(false);

            try {
                LogTools.saveLog("push_debug", "Console : huawei service receive and commit token error!!!!!!!!!!!!!!!");
                ConfigurationPara config = new ConfigurationPara(2);
                // An empty token leads to both a synchronous and an asynchronous token request on
                // mHuaweiConfig. Their results are not used here, and exceptions are only printed.
                ConfigurationManager.getInstance().mHuaweiConfig.getTokenSync(mContext, config);
                ConfigurationManager.getInstance().mHuaweiConfig.getTokenAsyn(mContext, config);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        mCommonPush.saveToken(token);

        LogTools.saveLog("push_debug", "Console : huawei service receive and commit token status="+mCommonPush.getCommitStatus());

        if (!mCommonPush.getCommitStatus()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The same auth-key guard as the other commit methods; while it holds, the
                    // token stays only in CommonPush, and for type 2 that saved token is what
                    // commitPush and the retry loop later post.
                    if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                        return;
                    }

                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    //commit token
                    String tParams = ParamsForm.setPushHuaWeiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                            token);
                    LogTools.saveLog("push_debug", "Console : huawei service receive and commit token token="+token);
                    LogTools.saveLog("push_debug", "Console : huawei service receive and commit token tParams built");

                    OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            LogTools.saveLog("push_debug", "huawei service receive and commit token http onFailure request="+request);
                            mCommonPush.setCommitStatus(false);
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.saveLog("push_debug", "Console : huawei service receive and commit token http onResponse code=" + code + ", json=" + json);
                            // Any response persists the token and type 2 and sets the status,
                            // which stops the retry loop and later posts from this method.
                            MySharedPreferenceUtil.saveHuaWeiToken(mContext, token);
                            mCommonPush.setCommitStatus(true);
                            MySharedPreferenceUtil.savePushType(mContext, 2);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * xiaomi push commit token
     */
    public void briverioCommit(final Context mContext, final String token) {
        // Type 1 counterpart of getuiCommit; tokens received while another type is active are
        // ignored.
        if (mCommonPush.getPushType() != 1) {
            return;
        }

        if (token == null || token.isEmpty()) {
            mCommonPush.setCommitStatus(false);

            try {
                LogTools.saveLog("push_debug", "Console : mi service receive and commit token error!!!!!!!!!!!!!!!");
                ConfigurationPara config = new ConfigurationPara(1);
                // The new token request uses mMiConfig with a type-1 ConfigurationPara, and its
                // result is discarded.
                ConfigurationManager.getInstance().mMiConfig.getToken(mContext, config);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        mCommonPush.saveToken(token);

        LogTools.saveLog("push_debug", "Console : mi service receive and commit token status="+mCommonPush.getCommitStatus());

        if (!mCommonPush.getCommitStatus()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                        return;
                    }

                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    //commit token
                    String tParams = ParamsForm.setPushXiaoMiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                            token);
                    LogTools.saveLog("push_debug", "Console : mi service receive and commit token token="+token);
                    LogTools.saveLog("push_debug", "Console : mi service receive and commit token tParams built");

                    OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            LogTools.saveLog("push_debug", "Console : mi service receive and commit token http onFailure request="+request);
                            mCommonPush.setCommitStatus(false);
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.saveLog("push_debug", "Console : mi service receive and commit token http onResponse code=" + code + ", json=" + json);
                            // Any response persists the token and type 1 and marks the commit
                            // done.
                            MySharedPreferenceUtil.saveXiaoMiToken(mContext, token);
                            mCommonPush.setCommitStatus(true);
                            MySharedPreferenceUtil.savePushType(mContext, 1);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Type 3 counterpart of getuiCommit; it posts through RxHelper instead of OkHttpHelper.
     */
    public void googletuiCommit(final Context mContext, final String token) {
        if (mCommonPush.getPushType() != 3) {
            return;
        }

        if (token == null || token.isEmpty()) {
            mCommonPush.setCommitStatus(false);

            try {
                LogTools.saveLog("push_debug", "Console : google service receive and commit token error!!!!!!!!!!!!!!!");
                // An empty token only triggers a new FirebaseInstanceId.getToken call, whose
                // result is discarded.
                FirebaseInstanceId.getInstance().getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        mCommonPush.saveToken(token);

        LogTools.saveLog("push_debug", "Console : google service receive and commit token status="+mCommonPush.getCommitStatus());

        if (!mCommonPush.getCommitStatus()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                        return;
                    }

                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    //commit token
                    String tParams = ParamsForm.setGooglePushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                            token);
                    LogTools.saveLog("push_debug", "Console : google service receive and commit token token="+token);
                    LogTools.saveLog("push_debug", "Console : google service receive and commit token tParams built");

                    RxHelper.runPost("https://api.push-service.example/push/token", tParams, new HttpCallBack() {
                        @Override
                        public void onError(JsonBean bean) {
                            // Only logs. The commit status stays as it was, false when this thread
                            // was started, so a later token can still be posted.
                            LogTools.saveLog("push_debug", "Console : google service receive and commit token http onError bean="+bean);
                        }

                        @Override
                        public void onFinish(JsonBean bean) {
                            LogTools.saveLog("push_debug", "Console : google service receive and commit token http onFinish bean=" + bean);
                            MySharedPreferenceUtil.saveGoogleToken(mContext, token);
                            // Reaching onFinish persists the token and type 3 and marks the commit
                            // done, the same as onResponse in the other paths.
                            mCommonPush.setCommitStatus(true);
                            MySharedPreferenceUtil.savePushType(mContext, 3);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * login or update token
     * @param userid  userid
     */
    public void commitPush(final String userid) {
        // The application context is read on the calling thread and captured for the worker thread
        // and all the callbacks below.
        final Context mContext = BaseApplication.getContext();

        // Runs on a new thread because the token lookups and, for type 3, the IP and country
        // lookups are blocking calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogTools.saveLog("push_debug", "Console login run......");
                // Branches on the type held in CommonPush at call time; any other value, such as
                // the default 5, falls through, and the thread ends without posting.
                if (mCommonPush.getPushType() == 0) {
                    ConfigurationPara config = new ConfigurationPara(0);
                    String getu_token = ConfigurationManager.getInstance().mGeConfig.getToken(mContext, config);

                    LogTools.saveLog("push_debug", "Console login getui getu_token=" + getu_token);

                    // Same token test as the retry loop: null or "0" means there is no token yet.
                    if (getu_token != null && !"0".equals(getu_token)) {
                        //commit token
                        String tParams = ParamsForm.setPushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                                getu_token);
                        LogTools.saveLog("push_debug", "Console login getui tParams built");

                        OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {
                                LogTools.saveLog("push_debug", "Console login getui http onFailure request=" + request);
                                mCommonPush.setCommitStatus(false);
                                // On failure the work passes to the retry handler; the userid
                                // travels in the message Bundle so the loop can rebuild the post
                                // body.
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putString("userid", userid);
                                msg.setData(data);
                                msg.what = PUSH_AGAIN;
                                pushHandler.sendMessage(msg);
                            }

                            @Override
                            public void onResponse(int code, String json) {
                                LogTools.saveLog("push_debug", "Console login getui http onResponse code=" + code + ", json=" + json);
                                MySharedPreferenceUtil.saveGTToken(mContext, getu_token);
                                mCommonPush.setCommitStatus(true);
                                MySharedPreferenceUtil.savePushType(mContext, 0);
                            }
                        });
                    } else {
                        // No usable token yet: mark the commit as not done and start the retry
                        // loop, which asks mGeConfig again every two seconds.
                        mCommonPush.setCommitStatus(false);
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("userid", userid);
                        msg.setData(data);
                        msg.what = PUSH_AGAIN;
                        pushHandler.sendMessage(msg);
                    }
                } else if (mCommonPush.getPushType() == 1) {
                    ConfigurationPara config = new ConfigurationPara(1);
                    // Sets the accept window on mMiConfig to 00:00–23:59 before the token is
                    // fetched, and uses a separate ConfigurationPara for each call.
                    config.miParaSet(0, 0, 23, 59);
                    ConfigurationManager.getInstance().mMiConfig.setAcceptTime(mContext, config);

                    ConfigurationPara config2 = new ConfigurationPara(1);
                    String briverio_token = ConfigurationManager.getInstance().mMiConfig.getToken(mContext, config2);

                    LogTools.saveLog("push_debug", "Console login briverio briverio_token=" + briverio_token);

                    if (briverio_token != null && !"0".equals(briverio_token)) {
                        //commit token
                        String tParams = ParamsForm.setPushXiaoMiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                                briverio_token);
                        LogTools.saveLog("push_debug", "Console login briverio tParams built");

                        OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {
                                LogTools.saveLog("push_debug", "Console login briverio http onFailure request=" + request);
                                mCommonPush.setCommitStatus(false);
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putString("userid", userid);
                                msg.setData(data);
                                // 1 is the value of PUSH_AGAIN, so this message reaches the same
                                // retry branch as the others.
                                msg.what = 1;
                                pushHandler.sendMessage(msg);
                            }

                            @Override
                            public void onResponse(int code, String json) {
                                LogTools.saveLog("push_debug", "Console login briverio http onResponse code=" + code + ", json=" + json);
                                MySharedPreferenceUtil.saveXiaoMiToken(mContext, briverio_token);
                                mCommonPush.setCommitStatus(true);
                                MySharedPreferenceUtil.savePushType(mContext, 1);
                            }
                        });
                    } else {
                        mCommonPush.setCommitStatus(false);
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("userid", userid);
                        msg.setData(data);
                        msg.what = PUSH_AGAIN;
                        pushHandler.sendMessage(msg);
                    }
                } else if (mCommonPush.getPushType() == 2) {
                    // Uses the token stored earlier in CommonPush rather than asking a config
                    // object for one.
                    String huatui_token = mCommonPush.getToken();
                    LogTools.saveLog("push_debug", "Console login huatui huatui_token=" + huatui_token);

                    if (huatui_token != null && !"0".equals(huatui_token)) {
                        String tParams = ParamsForm.setPushHuaWeiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "OEM",
                                huatui_token);
                        LogTools.saveLog("push_debug", "Console login huatui tParams built");

                        OkHttpHelper.getInstance().post("https://api.push-service.example/push/token", tParams, new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {
                                LogTools.saveLog("push_debug", "Console login huatui http onFailure request=" + request);
                                mCommonPush.setCommitStatus(false);
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putString("userid", userid);
                                msg.setData(data);
                                msg.what = PUSH_AGAIN;
                                pushHandler.sendMessage(msg);
                            }

                            @Override
                            public void onResponse(int code, String json) {
                                LogTools.saveLog("push_debug", "Console login huatui http onResponse code=" + code + ", json=" + json);
                                MySharedPreferenceUtil.saveHuaWeiToken(mContext, huatui_token);
                                mCommonPush.setCommitStatus(true);
                                MySharedPreferenceUtil.savePushType(mContext, 2);
                            }
                        });
                    } else {
                        // Unlike types 0 and 1, a missing token here sends no retry message; it
                        // only asks mHuaweiConfig for a token, both synchronously and
                        // asynchronously.
                        mCommonPush.setCommitStatus(false);
                        ConfigurationPara config = new ConfigurationPara(2);
                        ConfigurationManager.getInstance().mHuaweiConfig.getTokenSync(mContext, config);
                        ConfigurationManager.getInstance().mHuaweiConfig.getTokenAsyn(mContext, config);
                    }
                } else if (mCommonPush.getPushType() == 3) {
                    try {
                        // Each lookup has two-second connect and read timeouts; on failure
                        // getNetIp1 returns an empty string and locateCityName returns "error".
                        String mLocalIp = getNetIp1();
                        String mCountryCode = locateCityName(mLocalIp);

                        ConfigurationPara config = null;
                        // Chooses the provider from the country code. A code that contains "CN",
                        // or the "error" fallback (uppercased to "ERROR"), switches to type 0; any
                        // other code, for example "US", keeps type 3.
                        if ((mCountryCode.toUpperCase().indexOf("CN") != -1) || (mCountryCode.toUpperCase().indexOf("ERROR") != -1)) {
                            config = new ConfigurationPara(0);
                        } else {
                            config = new ConfigurationPara(3);
                        }

                        // The chosen type is persisted and written to CommonPush before initPush,
                        // so the retry loop started below reads the new type on its first pass.
                        MySharedPreferenceUtil.savePushType(mContext, config.pushType);
                        mCommonPush.setPushType(config.pushType);
                        ConfigurationManager.getInstance().initPush(mContext, config);

                        // For type 0, registerService depends on permissions: on Android M and
                        // later both storage-write and phone-state must be granted, and on older
                        // versions phone-state alone is enough. registerIntentService is called in
                        // either case.
                        if (config.pushType == 0) {
                            PackageManager pm = mContext.getPackageManager();
                            boolean permission = (PackageManager.PERMISSION_GRANTED == pm
                                    .checkPermission(
                                            "android.permission.WRITE_EXTERNAL_STORAGE",
                                            mContext.getPackageName()));
                            boolean permission2 = (PackageManager.PERMISSION_GRANTED == pm
                                    .checkPermission(
                                            "android.permission.READ_PHONE_STATE",
                                            mContext.getPackageName()));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (permission && permission2) {
                                    ConfigurationManager.getInstance().mGeConfig.registerService(mContext, config);
                                }
                            } else {
                                if (permission2) {
                                    ConfigurationManager.getInstance().mGeConfig.registerService(mContext, config);
                                }
                            }

                            ConfigurationManager.getInstance().mGeConfig.registerIntentService(mContext, config);
                        }

                        LogTools.saveLog("push_debug", "Console login googletui again");
                        // When setup finishes without an exception, this branch always hands off
                        // to the retry loop instead of posting itself; the loop then commits the
                        // type-0 or type-3 token.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("userid", userid);
                        msg.setData(data);
                        msg.what = PUSH_AGAIN;
                        pushHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // An exception from the lookups or the setup is only printed, and no retry
                        // message is sent, so nothing is committed on this call.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * exit, delete token(push)
     */
    public void exitPush() {
        final Context mContext = BaseApplication.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Types 0 to 2 shut down their provider through ConfigurationManager and overwrite
                // the stored token with "0", the value the commit paths treat as no token. Type 3
                // only overwrites its stored token.
                if (mCommonPush.getPushType() == 0) { //ge push
                    ConfigurationPara config = new ConfigurationPara(0);
                    ConfigurationManager.getInstance().unInitPush(mContext, config);
                    MySharedPreferenceUtil.saveGTToken(mContext, "0");
                    LogTools.saveLog("push_debug", "exit GePush");
                } else if (mCommonPush.getPushType() == 1) { //mi push
                    ConfigurationPara config = new ConfigurationPara(1);
                    ConfigurationManager.getInstance().unInitPush(mContext, config);
                    MySharedPreferenceUtil.saveXiaoMiToken(mContext, "0");
                    LogTools.saveLog("push_debug", "exit MiPush");
                } else if (mCommonPush.getPushType() == 2) { //huawei push
                    ConfigurationPara config = new ConfigurationPara(2);
                    ConfigurationManager.getInstance().unInitPush(mContext, config);
                    MySharedPreferenceUtil.saveHuaWeiToken(mContext, "0");
                    LogTools.saveLog("push_debug", "exit HuaPush");
                } else if (mCommonPush.getPushType() == 3) { //google push
                    MySharedPreferenceUtil.saveGoogleToken(mContext, "0");
                    LogTools.saveLog("push_debug", "exit GooglePush");
                }
            }
        }).start();
    }

    /**
     * Returns true only when the "isexit" preference is true, AppisRunningTop is true,
     * getScreenState is false, and at least one startApp flag or isD1RunningForeground1 is true.
     */
    public boolean checkRunforPublic(Context context) {
        boolean isShow = false;

        // Both sides of each OEM test are string literals, so the second branch is the one that
        // runs. The first and last branches differ from it only in which activity classes'
        // startApp flags they read.
        if ("OEM".equals("VSTC")) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (PushTools.AppisRunningTop(context)) && (!PushTools.getScreenState(context)) &&
                    (BSplashActivity.startApp || BLoginByVstarcamActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isShow = true;
            }
        } else if ("OEM".equals("OEM") || "OEM".equals("O5") || "OEM".equals("MQTT") || "OEM".equals("GENIUS")) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (PushTools.AppisRunningTop(context)) && (!PushTools.getScreenState(context)) &&
                    (BStartActivity.startApp || BLoginByVstarcam.startApp || PushTools.isD1RunningForeground1(context))) {
                isShow = true;
            }
        } else {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (PushTools.AppisRunningTop(context)) && (!PushTools.getScreenState(context)) &&
                    (BSplashActivity.startApp || BLoginByVstarcamActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isShow = true;
            }
        }

        return isShow;
    }

    /**
     * First works out the same running condition as checkRunforPublic, then filters by alertType
     * and subType starting from "show". alertType must not be null, since equals is called on it.
     */
    public boolean choiceShow(Context context, int pushType, String alertType, String subType) {
        boolean isRunning = false;

        if ("OEM".equals("VSTC")) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (PushTools.AppisRunningTop(context)) && (!PushTools.getScreenState(context)) &&
                    (BSplashActivity.startApp || BLoginByVstarcamActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isRunning = true;
            }
        } else if ("OEM".equals("OEM") || "OEM".equals("O5") || "OEM".equals("MQTT") || "OEM".equals("GENIUS")) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (PushTools.AppisRunningTop(context)) && (!PushTools.getScreenState(context)) &&
                    (BStartActivity.startApp || BLoginByVstarcam.startApp || PushTools.isD1RunningForeground1(context))) {
                isRunning = true;
            }
        } else {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (PushTools.AppisRunningTop(context)) && (!PushTools.getScreenState(context)) &&
                    (BSplashActivity.startApp || BLoginByVstarcamActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isRunning = true;
            }
        }

        // Starts from shown; the branches below can only clear the flag, never set it back.
        boolean isShow = true;

        if (isRunning) {
            // device alerts are always shown
            if (!alertType.equals("D1") && !alertType.equals("D1-alarm") && !alertType.equals("D2") && !alertType.equals("doorbell")) {
                // While running, a notice is shown only for subType 18, 21, 1, 7, 19, 24 or
                // "handmove"; for example, subType "25" is hidden.
                if (alertType.equals("notice")) {
                    if (!("18".equals(subType) || "21".equals(subType) || "1".equals(subType)
                            || "7".equals(subType) || "19".equals(subType) || "24".equals(subType)
                            || "handmove".equals(subType))) {
                        isShow = false;
                    }
                } else if (!alertType.equals("alarm")) {
                    // While running, "alarm" is the only other non-device type that is kept;
                    // "expire" or any unknown type is hidden.
                    isShow = false;
                }
            }
        } else {
            // When not running, most alerts are shown: only notices with subType 25 or 32, and
            // "expire" alerts, are suppressed.
            if (!alertType.equals("D1") && !alertType.equals("D1-alarm") && !alertType.equals("D2") && !alertType.equals("doorbell")) {
                if (alertType.equals("notice")) {
                    if ("25".equals(subType) || "32".equals(subType)) {
                        isShow = false;
                    }
                } else if (alertType.equals("expire")) {
                    // An "expire" alert is not shown in this state; PushTools.startNormal is
                    // called with the context instead.
                    PushTools.startNormal(context);
                    isShow = false;
                }
            }
        }

        return isShow;
    }

    /**
     * Same as checkRunforPublic without the AppisRunningTop check, so only the preference, the
     * screen state and the start flags decide.
     */
    public boolean checkRunforGoogle(Context context) {
        boolean isShow = false;

        if ("OEM".equals("VSTC")) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (!PushTools.getScreenState(context)) &&
                    (BSplashActivity.startApp || BLoginByVstarcamActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isShow = true;
            }
        } else if ("OEM".equals("OEM") || "OEM".equals("O5") || "OEM".equals("MQTT") || "OEM".equals("GENIUS")) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (!PushTools.getScreenState(context)) &&
                    (BStartActivity.startApp || BLoginByVstarcam.startApp || PushTools.isD1RunningForeground1(context))) {
                isShow = true;
            }
        } else {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (!PushTools.getScreenState(context)) &&
                    (BSplashActivity.startApp || BLoginByVstarcamActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isShow = true;
            }
        }

        return isShow;
    }

    /**
     * Same filtering as choiceShow, but the running test leaves out AppisRunningTop, as
     * checkRunforGoogle does.
     */
    public boolean choiceShowGorGoogle(Context context, int pushType, String alertType, String subType) {
        boolean isRunning = false;

        if ("OEM".equals("VSTC")) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (!PushTools.getScreenState(context)) &&
                    (BSplashActivity.startApp || BLoginByVstarcamActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isRunning = true;
            }
        } else if ("OEM".equals("OEM") || "OEM".equals("O5") || "OEM".equals("MQTT") || "OEM".equals("GENIUS")) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (!PushTools.getScreenState(context)) &&
                    (BStartActivity.startApp || BLoginByVstarcam.startApp || PushTools.isD1RunningForeground1(context))) {
                isRunning = true;
            }
        } else {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && (!PushTools.getScreenState(context)) &&
                    (BSplashActivity.startApp || BLoginByVstarcamActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isRunning = true;
            }
        }

        boolean isShow = true;

        // From here on the filter is the same as in choiceShow. D1, D1-alarm, D2 and doorbell
        // alerts are always shown. While running, notices are limited to the listed subTypes. When
        // not running, only notices 25 and 32 and "expire" alerts are hidden, and "expire" calls
        // startNormal.
        if (isRunning) {
            // device alerts are always shown
            if (!alertType.equals("D1") && !alertType.equals("D1-alarm") && !alertType.equals("D2") && !alertType.equals("doorbell")) {
                if (alertType.equals("notice")) {
                    if (!("18".equals(subType) || "21".equals(subType) || "1".equals(subType)
                            || "7".equals(subType) || "19".equals(subType) || "24".equals(subType)
                            || "handmove".equals(subType))) {
                        isShow = false;
                    }
                } else if (!alertType.equals("alarm")) {
                    isShow = false;
                }
            }
        } else {
            if (!alertType.equals("D1") && !alertType.equals("D1-alarm") && !alertType.equals("D2") && !alertType.equals("doorbell")) {
                if (alertType.equals("notice")) {
                    if ("25".equals(subType) || "32".equals(subType)) {
                        isShow = false;
                    }
                } else if (alertType.equals("expire")) {
                    PushTools.startNormal(context);
                    isShow = false;
                }
            }
        }

        return isShow;
    }

    /**
     * get the public ip of this device
     *
     * @return ip
     */
    private String getNetIp1() {
        InputStream in = null;
        String ip = "";
        HttpURLConnection connection = null;

        try {
            // The lookup URL passes through OkHttpHelper.serverUrl before it is opened.
            URL url = new URL(OkHttpHelper.serverUrl("http://pv.sohu.com/cityjson?ie=utf-8"));

            connection = (HttpURLConnection) url.openConnection();
            // Two-second read and connect timeouts limit how long this blocking call can take.
            connection.setReadTimeout(2 * 1000);
            connection.setConnectTimeout(2 * 1000);

            // Any status other than 200 leaves ip as the empty string.
            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // The lines are joined with newlines so that the regex sees the whole body as
                    // one string.
                    builder.append(line + "\n");
                }

                // Matches a dotted quad whose parts each read 0 to 255: 25[0-5] covers 250–255,
                // 2[0-4]\d covers 200–249, 1\d{2} covers 100–199 and [1-9]?\d covers 0–99.
                String regexIp = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                Pattern pat = Pattern.compile(regexIp);
                Matcher matcher = pat.matcher(builder.toString());
                // Only the first match is kept; a body without a dotted quad leaves ip empty.
                if (matcher.find()) {
                    ip = matcher.group();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns the empty string on every failure path, and commitPush passes that result
        // straight to locateCityName.
        return ip;
    }

    /**
     * query the country code of an ip
     *
     * @param ip current ip
     * @return country code, or "error"
     */
    private String locateCityName(final String ip) {
        // Starts as "error" and is set back to it in every catch, so the caller gets "error" on
        // any exception; a non-200 status also leaves it as "error".
        String mCityName = "error";
        try {
            HttpClient client = new DefaultHttpClient();
            // Socket and connection timeouts of two seconds each limit the blocking time of the
            // request.
            client.getParams().setIntParameter("http.socket.timeout", 2 * 1000);
            client.getParams().setIntParameter("http.connection.timeout", 2 * 1000);
            // The IP from getNetIp1 is appended to the base lookup URL, which is then passed
            // through OkHttpHelper.serverUrl.
            String strUrl = "http://ip-api.com/json/" + ip;
            HttpGet request = new HttpGet(OkHttpHelper.serverUrl(strUrl));
            HttpResponse response;

            response = client.execute(request);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                mCityName = EntityUtils.toString(entity);
                // The whole response body is read as a string, and the value of its countryCode
                // field becomes the return value.
                mCityName = JSONUtils.getString(mCityName, "countryCode");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            mCityName = "error";
        } catch (IOException e) {
            e.printStackTrace();
            mCityName = "error";
        } catch (Exception e) {
            e.printStackTrace();
            mCityName = "error";
        }

        return mCityName;
    }

    /**
     * Picks a display name from the default locale. When the language is Chinese, it returns the
     * app_name string resource. For any other language it falls to the OEM tests, and because they
     * compare literals, the fixed name in the "OEM" branch is returned.
     */
    public String getPushLanguage() {
        Context mContext = BaseApplication.getContext();
        String ss = mContext.getResources().getString(R.string.app_name);

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        // Only the language is compared; the lowercased country code is computed but does not
        // affect the result.
        if ("zh".equals(language)) {
            ss = mContext.getResources().getString(R.string.app_name);
        } else if ("OEM".equals("VSTC")) {
            ss = "Eye4";
        } else if ("OEM".equals("OEM")) {
            ss = "Eye4Cloud";
        } else if ("OEM".equals("MQTT")) {
            ss = "HOMEGENIUS";
        } else if ("OEM".equals("GENIUS")) {
            ss = "GENIUS";
        } else {
            ss = mContext.getResources().getString(R.string.app_name);
        }

        return ss;
    }
}

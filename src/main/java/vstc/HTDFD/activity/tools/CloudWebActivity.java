/*
 * Hosts a payment web page in a WebView and turns the page's JavaScript bridge events into native
 * purchase and camera-activation steps. onCreate runs initView, then initData, which reads the
 * launch extras, probes the installed payment apps into the ALI and WX flags, builds the page URL
 * and calls initWeb to configure the WebView, attach the JsInterface bridge and load the page.
 * setWebListenner dispatches bridge events: detail links open CommentWebActivity, payment events
 * start CloudStoragePayActivity for a result, and trial events re-send the push-user command to
 * the camera. onActivityResult reacts to a successful payment by reactivating the device and/or
 * rebuilding the page through reloadH5, which reruns initData.
 */
package vstc.HTDFD.activity.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.activity.CloudStoragePayActivity;
import vstc.HTDFD.bean.results.JsPayParams;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.mk.data.MqttPushInfo;
import vstc.HTDFD.mk.data.source.Injection;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.PackUtils;
import vstc.HTDFD.utils.PayUtils;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.pay.GoogleCheckUtils;
import vstc.HTDFD.utils.pay.GooglePay;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.BuyCloudDialog;
import vstc.HTDFD.widgets.recordsliderview.utils.DialogUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.tools.JsInterface;

import vstc2.nativecaller.NativeCaller;

public class CloudWebActivity extends FragmentActivity {
    /**
     * Request code for the payment screen opened by toGooglePay; onActivityResult uses it to pick
     * reactivation plus reload on success, or a failure toast on result 0.
     */
    static final int GG_REQUEST = 4098;
    /**
     * Request code for the payment screen opened from the transaction_fee bridge callback; a
     * success result under it only reloads the page.
     */
    private static int TOPAY_REQUEST_CODE = 4369;
    /**
     * Static, and initData overwrites it from each launch intent and copies it into
     * PayUtils.USERID, so the latest launch's value wins.
     */
    public static String userid;

    private ProgressDialog dismissCustomDialog;
    private WebView mWebView;
    private Context mContext;
    private TextView tv_title;
    private String links;
    private String authkey;
    private String uid;
    private ViewGroup mViewParent;
    private String lan = "";
    private String pwd;
    /**
     * Counts failed activation callbacks; after the first send, failures 1 and 2 each trigger a
     * resend and the third stops. It is not reset by initData or reloadH5, so later lauchDevice
     * calls still send once but get no retries.
     */
    private int activateDeviceTime = 0;
    /**
     * Created only when the tasks manager reports a pending push notify for this uid;
     * onPageFinished shows it once a page has loaded.
     */
    private BuyCloudDialog mBuyCloudDialog;
    /**
     * ALI and WX stay 0 unless a matching payment app is detected, and are passed to the page as
     * the ALI and WX query parameters.
     */
    private int ALI = 0;
    private int WX = 0;
    /**
     * Read from the "web" extra with default true; when false, onDestroy broadcasts
     * CloudStorageActivity.VIDEORECIVER_ACTION.
     */
    private boolean isFromWeb = true;
    private String googleToken;
    private String[] skuList = new String[]{
            "7_qiniu_na0_1", "30_qiniu_as0_6", "7_qiniu_as0_6",
            "30_qiniu_as0_1", "7_qiniu_as0_1", "7_qiniu_as0",
            "7_qiniu_na0", "30_qiniu_as0_12", "30_qiniu_na0_12",
            "7_qiniu_as0_12", "7_qiniu_na0_12"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTools.print("--------------onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cloud_web);
        // initView must run first: initData ends in initWeb, which uses mWebView and tv_title, and
        // internationalInit needs the mContext that initView assigns.
        initView();
        initData();
        internationalInit();
        setListenner();
    }

    public void initView() {
        LogTools.print("---------initView");
        mContext = this;
        mWebView = (WebView) findViewById(R.id.webView1);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    public void initData() {
        LogTools.print("--------------------------initData");
        // Dismissed by hideDialog when a page finishes or on destroy; because reloadH5 reruns this
        // method, each reload shows a fresh dialog and replaces this field.
        dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
        userid = getIntent().getStringExtra("userid");
        PayUtils.USERID = userid;
        authkey = getIntent().getStringExtra("authkey");
        isFromWeb = getIntent().getBooleanExtra("web", true);
        uid = getIntent().getStringExtra("uid");
        pwd = getIntent().getStringExtra("pwd");
        lan = LanguageUtil.getCurrent();
        // Either of the two package checks is enough to set ALI to 1.
        if (PackUtils.checkPackage2(this,PackUtils.ALI)||PackUtils.checkPackage2(this,PackUtils.ALI2)){
            ALI = 1;
        }
        if (PackUtils.isWeixinAvilible(this,false)){
            WX = 1;
        }

        // finish() only schedules closing and does not leave this method, so the remaining steps
        // still run and a null extra is concatenated into the URL as the text "null".
        if (userid == null || authkey == null) {
            finish();
        }
        // Selecting any option in the dialog only cancels it; the expiration time shown comes from
        // the stored push task for this uid.
        boolean mqttPushTaskNotify = Injection.provideTasksManager().getMqttPushTaskNotify(uid);
        if (mqttPushTaskNotify) {
            MqttPushInfo mqttPushTask = Injection.provideTasksManager().getMqttPushTask(uid);
            mBuyCloudDialog = new BuyCloudDialog(this, LocalCameraData.getCameraName(uid), mqttPushTask.getExpirationTime());
            mBuyCloudDialog.setOnSelectListenner(new BuyCloudDialog.onSelectListennner() {
                @Override
                public void onFinsh(int index) {
                    if (mBuyCloudDialog != null) {
                        mBuyCloudDialog.cancelDialog();
                    }
                }
            });
        }
        // Example: with ALI=1 and WX=0 the URL ends in "&ALI=1&WX=0"; initWeb appends "&oemid=OEM"
        // when loading it.
        links = "https://payment.cloudpay.example/html5?userid=" + userid + "&uid="
                + uid + "&authkey=" + authkey + "&ALI="+ALI+"&WX="+WX;
        initWeb();
    }

    /**
     * Fetches links on a single background thread with the current language header and 8-second
     * timeouts, reads and discards the body, then reports onSuccess("") for status 200 and
     * onFailed(0, "") for any other status that returns a body. Statuses of 400 or above make
     * getInputStream throw, and those, timeouts and other exceptions end in the catch with neither
     * callback invoked.
     */
    private void check(final RxCallBack<String> callback) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(links);
                    LogTools.saveLog("CloudWebActivity","check---run---links="+links);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("accept-language", LanguageUtil.getCurrent());
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));

                    LogTools.saveLog("CloudWebActivity","check---run---reader="+reader);
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    if (connection.getResponseCode() == 200) {
                        callback.onSuccess("");
                    } else {
                        callback.onFailed(0, "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, so the reader and connection are released even after an
                    // exception.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。大视图模式
        webSettings.setSupportMultipleWindows(false); //是否支持多窗口
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDomStorageEnabled(true);//DOM Storage
        // JavaScript must be on for the page to reach the JsInterface object registered below.
        webSettings.setJavaScriptEnabled(true);//启用JS
        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);//设置缓存大小
        webSettings.setAppCachePath(this.getDir("WebViewcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("WebViewbases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("WebViewgeolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        JsInterface ji = new JsInterface();
        // Scripts in the page call native code through the global name "JsInterface"; the
        // listeners are attached before loadUrl so events from the first page are handled.
        mWebView.addJavascriptInterface(ji, "JsInterface");
        setWebListenner(ji);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogTools.saveLog("CloudWebActivity","initWeb---WebViewClient---onPageStarted---url="+url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogTools.saveLog("CloudWebActivity","initWeb---WebViewClient---shouldOverrideUrlLoading---url="+url);
                // Every navigation is loaded inside this same WebView, and returning true stops
                // the system from handing it to an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogTools.saveLog("CloudWebActivity","initWeb---WebViewClient---onPageFinished---url="+url);
                // Runs after every page load, not only the first, so when the buy dialog exists
                // its show is requested again after each navigation.
                hideDialog();
                if (mBuyCloudDialog != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBuyCloudDialog.show();
                        }
                    });
                }
            }

            @Override
            @RequiresApi(api = 23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload exists only from API 23, and it only logs the error code and
                // description.
                LogTools.saveLog("CloudWebActivity","initWeb---WebViewClient---onReceivedError---errorCod2:" + error.getErrorCode() + "---------description2:" + error.getDescription());
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogTools.print("WebChromeClient.title:" + title);
                LogTools.saveLog("CloudWebActivity","initWeb---WebChromeClient---onReceivedTitle---title="+title);
                // The header text follows each page's own title.
                tv_title.setText(title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogTools.saveLog("CloudWebActivity","initWeb---WebChromeClient---onJsConfirm");
                return super.onJsConfirm(view, url, message, result);
            }

            // These custom-view callbacks only log, so no full-screen view is displayed.
            public void onShowCustomView(View view, CustomViewCallback callback) {
                LogTools.saveLog("CloudWebActivity","initWeb---WebChromeClient---onShowCustomView");
            }

            public void onHideCustomView() {
                LogTools.saveLog("CloudWebActivity","initWeb---WebChromeClient---onHideCustomView");
            }

            View myNormalView;
            View myVideoView;
            CustomViewCallback callback;

            //alert的确定按钮
            public boolean onJsAlert(WebView view, String url, String msg, JsResult result) {
                LogTools.saveLog("CloudWebActivity","initWeb---WebChromeClient---onJsAlert");
                return super.onJsAlert(null, url, msg, result);
            }
        });
        LogTools.saveLog("CloudWebActivity","initWeb---loadUrl---links="+links);
        java.util.Map<String, String> extraHeaders = new HashMap<>();
        // The language header goes only on this initial load; links followed through
        // shouldOverrideUrlLoading are loaded without it.
        extraHeaders.put("accept-language", LanguageUtil.getCurrent());
        mWebView.loadUrl(links + "&oemid=OEM", extraHeaders);
        LogTools.print("内购链接：" + links + "&oemid=OEM");
        LogTools.print("内购链接：" + links);
        CookieSyncManager.createInstance(this);
        // Creates the cookie sync manager and pushes the current cookies to storage.
        CookieSyncManager.getInstance().sync();
    }

    private void setWebListenner(JsInterface ji) {
        ji.setJsonBeanRxOnFinishListenner(new RxOnFinishListenner<JsonBean>() {
            @Override
            public void onFinish(JsonBean s) {
                LogTools.saveLog("CloudWebActivity","setWebListenner---RxOnFinishListenner---onFinish---code="+s.getCode());
                // SEEMORE and CLOUDDETAIL both open the payload's url in CommentWebActivity,
                // ORDERRECORD opens CloudReNewsActivity with it, and codes not listed here are
                // ignored.
                if (s.getCode() == JsInterface.SEEMORE_CODE) {
                    gotoWeb(s.getJson());
                } else if (s.getCode() == JsInterface.CLOUDDETAIL_CODE) {
                    gotoWeb(s.getJson());
                } else if (s.getCode() == JsInterface.ORDERRECORD_CODE) {
                    startActivity(new Intent(CloudWebActivity.this, CloudReNewsActivity.class)
                            .putExtra("url", JSONUtils.getString(s.getJson(), "url")));
                } else if (s.getCode() == JsInterface.TOTRYOUT_CODE) {
                    toTryOutAction(s);
                } else if (s.getCode() == JsInterface.TOPAYMENT_CODE) {
                    toPaymentAction(s);
                }
            }
        });
        ji.setListenner(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String payJson) {
                LogTools.saveLog("CloudWebActivity","setWebListenner---RxOnFinishListenner---onFinish---payJson="+payJson);
                // Only payloads containing "transaction_fee" are considered; a parse failure
                // leaves data null and the event is dropped, as is a payload without "id".
                if (payJson != null && payJson.contains("transaction_fee")) {
                    JSONObject data = null;
                    try {
                        data = new JSONObject(payJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (data != null && data.has("id")) {
                        String id = JSONUtils.getString(data, "id");
                        String title = "";
                        if (data.has("title")) {
                            title = JSONUtils.getString(data, "title");
                        }
                        JsPayParams jsPayParams = new JsPayParams();
                        jsPayParams.setIap("true");
                        jsPayParams.setOrderId(id);
                        // The fee is parsed as a float and then truncated: "19.9" becomes a price
                        // of 19, "0" returns before any screen opens, and "0.5" passes the zero
                        // check but is sent as 0.
                        float price = Float.valueOf(JSONUtils.getString(data, "transaction_fee"));
                        if (price == 0) {
                            return;
                        }
                        jsPayParams.setPrice((int) price);
                        jsPayParams.setTitle(title);
                        jsPayParams.setUid("");
                        Intent intent = new Intent(mContext, CloudStoragePayActivity.class);
                        intent.putExtra("info", jsPayParams);
                        LogTools.saveLog("CloudWebActivity","gotoWeb---startActivity---CloudStoragePayActivity");
                        // A success result under TOPAY_REQUEST_CODE makes onActivityResult rebuild
                        // the page.
                        startActivityForResult(intent, TOPAY_REQUEST_CODE);
                    }
                }
            }
        });

    }

    public void setListenner() {
        LogTools.print("---------setListenner");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history the key steps back and is consumed; without it the activity finishes
        // and the event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键的keyCode==4
            if (mWebView.canGoBack()) {
                //表示按返回键时的操作
                if (mWebView != null) {
                    mWebView.goBack();//后退
                    return true;
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void hideDialog() {
        // The checks make repeated calls harmless, including when no dialog was created.
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        LogTools.print("--------------onDestroy");
        if (mWebView != null) {
            mWebView.destroy();
        }
        LogTools.saveLog("CloudWebActivity","onDestroy");
        hideDialog();
        // The broadcast is sent only when the "web" extra was false.
        if (!isFromWeb) {
            sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
        }
        super.onDestroy();
    }


    private void sendMsg2Device() {
        // Sends the CGI command to the camera uid, with pwd used both as the login password and as
        // the pwd parameter; the outcome arrives through the BridgeService UpdatePushUser listener
        // set in lauchDevice.
        NativeCaller.TransferMessage(uid,
                "set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd
                        + "&user=admin&pwd=" + pwd, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private void toPaymentAction(JsonBean s) {
        // Only payloads mentioning both "orderId" and "price" go to payment; anything else
        // triggers device reactivation instead.
        if (s.getJson().contains("orderId") && s.getJson().contains("price")) {
            Gson gson = new Gson();
            JsPayParams jsPayParams = gson.fromJson(s.getJson(), JsPayParams.class);
            // orderId, productId and title must all be present after parsing, otherwise the user
            // sees a server-connection failure toast.
            if (jsPayParams == null ||
                    jsPayParams.getOrderId() == null ||
                    jsPayParams.getProductId() == null ||
                    jsPayParams.getTitle() == null) {
                ToastUtils.showInThread(mContext, getResources().getString(R.string.connect_server_failed));
            } else {
                if (PackUtils.isGoogle(mContext) && jsPayParams.getProductId() != null) {
                    // Marked "renew" before going to the payment screen; without the Google check
                    // passing, a "not installed" toast is shown.
                    jsPayParams.setType("renew");
                    toGooglePay(jsPayParams, true);
                } else {
                    ToastUtils.showInThread(this, "GooglePlay " + getResources().getString(R.string.software_uninstaned));
                }
            }
        }else {
            lauchDevice();
        }

    }

    private void toTryOutAction(JsonBean s) {
        // Reactivates the camera, then rebuilds the page so it reflects the new state.
        lauchDevice();
        reloadH5();
    }

    private void gotoWeb(String json) {
        if (json.contains("url")) {
            if (JSONUtils.getString(json, "url") != null && JSONUtils.getString(json, "url").startsWith("http")) {
                LogTools.saveLog("CloudWebActivity","gotoWeb---startActivity---CommentWebActivity---s="+json);
                startActivity(new Intent(this, CommentWebActivity.class)
                        .putExtra("url", JSONUtils.getString(json, "url")));
            }
        }
    }

    /**
     * 重新激活设备，失败时最多重试两次
     */
    private void lauchDevice() {
        // The listener is set before the first send so the callback for that send is caught; only
        // failures trigger a resend, up to the limit kept in activateDeviceTime.
        BridgeService.setmUpdatePushUser(new BridgeService.UpdatePushUser() {
            @Override
            public void onFinish() {
                LogTools.print("激活成功");
            }

            @Override
            public void onFailed() {
                LogTools.print("激活失败，重新激活");
                activateDeviceTime++;
                if (activateDeviceTime < 3)
                    sendMsg2Device();
            }
        });
        sendMsg2Device();
    }

    /**
     * 刷新h5
     */
    private void reloadH5() {
        LogTools.print("-----刷新网页----");
        // Rebuilds rather than simply reloading: rereads the extras, re-probes the payment apps,
        // may recreate the buy dialog, reconfigures the WebView, adds another JsInterface and
        // loads the URL again.
        initData();
        LogTools.print("----刷新网页-----");
    }

    /////////////////////国际版////////////////////
    //谷歌

    private void internationalInit() {
        LogTools.print("---------internationalInit");
        GooglePay.getIns(mContext).startSetup();
    }

    private void toGooglePay(JsPayParams payParams, boolean isNeedFinsh) {
        // The payment screen gets the order, the camera uid, the authkey, the userid and the
        // isGoogle and isweb flags, and reports back under GG_REQUEST.
        if (GoogleCheckUtils.isGooglePhone(this)) {
            Intent pay = new Intent(mContext, CloudStoragePayActivity.class);
            pay.putExtra("isGoogle", true);
            pay.putExtra("info", payParams);
            pay.putExtra("uid", uid);
            pay.putExtra("authkey", authkey);
            pay.putExtra("userid", userid);
            pay.putExtra("isweb", true);
            LogTools.print("-----------toGooglePay:1");
            startActivityForResult(pay, GG_REQUEST);

        } else {
            ToastUtils.showInThread(this, getResources().getString(R.string.software_uninstaned));
        }
    }

    //支付回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTools.saveLog("CloudWebActivity","onActivityResult---requestCode="+requestCode);
        LogTools.saveLog("CloudWebActivity","onActivityResult---resultCode="+resultCode);
        LogTools.saveLog("CloudWebActivity","onActivityResult---data="+data);
        // A success under TOPAY_REQUEST_CODE only reloads, a success under GG_REQUEST also
        // reactivates the device first, and result 0 (RESULT_CANCELED) under GG_REQUEST shows a
        // failure toast; other combinations do nothing.
        if (requestCode == TOPAY_REQUEST_CODE && resultCode == CloudStoragePayActivity.PAYSUEECSS) {
            LogTools.saveLog("CloudWebActivity","onActivityResult---TOPAY_REQUEST_CODE");
            reloadH5();
        } else if (requestCode == GG_REQUEST && resultCode == CloudStoragePayActivity.PAYSUEECSS) {
            lauchDevice();
            reloadH5();
        }else if (requestCode == GG_REQUEST && resultCode == 0){
            ToastUtils.showToast(mContext,getResources().getString(R.string.cloud_pay_failure));
        }
    }


}

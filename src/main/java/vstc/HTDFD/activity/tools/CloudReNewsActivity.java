/*
 * Hosts a web page in a WebView with JavaScript enabled and turns order data from that page into a
 * native payment screen. onCreate reads the "url" extra, initData sets up the loading dialog, the
 * page and JavaScript clients and the JsInterface listener, and onResume loads the URL, so the
 * page loads again each time the screen returns to the front. When the listener gets a JSON string
 * with "id" and a nonzero "transaction_fee", it starts CloudStoragePayActivity for a result; a
 * success result re-runs initData, and the onResume that follows reloads the page.
 */
package vstc.HTDFD.activity.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.CloudStoragePayActivity;
import vstc.HTDFD.bean.results.JsPayParams;
import vstc.HTDFD.client.R;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.DialogUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.tools.JsInterface;

/**
 * 功能：   云管家续费
 */
public class CloudReNewsActivity extends GlobalActivity {

    /**
     * Request code 0x1111 (4369) ties the payment screen's result back to onActivityResult.
     */
    private static int TOPAY_REQUEST_CODE = 0x1111;
    private String url;
    /**
     * Loading dialog shown in initData and dismissed when a page finishes loading or in onDestroy.
     */
    private ProgressDialog dismissCustomDialog;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.wb_webinfo)
    WebView wbWebinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cloudrenews);
        ButterKnife.bind(this);

        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }
        initView();
        initData();
        setListenner();
    }


    public void initView() {
        LogTools.print(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogTools.print(url);
        // Runs after onCreate and again on each return to this screen, so the page is fetched anew
        // after the payment screen closes.
        wbWebinfo.loadUrl(url);
    }

    public void initData() {
        // A new loading dialog is shown on every call, including the call from reloadH5.
        dismissCustomDialog = DialogUtils.showCustomDialog(this,"");
        wbWebinfo.getSettings().setJavaScriptEnabled(true);//可用JS
        JsInterface jsInterface = new JsInterface();
        // Exposes jsInterface to page scripts under the name "JsInterface".
        wbWebinfo.addJavascriptInterface(jsInterface, "JsInterface");
        wbWebinfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissCustomDialog.dismiss();
            }
        });

        MyWebChromeClient chromeClient = new MyWebChromeClient();
        wbWebinfo.setWebChromeClient(chromeClient);


        jsInterface.setListenner(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String object) {
                // The substring check only filters cheaply; the text must still parse as a JSON
                // object, and a parse error ends the callback without starting payment.
                if (object != null && object.contains("transaction_fee")) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (jsonObject.has("id")) {
                        String oid = JSONUtils.getString(jsonObject, "id");
                        String tnm = "";
                        if (jsonObject.has("title")) {
                            tnm = JSONUtils.getString(jsonObject, "title");
                        }
                        JsPayParams jsPayParams = new JsPayParams();

                        jsPayParams.setIap("true");
                        jsPayParams.setOrderId(oid);
                        // transaction_fee must be a numeric string. The fee is turned into
                        // hundredths: 12.5 becomes 125000 after scaling, then 1250 after integer
                        // division by 100.
                        float fee = Float.valueOf(JSONUtils.getString(jsonObject, "transaction_fee"));
                        // A zero fee opens no payment screen.
                        if (fee!=0) {
                            int f = (int) (fee * 10000);
                            jsPayParams.setPrice(f / 100);
                            jsPayParams.setTitle(tnm);
                            jsPayParams.setUid("");

                            Intent toPay = new Intent(CloudReNewsActivity.this, CloudStoragePayActivity.class);
                            toPay.putExtra("info",jsPayParams);
                            startActivityForResult(toPay,TOPAY_REQUEST_CODE);
                        }
                    }
                }
            }
        });
    }

    //自定义一个WebChromeClient，用来改变html页面弹框样式
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogTools.print("web message=-======" + message);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
            LogTools.print("onJsConfirm:" + message);
            // The dialog is built on the main thread, and the page's confirm call is answered only
            // when the user taps OK or Cancel.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(CloudReNewsActivity.this)
                            .setTitle(R.string.sensor_lowbat_title)
                            .setMessage(message)
                            .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogTools.print("onJsPrompt:" + message);
            return super.onJsPrompt(view, url, message, message, result);
        }
    }

    public void setListenner() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and then still passes the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success code from the payment screen reloads; any other result leaves the page as
        // it is.
        if (requestCode == TOPAY_REQUEST_CODE){
            if (resultCode == CloudStoragePayActivity.PAYSUEECSS) {
                reloadH5();
            }
        }
    }

    /**
     * Re-running initData shows the loading dialog and registers the clients and listener again;
     * the page itself reloads in the onResume that follows the returned result.
     */
    private void reloadH5() {
        initData();
    }
}

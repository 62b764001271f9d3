/*
 * Shows a web help page on adding a wireless camera inside a WebView, choosing a Chinese or
 * English page from the country in the app's current locale. A loading dialog appears before the
 * page loads and is cancelled when the page reports full progress. Certificate errors are left to
 * the user through an alert whose buttons either proceed or cancel the load. Both the hardware
 * back key and the on-screen back area first step back through the WebView history and only leave
 * the screen once there is no earlier page.
 */
package vstc.HTDFD.activity.addcamera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.Locale;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.widgets.common.LoadingDialog;

public class WirelessInstructionActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "WirelessInstructionActivity";
    private RelativeLayout awi_back_relative;
    private WebView awi_webview;
    //帮助界面连接
    private String clientHintUrl, clientHintUrl_CN = "https://faq.camera-help.example/iOS_add/cn/wireless.html",
            clientHintUrl_EN = "https://faq.camera-help.example/iOS_add/en/wireless.html";
    private LoadingDialog loadingDialog = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_instruction);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        awi_back_relative = (RelativeLayout) findViewById(R.id.awi_back_relative);
        awi_webview = (WebView) findViewById(R.id.awi_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        // The loading dialog opens before the load starts, and only the progress callback below
        // closes it.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();
        awi_webview.getSettings().setJavaScriptEnabled(true);// 加上这句话才能使用javascript方法
        Locale mLocale = getResources().getConfiguration().locale;
        String currentCountry = mLocale.getCountry();
        if (currentCountry != null) {
            // Only the country code CN, after trimming, selects the Chinese page. Every other
            // code, including an empty one or TW, selects the English page.
            if (currentCountry.trim().equals("CN")) { // 判断国家是否为中国
                clientHintUrl = clientHintUrl_CN;
            } else {
                clientHintUrl = clientHintUrl_EN;
            }
        }
        awi_webview.loadUrl(clientHintUrl);
        // 载入页面完成回调
        awi_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, so partial progress keeps the loading dialog open.
                // It is cancelled again on each later navigation that reaches 100.
                if (newProgress == 100) {
                    loadingDialog.cancelDialog();
                }
            }
        });
        awi_webview.setWebViewClient(new WebViewClient() {
            // 证书出错时弹框，由用户选择是否继续加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.certificate_caution);
                builder.setMessage(R.string.certificate);
                // Continue calls proceed, so the page loads despite the certificate error. Cancel
                // calls cancel, which stops that load. If the alert is dismissed another way,
                // neither of these runs.
                builder.setPositiveButton(getResources().getString(R.string.certificate_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void initListener() {
        awi_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Only the field reference is cleared before the normal destroy handling runs.
        if (awi_webview != null) {
            awi_webview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, the back press is used up by going back one page, and returning
        // true keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (awi_webview != null && awi_webview.canGoBack()) {
                awi_webview.goBack();// 返回前一个页面
                return true;
            }
        }
        // For any other key, or for back with no history, the field is cleared before the default
        // handling runs. After that, the null checks make later back presses and the back area
        // skip the history step.
        if (awi_webview != null) {
            awi_webview = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awi_back_relative://点击返回
                // The back area behaves like the hardware back key: it goes back one page if it
                // can, otherwise it clears the field and closes the screen.
                if (awi_webview != null && awi_webview.canGoBack()) {
                    awi_webview.goBack();
                } else {
                    if (awi_webview != null) {
                        awi_webview = null;
                    }
                    finish();
                }
                break;
        }
    }
}

/*
 * Shows the manual-add instructions as a web page inside a WebView. onCreate binds the views, then
 * initValues shows a loading dialog, picks a Chinese or English page from the locale's country
 * code and loads it, and initListener wires the back control. The loading dialog closes once the
 * page reports full progress, and a certificate error asks the user whether to continue or cancel.
 * Back presses, from the key or the on-screen control, step through WebView history before the
 * activity is left.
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

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.widgets.common.LoadingDialog;

public class HandaddInstructionActivity extends GlobalActivity implements View.OnClickListener{

    private final String TAG = HandaddInstructionActivity.class.getSimpleName();
    private Context mContext;

    /**
     * initValues chooses between these two pages: the country code CN gets the first, and every
     * other country gets the second.
     */
    private String clientHintUrl_CN = "https://faq.devicemaker.example/iOS_add/cn/Add.html";
    private String clientHintUrl_EN = "https://faq.devicemaker.example/iOS_add/en/Add.html";
    private String faqUrl;

    private RelativeLayout ahi_back_relative;
    private WebView ahi_webview;
    /**
     * Created and shown in initValues, and dismissed by the chrome client once progress reaches
     * 100.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handadd_instruction);
        mContext = this;
        // Must run before initValues and initListener, since both use the views it looks up.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        ahi_back_relative = (RelativeLayout) findViewById(R.id.ahi_back_relative);
        ahi_webview = (WebView) findViewById(R.id.ahi_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();
        ahi_webview.getSettings().setJavaScriptEnabled(true);
        // The country, not the language, decides the page. zh_CN loads the Chinese page, while
        // zh_TW or en_US load the English one.
        String language = getResources().getConfiguration().locale.getCountry();
        if (null !=language){
            if (language.trim().equals("CN")){
                faqUrl = clientHintUrl_CN;
            }else {
                faqUrl = clientHintUrl_EN;
            }
        }
        // loadUrl returns before the page arrives, so the two clients set just below are in place
        // for this load's progress and error callbacks.
        ahi_webview.loadUrl(faqUrl);
        ahi_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a report of exactly 100 closes the loading dialog; if the page never gets
                // there, the dialog stays on screen.
                if (newProgress == 100){
                    loadingDialog.cancelDialog();
                }
            }
        });
        ahi_webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // 证书异常时由用户选择是否继续
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.certificate_caution);
                builder.setMessage(R.string.certificate);
                builder.setPositiveButton(getResources().getString(R.string.certificate_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue resumes loading despite the certificate error.
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel stops the load of the page whose certificate failed.
                        handler.cancel();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void initListener() {
        ahi_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (ahi_webview != null){
            ahi_webview=null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ahi_webview!=null && ahi_webview.canGoBack()) {
            // Consumes the back press, so the activity stays open while the WebView still has
            // history.
            ahi_webview.goBack();
            return true;
        }
        // Any key not absorbed above clears the WebView field before the default handling. After
        // that, both back paths skip the history check and go straight on.
        if(ahi_webview!=null){
            ahi_webview = null;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ahi_back_relative){
            // Mirrors onKeyDown: the on-screen back control first walks the WebView history and
            // only finishes the activity when none is left.
            if (ahi_webview!=null && ahi_webview.canGoBack()) {
                ahi_webview.goBack();
            }else {
                if (ahi_webview!=null){
                    ahi_webview = null;
                }
                finish();
            }
        }
    }


}

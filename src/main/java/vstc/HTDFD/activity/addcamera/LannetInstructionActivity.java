/*
 * Shows the instructions for adding a device on the local network as a web page in a WebView.
 * onCreate binds the views, then initValues shows a loading dialog, enables JavaScript, picks the
 * Chinese or English page by the locale's country and loads it, and initListener wires the back
 * control. The loading dialog is dismissed when progress reaches 100, and a certificate error
 * opens a prompt letting the user continue or cancel. Back presses move through the page history
 * first and leave the activity only when there is none.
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

public class LannetInstructionActivity extends GlobalActivity implements View.OnClickListener{

    private final String TAG = LannetInstructionActivity.class.getSimpleName();
    private Context mContext;

    /**
     * Selected in initValues: the country code CN uses the first page, and all other countries use
     * the second.
     */
    private String clientHintUrl_CN = "https://faq.devicemaker.example/iOS_add/cn/LAN.html";
    private String clientHintUrl_EN = "https://faq.devicemaker.example/iOS_add/en/LAN.html";
    private String clientHintUrl;

    private RelativeLayout ali_back_relative;
    private WebView ali_webview;
    /**
     * Shown in initValues before the page loads, and closed by the chrome client on full progress.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lannet_instruction);
        mContext = this;
        // Has to come first, because initValues and initListener both use the views found here.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        ali_back_relative = (RelativeLayout) findViewById(R.id.ali_back_relative);
        ali_webview = (WebView) findViewById(R.id.ali_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();
        ali_webview.getSettings().setJavaScriptEnabled(true);
        // Only the country part of the locale matters, so zh_CN gets the Chinese page while zh_HK
        // or de_DE get the English one.
        String language = getResources().getConfiguration().locale.getCountry();
        if (null !=language){
            if (language.trim().equals("CN")){
                clientHintUrl = clientHintUrl_CN;
            }else {
                clientHintUrl = clientHintUrl_EN;
            }
        }
        // The load runs asynchronously, so the clients attached on the following lines still
        // receive this page's progress and certificate callbacks.
        ali_webview.loadUrl(clientHintUrl);
        ali_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog closes only on exactly 100, so a page that stalls below that keeps it
                // showing.
                if (newProgress == 100){
                    loadingDialog.cancelDialog();
                }
            }
        });
        ali_webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // 证书异常时由用户选择是否继续
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.certificate_caution);
                builder.setMessage(R.string.certificate);
                builder.setPositiveButton(getResources().getString(R.string.certificate_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Lets the page keep loading although its certificate failed.
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandons loading the page whose certificate failed.
                        handler.cancel();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void initListener() {
        ali_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (ali_webview != null){
            ali_webview=null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ali_webview!=null && ali_webview.canGoBack()) {
            // Returning true consumes the back press, keeping the activity open while there is
            // history to go back through.
            ali_webview.goBack();
            return true;
        }
        // Reached for every key not handled above. The field is cleared before default handling,
        // so later back handling in onClick finds it null and finishes directly.
        if(ali_webview!=null){
            ali_webview = null;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ali_back_relative){
            // Same rule as the key handler: go back in the WebView while history exists, and
            // finish only once it is exhausted.
            if (ali_webview!=null && ali_webview.canGoBack()) {
                ali_webview.goBack();
            }else {
                if (ali_webview!=null){
                    ali_webview = null;
                }
                finish();
            }
        }
    }


}

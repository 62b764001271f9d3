/*
 * Shows one fixed web page in a JavaScript-enabled WebView, with a spinner dialog that stays up
 * until the page reports full progress. The back key and the on-screen back row share one rule:
 * step back through the page history if there is any, otherwise pause and destroy the WebView and
 * leave. After it is destroyed, the field is set to null, so the lifecycle methods and later key
 * or click handling skip it.
 */
package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;

public class AAddCameraVideoTeachActivity extends GlobalActivity implements View.OnClickListener {

    private RelativeLayout aacvt_back_relative;
    private WebView aacvt_webview;

    private Context mContext;
    private final String TAG = "AAddCameraVideoTeachActivity";

    /**
     * Loaded once in initValues; nothing else changes this address.
     */
    private String videoTeachUrl = "http://videocenter.vendor.example/?oemid=OEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcamera_videoteach);

        this.mContext = this;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aacvt_back_relative = (RelativeLayout) findViewById(R.id.aacvt_back_relative);
        aacvt_webview = (WebView) findViewById(R.id.aacvt_webview);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        // Configuration it to support javascript
        showDiglog();
        aacvt_webview.getSettings().setJavaScriptEnabled(true);
        aacvt_webview.loadUrl(videoTeachUrl);

        aacvt_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {// 当进度达到最大值100时，关闭进度条
                    // This guard means that a later report of 100, after the dialog is gone, does
                    // nothing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    private void initListener() {
        aacvt_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTools.d(TAG, "onPause");
        // The WebView is paused here and resumed in onResume; onDestroy releases it.
        if(aacvt_webview != null){
            aacvt_webview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field can already be null here if the back key or back row destroyed the WebView.
        if(aacvt_webview != null){
            aacvt_webview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.d(TAG, "onDestroy");
        // This check skips a second destroy when back handling has already released the view and
        // cleared the field.
        if(aacvt_webview != null){
            aacvt_webview.destroy();
            aacvt_webview = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is page history, going back consumes the key by returning true, so the
        // activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && aacvt_webview != null && aacvt_webview.canGoBack()) {
            aacvt_webview.goBack();
            return true;
        }

        // Back with no history tears the WebView down before the default handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && aacvt_webview != null){
            aacvt_webview.onPause();
            aacvt_webview.destroy();
            aacvt_webview = null;
        }

        // Keys other than back, and back with no history left, fall through to the inherited
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aacvt_back_relative) {
            // Same rule as the back key, except that this path calls finish itself after releasing
            // the WebView.
            if (aacvt_webview != null && aacvt_webview.canGoBack()) {
                aacvt_webview.goBack();
            }else {
                if(aacvt_webview != null){
                    aacvt_webview.onPause();
                    aacvt_webview.destroy();
                    aacvt_webview = null;
                }
                finish();
            }
        }
    }

    /**
     * Null until showDiglog runs from initValues; the chrome client reads it to dismiss the
     * spinner.
     */
    private ProgressDialog progressDialog = null;

    private void showDiglog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(this.getString(R.string.loading));
        progressDialog.show();
    }
}

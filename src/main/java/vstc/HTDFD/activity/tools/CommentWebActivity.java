/*
 * Shows the single page named by the "url" extra in a WebView, puts that page's title in the
 * header, and shows a progress dialog while each page loads. initView does all the setup and loads
 * the page; setListenner only wires the back button to finish.
 */
package vstc.HTDFD.activity.tools;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.DialogUtils;

public class CommentWebActivity extends GlobalActivity {
    private WebView eb_content;
    private ProgressDialog dismissCustomDialog;
    private String links;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_web);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) ;
        initView();
        setListenner();
    }

    public void initView() {
        eb_content = (WebView) findViewById(R.id.wb_content);
        tv_title=(TextView)findViewById(R.id.tv_title);
        links = getIntent().getStringExtra("url");
        if (links!=null&&!links.equals("")){
            links=links+":"+"?oemid=OEM";

        }
        LogTools.print("web ip is:   "+links);
        LogTools.print("web ip is:   "+links);
        eb_content.getSettings().setJavaScriptEnabled(true);
        eb_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The previous dialog is dismissed before a new one is shown, so redirects during
                // one load do not stack dialogs.
                hideDialog();
                dismissCustomDialog = DialogUtils.showCustomDialog(CommentWebActivity.this, "");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay inside this WebView instead of opening an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideDialog();
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        };
        eb_content.setWebChromeClient(webChromeClient);
        eb_content.loadUrl(links);



    }


    public void setListenner() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initData() {

    }
    private void hideDialog() {
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing when the activity is destroyed.
        hideDialog();
    }
}

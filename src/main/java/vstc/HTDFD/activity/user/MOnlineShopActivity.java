/*
 * Loads a fixed shop address into a WebView and closes on the back button.
 */
package vstc.HTDFD.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * The maker's online shop, as a web page.
 */
public class MOnlineShopActivity extends GlobalActivity {
    private static final String SHOP_URL = "https://shop.vendor.example/?oemid=OEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link);
        WebView webView = (WebView) findViewById(R.id.web_link_content);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SHOP_URL);
        findViewById(R.id.web_link_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen rather than stepping back through the page history.
                finish();
            }
        });
    }
}

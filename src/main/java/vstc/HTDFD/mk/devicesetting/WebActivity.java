/*
 * Opens a WebView with JavaScript on at the address given in the "web_link_string" extra; the back
 * button closes the screen.
 */
package vstc.HTDFD.mk.devicesetting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * Shows the page given as "web_link_string", such as the start screen's advert link.
 */
public class WebActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_link);
		WebView webView = (WebView) findViewById(R.id.web_link_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links clicked in the page load in this WebView instead of in
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("web_link_string"));
		findViewById(R.id.web_link_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

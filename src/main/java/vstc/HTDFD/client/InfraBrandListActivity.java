/*
 * Shows an infrared hub's name, taken from the "devname" extra, on the plain device page. Back
 * only closes the page.
 */
package vstc.HTDFD.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;

/**
 * Where an infrared hub's remote is set again (its reset): the hub's name.
 */
public class InfraBrandListActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_device_plain);
		((TextView) findViewById(R.id.smart_plain_name)).setText(getIntent().getStringExtra("devname"));
		// With the settings control hidden, the page offers nothing but the name and back.
		findViewById(R.id.smart_plain_set).setVisibility(View.GONE);
		findViewById(R.id.smart_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Uses the same plain device layout as the light page but hides its switch, and reads the name
 * from the "name" extra. The settings click copies mac, type and name from the intent into a
 * OneDev and opens the details screen under DETAIL. Only a RESULT_OK answer to that request
 * finishes this page.
 */
package vstc.HTDFD.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import elle.home.database.OneDev;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * A picture doorbell's page from the device list: its name, and its settings (the device details
 * screen, with share; it closes this page too when the doorbell is deleted).
 */
public class TakePicDoorBellSettingActivity extends GlobalActivity {
	private static final int DETAIL = 1007;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_device_plain);
		((TextView) findViewById(R.id.smart_plain_name)).setText(getIntent().getStringExtra("name"));
		// A doorbell has no on/off state here, so the switch button is hidden.
		findViewById(R.id.smart_plain_switch).setVisibility(View.GONE);
		findViewById(R.id.smart_plain_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OneDev dev = new OneDev();
				dev.mac = getIntent().getLongExtra("mac", 0);
				// A missing "type" extra gives type 0 in the OneDev.
				dev.type = getIntent().getByteExtra("type", (byte) 0);
				dev.devname = getIntent().getStringExtra("name");
				startActivityForResult(new Intent(TakePicDoorBellSettingActivity.this, SmartWifiSingleGoodsDetailActivity.class).putExtra("dev", dev), DETAIL);
			}
		});
		findViewById(R.id.smart_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DETAIL && resultCode == RESULT_OK) {
			// Any other result, such as the user backing out of the details, keeps this page open.
			finish();
		}
	}
}

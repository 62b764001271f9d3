package vstc.HTDFD.smart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * A picture doorbell's page from the device list: its name.
 */
public class TakePicDoorBellSettingActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_device_plain);
		((TextView) findViewById(R.id.smart_plain_name)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.smart_plain_set).setVisibility(View.GONE);
		findViewById(R.id.smart_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

package vstc.HTDFD.rzi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * A remote or zigbee device bound to a camera, opened from the camera's tile: its name and type.
 */
public class DeviceControlDetailsActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rzi_device_details);
		((TextView) findViewById(R.id.rzi_details_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.rzi_details_type)).setText(getIntent().getStringExtra("type"));
		findViewById(R.id.rzi_details_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

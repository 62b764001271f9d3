package vstc.HTDFD.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import elle.home.database.OneDev;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * A light's page from the device list: its name and its settings (the device details screen,
 * which closes this page too when the light is deleted).
 */
public class LightCloseActivity extends GlobalActivity implements View.OnClickListener {
	private static final int DETAIL = 1007;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_device_plain);
		((TextView) findViewById(R.id.smart_plain_name)).setText(getIntent().getStringExtra("devname"));
		findViewById(R.id.smart_plain_back).setOnClickListener(this);
		findViewById(R.id.smart_plain_set).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.smart_plain_back) {
			finish();
			return;
		}
		OneDev dev = new OneDev();
		dev.mac = getIntent().getLongExtra("mac", 0);
		dev.type = getIntent().getByteExtra("type", (byte) 0);
		dev.devname = getIntent().getStringExtra("devname");
		startActivityForResult(new Intent(this, SmartWifiSingleGoodsDetailActivity.class).putExtra("dev", dev), DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DETAIL && resultCode == RESULT_OK) {
			finish();
		}
	}
}

/*
 * onCreate reads the name and mac from the intent and looks the light up in SmartDeviceManager by
 * the mac in upper-case hex, for example 0xabc becomes "ABC". The switch shows only for a
 * ColorLightDevice and is relabelled after each toggle. The settings button rebuilds a OneDev from
 * the same extras and opens the details screen for a result.
 */
package vstc.HTDFD.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * A light's page from the device list: its name, its switch when the smart-device library holds
 * it (a Wi-Fi light, type 0xA0), and its settings (the device details screen, which closes this
 * page too when the light is deleted).
 */
public class LightCloseActivity extends GlobalActivity implements View.OnClickListener {
	/**
	 * Request code for the details screen, matched in onActivityResult.
	 */
	private static final int DETAIL = 1007;
	private Button power;
	private SmartDevice light;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_device_plain);
		((TextView) findViewById(R.id.smart_plain_name)).setText(getIntent().getStringExtra("devname"));
		findViewById(R.id.smart_plain_back).setOnClickListener(this);
		findViewById(R.id.smart_plain_set).setOnClickListener(this);
		// With no "mac" extra the key is "0". Any lookup that does not give a ColorLightDevice
		// leaves the switch hidden.
		light = SmartDeviceManager.getInstance().getSmartDevice(Long.toHexString(getIntent().getLongExtra("mac", 0)).toUpperCase());
		power = (Button) findViewById(R.id.smart_plain_switch);
		power.setOnClickListener(this);
		showSwitch();
	}

	private void showSwitch() {
		// instanceof is false for null too, so a missing light hides the button.
		power.setVisibility(light instanceof ColorLightDevice ? View.VISIBLE : View.GONE);
		if (light instanceof ColorLightDevice) {
			// The label comes from the switch state the device reports.
			power.setText(((ColorLightDevice) light).getSwitchStatus().isSwitchOn() ? R.string.sensor_open : R.string.sensor_close);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.smart_plain_back) {
			finish();
			return;
		}
		if (v.getId() == R.id.smart_plain_switch) {
			((ColorLightDevice) light).switchTrigger(new SmartDevice.Callback<Void>() {
				@Override
				public void callback(boolean success, Void value) {
					// The label is refreshed whether the toggle succeeded or not, so it follows
					// the device's reported state.
					showSwitch();
				}
			});
			return;
		}
		// Any click that is not back or switch is the settings button.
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

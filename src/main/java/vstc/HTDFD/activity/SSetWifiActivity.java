package vstc.HTDFD.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc2.nativecaller.NativeCaller;

/**
 * Joins a camera (extra cameraid) to the Wi-Fi network chosen in SWifiSettingActivity (extra ssid):
 * the password entered is sent with PPPPWifiSetting; the camera's result reaches
 * SWifiSettingActivity, which reboots the camera.
 */
public class SSetWifiActivity extends GlobalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_input);
        final String did = getIntent().getStringExtra("cameraid");
        final String ssid = getIntent().getStringExtra("ssid");
        ((TextView) findViewById(R.id.bridge_title)).setText(ssid);
        final EditText pwd = (EditText) findViewById(R.id.bridge_input);
        pwd.setHint(R.string.bridge_wifi_password);
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is sent exactly as typed, even if it is empty.
                NativeCaller.PPPPWifiSetting(did, 1, ssid, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0,
                        pwd.getText().toString());
                // The screen closes without waiting for the camera. Its result goes to
                // SWifiSettingActivity.
                finish();
            }
        });
    }
}

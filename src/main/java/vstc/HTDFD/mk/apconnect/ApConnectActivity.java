/*
 * Reads the phone's hotspot configuration once in onCreate and shows its SSID in the title; it
 * also fills in the password field when a key is present. The button sends the SSID and the
 * field's text to the camera through NativeCaller and then finishes the screen. The SSID is
 * captured at creation, so a hotspot changed while the screen is open is not picked up.
 */
package vstc.HTDFD.mk.apconnect;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.utils.hostap.WifiApManager;
import vstc2.nativecaller.NativeCaller;

/**
 * Joins a camera (extra cameraid) to the phone's own hotspot: its SSID and the password entered
 * (the hotspot's, when the phone gives it) are sent with PPPPWifiSetting, and the screen returns
 * RESULT_OK.
 */
public class ApConnectActivity extends GlobalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_input);
        final String did = getIntent().getStringExtra("cameraid");
        WifiConfiguration config = new WifiApManager(this).getWifiApConfiguration();
        // A missing configuration or SSID becomes an empty string, so the title and the command
        // get "" instead of null.
        final String ssid = config == null || config.SSID == null ? "" : config.SSID;
        ((TextView) findViewById(R.id.bridge_title)).setText(getString(R.string.setting_device_wifi_hostap, ssid));
        final EditText pwd = (EditText) findViewById(R.id.bridge_input);
        pwd.setHint(R.string.bridge_wifi_password);
        if (config != null && config.preSharedKey != null) {
            pwd.setText(config.preSharedKey);
        }
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the camera id, the SSID and the password change between calls; every other
                // argument is a fixed value passed as written.
                NativeCaller.PPPPWifiSetting(did, 1, ssid, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0,
                        pwd.getText().toString());
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}

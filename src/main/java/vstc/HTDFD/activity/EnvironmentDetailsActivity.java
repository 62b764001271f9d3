package vstc.HTDFD.activity;

import android.os.Bundle;

import vstc.HTDFD.client.R;

/**
 * A Zigbee environment sensor of a camera (extras did, pwd, mac): shows the sensor and stays
 * registered with BridgeService while it is open.
 */
public class EnvironmentDetailsActivity extends BridgeInfoActivity {
    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_environment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the cameraid value from super.onCreate with the extra did, so show() filters on
        // this one.
        did = getIntent().getStringExtra("did");
        text.setText(getIntent().getStringExtra("mac"));
    }

    @Override
    protected void onBridge() {
        // Registered again on each connection; BridgeInfoActivity.onDestroy clears it under
        // "EnvironmentDetailsActivity".
        mBridgeService.setEnvironmentDetailsActivity(this);
    }
}

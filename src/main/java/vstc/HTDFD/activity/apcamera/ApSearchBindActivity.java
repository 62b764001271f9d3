package vstc.HTDFD.activity.apcamera;

import android.os.Bundle;

import vstc.HTDFD.mk.addvideodoor.APCameraConnectActivity;

/**
 * Binds a hotspot camera to the chosen router: the search-and-connect screen of
 * APCameraConnectActivity, given the router Wi-Fi (SSID, SSIDPwd) under the names it reads.
 */
public class ApSearchBindActivity extends APCameraConnectActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The router Wi-Fi is copied under the parent's extra names before super.onCreate, so the
        // names are in place whenever the parent reads them.
        getIntent().putExtra("wifiName", getIntent().getStringExtra("SSID"));
        getIntent().putExtra("wifiPwd", getIntent().getStringExtra("SSIDPwd"));
        super.onCreate(savedInstanceState);
    }
}

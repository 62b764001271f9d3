/*
 * Offers two ways into camera setup and forwards either choice to ApSwitchActivity. Both routes
 * send intentFlag 1, and only the second adds type "s18", which ApSwitchActivity later reads to
 * choose its next screen.
 */
package vstc.HTDFD.activity.apcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

public class ApSelectActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "ApSwitchActivity";
    private RelativeLayout aas_back_relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_mode_select);

        initViews();
        initListener();
    }

    private void initViews() {
        aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
        // Each row's icon and next control share one handler, so tapping either one does the same
        // thing.
        findViewById(R.id.wifi_icon).setOnClickListener(this);
        findViewById(R.id.wifi_next).setOnClickListener(this);
        findViewById(R.id.no_wifi_icon).setOnClickListener(this);
        findViewById(R.id.no_wifi_next).setOnClickListener(this);
    }

    private void initListener() {
        aas_back_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aas_back_relative:
                finish();
                break;
            case R.id.wifi_icon:
            case R.id.wifi_next:
                // With intentFlag 1 and no type, ApSwitchActivity opens TSelectWiFiActivity when
                // the user confirms.
                Intent intent1 = new Intent(this, ApSwitchActivity.class);
                intent1.putExtra("intentFlag", 1);
                startActivity(intent1);
                break;
            case R.id.no_wifi_icon:
            case R.id.no_wifi_next:
                // This route differs from the first only by the type extra. ApSwitchActivity
                // checks "s18" before intentFlag and opens APCameraConnectActivity instead of a
                // Wi-Fi picker.
                Intent intent = new Intent(this, ApSwitchActivity.class);
                intent.putExtra("intentFlag", 1);
                intent.putExtra("type", "s18");
                startActivity(intent);
                break;
        }
    }
}

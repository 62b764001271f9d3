package vstc.HTDFD.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;

/**
 * A Zigbee environment sensor of a camera (extras did, pwd, mac): shows the sensor and stays
 * registered with BridgeService while it is open.
 */
public class EnvironmentDetailsActivity extends GlobalActivity {
    private BridgeService mBridgeService;

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.setEnvironmentDetailsActivity(EnvironmentDetailsActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_info);
        ((TextView) findViewById(R.id.bridge_title)).setText(R.string.bridge_environment);
        ((TextView) findViewById(R.id.bridge_text)).setText(getIntent().getStringExtra("mac"));
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindService(new Intent(this, BridgeService.class), mConn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("EnvironmentDetailsActivity");
        }
        unbindService(mConn);
    }
}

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
 * A camera's firmware (extra cameraid): asks BridgeService for the camera's status and shows its
 * firmware and app versions.
 */
public class SFirmWareUpgradeActivity extends GlobalActivity {
    private String did;
    private TextView text;
    private BridgeService mBridgeService;

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.getCameraSystemData(SFirmWareUpgradeActivity.this, did, 13);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_info);
        did = getIntent().getStringExtra("cameraid");
        ((TextView) findViewById(R.id.bridge_title)).setText(R.string.bridge_firmware);
        text = (TextView) findViewById(R.id.bridge_text);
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
            mBridgeService.unbindSetNull("SFirmWareUpgradeActivity");
        }
        unbindService(mConn);
    }

    public void CallBack_CameraStatusParams(String did, final String sysver, final String appver, String oemid) {
        if (!this.did.equals(did)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(getString(R.string.bridge_firmware_version, sysver, appver));
            }
        });
    }
}

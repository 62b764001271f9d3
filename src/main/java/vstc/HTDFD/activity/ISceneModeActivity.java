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
import vstc.HTDFD.utilss.DisplayStatusUtil;

/**
 * A camera's scene mode (extras cameraid, camera_name): registered with BridgeService, it shows the
 * camera's connection status as it changes.
 */
public class ISceneModeActivity extends GlobalActivity {
    private String did;
    private TextView text;
    private BridgeService mBridgeService;

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.setSceneModeActivity(ISceneModeActivity.this);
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
        ((TextView) findViewById(R.id.bridge_title)).setText(R.string.bridge_scene_mode);
        text = (TextView) findViewById(R.id.bridge_text);
        text.setText(getIntent().getStringExtra("camera_name"));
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
            mBridgeService.unbindSetNull("ISceneModeActivity");
        }
        unbindService(mConn);
    }

    public void setPPPPMsgNotifyData(String did, int msgType, final int param) {
        if (msgType != 0 || !this.did.equals(did)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(DisplayStatusUtil.displayStatus(param, ISceneModeActivity.this));
            }
        });
    }
}

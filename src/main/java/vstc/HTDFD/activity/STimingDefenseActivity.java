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
 * A camera's timed arming (extras cameraid, camera_name): asks BridgeService for the camera's
 * parameters and shows the 21 defence plans of its CallBack_AlarmParams.
 */
public class STimingDefenseActivity extends GlobalActivity {
    private String did;
    private TextView text;
    private BridgeService mBridgeService;

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.getDefenseParams(STimingDefenseActivity.this, did, 4);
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
        ((TextView) findViewById(R.id.bridge_title)).setText(R.string.bridge_defense_setting);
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
            mBridgeService.unbindSetNull("STimingDefenseActivity");
        }
        unbindService(mConn);
    }

    /** The last 21 values are the defence plans. */
    public void CallBack_AlarmParams(final String did, final int... params) {
        if (!this.did.equals(did)) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = params.length - 21; i < params.length; i++) {
            sb.append(getString(R.string.bridge_defense_plan, i - params.length + 22, params[i])).append('\n');
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(sb);
            }
        });
    }

    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
    }
}

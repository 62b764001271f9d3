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
 * A camera's alarm settings (extras cameraid, camera_name): asks BridgeService for the camera's
 * parameters and shows the motion alarm values of its CallBack_AlarmParams.
 */
public class SAlarmSettingActivity extends GlobalActivity {
    private String did;
    private TextView text;
    private BridgeService mBridgeService;

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.getAlermParams(SAlarmSettingActivity.this, did, 4);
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
        ((TextView) findViewById(R.id.bridge_title)).setText(R.string.bridge_alarm_setting);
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
            mBridgeService.unbindSetNull("SAlarmSettingActivity");
        }
        unbindService(mConn);
    }

    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
    }

    /** params: enable, mail, ftp upload, upload interval, record, record time, channel, schedule... */
    public void CallBack_AlarmParams(final String did, final int... params) {
        if (!this.did.equals(did)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(getString(R.string.bridge_alarm_values, params[0], params[4], params[5]));
            }
        });
    }

    public void CallBackSetSystemParamsResult(String did, int paramType, int result) {
    }
}

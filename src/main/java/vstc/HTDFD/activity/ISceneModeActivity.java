package vstc.HTDFD.activity;

import android.os.Bundle;

import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.DisplayStatusUtil;

/**
 * A camera's scene mode (extras cameraid, camera_name): registered with BridgeService, it shows the
 * camera's connection status as it changes.
 */
public class ISceneModeActivity extends BridgeInfoActivity {
    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_scene_mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the camera name until the first status arrives.
        text.setText(getIntent().getStringExtra("camera_name"));
    }

    @Override
    protected void onBridge() {
        mBridgeService.setSceneModeActivity(this);
    }

    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        // Only msgType 0 is shown; other messages are ignored.
        if (msgType == 0) {
            show(did, DisplayStatusUtil.displayStatus(param, this));
        }
    }
}

package vstc.HTDFD.activity;

import vstc.HTDFD.client.R;

/**
 * A camera's timed arming (extras cameraid, camera_name): asks BridgeService for the camera's
 * parameters and shows the 21 defence plans of its CallBack_AlarmParams.
 */
public class STimingDefenseActivity extends BridgeInfoActivity {
    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_defense_setting);
    }

    @Override
    protected void onBridge() {
        mBridgeService.getDefenseParams(this, did, 4);
    }

    /** The last 21 values are the defence plans. */
    public void CallBack_AlarmParams(String did, int... params) {
        StringBuilder sb = new StringBuilder();
        for (int i = params.length - 21; i < params.length; i++) {
            sb.append(getString(R.string.bridge_defense_plan, i - params.length + 22, params[i])).append('\n');
        }
        show(did, sb);
    }

    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
    }
}

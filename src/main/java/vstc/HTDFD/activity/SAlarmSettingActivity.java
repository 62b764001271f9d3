package vstc.HTDFD.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import vstc.HTDFD.client.R;

/**
 * A camera's alarm settings (extras cameraid, camera_name, camera_pwd): asks BridgeService for the
 * camera's parameters, shows the motion alarm values of its CallBack_AlarmParams, and switches the
 * motion alarm on the camera.
 */
public class SAlarmSettingActivity extends BridgeAlarmActivity {
    private CheckBox motion;

    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_alarm_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        motion = alarmSwitch(R.string.bridge_motion_alarm, "enable");
    }

    @Override
    protected void onBridge() {
        mBridgeService.getAlermParams(this, did, 4);
    }

    @Override
    protected void showParams() {
        // params[0] is the motion alarm switch. The box is checked only when it is exactly 1, so
        // any other value shows as off.
        text.setText(getString(R.string.bridge_alarm_values, params[0], params[4], params[5]));
        motion.setChecked(params[0] == 1);
        // The switch stays hidden until the camera's parameters have arrived.
        motion.setVisibility(View.VISIBLE);
    }

    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
    }

    /**
     * Reports the result of switching the motion alarm to onSet, together with the DID it came
     * with.
     */
    public void CallBackSetSystemParamsResult(String did, int paramType, int result) {
        onSet(did, result);
    }
}

package vstc.HTDFD.activity;

import vstc.HTDFD.client.R;

/**
 * A camera's alarm settings (extras cameraid, camera_name): asks BridgeService for the camera's
 * parameters and shows the motion alarm values of its CallBack_AlarmParams.
 */
public class SAlarmSettingActivity extends BridgeInfoActivity {
    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_alarm_setting);
    }

    @Override
    protected void onBridge() {
        mBridgeService.getAlermParams(this, did, 4);
    }

    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
    }

    /** params: enable, mail, ftp upload, upload interval, record, record time, channel, schedule... */
    public void CallBack_AlarmParams(String did, int... params) {
        show(did, getString(R.string.bridge_alarm_values, params[0], params[4], params[5]));
    }

    public void CallBackSetSystemParamsResult(String did, int paramType, int result) {
    }
}

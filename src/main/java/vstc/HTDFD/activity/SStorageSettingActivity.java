package vstc.HTDFD.activity;

import vstc.HTDFD.client.R;

/**
 * A camera's storage (recording) settings (extras cameraid, camera_name): asks BridgeService for the camera's
 * parameters and shows the alarm recording values of its CallBack_AlarmParams.
 */
public class SStorageSettingActivity extends BridgeInfoActivity {
    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_storage_setting);
    }

    @Override
    protected void onBridge() {
        mBridgeService.getSDParams(this, did, 4);
    }

    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
    }

    /** params: enable, mail, ftp upload, upload interval, record, record time, channel, schedule... */
    public void CallBack_AlarmParams(String did, int... params) {
        show(did, getString(R.string.bridge_record_values, params[4], params[5]));
    }

    public void CallBackSetParamsResult(String did, int paramType, int result) {
    }
}

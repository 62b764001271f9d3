package vstc.HTDFD.activity;

import vstc.HTDFD.client.R;

/**
 * A camera's firmware (extra cameraid): asks BridgeService for the camera's status and shows its
 * firmware and app versions.
 */
public class SFirmWareUpgradeActivity extends BridgeInfoActivity {
    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_firmware);
    }

    @Override
    protected void onBridge() {
        // The reply arrives through CallBack_CameraStatusParams below.
        mBridgeService.getCameraSystemData(this, did, 13);
    }

    public void CallBack_CameraStatusParams(String did, String sysver, String appver, String oemid) {
        // oemid is not shown. The DID is passed to show with the text.
        show(did, getString(R.string.bridge_firmware_version, sysver, appver));
    }
}

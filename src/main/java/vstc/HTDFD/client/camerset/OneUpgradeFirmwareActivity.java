package vstc.HTDFD.client.camerset;

import vstc.HTDFD.activity.BridgeInfoActivity;
import vstc.HTDFD.client.R;

/**
 * One camera of the firmware list (extras cameraid, camera_name): asks BridgeService for the
 * camera's status and shows its firmware version and SD card.
 */
public class OneUpgradeFirmwareActivity extends BridgeInfoActivity {
    @Override
    protected CharSequence title() {
        return getIntent().getStringExtra("camera_name");
    }

    @Override
    protected void onBridge() {
        // The reply comes back through CallBack_CameraStatusParams below.
        mBridgeService.getCameraSystemData(this, did, 13);
    }

    /**
     * Only sysver, appver and the three SD card values are shown; the other status values are
     * ignored.
     */
    public void CallBack_CameraStatusParams(String did, String sysver, String devname, String devid, String appver,
                                            String oemid, int alarmstatus, int sdcardstatus, int sdcardtotalsize,
                                            int sdcardremainsize) {
        show(did, getString(R.string.bridge_firmware_version, sysver, appver) + "\n"
                + getString(R.string.bridge_sdcard, sdcardstatus, sdcardtotalsize, sdcardremainsize));
    }
}

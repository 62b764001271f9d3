package vstc.HTDFD.smart.bellshare;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

/**
 * Shares a device ("dev") with another account in the code-share dialog, in the two codes of
 * SmartWifiSingleShareActivity: a Wi-Fi plug (type -112) as its id and password, any other device
 * (a doorbell) as its uid "mac#type#ver" and name, which ScanAddActivity hands to
 * TakePicDoorBellAddActivity. Closing the dialog closes the screen.
 */
public class TakePicDoorBellShareNewActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "dev" must be present; the dialog reads dev.devname right away.
        OneDev dev = (OneDev) getIntent().getSerializableExtra("dev");
        String userid = MySharedPreferenceUtil.getString(this, "userid", "");
        TakePicDoorBellCodeShareDialog dialog = new TakePicDoorBellCodeShareDialog(this, dev.devname);
        // However the dialog closes, the screen finishes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        // As a byte, -112 is 0x90.
        if (dev.type == (byte) -112) {
            // The id is the upper-case hex mac, the same key LightCloseActivity uses for the
            // library.
            String did = Long.toHexString(dev.mac).toUpperCase();
            SmartDevice device = SmartDeviceManager.getInstance().getSmartDevice(did);
            // A device the library does not hold is shared with an empty password.
            dialog.showDialogNew(userid, did, device == null ? "" : device.getDevicePassword());
        } else {
            OneDev stored = new OneDev().getFromDatabase(dev.mac, this);
            // The mac is decimal here, e.g. mac 1234, type 5, ver 2 gives "1234#5#2". The stored
            // ver wins over the one passed in.
            dialog.showDialog(userid, dev.mac + "#" + dev.type + "#" + (stored == null ? dev.ver : stored.ver), dev.devname);
        }
    }
}

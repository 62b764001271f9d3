package vstc.HTDFD.smart.bellshare;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

/**
 * Shares a Wi-Fi device ("dev") with another account: the share code of its id and password, in
 * the code-share dialog; closing the dialog closes the screen.
 */
public class TakePicDoorBellShareNewActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneDev dev = (OneDev) getIntent().getSerializableExtra("dev");
        String did = Long.toHexString(dev.mac).toUpperCase();
        SmartDevice device = SmartDeviceManager.getInstance().getSmartDevice(did);
        TakePicDoorBellCodeShareDialog dialog = new TakePicDoorBellCodeShareDialog(this, dev.devname);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.showDialogNew(MySharedPreferenceUtil.getString(this, "userid", ""), did,
                device == null ? "" : device.getDevicePassword());
    }
}

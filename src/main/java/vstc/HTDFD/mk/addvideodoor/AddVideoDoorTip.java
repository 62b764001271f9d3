/*
 * Shows the tips screen that comes before adding a video door and forwards its buttons to the next
 * steps. The numWifi extra is read and logged on creation and then passed on when moving to Wi-Fi
 * selection. The next step first asks for fine location permission, while the tips step goes to
 * the indicator-light status screen. Both set door type 3, and back or the back key just finishes
 * the screen.
 */
package vstc.HTDFD.mk.addvideodoor;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import vstc.HTDFD.mk.AbsBaseActivity;
import vstc.HTDFD.mk.addvideodoor.view.AddVideoDoorTipView;
import vstc.HTDFD.mk.addvideodoor.view.IAddVideoDoorTipView;
import vstc.HTDFD.smart.TIndicatorLightStatusActivity;
import vstc.HTDFD.smart.TSelectWiFiActivity;
import vstc.HTDFD.smart.TakePicDoorAddSelectTypeActivity;
import vstc.HTDFD.utilss.LogTools;

public class AddVideoDoorTip extends AbsBaseActivity implements IAddVideoDoorTipView.IAddVideoDoorTipViewCallBack {

    private IAddVideoDoorTipView view;
    private String numWifi;

    @Override
    protected View initActivity() {
        // Kept in a field so skipNext can forward it to the Wi-Fi selection screen.
        numWifi = getIntent().getStringExtra("numWifi");
        LogTools.saveLog("camera_add", "add tip ：numWifi=" + numWifi);

        view = new AddVideoDoorTipView(this);
        view.setIAddVideoDoorTipViewCallBack(this);
        return (View) view;
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void skipNext() {
        // When reqPermission returns true, navigation stops here and the user has to press next
        // again.
        if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) return;
        Intent intent = new Intent(this, TSelectWiFiActivity.class);
        // Wi-Fi selection is opened with selection turned off and door type 3, carrying numWifi
        // along.
        intent.putExtra(TSelectWiFiActivity.CAN_SELECT_WIFI, false);
        intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 3);
        intent.putExtra("numWifi", numWifi);
        startActivity(intent);
    }

    @Override
    public void skipTips() {
        // Door type 3 is passed here as well, so both branches continue the same door flow.
        Intent intent = new Intent(this, TIndicatorLightStatusActivity.class);
        intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 3);
        startActivity(intent);
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}

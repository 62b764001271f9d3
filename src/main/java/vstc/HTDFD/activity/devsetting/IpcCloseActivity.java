/*
 * Registers itself as BridgeService's static alarm-parameter listener once the bridge is ready,
 * then requests parameters of type 4 through NativeCaller. It shows on or off from the first
 * reported value and clears the listener in onDestroy.
 */
package vstc.HTDFD.activity.devsetting;

import vstc.HTDFD.activity.BridgeInfoActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/**
 * A camera's alarm (extras camera_name, cameraid, camera_pwd): asks the camera for its parameters
 * and shows whether its motion alarm is on.
 */
public class IpcCloseActivity extends BridgeInfoActivity implements BridgeService.CallBack_AlarmParamsInterface {
    @Override
    protected CharSequence title() {
        // The title is the camera_name extra, which is null if the caller did not pass it.
        return getIntent().getStringExtra("camera_name");
    }

    @Override
    protected void onBridge() {
        // Registered before the request so the reply has a receiver.
        BridgeService.setCallBack_AlarmParamsInterface(this);
        NativeCaller.PPPPGetSystemParams(did, 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the service keeps no listener pointing at a destroyed screen.
        BridgeService.setCallBack_AlarmParamsInterfaceToNull();
    }

    @Override
    public void CallBack_AlarmParams(String did, int enable, int p2, int p3, int p4, int p5, int p6, int p7, int p8,
                                     int p9, int p10, int p11, int p12, int p13, int p14, int p15, int p16, int p17,
                                     int p18, int p19, int p20, int p21, int p22, int p23, int p24, int p25, int p26,
                                     int p27, int p28, int p29, int p30, int p31, int p32, int p33, int p34, int p35,
                                     int p36, int p37, int p38, int p39, int p40, int p41, int p42, int p43, int p44,
                                     int p45, int p46, int p47, int p48, int p49, int p50, int p51, int p52, int p53,
                                     int p54, int p55) {
        // Only enable is used: 1 shows the on text and any other value shows the off text; show
        // also receives the reporting camera's did.
        show(did, getText(enable == 1 ? R.string.bridge_alarm_on : R.string.bridge_alarm_off));
    }
}

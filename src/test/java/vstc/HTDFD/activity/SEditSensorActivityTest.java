/*
 * Picks a preset for sensor 3 in SEditSensorActivity and checks that the camera keeps it. The test
 * connects to the camera through NativeCaller, reusing ITFPlayActivityTest.Status to wait for
 * param 2. It starts BridgeService and stores the camera locally. Then it chooses the second
 * preset from the dialog and waits for the label. Finally it destroys that activity and opens a
 * fresh one, which must read "Preset 2" back.
 */
package vstc.HTDFD.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import vstc.HTDFD.StandIns;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.dialog.MainSettingDialog1;
import vstc.HTDFD.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class SEditSensorActivityTest {
    private static final String DID = "VSTC771204SENSR";

    /**
     * setup() drives the activity through create, start and resume with the did, sensorid 3 and
     * desc extras.
     */
    private static ActivityController<SEditSensorActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SEditSensorActivity.class)
                .putExtra("did", DID).putExtra("sensorid", 3).putExtra("desc", "Front door");
        return Robolectric.buildActivity(SEditSensorActivity.class, intent).setup();
    }

    @Test
    public void thePresetPickedIsSetOnTheCameraAndReadBack() throws Exception {
        ITFPlayActivityTest.Status status = new ITFPlayActivityTest.Status();
        NativeCaller.PPPPSetCallbackContext(status);
        NativeCaller.StartPPPPExt(DID, "admin", "888888", 1, "", "", 0);
        Integer param;
        // This is the same wait for param 2 as in ITFPlayActivityTest.
        do {
            param = status.got.poll(5, TimeUnit.SECONDS);
        } while (param != null && param != 2);
        Robolectric.setupService(BridgeService.class);
        // The local camera entry uses the same DID and credentials as the connection opened above.
        LocalCameraData.AddCamera("Hall", DID, "admin", "888888", "0", "0");

        ActivityController<SEditSensorActivity> first = open();
        first.get().findViewById(R.id.preset_llt).performClick();
        // The preset row opens a MainSettingDialog1, and the test reads it back as Robolectric's
        // latest dialog.
        MainSettingDialog1 presets = (MainSettingDialog1) ShadowDialog.getLatestDialog();
        // the items are "not set", then presets 1 to 5
        ((ViewGroup) presets.mRoot).getChildAt(2).performClick();
        StandIns.await(() -> "Preset 2".contentEquals(((TextView) first.get().findViewById(R.id.set_set)).getText()));
        // With the first instance fully destroyed, the second one cannot reuse its views and has
        // to get the preset again.
        first.pause().stop().destroy();

        SEditSensorActivity again = open().get();
        TextView label = (TextView) again.findViewById(R.id.set_set);
        StandIns.await(() -> "Preset 2".contentEquals(label.getText()));
    }
}

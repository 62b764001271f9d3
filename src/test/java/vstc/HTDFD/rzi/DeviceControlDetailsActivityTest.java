package vstc.HTDFD.rzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.KeysUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vstc.HTDFD.client.R;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlDetailsActivityTest {
    private static final String DID = "VSTC771204TVRMT";

    /** The camera's callbacks, taken by name as BridgeService takes them. */
    public static class Camera {
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        public void PPPPMsgNotify(String did, int msgType, int param) {
            got.add("status " + param);
        }

        public void CallBackTransCMDString(String did, String cgi) {
            got.add(cgi);
        }
    }

    @Test
    public void aLearnedTvKeyIsSentThroughTheCameraAndAnUnlearnedOneOffersLearning() throws Exception {
        Camera camera = new Camera();
        NativeCaller.PPPPSetCallbackContext(camera);
        NativeCaller.StartPPPPExt(DID, "admin", "888888", 1, "", "", 0);
        String got;
        do {
            got = camera.got.poll(5, TimeUnit.SECONDS);
        } while (got != null && !got.equals("status 2"));
        // the TV's library: power (key 5) learned, the others not
        String lib = AirControlCmd.tvUpdateLibCmd("-1;", 5, "A1B2C3");
        Fileservice.saveContentTosdCard("Living room TV", KeysUtil.desEncrypt(lib, DID + "::888888"));

        Intent tile = new Intent(RuntimeEnvironment.getApplication(), DeviceControlDetailsActivity.class)
                .putExtra("did", DID).putExtra("pwd", "888888").putExtra("pos", 0).putExtra("type", "Tv")
                .putExtra("mac", "A0:B1:C2:D3:E4:F5").putExtra("name", "Living room TV");
        DeviceControlDetailsActivity remote = Robolectric.buildActivity(DeviceControlDetailsActivity.class, tile).setup().get();

        remote.findViewById(R.id.btn_power).performClick();
        got = camera.got.poll(5, TimeUnit.SECONDS);
        assertTrue(got, got != null && got.startsWith("cmd=2005;command=2;type=3;result=0;"));

        remote.findViewById(R.id.btn_mute).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(remote.getString(R.string.diy_study_nokey), shadowOf(ask).getMessage().toString());
        assertNull(camera.got.poll(300, TimeUnit.MILLISECONDS));
    }
}

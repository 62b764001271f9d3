package vstc.HTDFD.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.push.data.PushTools;

/** The doorbell call screen that a doorbell push opens over the signed-in app. */
@RunWith(RobolectricTestRunner.class)
public class LockAlarmActivityTest {
    @Rule
    public StandIns standIns = new StandIns(false);

    @Test
    public void theDoorbellCallScreenOpensAndHangsUp() throws Exception {
        LocalCameraData.clearAllData();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        AppHost host = new AppHost();
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");

        // a Google push's doorbell call: camera, event 14 (doorbell), no recording, its name and time
        PushTools.showWindowDiolog(home, 3, 0, null, "VSTC123456ABCDE", "14", "", "Hall", "2024-01-01 12:00:00", 0);
        LockAlarmActivity call = host.await(LockAlarmActivity.class);
        host.run(1, () -> false);
        assertEquals("Hall", ((TextView) call.findViewById(R.id.cameraname)).getText().toString());
        assertEquals("2024-01-01 12:00:00", ((TextView) call.findViewById(R.id.cameratime)).getText().toString());

        call.findViewById(R.id.cancel).performClick();
        assertTrue(host.run(5, () -> call.isDestroyed()));
    }
}

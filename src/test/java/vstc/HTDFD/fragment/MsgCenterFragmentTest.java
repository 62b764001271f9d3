/*
 * Signs in an account with two cameras and two cloud alarms, one an hour old with a picture and
 * one two hours old without, and opens the first tab of the home radio group. It waits until both
 * alarms appear in the list, then until the first alarm's picture has loaded as a bitmap. Tapping
 * the picture must open PushPlayAcitvity with a pushBean for the camera that raised that alarm.
 */
package vstc.HTDFD.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.mk.cameraplay.PushPlayAcitvity;
import vstc.HTDFD.mk.cameraplay.model.PushBean;

/** The Messages tab: the account's alarms from the cloud, by day, with their pictures. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterFragmentTest {
    @Rule
    public StandIns standIns = new StandIns(false);

    @Test
    public void theTabListsTwoCamerasAlarmsAndShowsAnAlarmsPicture() throws Exception {
        LocalCameraData.clearAllData();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        AppHost.addCamera(account, "VSTC654321EDCBA", "Porch", "888888");
        long now = System.currentTimeMillis();
        // The checks below expect this alarm shown as "Hall " plus the motion alarm text, and the
        // next one as Porch with the sensor open text.
        standIns.cloud.alarms.addAlarm(account, "VSTC123456ABCDE", "18", "0", now - 3_600_000L, AppHost.picture());
        standIns.cloud.alarms.addAlarm(account, "VSTC654321EDCBA", "11", "0", now - 7_200_000L, null);
        AppHost host = new AppHost();
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");

        ((ViewGroup) home.findViewById(R.id.ahm_radiogroup)).getChildAt(0).performClick();
        String motion = home.getString(R.string.alerm_motion_alarm);
        String open = home.getString(R.string.sensor_open);
        boolean listed = host.run(30, () -> {
            List<String> texts = AppHost.texts(home);
            return texts.contains("Hall " + motion) && texts.contains("Porch") && texts.contains(open);
        });
        // On failure the message lists every text then on screen.
        assertTrue(AppHost.texts(home).toString(), listed);
        ImageView picture = (ImageView) home.findViewById(R.id.iv_d1_image);
        // The picture is fetched after the list appears, so the drawable is polled until it is a
        // BitmapDrawable.
        assertTrue(host.run(10, () -> picture.getDrawable() instanceof BitmapDrawable));

        picture.performClick();
        PushPlayAcitvity playback = host.await(PushPlayAcitvity.class);
        // The pushBean extra names the camera whose alarm was tapped.
        assertEquals("VSTC123456ABCDE", ((PushBean) playback.getIntent().getSerializableExtra("pushBean")).getUid());
    }
}

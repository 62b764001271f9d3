package vstc.HTDFD.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.bean.db.MsgFieareDz;
import vstc.HTDFD.bean.db.MsgFieareUid;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/** The Messages tab's filter: the cameras and kinds of the logged alarms, and the tab listing only those chosen. */
@RunWith(RobolectricTestRunner.class)
public class LMessageFiltrateActivityTest {
    @Rule
    public StandIns standIns = new StandIns(false);

    /** MyDBUtils keeps one database for the whole run: the filter's rows go, so the next tests' tabs are unfiltered. */
    @After
    public void forgetTheFilter() throws Exception {
        DbUtils db = MyDBUtils.getDbUtils(RuntimeEnvironment.getApplication()).getDb();
        // A null selector deletes every row of each filter table.
        db.delete(MsgFieareUid.class, null);
        db.delete(MsgFieareDz.class, null);
    }

    @Test
    public void aCameraLeftOutOfTheFilterLeavesTheTab() throws Exception {
        // Local cameras from earlier tests are cleared, so only the two added here are listed.
        LocalCameraData.clearAllData();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        AppHost.addCamera(account, "VSTC654321EDCBA", "Porch", "888888");
        long now = System.currentTimeMillis();
        // Hall's alarm is one hour old and Porch's is two hours old; the kind codes only need to
        // map to the motion and open texts checked below.
        standIns.cloud.alarms.addAlarm(account, "VSTC123456ABCDE", "18", "0", now - 3_600_000L, null);
        standIns.cloud.alarms.addAlarm(account, "VSTC654321EDCBA", "11", "0", now - 7_200_000L, null);
        AppHost host = new AppHost();
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");

        ((ViewGroup) home.findViewById(R.id.ahm_radiogroup)).getChildAt(0).performClick();
        String motion = home.getString(R.string.alerm_motion_alarm);
        String open = home.getString(R.string.sensor_open);
        View filter = home.findViewById(R.id.iv_filtrate);
        // On failure the message shows every visible text; host.run keeps the app running for up
        // to 30 seconds until the condition holds.
        assertTrue(AppHost.texts(home).toString(), host.run(30, () -> {
            List<String> texts = AppHost.texts(home);
            return texts.containsAll(List.of("Hall", motion, "Porch", open)) && filter.isShown();
        }));

        filter.performClick();
        LMessageFiltrateActivity filtrate = host.await(LMessageFiltrateActivity.class);
        assertTrue(host.run(10, () -> AppHost.texts(filtrate).containsAll(List.of("Hall", "Porch", motion, open))));
        ListView rows = (ListView) filtrate.findViewById(R.id.filtrate_list);
        int hall = 0;
        // This scan assumes a Hall row exists, because the loop only stops on a match.
        while (!rows.getItemAtPosition(hall).equals("Hall")) {
            hall++;
        }
        // The tap takes Hall out of the choice, as the final assertion expects.
        rows.performItemClick(rows.getChildAt(hall), hall, hall);
        filtrate.findViewById(R.id.filtrate_done).performClick();

        host.await(IHomeMainActivity.class);
        assertTrue(AppHost.texts(home).toString(), host.run(30, () -> {
            List<String> texts = AppHost.texts(home);
            // The motion text must vanish too, because only Hall's alarm had that kind.
            return texts.containsAll(List.of("Porch", open)) && !texts.contains("Hall") && !texts.contains(motion);
        }));
    }
}

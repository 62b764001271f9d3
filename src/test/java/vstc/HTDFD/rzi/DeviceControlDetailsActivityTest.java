/*
 * Sets up one camera on a test account and signs in through AppHost. Under a folder named for the
 * camera id it writes params.txt and infrared.txt, and it writes an infrared library file. It then
 * forces a refresh so the home grid shows the camera's remote tile. Each test opens the remote
 * from that tile. Codes sent are read back from InfraredHub for the camera id, counted before each
 * press so earlier sends cannot affect the check.
 */
package vstc.HTDFD.rzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc2.nativecaller.InfraredHub;
import vstc2.nativecaller.NativeCaller;

/**
 * A camera of the infrared series with a TV remote on the cloud, from the home screen: its remote
 * on the tile (after a refresh, once the camera told its firmware), the remote's keys downloaded
 * from the infrared-code server and sent through the camera, and an unlearned key learned.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlDetailsActivityTest {
    /**
     * Camera id used for the account, the card folder and every InfraredHub lookup.
     */
    private static final String DID = "VSTC401234TVHUB";
    @Rule
    public StandIns standIns = new StandIns(false);
    private AppHost host;
    private IHomeMainActivity home;

    @Before
    public void signInAndRefresh() throws Exception {
        // LocalCameraData is reached through static methods, so cameras from an earlier test are
        // cleared before this one adds its own.
        LocalCameraData.clearAllData();
        // The folder defaults to target/vstc2-sdcard unless the vstc2.sdcard system property names
        // another.
        File card = new File(System.getProperty("vstc2.sdcard", "target/vstc2-sdcard"), DID);
        card.mkdirs();
        Files.write(new File(card, "params.txt").toPath(), "sys_ver=40.1.2.3\n".getBytes());
        // D4E5F6 is the code the last test expects to be sent once the mute key has been learned.
        Files.write(new File(card, "infrared.txt").toPath(), "D4E5F6\n".getBytes());
        // the Sony TV library 12: power (key 5) known, the other 24 keys not
        File lib = new File(System.getProperty("ircode.libs", "target/ircode-libs"), "Tv/Sony/12.txt");
        lib.getParentFile().mkdirs();
        // Five "-1;" entries put A1B2C3 at index 5, and 19 more bring the list to 25 entries. -1
        // marks a key with no code.
        Files.write(lib.toPath(), ("-1;-1;-1;-1;-1;A1B2C3;" + "-1;".repeat(19)).getBytes());
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, DID, "Hall", "888888");
        // Registers a Tv remote for the camera on the cloud, naming the brand folder and library
        // file written above.
        standIns.cloud.remotes.add(account, DID, "Tv", "Sony", "12", "-1");

        host = new AppHost();
        home = host.signIn("anna@example.com", "secret");
        // The system_firm preferences gain the camera id once the firmware is known. host.run
        // reports whether that came true within its limit.
        assertTrue(host.run(30, () -> home.getSharedPreferences("system_firm", 0).contains(DID)));
        // the first list came before the firmware: a pull fetches the remotes again
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.menu_index_refresh))).onRefresh();
        // Setup succeeds only when the grid holds exactly one tile and the camera status has
        // reached 2.
        assertTrue(host.run(30, () -> grid().getAdapter() != null && grid().getAdapter().getCount() == 1
                && LocalCameraData.getCameraStatus(DID) == 2));
    }

    @After
    public void leaveTheCamera() throws Exception {
        // the camera's later events reach no home screen of this test once the next has begun
        NativeCaller.PPPPSetCallbackContext(null);
        // With a condition that never holds, host.run simply runs the host for its whole limit of
        // 1, so events already queued are handled within this test.
        host.run(1, () -> false);
    }

    private GridView grid() {
        // Looked up afresh on each call, so it returns the grid of whatever row is first in the
        // list at that moment.
        return (GridView) ((ViewGroup) home.findViewById(R.id.menu_index_list)).getChildAt(0).findViewById(R.id.imib_gridview);
    }

    private DeviceControlDetailsActivity openRemote() throws Exception {
        GridView grid = grid();
        // performItemClick needs a view. One is built from the adapter for position 0, the single
        // tile checked in setup.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return host.await(DeviceControlDetailsActivity.class);
    }

    @Test
    public void theCameraTvRemoteOpensFromItsTile() throws Exception {
        // The tile text joins type, brand and library number with colons, matching what setup
        // registered on the cloud.
        assertTrue(AppHost.texts(home).contains("Tv:Sony:12"));
        DeviceControlDetailsActivity remote = openRemote();
        assertEquals("Tv", remote.getIntent().getStringExtra("type"));
        assertTrue(remote.findViewById(R.id.btn_power).isShown());
    }

    @Test
    public void aKeyOfTheDownloadedLibraryReachesTheCamera() throws Exception {
        DeviceControlDetailsActivity remote = openRemote();
        // Counting sends first makes the check independent of codes sent earlier.
        int sent = InfraredHub.sent(DID).size();
        remote.findViewById(R.id.btn_power).performClick();
        assertTrue(host.run(10, () -> InfraredHub.sent(DID).size() == sent + 1));
        // A1B2C3 is the entry at index 5 of the library file, the power key's code.
        assertEquals("A1B2C3", InfraredHub.sent(DID).get(sent));
    }

    @Test
    public void anUnlearnedKeyIsLearnedThenSent() throws Exception {
        DeviceControlDetailsActivity remote = openRemote();
        int sent = InfraredHub.sent(DID).size();
        remote.findViewById(R.id.btn_mute).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing a key whose entry is -1 must bring up this prompt instead of sending anything.
        assertEquals(remote.getString(R.string.diy_study_nokey), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog learning = ShadowAlertDialog.getLatestAlertDialog();
        // The test waits for the second dialog to close, then requires that learning itself sent
        // no code.
        assertTrue(host.run(10, () -> !learning.isShowing()));
        assertEquals(sent, InfraredHub.sent(DID).size());

        remote.findViewById(R.id.btn_mute).performClick();
        assertTrue(host.run(10, () -> InfraredHub.sent(DID).size() == sent + 1));
        // After learning, the key sends D4E5F6, the code written to infrared.txt in setup.
        assertEquals("D4E5F6", InfraredHub.sent(DID).get(sent));
    }
}

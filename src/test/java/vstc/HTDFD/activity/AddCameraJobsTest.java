package vstc.HTDFD.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.addcamera.OtherWayAddActivity;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.smart.CardSonicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding cameras and doorbells, each from the home screen's add button: the device ends on the
 * cloud's device list and on the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraJobsTest {
    @Rule
    public StandIns standIns = new StandIns(false);
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();
    private CloudServer.Account account;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        System.setProperty("vstc2.sdcard", sdcard.getRoot().getPath());
        LocalCameraData.clearAllData();
        account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        host = new AppHost();
    }

    @After
    public void tearDown() {
        System.clearProperty("vstc2.sdcard");
    }

    /** A camera on the LAN: its folder on the stand-in's cards. */
    private File camera(String did) {
        File dir = new File(sdcard.getRoot(), did);
        dir.mkdirs();
        return dir;
    }

    private OtherWayAddActivity addChoices() throws Exception {
        host.open(BStartActivity.class);
        BLoginByVstarcam login = host.await(BLoginByVstarcam.class);
        ((EditText) login.findViewById(R.id.account)).setText("anna@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        IHomeMainActivity home = host.await(IHomeMainActivity.class);
        host.run(30, () -> LocalCameraData.listItems.size() == 1);
        home.findViewById(R.id.ihmtb_add_iv).performClick();
        host.await(ScanAddInstructionActivity.class).findViewById(R.id.asa_other_add_btn).performClick();
        return host.await(OtherWayAddActivity.class);
    }

    private boolean added(String did) {
        return account.devices.containsKey(did) && LocalCameraData.getMap(did) != null;
    }

    @Test
    public void lanSearchAddsOneOfTwoFoundCameras() throws Exception {
        camera("VSTC111111AAAAA");
        camera("VSTC222222BBBBB");
        addChoices().findViewById(R.id.aowa_camera_add_relative).performClick();
        host.await(AAddNetCameraActivity.class).findViewById(R.id.adc_search_relative).performClick();
        assertTrue(host.run(30, () -> host.top() instanceof CardSonicActivity));
        Dialog found = ShadowDialog.getLatestDialog();
        ListView list = (ListView) found.findViewById(R.id.dbc_list_lv);
        assertEquals(2, list.getCount());
        int second = "VSTC222222BBBBB".equals(list.getItemAtPosition(0)) ? 0 : 1;
        list.performItemClick(list, second, second);
        assertTrue(host.run(30, () -> added("VSTC222222BBBBB")));
        assertFalse(added("VSTC111111AAAAA"));
    }
}

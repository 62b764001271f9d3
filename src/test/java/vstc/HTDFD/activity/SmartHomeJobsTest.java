package vstc.HTDFD.activity;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.addcamera.OtherWayAddActivity;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;

import static org.junit.Assert.assertEquals;

/** The home screen's smart-home jobs, each from the login screen: the add button. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobsTest {
    @Rule
    public StandIns standIns = new StandIns(false);
    private CloudServer.Account account;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        LocalCameraData.clearAllData();
        account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        AppHost.addCamera(account, "VSTC654321EDCBA", "Porch", "888888");
        host = new AppHost();
    }

    private IHomeMainActivity home() throws Exception {
        host.open(BStartActivity.class);
        BLoginByVstarcam login = host.await(BLoginByVstarcam.class);
        ((EditText) login.findViewById(R.id.account)).setText("anna@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        IHomeMainActivity home = host.await(IHomeMainActivity.class);
        host.run(30, () -> LocalCameraData.listItems.size() == 2);
        return home;
    }

    @Test
    public void theAddButtonOpensTheAddChoicesWithNoSmartDeviceStored() throws Exception {
        home().findViewById(R.id.ihmtb_add_iv).performClick();
        ScanAddInstructionActivity add = host.await(ScanAddInstructionActivity.class);
        assertEquals(0, add.getIntent().getIntExtra("shownum", -1));
        add.findViewById(R.id.asa_other_add_btn).performClick();
        host.await(OtherWayAddActivity.class);
    }
}

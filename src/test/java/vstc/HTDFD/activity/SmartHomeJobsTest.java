package vstc.HTDFD.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import org.junit.After;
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
import vstc.HTDFD.smart.LightCloseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home screen's smart-home jobs, each from the login screen: the add button, the tiles of the
 * account's Wi-Fi plugs and lights.
 */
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

    @After
    public void forgetThePlugs() {
        SmartDeviceManager.getInstance().removeSmartDevice();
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

    @Test
    public void theHomePageShowsThePlugAndLightAndATileSwitchesThePlugOnThenOff() throws Exception {
        AppHost.addSmartDevice(account, "A1B2C3D4", "WS01", "Desk plug");
        AppHost.addSmartDevice(account, "B1C2D3E4", "WL01", "Hall light");
        IHomeMainActivity home = home();
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.menu_index_smart);
        assertTrue(host.run(10, () -> AppHost.texts(home).contains("Desk plug") && AppHost.texts(home).contains("Hall light")));
        SocketDevice plug = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice("A1B2C3D4");
        for (boolean on : new boolean[]{true, false}) {
            View tile = tiles.getChildAt(0);
            assertTrue(host.run(10, () -> tiles.getChildAt(0).findViewById(R.id.slsi_outline_linear).getVisibility() == View.GONE));
            tiles.getChildAt(0).findViewById(R.id.smartlife_scene_layout).performClick();
            assertTrue(host.run(5, () -> plug.getSwitchStatus().isSwitchOn() == on && tiles.getChildAt(0) != tile));
            host.run(2.5, () -> false);
        }
    }

    @Test
    public void theLightTilesPageSwitchesTheLight() throws Exception {
        AppHost.addSmartDevice(account, "B1C2D3E4", "WL01", "Hall light");
        IHomeMainActivity home = home();
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.menu_index_smart);
        assertTrue(host.run(10, () -> tiles.getChildCount() == 1
                && tiles.getChildAt(0).findViewById(R.id.slsi_outline_linear).getVisibility() == View.GONE));
        tiles.getChildAt(0).findViewById(R.id.smartlife_scene_more_relative).performClick();
        LightCloseActivity page = host.await(LightCloseActivity.class);
        page.findViewById(R.id.smart_plain_switch).performClick();
        SocketDevice light = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice("B1C2D3E4");
        assertTrue(host.run(5, () -> light.getSwitchStatus().isSwitchOn()
                && AppHost.texts(page).contains(page.getString(R.string.sensor_open))));
    }
}

package vstc.HTDFD.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.addcamera.OtherWayAddActivity;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.smart.LightCloseActivity;
import vstc.HTDFD.smart.SmartDevInfoReNameActivity;
import vstc.HTDFD.smart.SmartPlugSettingActivity;
import vstc.HTDFD.smart.SmartPulgSettingTimingActivity;
import vstc.HTDFD.smart.SmartPulgTimingDayActivity;
import vstc.HTDFD.smart.SmartPulgTimingSetActivity;
import vstc.HTDFD.smart.SmartWifiSingleGoodsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home screen's smart-home jobs, each from the login screen: the add button, the tiles of the
 * account's Wi-Fi plugs and lights, the plug's timer and rename.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobsTest {
    @Rule
    public StandIns standIns = new StandIns(false);
    /**
     * The account is kept so that smart devices can be added and the stored records checked.
     */
    private CloudServer.Account account;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Local cameras are cleared first, so the count of 2 awaited in home() comes from this
        // account alone.
        LocalCameraData.clearAllData();
        account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        AppHost.addCamera(account, "VSTC654321EDCBA", "Porch", "888888");
        host = new AppHost();
    }

    @After
    public void forgetThePlugs() {
        // Without this step, devices from one test would still be in the singleton in the next.
        SmartDeviceManager.getInstance().removeSmartDevice();
    }

    private IHomeMainActivity home() throws Exception {
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");
        // The 30-second wait for both cameras is not asserted, so home() returns even if they
        // never load.
        host.run(30, () -> LocalCameraData.listItems.size() == 2);
        return home;
    }

    @Test
    public void theAddButtonOpensTheAddChoicesWithNoSmartDeviceStored() throws Exception {
        home().findViewById(R.id.ihmtb_add_iv).performClick();
        ScanAddInstructionActivity add = host.await(ScanAddInstructionActivity.class);
        // The default of -1 would only appear if the shownum extra were missing, so the assertion
        // also checks that it was sent.
        assertEquals(0, add.getIntent().getIntExtra("shownum", -1));
        add.findViewById(R.id.asa_other_add_btn).performClick();
        host.await(OtherWayAddActivity.class);
    }

    @Test
    public void theHomePageShowsThePlugAndLightAndATileSwitchesThePlugOnThenOff() throws Exception {
        // Plugs and lights are both looked up below as SocketDevice, by the ids given here.
        AppHost.addSmartDevice(account, "A1B2C3D4", "WS01", "Desk plug");
        AppHost.addSmartDevice(account, "B1C2D3E4", "WL01", "Hall light");
        IHomeMainActivity home = home();
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.menu_index_smart);
        assertTrue(host.run(10, () -> AppHost.texts(home).contains("Desk plug") && AppHost.texts(home).contains("Hall light")));
        SocketDevice plug = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice("A1B2C3D4");
        // The same tile is tapped twice, expecting on after the first tap and off after the
        // second.
        for (boolean on : new boolean[]{true, false}) {
            // The old tile is kept to detect that the list has been rebuilt after the tap.
            View tile = tiles.getChildAt(0);
            // The outline view is hidden once the device is online, and only then is the tile
            // tapped.
            assertTrue(host.run(10, () -> tiles.getChildAt(0).findViewById(R.id.slsi_outline_linear).getVisibility() == View.GONE));
            tiles.getChildAt(0).findViewById(R.id.smartlife_scene_layout).performClick();
            // Both the new switch state and a replaced first tile are required, so a state change
            // that has not been redrawn is not enough.
            assertTrue(host.run(5, () -> plug.getSwitchStatus().isSwitchOn() == on && tiles.getChildAt(0) != tile));
            // A condition that is never true just lets the app run for 2.5 seconds before the next
            // tap.
            host.run(2.5, () -> false);
        }
    }

    @Test
    public void theLightTilesPageSwitchesTheLight() throws Exception {
        AppHost.addSmartDevice(account, "B1C2D3E4", "WL01", "Hall light");
        IHomeMainActivity home = home();
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.menu_index_smart);
        // Exactly one tile must exist, since only the light was added.
        assertTrue(host.run(10, () -> tiles.getChildCount() == 1
                && tiles.getChildAt(0).findViewById(R.id.slsi_outline_linear).getVisibility() == View.GONE));
        tiles.getChildAt(0).findViewById(R.id.smartlife_scene_more_relative).performClick();
        LightCloseActivity page = host.await(LightCloseActivity.class);
        page.findViewById(R.id.smart_plain_switch).performClick();
        SocketDevice light = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice("B1C2D3E4");
        // The light's state and the open text on its page must both change.
        assertTrue(host.run(5, () -> light.getSwitchStatus().isSwitchOn()
                && AppHost.texts(page).contains(page.getString(R.string.sensor_open))));
    }

    /** The plug's page, from its tile's More once the plug is online. */
    private SmartPlugSettingActivity plugPage(String did) throws Exception {
        // Each test passes its own id, so the cloud records of the tests do not mix.
        AppHost.addSmartDevice(account, did, "WS01", "Desk plug");
        ViewGroup tiles = (ViewGroup) home().findViewById(R.id.menu_index_smart);
        assertTrue(host.run(10, () -> tiles.getChildCount() == 1
                && tiles.getChildAt(0).findViewById(R.id.slsi_outline_linear).getVisibility() == View.GONE));
        tiles.getChildAt(0).findViewById(R.id.smartlife_scene_more_relative).performClick();
        return host.await(SmartPlugSettingActivity.class);
    }

    @Test
    public void aPlugTimerIsSavedWithTwoDays() throws Exception {
        plugPage("A1B2C3D5").findViewById(R.id.smart_time).performClick();
        host.await(SmartPulgSettingTimingActivity.class).findViewById(R.id.add).performClick();
        SmartPulgTimingSetActivity set = host.await(SmartPulgTimingSetActivity.class);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP event, with down time and event time both set to now, is sent to the
        // hour picker at x 1, y 1000.
        set.findViewById(R.id.hour_pv).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1000, 0));
        set.findViewById(R.id.day_layout).performClick();
        SmartPulgTimingDayActivity days = host.await(SmartPulgTimingDayActivity.class);
        // The day layouts are numbered from 1, so layouts 1 and 3 become indices 0 and 2 of
        // dayOfWeeks.
        days.findViewById(R.id.plug_day_1_layout).performClick();
        days.findViewById(R.id.plug_day_3_layout).performClick();
        days.findViewById(R.id.back).performClick();
        // Back must return to the timer page before Save is tapped.
        assertTrue(host.run(5, () -> host.top() == set));
        set.findViewById(R.id.save).performClick();
        SocketDevice plug = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice("A1B2C3D5");
        // The test waits for both the page to close and the plug to hold exactly one task.
        assertTrue(host.run(10, () -> set.isFinishing() && plug.getTimeTaskList().size() == 1));
        assertEquals(set.getString(R.string.smart_plug_add_time), ShadowToast.getTextOfLatestToast());
        DeviceTimeTask task = plug.getTimeTaskList().get(0);
        // Monday and Wednesday: the device's week starts on Monday
        assertTrue(task.dayOfWeeks[0] && task.dayOfWeeks[2]);
        int chosen = 0;
        // Counting the chosen days proves that no other day was set; for example, one extra day
        // would give 3.
        for (boolean day : task.dayOfWeeks) chosen += day ? 1 : 0;
        assertEquals(2, chosen);
    }

    @Test
    public void aPlugIsRenamedAndAnEmptyNameRefused() throws Exception {
        plugPage("A1B2C3D6").findViewById(R.id.smart_set).performClick();
        SmartWifiSingleGoodsDetailActivity details = host.await(SmartWifiSingleGoodsDetailActivity.class);
        ArrayList<View> rows = new ArrayList<>();
        // The rename row is found by its label text, and the first match is tapped.
        details.getWindow().getDecorView().findViewsWithText(rows, details.getString(R.string.label_rename), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        SmartDevInfoReNameActivity rename = host.await(SmartDevInfoReNameActivity.class);
        EditText name = rename.findViewById(R.id.edit_dev_info_rename);
        name.setText("");
        // An empty name shows the no-name toast and keeps the page open.
        rename.findViewById(R.id.ok).performClick();
        assertEquals(rename.getString(R.string.set_cameraname_tipno), ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        name.setText("Porch plug");
        rename.findViewById(R.id.ok).performClick();
        assertTrue(host.run(10, () -> host.top() == details && AppHost.texts(details).contains("Porch plug")));
        assertEquals("Porch plug", account.devices.get("A1B2C3D6").getJSONObject("info").getString("nickname"));
        // The stored device record keeps its password equal to the device id next to the new
        // nickname.
        assertEquals("A1B2C3D6", account.devices.get("A1B2C3D6").getJSONObject("info").getString("password"));
    }
}

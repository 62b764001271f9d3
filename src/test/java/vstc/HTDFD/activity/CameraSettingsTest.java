/*
 * Robolectric tests that drive a camera's settings screens the way a user does. Each test signs an
 * account in through AppHost and waits until the home list shows its one camera online. It then
 * opens the camera's settings from its home tile, works one screen, and checks the result in one
 * of three places: the account's device records in the cloud, the camera's card folder, or the
 * screen itself when it is opened again. The temporary folder is handed to the app as its sdcard
 * root through a system property, and each camera id gets a subfolder there.
 */
package vstc.HTDFD.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.devsetting.SEquipmentDescriptionActivity;
import vstc.HTDFD.activity.user.AccountAndSafeActivity;
import vstc.HTDFD.adapter.PushVideoTimingAdapter;
import vstc.HTDFD.client.R;
import vstc.HTDFD.client.camerset.OneUpgradeFirmwareActivity;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A camera's settings, each job from the start: sign in, then the home tile's More, Settings.
 * Each test has a camera of its own, as the camera stand-in keeps what it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    @Rule
    public StandIns standIns = new StandIns(false);
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();
    private CloudServer.Account account;
    private AppHost host;
    private IHomeMainActivity home;

    @Before
    public void setUp() throws Exception {
        // Must be set before AppHost is built and before any camera reads its card; tearDown
        // clears it so later test classes do not see this folder.
        System.setProperty("vstc2.sdcard", sdcard.getRoot().getPath());
        // The app's camera list is static and would otherwise carry cameras over from an earlier
        // test in the same process.
        LocalCameraData.clearAllData();
        account = standIns.cloud.addAccount("anna@example.com", "secret");
        // Chooses the small home list layout before sign-in; every tile button the tests click
        // (More, Settings, SD card) is looked up inside the tile this list shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("listtype", 0).edit().putString("type", "small").commit();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        System.clearProperty("vstc2.sdcard");
    }

    /** The camera's card (its stand-in folder), with these files of its own. */
    private File card(String did, String... files) throws Exception {
        File card = new File(sdcard.getRoot(), did);
        card.mkdirs();
        // Arguments come in name, content pairs: card(did, "wifi.txt", "Home\nNeighbour\n") writes
        // one file. An odd count reads past the end of the array on its last name and throws.
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(card, files[i]).toPath(), files[i + 1].getBytes());
        }
        return card;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs in with the camera on the account, and waits for it online on the home screen. */
    private ViewGroup home(String did) throws Exception {
        // Skips adding the camera when a test has already added it with extra info, such as a
        // model, so that record is kept.
        if (!account.devices.containsKey(did)) {
            AppHost.addCamera(account, did, "Hall", "888888");
        }
        home = host.signIn("anna@example.com", "secret");
        ViewGroup list = (ViewGroup) home.findViewById(R.id.menu_index_list);
        // Waits for exactly one tile and the online status text. It also waits for the camera's
        // "system_firm" entry to move off its "0" default, which means the app has stored a
        // firmware value for it.
        assertTrue(host.run(30, () -> list.getChildCount() == 1 && AppHost.texts(home).contains(text(R.string.pppp_status_online))
                && !"0".equals(home.getSharedPreferences("system_firm", 0).getString(did, "0"))));
        return list;
    }

    /** The camera's settings, from its home tile. */
    private SCameraSettingMainActivity settings(String did) throws Exception {
        // Index 0 is the only tile, since home waits for a count of one; More is clicked first so
        // the Settings item can then be clicked.
        View tile = home(did).getChildAt(0);
        tile.findViewById(R.id.imis_more_bottom_relative).performClick();
        tile.findViewById(R.id.imis_setting_linear).performClick();
        return host.await(SCameraSettingMainActivity.class);
    }

    @Test
    public void renameReachesTheCloud() throws Exception {
        // This arrow opens the rename screen; the saved name is read back from the cloud's own
        // record of the device, not from the app.
        settings("VSTC100001RENAM").findViewById(R.id.csvs_right_arrow_iv).performClick();
        SCameraNameActivity rename = host.await(SCameraNameActivity.class);
        ((EditText) rename.findViewById(R.id.bridge_input)).setText("Porch");
        rename.findViewById(R.id.bridge_button).performClick();
        assertTrue(host.run(30, () -> rename.isFinishing()));
        assertEquals("Porch", account.devices.get("VSTC100001RENAM").getJSONObject("info").getString("nickname"));
    }

    @Test
    public void firmwareScreenOfOneCameraGetsItsStatus() throws Exception {
        card("VSTC100009FIRMW", "params.txt", "sys_ver=53.1.2.3\n");
        home("VSTC100009FIRMW");
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ahm_radiogroup);
        // The last tab of the home radio group is the one holding the account and safety entry.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // Returns false every time, so this only lets the app run for the full time and ignores
        // the result.
        host.run(1, () -> false);
        home.findViewById(R.id.fmw_account_safe_relative).performClick();
        host.await(AccountAndSafeActivity.class).findViewById(R.id.aaas_upgrade_relative).performClick();
        ListView cameras = (ListView) host.await(CFirmWareUpgradeActivity.class).findViewById(R.id.bridge_list);
        // Builds the row view for position 0 from the adapter, so the click reaches the first
        // camera without a laid-out list.
        cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
        TextView shown = (TextView) host.await(OneUpgradeFirmwareActivity.class).findViewById(R.id.bridge_text);
        assertTrue(host.run(10, () -> shown.getText().toString().startsWith("Firmware version: 53.1.2.3")));
    }

    @Test
    public void wifiListShowsTheCameraNetworksOnFirstOpen() throws Exception {
        // One network per line, so the list must hold exactly 2 entries after the screen first
        // opens.
        card("VSTC100002WIFIS", "wifi.txt", "Home\nNeighbour\n");
        settings("VSTC100002WIFIS").findViewById(R.id.csvs_wifi_relative).performClick();
        SWifiSettingActivity wifi = host.await(SWifiSettingActivity.class);
        ListView list = (ListView) wifi.findViewById(R.id.lv_wifi_list);
        assertTrue(host.run(10, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
    }

    @Test
    public void cryingDetectionIsReadBackFromTheCamera() throws Exception {
        String did = "VSTC100003CRYIN";
        card(did, "params.txt", "sys_ver=30.1.2.3\n");
        SCameraSettingMainActivity settings = settings(did);
        settings.findViewById(R.id.csvs_cry_relative).performClick();
        SCryingSettingActivity crying = host.await(SCryingSettingActivity.class);
        ToggleButton on = (ToggleButton) crying.findViewById(R.id.cry_switch);
        // the camera's first answer: it has no state yet
        assertTrue(host.run(10, () -> "-1".equals(MySharedPreferenceUtil.getString(crying, did + "_baby_state", "0"))));
        // Switches crying detection on and gives the app time to send it before the screen closes.
        on.performClick();
        host.run(1, () -> false);
        crying.finish();
        // as on a phone that has not seen it switched
        MySharedPreferenceUtil.putString(crying, did + "_baby_state", "0");

        settings.findViewById(R.id.csvs_cry_relative).performClick();
        SCryingSettingActivity again = host.await(SCryingSettingActivity.class);
        ToggleButton shown = (ToggleButton) again.findViewById(R.id.cry_switch);
        // The phone's own value was reset to "0" above, so the checked switch can only come from
        // what the camera reports.
        assertTrue(host.run(10, () -> shown.isChecked()));
    }

    @Test
    public void equipmentDescriptionListsTheSectionsOfTheCameraModel() throws Exception {
        AppHost.addCamera(account, "VSTC100006MODEL", "Hall", "888888");
        // The model is put into the device record before sign-in, so the settings screen gets it
        // along with the device list.
        account.devices.get("VSTC100006MODEL").getJSONObject("info").put("model", "C38S");
        standIns.cloud.descriptions.put("C38S", "15");
        SCameraSettingMainActivity settings = settings("VSTC100006MODEL");
        View explain = settings.findViewById(R.id.csvs_explain_relative);
        // Waits until the explain row is shown; it depends on the model's description entry.
        assertTrue(host.run(10, () -> explain.isShown()));
        explain.performClick();
        List<String> shown = AppHost.texts(host.await(SEquipmentDescriptionActivity.class));
        // Section 1 must be product appearance and section 2 ask question; specification must not
        // take number 2. The list is in the failure message.
        assertTrue(shown.toString(), shown.contains("1." + text(R.string.device_product_appearance))
                && shown.contains("2." + text(R.string.ask_question)) && !shown.contains("2." + text(R.string.device_specification)));
    }

    @Test
    public void motionAlarmIsSetOnTheCameraAndReadBack() throws Exception {
        SCameraSettingMainActivity settings = settings("VSTC100004ALARM");
        settings.findViewById(R.id.bridge_tab2).performClick();
        SAlarmSettingActivity alarm = host.await(SAlarmSettingActivity.class);
        CheckBox motion = (CheckBox) alarm.findViewById(R.id.bridge_switch);
        // On first opening, the camera reports motion alarm off.
        assertTrue(host.run(10, () -> motion.isShown() && !motion.isChecked()));
        motion.performClick();
        // The success toast confirms the camera accepted the change before the screen is closed.
        assertTrue(host.run(10, () -> text(R.string.user_set_success).equals(ShadowToast.getTextOfLatestToast())));
        alarm.finish();

        settings.findViewById(R.id.bridge_tab2).performClick();
        CheckBox again = (CheckBox) host.await(SAlarmSettingActivity.class).findViewById(R.id.bridge_switch);
        // Reopening reads the alarm back from the camera, so checked proves the setting was kept
        // there.
        assertTrue(host.run(10, () -> again.isShown() && again.isChecked()));
    }

    @Test
    public void deleteRemovesTheCameraFromTheCloudAndTheHomeList() throws Exception {
        // Confirming the delete takes the positive button of the latest dialog.
        settings("VSTC100007DELET").findViewById(R.id.csvs_delete_linear).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewGroup list = (ViewGroup) home.findViewById(R.id.menu_index_list);
        // The camera must be gone from three places: the cloud account, the home list's views and
        // the static list of local items.
        assertTrue(host.run(10, () -> !account.devices.containsKey("VSTC100007DELET") && list.getChildCount() == 0
                && LocalCameraData.listItems.isEmpty()));
    }

    @Test
    public void armingPlanIsSetOnTheCameraAndReadBack() throws Exception {
        SCameraSettingMainActivity settings = settings("VSTC100008ARMNG");
        settings.findViewById(R.id.bridge_tab4).performClick();
        View add = host.await(STimingDefenseActivity.class).findViewById(R.id.bridge_action);
        assertTrue(host.run(10, () -> add.isShown()));
        add.performClick();
        SCameraSetPushVideoTiming plan = host.await(SCameraSetPushVideoTiming.class);
        ((EditText) plan.findViewById(R.id.bridge_plan_start)).setText("22:00");
        ((EditText) plan.findViewById(R.id.bridge_plan_end)).setText("23:30");
        // Day 1 is the second position of the week string, so the plan reads back as "-M-----".
        plan.findViewById(R.id.bridge_day1).performClick();
        plan.findViewById(R.id.bridge_button).performClick();
        assertTrue(host.run(10, () -> text(R.string.user_set_success).equals(ShadowToast.getTextOfLatestToast())));
        ((Activity) add.getContext()).finish();

        settings.findViewById(R.id.bridge_tab4).performClick();
        ListView plans = (ListView) host.await(STimingDefenseActivity.class).findViewById(R.id.bridge_list);
        // Exactly one plan, described as start-end followed by the seven day marks.
        assertTrue(host.run(10, () -> plans.getAdapter().getCount() == 1 && "22:00-23:30 -M-----".equals(
                PushVideoTimingAdapter.describe(((Map<?, Integer>) plans.getAdapter().getItem(0)).values().iterator().next()))));
    }

    @Test
    public void sdCardStateIsShownAndFormattingErasesTheRecordings() throws Exception {
        // A single recording file ending in .h264; formatting must leave none.
        File card = card("VSTC100005STORE", "20240101120000_010.h264", "video");
        settings("VSTC100005STORE").findViewById(R.id.bridge_tab3).performClick();
        SStorageSettingActivity storage = host.await(SStorageSettingActivity.class);
        TextView state = (TextView) storage.findViewById(R.id.bridge_text);
        // The state text must start with the ready text, both before and after formatting.
        assertTrue(host.run(10, () -> state.getText().toString().startsWith(text(R.string.bridge_sdcard_ready))));
        storage.findViewById(R.id.bridge_action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.run(10, () -> state.getText().toString().startsWith(text(R.string.bridge_sdcard_ready))));
        assertEquals(Arrays.asList(), Arrays.asList(card.list((dir, name) -> name.endsWith(".h264"))));

        // the home tile's SD card button still answers once the storage screen has had the SD listener
        storage.finish();
        host.run(1, () -> false);
        // Closes the settings screen on top, returning to home, so the tile can be clicked again.
        host.top().finish();
        host.run(1, () -> false);
        View tile = ((ViewGroup) home.findViewById(R.id.menu_index_list)).getChildAt(0);
        tile.findViewById(R.id.imis_more_bottom_relative).performClick();
        tile.findViewById(R.id.imis_sd_linear).performClick();
        // Passes only if the SD card button on the tile still opens the playback screen.
        host.await(ITFPlayActivity.class);
    }
}

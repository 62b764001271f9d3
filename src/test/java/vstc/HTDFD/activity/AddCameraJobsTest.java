package vstc.HTDFD.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import elle.home.database.OneDev;
import elle.home.hal.LanDevice;
import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.addcamera.OtherWayAddActivity;
import vstc.HTDFD.activity.apcamera.ApSelectActivity;
import vstc.HTDFD.activity.apcamera.ApSwitchActivity;
import vstc.HTDFD.activity.user.PrivateInfoActivity;
import vstc.HTDFD.activity.addcamera.ScanAddActivity;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.mk.addvideodoor.AddVideoDoorTip;
import vstc.HTDFD.mk.utils.ConstantString;
import vstc.HTDFD.smart.CardSonicActivity;
import vstc.HTDFD.smart.SmartWifiSingleGoodsDetailActivity;
import vstc.HTDFD.smart.TAddTakePicDoorBellActivity;
import vstc.HTDFD.smart.TSelectWiFiActivity;
import vstc.HTDFD.smart.TakePicDoorAddSelectTypeActivity;
import vstc.HTDFD.smart.TakePicDoorBellSettingActivity;
import vstc.HTDFD.smart.bellshare.TakePicDoorBellAddActivity;
import vstc.HTDFD.smart.bellshare.TakePicDoorBellShareNewActivity;
import vstc2.nativecaller.CameraHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding cameras, doorbells and a plug, each from the home screen's add button: the device ends on the
 * cloud's device list and on the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraJobsTest {
    /**
     * Built without an MQTT broker, so the cloud is created with an MQTT port of zero.
     */
    @Rule
    public StandIns standIns = new StandIns(false);
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();
    private CloudServer.Account account;
    private AppHost host;
    /**
     * Holds the LAN device made by lanDevice() so that tearDown can stop it; it stays null in
     * tests that make none.
     */
    private LanDevice lan;

    @Before
    public void setUp() throws Exception {
        System.setProperty("vstc2.sdcard", sdcard.getRoot().getPath());
        // The local camera list is static and outlives a single test, so it is emptied here;
        // home() relies on it holding only the account's camera afterwards.
        LocalCameraData.clearAllData();
        // The account owns exactly one camera, which is why home() waits for a list size of 1 and
        // why a QR code of this camera's ID counts as one that already exists.
        account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Clears every property a test may have set, so a later test does not reach a previous
        // test's hotspot or LAN ports.
        System.clearProperty("vstc2.sdcard");
        System.clearProperty(ConstantString.HOTSPOT_PROPERTY);
        // The LAN device is stopped before its port properties are cleared; StandIns.lanDevice
        // only sets those properties when they are absent, so the next test's first device claims
        // fresh ports.
        if (lan != null) {
            lan.stop();
        }
        System.clearProperty("elle.home.lan");
        System.clearProperty("elle.home.discovery");
    }

    /** A camera on the LAN: its folder on the stand-in's cards. */
    private File camera(String did) {
        // mkdirs leaves an existing folder untouched, so calling this twice for the same ID is
        // harmless.
        File dir = new File(sdcard.getRoot(), did);
        dir.mkdirs();
        return dir;
    }

    private IHomeMainActivity home() throws Exception {
        // Signs in as the owner, then runs the app until the single camera appears in the local
        // list; the result of run is not checked here.
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");
        host.run(30, () -> LocalCameraData.listItems.size() == 1);
        return home;
    }

    private ScanAddInstructionActivity addScreen(IHomeMainActivity home) throws Exception {
        // The add button on the home toolbar leads to the scan instructions screen; await returns
        // that screen once it is on top.
        home.findViewById(R.id.ihmtb_add_iv).performClick();
        return host.await(ScanAddInstructionActivity.class);
    }

    private ScanAddInstructionActivity addScreen() throws Exception {
        return addScreen(home());
    }

    private OtherWayAddActivity addChoices() throws Exception {
        addScreen().findViewById(R.id.asa_other_add_btn).performClick();
        return host.await(OtherWayAddActivity.class);
    }

    /** A picture in the album: the QR code of text, or a blank picture when text is null. */
    private Uri picture(String text) throws Exception {
        // The picture is a 300 by 300 image; the QR matrix is encoded at the same size, so each
        // pixel maps to one matrix cell, black where the cell is set and white elsewhere.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // When text is null the matrix stays null, so every pixel is white and the picture
        // contains no code.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, code != null && code.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The PNG is written into the test's folder so it is removed with it, and a file Uri is
        // returned for the picker's answer.
        File file = File.createTempFile("picture", ".png", sdcard.getRoot());
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    private boolean added(String did) {
        // A device counts as added only when it is on the cloud account and also in the app's
        // local list under the same ID.
        return account.devices.containsKey(did) && did.equals(LocalCameraData.getMap(did).get("cameraid"));
    }

    /** Opens the add screen's scanner. */
    private ScanAddActivity scanner(ScanAddInstructionActivity add) throws Exception {
        // The camera permission is granted before the tap so that the scanner screen opens without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.asa_scan_add_btn).performClick();
        return host.await(ScanAddActivity.class);
    }

    /** Picks the picture in the album from the scanner. */
    private void album(ScanAddActivity scanner, Uri picture) throws Exception {
        // Counts the intents sent outside the app before the tap, so the first new one, at index
        // before, is the picker that this tap opened.
        int before = host.outside.size();
        scanner.findViewById(R.id.asa_album_tv).performClick();
        assertTrue(host.run(10, () -> host.outside.size() > before));
        Intent album = host.outside.get(before);
        // The scanner must ask for a document; the answer then returns RESULT_OK with the
        // picture's Uri as its data.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        host.answer(album, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * A camera out of the box, in hotspot mode (hotspot SSID in range of the phone, which is on the
     * home Wi-Fi), seeing the home Wi-Fi; the app reaches it at its hotspot address (the setting).
     */
    private void inHotspotMode(String did, String hotspot) throws Exception {
        // The camera's folder gets a wifi.txt listing the networks it sees, one per line:
        // Neighbour, then Home.
        Files.write(new File(camera(did), "wifi.txt").toPath(), "Neighbour\nHome\n".getBytes());
        // The hotspot property gives the app the camera's hotspot address; tearDown clears it
        // again.
        System.setProperty(ConstantString.HOTSPOT_PROPERTY, CameraHttp.hotspot(did));
        inRangeOf(hotspot);
    }

    /** The phone on the home Wi-Fi, with a neighbour's Wi-Fi and a device's hotspot in range; location allowed. */
    private void inRangeOf(String hotspot) {
        // The two home networks are WPA2-secured, while the device's hotspot is open because it
        // has only the ESS flag.
        host.wifiInRange("Home", "[WPA2-PSK-CCMP][ESS]");
        host.wifiInRange("Neighbour", "[WPA2-PSK-CCMP][ESS]");
        host.wifiInRange(hotspot, "[ESS]");
        // Joining Home is what makes the Wi-Fi screen prefill Home as the network to hand over.
        host.joinWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A LAN device in set-up mode, which the app's discovery and packets reach; stopped after the test. */
    private LanDevice lanDevice(long mac, byte type) throws Exception {
        // The version byte is always 1, so a device with mac 4660 and type 67 ends up on the cloud
        // as "4660#67#1".
        lan = StandIns.lanDevice(mac, type, (byte) 1);
        return lan;
    }

    /** The LAN device add's tip (the device in set-up mode) confirmed, Next; then the home Wi-Fi handed over. */
    private void pastTheTip(String hotspot) throws Exception {
        TAddTakePicDoorBellActivity tip = host.await(TAddTakePicDoorBellActivity.class);
        ((CheckBox) tip.findViewById(R.id.aatd_cb_next1)).setChecked(true);
        tip.findViewById(R.id.aatd_next_btn).performClick();
        handOverTheHomeWifi(hotspot);
    }

    /** The Wi-Fi screen: the home Wi-Fi's password, Next; then the device's hotspot found is picked. */
    private void handOverTheHomeWifi(String hotspot) throws Exception {
        TSelectWiFiActivity wifi = host.await(TSelectWiFiActivity.class);
        // Checks that the phone's current network, Home, was prefilled before typing its password.
        assertEquals("Home", ((EditText) wifi.findViewById(R.id.asw_wifi_account_et)).getText().toString());
        ((EditText) wifi.findViewById(R.id.asw_wifi_pwd_et)).setText("homepass1");
        wifi.findViewById(R.id.asw_next_btn).performClick();
        // Waits for a dialog that has the found-hotspot list; the first entry must be the device's
        // hotspot, and tapping it picks that hotspot.
        assertTrue(host.run(15, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sdl_list_lv) != null));
        ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sdl_list_lv);
        assertEquals(hotspot, found.getItemAtPosition(0));
        found.performItemClick(found, 0, 0);
    }

    private boolean online(String did) {
        // Compared with Integer.valueOf(2).equals, so a camera with no status yet gives false
        // instead of throwing.
        return Integer.valueOf(2).equals(LocalCameraData.getMap(did).get("pppp_status"));
    }

    @Test
    public void lanSearchAddsOneOfTwoFoundCameras() throws Exception {
        // Two camera folders on the LAN, so the search should find two cameras.
        camera("VSTC111111AAAAA");
        camera("VSTC222222BBBBB");
        addChoices().findViewById(R.id.aowa_camera_add_relative).performClick();
        host.await(AAddNetCameraActivity.class).findViewById(R.id.adc_search_relative).performClick();
        assertTrue(host.run(30, () -> host.top() instanceof CardSonicActivity));
        Dialog found = ShadowDialog.getLatestDialog();
        ListView list = (ListView) found.findViewById(R.id.dbc_list_lv);
        assertEquals(2, list.getCount());
        // The found list's order is not fixed, so the row of the second camera is looked up before
        // tapping it.
        int second = "VSTC222222BBBBB".equals(list.getItemAtPosition(0)) ? 0 : 1;
        list.performItemClick(list, second, second);
        assertTrue(host.run(30, () -> added("VSTC222222BBBBB")));
        // Only the tapped camera may be added; the other one found must stay off the account.
        assertFalse(added("VSTC111111AAAAA"));
    }

    @Test
    public void aCameraIsAddedFromAQrPicture() throws Exception {
        // A QR payload in JSON with the camera's ID; the hand-add screen should open with that ID
        // already filled in.
        String code = "{\"ACT\":\"add\",\"DT\":\"C7824\",\"WiFi\":\"5\",\"ID\":\"VSTC222222BBBBB\"}";
        album(scanner(addScreen()), picture(code));
        AHandAddCameraActivity hand = host.await(AHandAddCameraActivity.class);
        assertEquals("VSTC222222BBBBB", ((EditText) hand.findViewById(R.id.editDID)).getText().toString());
        ((EditText) hand.findViewById(R.id.editPwd)).setText("888888");
        hand.findViewById(R.id.btnAdd).performClick();
        assertTrue(host.run(30, () -> added("VSTC222222BBBBB")));
    }

    @Test
    public void handAddsScanFillsTheCameraIdFromAQrPicture() throws Exception {
        // Both permissions are granted up front, because this path goes through the hand-add
        // screen's own scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        addChoices().findViewById(R.id.aowa_camera_add_relative).performClick();
        host.await(AAddNetCameraActivity.class).findViewById(R.id.adc_scan_relative).performClick();
        AHandAddCameraActivity hand = host.await(AHandAddCameraActivity.class);
        ((EditText) hand.findViewById(R.id.editDevName)).setText("Garage");
        hand.findViewById(R.id.two_code).performClick();
        album(host.await(ATwoDimensionCodeScanActivity.class), picture("VSTC555555EEEEE"));
        // After scanning, the hand-add screen shows the scanned ID and still keeps the name typed
        // before the scan.
        AHandAddCameraActivity filled = host.await(AHandAddCameraActivity.class);
        assertEquals("VSTC555555EEEEE", ((EditText) filled.findViewById(R.id.editDID)).getText().toString());
        assertEquals("Garage", ((EditText) filled.findViewById(R.id.editDevName)).getText().toString());
    }

    @Test
    public void aQrPictureThatAddsNothingSaysSo() throws Exception {
        ScanAddActivity scanner = scanner(addScreen());
        // A blank picture contains no code, so the scanner should show the not-found toast.
        album(scanner, picture(null));
        String notFound = scanner.getString(R.string.not_find_qr);
        assertTrue(host.run(10, () -> notFound.equals(ShadowToast.getTextOfLatestToast())));
        // the code of a camera on the account: a dialog, shown from the main thread (from another it fails)
        album(scanner, picture("VSTC123456ABCDE"));
        String exists = scanner.getString(R.string.add_netcamera_isexists);
        assertTrue(host.run(10, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.base_confirm_msg);
            return message != null && message.isShown() && exists.equals(message.getText().toString());
        }));
    }

    @Test
    public void apModeAddsACameraThatTakesTheHomeWifi() throws Exception {
        // The camera is out of the box with its hotspot in the phone's range; the phone is on
        // Home.
        inHotspotMode("VSTC333333CCCCC", "IPC-333333");
        addChoices().findViewById(R.id.aowa_camera_add_relative).performClick();
        host.await(AAddNetCameraActivity.class).findViewById(R.id.adc_ap_relative).performClick();
        host.await(ApSelectActivity.class).findViewById(R.id.wifi_next).performClick();
        host.await(ApSwitchActivity.class).findViewById(R.id.aas_success_tv).performClick();
        handOverTheHomeWifi("IPC-333333");
        // on the home Wi-Fi the camera comes online
        assertTrue(host.run(40, () -> added("VSTC333333CCCCC") && online("VSTC333333CCCCC")));
    }

    @Test
    public void aVideoDoorbellIsAdded() throws Exception {
        inHotspotMode("VSTC444444DDDDD", "DoorBell-444444");
        addChoices().findViewById(R.id.aowa_ipbell_add_relative).performClick();
        TakePicDoorAddSelectTypeActivity type = host.await(TakePicDoorAddSelectTypeActivity.class);
        // Choosing type2 leads to the video doorbell tip; the cloud entry must then carry the
        // model DB1.
        type.findViewById(R.id.type2).performClick();
        type.findViewById(R.id.next_btn).performClick();
        AddVideoDoorTip tip = host.await(AddVideoDoorTip.class);
        ((CheckBox) tip.findViewById(R.id.aatd_cb_next)).setChecked(true);
        tip.findViewById(R.id.aatd_next_btn).performClick();
        handOverTheHomeWifi("DoorBell-444444");
        assertTrue(host.run(40, () -> added("VSTC444444DDDDD")));
        assertEquals("DB1", account.devices.get("VSTC444444DDDDD").getJSONObject("info").optString("model"));
    }

    @Test
    public void aPictureDoorbellIsAdded() throws Exception {
        // A picture doorbell (type 67) in set-up mode; its key on the cloud is "4660#67#1".
        LanDevice bell = lanDevice(4660L, (byte) 67);
        inHotspotMode("VSTC666666FFFFF", "DoorBell.4660");
        addChoices().findViewById(R.id.aowa_takepic_add_relative).performClick();
        host.await(TakePicDoorAddSelectTypeActivity.class).findViewById(R.id.next_btn).performClick();
        pastTheTip("DoorBell.4660");
        assertTrue(host.run(40, () -> account.devices.containsKey("4660#67#1")));
        // The doorbell received the home Wi-Fi's name and the password typed on the Wi-Fi screen.
        assertEquals("Home", bell.ssid);
        assertEquals("homepass1", bell.password);
        // The doorbell also has to be stored in the app's local device database under its mac,
        // 4660.
        assertTrue(OneDev.checkSameDevice(RuntimeEnvironment.getApplication(), "4660"));
        assertTrue(host.run(10, () -> host.top() instanceof IHomeMainActivity && AppHost.texts(host.top()).contains("DoorBell.4660")));
    }

    @Test
    public void aPlugAddedThroughTheAddFlowAppearsOnTheHomePage() throws Exception {
        // Type 0x10 is 16, so the plug's key on the cloud becomes "4661#16#1".
        LanDevice plug = lanDevice(4661L, (byte) 0x10);
        inRangeOf("EllE.4661");
        addChoices().findViewById(R.id.aowa_socket_add_relative).performClick();
        pastTheTip("EllE.4661");
        assertTrue(host.run(40, () -> account.devices.containsKey("4661#16#1")));
        assertEquals("Home", plug.ssid);
        // Takes the nickname from the cloud entry, since the home page should show the plug under
        // that name.
        String name = account.devices.get("4661#16#1").getJSONObject("info").getString("nickname");
        assertTrue(host.run(10, () -> host.top() instanceof IHomeMainActivity && AppHost.texts(host.top()).contains(name)));
    }

    @Test
    public void aDoorbellIsSharedToASecondAccount() throws Exception {
        // The shared doorbell is already on the owner's account; ben is the account it is shared
        // with.
        AppHost.addSmartDevice(account, "1234567#67#1", "D1", "Front door");
        CloudServer.Account ben = standIns.cloud.addAccount("ben@example.com", "secret2");
        // Switches the home list to its small layout, where each smart tile has the bell's more
        // button.
        RuntimeEnvironment.getApplication().getSharedPreferences("listtype", 0).edit().putString("type", "small").commit();
        IHomeMainActivity home = home();
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.menu_index_smart);
        assertTrue(host.run(10, () -> AppHost.texts(home).contains("Front door")));
        tiles.getChildAt(0).findViewById(R.id.iss_bell_more_relative).performClick();
        host.await(TakePicDoorBellSettingActivity.class).findViewById(R.id.smart_plain_set).performClick();
        host.await(SmartWifiSingleGoodsDetailActivity.class).findViewById(R.id.btn_share).performClick();
        host.await(TakePicDoorBellShareNewActivity.class);
        // the owner keeps the code in the album: a long press on it, then save
        Dialog code = ShadowDialog.getLatestDialog();
        code.findViewById(R.id.dtdcs_code_iv).performLongClick();
        ArrayList<View> save = new ArrayList<>();
        // The save entry is found by its text in the dialog that the long press opened.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(save, home.getString(R.string.label_save), View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Saving puts exactly one picture, the share code, into the phone's DCIM/Camera album.
        assertTrue(host.run(10, () -> album.list() != null && album.list().length == 1));
        code.findViewById(R.id.dtdcs_cancel_iv).performClick();
        // back to the home screen, then Me, account, sign out; the second account signs in and scans it from the album
        assertTrue(host.run(5, () -> {
            if (host.top() != home) {
                host.top().onBackPressed();
            }
            return host.top() == home;
        }));
        ((ViewGroup) home.findViewById(R.id.ahm_radiogroup)).getChildAt(2).performClick();
        host.run(1, () -> false);
        home.findViewById(R.id.fmw_modify_iv).performClick();
        host.await(PrivateInfoActivity.class).findViewById(R.id.api_exitLogin_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_confirm_ok).performClick();
        BLoginByVstarcam login = host.await(BLoginByVstarcam.class);
        host.run(1, () -> false);
        // After signing out, the login screen must be the only screen that is not finishing.
        assertEquals(Arrays.asList(login), host.screens.stream().filter(s -> !s.isFinishing()).collect(Collectors.toList()));
        AppHost.typeLogin(login, "ben@example.com", "secret2");
        IHomeMainActivity second = host.await(IHomeMainActivity.class);
        // The second account scans the saved share code from the album through its own add screen.
        album(scanner(addScreen(second)), Uri.fromFile(album.listFiles()[0]));
        TakePicDoorBellAddActivity add = host.await(TakePicDoorBellAddActivity.class);
        add.findViewById(R.id.atda_add_btn).performClick();
        // Adding it puts the doorbell on ben's account under the same key and with the owner's
        // nickname.
        assertTrue(host.run(10, () -> ben.devices.containsKey("1234567#67#1")));
        assertEquals("Front door", ben.devices.get("1234567#67#1").getJSONObject("info").getString("nickname"));
        // The doorbell is also stored in the local device database for the second account.
        assertTrue(host.run(5, () -> OneDev.checkSameDevice(RuntimeEnvironment.getApplication(), "1234567")));
    }
}

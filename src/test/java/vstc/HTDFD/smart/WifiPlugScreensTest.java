/*
 * Drives four plug screens against SmartDeviceManager, a singleton that holds plug objects by id:
 * the switch page, the timer list, the details page and the share screen. Each test registers a
 * plug through plug() and opens a screen with the plug's mac as a long parsed from its hex id. It
 * idles the main looper after each step, so work posted there has run before the plug object, the
 * screen or the cloud account is checked. forgetThePlugs clears the singleton and a system
 * property after each test.
 */
package vstc.HTDFD.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.decoding.RGBLuminanceSource;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import server.CloudServer;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.smart.bellshare.TakePicDoorBellShareNewActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

/** A Wi-Fi plug (type 0x90) through its screens: switch, timers, details, share. */
@RunWith(RobolectricTestRunner.class)
public class WifiPlugScreensTest {
    @Rule
    public StandIns standIns = new StandIns(false);

    @After
    public void forgetThePlugs() {
        // The manager is one shared instance, so plugs from one test would otherwise still be
        // found by id in the next. The system property set in the details test is cleared for the
        // same reason.
        SmartDeviceManager.getInstance().removeSmartDevice();
        System.clearProperty("mirobex.devices");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The manager is initialised with user id 1001 and a token before the plug is added. The cast
     * assumes a WS01 device comes back as a SocketDevice. The id is passed in two places, and the
     * share test finds it again as the password in the code.
     */
    private static SocketDevice plug(String id) {
        SmartDeviceManager manager = SmartDeviceManager.getInstance();
        manager.initSmartDeviceManager(1001, "token");
        SocketDevice plug = (SocketDevice) manager.addSmartDevice(id, "WS01", "plug", id, null);
        idle();
        return plug;
    }

    /**
     * Builds the local record for a plug: the mac as the numeric id, type byte 0x90 and name plug.
     * These are the same values open() puts into the intent extras.
     */
    private static OneDev dev(long mac) {
        OneDev dev = new OneDev();
        dev.mac = mac;
        dev.type = (byte) 0x90;
        dev.devname = "plug";
        return dev;
    }

    private static Intent open(Class<? extends Activity> screen, String id) {
        // Long.parseLong(id, 16) turns the hex id into the mac. For example, A1B2C301 becomes
        // 2712847105, which is above the int range, so it is passed as a long.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("mac", Long.parseLong(id, 16)).putExtra("type", (byte) 0x90).putExtra("devname", "plug");
    }

    /**
     * Builds an enabled, repeating timer that sets the plug on or off at hour:minute, with only
     * dayOfWeeks index 1 set. Seconds are zeroed, so the list shows 07:05 for task(true, 7, 5).
     */
    private static DeviceTimeTask task(boolean on, int hour, int minute) {
        DeviceTimeTask t = new DeviceTimeTask();
        t.deviceStatus = new SwitchStatus((byte) (on ? 1 : 0));
        t.isEnable = true;
        t.cycle = true;
        t.dayOfWeeks[1] = true;
        Calendar c = Calendar.getInstance();
        c.set(2024, 0, 1, hour, minute, 0);
        t.taskTime = c.getTime();
        return t;
    }

    /**
     * A callback that drops the result; the tests read the plug's state directly after idling.
     */
    private static SmartDevice.Callback<Void> ignore() {
        return new SmartDevice.Callback<Void>() {
            @Override
            public void callback(boolean success, Void value) {
            }
        };
    }

    @Test
    public void thePlugPageSwitchesThePlugAndOpensItsTimers() {
        SocketDevice plug = plug("A1B2C301");
        // Both the manager entry and the local database record exist before the page is built.
        dev(0xA1B2C301L).addToDatabase(RuntimeEnvironment.getApplication());
        // Robolectric binds nothing by itself. This makes bindService to SmartHomeService hand
        // back the binder of a service created here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SmartHomeService.class),
                Robolectric.buildService(SmartHomeService.class).create().get().onBind(null));
        SmartPlugSettingActivity page = Robolectric.buildActivity(SmartPlugSettingActivity.class, open(SmartPlugSettingActivity.class, "A1B2C301")).setup().get();
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.statustitle).getVisibility());

        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP event at (1, 1) is dispatched to the switch view, with down time and
        // event time both now.
        page.findViewById(R.id.view_smart).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // idle runs only tasks due now. idleFor also advances the clock one second, so work
        // delayed up to then runs before the switch state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(plug.getSwitchStatus().isSwitchOn());
        assertEquals(View.GONE, page.findViewById(R.id.statustitle).getVisibility());

        page.findViewById(R.id.smart_time).performClick();
        Intent timers = shadowOf(page).getNextStartedActivity();
        assertEquals(SmartPulgSettingTimingActivity.class.getName(), timers.getComponent().getClassName());
        // The mac is passed on as the long 0xA1B2C301, not as the hex string.
        assertEquals(0xA1B2C301L, timers.getLongExtra("mac", 0));
    }

    @Test
    public void theTimerListShowsTheDevicesTasksSwitchesOneOffAndDeletesOne() {
        SocketDevice plug = plug("A1B2C302");
        // Two tasks are stored on the plug before the screen opens, in this order: on at 07:05 and
        // off at 22:30.
        plug.editDeviceTask(new ArrayList<>(Arrays.asList(task(true, 7, 5), task(false, 22, 30))), ignore());
        idle();
        SmartPulgSettingTimingActivity timers = Robolectric.buildActivity(SmartPulgSettingTimingActivity.class, open(SmartPulgSettingTimingActivity.class, "A1B2C302")).setup().get();
        idle();
        ListView list = timers.findViewById(R.id.time_list);
        // measure and layout give the ListView a 480 by 800 area, so it creates child views;
        // without them getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("07:05", ((TextView) list.getChildAt(0).findViewById(R.id.time_text_time)).getText().toString());

        ((CheckBox) list.getChildAt(0).findViewById(R.id.time_checkbox)).performClick();
        // The task list is requested from the plug again before the check, so the assertion reads
        // the list after the screen's change.
        idle();
        plug.requestDeviceTask(ignore());
        idle();
        assertFalse(plug.getTimeTaskList().get(0).isEnable);

        // This clicks the delete area of the second row, the 22:30 task. One task must then remain
        // both on the plug and in the adapter.
        list.getChildAt(1).findViewById(R.id.time_delete_layout).performClick();
        idle();
        plug.requestDeviceTask(ignore());
        idle();
        assertEquals(1, plug.getTimeTaskList().size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theDetailsShowTheVersionAndDeleteThePlugFromTheAccount() throws Exception {
        // The property gives the plug id, the type, and the version 2.1.0 that the details page
        // must show.
        System.setProperty("mirobex.devices", "A1B2C303:WS01:2.1.0");
        plug("A1B2C303");
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        // The account's authkey and LoginData's static key are given the same value, key-1, so the
        // app's requests carry this account's key.
        account.authkey = "key-1";
        account.devices.put("A1B2C303", new JSONObject().put("did", "A1B2C303"));
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "key-1";
        // The saved userid is the id of the account created above.
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", account.userid);

        OneDev dev = dev(0xA1B2C303L);
        ActivityController<SmartWifiSingleGoodsDetailActivity> details = Robolectric.buildActivity(SmartWifiSingleGoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmartWifiSingleGoodsDetailActivity.class).putExtra("dev", dev)).setup();
        idle();
        assertTrue(((TextView) details.get().findViewById(R.id.text_version)).getText().toString().contains("2.1.0"));

        // onDelClick opens a confirmation dialog, and clicking btn_ok there starts the delete.
        details.get().onDelClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The page must finish on its own after the delete. The test then requires RESULT_OK, the
        // device gone from the account, and the device gone from the manager.
        StandIns.await(() -> details.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details.get()).getResultCode());
        assertTrue(account.devices.isEmpty());
        assertNull(SmartDeviceManager.getInstance().getSmartDevice("A1B2C303"));
    }

    @Test
    public void sharingThePlugShowsACodeOfItsIdAndPassword() throws Exception {
        plug("A1B2C304");
        // 10001 becomes the FROM field of the code.
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", "10001");
        OneDev dev = dev(0xA1B2C304L);
        TakePicDoorBellShareNewActivity share = Robolectric.buildActivity(TakePicDoorBellShareNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakePicDoorBellShareNewActivity.class).putExtra("dev", dev)).setup().get();
        // The share screen shows its code in a dialog, so the latest dialog is searched instead of
        // the activity's layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.dtdcs_code_iv)).getDrawable()).getBitmap();
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code)))).getText();
        // PASS is the plug id because plug() passed the id again as the fourth argument to
        // addSmartDevice.
        assertEquals("{\"ACT\":\"Share\",\"ID\":\"A1B2C304\",\"DT\":\"WS01\",\"WiFi\":\"4\",\"PASS\":\"A1B2C304\",\"FROM\":\"10001\"}", text);

        // Closing the dialog with its cancel image must also finish the screen.
        dialog.findViewById(R.id.dtdcs_cancel_iv).performClick();
        idle();
        assertTrue(share.isFinishing());
    }
}

/*
 * Drives the app from its start activity through an AppHost, against a cloud server run inside the
 * test. Each test starts with the local camera store cleared and an account holding two cameras,
 * one with an invalid ID. Most checks poll with host.run, which returns whether the condition
 * became true within its limit. A few tests reach into views directly: a refresh listener through
 * reflection, the tiles' lock and SD buttons by click. The alarm and TF tests first put files in a
 * per-camera folder named by the vstc2.sdcard property.
 */
package vstc.HTDFD.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Supplier;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.user.AccountJobsTest;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the program's start, each from the start screen: login, automatic login, the home
 * list of the account's cameras with their status, an alarm camera's lock on its tile, and TF
 * card playback from a camera.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Rule
    public StandIns standIns = new StandIns(false);
    private CloudServer.Account account;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Cameras saved by an earlier test would otherwise add tiles and break the counts that
        // homeWithCameras waits for.
        LocalCameraData.clearAllData();
        account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        // This ID is expected to show the invalid-ID status on its tile.
        AppHost.addCamera(account, "BROKEN-ID", "Garden", "888888");
        // Written before any screen opens so the home list reads this list type when it builds its
        // tiles.
        RuntimeEnvironment.getApplication().getSharedPreferences("listtype", 0).edit().putString("type", "small").commit();
        host = new AppHost();
    }

    /**
     * With no saved account, the start screen hands over to this login screen, which is awaited as
     * the top screen.
     */
    private BLoginByVstarcam loginScreen() throws Exception {
        host.open(BStartActivity.class);
        return host.await(BLoginByVstarcam.class);
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Waits until the list shows exactly count tiles and at least one online status; the assertion
     * message lists the screen's texts, so a timeout shows what was on screen.
     */
    private IHomeMainActivity homeWithCameras(int count) throws Exception {
        AppHost.typeLogin(loginScreen(), "anna@example.com", "secret");
        IHomeMainActivity home = host.await(IHomeMainActivity.class);
        ViewGroup list = (ViewGroup) home.findViewById(R.id.menu_index_list);
        assertTrue(AppHost.texts(home).toString(), host.run(30, () -> list.getChildCount() == count
                && AppHost.texts(home).contains(text(R.string.pppp_status_online))));
        return home;
    }

    @Test
    public void startWithoutAccountShowsLoginScreen() throws Exception {
        loginScreen();
        // The first opened screen, the start screen, has finished itself after passing control to
        // login.
        assertTrue(host.screens.get(0).isFinishing());
    }

    @Test
    public void loginWithEmptyNameOrPasswordStays() throws Exception {
        BLoginByVstarcam screen = loginScreen();
        AppHost.typeLogin(screen, "", "secret");
        assertEquals(text(R.string.login_account_emput), ShadowToast.getTextOfLatestToast());
        AppHost.typeLogin(screen, "anna@example.com", "");
        assertEquals(text(R.string.login_password_emput), ShadowToast.getTextOfLatestToast());
        // Lets one more period pass so that any late navigation would have happened; the false
        // condition makes the call just wait, and its result is ignored.
        host.run(1, () -> false);
        assertEquals(screen, host.top());
    }

    @Test
    public void loginWithWrongPasswordGivesServerErrorAndASecondNameItsOwnAnswer() throws Exception {
        BLoginByVstarcam screen = loginScreen();
        AppHost.typeLogin(screen, "anna@example.com", "wrong");
        // The known name with a wrong password yields the password-mismatch text; the unknown name
        // below yields the account-mismatch text instead.
        assertTrue(host.run(30, () -> text(R.string.login_account_pwd_nomatch).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(screen, host.top());
        AppHost.typeLogin(screen, "nobody@example.com", "wrong");
        assertTrue(host.run(30, () -> text(R.string.login_account_account_nomatch).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loginShowsAccountCamerasWithStatusAndAddedOneAfterRefresh() throws Exception {
        IHomeMainActivity home = homeWithCameras(2);
        assertTrue(AppHost.texts(home).contains("Hall"));
        assertTrue(AppHost.texts(home).toString(), host.run(30, () -> AppHost.texts(home).contains(text(R.string.pppp_status_invalid_id))));

        AppHost.addCamera(account, "VSTC654321EDCBA", "Porch", "888888");
        // a pull calls this listener when the spinner's animation ends, which needs drawing
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.menu_index_refresh))).onRefresh();
        assertTrue(host.run(30, () -> AppHost.texts(home).contains("Porch")));
    }

    @Test
    public void registeringReturnsTheNewAccountToTheLoginScreenWhichSignsIn() throws Exception {
        BLoginByVstarcam login = loginScreen();
        login.findViewById(R.id.register).performClick();
        BFastRegisterActivity register = host.await(BFastRegisterActivity.class);
        ((EditText) register.findViewById(R.id.register_account)).setText("ben@example.com");
        ((EditText) register.findViewById(R.id.register_pwd)).setText("secret2");
        register.findViewById(R.id.register_button).performClick();
        IHomeMainActivity home = host.await(IHomeMainActivity.class);
        // The login screen stays alive beneath and gets the new name filled in before it signs in.
        assertEquals("ben@example.com", ((EditText) login.findViewById(R.id.account)).getText().toString());
        assertEquals(standIns.cloud.account("ben@example.com").authkey, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        // the registered password is the account's old one in the password change
        ((ViewGroup) home.findViewById(R.id.ahm_radiogroup)).getChildAt(2).performClick();
        host.run(1, () -> false);
        AccountJobsTest.changePassword(host, home, "secret2", "better42");
        assertEquals(text(R.string.edit_userpwd_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithSavedAccountLogsInAutomatically() throws Exception {
        homeWithCameras(2);
        host.top().finish();
        // Resetting the static key makes the next start behave as if no session were in memory, so
        // it must sign in from the saved account.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1"; // as in a new process
        host.open(BStartActivity.class);
        IHomeMainActivity home = host.await(IHomeMainActivity.class);
        // The start screen marks this home opening with login_isauto 1, unlike a manual login.
        assertEquals(1, home.getIntent().getIntExtra("login_isauto", -1));
        assertTrue(host.run(30, () -> account.authkey.equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)
                && AppHost.texts(home).contains("Hall") && AppHost.texts(home).contains(text(R.string.pppp_status_online))));
    }

    @Test
    public void aCameraPasswordChangedElsewhereReachesTheAutomaticLogin() throws Exception {
        // Runs the automatic-login test as the first half, so the saved account and its device
        // data already exist.
        startWithSavedAccountLogsInAutomatically();
        // the automatic login keeps the account's device mark; a change on another phone moves it on
        host.top().finish();
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        account.devices.get("VSTC123456ABCDE").getJSONObject("info").put("password", "Spruce42");
        // Raising the mark is what tells the automatic login that the device list changed and must
        // be fetched again.
        account.deviceMark++;
        host.open(BStartActivity.class);
        host.await(IHomeMainActivity.class);
        assertTrue(host.run(30, () -> "Spruce42".equals(LocalCameraData.getCameraPwd("VSTC123456ABCDE"))));
    }

    @Test
    public void theAlarmLockOnAnAlarmCamerasTileArmsAndThenDisarmsIt() throws Exception {
        // Only this camera gets a params.txt with a sys_ver line in its folder; the tile is then
        // expected to carry a lock button.
        File card = new File(System.getProperty("vstc2.sdcard", "target/vstc2-sdcard"), "VSTC400001ALARM");
        card.mkdirs();
        Files.write(new File(card, "params.txt").toPath(), "sys_ver=40.1.2.3\n".getBytes());
        AppHost.addCamera(account, "VSTC400001ALARM", "Porch", "888888");
        IHomeMainActivity home = homeWithCameras(3);
        ViewGroup list = (ViewGroup) home.findViewById(R.id.menu_index_list);
        Supplier<ImageView> lock = () -> {
            // The tile is found by the camera's position in listItems, which the list's children
            // follow.
            View tile = list.getChildAt(LocalCameraData.listItems.indexOf(LocalCameraData.getMap("VSTC400001ALARM")));
            return tile == null ? null : (ImageView) tile.findViewById(R.id.imis_lock_iv);
        };
        // Gives 0 while the lock is missing, hidden or without a drawable, so the waits below keep
        // polling instead of failing.
        Supplier<Integer> icon = () -> lock.get() == null || !lock.get().isShown() || lock.get().getDrawable() == null ? 0
                : shadowOf(lock.get().getDrawable()).getCreatedFromResId();
        // the camera reports itself disarmed (armsetstatus 0), which the tile shows
        assertTrue(host.run(30, () -> icon.get() == R.drawable.onekey_protect_no));
        lock.get().performClick();
        assertTrue(host.run(10, () -> icon.get() == R.drawable.onekey_protect));
        // One more period must pass with the icon still armed, so no late reply from the camera
        // has put it back.
        host.run(1, () -> false);
        assertEquals(R.drawable.onekey_protect, (int) icon.get());
        lock.get().performClick();
        assertTrue(host.run(10, () -> icon.get() == R.drawable.onekey_protect_no));
    }

    @Test
    public void tfCardPlaybackOpensOnTheNewestDayNewestRecordingFirst() throws Exception {
        File card = new File(System.getProperty("vstc2.sdcard", "target/vstc2-sdcard"), "VSTC123456ABCDE");
        card.mkdirs();
        // Two recordings fall on the newest day and one on the day before; the card's files are
        // named by start time.
        for (String name : new String[]{"20231231235500_010.h264", "20240101080000_010.h264", "20240101120000_010.h264"}) {
            Files.write(new File(card, name).toPath(), new byte[4096]);
        }
        IHomeMainActivity home = homeWithCameras(2);
        int hall = LocalCameraData.listItems.indexOf(LocalCameraData.getMap("VSTC123456ABCDE"));
        View tile = ((ViewGroup) home.findViewById(R.id.menu_index_list)).getChildAt(hall);
        tile.findViewById(R.id.imis_more_bottom_relative).performClick();
        tile.findViewById(R.id.imis_sd_linear).performClick();
        ITFPlayActivity tf = host.await(ITFPlayActivity.class);
        ListView rows = (ListView) tf.findViewById(R.id.atp_listview);
        assertTrue(host.run(30, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        // the newest day on show and selected, the day before on its left
        assertEquals("01-01", ((TextView) tf.findViewById(R.id.atp_title_center_tv)).getText().toString());
        assertEquals("12-31", ((TextView) tf.findViewById(R.id.atp_leftarrow_tv)).getText().toString());
        // There is no newer day, so the right arrow is disabled.
        assertFalse(tf.findViewById(R.id.atp_rightarrow_iv).isEnabled());
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are newest first: the noon recording comes before the morning one.
        assertEquals("12:00:00", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.itp_time_iv)).getText().toString());
        assertEquals("08:00:00", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.itp_time_iv)).getText().toString());
    }
}

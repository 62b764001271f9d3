package vstc.HTDFD.activity.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account's jobs on the Me tab, from the start screen: the password change and About. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public StandIns standIns = new StandIns(false);
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        LocalCameraData.clearAllData();
        // The account starts with the password "secret", which meTab signs in with.
        standIns.cloud.addAccount("anna@example.com", "secret");
        host = new AppHost();
    }

    private String text(int id) {
        // Strings come from the application's resources, so they match what the screens show.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs in from the start screen and taps the Me tab. */
    private IHomeMainActivity meTab() throws Exception {
        host.open(BStartActivity.class);
        AppHost.typeLogin(host.await(BLoginByVstarcam.class), "anna@example.com", "secret");
        IHomeMainActivity home = host.await(IHomeMainActivity.class);
        ((ViewGroup) home.findViewById(R.id.ahm_radiogroup)).getChildAt(2).performClick();
        // A condition that is never true just runs the app for one second so the tab can settle.
        host.run(1, () -> false);
        return home;
    }

    /** From the Me tab: account, Change password, the old and the new one typed, Done; the login screen. */
    public static BLoginByVstarcam changePassword(AppHost host, IHomeMainActivity me, String old, String now) throws Exception {
        me.findViewById(R.id.fmw_modify_iv).performClick();
        host.await(PrivateInfoActivity.class).findViewById(R.id.api_editpwd_relative).performClick();
        ModifyAccountPwdActivity change = host.await(ModifyAccountPwdActivity.class);
        ((EditText) change.findViewById(R.id.amup_oldpwd_et)).setText(old);
        ((EditText) change.findViewById(R.id.amup_newpwd_et)).setText(now);
        ((EditText) change.findViewById(R.id.amup_repwd_et)).setText(now);
        change.findViewById(R.id.amup_done_linear).performClick();
        // A successful change ends on the login screen, which is returned for signing in again.
        return host.await(BLoginByVstarcam.class);
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        BLoginByVstarcam login = changePassword(host, meTab(), "secret", "better42");
        assertEquals(text(R.string.edit_userpwd_success), ShadowToast.getTextOfLatestToast());
        AppHost.typeLogin(login, "anna@example.com", "secret");
        // The old password must now bring the no-match toast within 30 seconds.
        assertTrue(host.run(30, () -> text(R.string.login_account_pwd_nomatch).equals(ShadowToast.getTextOfLatestToast())));
        AppHost.typeLogin(login, "anna@example.com", "better42");
        host.await(IHomeMainActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndAnUpdateOnlyWhenTheCloudHasANewerOne() throws Exception {
        IHomeMainActivity home = meTab();
        home.findViewById(R.id.fmw_about_relative).performClick();
        MAboutEye4Activity about = host.await(MAboutEye4Activity.class);
        // Two seconds of running let the About page load before its fields are read.
        host.run(2, () -> false);
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // With the cloud's latest version not newer than 1.0.0, the update row stays hidden.
        assertEquals(View.GONE, about.findViewById(R.id.update_rl).getVisibility());

        // The first page is finished so that the next tap opens a new instance.
        about.finish();
        // 1.0.1 is newer than the shown 1.0.0, so the new page should offer the update.
        standIns.cloud.latestApp = "1.0.1";
        home.findViewById(R.id.fmw_about_relative).performClick();
        MAboutEye4Activity again = host.await(MAboutEye4Activity.class);
        assertTrue(host.run(10, () -> again.findViewById(R.id.update_rl).isShown()));
    }
}

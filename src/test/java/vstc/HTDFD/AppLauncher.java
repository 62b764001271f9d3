package vstc.HTDFD;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.CloudServer;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;

/**
 * The program's start (README "Start"): BStartActivity under Robolectric with the stand-in cloud,
 * mosquitto and the camera stand-in running. It prints each screen that opens, with its visible
 * texts. Given -Daccount=NAME:PASSWORD the stand-in cloud holds that account (and
 * -Dcameras=DID:PASSWORD,... as its cameras), and the launcher signs in with it on the login
 * screen; -Dtf=DID then opens that camera's TF card recordings from the home screen. Not a test:
 * Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Rule
    public StandIns standIns = new StandIns(true);

    private static void print(String title, Activity screen) {
        System.out.println("== " + title + " " + screen.getClass().getName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("   " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account", "");
        String cameras = System.getProperty("cameras", "");
        String tf = System.getProperty("tf", "");
        if (account.contains(":")) {
            CloudServer.Account a = standIns.cloud.addAccount(account.split(":")[0], account.split(":", 2)[1]);
            for (String camera : cameras.split(",")) {
                if (!camera.isEmpty()) {
                    AppHost.addCamera(a, camera.split(":")[0], camera.split(":")[0], camera.contains(":") ? camera.split(":", 2)[1] : "888888");
                }
            }
        }
        AppHost host = new AppHost();
        host.onOpen(screen -> print("screen", screen));
        host.open(BStartActivity.class);
        host.run(3, () -> false);
        if (account.contains(":") && host.top() instanceof BLoginByVstarcam) {
            Activity login = host.top();
            ((EditText) login.findViewById(R.id.account)).setText(account.split(":")[0]);
            ((EditText) login.findViewById(R.id.password)).setText(account.split(":", 2)[1]);
            login.findViewById(R.id.login_button).performClick();
            host.run(8, () -> false);
        }
        if (host.top() instanceof IHomeMainActivity) {
            print("now", host.top());
            List<Map<String, Object>> list = LocalCameraData.listItems;
            for (int i = 0; i < list.size() && !tf.isEmpty(); i++) {
                if (tf.equals(list.get(i).get("cameraid"))) {
                    View tile = ((android.view.ViewGroup) host.top().findViewById(R.id.menu_index_list)).getChildAt(i);
                    boolean big = tile.findViewById(R.id.imc_sd_liner) != null;
                    tile.findViewById(big ? R.id.imc_more_relative : R.id.imis_more_bottom_relative).performClick();
                    tile.findViewById(big ? R.id.imc_sd_liner : R.id.imis_sd_linear).performClick();
                    host.run(8, () -> false);
                }
            }
        }
        print("now", host.top());
    }
}

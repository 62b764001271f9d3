package vstc.HTDFD;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.CloudServer;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.activity.tools.CloudWebActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README "Start"): BStartActivity under Robolectric with the stand-in cloud,
 * the MQTT broker and the camera stand-in running. It prints each screen that opens, with its
 * visible texts. Given -Daccount=NAME:PASSWORD the stand-in cloud holds that account (and
 * -Dcameras=DID:PASSWORD,... as its cameras, -Dsmart=DID:TYPE,... as its Wi-Fi plugs and lights),
 * and the launcher signs in with it on the login
 * screen; -Dtf=DID then opens that camera's TF card recordings from the home screen,
 * -Dmqtt=JSON has the stand-in cloud send that MQTT message to the signed-in app, and -Dcloud=DID
 * opens that camera's cloud page from its tile (the page loads, and a dialog on it prints). Not a test:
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

    private static void printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return;
        System.out.println("== dialog");
        List<View> views = new ArrayList<>(Collections.singletonList(dialog.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                System.out.println("   " + ((TextView) v).getText());
            }
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                views.add(((ViewGroup) v).getChildAt(c));
            }
        }
    }

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account", "");
        String cameras = System.getProperty("cameras", "");
        String tf = System.getProperty("tf", "");
        String mqtt = System.getProperty("mqtt", "");
        String cloud = System.getProperty("cloud", "");
        CloudServer.Account a = null;
        if (account.contains(":")) {
            a = standIns.cloud.addAccount(account.split(":")[0], account.split(":", 2)[1]);
            for (String camera : cameras.split(",")) {
                if (!camera.isEmpty()) {
                    AppHost.addCamera(a, camera.split(":")[0], camera.split(":")[0], camera.contains(":") ? camera.split(":", 2)[1] : "888888");
                }
            }
            for (String device : System.getProperty("smart", "").split(",")) {
                if (device.contains(":")) {
                    AppHost.addSmartDevice(a, device.split(":")[0], device.split(":")[1], device.split(":")[0]);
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
            CloudServer.Account signedIn = a;
            if (!mqtt.isEmpty() && signedIn != null && host.run(30, () -> standIns.cloud.mqtt.send(signedIn, mqtt))) {
                System.out.println("== (cloud) MQTT message sent: " + mqtt);
                host.run(5, () -> false);
                for (Object confirm : standIns.cloud.mqtt.confirms) {
                    System.out.println("== (cloud) confirm received: " + confirm);
                }
            }
            List<Map<String, Object>> list = LocalCameraData.listItems;
            for (int i = 0; i < list.size(); i++) {
                if (tf.equals(list.get(i).get("cameraid"))) {
                    View tile = ((android.view.ViewGroup) host.top().findViewById(R.id.menu_index_list)).getChildAt(i);
                    boolean big = tile.findViewById(R.id.imc_sd_liner) != null;
                    tile.findViewById(big ? R.id.imc_more_relative : R.id.imis_more_bottom_relative).performClick();
                    tile.findViewById(big ? R.id.imc_sd_liner : R.id.imis_sd_linear).performClick();
                    host.run(8, () -> false);
                }
                if (cloud.equals(list.get(i).get("cameraid"))) {
                    View tile = ((ViewGroup) host.top().findViewById(R.id.menu_index_list)).getChildAt(i);
                    tile.findViewById(tile.findViewById(R.id.imc_yun) != null ? R.id.imc_yun : R.id.yun_ic).performClick();
                    if (host.run(8, () -> host.top() instanceof CloudWebActivity)) {
                        WebView web = (WebView) host.top().findViewById(R.id.webView1);
                        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
                        host.run(2, () -> false);
                        printDialog();
                    }
                }
            }
        }
        print("now", host.top());
    }
}

package vstc.HTDFD;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import server.CloudServer;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.activity.tools.CloudWebActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.mk.utils.ConstantString;
import vstc.HTDFD.push.MyFirebaseMessagingService;
import vstc2.nativecaller.CameraHttp;
import vstc2.nativecaller.InfraredHub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README "Start"): BStartActivity under Robolectric with the stand-in cloud,
 * the MQTT broker and the camera stand-in running. It prints each screen that opens, with its
 * visible texts. Given -Daccount=NAME:PASSWORD the stand-in cloud holds that account (and
 * -Dcameras=DID:PASSWORD,... as its cameras, -Dsmart=DID:TYPE[:VERSION],... as its Wi-Fi plugs and lights),
 * and the launcher signs in with it on the login
 * screen; -Dtf=DID then opens that camera's TF card recordings from the home screen,
 * -Dmqtt=JSON has the stand-in cloud send that MQTT message to the signed-in app, and -Dcloud=DID
 * opens that camera's cloud page from its tile (the page loads, and a dialog on it prints);
 * -Dremote=DID opens that camera's first remote (-Dremotes=DID:TYPE:BRAND:INDEX,... on the cloud),
 * where it taps the keys -Dkeys=ID,...; -Dalarms=DID:yyyyMMddHHmmss:DZ,... are alarms with a picture
 * on the cloud, and -Dmessages=true opens the Messages tab from the home screen. -Dlatest, -Dplans
 * and -Drecordings give the stand-in cloud the app's latest version and the cameras' storage plans
 * and recordings, -Dlogin is typed on the login screen instead of -Daccount, -Dstorage=DID opens
 * that camera's cloud storage from its tile, and -Dtaps=A,B,... then taps views by id name or text
 * (NAME=TEXT types into a field); -Dlive=DID opens that camera's live view, listening on and off,
 * and -Dpush=DID@yyyyMMddHHmmss[@EVENT] taps a Google push of it (alarm, D1 ring or doorbell call).
 * -Dwifi=SSID,... puts Wi-Fi networks in the phone's range, the phone on the first; -Dhotspot=DID
 * puts that camera in hotspot mode at the app's hotspot address, -Dlan=ID:TYPE:VERSION,... LAN
 * devices in set-up mode where the app's discovery and packets reach them. Not a test: Surefire
 * runs it only when named.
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
        // The latest toast stays latest until another is shown, so the same toast may print under
        // later screens too.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return;
        System.out.println("== dialog");
        // This is a breadth-first walk: children are appended to the list that the index loop is
        // still reading. Only shown, non-empty texts are printed.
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

    /**
     * Pulls the home list down once the camera told its firmware (the remotes are fetched again),
     * taps the camera's first remote in its tile, then the keys of -Dkeys, answering a learn prompt.
     */
    private static void openRemote(AppHost host, String did) throws Exception {
        IHomeMainActivity home = (IHomeMainActivity) host.top();
        // The firmware entry for the camera must be in system_firm before the refresh. Otherwise
        // the remotes are not fetched again.
        host.run(20, () -> home.getSharedPreferences("system_firm", 0).contains(did));
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Calling
        // onRefresh on it directly stands in for the pull-down gesture, which would be hard to
        // drive here. This breaks if the support library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.menu_index_refresh))).onRefresh();
        // The position of the camera's map in listItems is taken as the index of its tile among
        // the list's children. This holds only while every tile is laid out as a child.
        int i = LocalCameraData.listItems.indexOf(LocalCameraData.getMap(did));
        // The grid is looked up again on every call because the refresh may rebuild the tiles. A
        // big tile holds imib_gridview, a small one imis_gridview.
        Supplier<GridView> remotes = () -> {
            View tile = ((ViewGroup) home.findViewById(R.id.menu_index_list)).getChildAt(i);
            View big = tile.findViewById(R.id.imib_gridview);
            return (GridView) (big != null ? big : tile.findViewById(R.id.imis_gridview));
        };
        // If no remote shows within 10 s, the home screen is printed and nothing is tapped.
        boolean shown = host.run(10, () -> remotes.get().getAdapter() != null && remotes.get().getAdapter().getCount() > 0);
        print("now", home);
        if (!shown) {
            return;
        }
        GridView grid = remotes.get();
        // performItemClick needs a view for position 0, so a fresh one is taken from the adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        host.run(3, () -> false);
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            // Key names are resource id names in the app's package and are looked up on the screen
            // on top.
            View button = host.top().findViewById(host.top().getResources().getIdentifier(key, "id", host.top().getPackageName()));
            if (button == null) {
                System.out.println("   " + key + ": no such key here");
                continue;
            }
            button.performClick();
            host.run(1, () -> false);
            // The latest alert dialog may be an older one, so it is only answered while it shows.
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            if (ask != null && ask.isShowing()) {
                System.out.println("   (dialog) " + shadowOf(ask).getMessage() + " -> OK");
                ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                host.run(3, () -> false);
            }
            System.out.println("   " + key + ": the camera's infrared hub sent " + InfraredHub.sent(did));
        }
    }

    /**
     * -Dsettings=DID: opens the camera's settings from its tile once it is online (-Dtaps goes on
     * there; -Dmodels=DID:MODEL:SECTIONS,... give cameras a model with its description on the cloud).
     */
    private static void openSettings(AppHost host, String did) throws Exception {
        IHomeMainActivity home = (IHomeMainActivity) host.top();
        // This waits up to 20 s for status 2 and for the camera's firmware entry. After that, the
        // tile's menu offers settings.
        host.run(20, () -> LocalCameraData.getCameraStatus(did) == 2 && home.getSharedPreferences("system_firm", 0).contains(did));
        View tile = ((ViewGroup) home.findViewById(R.id.menu_index_list)).getChildAt(
                LocalCameraData.listItems.indexOf(LocalCameraData.getMap(did)));
        // Only a big tile holds imc_more_relative. A small tile uses the imis_ views.
        boolean big = tile.findViewById(R.id.imc_more_relative) != null;
        tile.findViewById(big ? R.id.imc_more_relative : R.id.imis_more_bottom_relative).performClick();
        tile.findViewById(big ? R.id.imib_setting_liner : R.id.imis_setting_linear).performClick();
        host.run(5, () -> false);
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
            // The name ends at the first colon. split(":", 2) keeps any further colons in the
            // password.
            a = standIns.cloud.addAccount(account.split(":")[0], account.split(":", 2)[1]);
            for (String camera : cameras.split(",")) {
                if (!camera.isEmpty()) {
                    // The DID is passed as both the camera's id and its name. The password is
                    // 888888 when none is given.
                    AppHost.addCamera(a, camera.split(":")[0], camera.split(":")[0], camera.contains(":") ? camera.split(":", 2)[1] : "888888");
                }
            }
            // The plugs and lights of -Dsmart are put in front of any mirobex.devices already set.
            // The joining comma stays even when either side is empty.
            System.setProperty("mirobex.devices", System.getProperty("smart", "") + "," + System.getProperty("mirobex.devices", ""));
            for (String device : System.getProperty("smart", "").split(",")) {
                if (device.contains(":")) {
                    AppHost.addSmartDevice(a, device.split(":")[0], device.split(":")[1], device.split(":")[0]);
                }
            }
            for (String remote : System.getProperty("remotes", "").split(",")) {
                String[] r = remote.split(":");
                if (r.length == 4) {
                    // An INDEX starting with # is passed without the # as the second value, with
                    // "-1" as the first; any other INDEX goes first, with "-1" as the second.
                    boolean byId = r[3].startsWith("#");
                    standIns.cloud.remotes.add(a, r[0], r[1], r[2], byId ? "-1" : r[3], byId ? r[3].substring(1) : "-1");
                }
            }
            for (String model : System.getProperty("models", "").split(",")) {
                String[] m = model.split(":");
                // A model is set only for a camera this account already holds.
                if (m.length == 3 && a.devices.containsKey(m[0])) {
                    a.devices.get(m[0]).getJSONObject("info").put("model", m[1]);
                    standIns.cloud.descriptions.put(m[1], m[2]);
                }
            }
            for (String alarm : System.getProperty("alarms", "").split(",")) {
                String[] f = alarm.split(":");
                if (f.length == 3) {
                    long time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(f[1]).getTime();
                    standIns.cloud.alarms.addAlarm(a, f[0], f[2], "0", time, AppHost.picture());
                }
            }
        }
        standIns.cloud.latestApp = System.getProperty("latest", standIns.cloud.latestApp);
        for (String plan : System.getProperty("plans", "").split(",")) {
            if (plan.contains(":")) {
                // 30 * 24 * 3600 * 1000L is 2,592,000,000 ms, or 30 days. The L makes the last
                // product long. Without it, the int product would overflow past 2,147,483,647.
                standIns.cloud.storage.setPlan(plan.split(":")[0], Integer.parseInt(plan.split(":")[1]), System.currentTimeMillis() + 30 * 24 * 3600 * 1000L);
            }
        }
        for (String recording : System.getProperty("recordings", "").split(",")) {
            if (recording.contains(":")) {
                AppHost.addCloudRecording(standIns.cloud, recording.split(":")[0],
                        new SimpleDateFormat("yyyyMMddHHmmss").parse(recording.split(":")[1]).getTime(), 10);
            }
        }
        AppHost host = new AppHost();
        String[] wifi = System.getProperty("wifi", "").split(",");
        for (String ssid : wifi) {
            if (!ssid.isEmpty()) {
                host.wifiInRange(ssid, "[WPA2-PSK-CCMP][ESS]");
            }
        }
        // split of an empty string gives one empty element, so wifi[0] always exists. The phone
        // joins only when the first SSID is non-empty.
        if (!wifi[0].isEmpty()) {
            host.joinWifi(wifi[0]);
        }
        String hotspot = System.getProperty("hotspot", "");
        if (!hotspot.isEmpty()) {
            // that camera out of the box, at the app's hotspot address; the user allows location
            System.setProperty(ConstantString.HOTSPOT_PROPERTY, CameraHttp.hotspot(hotspot));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        List<String> lan = new ArrayList<>();
        for (String device : System.getProperty("lan", "").split(",")) {
            String[] d = device.split(":");
            if (d.length == 3) {
                // a LAN device in set-up mode: the app's discovery and packets reach it; the user allows location
                StandIns.lanDevice(Long.parseLong(d[0]), (byte) Integer.parseInt(d[1]), (byte) Integer.parseInt(d[2]));
                // The id is kept as ID#TYPE#VERSION, the key that is later looked up in the
                // owner's devices.
                lan.add(d[0] + "#" + d[1] + "#" + d[2]);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        // The listener is set before open, so the start screen itself is printed too.
        host.onOpen(screen -> print("screen", screen));
        host.open(BStartActivity.class);
        host.run(3, () -> false);
        // Without -Dlogin, the account of -Daccount is typed.
        String typed = System.getProperty("login", account);
        if (typed.contains(":") && host.top() instanceof BLoginByVstarcam) {
            AppHost.typeLogin(host.top(), typed.split(":")[0], typed.split(":", 2)[1]);
            host.run(8, () -> false);
        }
        if (host.top() instanceof IHomeMainActivity) {
            print("now", host.top());
            // a is assigned in a branch, so it is not effectively final. These copies let the
            // lambdas below use it. The same holds for owner further down.
            CloudServer.Account signedIn = a;
            // send is retried until it returns true or 30 s pass. Nothing is printed if it never
            // succeeds.
            if (!mqtt.isEmpty() && signedIn != null && host.run(30, () -> standIns.cloud.mqtt.send(signedIn, mqtt))) {
                System.out.println("== (cloud) MQTT message sent: " + mqtt);
                host.run(5, () -> false);
                for (Object confirm : standIns.cloud.mqtt.confirms) {
                    System.out.println("== (cloud) confirm received: " + confirm);
                }
            }
            if (Boolean.getBoolean("messages")) {
                Activity home = host.top();
                ((ViewGroup) home.findViewById(R.id.ahm_radiogroup)).getChildAt(0).performClick();
                host.run(10, () -> false);
                print("messages", home);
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
                if (System.getProperty("storage", "").equals(list.get(i).get("cameraid"))) {
                    View tile = ((ViewGroup) host.top().findViewById(R.id.menu_index_list)).getChildAt(i);
                    boolean big = tile.findViewById(R.id.imib_cstorage_liner) != null;
                    tile.findViewById(big ? R.id.imc_more_relative : R.id.imis_more_bottom_relative).performClick();
                    tile.findViewById(big ? R.id.imib_cstorage_liner : R.id.imis_storage_linear).performClick();
                    host.run(10, () -> false);
                }
                if (cloud.equals(list.get(i).get("cameraid"))) {
                    View tile = ((ViewGroup) host.top().findViewById(R.id.menu_index_list)).getChildAt(i);
                    tile.findViewById(tile.findViewById(R.id.imc_yun) != null ? R.id.imc_yun : R.id.yun_ic).performClick();
                    // The shadow WebView only records the URL it was asked to load. The client's
                    // onPageFinished is called here with that URL so the page's own script runs.
                    if (host.run(8, () -> host.top() instanceof CloudWebActivity)) {
                        WebView web = (WebView) host.top().findViewById(R.id.webView1);
                        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
                        host.run(2, () -> false);
                        printDialog();
                    }
                }
            }
            String remote = System.getProperty("remote", "");
            if (!remote.isEmpty()) {
                openRemote(host, remote);
            }
            // The loop stops as soon as a screen other than home is on top.
            for (int i = 0; i < list.size() && host.top() instanceof IHomeMainActivity; i++) {
                if (System.getProperty("live", "").equals(list.get(i).get("cameraid"))) {
                    live(host, ((android.view.ViewGroup) host.top().findViewById(R.id.menu_index_list)).getChildAt(i));
                }
            }
            String push = System.getProperty("push", "");
            if (push.contains("@") && host.top() instanceof IHomeMainActivity) {
                String[] p = push.split("@");
                push(host, standIns.cloud, signedIn, p[0], p[1], p.length > 2 ? p[2] : "alarm");
            }
            if (!System.getProperty("settings", "").isEmpty()) {
                openSettings(host, System.getProperty("settings"));
            }
        }
        for (String item : System.getProperty("taps", "").split(",")) {
            String tap = item.trim();
            // Only the part before the first "=" names the view. The rest after it is the text to
            // type.
            View view = tap.isEmpty() ? null : find(host.top(), tap.split("=")[0]);
            // An empty entry ends the taps. A name that finds nothing also ends the rest of the
            // sequence.
            if (tap.isEmpty()) {
                break;
            } else if (view == null) {
                System.out.println("== (nothing to tap: " + tap + ")");
                break;
            } else if (tap.contains("=")) {
                ((EditText) view).setText(tap.split("=", 2)[1]);
                // Typing does not run the app, so the next tap follows at once.
                continue;
            } else if (view.getParent() instanceof AdapterView) {
                AdapterView<?> items = (AdapterView<?>) view.getParent();
                int position = items.getPositionForView(view);
                items.performItemClick(view, position, items.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            // what comes up on the screen while the app goes on
            Set<String> shown = new HashSet<>(AppHost.texts(host.top()));
            // The condition always returns false, so this runs the full 5 s. It prints each text
            // the first time it appears on whatever screen is on top.
            host.run(5, () -> {
                for (String text : AppHost.texts(host.top())) {
                    if (shown.add(text)) System.out.println("   (then) " + text);
                }
                return false;
            });
            print("tapped " + tap + ":", host.top());
        }
        // This waits until the app's camera list holds the hotspot camera, up to 30 s.
        if (!hotspot.isEmpty() && host.run(30, () -> hotspot.equals(LocalCameraData.getMap(hotspot).get("cameraid")))) {
            host.run(5, () -> false);
            print("added " + hotspot + ", now", host.top());
        }
        for (String id : lan) {
            CloudServer.Account owner = a;
            if (owner != null && host.run(30, () -> owner.devices.containsKey(id))) {
                host.run(5, () -> false);
                print("added " + id + ", now", host.top());
            }
        }
        print("now", host.top());
    }

    /**
     * The view with that id name, else the shown one with that text, or its tappable parent or list
     * item; on a dialog showing first.
     */
    private static View find(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        // An id name is tried before any text, so a tap name that is both an id and a text finds
        // the view with that id.
        if (id != 0 && screen.findViewById(id) != null) return screen.findViewById(id);
        List<View> views = new ArrayList<>(Collections.singletonList(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog's tree goes first, so a text on the dialog wins over the same text on
        // the screen behind it.
        if (dialog != null && dialog.isShowing()) views.add(0, dialog.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (!v.isShown()) continue;
            if (v instanceof TextView && name.equals(((TextView) v).getText().toString().trim())) {
                // Climbs to the nearest clickable ancestor. It stops below an AdapterView, so a
                // list item is returned and tapped through its item click.
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                    v = (View) v.getParent();
                }
                return v;
            }
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                views.add(((ViewGroup) v).getChildAt(c));
            }
        }
        return null;
    }

    private static int cameraLog;

    /** What the camera stand-in was asked to play since the last call (its INFO lines). */
    private static void printCamera() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("NativeCaller");
        // cameraLog is how many NativeCaller lines were already read. Only the lines since the
        // last call are printed.
        for (ShadowLog.LogItem item : items.subList(cameraLog, items.size())) {
            if (item.type == Log.INFO) {
                System.out.println("   (camera) " + item.msg);
            }
        }
        cameraLog = items.size();
    }

    /** -Dlive=DID: the camera's tile opens live view; Listen on for 2 s, then off. */
    private static void live(AppHost host, View tile) throws Exception {
        AtomicInteger played = new AtomicInteger();
        // This counts every byte the app writes to an AudioTrack, so the total shows whether
        // listening played sound.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        // A big tile opens live view from imc_frame, a small one from rl_click.
        tile.findViewById(tile.findViewById(R.id.imc_frame) != null ? R.id.imc_frame : R.id.rl_click).performClick();
        host.run(8, () -> false);
        View listen = host.top().findViewById(R.id.take_listen_btn);
        listen.performClick();
        host.run(2, () -> false);
        printCamera();
        System.out.println("   (sound) " + played.get() + " bytes played in 2 s of listening");
        listen.performClick();
        host.run(1, () -> false);
        printCamera();
    }

    /**
     * -Dpush=DID@yyyyMMddHHmmss[@EVENT]: a Google push of that camera or doorbell and time, tapped in the
     * notification bar; EVENT alarm, D1 (a picture doorbell's ring, its picture on the cloud) or doorbell (a call).
     */
    private static void push(AppHost host, CloudServer cloud, CloudServer.Account account, String did, String time, String event) throws Exception {
        long sent = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time).getTime();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.sent_time", sent)
                .putExtra("gcm.notification.title", event).putExtra("event", event).putExtra("uid", did)
                .putExtra("dz", event.equals("D1") ? "4001" : "1").putExtra("tfcard", "1");
        if (event.equals("D1")) {
            push.putExtra("imgurl", cloud.url() + "/alarmlog/file/" + cloud.alarms.addAlarm(account, did, "4001", "0", sent, AppHost.picture()) + ".jpg");
        }
        // setupService creates the service, and handleIntent delivers the intent as a Google push
        // would arrive.
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(push);
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        System.out.println("   (notification) " + shadowOf(shown).getContentTitle() + ": " + shadowOf(shown).getContentText());
        // Opening the intent saved in the content PendingIntent stands in for tapping the
        // notification.
        host.open(shadowOf(shown.contentIntent).getSavedIntent());
        host.run(8, () -> false);
        printCamera();
    }
}

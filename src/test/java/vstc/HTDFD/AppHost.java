package vstc.HTDFD;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.CloudServer;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.helper.CTimeHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android system's part for whole runs under Robolectric: it starts the screens and
 * services the app asks for, keeps the screens in a stack (the one below a new screen pauses and
 * stops, and comes back to the front with the result of a screen it started for one when that
 * finishes; FLAG_ACTIVITY_CLEAR_TOP finishes the screens above), creates a service when it is
 * first started or bound and hands every bound connection its binder, and runs the main looper and
 * its clock in step with real time while the stand-ins answer. Intents that no screen of the app
 * takes (the system's own screens, other apps) are recorded, not opened. It plays the media
 * decoder, the display (a frame of the top screen each step), the running tasks (the app's, with
 * its top screen), and the phone's Wi-Fi: the networks a run puts in range, joined when the app
 * enables one. Storage and phone permissions are granted, as a user who allowed them.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    /**
     * Class names of services started by startService; nothing removes them, so these are never
     * destroyed on unbind.
     */
    private final Set<String> started = new HashSet<>();
    /**
     * One binder per bound intent, compared as intent filters; onBind is asked only once for each.
     */
    private final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
    /**
     * Each bound connection with the intent it bound, its component filled in.
     */
    private final Map<ServiceConnection, Intent> bindings = new HashMap<>();
    /**
     * bindService also leaves an entry among started services. Each intent here cancels one such
     * entry, so a bind is not taken for a start.
     */
    private final List<Intent.FilterComparison> binds = new ArrayList<>();
    private final Map<Activity, ActivityController<Activity>> running = new HashMap<>();
    /**
     * The paused and stopped sets make each lifecycle call happen once per state.
     */
    private final Set<Activity> paused = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();
    /** Who started each intent, and with which request code (-1 without a result). */
    private final Map<Intent, Start> starts = new IdentityHashMap<>();
    /**
     * The start of each open screen that asked for a result, used when that screen finishes.
     */
    private final Map<Activity, Start> resultTo = new HashMap<>();
    /**
     * Result deliveries held back until their screen comes to the front.
     */
    private final Map<Activity, List<Runnable>> results = new HashMap<>();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /** The Wi-Fi networks in range: SSID and security as a scan shows it. */
    private final Map<String, String> inRange = new LinkedHashMap<>();
    /**
     * The enable already handled, compared by reference: a repeated enableNetwork gives a new Pair
     * and is joined again.
     */
    private Pair<Integer, Boolean> joining;
    /** The display's frame, the size of the top screen's window. */
    private Bitmap frame;
    /** The screens opened so far, in the order of the stack, the last one on top. */
    public final List<Activity> screens = new ArrayList<>();
    /** The intents that went to the system's own screens or other apps. */
    public final List<Intent> outside = new ArrayList<>();
    private Consumer<Activity> onOpen = a -> { };

    private static class Start {
        final Activity by;
        final int request;

        Start(Activity by, int request) {
            this.by = by;
            this.request = request;
        }
    }

    public AppHost() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                // Starts from a non-Activity context record nothing, so the opened screen returns
                // no result.
                if (who instanceof Activity) {
                    ShadowActivity.IntentForResult last = shadowOf((Activity) who).peekNextStartedActivityForResult();
                    // The request code counts only when the last start-for-result recorded is this
                    // very intent; otherwise -1.
                    starts.put(intent, new Start((Activity) who, last != null && last.intent == intent ? last.requestCode : -1));
                }
                // Null lets the start go on as usual.
                return null;
            }
        });
        // Robolectric asks this map for the binder of each bindService: the service gives it.
        Field given = ShadowInstrumentation.class.getDeclaredField("serviceConnectionDataForIntent");
        given.setAccessible(true);
        given.set(Shadow.extract(instrumentation), new HashMap<Object, Object>() {
            @Override
            public Object getOrDefault(Object key, Object none) {
                Object set = super.getOrDefault(key, none);
                // With nothing stored, bind() has just stored an entry; remove hands it over and
                // drops it. The next bindService of the same intent then comes here again and
                // records its own connection. An intent no app service takes gets what the map
                // holds.
                return set != none || !bind(((Intent.FilterComparison) key).getIntent()) ? set : remove(key);
            }
        });
        // No networks are in range until wifiInRange adds one.
        shadowOf(wifi).setScanResults(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::decode);
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            // the decoder reads the header where the descriptor points
            String name = fd + "@" + offset;
            // At most 64 KiB is read: 65536 / 14 gives at most 4681 frames, 936200 ms.
            ByteBuffer head = ByteBuffer.allocate(1 << 16);
            try {
                new FileInputStream(fd).getChannel().read(head, offset);
            } catch (IOException e) {
                // An unreadable descriptor gets a name but no length.
                return name;
            }
            int ms = millis(Arrays.copyOf(head.array(), head.position()));
            if (ms >= 0) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), new ShadowMediaPlayer.MediaInfo(ms, 0));
            }
            return name;
        });
    }

    /** Puts a camera on the account at the stand-in cloud, as the app's add screens would. */
    public static void addCamera(CloudServer.Account account, String did, String name, String pwd) throws Exception {
        account.devices.put(did, new JSONObject().put("did", did).put("type", "IPC")
                .put("info", new JSONObject().put("nickname", name).put("password", pwd))
                .put("time", "2024-01-01T12:00:00.000").put("activation_time", "" + System.currentTimeMillis()));
        account.deviceMark++;
    }

    /** Puts a Wi-Fi plug (WS01) or light (WL01) on the account, as the add flow leaves it on the cloud. */
    public static void addSmartDevice(CloudServer.Account account, String did, String type, String name) throws Exception {
        account.devices.put(did, new JSONObject().put("did", did).put("type", type).put("time", "2024-01-01T12:00:00.000")
                .put("info", new JSONObject().put("nickname", name).put("password", did)));
        account.deviceMark++;
    }

    /**
     * Puts a recording of camera uid on the stand-in cloud, as the camera would upload it: frames of
     * the camera stand-in's video (32x18), 200 ms apart from start, stamped in camera time.
     */
    public static void addCloudRecording(CloudServer cloud, String uid, long start, int frames) throws IOException {
        // 46 bytes a frame: a 32-byte header (4+1+1+2+4+4+4+1+1+10) and the 14-byte frame. 10
        // frames take 460 bytes.
        ByteBuffer b = ByteBuffer.allocate(frames * 46).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++) {
            // Camera time is start plus GreemknTime(), split below into ms (t % 1000) and whole
            // seconds (t / 1000).
            long t = start + CTimeHelper.GreemknTime() + i * 200;
            // The first frame's flag is 0, the rest 1. The 14 after the index is the length of the
            // frame that follows.
            b.putInt(0xa815aa55).put((byte) (i == 0 ? 0 : 1)).put((byte) 0).putShort((short) (t % 1000))
                    .putInt((int) (t / 1000)).putInt(i).putInt(14).put((byte) 0).put((byte) 0).put(new byte[10]);
            // Bytes 0,0,0,1 first and 'V','S' at 5 and 6: the pattern millis counts.
            b.put(new byte[]{0, 0, 0, 1, 0x65, 'V', 'S', 0, 32, 0, 18, (byte) 0x80, 0x40, (byte) 0xc0});
        }
        File file = File.createTempFile("cloud", ".H264");
        file.deleteOnExit();
        Files.write(file.toPath(), b.array());
        // The recording ends 200 ms per frame after start: 10 frames end at start + 2000.
        cloud.storage.addRecording(uid, start, start + frames * 200L, file);
    }

    /** A small JPEG picture, as a camera takes one for an alarm or a doorbell's ring. */
    public static byte[] picture() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    public void onOpen(Consumer<Activity> onOpen) {
        this.onOpen = onOpen;
    }

    @SuppressWarnings("unchecked")
    private Service service(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        // One instance per class, created with the first intent that reaches it.
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), intent).create().get());
        }
        return services.get(name);
    }

    /** A bindService to one of the app's services: the service, created if need be, gives its binder once per intent. */
    private boolean bind(Intent intent) {
        ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
        // False leaves the bind to Robolectric's own handling.
        if (found == null) {
            return false;
        }
        ComponentName name = new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
        Intent bound = new Intent(intent).setComponent(name);
        // bindService has just added the connection it binds
        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        bindings.put(connections.get(connections.size() - 1), bound);
        // Kept as the app passed it, to match the entry bindService leaves among started services.
        binds.add(new Intent.FilterComparison(intent));
        Intent.FilterComparison key = new Intent.FilterComparison(bound);
        try {
            if (!binders.containsKey(key)) {
                binders.put(key, service(bound).onBind(bound));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Registered under the app's own intent, so this bindService receives the binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binders.get(key));
        return true;
    }

    /** Starts the services asked for, and ends a service that is neither started nor bound any more. */
    private void services() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // remove drops a single entry, so two binds cancel two entries.
            if (!binds.remove(new Intent.FilterComparison(next))) {
                started.add(next.getComponent().getClassName());
                // Always flags 0 and start id 1.
                service(next).onStartCommand(next, 0, 1);
            }
        }
        List<ServiceConnection> unbound = shadowOf(app).getUnboundServiceConnections();
        // A copy, since connections are removed from bindings inside the loop.
        for (ServiceConnection connection : new ArrayList<>(bindings.keySet())) {
            if (unbound.contains(connection)) {
                Intent intent = bindings.remove(connection);
                String name = intent.getComponent().getClassName();
                // The service goes only when it was never started and no other connection binds
                // its class.
                if (!started.contains(name) && bindings.values().stream().noneMatch(i -> i.getComponent().getClassName().equals(name))) {
                    Service service = services.remove(name);
                    // Its binders go too, so a later bind asks onBind of a new instance.
                    binders.keySet().removeIf(key -> key.getIntent().getComponent().getClassName().equals(name));
                    service.onUnbind(intent);
                    service.onDestroy();
                }
            }
        }
    }

    /** The screen on top: the last opened that is still running and not finishing. */
    private Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity screen = screens.get(i);
            // A finishing screen is skipped even before close() has ended it.
            if (running.containsKey(screen) && !screen.isFinishing()) {
                return screen;
            }
        }
        return null;
    }

    private void pause(Activity screen) {
        if (paused.add(screen)) {
            running.get(screen).pause();
        }
    }

    private void stop(Activity screen) {
        // Pausing first keeps the order pause, then stop.
        pause(screen);
        if (stopped.add(screen)) {
            running.get(screen).stop();
        }
    }

    /** Brings a screen back to the front: it starts again, takes the results waiting for it, and resumes. */
    private void front(Activity screen) {
        if (stopped.remove(screen)) {
            // Results run after restart and before resume, the order the system delivers
            // onActivityResult in.
            running.get(screen).restart();
        }
        List<Runnable> waiting = results.remove(screen);
        for (Runnable result : waiting == null ? new ArrayList<Runnable>() : waiting) {
            result.run();
        }
        if (paused.remove(screen)) {
            running.get(screen).resume();
        }
    }

    /** Hands a screen's result to the screen that started it for one, when that comes to the front. */
    private void result(Start start, int code, Intent data) {
        // No result is held for a start without a request code (-1), or for a starter already
        // destroyed.
        if (start != null && start.request >= 0 && running.containsKey(start.by)) {
            results.computeIfAbsent(start.by, k -> new ArrayList<>())
                    .add(() -> shadowOf(start.by).internalCallDispatchActivityResult(null, start.request, code, data));
        }
    }

    /** Ends the finishing screens: each pauses and gives its result, the screen below comes to the front, then they stop and go. */
    private void close() {
        List<Activity> finishing = new ArrayList<>();
        // All finishing screens pause and queue their results before the screen below comes
        // forward, so it takes them all at once.
        for (Activity screen : screens) {
            if (screen.isFinishing() && running.containsKey(screen)) {
                pause(screen);
                result(resultTo.remove(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                finishing.add(screen);
            }
        }
        Activity top = current();
        // When nothing finished, the top screen is left as it is.
        if (top != null && !finishing.isEmpty()) {
            front(top);
        }
        // Finished screens stop and are destroyed only after the new top resumed, as the system
        // orders it.
        for (Activity screen : finishing) {
            stop(screen);
            running.remove(screen).destroy();
            paused.remove(screen);
            stopped.remove(screen);
            results.remove(screen);
        }
    }

    /** Opens a screen as a user would from the phone's launcher, once the screens that finished have gone. */
    public Activity open(Intent intent) throws Exception {
        // Closing first keeps a finishing screen from being paused and stopped as if shown.
        close();
        return launch(intent);
    }

    /**
     * Opens the screen an intent names, or the one of the app's screens that takes it, on top of
     * the one that started it; an intent that none takes is recorded in {@link #outside}.
     */
    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        // Null for intents opened through open(), so such a screen returns no result.
        Start start = starts.get(intent);
        ComponentName name = intent.getComponent();
        if (name == null) {
            ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
            name = found == null ? null : new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
        }
        if (name == null || !name.getPackageName().equals(app.getPackageName())) {
            // Its starts entry stays, so answer() can still find the screen that asked.
            outside.add(intent);
            return null;
        }
        starts.remove(intent);
        Class<Activity> type = (Class<Activity>) Class.forName(name.getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // that screen and the ones above it finish; a new one takes its place
            int at = screens.size() - 1;
            // From the top down: the newest running screen of that class.
            while (at >= 0 && !(type == screens.get(at).getClass() && running.containsKey(screens.get(at)))) {
                at--;
            }
            // With none found nothing finishes, and the new screen simply opens on top. The
            // screens finished here end at the next close().
            for (Activity screen : at < 0 ? new ArrayList<Activity>() : screens.subList(at, screens.size())) {
                screen.finish();
            }
        }
        // Every shown screen pauses before the new one is set up and stops only after, as the
        // system does.
        List<Activity> shown = new ArrayList<>();
        for (Activity screen : running.keySet()) {
            if (!stopped.contains(screen)) {
                shown.add(screen);
                pause(screen);
            }
        }
        // The task shows the new screen on top while its own onCreate runs.
        task(name);
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        running.put(activity, controller);
        screens.add(activity);
        if (start != null) {
            resultTo.put(activity, start);
        }
        for (Activity screen : shown) {
            stop(screen);
        }
        onOpen.accept(activity);
        return activity;
    }

    public Activity open(Class<? extends Activity> type) throws Exception {
        return open(new Intent(app, type));
    }

    /**
     * Hands the screen that started an outside intent for a result the answer of the screen that
     * took it (a picture picked in the album, ...), as the system does when that screen closes.
     */
    public void answer(Intent request, int code, Intent data) {
        // The request must be an intent a screen started; otherwise there is no starter here.
        Start start = starts.remove(request);
        result(start, code, data);
        // front resumes only paused screens: a starter that isn't on top stays paused and takes
        // the result when it comes forward.
        pause(start.by);
        if (start.by == current()) {
            front(start.by);
        }
    }

    /**
     * Puts a Wi-Fi network in the phone's range, as a run gives it: its SSID and its security as a
     * scan shows it ("[WPA2-PSK-CCMP][ESS]", "[ESS]" for an open one).
     */
    public void wifiInRange(String ssid, String capabilities) {
        // Networks keep the order they came in; giving an SSID again changes only its security.
        inRange.put(ssid, capabilities);
        List<ScanResult> scan = new ArrayList<>();
        for (Map.Entry<String, String> network : inRange.entrySet()) {
            ScanResult result = new ScanResult();
            result.SSID = network.getKey();
            result.BSSID = bssid(network.getKey());
            result.capabilities = network.getValue();
            result.level = -50;
            // 2437 MHz is 2.4 GHz channel 6; every network shows at -50 dBm.
            result.frequency = 2437;
            scan.add(result);
        }
        shadowOf(wifi).setScanResults(scan);
    }

    /** The phone joins a network in range, as its user does in the system's settings. */
    public void joinWifi(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // The system stores SSIDs quoted; wifi() strips the quotes again.
        config.SSID = "\"" + ssid + "\"";
        join(ssid, wifi.addNetwork(config));
    }

    private static String bssid(String ssid) {
        int h = ssid.hashCode();
        // The same SSID always gives the same BSSID, e.g. "a" (hash 97) gives 02:00:00:00:61:00.
        return String.format(Locale.US, "02:%02x:%02x:%02x:%02x:00", h >>> 24, h >> 16 & 0xff, h >> 8 & 0xff, h & 0xff);
    }

    /** The phone is on the network: the connection info, the active network and the system's broadcasts tell it. */
    private void join(String ssid, int id) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid(ssid));
        shadowOf(info).setNetworkId(id);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // Sticky, so receivers registered later still get the latest state.
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network)
                .putExtra(WifiManager.EXTRA_BSSID, bssid(ssid)).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
    }

    /** When the app enables a network (enableNetwork) that is in range, the phone joins it. */
    private void wifi() {
        Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
        if (enabled != null && enabled != joining) {
            joining = enabled;
            WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(enabled.first);
            // A missing configuration or SSID reads as "", which is in range only if a run added
            // "".
            String ssid = config == null || config.SSID == null ? "" : config.SSID.replace("\"", "");
            if (inRange.containsKey(ssid)) {
                join(ssid, enabled.first);
            }
        }
    }

    /** The screen on top; the last opened when none is open any more. */
    public Activity top() {
        Activity top = current();
        // After every screen has finished, the last opened is given rather than null; null only
        // before any screen opened.
        return top != null || screens.isEmpty() ? top : screens.get(screens.size() - 1);
    }

    /** The phone's running tasks: the app's own, its top screen on top; the launcher's when no screen is open. */
    private void task(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With no screen open, the launcher is the running task.
        task.topActivity = top != null ? top : new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        task.baseActivity = screens.isEmpty() || top == null ? task.topActivity : screens.get(0).getComponentName();
        // Counts every screen not yet destroyed, finishing ones included.
        task.numActivities = running.size();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
    }

    /** The display: a frame of the top screen's window, as the phone draws one; a pager's scroll to a page runs as frames are drawn. */
    private void display() {
        Activity top = current();
        View window = top == null ? null : top.getWindow().getDecorView();
        // A window not yet laid out gets no frame.
        if (window == null || window.getWidth() == 0 || window.getHeight() == 0) {
            return;
        }
        // The frame is reused as long as the window keeps its size.
        if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
            frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        }
        window.draw(new Canvas(frame));
    }

    /** Runs the app until {@code done} holds or {@code seconds} pass; tells which. */
    public boolean run(double seconds, BooleanSupplier done) throws Exception {
        // The deadline is real time. Each step moves the looper's clock 10 ms and sleeps about 10
        // ms, so both clocks advance together.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            display();
            services();
            wifi();
            List<Intent> asked = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                asked.add(0, next); // Robolectric hands the last one first
            }
            // Oldest first, so the stack has the screens in the order the app asked for them.
            for (Intent intent : asked) {
                launch(intent);
            }
            // After the launches, so a screen that finished as it started another hands its result
            // on in the same step.
            close();
            task(current() == null ? null : current().getComponentName());
            // Checked after a whole step, so even 0 seconds runs one step.
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }

    /**
     * The phone's media decoder for Robolectric's MediaPlayer: the length of the app's raw sounds
     * (android.resource URIs) and of the files a run makes (paths, file and content URIs).
     */
    private static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        try {
            Field named = DataSource.class.getDeclaredField("dataSource");
            named.setAccessible(true);
            Uri uri = Uri.parse((String) named.get(source));
            Application app = RuntimeEnvironment.getApplication();
            InputStream in;
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                String last = uri.getLastPathSegment();
                in = app.getResources().openRawResource(last.matches("\\d+") ? Integer.parseInt(last)
                        : app.getResources().getIdentifier(last, uri.getPathSegments().get(0), uri.getAuthority()));
            } else if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = app.getContentResolver().openInputStream(uri);
            }
            byte[] data;
            try (InputStream stream = in) {
                data = stream.readAllBytes();
            }
            int ms = millis(data);
            return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The length in ms of a WAV sound (its data over its byte rate) or of the camera stand-in's
     * H.264 frames (14 bytes each, sent 5 a second); -1 for what the decoder cannot read.
     */
    static int millis(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length >= 12 && new String(data, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                && new String(data, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
            int rate = 0;
            // Each chunk is an 8-byte header, its size, and one pad byte when the size is odd;
            // e.g. a 16-byte fmt chunk at 12 puts the next at 36.
            for (long at = 12, size; at + 8 <= data.length; at += 8 + size + (size & 1)) {
                String chunk = new String(data, (int) at, 4, StandardCharsets.US_ASCII);
                // Sizes are unsigned 32-bit values.
                size = b.getInt((int) at + 4) & 0xffffffffL;
                if (chunk.equals("fmt ") && at + 20 <= data.length) {
                    // The byte rate sits 8 bytes into the fmt body; at + 20 guarantees it can be
                    // read.
                    rate = b.getInt((int) at + 16);
                } else if (chunk.equals("data") && rate > 0) {
                    // A data chunk seen before fmt is skipped. With data 16000 bytes at byte rate
                    // 32000: 500 ms.
                    return (int) (size * 1000 / rate);
                }
            }
            return -1;
        }
        int frames = 0;
        // Frames are counted from the start to the first mismatch: 5 frames give 1000 ms.
        while (frames * 14 + 14 <= data.length && b.getInt(frames * 14) == 0x01000000
                && data[frames * 14 + 5] == 'V' && data[frames * 14 + 6] == 'S') {
            frames++;
        }
        return frames > 0 ? frames * 200 : -1;
    }

    /** Waits for a screen of that class to open and gives it; fails if none does in 10 s. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T await(Class<T> type) throws Exception {
        // 10 seconds of real time.
        if (!run(10, () -> type.isInstance(top()))) {
            throw new AssertionError("no " + type.getSimpleName() + " opened; on top: " + top().getClass().getSimpleName());
        }
        return (T) top();
    }

    /** Types the account into the login screen and taps Login. */
    public static void typeLogin(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** The user's way in: the app from the launcher, its login screen, the account typed, Login; the home screen. */
    public IHomeMainActivity signIn(String name, String password) throws Exception {
        open(BStartActivity.class);
        typeLogin(await(BLoginByVstarcam.class), name, password);
        return await(IHomeMainActivity.class);
    }

    /**
     * The texts a user sees on the screen, scrolling down: shown text views in the window's width
     * (not on the pages of a pager beside it), hints of empty fields.
     */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Hidden, empty and wholly left- or right-of-window views are skipped; nothing is cut off
        // vertically, so text below the fold counts.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || at[0] >= view.getRootView().getWidth() || at[0] + view.getWidth() <= 0) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            // Only an empty EditText shows its hint, in brackets.
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            // Children in their own order, so texts read in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

package vstc.HTDFD;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.CloudServer;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.service.BridgeService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android system's part for whole runs under Robolectric: it starts the screens and
 * services the app asks for, ends the screens that finish, hands bound services their binder, and
 * runs the main looper and its clock in step with real time while the stand-ins answer. Storage and phone permissions are
 * granted, as a user who allowed them.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    private final Map<Activity, ActivityController<Activity>> running = new HashMap<>();
    /** The screens opened so far, the last one on top. */
    public final List<Activity> screens = new ArrayList<>();
    private Consumer<Activity> onOpen = a -> { };

    public AppHost() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        for (Class<? extends Service> bound : new Class[]{BridgeService.class, AutoService.class}) {
            Intent intent = new Intent(app, bound);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, bound), service(intent).onBind(intent));
        }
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

    public void onOpen(Consumer<Activity> onOpen) {
        this.onOpen = onOpen;
    }

    @SuppressWarnings("unchecked")
    private Service service(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), intent).create().get());
        }
        return services.get(name);
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        running.put(activity, controller);
        screens.add(activity);
        onOpen.accept(activity);
        return activity;
    }

    public Activity open(Class<? extends Activity> type) throws Exception {
        return open(new Intent(app, type));
    }

    public Activity top() {
        return screens.get(screens.size() - 1);
    }

    /** Runs the app until {@code done} holds or {@code seconds} pass; tells which. */
    public boolean run(double seconds, BooleanSupplier done) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (Activity screen : screens) {
                if (screen.isFinishing() && running.containsKey(screen)) {
                    running.remove(screen).pause().stop().destroy();
                }
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                service(next).onStartCommand(next, 0, 1);
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
            }
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }

    /** Waits for a screen of that class to open and gives it; fails if none does in 10 s. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T await(Class<T> type) throws Exception {
        if (!run(10, () -> type.isInstance(top()))) {
            throw new AssertionError("no " + type.getSimpleName() + " opened; on top: " + top().getClass().getSimpleName());
        }
        return (T) top();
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
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || at[0] >= view.getRootView().getWidth() || at[0] + view.getWidth() <= 0) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

package vstc.HTDFD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: gives the app context to code without one, keeps the open screens so that
 * exit() can close them all, and sets up the image loader the lists show snapshots with.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static Context context;
    private List<Activity> activityList = new LinkedList<Activity>();

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getInstance and getContext return null. Code that runs before the
        // application starts must not rely on them.
        instance = this;
        context = getApplicationContext();
        // Runs once per process, before any screen can show a snapshot through ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each screen in the list once, so exit finishes each one once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * This is the list itself, not a copy; changes made through it change what exit closes.
     */
    public List<Activity> getAllActivitys() {
        return activityList;
    }

    /** Closes every screen added with addActivity. */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so a later exit does not touch screens that are already
        // finished.
        activityList.clear();
    }
}

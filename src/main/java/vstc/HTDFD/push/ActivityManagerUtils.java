/*
 * Keeps one list of activities without duplicates, behind a lazily created shared instance.
 * Screens add themselves, and the finish methods remove entries and close them. Every method locks
 * the same instance, so calls from different threads are serialized.
 */
package vstc.HTDFD.push;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Remembers open screens so that a push handler can close them.
 */
public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Removes the entry before finishing, and skips finish when the activity is already finishing.
     * It also works for an activity that was never added.
     */
    public synchronized void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every remembered screen of that class. */
    public synchronized void finishActivityclass(Class<?> cls) {
        // Removing through the iterator lets the list shrink during the loop. The match is on the
        // exact class, so subclasses are not finished.
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }
}

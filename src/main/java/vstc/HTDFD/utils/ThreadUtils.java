package vstc.HTDFD.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One place to run work: on the main thread, one after another on a single background thread, or
 * side by side on a pool.
 */
public class ThreadUtils {
    private static ThreadUtils ins;
    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService single = Executors.newSingleThreadExecutor();
    /**
     * The cached pool starts new threads as needed and reuses idle ones, with no upper limit.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized ThreadUtils getIns() {
        if (ins == null) {
            ins = new ThreadUtils();
        }
        return ins;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        // The delay is in milliseconds.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void runSingleThread(Runnable runnable) {
        single.execute(runnable);
    }

    public void runThread(Runnable runnable) {
        pool.execute(runnable);
    }
}

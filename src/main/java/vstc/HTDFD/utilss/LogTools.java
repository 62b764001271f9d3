package vstc.HTDFD.utilss;

import android.util.Log;

/**
 * The app's log helpers: each kind of message goes to the Android log under its own tag.
 */
public class LogTools {
    private static final String TAG = "vstc";
    /**
     * Only a flag here; jniLog(boolean) sets it.
     */
    public static boolean jniLog = false;

    public static void print(String msg) {
        // valueOf turns a null message into "null", because android.util.Log rejects a null
        // message.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void LogWe(String msg) {
        Log.w("web", String.valueOf(msg));
    }

    public static void api(String msg) {
        Log.d("api", String.valueOf(msg));
    }

    public static void rzi(String msg) {
        Log.d("rzi", String.valueOf(msg));
    }

    public static void smart(String msg) {
        Log.d("smart", String.valueOf(msg));
    }

    public static void saveLog(String tag, String msg) {
        // Only writes to the Android log; it reaches a file only while LogUtils captures logcat.
        Log.i(tag, String.valueOf(msg));
    }

    /** Turns the native P2P library's logging on or off. */
    public static void jniLog(boolean open) {
        jniLog = open;
    }
}

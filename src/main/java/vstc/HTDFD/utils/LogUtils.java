package vstc.HTDFD.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vstc.HTDFD.utilss.LogTools;

/**
 * Saves the app's logcat to a file while capture is on (toggled from the log notification):
 * one file per capture under the app's external files folder "logcat".
 */
public class LogUtils {
    private static LogUtils instance;
    private final File dir;
    private Process process;

    private LogUtils(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage isn't available; the log then
        // goes to internal storage.
        dir = new File(base != null ? base : context.getFilesDir(), "logcat");
    }

    public static synchronized LogUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LogUtils(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        // Only one capture runs at a time: a second start keeps writing the current file.
        if (process != null) {
            return;
        }
        dir.mkdirs();
        // Names have one-second resolution; Locale.US keeps the digits ASCII whatever the phone's
        // language.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        try {
            // With -f, logcat writes the file itself and runs until stop destroys the process.
            process = new ProcessBuilder("logcat", "-v", "time", "-f", new File(dir, name).getPath()).start();
        } catch (IOException e) {
            // On failure process stays null, so the next start tries again.
            LogTools.e("LogUtils", "logcat: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}

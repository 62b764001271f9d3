package vstc.HTDFD.mk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.utilss.LogTools;

/**
 * Phone facts the playback calls pass to the device library, and saving a snapshot.
 */
public class Tools {

    public static int getPhoneSDKIntForPlayBack() {
        // The API level, e.g. 29.
        return Build.VERSION.SDK_INT;
    }

    /** Total memory in GB, from /proc/meminfo; 0 when it can't be read. */
    public static double getPhoneTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // All non-digits are stripped. For example, "MemTotal:  3891236 kB" gives
                    // 3891236 kB, which is 3891236 / 1024 / 1024 ≈ 3.71 GB.
                    long kb = Long.parseLong(line.replaceAll("\\D+", ""));
                    return kb / 1024.0 / 1024.0;
                }
            }
        } catch (IOException | NumberFormatException e) {
            LogTools.e("Tools", "meminfo: " + e.getMessage());
        }
        // Also 0 when the file has no MemTotal line.
        return 0;
    }

    /** 1 lets playback use the larger buffers, on phones with at least 2 GB; else 0. */
    public static int getPhoneMemoryForPlayBack() {
        // For example, 3.71 GB gives 1, while 1.9 GB or an unreadable file gives 0.
        return getPhoneTotalMemory() >= 2 ? 1 : 0;
    }

    public static String getStrDate() {
        // Fourteen digits in local time to the second. Two snapshots of one camera within one
        // second share a name and overwrite. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Saves the snapshot as DCIM/RCC Viewer/uid_time.jpg, beside the recorded videos. */
    public static String savePicToSDcard(Context context, String uid, Bitmap bitmap) {
        return save(new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer"),
                uid + "_" + getStrDate() + ".jpg", bitmap);
    }

    /** The picture of a preset position, RCC Viewer/preset/uid_position.jpg; its path, or null. */
    public static String savePresetPicToSDcard(Context context, String uid, int position, Bitmap bitmap) {
        // A new picture for the same uid and position overwrites the old one, so each preset has
        // one picture.
        return save(new File(Environment.getExternalStorageDirectory(), "RCC Viewer/preset"),
                uid + "_" + position + ".jpg", bitmap);
    }

    /** The camera's list thumbnail, where the camera lists read it (ContentCommon.BASE_SDCARD_IMAGE_PATH). */
    public static void saveFirstVideoPicToSDcard(String uid, Bitmap bitmap) {
        // The saved path is dropped.
        save(new File(ContentCommon.BASE_SDCARD_IMAGE_PATH), uid + ".jpg", bitmap);
    }

    private static String save(File dir, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the folder can't be made, opening the file
            // throws and the save returns null.
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100. The path is returned whatever compress returns.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            LogTools.e("Tools", "save picture " + name + ": " + e.getMessage());
            return null;
        }
    }
}

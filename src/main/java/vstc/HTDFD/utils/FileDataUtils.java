package vstc.HTDFD.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import vstc.HTDFD.utilss.LogTools;

/**
 * Keeps the message center's lists between runs: each object is written, Java-serialized, to a
 * file named by its key under WSDK/data on external storage. Reading a key never written gives
 * null.
 */
public class FileDataUtils {
    private static FileDataUtils loader;
    /**
     * One fixed folder; the key is used directly as the file name.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "WSDK/data");

    /**
     * One shared loader; its synchronized reads, writes and deletes never overlap.
     */
    public static synchronized FileDataUtils getLoader() {
        if (loader == null) {
            loader = new FileDataUtils();
        }
        return loader;
    }

    /**
     * A failed mkdirs shows up as a write exception, so the call returns false.
     */
    private synchronized boolean write(Object data, String key) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A key that was written before is overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(data);
            return true;
        } catch (Exception e) {
            LogTools.e("FileDataUtils", "write " + key + ": " + e);
            return false;
        }
    }

    /**
     * A file that is corrupt or holds classes that no longer match reads as null, the same as a
     * missing key.
     */
    private synchronized Object read(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogTools.e("FileDataUtils", "read " + key + ": " + e);
            return null;
        }
    }

    public boolean saveFor2Table(Object bean, String key) {
        return write(bean, key);
    }

    public Object readFor2Table(String key) {
        return read(key);
    }

    public Object readForAdapter(String key) {
        return read(key);
    }

    public boolean saveForList(Object list, String key) {
        return write(list, key);
    }

    public Object readForList(String key) {
        return read(key);
    }

    /**
     * Checks only that the file exists, not that it can be read.
     */
    public boolean isFileListExit(String key) {
        return new File(dir, key).exists();
    }

    /**
     * Deletes only the files directly in the folder. An empty folder is also removed, but a
     * non-empty one stays.
     */
    public synchronized void deleteAll() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}

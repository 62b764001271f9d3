package vstc.HTDFD.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import vstc.HTDFD.utilss.LogTools;

/**
 * Keeps the message center's lists between runs: each object is written, Java-serialized, to a
 * file named by its key under WSDK/data on external storage. Reading a key never written gives
 * null, as does a file that holds another type.
 */
public class FileDataUtils {
    private static FileDataUtils loader;
    private final File dir = new File(Environment.getExternalStorageDirectory(), "WSDK/data");

    public static synchronized FileDataUtils getLoader() {
        if (loader == null) {
            loader = new FileDataUtils();
        }
        return loader;
    }

    private synchronized boolean write(Object data, String key) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(data);
            return true;
        } catch (Exception e) {
            LogTools.e("FileDataUtils", "write " + key + ": " + e);
            return false;
        }
    }

    private synchronized Object read(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
            // Any app may write to the shared folder, so only the message center's beans and the
            // Java lists and values they hold are read back; any other class fails the read.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.startsWith("vstc.HTDFD.bean.") && !name.startsWith("java.util.") && !name.startsWith("java.lang.")) {
                    throw new InvalidClassException(name, "not a message center type");
                }
                return super.resolveClass(desc);
            }
        }) {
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

    public boolean isFileListExit(String key) {
        return new File(dir, key).exists();
    }

    public synchronized void deleteAll() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}

package vstc.HTDFD.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the app keeps the user's head picture, and its smaller copy for upload.
 */
public class FileUtils {
    public static final String AP_UHEAD_PATH = "/uhead";
    private static final int UPLOAD_SIZE = 480;

    /** The app's cache folder on external storage when it is there, else the internal one. */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Always returns a path: the internal cache is used when external storage is not mounted
        // or has no cache dir.
        return dir.getPath();
    }

    public static File getUserHeadCache(Context context, String name) {
        File dir = new File(getDiskCacheDir(context) + AP_UHEAD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // One file per name, always with a ".jpg" ending.
        return new File(dir, name + ".jpg");
    }

    /** A copy of the picture at uri no larger than UPLOAD_SIZE on its long side, as JPEG. */
    public static File scal(Uri uri) {
        // The uri's path is read as a file path, so only file uris point at a real file.
        File src = new File(uri.getPath());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), opts);
        int sample = 1;
        // The sample doubles until the long side fits, e.g. 3000 px: 3000/4 = 750 > 480, 3000/8 =
        // 375, so the sample is 8. If the bounds cannot be read, the sizes are -1 and the sample
        // stays 1.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > UPLOAD_SIZE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), opts);
        if (bitmap == null) {
            // If the picture cannot be decoded, the original file is returned.
            return src;
        }
        // The copy goes next to the source as "scal_" plus its name and replaces any earlier copy.
        File out = new File(src.getParentFile(), "scal_" + src.getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // JPEG at quality 80 whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (IOException e) {
            return src;
        } finally {
            // The bitmap is recycled on every path once compress has run.
            bitmap.recycle();
        }
    }
}

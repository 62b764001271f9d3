package vstc.HTDFD.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a message picture with the image loader: its address (the cloud's URL) or a file on the
 * phone.
 */
public class ImageLoder {
    private static ImageLoder loder;

    public static synchronized ImageLoder getLoder() {
        if (loder == null) {
            loder = new ImageLoder();
        }
        return loder;
    }

    public void dispaly(Context context, String fileName, ImageView imageView) {
        ImageLoader.getInstance().displayImage(fileName.startsWith("/") ? "file://" + fileName : fileName, imageView);
    }
}

package vstc.HTDFD.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a picture file that is already on the phone, sampled down to the view's width.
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
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        int width = imageView.getWidth() > 0 ? imageView.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, opts);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

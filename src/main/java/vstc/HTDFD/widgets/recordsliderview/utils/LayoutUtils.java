/*
 * Sizes views from code, in pixels.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {

    /** Gives the view this width and height in pixels. */
    public static void setLayout(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params gets new plain ones; otherwise its existing params, along
        // with their other settings, are resized in place.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}

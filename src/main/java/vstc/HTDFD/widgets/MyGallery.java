package vstc.HTDFD.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The strip of new devices, one card each, that the add screens page through.
 */
public class MyGallery extends Gallery {
    /**
     * Adds nothing to Gallery. Only the layout constructor is offered.
     */
    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package vstc.HTDFD.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image of the message lists: the same view as CircleImageView.
 */
public class CircularImage extends CircleImageView {

    /**
     * Adds nothing of its own. Both constructors pass straight to CircleImageView.
     */
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package vstc.HTDFD.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

/**
 * A small red dot drawn over the top right corner of a target view.
 */
public class RedPointView {
    private final View target;
    private final ShapeDrawable dot = new ShapeDrawable(new OvalShape());
    private final int size;
    private boolean shown = false;

    /**
     * @param position where the dot sits on the target; the code only uses 2, the top right corner
     */
    public RedPointView(Context context, View target, int position) {
        this.target = target;
        // 8 dp converted to pixels for this screen.
        this.size = (int) (8 * context.getResources().getDisplayMetrics().density);
        dot.getPaint().setColor(Color.RED);
    }

    public void show() {
        // Repeat calls add nothing, so the overlay holds the dot at most once.
        if (shown) {
            return;
        }
        int w = target.getWidth();
        // Placed by the target's width at this moment. With width 0 it falls left of the target,
        // and it does not follow a later resize.
        dot.setBounds(w - size, 0, w, size);
        target.getOverlay().add(dot);
        shown = true;
    }

    public void hide() {
        target.getOverlay().remove(dot);
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}

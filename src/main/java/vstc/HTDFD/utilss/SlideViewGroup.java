package vstc.HTDFD.utilss;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pages of a message screen, one shown at a time: the current item is visible, the others are
 * hidden.
 */
public class SlideViewGroup extends FrameLayout {
    private int itemCount;
    private int curItem;

    public SlideViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set this before setCurItem. While it is 0, every index is rejected.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setCurItem(int item) {
        // An out-of-range item is ignored and the shown page stays. Children past itemCount are
        // never shown.
        if (item < 0 || item >= itemCount) {
            return;
        }
        curItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == curItem ? VISIBLE : GONE);
        }
    }
}

/*
 * Wraps a list so that a vertical drag past the list's edge becomes a refresh request instead of a
 * scroll. While the finger moves, onInterceptTouchEvent checks how far it has travelled since the
 * press, and whether the first AdapterView child is scrolled to that edge. If it is, the gesture
 * is taken from the list, and onTouchEvent decides on release which listener to call. The
 * refreshing flags block a second request until the matching onXxxRefreshComplete is called.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Holds a list: pulled down while the list shows its first row it asks for newer rows (header
 * refresh), pulled up while it shows its last row it asks for older ones (footer refresh).
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Drag threshold in the raw touch units of MotionEvent.getY(), i.e. pixels. For example, a
     * press at y=100 moved to y=170 gives dy=70, which passes it.
     */
    private static final int PULL_DISTANCE = 60;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /**
     * Each flag is set when its listener is called and cleared only by the matching complete
     * method, so a repeated pull is ignored until then.
     */
    private boolean headerRefreshing, footerRefreshing;
    /**
     * Recorded on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures the release distance
     * from the same value.
     */
    private float downY;

    public PullToRefreshView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is never intercepted, so the list still receives the press and can scroll
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Returning true takes the rest of the gesture away from the list, so onTouchEvent
            // sees the later moves and the release.
            return (dy > PULL_DISTANCE && atTop()) || (dy < -PULL_DISTANCE && atBottom());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // The release must still be past the threshold at the same edge; a finger dragged back
            // before lifting triggers nothing.
            if (dy > PULL_DISTANCE && atTop() && !headerRefreshing && headerListener != null) {
                headerRefreshing = true;
                headerListener.onHeaderRefresh(this);
            } else if (dy < -PULL_DISTANCE && atBottom() && !footerRefreshing && footerListener != null) {
                footerRefreshing = true;
                footerListener.onFooterRefresh(this);
            }
        }
        // Consumes every event so the gesture stays with this view through to ACTION_UP.
        return true;
    }

    /**
     * Returns the first AdapterView among the direct children, or null when there is none.
     */
    private AdapterView<?> list() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView) {
                return (AdapterView<?>) child;
            }
        }
        return null;
    }

    /**
     * Counts as at the top when there is no list or it has no rows, or when the first row is
     * position 0 and its top is not above the top padding.
     */
    private boolean atTop() {
        AdapterView<?> list = list();
        return list == null || list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /**
     * Mirror of atTop: the last adapter row is visible and its bottom does not pass the bottom
     * padding.
     */
    private boolean atBottom() {
        AdapterView<?> list = list();
        return list == null || list.getChildCount() == 0
                || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}

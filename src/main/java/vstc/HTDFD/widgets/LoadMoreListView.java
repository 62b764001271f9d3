/*
 * Listens to its own scrolling. When scrolling stops, it asks the load-more listener for more rows
 * if the last row is visible and no load is pending; otherwise it reports a stop at the top. While
 * scrolling, it reports the direction by comparing the first visible row with the one before.
 * Callers must call setLoadCompleted after each load, or no later stop at the end asks again.
 */
package vstc.HTDFD.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import vstc.HTDFD.rx.RxOnFinishListenner;

/**
 * An ExpandableListView that asks for more rows when scrolled to its end, reports a scroll to its
 * top, and tells whether the list moves down (true) or up (false).
 */
public class LoadMoreListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener onLoadMoreListener;
    private ScrollTopListenner mScrollTopListenner;
    private RxOnFinishListenner<Boolean> mScorllMoreListenner;
    /**
     * Set when a load request goes out and cleared only by setLoadCompleted; it blocks repeat
     * requests in between.
     */
    private boolean loading = false;
    private int lastFirstItem = 0;

    public interface OnLoadMoreListener {
        void onloadMore(int id);
    }

    public interface ScrollTopListenner {
        void onAction();
    }

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setmScrollTopListenner(ScrollTopListenner listenner) {
        mScrollTopListenner = listenner;
    }

    public void setmScorllMoreListenner(RxOnFinishListenner<Boolean> listenner) {
        mScorllMoreListenner = listenner;
    }

    public void setLoadCompleted() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a stop counts. An empty list is skipped, since getCount() - 1 would then be -1.
        if (scrollState != SCROLL_STATE_IDLE || getCount() == 0) {
            return;
        }
        // The end of the list is checked first. When every row fits on screen, a stop asks for
        // more rather than reporting the top, unless a load is already pending.
        if (getLastVisiblePosition() == getCount() - 1 && !loading && onLoadMoreListener != null) {
            loading = true;
            // Passes this view's id, so one listener can serve several lists.
            onLoadMoreListener.onloadMore(getId());
        } else if (getFirstVisiblePosition() == 0 && mScrollTopListenner != null) {
            mScrollTopListenner.onAction();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reports true when the first visible index grows (3 to 5, moving down the list) and false
        // when it shrinks. An unchanged index reports nothing.
        if (mScorllMoreListenner != null && firstVisibleItem != lastFirstItem) {
            mScorllMoreListenner.onFinish(firstVisibleItem > lastFirstItem);
        }
        lastFirstItem = firstVisibleItem;
    }
}

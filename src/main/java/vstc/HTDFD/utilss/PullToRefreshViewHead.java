package vstc.HTDFD.utilss;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list holder of the system news, refreshed from its head.
 */
public class PullToRefreshViewHead extends PullToRefreshView {

    public interface OnHeaderToRefreshListener {
        void onHeaderToRefresh(PullToRefreshViewHead view);
    }

    /**
     * Behaves exactly as PullToRefreshView. Only the layout-inflation constructor is declared.
     */
    public PullToRefreshViewHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

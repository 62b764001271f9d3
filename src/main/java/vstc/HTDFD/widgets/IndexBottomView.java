/*
 * Builds in code a horizontal bar of three equal-width text tabs and reports clicks to one
 * OnSelectListenner. A click recolours the tabs so only the clicked one is highlighted, then calls
 * the listener method for that tab. setMessageChecked and setHomeChecked recolour without calling
 * the listener. The message and mine tabs carry RedPointView dots, switched on and off by the two
 * shwo methods.
 */
package vstc.HTDFD.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * The home screen's bottom bar: message, home and mine tabs, with a red point on message and mine.
 */
public class IndexBottomView extends LinearLayout implements View.OnClickListener {
    private TextView messageTab, homeTab, mineTab;
    private RedPointView messagePoint, minePoint;
    private OnSelectListenner mOnSelectListenner;

    public interface OnSelectListenner {
        void onMessageClick();

        void onHomeClick();

        void onMineClick();
    }

    public IndexBottomView(Context context) {
        this(context, null);
    }

    public IndexBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        messageTab = addTab(context, R.string.index_tab_message);
        homeTab = addTab(context, R.string.index_tab_home);
        mineTab = addTab(context, R.string.index_tab_mine);
        // RedPointView draws its dot over the top right corner of the tab it is given.
        messagePoint = new RedPointView(context, messageTab, 2);
        minePoint = new RedPointView(context, mineTab, 2);
    }

    private TextView addTab(Context context, int text) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 24, 0, 24);
        tab.setOnClickListener(this);
        // Width 0 with weight 1 splits the bar's width evenly among the three tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    public void setmOnSelectListenner(OnSelectListenner listenner) {
        mOnSelectListenner = listenner;
    }

    private void check(TextView checked) {
        for (TextView tab : new TextView[]{messageTab, homeTab, mineTab}) {
            // The checked tab turns blue (0x1e88e5) and the other two grey.
            tab.setTextColor(tab == checked ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY);
        }
    }

    public void setMessageChecked() {
        check(messageTab);
    }

    public void setHomeChecked() {
        check(homeTab);
    }

    @Override
    public void onClick(View v) {
        // The recolouring happens even when no listener is set, so the highlight always follows
        // the touch.
        check((TextView) v);
        if (mOnSelectListenner == null) {
            return;
        }
        if (v == messageTab) {
            mOnSelectListenner.onMessageClick();
        } else if (v == homeTab) {
            mOnSelectListenner.onHomeClick();
        } else {
            mOnSelectListenner.onMineClick();
        }
    }

    public void shwoMessageRedPoint(boolean show) {
        showPoint(messagePoint, show);
    }

    public void shwoMineRedPoint(boolean show) {
        showPoint(minePoint, show);
    }

    /**
     * RedPointView.show returns early when the dot is already shown, so repeated true calls still
     * give one dot.
     */
    private void showPoint(RedPointView point, boolean show) {
        if (show) {
            point.show();
        } else {
            point.hide();
        }
    }

    /**
     * Only switches visibility at once; no animation runs.
     */
    public void showAnimation() {
        setVisibility(VISIBLE);
    }

    public void hideAnimation() {
        setVisibility(GONE);
    }
}

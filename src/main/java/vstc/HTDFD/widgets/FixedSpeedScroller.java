/*
 * Makes a ViewPager move between pages at one fixed speed. initViewPagerScroll puts this scroller
 * into the pager's private mScroller field by reflection. From then on both startScroll overloads
 * use mDuration in place of any duration asked for.
 */
package vstc.HTDFD.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

import vstc.HTDFD.utilss.LogTools;

/**
 * A Scroller with a fixed duration, set into a ViewPager in place of its own.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Milliseconds that every scroll takes; 250 unless setScrollDuration changes it.
     */
    private int mDuration = 250;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored, so every page change takes mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // If the field is missing or can't be set, the error is only logged and the pager
            // keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            LogTools.e("FixedSpeedScroller", e.toString());
        }
    }
}

/*
 * Serves the given fragments by position and counts them from the same list, which it keeps by
 * reference, so the caller's list decides the pages.
 */
package vstc.HTDFD.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home screen: one fragment each, in list order.
 */
public class MenuAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragList;

    public MenuAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        this.fragList = fragList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList.size();
    }
}

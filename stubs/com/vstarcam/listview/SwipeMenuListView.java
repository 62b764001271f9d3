// Stand-in for the maker's swipe-menu list library (com.vstarcam.listview, not served by any
// registry): a list whose rows open a menu when swiped. The app only declares it: a plain list.
package com.vstarcam.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package vstc.HTDFD;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the home pages and setting pages: onCreateView of each page calls initValues and
 * initListener after it has found its views.
 */
public abstract class BaseMenuFragment extends Fragment {
    /**
     * Never assigned here; it stays null until a subclass sets it.
     */
    protected Context mContext;

    public abstract void initValues();

    public abstract void initListener();
}

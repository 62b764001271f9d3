package vstc.HTDFD.activity.user;

import android.view.View;

/**
 * The click listener the account screens of this package name without importing View's.
 */
public interface OnClickListener extends View.OnClickListener {
}

package vstc.HTDFD;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host support fragments (the home screen's pages).
 */
public class BaseActivity extends FragmentActivity {
}

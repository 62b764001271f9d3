/*
 * Reuses the setting screen's layout and dot helpers with the off button hidden. OK compares the
 * tapped digits with the stored "lock_pwd"; a match closes the screen, a miss shows a
 * wrong-pattern tip and clears the dots.
 */
package vstc.HTDFD.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

/**
 * Asks for the lock pattern when the app comes back; only the right one closes it.
 */
public class CGesturePwdStartOpenActivity extends GlobalActivity implements View.OnClickListener {
    private final StringBuilder pattern = new StringBuilder();
    private ViewGroup grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_pwd);
        ((TextView) findViewById(R.id.gesture_tip)).setText(R.string.gesture_enter);
        grid = (ViewGroup) findViewById(R.id.gesture_grid);
        CGesturePwdActivity.addDots(this, grid, pattern);
        findViewById(R.id.gesture_ok).setOnClickListener(this);
        findViewById(R.id.gesture_off).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no stored pattern the default null never equals a string, so no pattern closes this
        // screen.
        if (pattern.toString().equals(MySharedPreferenceUtil.getString(this, "lock_pwd", null))) {
            finish();
        } else {
            ((TextView) findViewById(R.id.gesture_tip)).setText(R.string.gesture_wrong);
            CGesturePwdActivity.clearDots(grid, pattern);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the screen below is
        // not revealed.
        moveTaskToBack(true);
    }
}

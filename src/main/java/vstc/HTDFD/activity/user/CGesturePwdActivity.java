/*
 * Nine numbered buttons feed a shared StringBuilder through addDots, and OK reads it, clears it
 * with clearDots and judges it: fewer than four taps is refused, the first valid pattern is kept
 * in first, and a matching second one is stored under "lock_pwd" with "start_home" set true. A
 * mismatch drops the first pattern, so both must be drawn again. The helpers are static so the
 * unlock screen reuses them.
 */
package vstc.HTDFD.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

/**
 * Sets the lock pattern ("lock_pwd") that the app asks for when it comes back: the dots tapped in
 * order, twice the same. It can also turn the lock off.
 */
public class CGesturePwdActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * Digits 1 to 9 in tap order, e.g. tapping dots 1, 5, 9 and 6 gives "1596".
     */
    private final StringBuilder pattern = new StringBuilder();
    /**
     * Null until a first valid pattern is accepted; set back to null on a mismatch.
     */
    private String first;
    private ViewGroup grid;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_pwd);
        tip = (TextView) findViewById(R.id.gesture_tip);
        grid = (ViewGroup) findViewById(R.id.gesture_grid);
        addDots(this, grid, pattern);
        findViewById(R.id.gesture_ok).setOnClickListener(this);
        findViewById(R.id.gesture_off).setOnClickListener(this);
    }

    /** Nine dots; each tap adds its number to the pattern and spends the dot. */
    static void addDots(Context context, final ViewGroup grid, final StringBuilder pattern) {
        for (int i = 1; i <= 9; i++) {
            final Button dot = new Button(context);
            dot.setText(String.valueOf(i));
            dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pattern.append(dot.getText());
                    // Disabling the dot stops its digit being added twice, so a pattern never
                    // repeats a dot and is at most nine digits long.
                    dot.setEnabled(false);
                }
            });
            grid.addView(dot, new GridLayout.LayoutParams());
        }
    }

    static void clearDots(ViewGroup grid, StringBuilder pattern) {
        // Empties the buffer and re-enables every child of the grid, whatever views it holds.
        pattern.setLength(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gesture_off) {
            MySharedPreferenceUtil.putString(this, "lock_pwd", null);
            finish();
            return;
        }
        String drawn = pattern.toString();
        clearDots(grid, pattern);
        // Length counts taps, as each dot adds one digit: "123" is refused, "1234" passes.
        if (drawn.length() < 4) {
            tip.setText(R.string.gesture_too_short);
        } else if (first == null) {
            first = drawn;
            tip.setText(R.string.gesture_again);
        } else if (first.equals(drawn)) {
            MySharedPreferenceUtil.putString(this, "lock_pwd", drawn);
            MySharedPreferenceUtil.putBoolean(this, "start_home", true);
            finish();
        } else {
            first = null;
            tip.setText(R.string.gesture_not_same);
        }
    }
}

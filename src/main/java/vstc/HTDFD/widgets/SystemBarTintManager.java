/*
 * Holds an activity and two switches, and sets the colour of its window's status bar and, when
 * enabled, its navigation bar. Nothing changes below Lollipop, where Window has no bar colour
 * setters, or while the matching switch is off. Turn the switches on before setting colours.
 */
package vstc.HTDFD.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

/**
 * Colours the status bar and, when enabled, the navigation bar of a screen.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
    }

    /** 0 leaves the status bar transparent. */
    public void setStatusBarTintResource(int res) {
        if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Takes a colour resource id and resolves it here; setTintColor takes a colour value
            // instead.
            activity.getWindow().setStatusBarColor(res == 0 ? Color.TRANSPARENT : activity.getResources().getColor(res));
        }
    }

    public void setTintColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (statusBarTintEnabled) {
            window.setStatusBarColor(color);
        }
        // The navigation bar is coloured only by setTintColor; setStatusBarTintResource never
        // touches it.
        if (navigationBarTintEnabled) {
            window.setNavigationBarColor(color);
        }
    }
}

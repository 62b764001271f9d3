package vstc.HTDFD.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a bar at the bottom of the screen: down out of sight (down true), or up into sight.
 */
public class AnimationUtils {

    public static void verticalDownRun(Context context, final View view, final boolean down, long duration) {
        // Offsets are fractions of the view's own height. Going down moves it from 0 to 1 height
        // (out of sight); going up reverses that.
        TranslateAnimation anim = down
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(duration);
        view.setVisibility(down ? View.GONE : View.VISIBLE);
        view.startAnimation(anim);
    }
}

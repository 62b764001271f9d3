/*
 * Shows one custom toast at a time, built from a layout with a text line and an optional spinning
 * image. Every showText overload goes through showToast, which calls initToast to cancel the
 * current toast and build a new one stored in the static toast field, then sets the duration and
 * image and shows it. The static toast and toast_img fields are shared by all callers and refer to
 * the most recently built toast.
 */
package vstc.HTDFD.activity.tools;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.HTDFD.client.R;

public class AutoToast extends Toast {

    /**
     * Last toast built; cancelToast closes it before a new one replaces it.
     */
    private static AutoToast toast;

    /**
     * Image view of the last inflated layout, set in initToast and read in showToast right after.
     */
    private static ImageView toast_img;
    private final static int TYPE_TRUE = 0;
    private final static int TYPE_FALSE = 1;
    private final static int TYPE_HIDE = -1;

    public AutoToast(Context context) {
        super(context);
    }

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Exceptions from the platform cancel or show calls are caught here, so they do not reach the
     * caller.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    private static void initToast(Context context, CharSequence text) {
        try {
            cancelToast();//隐藏之前的Toast
            toast = new AutoToast(context);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.toast_style, null);
            toast_img = (ImageView) view.findViewById(R.id.toast_img);
            TextView toast_text = (TextView) view.findViewById(R.id.toast_text);
            toast_text.setText(text);
            toast.setView(view);
            // Centered on screen and pushed 70 pixels down from the center.
            toast.setGravity(Gravity.CENTER, 0, 70);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param duration  时长
     * @param img_type  图片类型
     */
    private static void showToast(Context context, CharSequence text, int duration, int img_type) {
        initToast(context, text);
        // Any value other than LENGTH_LONG, including custom numbers, falls back to the short
        // duration.
        if (duration == LENGTH_LONG) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // Overloads without isOk pass TYPE_HIDE, which removes the image from the layout; with
        // isOk the image is shown and spun once around its vertical axis, from 0 to 360 degrees
        // over 1700 ms.
        if (img_type == TYPE_HIDE) {
            toast_img.setVisibility(View.GONE);
        } else {

            if (img_type == TYPE_TRUE) {
                toast_img.setBackgroundResource(R.drawable.up_image);

            } else {
                toast_img.setBackgroundResource(R.drawable.up_image);
            }
            toast_img.setVisibility(View.VISIBLE);

            //旋转动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(toast_img, "rotationY", 0.0f, 360.0f);

            animator.setDuration(1700);

            animator.start();
        }
        toast.show();
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, TYPE_HIDE);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, TYPE_HIDE);
    }

    public static void showText(Context context, CharSequence text, boolean isOk) {
        showToast(context, text, Toast.LENGTH_SHORT, isOk ? TYPE_TRUE : TYPE_FALSE);
    }

    public static void showText(Context context, CharSequence text, int duration, boolean isOk) {
        showToast(context, text, duration, isOk ? TYPE_TRUE : TYPE_FALSE);
    }
}

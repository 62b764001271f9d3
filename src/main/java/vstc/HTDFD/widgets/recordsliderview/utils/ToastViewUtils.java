/*
 * Shows a short custom toast with an animated progress icon and a message, placed a third of the
 * way down the screen. getIns creates one shared helper lazily, without locking.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.HTDFD.client.R;

public class ToastViewUtils {
    private Toast toast;

    private static ToastViewUtils toastCommom;

    private ToastViewUtils() {
    }

    public static ToastViewUtils getIns() {// 单例
        if (toastCommom == null) {
            toastCommom = new ToastViewUtils();
        }
        return toastCommom;
    }

    public void ToastShow(Activity context, String text) {
        View layout = LayoutInflater.from(context).inflate(vstc.HTDFD.client.R.layout.layout_toast_progress, null);
        // The image's background must be an AnimationDrawable, or the cast below throws
        // ClassCastException.
        ImageView iv = (ImageView) layout.findViewById(vstc.HTDFD.client.R.id.image);
        TextView tv_output = (TextView) layout.findViewById(R.id.tv_toast_text);
        tv_output.setText(text);
        // 取出ImageView背景中的帧动画
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();

        // A new Toast is built on every call, so repeated calls queue separate toasts.
        Toast toast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);

        int height = wm.getDefaultDisplay().getHeight();
        // The offset is a third of the display height, for example 640 pixels on a display 1920
        // pixels tall.
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

        animationDrawable.start();// 开始播放
    }
}

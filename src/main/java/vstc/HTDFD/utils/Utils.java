/*
 * Static helpers: a click throttle that remembers the time of the previous call, and a launcher
 * that points an Intent at a start activity and starts it.
 */
package vstc.HTDFD.utils;

import android.content.Context;
import android.content.Intent;

import vstc.HTDFD.activity.BSplashActivity;
import vstc.HTDFD.activity.BStartActivity;

public class Utils {

    // 两次点击之间的最小间隔（毫秒）
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    private static long lastClickTime;

    // 距上次点击不少于MIN_CLICK_DELAY_TIME时返回true
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The time is updated on every call, including rejected ones. Tapping once a second
        // therefore keeps returning false, because each gap is 1000 ms, under 2000.
        lastClickTime = currentClickTime;
        return flag;
    }

    public static void startApp(Context mContext, Intent in) {
        if ("OEM".equalsIgnoreCase("vstc"))
            in.setClass(mContext, BSplashActivity.class);
        else if (("OEM".equalsIgnoreCase("genius")))
            in.setClass(mContext, BStartActivity.class);
        else
            in.setClass(mContext, BSplashActivity.class);

        // Only the target class is set on the caller's intent, so its extras and flags are kept.
        mContext.startActivity(in);
    }
}

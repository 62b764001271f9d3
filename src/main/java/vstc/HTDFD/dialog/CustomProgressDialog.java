/*
 * createDialog sets the timeout and listener on a new dialog. Each show re-arms a main-thread
 * timer, so the countdown restarts, and dismiss cancels it. When the timer fires while the dialog
 * is still up, it dismisses it and calls the listener, unless an activity was set and that
 * activity is finishing.
 */
package vstc.HTDFD.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import vstc.HTDFD.client.R;

/**
 * Waiting spinner that closes itself after the time given to createDialog (0: never) and then
 * tells its OnTimeOutListener, unless the screen set with setActivity is finishing.
 */
public class CustomProgressDialog extends Dialog {

    public interface OnTimeOutListener {
        void onTimeOut(Dialog dialog);
    }

    private long mTimeOut;
    private OnTimeOutListener mTimeOutListener;
    private Activity mActivity;
    /**
     * Bound to the main looper, so the timeout task runs on the UI thread whichever thread called
     * show.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeOutTask = new Runnable() {
        @Override
        public void run() {
            // A task that runs after the dialog is already closed does nothing and does not call
            // the listener.
            if (!isShowing()) {
                return;
            }
            dismiss();
            if (mTimeOutListener != null && (mActivity == null || !mActivity.isFinishing())) {
                mTimeOutListener.onTimeOut(CustomProgressDialog.this);
            }
        }
    };

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.base_dialog_progress);
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context, long time, OnTimeOutListener listener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.loading_dialog);
        dialog.mTimeOut = time;
        dialog.mTimeOutListener = listener;
        return dialog;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void show() {
        super.show();
        // Removing first keeps at most one pending timeout: showing twice with 5000 ms leaves a
        // single 5000 ms countdown, not two.
        mHandler.removeCallbacks(mTimeOutTask);
        // A time of 0 or less never arms the timer, so the dialog stays until dismissed.
        if (mTimeOut > 0) {
            mHandler.postDelayed(mTimeOutTask, mTimeOut);
        }
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mTimeOutTask);
        super.dismiss();
    }
}

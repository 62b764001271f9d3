/*
 * Counts down and turns the remaining time into whole intervals, sending a message to the caller's
 * Handler each time that count changes and an empty TIME_FINISH message at the end. startTick
 * attaches the Handler and the message code, then starts the timer.
 */
package vstc.HTDFD.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * 播放时间UI的自动显示回调
 */
public class TimeCountUtils extends CountDownTimer {
    private final String TAG = "TimeCountUtils";
    public long tInterval;
    private Handler vHandler;
    public int hintWhat = -1;

    /**
     * The what code of the empty message sent from onFinish; it is separate from hintWhat.
     */
    public static final int TIME_FINISH = -2000;

    public TimeCountUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        vHandler = null;
        this.tInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining time in whole intervals, rounded down. For example, 9500 ms left with a 1000
        // ms interval gives 9. Ticks that map to a count already sent are skipped through tPos, so
        // each count is sent at most once.
        int position = (int) (millisUntilFinished / tInterval);
        if (vHandler == null || tPos == position)
            return;
        tPos = position;
        Message msg = new Message();
        msg.what = hintWhat;
        msg.arg1 = tPos;
        vHandler.sendMessage(msg);
    }

    /**
     * The last count sent. It starts at -1 and positions are never negative, so the first tick
     * with a handler attached is always sent.
     */
    private int tPos = -1;

    @Override
    public void onFinish() {
        if (vHandler != null) {
            vHandler.sendEmptyMessage(TIME_FINISH);
        }
    }

    /**
     * A null handler leaves the timer unstarted.
     */
    public void startTick(final Handler handler, int what) {
        if (handler == null) {
            return;
        }
        hintWhat = what;
        vHandler = handler;
        this.start();
    }

}

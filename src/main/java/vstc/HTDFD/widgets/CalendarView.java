/*
 * Draws the month held in shown as a 7×6 grid with Sunday in the first column. Days whose
 * "yyyyMMdd" key is in dataAll are drawn in the highlight colour, and the selected day gets a
 * filled circle. onTouchEvent splits each gesture into three cases. A horizontal swipe wider than
 * a quarter of the view asks the listener to change month. A tap that starts and ends on the same
 * day selects and reports that day. A press held for five seconds fires logcatStart.
 * clickLeftMonth and clickRightMonth move shown themselves and clear the selection.
 */
package vstc.HTDFD.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month grid of the TF card playback screen. Days that hold recordings (setDataAll, "yyyyMMdd")
 * are marked; tapping a day of the shown month reports it; a horizontal swipe asks for the next
 * or the previous month; holding a finger down for five seconds asks to start saving the log.
 * Months are given and returned as "yyyy-MM".
 */
public class CalendarView extends View {

    public interface OnItemClickListenerString {
        void OnItemClick(String year, String month, int date);

        void moveTouchRight();

        void moveTouchLeft();

        void logcatStart();
    }

    /**
     * Six rows of seven cells hold any month, even one that starts late in the week and has 31
     * days.
     */
    private static final int COLUMNS = 7, ROWS = 6;
    /**
     * Milliseconds the finger must stay down before logcatRunnable runs; every release or cancel
     * removes it first.
     */
    private static final long LOG_PRESS_TIME = 5000;
    /**
     * Always pinned to day 1, so DAY_OF_WEEK gives the first day's column and getActualMaximum
     * gives the month's length.
     */
    private final Calendar shown = Calendar.getInstance();
    private final List<String> dataAll = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListenerString listener;
    /**
     * -1 means no day is selected; month changes reset it to this.
     */
    private int selectedDay = -1;
    private boolean selectMore = false;
    /**
     * When set, onTouchEvent returns false at once, so no swipe, tap or long-press timer happens.
     */
    private boolean lockTouch = false;
    private String currentMonth;
    private float downX, downY;

    /**
     * Posted on the main looper at ACTION_DOWN and removed by cancelTimer, so it only runs if the
     * press lasts LOG_PRESS_TIME.
     */
    private final Runnable logcatRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.logcatStart();
            }
        }
    };

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pins to the first of the current month before the first draw.
        shown.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemClickListenerString(OnItemClickListenerString listener) {
        this.listener = listener;
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public void setCurrentMonth(String month) {
        currentMonth = month;
        invalidate();
    }

    public void setLockTouch(boolean lock) {
        lockTouch = lock;
    }

    /**
     * Replaces the whole set of marked days and redraws.
     */
    public void setDataAll(List<String> days) {
        dataAll.clear();
        dataAll.addAll(days);
        invalidate();
    }

    /** Shows the month of the date and selects the day. */
    public void setCalendarData(Date date, int day) {
        // The day is set back to 1 after taking the date's month, which keeps the pinning rule;
        // the wanted day is held separately in selectedDay.
        shown.setTime(date);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        selectedDay = day;
        invalidate();
    }

    public String getYearAndmonth() {
        // Calendar.MONTH counts from 0, hence the +1. The year is padded to four digits and the
        // month to two.
        return String.format(Locale.US, "%04d-%02d", shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
    }

    /**
     * Steps back one month and returns the new "yyyy-MM". Any selected day is cleared, since it
     * belonged to the old month.
     */
    public String clickLeftMonth() {
        shown.add(Calendar.MONTH, -1);
        selectedDay = -1;
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        shown.add(Calendar.MONTH, 1);
        selectedDay = -1;
        invalidate();
        return getYearAndmonth();
    }

    public void cancelTimer() {
        handler.removeCallbacks(logcatRunnable);
    }

    /**
     * Builds the same "yyyyMMdd" form as dataAll: the shown "yyyy-MM" loses its dash and gains a
     * two-digit day, so day 5 ends in "05".
     */
    private String dayKey(int day) {
        return getYearAndmonth().replace("-", "") + String.format(Locale.US, "%02d", day);
    }

    /** The day of the shown month in the cell at x, y, or -1. */
    private int dayAt(float x, float y) {
        // Math.max guards against a zero size before layout. For example, width 700 and x=250 give
        // column 3, and height 600 and y=150 give row 1. If the month starts on DAY_OF_WEEK 4, the
        // offset is 3, so the day is 7+3-3+1 = 8.
        int column = (int) (x * COLUMNS / Math.max(1, getWidth()));
        int row = (int) (y * ROWS / Math.max(1, getHeight()));
        int day = row * COLUMNS + column - (shown.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        // Cells before day 1 or after the month's last day return -1.
        return day >= 1 && day <= shown.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockTouch) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consumes the press so that the matching ACTION_UP arrives here.
                handler.postDelayed(logcatRunnable, LOG_PRESS_TIME);
                return true;
            case MotionEvent.ACTION_UP:
                cancelTimer();
                float dx = event.getX() - downX;
                // A swipe is only handled when a listener is set. Without one, a long drag falls
                // through to the tap check.
                if (Math.abs(dx) > getWidth() / 4f && listener != null) {
                    // Dragging leftwards (dx<0) asks for the next month through moveTouchRight,
                    // and dragging rightwards asks for the previous month.
                    if (dx < 0) {
                        listener.moveTouchRight();
                    } else {
                        listener.moveTouchLeft();
                    }
                    return true;
                }
                int day = dayAt(event.getX(), event.getY());
                // The release must land in the same day cell as the press, so a short drag across
                // cells selects nothing.
                if (day > 0 && day == dayAt(downX, downY)) {
                    selectedDay = day;
                    invalidate();
                    if (listener != null) {
                        // Splits "yyyy-MM", so the listener gets the zero-padded year and month
                        // strings and the day as an int.
                        String[] yearMonth = getYearAndmonth().split("-");
                        listener.OnItemClick(yearMonth[0], yearMonth[1], day);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelTimer();
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLUMNS, cellH = getHeight() / (float) ROWS;
        paint.setTextSize(Math.min(cellW, cellH) * 0.45f);
        // Converts DAY_OF_WEEK (1 = Sunday) into a 0-based column offset for day 1, the same
        // offset dayAt subtracts.
        int first = shown.get(Calendar.DAY_OF_WEEK) - 1;
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            // Cell index modulo 7 gives the column and divided by 7 gives the row; +0.5 places the
            // text at the cell centre.
            float cx = (cell % COLUMNS + 0.5f) * cellW, cy = (cell / COLUMNS + 0.5f) * cellH;
            boolean hasData = dataAll.contains(dayKey(day));
            if (day == selectedDay) {
                paint.setColor(Color.parseColor("#2dbff1"));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
            }
            paint.setColor(day == selectedDay ? Color.WHITE : hasData ? Color.parseColor("#2dbff1") : Color.parseColor("#b0afaf"));
            // Subtracting half of descent+ascent moves the baseline so the digits are centred
            // vertically on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}

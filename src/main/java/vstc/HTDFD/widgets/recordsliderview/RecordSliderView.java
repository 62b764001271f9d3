/*
 * Draws the recordings' time bar and turns touches into a new current time or screen span. Every
 * draw maps times to pixels through x, which centres the screen on currentTime and spreads
 * screenSpan milliseconds across the width. The caller must set the bounds with
 * initTimebarLengthAndPosition before relying on the current time, because
 * setCurrentTimeInMillisecond clamps against whatever bounds are set; clips can be given at any
 * time. One-finger drags shift currentTime and report through OnBarMoveListener. Pinches go to the
 * ScaleGestureDetector, which changes screenSpan and reports through OnBarScaledListener, passing
 * the same three times.
 */
package vstc.HTDFD.widgets.recordsliderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.utilss.LogTools;

/**
 * The cloud recordings' time bar: a strip between a most-left and a most-right time, of which the
 * screen shows a window around the current (middle) time. Recordings are drawn as green blocks,
 * the middle as a line. Dragging moves the current time, two fingers change the window's span.
 */
public class RecordSliderView extends View {
    private static final long MINUTE = 60 * 1000L;
    /**
     * The window a new view shows, and the one setScaleWidth returns to: one hour across the
     * width.
     */
    private static final long DEFAULT_SCREEN_SPAN = 60 * MINUTE;
    private long mostLeftTime;
    private long mostRightTime;
    private long currentTime;
    /**
     * Milliseconds across the view's width; a pinch keeps it between one minute and the bar's
     * whole length.
     */
    private long screenSpan = DEFAULT_SCREEN_SPAN;
    private boolean middleCursorVisible = true;
    private List<RecordAlarmTimeSegment> clips = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private OnBarMoveListener moveListener;
    private OnBarScaledListener scaledListener;
    /**
     * X of the last touch that moved the bar; each drag delta is measured from here.
     */
    private float lastX;
    /**
     * Whether this gesture moved the bar, so a plain tap sends no OnBarMoveFinish.
     */
    private boolean moved;

    public RecordSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers gives a factor above 1, which shrinks the span and zooms
                // in: a 60-minute span with factor 2 becomes 30 minutes.
                long span = (long) (screenSpan / detector.getScaleFactor());
                // Clamped to at least a minute and at most the bar's length. A bar shorter than a
                // minute, or one not yet set, also caps the span at a minute, so the span always
                // stays at least a minute and x never divides by zero. For example, a 10-minute
                // bar turns a 0.5-minute request into 1.
                screenSpan = Math.max(MINUTE, Math.min(span, Math.max(mostRightTime - mostLeftTime, MINUTE)));
                invalidate();
                if (scaledListener != null) {
                    scaledListener.onBarScaled(mostLeftTime, mostRightTime, currentTime);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaledListener != null) {
                    scaledListener.onBarScaleFinish(mostLeftTime, mostRightTime, currentTime);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a height of 48dp; resolveSize lets an exact or smaller parent spec win.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * The bounds are set first, so the new time is clamped against the new bounds rather than the
     * old ones.
     */
    public void initTimebarLengthAndPosition(long mostLeftTime, long mostRightTime, long currentTime) {
        this.mostLeftTime = mostLeftTime;
        this.mostRightTime = mostRightTime;
        setCurrentTimeInMillisecond(currentTime);
    }

    public void setRecordDataExistTimeClipsList(List<RecordAlarmTimeSegment> clips) {
        // A null list becomes an empty one, so onDraw can loop without a check; a list that is
        // given is kept as the same object.
        this.clips = clips == null ? new ArrayList<RecordAlarmTimeSegment>() : clips;
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long time) {
        // Before init both bounds are 0, so any time set then becomes 0.
        currentTime = Math.max(mostLeftTime, Math.min(time, mostRightTime));
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return currentTime;
    }

    public long getMostLeftTimeInMillisecond() {
        return mostLeftTime;
    }

    public long getMostRightTimeInMillisecond() {
        return mostRightTime;
    }

    public long getScreenLeftTimeInMillisecond() {
        // The edges lie half a span on either side of the middle, so near an end of the bar they
        // pass its bounds; that part of the screen is simply drawn without clips.
        return currentTime - screenSpan / 2;
    }

    public long getScreenRightTimeInMillisecond() {
        return currentTime + screenSpan / 2;
    }

    /** The time the screen's width spans, in milliseconds. */
    public long getScaleWidth() {
        return screenSpan;
    }

    /** Back to the default span of the screen. */
    public void setScaleWidth() {
        screenSpan = DEFAULT_SCREEN_SPAN;
        invalidate();
    }

    public void setMiddleCursorVisible(boolean visible) {
        middleCursorVisible = visible;
        invalidate();
    }

    public void print() {
        LogTools.print("RecordSliderView most " + TimeStringUtils.getDateFormat(mostLeftTime) + " - "
                + TimeStringUtils.getDateFormat(mostRightTime) + ", current " + TimeStringUtils.getDateFormat(currentTime)
                + ", screen span " + screenSpan / MINUTE + " min");
    }

    private float x(long time) {
        // Time to pixel: the offset from the screen's left edge, times width per span. With a
        // 60-minute span on 600 px, a time 15 minutes past the left edge lands at 150 px; earlier
        // times give a negative x.
        return (time - getScreenLeftTimeInMillisecond()) * (float) getWidth() / screenSpan;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(0x30, 0x30, 0x30));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(0x3c, 0xb3, 0x71));
        for (RecordAlarmTimeSegment clip : clips) {
            // Each clip is cut to the visible 0..width range. A clip lying wholly off one side
            // ends with right not above left and is skipped.
            float left = Math.max(0, x(clip.getStartTimeInMillisecond()));
            float right = Math.min(getWidth(), x(clip.getEndTimeInMillisecond()));
            if (right > left) {
                // The blocks fill the middle half of the height.
                canvas.drawRect(left, getHeight() / 4f, right, getHeight() * 3 / 4f, paint);
            }
        }
        if (middleCursorVisible) {
            paint.setColor(Color.WHITE);
            // The current time is shown as a two-pixel line at the exact centre.
            canvas.drawRect(getWidth() / 2f - 1, 0, getWidth() / 2f + 1, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so it sees the whole pinch, including the
        // touch that starts it.
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // When one of two fingers lifts, the reference moves to the other one (index 1 if
                // 0 lifted, else 0). Without this, the next move would jump by the distance
                // between the fingers.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero width would divide by zero; an unchanged x sends no event.
                if (getWidth() > 0 && event.getX() != lastX) {
                    // Dragging right moves the time earlier. The pixel delta becomes milliseconds
                    // through span/width: 100 px on a 600 px view with a 60-minute span gives 10
                    // minutes back, and the result is then clamped to the bounds.
                    setCurrentTimeInMillisecond(currentTime - (long) ((event.getX() - lastX) * screenSpan / getWidth()));
                    lastX = event.getX();
                    moved = true;
                    if (moveListener != null) {
                        // Sent even when clamping left the time where it was.
                        moveListener.onBarMove(mostLeftTime, mostRightTime, currentTime);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved && moveListener != null) {
                    moveListener.OnBarMoveFinish(mostLeftTime, mostRightTime, currentTime);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        moveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        scaledListener = listener;
    }

    /**
     * Both calls carry the bar's bounds and the new middle time.
     */
    public interface OnBarMoveListener {
        void onBarMove(long mostLeftTime, long mostRightTime, long currentMiddleTime);

        void OnBarMoveFinish(long mostLeftTime, long mostRightTime, long currentMiddleTime);
    }

    public interface OnBarScaledListener {
        void onBarScaleFinish(long mostLeftTime, long mostRightTime, long currentMiddleTime);

        void onBarScaled(long mostLeftTime, long mostRightTime, long currentMiddleTime);
    }
}

/*
 * Draws a full grey rim with a blue arc over it. setProgress clamps the value and asks for a
 * redraw, and each onDraw works out the stroke from the current size.
 */
package vstc.HTDFD.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, given in degrees from 0 to 360.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.parseColor("#dddddd"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.parseColor("#2dbff1"));
    }

    public void setProgress(int degrees) {
        // Kept to 0..360: 400 becomes 360 and -5 becomes 0.
        progress = Math.max(0, Math.min(360, degrees));
        // postInvalidate lets progress be set from a worker thread as well as the UI thread.
        postInvalidate();
    }

    public void resetCount() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, but at least 2px: a 100x80 view gets 8.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        // The box is inset by the full stroke width, so the stroke, which is centred on the path,
        // stays inside the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise by the progress in degrees.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }
}

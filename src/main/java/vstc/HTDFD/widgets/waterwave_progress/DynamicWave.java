/*
 * Draws one full period of a half-transparent white sine wave across the width, filling the area
 * from the curve down to the bottom edge.
 */
package vstc.HTDFD.widgets.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pay page's header: a water wave across it.
 */
public class DynamicWave extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24dp tall unless the parent's spec says otherwise.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (24 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        for (int x = 0; x < w; x++) {
            // Centred at half height with a quarter-height amplitude; h/2 and h/4 are integer
            // divisions, so h=40 gives y from 10 to 30. Using max(w, 1) keeps the period's divisor
            // positive.
            float y = (float) (h / 2 + h / 4 * Math.sin(2 * Math.PI * x / Math.max(w, 1)));
            // Each pixel column is a vertical line from the curve to the bottom.
            canvas.drawLine(x, y, x, h, paint);
        }
    }
}

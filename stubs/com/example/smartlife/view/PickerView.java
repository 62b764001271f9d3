// Stand-in for the smartlife helper library's picker (not served by any registry): shows the
// chosen entry of a list with its neighbours; a touch above the middle picks the entry before, below
// it the entry after, and the listener hears the new choice.
package com.example.smartlife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {
    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private onSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        data.addAll(list);
        selected = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            invalidate();
        }
    }

    public void setSelected(String text) {
        setSelected(data.indexOf(text));
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !data.isEmpty()) {
            int next = selected + (event.getY() < getHeight() / 2f ? -1 : 1);
            selected = (next + data.size()) % data.size();
            invalidate();
            if (listener != null)
                listener.onSelect(data.get(selected));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty())
            return;
        float row = getHeight() / 3f;
        paint.setTextSize(row / 2);
        for (int i = -1; i <= 1; i++) {
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            String text = data.get((selected + i + data.size()) % data.size());
            canvas.drawText(text, getWidth() / 2f, row * (i + 1) + row * 0.65f, paint);
        }
    }
}

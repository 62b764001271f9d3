/*
 * Builds its four rows in code: cruise toggles, preset buttons, the privacy switch with watch
 * buttons, and a close button. Each tap is turned into a call on the TakePanViewCallBack, and
 * preset colours come back from that callback in notifyDataSetChanged. The panel starts hidden;
 * show() sets the privacy state and watch selection and then makes it visible, and close either
 * runs onClose or hides it and calls cancelPanView.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Pan panel of the live view: up-down, left-right and preset cruising, four presets (a tap sets
 * an unset preset or turns to it, a long press deletes it) and, for cameras with privacy, the
 * privacy switch and the preset the camera watches while private.
 */
public class TakePanView extends LinearLayout {

    /**
     * Number of preset buttons; towards the callback, presets are numbered from 1 to PRESETS.
     */
    static final int PRESETS = 4;
    private TakePanViewCallBack mCallBack;
    /** Run instead of the callback's cancelPanView when the panel is a pop-up. */
    Runnable onClose;
    private final Button[] presetBtns = new Button[PRESETS];
    private final Button[] watchBtns = new Button[PRESETS];
    private final LinearLayout privacyRow;
    private final Button privacyBtn;

    public TakePanView(Context context) {
        this(context, null);
    }

    public TakePanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout cruiseRow = row();
        toggle(cruiseRow, R.string.pan_cruise_vertical, 0);
        toggle(cruiseRow, R.string.pan_cruise_horizontal, 1);
        toggle(cruiseRow, R.string.pan_cruise_preset, 2);
        LinearLayout presetRow = row();
        for (int i = 0; i < PRESETS; i++) {
            // Button i stands for preset i + 1, so the first button sends 1.
            final int position = i + 1;
            presetBtns[i] = button(presetRow, String.valueOf(position));
            presetBtns[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) mCallBack.setResetCruise(position);
                }
            });
            presetBtns[i].setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mCallBack != null) mCallBack.deletePresetCruise(position);
                    // Returning true consumes the long press, so no click, and therefore no set or
                    // turn, follows a delete.
                    return true;
                }
            });
        }
        privacyRow = row();
        privacyBtn = button(privacyRow, getResources().getString(R.string.pan_privacy));
        privacyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy state flips locally first, and then the new state goes to the
                // callback.
                v.setSelected(!v.isSelected());
                if (mCallBack != null) mCallBack.sendPrivacyPosition(v.isSelected());
            }
        });
        for (int i = 0; i < PRESETS; i++) {
            final int index = i;
            watchBtns[i] = button(privacyRow, String.valueOf(i + 1));
            watchBtns[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectWatch(index);
                    // The index counts from 0 here but the callback gets the preset from 1: the
                    // third button selects index 2 and sends 3.
                    if (mCallBack != null) mCallBack.setC46sWatchPosition(index + 1);
                }
            });
        }
        Button close = button(row(), getResources().getString(R.string.pan_close));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside TakePanDialog the pop-up is dismissed instead, and cancelPanView is not
                // called.
                if (onClose != null) {
                    onClose.run();
                    return;
                }
                setVisibility(GONE);
                if (mCallBack != null) mCallBack.cancelPanView();
            }
        });
        // Stays hidden until show() is called.
        setVisibility(GONE);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row);
        return row;
    }

    private Button button(LinearLayout row, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * kind 0 drives vertical cruise, 1 horizontal cruise, and any other value preset cruise. The
     * selected state flips before the call, so the callback gets the new on or off state; the
     * three toggles do not clear one another.
     */
    private void toggle(LinearLayout row, int text, final int kind) {
        button(row, getResources().getString(text)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                if (mCallBack == null) return;
                if (kind == 0) mCallBack.sendPanVerticalCruise(v.isSelected());
                else if (kind == 1) mCallBack.sendPanHorizontalCruise(v.isSelected());
                else mCallBack.sendPanRresetCruise(v.isSelected());
            }
        });
    }

    /**
     * Selects only the watch button at index; an index outside 0 to 3, such as -1, clears them
     * all.
     */
    private void selectWatch(int index) {
        for (int i = 0; i < PRESETS; i++) {
            watchBtns[i].setSelected(i == index);
        }
    }

    public void setmTakePanDialogCallBackCallBackCallBack(TakePanViewCallBack callBack) {
        mCallBack = callBack;
        notifyDataSetChanged();
    }

    /** isC64s: the camera has privacy; watchPosition counts from 0; privacy: it is on now. */
    public void show(boolean isC64s, int watchPosition, boolean privacy) {
        // The privacy row appears only for cameras with privacy, but its switch and watch
        // selection are still set while it is hidden.
        privacyRow.setVisibility(isC64s ? VISIBLE : GONE);
        privacyBtn.setSelected(privacy);
        selectWatch(watchPosition);
        notifyDataSetChanged();
        setVisibility(VISIBLE);
    }

    /** Marks the presets that are set. */
    public void notifyDataSetChanged() {
        for (int i = 0; i < PRESETS; i++) {
            // Without a callback every preset shows grey as unset; a non-null picture path marks
            // the preset as set and colours it blue.
            boolean set = mCallBack != null && mCallBack.getPresetBitmapFilePath(i + 1) != null;
            presetBtns[i].setTextColor(set ? Color.parseColor("#2dbff1") : Color.parseColor("#b0afaf"));
        }
    }
}

/*
 * Shows a single full-width button in a pop-up and turns its touches into talk start and stop
 * calls on the callback. Dismissing the pop-up, whether by code or by a touch outside, calls
 * speakDialogcancel.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import vstc.HTDFD.client.R;

/**
 * Press-to-talk pop-up of the live view: holding the button talks, letting go listens again,
 * closing the pop-up ends talking.
 */
public class TakeSpeakDialog extends PopupWindow {

    /**
     * startSpeakTouch and stopSpeakTouch follow each press of the button, and speakDialogcancel
     * follows each dismissal.
     */
    public interface TakeSpeakDialogCallBack {
        void startSpeakTouch();

        void stopSpeakTouch();

        void speakDialogcancel();
    }

    public TakeSpeakDialog(Context context, final TakeSpeakDialogCallBack callBack) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button button = new Button(context);
        button.setText(R.string.camera_play_guide_speak_tip);
        button.setBackgroundColor(Color.parseColor("#2dbff1"));
        button.setTextColor(Color.WHITE);
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Talking starts as soon as the finger goes down.
                        callBack.startSpeakTouch();
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancelled gesture, for example when the pop-up is dismissed mid-press,
                    // also stops talking, so talking does not outlast the touch.
                    case MotionEvent.ACTION_CANCEL:
                        callBack.stopSpeakTouch();
                        break;
                }
                // Returning true consumes every event, so the button keeps receiving the gesture
                // until it ends.
                return true;
            }
        });
        setContentView(button);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                callBack.speakDialogcancel();
            }
        });
    }

    /** Shows the pop-up marginTop pixels below the top of the parent's window. */
    public void showAtLocation(int marginTop, View parent, int gravity, int x, int y) {
        // The pop-up is always placed at the top and centred horizontally. The y offset is
        // marginTop plus y, so marginTop 100 and y 20 place it 120 pixels down, while x shifts it
        // sideways.
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, marginTop + y);
    }
}

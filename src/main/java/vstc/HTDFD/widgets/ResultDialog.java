/*
 * Shows one text in a plain white box, picked from the outcome and the step type. It closes itself
 * two seconds after the last showDialog call, through a Runnable posted on a main-looper handler.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Short notice of how a step ended; it closes itself after two seconds.
 */
public class ResultDialog extends Dialog {
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checks isShowing, so a dialog the user has already closed isn't dismissed again.
     */
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public ResultDialog(Context context) {
        super(context, R.style.loading_dialog);
        textView = new TextView(context);
        textView.setPadding(48, 32, 48, 32);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.BLACK);
        setContentView(textView);
    }

    /** type: 2 picture saved, 3 device added, 5 Wi-Fi set, 6 video saved. */
    public void showDialog(int type, boolean success) {
        // Any failure shows the one failure text, whatever the type. A success with a type not
        // listed, such as 4, shows the general success text.
        int text;
        if (!success) {
            text = R.string.smart_set_link_dialog_set_faild;
        } else if (type == 2) {
            text = R.string.success_save_to_sd;
        } else if (type == 3) {
            text = R.string.sensor_add_sucess;
        } else if (type == 5) {
            text = R.string.wifi_set_success;
        } else if (type == 6) {
            text = R.string.susave_video_to_sd;
        } else {
            text = R.string.user_set_success;
        }
        textView.setText(text);
        show();
        // Removing the pending close first restarts the two seconds, so a second call keeps the
        // dialog up for a full two seconds after it.
        handler.removeCallbacks(close);
        handler.postDelayed(close, 2000);
    }
}

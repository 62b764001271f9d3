/*
 * Builds in code a white row with a save button and a cancel button. Either button closes the
 * dialog, and only save calls twoChoiceSure on the callback set beforehand.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import vstc.HTDFD.able.TwoChoiceCallBack;
import vstc.HTDFD.client.R;

/**
 * Asks whether to go on (save) or cancel; going on calls the callback.
 */
public class TwoChoiceDialog extends Dialog implements View.OnClickListener {
    private final Button sure;
    private TwoChoiceCallBack callBack;

    public TwoChoiceDialog(Context context) {
        super(context, R.style.loading_dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        sure = new Button(context);
        sure.setText(R.string.label_save);
        sure.setOnClickListener(this);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(this);
        layout.addView(sure);
        layout.addView(cancel);
        setContentView(layout);
    }

    public void setTwoChoiceCallBack(TwoChoiceCallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first, so the callback runs with this dialog already closed and may open
        // another one.
        dismiss();
        // Cancel only closes; the callback hears nothing of it, and nothing is called when no
        // callback is set.
        if (v == sure && callBack != null) {
            callBack.twoChoiceSure();
        }
    }
}

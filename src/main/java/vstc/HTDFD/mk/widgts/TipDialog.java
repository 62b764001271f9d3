/*
 * Shows a message with confirm and cancel buttons and closes only through them, not by a touch
 * outside. showDialog sets the message and then shows the dialog.
 */
package vstc.HTDFD.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * A message with a confirm (submit) and a cancel button; either closes it.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    public interface TipDialogCallBack {
        void cancel();

        void submit();
    }

    private TipDialogCallBack callBack;

    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.base_dialog_confirm);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.base_confirm_ok).setOnClickListener(this);
        findViewById(R.id.base_confirm_cancel).setOnClickListener(this);
    }

    public void setTipDialogCallBack(TipDialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog(String message) {
        ((TextView) findViewById(R.id.base_confirm_msg)).setText(message);
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs, and also when no callback is set.
        dismiss();
        if (callBack == null) {
            return;
        }
        if (v.getId() == R.id.base_confirm_ok) {
            callBack.submit();
        } else {
            callBack.cancel();
        }
    }
}

/*
 * A confirm dialog whose message and confirm label come from the caller; both buttons share one
 * onClick, which reports the choice to the listener. With no listener, any click only dismisses
 * the dialog. With a listener set, the dialog stays open and closing it is left to the listener.
 */
package vstc.HTDFD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vstc.HTDFD.client.R;
import vstc.HTDFD.rx.RxOnFinishListenner;

/**
 * A message with a cancel button and a confirm button labelled okText; the listener hears true
 * for confirm and false for cancel.
 */
public class NetWorkErrDialog extends Dialog implements View.OnClickListener {
    private RxOnFinishListenner<Boolean> okListenner;

    public NetWorkErrDialog(Context context, String okText, String message) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.base_dialog_confirm);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.base_confirm_msg)).setText(message);
        Button ok = (Button) findViewById(R.id.base_confirm_ok);
        ok.setText(okText);
        ok.setOnClickListener(this);
        findViewById(R.id.base_confirm_cancel).setOnClickListener(this);
    }

    public void setOkListenner(RxOnFinishListenner<Boolean> listenner) {
        okListenner = listenner;
    }

    @Override
    public void onClick(View v) {
        if (okListenner != null) {
            // The confirm button is recognised by its id; any other clicked view, here the cancel
            // button, reports false.
            okListenner.onFinish(v.getId() == R.id.base_confirm_ok);
        } else {
            dismiss();
        }
    }
}

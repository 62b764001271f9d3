/*
 * Uses the shared choice layout with a cancel button and a retry button. show(mode) picks the
 * message first: mode 1 gets the "not online" text, and any other mode gets the "add failed" text.
 * Both buttons report to one listener, and closing is left to cancelDialog.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Shown when adding a device failed (mode 0) or the device stayed offline (mode 1): choice 1
 * gives up, choice 2 tries again.
 */
public class CheckSmartDialog extends Dialog implements View.OnClickListener {

    public interface onSelectListennner {
        void onFinsh(boolean isConnect, int flg);
    }

    private onSelectListennner listenner;
    private final TextView message;

    public CheckSmartDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_smart_choice);
        message = (TextView) findViewById(R.id.sdc_message_tv);
        Button cancel = (Button) findViewById(R.id.sdc_first_btn);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(this);
        Button retry = (Button) findViewById(R.id.sdc_second_btn);
        retry.setText(R.string.sdlg_retry);
        retry.setOnClickListener(this);
        findViewById(R.id.sdc_third_btn).setVisibility(View.GONE);
    }

    public void show(int mode) {
        // Only mode 1 selects the offline text, so an unexpected mode shows the add-error text.
        message.setText(mode == 1 ? R.string.device_not_on_line : R.string.sdlg_add_error);
        show();
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    public void cancelDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (listenner != null) {
            // Retry reports (true, 2), and cancel or any other view reports (false, 1), so the
            // flag and the number always agree.
            boolean retry = v.getId() == R.id.sdc_second_btn;
            listenner.onFinsh(retry, retry ? 2 : 1);
        }
    }
}

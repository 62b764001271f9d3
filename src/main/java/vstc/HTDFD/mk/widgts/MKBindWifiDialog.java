/*
 * Fills a shared three-button dialog layout with the connection-failed message and keeps only its
 * first button, as OK. Pressing OK closes the dialog and then calls the callback's cancel, if a
 * callback is set.
 */
package vstc.HTDFD.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Tells that the phone could not join the doorbell's hotspot; OK gives the connection up.
 */
public class MKBindWifiDialog extends Dialog implements View.OnClickListener {

    public interface MKBindWifiDialogCallBack {
        void cancel();
    }

    private MKBindWifiDialogCallBack callBack;

    public MKBindWifiDialog(Context context, int type) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_smart_choice);
        ((TextView) findViewById(R.id.sdc_message_tv)).setText(R.string.connect_failed);
        Button ok = (Button) findViewById(R.id.sdc_first_btn);
        ok.setText(R.string.sdlg_ok);
        ok.setOnClickListener(this);
        // The second and third buttons of the layout stay hidden, so OK is the only choice.
        findViewById(R.id.sdc_second_btn).setVisibility(View.GONE);
        findViewById(R.id.sdc_third_btn).setVisibility(View.GONE);
    }

    public void setMKBindWifiDialogCallBack(MKBindWifiDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes even when no callback is set.
        dismiss();
        if (callBack != null) {
            callBack.cancel();
        }
    }
}

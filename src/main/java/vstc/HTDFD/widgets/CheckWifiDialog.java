/*
 * Uses the shared choice layout with only its first button, labelled OK. The message says that no
 * new device was found, and pressing OK tells the listener to finish.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Tells that no new device was found; OK ends the search.
 */
public class CheckWifiDialog extends Dialog implements View.OnClickListener {

    public interface onSelectListennner {
        void onFinsh(boolean needFinsh);
    }

    private onSelectListennner listenner;

    public CheckWifiDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_smart_choice);
        ((TextView) findViewById(R.id.sdc_message_tv)).setText(R.string.add_search_no);
        Button ok = (Button) findViewById(R.id.sdc_first_btn);
        ok.setText(R.string.sdlg_ok);
        ok.setOnClickListener(this);
        // The second and third buttons are hidden, leaving OK as the only click source.
        findViewById(R.id.sdc_second_btn).setVisibility(View.GONE);
        findViewById(R.id.sdc_third_btn).setVisibility(View.GONE);
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    @Override
    public void onClick(View v) {
        if (listenner != null) {
            // Always passes true, since OK is the only button shown.
            listenner.onFinsh(true);
        }
    }
}

/*
 * Uses the shared choice layout with all three buttons labelled and wired to one click handler.
 * The handler maps the button pressed to one of the int codes and passes it to the listener.
 * Closing the dialog is left to the caller through cancelDialog.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Shown when no device hotspot was found: OK opens the Wi-Fi settings, RESTART starts the set-up
 * again, AGAIN searches again.
 */
public class BindWifiNewDialog extends Dialog implements View.OnClickListener {
    /**
     * Codes handed to onFinsh. They are not in button order: the first button gives OK, the second
     * RESTART, and the third AGAIN.
     */
    public static final int AGAIN = 0;
    public static final int OK = 1;
    public static final int RESTART = 2;

    public interface onSelectListennner {
        void onFinsh(int what);
    }

    private onSelectListennner listenner;

    public BindWifiNewDialog(Context context, String type) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_smart_choice);
        ((TextView) findViewById(R.id.sdc_message_tv)).setText(R.string.sdlg_ap_not_found);
        // The ids and texts arrays must stay the same length and order; index i labels button i.
        int[] ids = {R.id.sdc_first_btn, R.id.sdc_second_btn, R.id.sdc_third_btn};
        int[] texts = {R.string.cameraset_setwifibtn, R.string.sdlg_set_up_again, R.string.sdlg_search_again};
        for (int i = 0; i < ids.length; i++) {
            Button b = (Button) findViewById(ids[i]);
            b.setText(texts[i]);
            b.setOnClickListener(this);
        }
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    public void cancelDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (listenner == null) {
            return;
        }
        // Any view that is not the first or second button falls through to AGAIN, which covers the
        // third button.
        if (v.getId() == R.id.sdc_first_btn) {
            listenner.onFinsh(OK);
        } else if (v.getId() == R.id.sdc_second_btn) {
            listenner.onFinsh(RESTART);
        } else {
            listenner.onFinsh(AGAIN);
        }
    }
}

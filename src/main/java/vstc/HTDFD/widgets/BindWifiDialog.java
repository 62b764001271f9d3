/*
 * Uses the shared choice layout with two buttons: the first stands for opening the Wi-Fi settings,
 * the second for searching again. Both clicks go to one listener as a boolean, and the dialog does
 * not close itself.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Shown when no device hotspot was found: opens the Wi-Fi settings to join it by hand, or
 * searches again.
 */
public class BindWifiDialog extends Dialog implements View.OnClickListener {

    public interface onSelectListennner {
        void onFinsh(boolean isSet);
    }

    private onSelectListennner listenner;

    public BindWifiDialog(Context context, String type) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_smart_choice);
        ((TextView) findViewById(R.id.sdc_message_tv)).setText(R.string.sdlg_ap_not_found);
        Button set = (Button) findViewById(R.id.sdc_first_btn);
        set.setText(R.string.cameraset_setwifibtn);
        set.setOnClickListener(this);
        Button again = (Button) findViewById(R.id.sdc_second_btn);
        again.setText(R.string.sdlg_search_again);
        again.setOnClickListener(this);
        // Only two of the layout's three buttons are used here.
        findViewById(R.id.sdc_third_btn).setVisibility(View.GONE);
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    @Override
    public void onClick(View v) {
        if (listenner != null) {
            // True means the settings button was pressed; the "search again" button, or any other
            // clicked view, gives false.
            listenner.onFinsh(v.getId() == R.id.sdc_first_btn);
        }
    }
}

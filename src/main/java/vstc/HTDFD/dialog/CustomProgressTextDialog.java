/*
 * A spinner on the same progress layout, with no timeout; setProgressText changes its label while
 * it is shown.
 */
package vstc.HTDFD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Waiting spinner whose text tells the step under way.
 */
public class CustomProgressTextDialog extends Dialog {
    private TextView progressText;

    public CustomProgressTextDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.base_dialog_progress);
        setCanceledOnTouchOutside(false);
        // Looked up once after setContentView; setProgressText writes to it directly.
        progressText = (TextView) findViewById(R.id.base_progress_text);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }
}

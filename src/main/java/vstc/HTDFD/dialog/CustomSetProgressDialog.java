/*
 * A download progress dialog that a tap outside cannot close; setProgress moves the bar and prints
 * the same number followed by a percent sign.
 */
package vstc.HTDFD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Progress in percent (0 to 100) of a download.
 */
public class CustomSetProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView progressText;

    public CustomSetProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.base_dialog_set_progress);
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) findViewById(R.id.base_set_progress_bar);
        progressText = (TextView) findViewById(R.id.base_set_progress_text);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The text repeats the value as given, so 42 reads "42%"; the value is not clamped here.
        progressText.setText(progress + "%");
    }
}

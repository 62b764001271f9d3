/*
 * A dialog with the loading_dialog style and the progress layout. showDialog and cancelDialog
 * check isShowing first, so a second call of either does nothing.
 */
package vstc.HTDFD.widgets.common;

import android.app.Dialog;
import android.content.Context;

import vstc.HTDFD.client.R;

/**
 * Spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.base_dialog_progress);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }
}

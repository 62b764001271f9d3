package vstc.HTDFD.dialog;

import android.content.Context;

/**
 * The one busy dialog shown while a device carries out a switch command.
 */
public class BtnDialog {
    private static final BtnDialog instance = new BtnDialog();
    private CustomProgressDialog dialog;

    public static BtnDialog getDialog() {
        return instance;
    }

    public void show(Context context) {
        // Any open dialog is closed first, so only one shows at a time.
        hide();
        // It closes itself after 10 s, with no listener to tell.
        dialog = CustomProgressDialog.createDialog(context, 10000, null);
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

/*
 * Builds and shows an AlertDialog with a title, a message and a cancel button. Only when a push
 * bean is given does it add an OK button that starts push playback through PushTools. When the
 * context isn't an Activity, the dialog is raised as a system overlay window so it can appear
 * without a screen of the app.
 */
package vstc.HTDFD.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.push.data.PushTools;

/**
 * The pop-up that tells of a push: its two texts, and with a push bean a button that opens the
 * push playback.
 */
public class PopWindowManager {

    /**
     * Overload with no push bean, so the dialog has only the cancel button.
     */
    public static void setPopWindowManager(Context context, String text, String title, boolean isWarning) {
        setPopWindowManager(context, text, title, isWarning, null);
    }

    public static void setPopWindowManager(final Context context, String text, String title, boolean isWarning,
                                           final PushBean pushBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setNegativeButton(R.string.str_cancel, null);
        if (pushBean != null) {
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PushTools.startPushPlay(context, pushBean);
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Without an Activity there is no window token for the dialog, so the overlay window type
        // is used; showing it needs the app's overlay permission.
        if (!(context instanceof Activity)) {
            // API 26 and above use TYPE_APPLICATION_OVERLAY, since apps may no longer use
            // TYPE_PHONE there; older versions use TYPE_PHONE.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }
}

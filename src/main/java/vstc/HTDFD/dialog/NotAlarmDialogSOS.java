package vstc.HTDFD.dialog;

import android.app.AlertDialog;
import android.content.Context;

import vstc.HTDFD.client.R;

/**
 * Tells that an SOS alarm came from a sensor.
 */
public class NotAlarmDialogSOS extends AlertDialog {

    public NotAlarmDialogSOS(Context context, int theme) {
        super(context, theme);
        setMessage(context.getString(R.string.sos_alarm_message));
        // With a null listener, the OK button only closes the dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.str_ok), (OnClickListener) null);
    }
}

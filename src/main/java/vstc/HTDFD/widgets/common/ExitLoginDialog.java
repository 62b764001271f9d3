/*
 * One confirm dialog reused for several questions. showDialog stores the mode, picks the message
 * and the two button texts for it, and shows the dialog. Either button dismisses the dialog and
 * reports which side was pressed, together with the stored mode, so one callback can handle every
 * question.
 */
package vstc.HTDFD.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vstc.HTDFD.able.ExitLoginCallBack;
import vstc.HTDFD.client.R;

/**
 * Two-button question whose texts are chosen by the mode given to showDialog. The callback hears
 * exitLogin(1, mode) for the left button and exitLogin(2, mode) for the right one.
 */
public class ExitLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Mode values are passed back unchanged in exitLogin, which is how the caller tells questions
     * apart.
     */
    public static final int EXIT_LOGIN = 1;
    public static final int SEARCH_FAILURE = 3;
    public static final int REBOOT = 4;
    public static final int CAMERA_EXISTS = 5;
    public static final int NET_ERROR = 6;
    public static final int SWITCH_RECORD = 7;
    public static final int STOP_RECORD = 8;
    public static final int STOP_RECORD_H265 = 9;

    private final Context mContext;
    private final TextView msgView;
    private final Button leftButton;
    private final Button rightButton;
    private ExitLoginCallBack exitLoginCallBack;
    /**
     * Kept from the last showDialog call and sent back with the button press.
     */
    private int mode;

    public ExitLoginDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
        setContentView(R.layout.base_dialog_confirm);
        // A touch outside doesn't close it, but the back key still can, since it stays cancelable.
        setCanceledOnTouchOutside(false);
        msgView = (TextView) findViewById(R.id.base_confirm_msg);
        leftButton = (Button) findViewById(R.id.base_confirm_cancel);
        rightButton = (Button) findViewById(R.id.base_confirm_ok);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setExitLoginCallback(ExitLoginCallBack callBack) {
        exitLoginCallBack = callBack;
    }

    public void showDialog(int mode) {
        showDialog(mode, null);
    }

    /** A message given here takes the place of the mode's own. */
    public void showDialog(int mode, String message) {
        this.mode = mode;
        // 0 means this mode has no message of its own.
        int msg = 0;
        // Modes without button texts of their own keep cancel on the left and ok on the right.
        int left = R.string.str_cancel;
        int right = R.string.str_ok;
        switch (mode) {
            case EXIT_LOGIN:
                msg = R.string.base_exit_logout;
                break;
            case SEARCH_FAILURE:
                msg = R.string.add_search_no;
                left = R.string.base_exit_search_again;
                right = R.string.base_exit_input_uid;
                break;
            case REBOOT:
                msg = R.string.base_exit_reboot;
                break;
            case CAMERA_EXISTS:
                msg = R.string.add_netcamera_isexists;
                left = R.string.back;
                right = R.string.base_exit_set_wifi;
                break;
            case NET_ERROR:
                msg = R.string.net_connection_faile;
                left = R.string.back;
                right = R.string.base_exit_search_again;
                break;
            case SWITCH_RECORD:
                msg = R.string.base_exit_switch_record;
                break;
            case STOP_RECORD:
            // Both recording modes share one message; the mode that is sent back still tells them
            // apart.
            case STOP_RECORD_H265:
                msg = R.string.base_exit_stop_record;
                break;
        }
        // A given message takes priority over the mode's one; with neither, the message view is
        // left as it is.
        if (message != null) {
            msgView.setText(message);
        } else if (msg != 0) {
            msgView.setText(mContext.getString(msg));
        }
        leftButton.setText(left);
        rightButton.setText(right);
        show();
    }

    public void cancelDialog() {
        if (isShowing()) {
            // Uses cancel rather than dismiss, so a cancel listener set on the dialog hears it.
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Closes before the callback, so the callback can show this dialog again for another mode.
        dismiss();
        if (exitLoginCallBack != null) {
            // The left button gives 1 and the right gives 2. For SEARCH_FAILURE, 1 means search
            // again and 2 means enter the UID.
            exitLoginCallBack.exitLogin(v == leftButton ? 1 : 2, mode);
        }
    }
}

/*
 * Shows a single-choice list of the three autoplay options, with the value stored under "autoplay"
 * preselected (2 when nothing is stored). A pick saves its index, puts its text on the given label
 * and closes the list.
 */
package vstc.HTDFD.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

/**
 * Picks when the big-picture list plays by itself: 0 on Wi-Fi only, 1 always, 2 never ("autoplay").
 */
public class PlayWayDialog {
    /**
     * Order matters: the index in this array is the value that gets saved, so 0, 1 and 2 map to
     * these texts in turn.
     */
    private static final int[] WAYS = {R.string.wifi_play, R.string.always_play, R.string.no_play};
    private Context mContext;

    public PlayWayDialog(Context context) {
        mContext = context;
    }

    public void showDialog(final TextView label) {
        String[] items = new String[WAYS.length];
        for (int i = 0; i < WAYS.length; i++) {
            items[i] = mContext.getString(WAYS[i]);
        }
        new AlertDialog.Builder(mContext).setSingleChoiceItems(items,
                MySharedPreferenceUtil.getInt(mContext, "autoplay", 2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MySharedPreferenceUtil.putInt(mContext, "autoplay", which);
                        // The label gets the same text the list showed for that index.
                        label.setText(WAYS[which]);
                        dialog.dismiss();
                    }
                }).show();
    }
}

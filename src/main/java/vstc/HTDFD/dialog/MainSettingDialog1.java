/*
 * Builds a vertical list of six text rows in code, one per entry of ITEMS, inside a dialog at
 * least four fifths of the given width. A click on a row closes the dialog first, then passes that
 * row's type and index to whichever listener was set last. With no listener set, a click only
 * closes the dialog.
 */
package vstc.HTDFD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * The preset a sensor's alarm turns the camera to: "not set" (type 1) or presets 1 to 5 (types
 * 2 to 6). A pick tells the listener and closes the dialog.
 */
public class MainSettingDialog1 extends Dialog {
    private static final int[] ITEMS = {R.string.snesor_item_set_noset, R.string.snesor_item_set_set1,
            R.string.snesor_item_set_set2, R.string.snesor_item_set_set3, R.string.snesor_item_set_set4,
            R.string.snesor_item_set_set5};

    public interface OnListener {
        void onItemClick(int type, int position);
    }

    public LinearLayout mRoot;
    private OnListener listener;

    public MainSettingDialog1(Context context, int width, int height) {
        super(context, R.style.MyDialog);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        // A width of 1080 gives a minimum of 1080 * 4 / 5 = 864 pixels.
        mRoot.setMinimumWidth(width * 4 / 5);
        // Padding scales with height, so 1920 gives 32 pixels on each side; integer division makes
        // it 0 for any height below 60.
        int pad = height / 60;
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own row index.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        // Type is the index plus one, so the first row ("not set") sends type 1
                        // with position 0 and the last row sends type 6 with position 5.
                        listener.onItemClick(position + 1, position);
                    }
                }
            });
            mRoot.addView(item);
        }
        setContentView(mRoot);
    }

    public void setOnClickListener(OnListener listener) {
        this.listener = listener;
    }
}

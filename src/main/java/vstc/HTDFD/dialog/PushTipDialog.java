/*
 * Builds its layout in code: a vertical container holding a title line above a body line, padded
 * on all four sides. A click anywhere on the container dismisses the dialog.
 */
package vstc.HTDFD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A push shown over the screen: its title and text; a tap closes it.
 */
public class PushTipDialog extends Dialog {

    public PushTipDialog(Context context, int theme, String title, String body) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 12 dp converted to pixels: a density of 2.0 gives 24 pixels, and the cast drops any
        // fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        TextView bodyView = new TextView(context);
        bodyView.setText(body);
        root.addView(titleView);
        root.addView(bodyView);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }
}

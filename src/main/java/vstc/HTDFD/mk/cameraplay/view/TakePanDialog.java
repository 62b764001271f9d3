/*
 * Wraps a TakePanView in a full-width pop-up at the bottom of the screen. The panel's close button
 * dismisses the pop-up through onClose, and the panel is refreshed through show() before each
 * display.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The pan panel as a pop-up at the bottom, for the live view in full screen.
 */
public class TakePanDialog extends PopupWindow {

    private final TakePanView panView;

    public TakePanDialog(Context context, final TakePanViewCallBack callBack) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panView = new TakePanView(context);
        // Setting the callback also recolours the preset buttons from the callback's preset
        // pictures.
        panView.setmTakePanDialogCallBackCallBackCallBack(callBack);
        panView.onClose = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        setContentView(panView);
        // Focusable and touchable outside, with a transparent background, so that a touch outside
        // the panel can close the pop-up.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(boolean isC64s, View parent, int watchPosition, boolean privacy) {
        panView.show(isC64s, watchPosition, privacy);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void notifyDataSetChanged() {
        panView.notifyDataSetChanged();
    }
}

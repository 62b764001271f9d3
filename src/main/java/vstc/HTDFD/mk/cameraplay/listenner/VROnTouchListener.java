package vstc.HTDFD.mk.cameraplay.listenner;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import vstc.HTDFD.fisheye.FisheyeRenderer;

/**
 * Touch handling for the panorama renderer. A short single-finger tap sends message 2 to the
 * handler; isSinglePoint tells the handler whether the last gesture used one finger only.
 */
public class VROnTouchListener implements View.OnTouchListener {

    /**
     * Static, so every instance shares it. Reset on each first-finger down and cleared once a
     * second finger lands, so it holds for the gesture in progress.
     */
    public static boolean isSinglePoint = true;
    private FisheyeRenderer mRenderer;
    private Handler doubleClick;
    private long pointDown = 0;

    public VROnTouchListener(FisheyeRenderer renderer, Handler doubleClick) {
        mRenderer = renderer;
        this.doubleClick = doubleClick;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mask strips the pointer index, so ACTION_POINTER_DOWN matches whichever finger is
        // added.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointDown = System.currentTimeMillis();
                isSinglePoint = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isSinglePoint = false;
                break;
            case MotionEvent.ACTION_UP:
                long pressed = System.currentTimeMillis() - pointDown;
                // A tap is under 300 ms from the first finger down with no second finger. Nothing
                // is sent while the handler is null.
                if (isSinglePoint && pressed < 300 && doubleClick != null) {
                    doubleClick.sendEmptyMessage(2);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}

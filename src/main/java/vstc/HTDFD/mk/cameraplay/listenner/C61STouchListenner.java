/*
 * Turns touch events on a fisheye view into renderer commands: one finger drags the image, two
 * fingers pinch to scale it, and short taps are reported. Fields keep the gesture state between
 * events. Mode is set on down, used on move and cleared on pointer up. A press lasting from 100 to
 * 300 ms sends message 2 to the supplied handler. Separately, taps on one view are counted over a
 * 300 ms window, and two or more toggle the expand view or pick a position.
 */
package vstc.HTDFD.mk.cameraplay.listenner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import vstc.HTDFD.fisheye.FisheyeC61SRenderer;

public class C61STouchListenner implements View.OnTouchListener {

    float tempX;
    float base= 1.5f;
    private int flag = 0;
    private int MaxZomm = 4;
    private float oldDist;
    private boolean isSecondDown = false;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    private boolean isDown = false;
    private int mode = NONE;
    public static float change = 0.1f;
    private float mPreviousY;
    private float mPreviousX;
    private float mCurrentPosY;
    private float mCurrentPosX;
    private float mDownX, mDownY;
    private float mDownX2, mDownY2;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    public static final int DOUBLE_CLICKED = 100;
    private FisheyeC61SRenderer FisheyeRenderer = null;
    int nLocat = -1;

    /**
     * Receives message 2 for a short press, or when a second finger lifts near where the gesture
     * began.
     */
    private Handler doubleClick;
    private long pointDown = 0;

    public C61STouchListenner(FisheyeC61SRenderer Renderer,Handler doubleClick) {
        FisheyeRenderer = Renderer;
        this.doubleClick = doubleClick;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        // x1/y1 record the first event of a gesture and are reset on ACTION_POINTER_UP. x2/y2 are
        // taken on ACTION_POINTER_UP from the first pointer's position.
        if(!isDown){
            isDown = true;
            x1 = event.getX();
            y1 = event.getY();
        }
        // ACTION_MASK strips the pointer index, so pointer down and pointer up match whichever
        // finger is involved.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointDown = System.currentTimeMillis();
                mode = DRAG;
                mDownX = event.getX();
                mDownY = event.getY();
                if (event.getPointerCount() == 2){
                    mode = ZOOM;
                } else if (event.getPointerCount() == 1) {
                    mode = DRAG;
                }
                if (FisheyeRenderer != null)  {
                    // In draw type 4, records which region the finger landed in; later drags pass
                    // nLocat to transByPointF. In other types it keeps its last value.
                    if( FisheyeRenderer.getDrawViewType() == 4){
                        nLocat = FisheyeRenderer.HitPointLocation(v.getWidth(), v.getHeight(), (int)mDownX, (int)mDownY);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger must be more than 10 px away to start zooming; closer, the
                // mode stays as it was.
                if (caluDist(event) > 10f) {
                    mode = ZOOM;
                    oldDist = caluDist(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                x2 = event.getX();
                y2 = event.getY();
                // 两点位置相近时视为双击手势
                if (Math.abs(x1 - x2) < 25 && Math.abs(y1 - y2) < 25) {
                    if (!isSecondDown) {
                        doubleClick.sendEmptyMessage(2);
                    }
                    isSecondDown = false;
                }
                // Cleared so the next event records a new start point.
                x1 = 0;
                x2 = 0;
                y1 = 0;
                y2 = 0;
                isDown = false;
                break;
            case MotionEvent.ACTION_UP:
                // Example: a 150 ms press sends message 2, while an 80 ms or 300 ms press does
                // not.
                long tmpPointUp = System.currentTimeMillis() - pointDown;
                if (tmpPointUp > 100 && tmpPointUp < 300)
                {
                    if (doubleClick != null){
                        doubleClick.sendEmptyMessage(2);
                    }
                }
                if (mode == DRAG){
                    mDownX2 = event.getX();
                    mDownY2 = event.getY();
                    // mDownX/mDownY are moved to the latest point on each drag move, so this
                    // compares the lift point with the last move, not the first touch.
                    if (Math.abs(mDownX - mDownX2) < 10.0f && Math.abs(mDownY - mDownY2) < 10.0f){
                        onTouchClick(v, (int)x, (int)y);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM)
                {
                    // Any distance change above 1 px scales by a fixed 0.005 step whatever its
                    // size. Example: 200 to 205 px gives +0.005. oldDist is updated each move, so
                    // steps add up per event.
                    float newDist = caluDist(event);
                    float cc = newDist - oldDist;
                    if (cc == 0){
                        break;
                    }
                    if (Math.abs(cc) > 1){
                        if (cc > 0){
                            FisheyeRenderer.scaleExpandView(0.005f);
                        }else{
                            FisheyeRenderer.scaleExpandView(-0.005f);
                        }
                    }
                    oldDist = newDist;
                } else if (mode == DRAG){
                    // Gives the change since the last event, then moves the base point. Example: x
                    // going 100 to 112 sends dx 12, and the next move is measured from 112.
                    float dx = (float) (x - mDownX);
                    float dy = (float) (y - mDownY);
                    mDownX = x;
                    mDownY = y;
                    if (FisheyeRenderer != null){
                        // Draw type 0 pans the whole image; other types pan the region found on
                        // touch down.
                        if (FisheyeRenderer.getDrawViewType() == 0){
                            FisheyeRenderer.transByPointF(dx, dy);
                        } else {
                            FisheyeRenderer.transByPointF(dx, dy, nLocat);
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold two pointers.
     */
    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the listener.
     */
    protected MyWinHandler _mHandler = new MyWinHandler();
    @SuppressLint("HandlerLeak")
    class MyWinHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fires 300 ms after the first tap, passes the count gathered so far, then resets the
            // count and last view.
            if (msg.what == DOUBLE_CLICKED) {
                View obj = (View) msg.obj;
                selected(_nClickedCount, obj.getWidth(), obj.getHeight(), msg.arg1, msg.arg2);
                _nClickedCount = 0;
                _lastClieckView = null;
            }
        }
    }

    int _nClickedCount = 0;
    View _lastClieckView = null;
    /**
     * The first tap on a view sets the count to 1 and schedules DOUBLE_CLICKED; more taps on that
     * view before it fires only raise the count. Example: two taps within 300 ms give count 2.
     */
    public void onTouchClick(View l, int x, int y) {
        if (l.equals(_lastClieckView))
        {
            _nClickedCount++;
        } else {
            _nClickedCount = 0x01;
            Message msg = new Message();
            msg.what = DOUBLE_CLICKED;
            msg.obj = l;
            msg.arg1 = x;
            msg.arg2 = y;
            _mHandler.sendMessageDelayed(msg, 300);
        }
        _lastClieckView = l;
    }

    int _clickFlag = 0;
    /**
     * A count of 1 or less does nothing. In draw type 0 the expand view is toggled. Otherwise,
     * with no position drawn (-1), the tapped region is selected if the hit test finds one, and
     * with a position drawn it is reset to -1.
     */
    public void selected(int nCount, int width, int height, int x, int y){
        if (1 >= nCount ) {
            return;
        }
        if (null != FisheyeRenderer){
            if (FisheyeRenderer.getDrawViewType() == 0){
                if (FisheyeRenderer.IsExpandView() == false){
                    FisheyeRenderer.setExpandViewIng(true);
                } else {
                    FisheyeRenderer.setExpandViewIng(false);
                }
            }else{
                int nDrawPosition = FisheyeRenderer.GetDrawPosition();
                if (nDrawPosition == -1){
                    int nSelectedLocat = FisheyeRenderer.HitPointLocation(width, height, x, y);
                    if (nSelectedLocat != -1){
                        FisheyeRenderer.SetDrawPosition(nSelectedLocat);
                    }
                }else{
                    FisheyeRenderer.SetDrawPosition(-1);
                }
            }
        }
    }
}

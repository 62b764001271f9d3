/*
 * Routes touches on the GL surface through a GestureDetector instead of reading raw events. A
 * confirmed single tap and a double tap are the only gestures acted on. Each reaches a
 * collaborator injected by a setter and does nothing while that collaborator is unset.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import vstc.HTDFD.fisheye.FisheyeRenderer;

/**
 * The panorama camera's video view. A tap sends 21 (show or hide the tips) to the control
 * handler; a double tap switches the renderer's half-sphere view.
 */
public class MyPanoramaCameraVideoSurface extends GLSurfaceView {

	private Handler mControlHandler;
	private FisheyeRenderer mFisheyeRenderer;
	private GestureDetector gestureDetector;

	public MyPanoramaCameraVideoSurface(Context context) {
		super(context);
		init(context);
	}

	public MyPanoramaCameraVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// onSingleTapConfirmed fires only after the double-tap timeout passes without a second
		// tap, so a double tap never also sends 21.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mControlHandler != null) {
					mControlHandler.sendEmptyMessage(21);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				doubleClick();
				return true;
			}
		});
	}

	public void setControlHandler(Handler handler) {
		mControlHandler = handler;
	}

	public void setFisheyeRenderer(FisheyeRenderer renderer) {
		mFisheyeRenderer = renderer;
	}

	public void doubleClick() {
		if (mFisheyeRenderer != null) {
			mFisheyeRenderer.switch180();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always consumes the event, so the detector receives the whole down-to-up sequence that
		// tap detection needs; the detector's own return value is ignored.
		gestureDetector.onTouchEvent(event);
		return true;
	}
}

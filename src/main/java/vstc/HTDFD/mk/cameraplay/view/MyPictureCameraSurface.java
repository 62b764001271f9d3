package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import vstc.HTDFD.fisheye.FisheyeC61SRenderer;

/**
 * The C61S ("blinds") camera's video view. A tap sends 21 (show or hide the tips) to the control
 * handler. A double tap in the four-view layout opens the touched view or goes back to all four,
 * and in the one-view layout expands or folds it; then 24 tells the screen to update its buttons.
 */
public class MyPictureCameraSurface extends GLSurfaceView {

	private Handler mControlHandler;
	private FisheyeC61SRenderer mRenderer;
	private GestureDetector gestureDetector;

	public MyPictureCameraSurface(Context context) {
		super(context);
		init(context);
	}

	public MyPictureCameraSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// GLSurfaceView needs the client version set before setRenderer, so this runs in init and
		// before setMyRenderer is ever called.
		setEGLContextClientVersion(2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				send(21);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap before a renderer is set changes nothing and sends no 24.
				if (mRenderer == null) {
					return true;
				}
				// Draw view type 0 only toggles expansion. Any other type switches between one
				// view and all four.
				if (mRenderer.getDrawViewType() == 0) {
					mRenderer.setExpandView(!mRenderer.IsExpandView());
				} else if (mRenderer.GetDrawPosition() == -1) {
					mRenderer.SetDrawPosition(mRenderer.HitPointLocation(getWidth(), getHeight(), (int) e.getX(), (int) e.getY()));
				} else {
					mRenderer.SetDrawPosition(-1);
				}
				send(24);
				return true;
			}
		});
	}

	/**
	 * Messages are dropped until a control handler is set.
	 */
	private void send(int what) {
		if (mControlHandler != null) {
			mControlHandler.sendEmptyMessage(what);
		}
	}

	public void setMyRenderer(FisheyeC61SRenderer renderer) {
		mRenderer = renderer;
		// GLSurfaceView accepts setRenderer only once, so this may be called only once per
		// surface.
		setRenderer(renderer);
	}

	public void setControlHandler(Handler handler) {
		mControlHandler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true so the view keeps getting the gesture after ACTION_DOWN, whatever
		// the detector returns.
		gestureDetector.onTouchEvent(event);
		return true;
	}
}

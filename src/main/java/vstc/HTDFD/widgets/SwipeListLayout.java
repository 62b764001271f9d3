/*
 * Slides its last child left by the width of its first child to uncover what lies behind it, and
 * slides it back. Touches record the x of the press. A horizontal move of more than a tenth of the
 * width is taken from the children, and on release the direction picks open (left) or close
 * (right). setStatus moves the row, animated or at once, and tells the listener before and after.
 */
package vstc.HTDFD.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that a swipe to the left slides open: the last child is the row, the first lies behind
 * it (a delete button) and shows when the row is open.
 */
public class SwipeListLayout extends FrameLayout {

	public enum Status {
		Open, Close
	}

	public interface OnSwipeStatusListener {
		void onStatusChanged(Status status);

		void onStartCloseAnimation();

		void onStartOpenAnimation();
	}

	private Status status = Status.Close;
	private OnSwipeStatusListener listener;
	private float downX;

	public SwipeListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
		this.listener = listener;
	}

	public void setStatus(Status status, boolean smooth) {
		// Needs both a row and a back view. Setting the current status again does nothing, so
		// listeners hear only real changes.
		if (getChildCount() < 2 || this.status == status)
			return;
		this.status = status;
		View row = getChildAt(getChildCount() - 1);
		// Opening shifts the row left by the back view's width: a 120px delete button gives -120.
		float x = status == Status.Open ? -getChildAt(0).getWidth() : 0;
		if (listener != null) {
			// The start callbacks run before the move. onStatusChanged runs once the move has
			// started, not when the animation ends.
			if (status == Status.Open)
				listener.onStartOpenAnimation();
			else
				listener.onStartCloseAnimation();
		}
		if (smooth)
			row.animate().translationX(x);
		else
			row.setTranslationX(x);
		if (listener != null)
			listener.onStatusChanged(status);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		// Takes the gesture from the children only once the move passes a tenth of the width, so
		// taps still reach them.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 10f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > getWidth() / 10f)
			setStatus(ev.getX() < downX ? Status.Open : Status.Close, true);
		// Consumes every event, so the gesture keeps arriving here up to the release.
		return true;
	}
}

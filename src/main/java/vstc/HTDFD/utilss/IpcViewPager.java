/*
 * ViewPager whose swiping can be switched off. While scrollble is false, which is the default, it
 * neither intercepts nor handles touches, so its children still get them and page changes must
 * come from code such as setCurrentItem.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IpcViewPager extends ViewPager {
	private boolean scrollble = false;

	public IpcViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IpcViewPager(Context context) {
		super(context);
	}

	// 拦截事件，子视图无法获得事件
	// 如果返回true，会将事件交给自己的onTouchEvent处理
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves the touch with the child views.
		if (!scrollble)
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	// 不可滑动时不处理触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollble) {
			// Returning false declines the gesture, so the event goes back up to the parent.
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public boolean isScrollble() {
		return scrollble;
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

}

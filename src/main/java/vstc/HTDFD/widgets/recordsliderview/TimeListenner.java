/*
 * Callback delivering the timestamp picked for a recording calendar time.
 */
package vstc.HTDFD.widgets.recordsliderview;

/**
 * 录像日历时间
 */

public interface TimeListenner {
	public void onFinish(long timestamp);
}

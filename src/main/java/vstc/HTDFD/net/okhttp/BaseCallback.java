package vstc.HTDFD.net.okhttp;

import okhttp3.Request;

/**
 * Answer of {@link OkHttpHelper#post}: the HTTP status with its body, or the failure when no answer
 * came. Both run on the main thread.
 */
public interface BaseCallback {
	/**
	 * No answer came, as on a failed connection, a timeout or a cancel.
	 */
	void onFailure(Request request, Exception e);

	/**
	 * Every HTTP status lands here, not only 200; json is the whole body.
	 */
	void onResponse(int code, String json);
}

package vstc.HTDFD.rx;

/**
 * Answer of {@link RxHelper#runPost}: a 200 goes to onFinish, any other status or a failed
 * connection to onError. Both run on the main thread.
 */
public interface HttpCallBack {
    /**
     * Only for status 200; other 2xx codes go to onError.
     */
    void onFinish(JsonBean bean);

    void onError(JsonBean bean);
}

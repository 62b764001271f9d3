package vstc.HTDFD.net.myhttp;

/** Answer of {@link MyHttpUtils}: the body of a 2xx answer, else onError. On the main thread. */
public interface MyCallback {
    /**
     * onError covers both a failed connection and a non-2xx status, without telling which.
     */
    void onSuccess(String result);

    void onError();
}

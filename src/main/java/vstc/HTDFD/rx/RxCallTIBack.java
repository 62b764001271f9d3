/*
 * Generic callback whose success adds an int mode and whose failure carries several messages.
 */
package vstc.HTDFD.rx;

public interface RxCallTIBack<T> {
    void onSuccess(T t, int mode);

    void onFailed(int code, String[] msg);
}

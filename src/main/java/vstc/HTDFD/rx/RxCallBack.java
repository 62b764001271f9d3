/*
 * Generic callback: a typed result on success, or a failure code with a message.
 */
package vstc.HTDFD.rx;

public interface RxCallBack<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}

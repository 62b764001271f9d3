/*
 * Generic listener that receives a single typed value through onFinish.
 */
package vstc.HTDFD.rx;

public interface RxOnFinishListenner<T> {
    void onFinish(T t);
}

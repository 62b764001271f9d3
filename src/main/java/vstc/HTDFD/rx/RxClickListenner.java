/*
 * Single-method listener that hands one typed value to onFinish.
 */
package vstc.HTDFD.rx;

public interface RxClickListenner<T> {
    void onFinish(T t);
}

/*
 * Callback with no arguments and no result, used only as a signal.
 */
package vstc.HTDFD.rx;

public interface RxVoidCallBack {
    void callback();
}

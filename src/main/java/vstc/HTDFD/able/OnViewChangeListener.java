/*
 * Single-method listener that receives one int, named view.
 */
package vstc.HTDFD.able;

public interface OnViewChangeListener {

    public void onViewChange(int view);
}

/*
 * Single-method callback that receives two ints, a clickId and a mode.
 */
package vstc.HTDFD.able;

public interface SceneModeCallBack {
    void clickCallBack(int clickId, int mode);
}

/*
 * Single-method callback that receives an int status and a userName string.
 */
package vstc.HTDFD.able;

public interface SendStatusCallBack {
    void sendStatus(int status, String userName);
}

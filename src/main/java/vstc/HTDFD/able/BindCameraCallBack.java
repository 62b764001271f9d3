/*
 * Single-method callback that carries a camera's type, did, name, option, user and an int pwd.
 */
package vstc.HTDFD.able;

public interface BindCameraCallBack {
    void bindCamera(int type, String did, String name, int option, String user, int pwd);
}

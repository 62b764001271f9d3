/*
 * Single-method callback that receives two ints, isExitCallBack and superuser.
 */
package vstc.HTDFD.able;

public interface ExitLoginCallBack {
    void exitLogin(int isExitCallBack, int superuser);
}

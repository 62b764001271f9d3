/*
 * Callback that receives an account, an integer error code and one string whose meaning depends on
 * the caller.
 */
package vstc.HTDFD.utilss;

public interface ErrResultAllInterface {
    void lastLoginInfo(String account, int errorCode, String thirdTokenOrMessage);
}

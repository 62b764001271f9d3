/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package vstc.HTDFD.able;

public interface TwoChoiceCallBack {
    void twoChoiceSure();
}

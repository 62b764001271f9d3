/*
 * Callback reporting a finished operation's file name and an integer flag.
 */
package vstc.HTDFD.widgets.recordsliderview;

public interface ImplListenner {
    public abstract void onFinish(String fileName, int flag);
}

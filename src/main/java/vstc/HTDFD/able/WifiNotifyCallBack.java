/*
 * Single-method callback that receives an int what and an android.os.Message.
 */
package vstc.HTDFD.able;

import android.os.Message;

public interface WifiNotifyCallBack {
    void notifyWifiStateChange(int what, Message msg);
}

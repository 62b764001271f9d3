/*
 * Single-method callback that receives a device id, pass, user id, an Intent and an isSub flag.
 */
package vstc.HTDFD.able;

import android.content.Intent;

public interface BindSmartCallBack {
    public void bindSmart(String devId,String pass,String userId,Intent intent,boolean isSub);
}

/*
 * Single-method callback that receives a OneDev record and a boolean addSuccess.
 */
package vstc.HTDFD.able;

import elle.home.database.OneDev;

public interface BindSmartNoApCallBack {

    public void bindSmart(OneDev oneDev,boolean addSuccess);
}

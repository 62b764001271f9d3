/*
 * Single-method callback that receives an int inputType and a wifiName string.
 */
package vstc.HTDFD.able;

public interface InputWifiCallBack {
    void inputWifi(int inputType, String wifiName);
}

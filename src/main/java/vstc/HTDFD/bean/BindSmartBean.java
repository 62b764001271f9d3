package vstc.HTDFD.bean;

/**
 * A device hotspot found in the Wi-Fi scan while adding a smart device.
 */
public class BindSmartBean {
    /**
     * Kept exactly as given; null until setSSID runs.
     */
    private String SSID;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}

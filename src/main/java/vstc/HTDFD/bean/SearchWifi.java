/*
 * Holds one scan result of a camera; setters store each value unchanged, and only ssid, security
 * and dbm0 can be read back here.
 */
package vstc.HTDFD.bean;

/**
 * A Wi-Fi network that a camera found in its scan.
 */
public class SearchWifi {
    private String did;
    private String ssid;
    private String mac;
    private int channel;
    private int security;
    /**
     * Two signal readings are kept, dbm0 and dbm1, as ints that read 0 until set.
     */
    private int dbm0;
    private int dbm1;
    /**
     * mode, channel and security are raw ints with no range check.
     */
    private int mode;

    public void setDid(String did) {
        this.did = did;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getDbm0() {
        return dbm0;
    }

    public void setDbm0(int dbm0) {
        this.dbm0 = dbm0;
    }

    public void setDbm1(int dbm1) {
        this.dbm1 = dbm1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}

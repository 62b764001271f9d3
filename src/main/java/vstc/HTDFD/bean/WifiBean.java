package vstc.HTDFD.bean;

/**
 * The Wi-Fi settings handed to a camera channel (PPPManager.setWifiSettings, which sends none yet).
 */
public class WifiBean {
}

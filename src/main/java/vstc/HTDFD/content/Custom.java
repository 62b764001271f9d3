package vstc.HTDFD.content;

/**
 * Settings of this build of the app.
 */
public class Custom {
    /** Update description of the app (WebData.update). */
    public static String apkupdate = "http://api.vendor.example/app/update/HTDFD";
    /** Check for a new app version at start and on the about screen. */
    public static final boolean isAppAutoUpdata = true;
    /** Device details list (WebData.specialDevices). */
    public static final String DeveceDetails = "https://api.vendor.example/device/details";
    /** Alarm server set on a camera with set_factory_param.cgi. */
    public static final String pushservice = "push.vendor.example";
    /**
     * It is final like the servers below; only apkupdate and saveLog can change at run time.
     */
    public static final String qqAppkey = "qq-appkey";
    /** Preference key: a camera whose id holds "vst" is in the list. */
    public static final String firstUID = "firstUID";
    /** Logging of the native P2P library. */
    public static final boolean jniLog = false;
    /** Set while BridgeService captures the log. */
    public static boolean saveLog = false;

    // P2P servers by the prefix of the camera id (DisplayStatusUtil)
    public static final String p2pservice = "p2p.vendor.example";
    /**
     * These are compile-time constants, so every class that reads them has to be rebuilt after a
     * change.
     */
    public static final String vstaservice = "vsta.p2p.vendor.example";
    public static final String vstdservice = "vstd.p2p.vendor.example";
    public static final String vsteservice = "vste.p2p.vendor.example";
    public static final String vstfservice = "vstf.p2p.vendor.example";
    public static final String vstgservice = "vstg.p2p.vendor.example";
    public static final String elsoservice = "elso.p2p.vendor.example";
    public static final String elsaservice = "elsa.p2p.vendor.example";
    public static final String russservice = "russ.p2p.vendor.example";
    public static final String rossservice = "ross.p2p.vendor.example";
}

/*
 * Holds string keys, a broadcast action, integer type codes and a default camera address as shared
 * constants.
 */
package vstc.HTDFD.mk.utils;

public class ConstantString {
    public static final String PUSH_CONTENT = "pushBean";
    public static final String PUSH_VIEW_TYEP = "where_push";
    public static final String FROM_MSG_CENTER = "FROM_MSG_CENTER";
    public static final String PUSH_CONTENT_ = "doorbell";
    public static final String EDIT_URGENT_PHONE = "urgent_phone";
    public static final String PUSH_DZ = "push_dz";
    public static final String SHOW_NETADDCAMMERA_TIP = "handadd_guide";
    public static final String PUSH_MESSSAGE_URL = "push_messsage_url";
    /**
     * Action of the broadcast CameraForceUpdateTools sends once a forced firmware upgrade has
     * started; the intent carries a "uid" extra.
     */
    public static final String FORCE_UPDATE_FIRMWARE = "force_update_camera_firmware";
    public static final int VIDEODORR_TYPE_DB1 = 3;
    public static final int VIDEODORR_TYPE_S18 = 4;

    public static final String DB1_IP = "192.168.168.1:81";
    /** A system property that points the camera's hotspot address (DB1_IP) elsewhere, as host:port. */
    public static final String HOTSPOT_PROPERTY = "vstc.hotspot";
    /**
     * Mutable and empty by default, unlike the other fields, so it can be assigned at run time.
     */
    public static String DB1_NATIVECALLER_IP = "";

    public enum VIDEO_PLAY_TYPE {
        TF,
        YUN,
        VIDEO
    }
}

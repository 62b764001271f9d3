package vstc.HTDFD.mk.cameraplay.model;

import java.io.Serializable;

/**
 * A push message about a camera: its time ("yyyy-MM-dd HH:mm:ss"), the TF card recording it
 * names, the alert text and the camera id.
 */
public class PushBean implements Serializable {
    private String date;
    private String tfString;
    private String alter;
    private String uid;

    /**
     * Values are stored as given, without checks.
     */
    public PushBean(String date, String tfString, String alter, String uid) {
        this.date = date;
        this.tfString = tfString;
        this.alter = alter;
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public String getTfString() {
        return tfString;
    }

    public String getAlter() {
        return alter;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Includes the camera id and the alert text.
        return "PushBean{date=" + date + ", tf=" + tfString + ", alert=" + alter + ", uid=" + uid + "}";
    }
}

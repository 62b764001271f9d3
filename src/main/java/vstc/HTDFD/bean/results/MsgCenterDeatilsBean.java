package vstc.HTDFD.bean.results;

import java.io.Serializable;

/**
 * One alarm log entry of the message center, as the server sends it and the log table keeps it:
 * the camera, when, the kind, the channel, the event (dz), the recording and where it is stored.
 */
public class MsgCenterDeatilsBean implements Serializable {
    private String uid;
    private String date;
    private String type;
    private String cnum;
    private String dz;
    private String fileid;
    private String tfcard;
    private String cover;
    /**
     * The constructor does not set d009_id and it has no setter, so instances built here keep it
     * null.
     */
    private String d009_id;

    public MsgCenterDeatilsBean(String uid, String date, String type, String cnum, String dz, String fileid,
                                String tfcard, String cover) {
        this.uid = uid;
        this.date = date;
        this.type = type;
        this.cnum = cnum;
        this.dz = dz;
        this.fileid = fileid;
        this.tfcard = tfcard;
        this.cover = cover;
    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }

    /**
     * date is the only field that can change after construction.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public String getCnum() {
        return cnum;
    }

    public String getDz() {
        return dz;
    }

    public String getFileid() {
        return fileid;
    }

    public String getTfcard() {
        return tfcard;
    }

    public String getCover() {
        return cover;
    }

    public String getD009_id() {
        return d009_id;
    }

    /**
     * cnum, fileid, cover and d009_id are left out of the text.
     */
    @Override
    public String toString() {
        return "MsgCenterDeatilsBean{uid=" + uid + ", date=" + date + ", type=" + type + ", dz=" + dz + ", tfcard=" + tfcard + "}";
    }
}

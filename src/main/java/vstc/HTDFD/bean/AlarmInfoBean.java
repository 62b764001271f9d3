package vstc.HTDFD.bean;

/**
 * One alarm of the cloud's alarm log: the camera's uid, its TF-card flag (zs), the alarm code (dz),
 * the cloud file id (bm, shown as nickname), the time as yyyyMMddHHmmss, the count and the type.
 */
public class AlarmInfoBean {
    private String uid;
    private String zs;
    private String dz;
    private String nickname;
    private String date;
    private String cnum;
    private String type;

    /**
     * Leaves every field null, and with no setters such an instance stays empty.
     */
    public AlarmInfoBean() {
    }

    /**
     * All seven parameters are Strings, so swapped arguments still compile; keep the order uid,
     * zs, dz, nickname, date, cnum, type.
     */
    public AlarmInfoBean(String uid, String zs, String dz, String nickname, String date, String cnum, String type) {
        this.uid = uid;
        this.zs = zs;
        this.dz = dz;
        this.nickname = nickname;
        this.date = date;
        this.cnum = cnum;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getZs() {
        return zs;
    }

    public String getDz() {
        return dz;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}

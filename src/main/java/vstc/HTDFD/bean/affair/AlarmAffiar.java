package vstc.HTDFD.bean.affair;

import java.io.Serializable;

/**
 * An alarm push handed to the alarm screen: the camera and its login, when (date), the text
 * shown as its name (linkname) and the event.
 */
public class AlarmAffiar implements Serializable {
    private String uid;
    private String user;
    private String pwd;
    private String date;
    private String linkname;
    private String event;

    /**
     * All six values are fixed at construction; as all are Strings, keep the order uid, user, pwd,
     * date, linkname, event.
     */
    public AlarmAffiar(String uid, String user, String pwd, String date, String linkname, String event) {
        this.uid = uid;
        this.user = user;
        this.pwd = pwd;
        this.date = date;
        this.linkname = linkname;
        this.event = event;
    }

    public String getUid() {
        return uid;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public String getDate() {
        return date;
    }

    public String getLinkname() {
        return linkname;
    }

    public String getEvent() {
        return event;
    }
}

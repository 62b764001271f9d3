/*
 * Holds one alarm entry's camera and event as plain values. Every setter stores its argument as
 * given, with no check for null or empty, and only id, name and time can be read back through a
 * getter here.
 */
package vstc.HTDFD.bean;

/**
 * The camera an alarm screen shows, with the event and time of the alarm.
 */
public class AlarmDevice {
    private String id;
    private String name;
    private String user;
    private String devPwd;
    private String event;
    private String time;
    private String status;
    private String linktype;
    /**
     * An int, so it reads 0 until setTypezoom is called, while the String fields start as null.
     */
    private int typezoom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public void setTypezoom(int typezoom) {
        this.typezoom = typezoom;
    }
}

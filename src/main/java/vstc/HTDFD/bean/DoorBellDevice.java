/*
 * Plain holder for a doorbell push's device details; each field has a matching getter and setter
 * that pass values through unchanged.
 */
package vstc.HTDFD.bean;

/**
 * The doorbell a push message came from: its id, event, time, name and device password.
 */
public class DoorBellDevice {
    private String did;
    private String event;
    /**
     * Kept as the text it was set with; nothing here parses it, so its format and time zone are
     * whatever the caller supplies.
     */
    private String date;
    private String name;
    private String devPwd;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevPwd() {
        return devPwd;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }
}

package vstc.HTDFD.bean;

/**
 * A camera linked to a smart zone: its id and name, where it comes from (0 the local list), whether
 * it is armed (isFlagstatus 1) and its P2P status.
 */
public class SmartZoneBean {
    private String id;
    private String name;
    private int source;
    /**
     * Public, so it may be written directly as well as through setisFlagstatus.
     */
    public int isFlagstatus;
    /**
     * enFlag has a setter only.
     */
    private int enFlag;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getisFlagstatus() {
        return isFlagstatus;
    }

    public void setisFlagstatus(int isFlagstatus) {
        this.isFlagstatus = isFlagstatus;
    }

    public void setEnFlag(int enFlag) {
        this.enFlag = enFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Leaves out enFlag; unset id and name print as "null".
        return "SmartZoneBean{id=" + id + ", name=" + name + ", source=" + source + ", isFlagstatus=" + isFlagstatus
                + ", status=" + status + "}";
    }
}

package vstc.HTDFD.bean;

/**
 * A camera of the local list: its id, name, user, password and P2P status.
 */
public class CameraParamsBean {
    /**
     * Only name and pwd can be read back; did, user and status have setters only.
     */
    private String did;
    private String name;
    private String user;
    private String pwd;
    private int status;

    public void setDid(String did) {
        this.did = did;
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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Bundles userid, authkey, a fileid and a type string, all required by the sole constructor. The
 * first three can be read and replaced afterwards through getters and setters.
 */
package vstc.HTDFD.bean.reqeust;

public class RqpushFileid {
    private String userid;
    private String authkey;
    private String fileid;
    /**
     * type is set only through the constructor; unlike the other three fields it has no getter or
     * setter here.
     */
    private String type;

    public RqpushFileid(String userid, String authkey, String fileid, String type) {
        this.userid = userid;
        this.authkey = authkey;
        this.fileid = fileid;
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }
}

/*
 * Carries three strings, userid, authkey and uid, which the only constructor sets together. With
 * no no-argument constructor, all three must be supplied at creation and can later be read or
 * replaced through the getters and setters.
 */
package vstc.HTDFD.bean.reqeust;

public class CloudStateRequestBean {
    private String userid;
    private String authkey;
    private String uid;

    public CloudStateRequestBean(String userid, String authkey, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.uid = uid;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

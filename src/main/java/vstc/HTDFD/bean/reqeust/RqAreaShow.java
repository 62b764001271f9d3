package vstc.HTDFD.bean.reqeust;

/**
 * Request of the cloud storage server that serves a camera.
 */
public class RqAreaShow {
    private String authkey;
    private String uid;
    private String userid;

    /**
     * There are no getters, so nothing in this class reads these fields back.
     */
    public RqAreaShow(String authkey, String uid, String userid) {
        this.authkey = authkey;
        this.uid = uid;
        this.userid = userid;
    }
}

package vstc.HTDFD.bean.reqeust;

/**
 * Asks the server for the alarm log of a camera for one day (sent as JSON).
 */
public class AlamLogRequestBean {
    private String userid;
    private String authkey;
    private String date;
    private String uid;

    /**
     * Four Strings with no getters; keep the order userid, authkey, date, uid.
     */
    public AlamLogRequestBean(String userid, String authkey, String date, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.date = date;
        this.uid = uid;
    }
}

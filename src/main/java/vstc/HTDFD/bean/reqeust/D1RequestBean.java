package vstc.HTDFD.bean.reqeust;

/**
 * Asks the server for the log of a D1 doorbell for one day (sent as JSON).
 */
public class D1RequestBean {
    private String userid;
    private String authkey;
    private String date;
    private String uid;

    /**
     * The order differs from D1PicBean: userid, authkey, date, uid.
     */
    public D1RequestBean(String userid, String authkey, String date, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.date = date;
        this.uid = uid;
    }
}

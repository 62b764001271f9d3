package vstc.HTDFD.bean.reqeust;

/**
 * Asks the server for the address of a D1 doorbell picture (sent as JSON).
 */
public class D1PicBean {
    private String userid;
    private String filename;
    private String authkey;

    /**
     * Three Strings, fixed once built; keep the order userid, filename, authkey.
     */
    public D1PicBean(String userid, String filename, String authkey) {
        this.userid = userid;
        this.filename = filename;
        this.authkey = authkey;
    }
}

package vstc.HTDFD.bean.results;

/**
 * Marks that a camera's alarm log of one day (or hour) is to be fetched.
 */
public class MsgMarkBean {
    private String uid;
    private String date;

    /**
     * date may be a day or an hour, so its format is not fixed.
     */
    public MsgMarkBean(String uid, String date) {
        this.uid = uid;
        this.date = date;
    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }
}

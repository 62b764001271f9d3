package vstc.HTDFD.bean.results;

/**
 * A device whose alarm log the message center fetches; one row per uid.
 */
public class MsgUidBean {
    private int id;
    private String uid;

    /**
     * The empty constructor leaves uid null, and getUid then returns null.
     */
    public MsgUidBean() {
    }

    public MsgUidBean(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}

package vstc.HTDFD.bean.results;

/**
 * How many alarm log entries one device has on one day ("yyyyMMdd"), from the log summary.
 */
public class MsgRecordBean {
    private int id;
    private String uid;
    private String date;
    private int num;

    /**
     * The empty constructor leaves uid and date null and num 0; neither constructor sets id.
     */
    public MsgRecordBean() {
    }

    public MsgRecordBean(String uid, String date, int num) {
        this.uid = uid;
        this.date = date;
        this.num = num;
    }
}

package vstc.HTDFD.bean.results;

/**
 * A day ("yyyyMMdd") on which some device has alarm log entries.
 */
public class MsgRecordDateBean {
    private int id;
    private String date;

    /**
     * Only date can be set; id stays 0 within this class.
     */
    public void setDate(String date) {
        this.date = date;
    }
}

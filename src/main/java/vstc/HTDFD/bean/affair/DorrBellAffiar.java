package vstc.HTDFD.bean.affair;

/**
 * A doorbell push handed to the doorbell screen, with the fields of an alarm push.
 */
public class DorrBellAffiar extends AlarmAffiar {
    /**
     * Adds no fields; only its type tells it apart from an alarm push.
     */
    public DorrBellAffiar(String uid, String user, String pwd, String date, String linkname, String event) {
        super(uid, user, pwd, date, linkname, event);
    }
}

package vstc.HTDFD.bean.db;

/**
 * Whether the message center shows the alarms of a camera (uid), as chosen in the filter.
 */
public class MsgFieareUid {
    private int id;
    private long time;
    private String uid;
    private boolean isCheck;

    private MsgFieareUid() {
    }

    /**
     * Only isCheck can change after construction; time has no getter here.
     */
    public MsgFieareUid(long time, String uid, boolean isCheck) {
        this.time = time;
        this.uid = uid;
        this.isCheck = isCheck;
    }

    public String getUid() {
        return uid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}

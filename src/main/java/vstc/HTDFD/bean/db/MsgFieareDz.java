package vstc.HTDFD.bean.db;

/**
 * Whether the message center shows the alarms of an alarm event kind (dz), as chosen in the filter.
 */
public class MsgFieareDz {
    private int id;
    private long time;
    private String dz;
    private boolean isCheck;

    private MsgFieareDz() {
    }

    /**
     * time is a long with no getter; only isCheck can change after construction.
     */
    public MsgFieareDz(long time, String dz, boolean isCheck) {
        this.time = time;
        this.dz = dz;
        this.isCheck = isCheck;
    }

    public String getDz() {
        return dz;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}

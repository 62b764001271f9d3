/*
 * Holds a uid and a dz string, a count for each (uidNum and dzNum), and an isChange flag. It also
 * has an integer id that no method here sets or reads except toString.
 */
package vstc.HTDFD.bean.results;

public class MsgSelectorBean {
    private int id;
    private String uid;
    private String dz;
    private int uidNum;
    private int dzNum;

    public MsgSelectorBean() {
    }

    /**
     * Takes isChange as its first argument. id is not a parameter, so it stays 0.
     */
    public MsgSelectorBean(boolean isChange,String uid, String dz, int uidNum, int dzNum) {
        this.isChange = isChange;
        this.uid = uid;
        this.dz = dz;
        this.uidNum = uidNum;
        this.dzNum = dzNum;
    }



    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public int getUidNum() {
        return uidNum;
    }

    public void setUidNum(int uidNum) {
        this.uidNum = uidNum;
    }

    public int getDzNum() {
        return dzNum;
    }

    public void setDzNum(int dzNum) {
        this.dzNum = dzNum;
    }

    /**
     * Declared after the accessors. The getter is named isChange and the setter setChange,
     * following the bean naming convention for a boolean property.
     */
    private boolean isChange;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    @Override
    public String toString() {
        return "MsgSelectorBean{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", dz='" + dz + '\'' +
                ", uidNum=" + uidNum +
                ", dzNum=" + dzNum +
                ", isChange=" + isChange +
                '}';
    }
}

/*
 * Pairs a device uid with a paramsHours string under an integer id. The two-argument constructor
 * leaves id at its default 0, so only setId ever gives it a value.
 */
package vstc.HTDFD.bean.db;

public class DbCloudParamHours {
    private int id;
    private String uid;
    private String paramsHours;

    public DbCloudParamHours() {
    }

    public DbCloudParamHours(String uid, String paramsHours) {
        this.uid = uid;
        this.paramsHours = paramsHours;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParamsHours() {
        return paramsHours;
    }

    public void setParamsHours(String paramsHours) {
        this.paramsHours = paramsHours;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Lists id, then paramsHours, then uid, which is not the order the constructor takes its
     * arguments in.
     */
    @Override
    public String toString() {
        return "DbCloudParamHours{" +
                "id=" + id +
                ", paramsHours='" + paramsHours + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}

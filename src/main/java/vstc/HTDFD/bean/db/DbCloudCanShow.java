package vstc.HTDFD.bean.db;

/**
 * Stored answer of the server whether a camera may show cloud storage, with the time it came.
 */
public class DbCloudCanShow {
    private int id;
    private String uid;
    private long time;
    private boolean allow;

    public DbCloudCanShow() {
    }

    /**
     * The empty constructor leaves uid null, time 0 and allow false.
     */
    public DbCloudCanShow(String uid, long time, boolean allow) {
        this.uid = uid;
        this.time = time;
        this.allow = allow;
    }
}

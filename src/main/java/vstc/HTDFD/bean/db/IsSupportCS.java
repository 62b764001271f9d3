package vstc.HTDFD.bean.db;

/**
 * A camera that reported support for cloud storage (support_cloud_storage in its parameters).
 */
public class IsSupportCS {
    private int id;
    private String uid;

    /**
     * Private, so outside code must pass a uid.
     */
    private IsSupportCS() {
    }

    public IsSupportCS(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}

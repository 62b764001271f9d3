package vstc.HTDFD.bean.reqeust;

import java.util.List;

/**
 * Request of a camera's cloud timeline: the cloud hours ("yyyy-MM-dd:HH", UTC) asked for.
 */
public class CloudMapRequestBean {
    private String uid;
    private List<String> time;
    private String licenseKey;

    /**
     * Keeps the given list itself, not a copy, so later changes to it show here.
     */
    public CloudMapRequestBean(String uid, List<String> time, String licenseKey) {
        this.uid = uid;
        this.time = time;
        this.licenseKey = licenseKey;
    }
}

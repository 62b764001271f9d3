package vstc.HTDFD.bean.results;

/**
 * A push as the cloud sends it (JSON, read with Gson): the camera's uid and the alert's text.
 */
public class PushBean {
    private String uid;
    /**
     * The field name alert_body must match the JSON key exactly for Gson to fill it.
     */
    private String alert_body;

    public String getUid() {
        return uid;
    }

    public String getAlert_body() {
        return alert_body;
    }
}

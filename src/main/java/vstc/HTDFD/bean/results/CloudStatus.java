package vstc.HTDFD.bean.results;

/**
 * A camera's cloud storage service: its plan type ("7..." a 7-day cycle, else 30 days; "404"
 * none) and when it expires.
 */
public class CloudStatus {
    private String type;
    private String expirationTime;

    /**
     * Both are stored as given; expirationTime keeps whatever format the server sent.
     */
    public CloudStatus(String type, String expirationTime) {
        this.type = type;
        this.expirationTime = expirationTime;
    }

    public String getType() {
        return type;
    }

    public String getExpirationTime() {
        return expirationTime;
    }
}

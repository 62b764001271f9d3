package vstc.HTDFD.bean.results;

/**
 * The cloud storage server that serves a camera, and the key its requests carry.
 */
public class RsAreaShow {
    private String url;
    /**
     * No constructor or setter here assigns url or licenseKey.
     */
    private String licenseKey;

    public String getUrl() {
        return url;
    }

    public String getLicenseKey() {
        return licenseKey;
    }
}

package vstc.HTDFD.bean;

/**
 * One file the cloud keeps of an alarm: its type ("video", else a picture) and its url.
 */
public class CloudRecourceBean {
    private String fileType;
    private String url;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The url is stored as given; nothing checks its form.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}

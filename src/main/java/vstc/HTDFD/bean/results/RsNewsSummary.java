package vstc.HTDFD.bean.results;

/**
 * One news item of the summary list the server sends: its id and when it was made.
 */
public class RsNewsSummary {
    private String id;
    /**
     * createtime stays the server's string; nothing here parses it.
     */
    private String createtime;

    public String getId() {
        return id;
    }

    public String getCreatetime() {
        return createtime;
    }
}

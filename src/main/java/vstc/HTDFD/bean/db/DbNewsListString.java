package vstc.HTDFD.bean.db;

/**
 * The news summary list as the server last sent it (JSON), kept for showing without the network.
 */
public class DbNewsListString {
    private int id;
    /**
     * Holds the JSON text as received; parse it before use.
     */
    private String content;

    private DbNewsListString() {
    }

    public DbNewsListString(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

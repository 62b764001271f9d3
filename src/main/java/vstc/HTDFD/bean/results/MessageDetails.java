package vstc.HTDFD.bean.results;

/**
 * One article of a news item: its title and text.
 */
public class MessageDetails {
    /**
     * There are no setters, so a new instance keeps both fields null.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

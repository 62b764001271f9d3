/*
 * Holds one news item in both languages side by side, so a screen picks the Chinese or English
 * title and content itself. Values are stored as given, and postDate and isRead stay Strings
 * rather than a date or a boolean.
 */
package vstc.HTDFD.bean;

/**
 * One system news item of the cloud, with its Chinese and English title and content.
 */
public class ManagerNewsBean {
    private String newsId;
    private String newsType;
    private String chinaNewsTitle;
    private String usaNewsTitle;
    private String chinaNewsContent;
    private String usaNewsContent;
    private String postDate;
    private String isRead;

    /**
     * Lets a caller build an empty item and fill it field by field through the setters.
     */
    public ManagerNewsBean() {
    }

    /**
     * Takes all eight fields as Strings in the order id, type, Chinese title, English title,
     * Chinese content, English content, date, read flag. Since every parameter has the same type,
     * the compiler cannot catch two swapped arguments.
     */
    public ManagerNewsBean(String newsId, String newsType, String chinaNewsTitle, String usaNewsTitle,
                           String chinaNewsContent, String usaNewsContent, String postDate, String isRead) {
        this.newsId = newsId;
        this.newsType = newsType;
        this.chinaNewsTitle = chinaNewsTitle;
        this.usaNewsTitle = usaNewsTitle;
        this.chinaNewsContent = chinaNewsContent;
        this.usaNewsContent = usaNewsContent;
        this.postDate = postDate;
        this.isRead = isRead;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getChinaNewsTitle() {
        return chinaNewsTitle;
    }

    public void setChinaNewsTitle(String chinaNewsTitle) {
        this.chinaNewsTitle = chinaNewsTitle;
    }

    public String getUsaNewsTitle() {
        return usaNewsTitle;
    }

    public void setUsaNewsTitle(String usaNewsTitle) {
        this.usaNewsTitle = usaNewsTitle;
    }

    public String getChinaNewsContent() {
        return chinaNewsContent;
    }

    public void setChinaNewsContent(String chinaNewsContent) {
        this.chinaNewsContent = chinaNewsContent;
    }

    public String getUsaNewsContent() {
        return usaNewsContent;
    }

    public void setUsaNewsContent(String usaNewsContent) {
        this.usaNewsContent = usaNewsContent;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    /**
     * Returns the read flag exactly as stored, as text and not a boolean.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}

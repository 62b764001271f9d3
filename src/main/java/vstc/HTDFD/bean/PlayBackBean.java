package vstc.HTDFD.bean;

/**
 * One recording on a camera's TF card: its file name (starting yyyyMMddHHmmss) and size.
 */
public class PlayBackBean {
    private String did;
    /**
     * yyyyMMddHHmmss takes 14 characters, so a name of that form is at least 14 long.
     */
    private String path;
    private int size;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

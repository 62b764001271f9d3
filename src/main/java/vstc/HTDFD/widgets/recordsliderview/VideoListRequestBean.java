package vstc.HTDFD.widgets.recordsliderview;

import java.util.List;

/**
 * Request of a camera's recordings in the cloud: its uid and the cloud hours asked for.
 */
public class VideoListRequestBean {
    /**
     * No getters: the values leave the bean only through code that reads its fields.
     */
    private String uid;
    private List<String> date;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }
}

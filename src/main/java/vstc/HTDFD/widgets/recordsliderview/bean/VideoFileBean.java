package vstc.HTDFD.widgets.recordsliderview.bean;

import java.util.List;

/**
 * Request of the addresses of cloud recordings: the recordings' names.
 */
public class VideoFileBean {
    /**
     * Names as getDataString writes them: "startMs-endMs" in Greenwich time.
     */
    private List<String> file;

    public void setFile(List<String> file) {
        this.file = file;
    }
}

package vstc.HTDFD.bean.results;

import java.util.List;

/**
 * The cloud storage plans on sale for a camera.
 */
public class RsD004Info {
    private List<InfoBean> info;

    /**
     * Returns null, not an empty list, when info was never filled.
     */
    public List<InfoBean> getInfo() {
        return info;
    }
}

package vstc.HTDFD.bean.results;

import java.io.Serializable;
import java.util.List;

/**
 * The alarm log entries of one day, as a group of the message center's list.
 */
public class RecentlyBean implements Serializable {
    private List<MsgCenterDeatilsBean> list;
    private String date;

    /**
     * The list is kept as passed, not copied, so later changes to it show here.
     */
    public RecentlyBean(List<MsgCenterDeatilsBean> list, String date) {
        this.list = list;
        this.date = date;
    }

    public List<MsgCenterDeatilsBean> getList() {
        return list;
    }

    public String getDate() {
        return date;
    }
}

/*
 * Holds three lists of RecentlyBean, allList, allList2 and allList3, which the constructor sets
 * together. Each list can then be read or replaced independently.
 */
package vstc.HTDFD.bean.results;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, an instance written with standard Java serialization also writes its three
 * lists, which succeeds only if the list objects and their RecentlyBean elements are serializable
 * too.
 */
public class MsgForAdapterBean implements Serializable {
    private List<RecentlyBean> allList;
    private List<RecentlyBean> allList2;
    private List<RecentlyBean> allList3;

    public MsgForAdapterBean(List<RecentlyBean> allList, List<RecentlyBean> allList2, List<RecentlyBean> allList3) {
        this.allList = allList;
        this.allList2 = allList2;
        this.allList3 = allList3;
    }

    public List<RecentlyBean> getAllList() {
        return allList;
    }

    public void setAllList(List<RecentlyBean> allList) {
        this.allList = allList;
    }

    public List<RecentlyBean> getAllList2() {
        return allList2;
    }

    public void setAllList2(List<RecentlyBean> allList2) {
        this.allList2 = allList2;
    }

    public List<RecentlyBean> getAllList3() {
        return allList3;
    }

    public void setAllList3(List<RecentlyBean> allList3) {
        this.allList3 = allList3;
    }
}

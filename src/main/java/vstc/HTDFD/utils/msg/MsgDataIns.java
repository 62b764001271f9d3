/*
 * Keeps the message-center data in memory for the whole process: the fetched results, today's
 * messages, a stored count for today, and mark beans. Every field is static, so all callers share
 * the same lists through L(). The getters hand out the live lists rather than copies, so changes
 * made through them are seen by everyone. Adding the same bean twice keeps both entries; the clear
 * methods empty a list.
 */
package vstc.HTDFD.utils.msg;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.MsgMarkBean;

public class MsgDataIns {
    private static MsgDataIns instance;
    private static List<MsgCenterDeatilsBean> RESULT_LIST = new ArrayList<>();
    private static List<MsgCenterDeatilsBean> TODAY_LIST = new ArrayList<>();
    /**
     * A plain stored number, separate from TODAY_LIST's size; only setTODAYTEMPLISTSIZE changes
     * it.
     */
    private static int TODAY_TEMP_LIST_SIZE = 0;
    private static List<MsgMarkBean> MSGMARKBEAN_LIST = new ArrayList<>();


    public static MsgDataIns L() {
        if (instance == null) {
            synchronized (MsgDataIns.class) {
                if (instance == null)
                    instance = new MsgDataIns();
            }
        }
        return instance;
    }

    public void addResult(MsgCenterDeatilsBean msgCenterDeatilsBean) {
        RESULT_LIST.add(msgCenterDeatilsBean);
    }

    public void addAllResult(List<MsgCenterDeatilsBean> resultList) {
        RESULT_LIST.addAll(resultList);
    }

    public void addToday(MsgCenterDeatilsBean msgCenterDeatilsBean) {
        TODAY_LIST.add(msgCenterDeatilsBean);
    }

    public void ResultClear() {
        RESULT_LIST.clear();
    }

    public void TodayClear() {
        TODAY_LIST.clear();
    }

    public int getResultSize() {
        return RESULT_LIST.size();
    }

    public int getTodaySize() {
        return TODAY_LIST.size();
    }

    public List<MsgCenterDeatilsBean> getToadyList() {
        // This is the shared list itself, so callers that modify it change what every other reader
        // sees.
        return TODAY_LIST;
    }

    public List<MsgCenterDeatilsBean> getResultList() {
        return RESULT_LIST;
    }

    public int getTODAYTEMPLISTSIZE() {
        return TODAY_TEMP_LIST_SIZE;
    }

    public void setTODAYTEMPLISTSIZE(int count) {
        TODAY_TEMP_LIST_SIZE = count;
    }

    public void add(MsgMarkBean bean) {
        MSGMARKBEAN_LIST.add(bean);
    }

    public int get_MSGMARKBEAN_SIZE() {
        return MSGMARKBEAN_LIST.size();
    }

    public void MSGMARKBEAN_CLEAR() {
        MSGMARKBEAN_LIST.clear();
    }

    public List<MsgMarkBean> getMsgmarkbeanList() {
        return MSGMARKBEAN_LIST;
    }
}

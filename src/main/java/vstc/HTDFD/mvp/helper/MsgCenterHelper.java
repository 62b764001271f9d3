/*
 * Helper for the message center that moves data between JSON responses, the in-memory MsgDataIns
 * store and file caches read through FileDataUtils. Most methods start their own background thread
 * and report through an RxOnFinishListenner, so callbacks run off the calling thread. The cache
 * keys are built from MsgCenterFragment.USER_NAMW, so one user's entries stay apart from
 * another's. Writers and readers must build keys the same way: saveListForAdapter pairs with
 * getDateForAdapter, and saveListForLog pairs with getListForLog and checkListForLog.
 */
package vstc.HTDFD.mvp.helper;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.MsgForAdapterBean;
import vstc.HTDFD.bean.results.MsgMarkBean;
import vstc.HTDFD.bean.results.MsgSelectorBean;
import vstc.HTDFD.bean.results.RecentlyBean;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.FileDataUtils;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.msg.MsgDataIns;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

public class MsgCenterHelper {

    private static List<MsgCenterDeatilsBean> tempList;

    /**
     * 整理摘要数据
     */
    public static void fixAbstract(Context context, String date, String json, RxOnFinishListenner<String> listenner) {

        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // Outer keys of the response; each maps to a nested object whose own keys are time
                // parts appended to the given date prefix.
                List<String> list = TimeStringUtils.getJSONObjectKey(json);
                JSONObject jsonObject = JSONUtils.getJSONObject(json);
                for (int i = 0; i < list.size(); i++) {
                    JSONObject resultJson = JSONUtils.getJSONObject(jsonObject, list.get(i));
                    // The inner keys come from the nested value re-read as a string, not from
                    // resultJson; resultJson only gates whether marks are added for that outer
                    // key.
                    List<String> timeList = TimeStringUtils.getJSONObjectKey(JSONUtils.getString(jsonObject, list.get(i)));
                    for (int j = 0; j < timeList.size(); j++) {
                        if (resultJson != null) {
                            // For outer key "A" with inner keys "x" and "y", this adds the marks
                            // (A, date+"x") and (A, date+"y").
                            MsgDataIns.L().add(new MsgMarkBean(list.get(i), date + timeList.get(j)));
                        }
                    }
                }
                // Called once after all keys are processed, on the worker thread; the empty string
                // carries no data and only signals completion.
                listenner.onFinish("");
            }
        });
    }

    public static MsgSelectorBean getMsgSelectorBean(Context context) {
        String uid = MsgFireareHelper.getHelper(context).getAllUid();
        String dz = MsgFireareHelper.getHelper(context).getAllDz();
        int isAllUid = 0;
        int isAllDz = 0;
        // An empty filter string means no uid was selected, so the flag is set to 1; any non-empty
        // value leaves it at 0.
        if (uid.equals("")) isAllUid = 1;
        if (dz.equals("")) isAllDz = 1;

        boolean isPull = MsgFireareHelper.getHelper(context).getChange();
        LogTools.print(new MsgSelectorBean(isPull, uid, dz, isAllUid, isAllDz).toString());
        return new MsgSelectorBean(isPull, uid, dz, isAllUid, isAllDz);

    }


    private static boolean isFixUid(MsgCenterDeatilsBean bean, String uid) {

        // A comma-separated list matches when any element equals the bean's uid exactly; for
        // "a,b", a bean with uid "b" matches. Without a comma, the whole string must equal the
        // uid.
        if (uid.contains(",")) {
            String[] array = uid.split(",");
            for (int i = 0; i < array.length; i++) {
                if (array[i].equals(bean.getUid())) {
                    return true;
                }
            }
        } else {
            if (uid.equals(bean.getUid())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFixDz(MsgCenterDeatilsBean bean, String dz) {

        if (dz.contains(",")) {
            String[] array = dz.split(",");
            for (int i = 0; i < array.length; i++) {
                // A bean with a null dz never matches any filter value.
                if (bean.getDz() != null && array[i].equals(bean.getDz())) {
                    return true;
                }
            }
        } else {
            if (bean.getDz() != null && dz.equals(bean.getDz())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 根据时间的倒序排列
     */
    public static void sort(List<MsgCenterDeatilsBean> list) {

        Collections.sort(list, new Comparator<MsgCenterDeatilsBean>() {
            @Override
            public int compare(MsgCenterDeatilsBean lhs, MsgCenterDeatilsBean rhs) {
                // Arguments are swapped to get newest-first order. The comparison is lexicographic
                // on the date strings, so it follows time order only when every date uses one
                // zero-padded format.
                int ret = rhs.getDate().compareTo(lhs.getDate());
                return ret;
            }
        });
    }


    public static void saveListForAdapter(final List<RecentlyBean> monthBeanList, final List<RecentlyBean> weekBeanList, final
    List<RecentlyBean> dateList) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                //月份的判断：如果今天是本月的一号且缓存的不是本月的数据，当前的数据列表缓存就需要清除掉。
                if (TimeStringUtils.getDayhString().endsWith("01") && monthBeanList != null && monthBeanList.size() > 0 && !monthBeanList.get(0).getDate().contains(TimeStringUtils.getMonthString())) {
                    LogTools.print("今天是本月的1号，需要对前一个月的缓存数据清零");
                    FileDataUtils.getLoader().deleteAll();
                } else {
                    LogTools.print("今天不是本月的1号");
                }
                // Only the first non-empty list of month, week and date is saved. Entry i goes
                // under key i + "_" + USER_NAMW; with an empty month list and 3 week beans, the
                // keys are 0_, 1_ and 2_ followed by the user name.
                if (monthBeanList.size() > 0) {
                    for (int i = 0; i < monthBeanList.size(); i++) {
                        if (monthBeanList.size() != 0)
                            FileDataUtils.getLoader().saveFor2Table(monthBeanList.get(i), i + "_" + MsgCenterFragment.USER_NAMW);
                    }
                } else if (weekBeanList.size() > 0) {
                    for (int i = 0; i < weekBeanList.size(); i++) {
                        if (weekBeanList.size() != 0)
                            FileDataUtils.getLoader().saveFor2Table(weekBeanList.get(i), i + "_" + MsgCenterFragment.USER_NAMW);
                    }
                } else if (dateList.size() > 0) {
                    for (int i = 0; i < dateList.size() && dateList.size() != 0; i++) {
                        if (dateList.size() != 0)
                            FileDataUtils.getLoader().saveFor2Table(dateList.get(i), i + "_" + MsgCenterFragment.USER_NAMW);
                    }
                }
            }
        }.start();
    }


    public static void getListForAdapter(final RxOnFinishListenner<MsgForAdapterBean> callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // If nothing is cached under this key, the callback receives null.
                MsgForAdapterBean bean = (MsgForAdapterBean) FileDataUtils.getLoader().readForAdapter(MsgCenterFragment.USER_NAMW + "msg_adapter");
                if (bean != null) {
                    LogTools.print("msg_adapter not null");
                } else {
                    LogTools.print("msg_adapter is null");
                }
                callBack.onFinish(bean);
            }
        }.start();
    }


    public static void getDateForAdapter(final int index, final RxOnFinishListenner<RecentlyBean> callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                RecentlyBean bean = null;
                // index must match the position used by saveListForAdapter; a missing entry yields
                // null in the callback.
                bean = (RecentlyBean) FileDataUtils.getLoader().readFor2Table(index + "_" + MsgCenterFragment.USER_NAMW);
                if (bean != null) {
                    LogTools.print("msg_adapter not null" + bean.getList().size());
                } else {
                    LogTools.print("msg_adapter is null");
                }
                callBack.onFinish(bean);
            }
        }.start();
    }


    /**
     * 获取这个用户的log日志
     */
    public static void getListForLog(final RxOnFinishListenner<List<MsgCenterDeatilsBean>> listenner) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                LogTools.print("getListForLog");
                // Reads the same "msg_data" key that saveListForLog writes.
                List<MsgCenterDeatilsBean> list = (List<MsgCenterDeatilsBean>) FileDataUtils.getLoader().readForList(MsgCenterFragment.USER_NAMW + "msg_data");
                listenner.onFinish(list);
            }
        }.start();
    }

    /**
     * 判断本地是否存留有日志
     */
    public static void checkListForLog(final RxOnFinishListenner<Boolean> listenner) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                LogTools.print("getListForLog");
                // Only checks that the cached file exists; its contents are not read.
                boolean is = FileDataUtils.getLoader().isFileListExit(MsgCenterFragment.USER_NAMW + "msg_data");
                listenner.onFinish(is);
            }
        }.start();
    }


    public static void saveListForLog(final List<MsgCenterDeatilsBean> list) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Writes on a new thread and returns at once, so a read started right after may
                // not see this list yet.
                FileDataUtils.getLoader().saveForList(list, MsgCenterFragment.USER_NAMW + "msg_data");
            }
        }.start();
    }
}

/*
 * Static helpers for the message-centre day list and its database queries. getOrderList collects
 * the distinct days from mark beans and sorts them in descending string order, and
 * getMonthGroupBean splits day strings into the current month and the two months before it.
 * saveWithNewData calls deleteLog with today's day string and saves the new entries only from its
 * callback, so the save follows the delete on the same background thread. getCondition builds a
 * where clause with placeholders and a matching argument array from a selector bean. The static
 * fields list and finalList are overwritten on each getOrderList call, so concurrent calls share
 * them.
 */
package vstc.HTDFD.mvp.thread;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vstc.HTDFD.bean.db.MsgLogBean;
import vstc.HTDFD.bean.results.MonthGroupBean;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.MsgMarkBean;
import vstc.HTDFD.bean.results.MsgSelectorBean;
import vstc.HTDFD.bean.results.SelectCondition;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;

public class MsgDataHelper {
    private static ArrayList<String> list;
    private static List<String> finalList;
    private static MsgLogBean bean;

    /**
     * @Clarify 日期去重、倒序
     */
    public static List<String> getOrderList(List<MsgMarkBean> list) {

        // Reassigned on each call; null beans and beans with a null date are skipped.
        MsgDataHelper.list = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getDate() != null)
                MsgDataHelper.list.add(list.get(i).getDate());
        }
        // The HashSet drops duplicate days but loses their order, which the sort below restores.
        Set set = new HashSet(MsgDataHelper.list);//去除重复元素
        finalList = new ArrayList(set);//去除重复元素
        for (int i = 0; i < finalList.size(); i++) {
            LogTools.print("=============================" + finalList.get(i));
        }
        // Comparing rhs to lhs sorts descending, so with one zero-padded format a later day sorts
        // before an earlier one.
        Collections.sort(finalList, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }
        });
        return finalList;
    }

    /**
     * @Clarify 日期分组
     */
    public static MonthGroupBean getMonthGroupBean(List<String> dates) {
        List<String> thisMonth = new ArrayList<>();
        List<String> lastMonth = new ArrayList<>();
        List<String> lastlastMonth = new ArrayList<>();

        // A date joins a group when it starts with that month's string; dates outside the three
        // months are dropped.
        String currentMonth = TimeStringUtils.getMonthString();
        String currentlastMonth = TimeStringUtils.getlastMonth(currentMonth);
        String currentlastlastMonth = TimeStringUtils.getlastMonth(currentlastMonth);
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i) != null) {
                String date = dates.get(i);
                if (date.startsWith(currentMonth)) {
                    thisMonth.add(dates.get(i));
                } else if (date.startsWith(currentlastMonth)) {
                    lastMonth.add(dates.get(i));
                } else if (date.startsWith(currentlastlastMonth)) {
                    lastlastMonth.add(dates.get(i));
                }
            }
        }

        MonthGroupBean monthGroupBean = new MonthGroupBean(thisMonth, lastMonth, lastlastMonth);
        return monthGroupBean;
    }

    public static void deleteLog(MsgDbHelper help, String timer, RxOnFinishListenner<String> listener) {
        // Runs on a new thread, so the listener is called on that thread after msg_delete returns.
        new Thread() {
            @Override
            public void run() {
                super.run();
                help.msg_delete(timer);
                listener.onFinish("");
            }
        }.start();
    }

    public static void saveWithNewData(Context context, List<MsgCenterDeatilsBean> results, MsgDbHelper help, RxOnFinishListenner<String> listener) {

        LogTools.print("saveWithNewData.size===" + results.size());
        // The save runs inside the delete callback, so it comes after the delete on the delete
        // thread, and the caller's listener fires after msg_save.
        deleteLog(help, TimeStringUtils.getDayStringWithLine(), new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String result) {
                help.msg_save(results);
                listener.onFinish("");
            }
        });
    }

    /**
     * @Clarify 参数条件
     */
    public static SelectCondition getCondition(MsgSelectorBean bean,String time) {
        // The first argument is time followed by '%', a prefix match on the date column.
        String where = "date like?";
        List<String> stringlist = new ArrayList<>();
        stringlist.add(String.valueOf(time+"%"));
        // When both counts are 1, no exclusions are added and only the date filter applies.
        if (bean.getUidNum() == 1 && bean.getDzNum() == 1) {//全选
        } else {//非全选
            // Each comma-separated uid or dz adds an exclusion with its own argument, e.g. uid
            // "a,b" gives "date like? and uid!=? and uid!=?" with arguments time%, a, b.
            if (!bean.getUid().equals("")) {

                if (bean.getUid().contains(",")) {//多选
                    String[] uids = bean.getUid().split(",");
                    for (int i = 0; i < uids.length; i++) {
                        where = where + " and uid!=?";
                        stringlist.add(uids[i]);
                    }

                } else {//只选择了一个
                    where = where + " and uid!=?";
                    stringlist.add(bean.getUid());

                }
            }
            if (!bean.getDz().equals("")) {
                if (bean.getDz().contains(",")) {
                    String[] dzs = bean.getDz().split(",");
                    for (int i = 0; i < dzs.length; i++) {
                        where = where + " and dz!=?";
                        stringlist.add(dzs[i]);
                    }


                } else {
                    where = where + " and dz!=?";
                    stringlist.add(bean.getDz());
                }

            }

        }


        // Argument order matches placeholder order: the date pattern, then the uids, then the dz
        // values.
        String[] param = new String[stringlist.size()];
        for (int i = 0; i < stringlist.size(); i++) {
            param[i] = stringlist.get(i);
        }
        SelectCondition selectCondition = new SelectCondition(where, param);
        return selectCondition;
    }
}

/*
 * Loads message-center data for a list of message marks by running one LogRunable per mark and
 * turning their completions into progress values for a callback. addToPool resets the counters and
 * asks compareList which marks still need loading. It then schedules those marks one at a time on
 * an RxJava interval, handing each to ThreadUtils.runSingleThread. Completion callbacks update the
 * static THREADNUM and the instance progress fields, so calling addToPool again during a load
 * resets counters the earlier load is still updating. The callback gets percentages from 1 to 100,
 * then 200. It gets 10000 or 20000 instead when there are no marks or none left to load.
 */
package vstc.HTDFD.utils.msg;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import vstc.HTDFD.bean.results.MsgMarkBean;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.mvp.thread.LogRunable;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utilss.LogTools;

public class MsgThreadManager {
    /**
     * Lazily created single instance returned by L(). The null check is repeated inside the class
     * lock so that two racing first calls create only one object.
     */
    private static MsgThreadManager pool;
    /**
     * progress is the last percentage passed to the callback and tempProgress the latest computed
     * one. Both are reset at the start of each addToPool.
     */
    private int progress;
    private int tempProgress = 0;
    private long startTime = 0;

    public static MsgThreadManager L() {
        if (pool == null)
            synchronized (MsgThreadManager.class) {
                if (pool == null)
                    pool = new MsgThreadManager();
            }
        return pool;
    }

    /**
     * context, dbHelper and id are passed unchanged to every LogRunable. The callback is invoked
     * directly with 10000 when the mark list is empty, or with 20000 when compareList keeps
     * nothing. Every other call comes from LogRunable completions.
     */
    public void addToPool(final Context context, final MsgDbHelper dbHelper, final String id, final RxCallBack<Integer> firstCallBack) {
        startTime = System.currentTimeMillis();
        MsgDataIns.L().ResultClear();
        // THREADNUM must start at zero because the completion handler treats THREADNUM equal to
        // the list size as the end of the load.
        THREADNUM = 0;
        LIST_SIZE = 0;
        tempProgress = 0;
        progress = 0;
        if (MsgDataIns.L().get_MSGMARKBEAN_SIZE()==0){
            firstCallBack.onSuccess(10000);
        }else {
            compareList(context, dbHelper, firstCallBack, new RxOnFinishListenner<List<MsgMarkBean>>() {
                @Override
                public void onFinish(final List<MsgMarkBean> msgMarkBeans) {


                    LogTools.print("position ------------------2:"+(System.currentTimeMillis()-startTime));
                    LogTools.print("需要获取网络的接口数目是：" + markTemp.size());

                    // one request is started per interval tick until the whole list has been dispatched
                    Subscriber<Long> s = new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            int i = aLong.intValue();
                            // The tick value doubles as the list index: tick 0 submits the first
                            // mark and tick n submits mark n.
                            ThreadUtils.getIns().runSingleThread(new LogRunable(context, msgMarkBeans.get(i), dbHelper, id, new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String bean) {
                                    THREADNUM++;
                                    // Integer percentage of finished runs. With 3 marks the
                                    // reports are 33, 66 and 100. With 300 marks the first
                                    // completion gives 0, which is not reported because progress
                                    // is already 0, and the third gives 1.
                                    tempProgress = THREADNUM * 100 / msgMarkBeans.size();
                                    if (progress < tempProgress) {
                                        firstCallBack.onSuccess(tempProgress);
                                        LogTools.print("tempProgress===" + tempProgress + "   -THREADNUM=" + THREADNUM);
                                        progress = tempProgress;
                                        LogTools.print("position ------------------3:"+(System.currentTimeMillis()-startTime));
                                    }
                                    // Once the count equals the list size every submitted run has
                                    // finished, so 200 follows the final report of 100.
                                    if (THREADNUM == msgMarkBeans.size()) {
                                        LogTools.print("消息中心网络数据加载完毕 -size=" + msgMarkBeans.size() + "==i=加载总时间是：" + (System.currentTimeMillis() - STARTTIME));
                                        LogTools.print("position ------------------4:"+(System.currentTimeMillis()-startTime));
                                        firstCallBack.onSuccess(200);
                                    }

                                }
                            }));
                            // markTemp is the same list object as msgMarkBeans, because
                            // compareList hands markTemp to the listener. Unsubscribing after the
                            // last index stops the interval before it asks for an index past the
                            // end.
                            if (aLong.intValue() == markTemp.size() - 1) {
                                unsubscribe();
                                onCompleted();
                            }
                            Log.d("Toast", "l = " + aLong);
                        }
                    };
                    // The first tick comes after 100 ms and then one every 150 ms. A list of n
                    // marks is fully submitted after about 100 + 150 × (n − 1) ms, for example 550
                    // ms for 4 marks.
                    Observable
                            .interval(100, 150L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.newThread())
                            .subscribe(s);
                }
            });
        }
    }

    /**
     * Set in compareList and used for the total-load-time log. startTime instead times each stage
     * from the addToPool call.
     */
    public static long STARTTIME = 0l;
    /**
     * Count of finished LogRunable runs for the current load, incremented from their completion
     * callbacks. LIST_SIZE is reset alongside it at the start of each load.
     */
    public static volatile int THREADNUM = 0;
    public static volatile int LIST_SIZE = 0;


    /**
     * Marks chosen by the latest compareList call. Each call replaces it with a new list.
     */
    List<MsgMarkBean> markTemp;

    /**
     * Builds markTemp from MsgDataIns's list. When the per-user "_isdoneformsg" preference is
     * false, every mark is kept. When it is true, only marks whose uid and date
     * dbHelper.mark_contain does not find are kept. The result goes to listener, or 20000 goes to
     * firstCallBack when nothing is left.
     */
    private void compareList(Context context, MsgDbHelper dbHelper, RxCallBack<Integer> firstCallBack, RxOnFinishListenner<List<MsgMarkBean>> listener) {
        LogTools.print("Constants.MSGMARKBEAN_LIST.size()=" + MsgDataIns.L().get_MSGMARKBEAN_SIZE());
        STARTTIME = System.currentTimeMillis();
        markTemp = new ArrayList<>();
        LogTools.print("position ------------------1:"+(System.currentTimeMillis()-startTime));
        boolean mDone = MySharedPreferenceUtil.getBoolean(context, MsgCenterFragment.userid + "_isdoneformsg", false);
        List<MsgMarkBean> list = MsgDataIns.L().getMsgmarkbeanList();
        for (int i = 0; i < list.size(); i++) {
            if (!mDone || !dbHelper.mark_contain(list.get(i).getUid(), list.get(i).getDate())) {
                LogTools.print("_isdoneformsg----" + mDone + "--" + list.get(i).getUid() + "--" + list.get(i).getDate());
                markTemp.add(list.get(i));
            }
        }

        if (markTemp!=null&&markTemp.size()>0)
            listener.onFinish(markTemp);
        else
            firstCallBack.onSuccess(20000);

    }


}

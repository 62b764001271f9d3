/*
 * Same mark-loading scheme with two entry points over one set of counters. addToPools submits
 * every selected mark to ThreadUtils.runSingleThread in a single loop, while addToPool submits one
 * mark per interval tick. Both reset THREADNUM and the progress fields and use compareList to pick
 * marks. Both report integer percentages and then 200 through the callback, or send 10000 or 20000
 * directly when there are no marks or none left to load. Because the two methods share these
 * fields, starting one while the other's runs are still completing resets counts the running load
 * depends on.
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

public class MsgThreadPool {
    /**
     * Lazily created single instance returned by L(), built under the class lock with a second
     * null check.
     */
    private static MsgThreadPool pool;
    private int progress;
    private int tempProgress = 0;
    private long startTime = 0;

    public static MsgThreadPool L() {
        if (pool == null)
            synchronized (MsgThreadPool.class) {
                if (pool == null)
                    pool = new MsgThreadPool();
            }
        return pool;
    }

    /**
     * Submits all marks at once instead of spacing them out, so how many run together depends on
     * ThreadUtils.runSingleThread. With 4 marks the callback gets 25, 50, 75 and 100, then 200.
     */
    public void addToPools(final Context context, final MsgDbHelper dbHelper, final String id, final RxCallBack<Integer> firstCallBack) {
        startTime = System.currentTimeMillis();
        MsgDataIns.L().ResultClear();
        THREADNUM = 0;
        LIST_SIZE = 0;
        tempProgress = 0;
        progress = 0;
        // Ends at once with 10000 when the source list is empty, before compareList is reached.
        if (MsgDataIns.L().get_MSGMARKBEAN_SIZE() == 0) {
            firstCallBack.onSuccess(10000);
        } else {
            compareList(context, dbHelper, firstCallBack, new RxOnFinishListenner<List<MsgMarkBean>>() {
                @Override
                public void onFinish(final List<MsgMarkBean> msgMarkBeans) {


                    LogTools.print("position ------------------2:" + (System.currentTimeMillis() - startTime));
                    LogTools.print("需要获取网络的接口数目是：" + msgMarkBeans.size());
                    // Each anonymous listener captures msgMarkBeans, so every completion divides
                    // by the size of the list that was submitted.
                    for (int i = 0; i < msgMarkBeans.size(); i++) {
                        ThreadUtils.getIns().runSingleThread(new LogRunable(context, msgMarkBeans.get(i), dbHelper, id, new RxOnFinishListenner<String>() {
                            @Override
                            public void onFinish(String bean) {
                                THREADNUM++;
                                // Integer division: with 7 marks the first completion gives 14 and
                                // the seventh gives 100.
                                tempProgress = THREADNUM * 100 / msgMarkBeans.size();
                                // Only increases are reported, so two completions mapping to the
                                // same percentage produce one callback.
                                if (progress < tempProgress) {
                                    firstCallBack.onSuccess(tempProgress);
                                    LogTools.print("tempProgress===" + tempProgress + "   -THREADNUM=" + THREADNUM);
                                    progress = tempProgress;
                                    LogTools.print("position ------------------3:" + (System.currentTimeMillis() - startTime));
                                }
                                // The end of the load is detected by count, not by which mark
                                // finished last, so completions may arrive in any order.
                                if (THREADNUM == msgMarkBeans.size()) {
                                    LogTools.print("消息中心网络数据加载完毕 -size=" + msgMarkBeans.size() + "==i=加载总时间是：" + (System.currentTimeMillis() - STARTTIME));
                                    LogTools.print("position ------------------4:" + (System.currentTimeMillis() - startTime));
                                    firstCallBack.onSuccess(200);
                                }

                            }
                        }));
                    }
                }
            });
        }
    }

    /**
     * Start of the current load as set by compareList, used for the total-time log.
     */
    public static long STARTTIME = 0l;
    /**
     * Shared by addToPools and addToPool, and reset by whichever of them was called last.
     */
    public static volatile int THREADNUM = 0;
    public static volatile int LIST_SIZE = 0;


    List<MsgMarkBean> markTemp;

    /**
     * Shared by both entry points. When the "_isdoneformsg" preference is false, every mark is
     * reloaded even if the database already holds it. The preference key is built from
     * MsgCenterFragment.userid.
     */
    private void compareList(Context context, MsgDbHelper dbHelper, RxCallBack<Integer> firstCallBack, RxOnFinishListenner<List<MsgMarkBean>> listener) {
        LogTools.print("Constants.MSGMARKBEAN_LIST.size()=" + MsgDataIns.L().get_MSGMARKBEAN_SIZE());
        STARTTIME = System.currentTimeMillis();
        markTemp = new ArrayList<>();
        LogTools.print("position ------------------1:" + (System.currentTimeMillis() - startTime));
        boolean mDone = MySharedPreferenceUtil.getBoolean(context, MsgCenterFragment.userid + "_isdoneformsg", false);
        List<MsgMarkBean> list = MsgDataIns.L().getMsgmarkbeanList();
        for (int i = 0; i < list.size(); i++) {
            if (!mDone || !dbHelper.mark_contain(list.get(i).getUid(), list.get(i).getDate())) {
                LogTools.print("_isdoneformsg----" + mDone + "--" + list.get(i).getUid() + "--" + list.get(i).getDate());
                markTemp.add(list.get(i));
            }
        }

        if (markTemp != null && markTemp.size() > 0)
            listener.onFinish(markTemp);
        else
            firstCallBack.onSuccess(20000);

    }

    /**
     * Interval variant. Ticks come at 100 ms and then every 150 ms, and each tick index selects
     * the mark to submit.
     */
    public void addToPool(final Context context, final MsgDbHelper dbHelper, final String id, final RxCallBack<Integer> firstCallBack) {
        startTime = System.currentTimeMillis();
        MsgDataIns.L().ResultClear();
        THREADNUM = 0;
        LIST_SIZE = 0;
        tempProgress = 0;
        progress = 0;
        if (MsgDataIns.L().get_MSGMARKBEAN_SIZE() == 0) {
            firstCallBack.onSuccess(10000);
        } else {
            compareList(context, dbHelper, firstCallBack, new RxOnFinishListenner<List<MsgMarkBean>>() {
                @Override
                public void onFinish(final List<MsgMarkBean> msgMarkBeans) {


                    LogTools.print("position ------------------2:" + (System.currentTimeMillis() - startTime));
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
                            ThreadUtils.getIns().runSingleThread(new LogRunable(context, msgMarkBeans.get(i), dbHelper, id, new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String bean) {
                                    THREADNUM++;
                                    tempProgress = THREADNUM * 100 / msgMarkBeans.size();
                                    if (progress < tempProgress) {
                                        firstCallBack.onSuccess(tempProgress);
                                        LogTools.print("tempProgress===" + tempProgress + "   -THREADNUM=" + THREADNUM);
                                        progress = tempProgress;
                                        LogTools.print("position ------------------3:" + (System.currentTimeMillis() - startTime));
                                    }
                                    if (THREADNUM == msgMarkBeans.size()) {
                                        LogTools.print("消息中心网络数据加载完毕 -size=" + msgMarkBeans.size() + "==i=加载总时间是：" + (System.currentTimeMillis() - STARTTIME));
                                        LogTools.print("position ------------------4:" + (System.currentTimeMillis() - startTime));
                                        firstCallBack.onSuccess(200);
                                    }

                                }
                            }));
                            // markTemp is the list compareList passed in as msgMarkBeans, so this
                            // stops the ticks right after the last mark is submitted.
                            if (i == markTemp.size() - 1) {
                                unsubscribe();
                                onCompleted();
                            }
                            Log.d("Toast", "l = " + aLong);
                        }
                    };
                    // The ticks are produced on the io scheduler and onNext runs on a new thread.
                    // The LogRunable work itself runs wherever ThreadUtils.runSingleThread places
                    // it.
                    Observable
                            .interval(100, 150L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.newThread())
                            .subscribe(s);
                }
            });
        }
    }


}

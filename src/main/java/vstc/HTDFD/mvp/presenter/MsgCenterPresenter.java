/*
 * Drives the message-center load in three stages. getAbstract resets the shared MsgDataIns state
 * and requests summaries for the current month and the two before it. Once all three requests have
 * answered, by success or by a non-401 failure, getLog fetches the message log on ThreadUtils'
 * single thread while reporting progress. When the model signals completion, loadDataFormDb reads
 * mark records from MsgDbHelper, groups them into three month buckets and posts them to the view
 * on the main thread. The static MsgCenterFragment.isMsgDataLoading flag is raised at the start
 * and cleared by the log stage's no-data and failure outcomes. getOrderList separately loads one
 * day's details from the database.
 */
package vstc.HTDFD.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.List;

import vstc.HTDFD.bean.results.MonthGroupBean;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.MsgMarkBean;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.mvp.base.BaseMvpPresenter;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.mvp.model.MsgCenterModel;
import vstc.HTDFD.mvp.thread.MsgDataHelper;
import vstc.HTDFD.mvp.view.MsgCenterView;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.msg.MsgDataIns;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;

public class MsgCenterPresenter extends BaseMvpPresenter<MsgCenterView> {
    /**
     * These fields hold the latest database read, so the Runnables posted to the main looper read
     * them after the reading method has returned.
     */
    private List<MsgMarkBean> msgMarkBeen;
    private MsgCenterModel msgCenterModel;
    private MsgCenterView msgCenterView;
    private MonthGroupBean monthGroupBean;
    private List<String> orderList;
    /**
     * Counts month-summary answers that count toward the three-request total; reaching 3 starts
     * getLog. It is reset before each round of requests.
     */
    private int num = 0;
    private long startTime = 0;
    /**
     * Counts non-401 failures whose body is exactly "{}"; when all three months answer that way
     * the view is told there is no data.
     */
    private int emptyContent = 0;
    /**
     * Day details from the last getOrderList query, kept in a field for the posted Runnable; each
     * call replaces it.
     */
    private List<MsgCenterDeatilsBean> list;

    public MsgCenterPresenter(MsgCenterModel msgCenterModel) {
        this.msgCenterModel = msgCenterModel;
    }

    public void getAbstract(Context context, String userId) {
        // Set before any view check, so the flag is raised even when no view is attached.
        MsgCenterFragment.isMsgDataLoading = true;
        LogTools.print("getAbstract");
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            msgCenterView.showProgress(0);
        }
        // Result state is cleared before new requests start, so the new round does not mix with
        // data from an earlier load.
        MsgDataIns.L().ResultClear();
        getAbstractLog(context, userId);
    }

    private void getAbstractLog(final Context context, final String userId) {
        emptyContent = 0;
        MsgDataIns.L().MSGMARKBEAN_CLEAR();
        MsgDataIns.L().TodayClear();
        MsgDataIns.L().setTODAYTEMPLISTSIZE(0);
        LogTools.print("getAbstractLog");
        // Each month is derived from the one before it, giving the current month and the two
        // preceding it, newest first in monthArry.
        String thisMonth = TimeStringUtils.getMonthString();
        String lastMonth = TimeStringUtils.getlastMonth(thisMonth);
        String thridMonth = TimeStringUtils.getlastMonth(lastMonth);
        LogTools.print("thisMonth=" + thisMonth + "\nlastMonth=" + lastMonth + "\nthridMonth=" + thridMonth);
        String[] monthArry = {thisMonth, lastMonth, thridMonth};
        // msgCenterView is set by getAbstract when a view is attached; the title is shown only
        // when one is present.
        if (msgCenterView != null) {
            msgCenterView.showMonthTitle(monthArry[0], monthArry[1], monthArry[2]);
        }
        //获取3个月的数据摘要，全部返回后再获取日志
        num = 0;
        startTime = System.currentTimeMillis();
        // All three requests are issued at once; their callbacks, not this loop, decide when
        // getLog runs.
        for (int i = 0; i < monthArry.length; i++) {
            msgCenterModel.getAbstract(context, monthArry[i], new RxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    num++;
                    // Trace: success, non-401 failure, success takes num through 1, 2, 3, so
                    // getLog runs once, on the third answer, whichever month that is.
                    if (num == 3) {
                        LogTools.print("获取摘要时间：" + (System.currentTimeMillis() - startTime));
                        getLog(context, userId);
                    }
                }

                @Override
                public void onFailed(int code, final String json) {
                    //Unauthorized
                    if (code == 401) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                msgCenterView.loginOtherPalce(new Gson().fromJson(json, OfflineBean.class));
                            }
                        });
                    } else {
                        num++;
                        if (num == 3) {
                            LogTools.print("获取摘要时间：" + (System.currentTimeMillis() - startTime));
                            getLog(context, userId);
                        }
                        // A "{}" failure counts toward both num and emptyContent: three such
                        // answers run getLog and also show no data.
                        if (json.equals("{}")) {
                            emptyContent++;
                            if (emptyContent == 3) {
                                msgCenterView.showNoData();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取数据日志
     */
    public void getLog(final Context context, final String userId) {
        // The helper is created on the calling thread and captured for the finish callback, which
        // hands it to loadDataFormDb.
        final MsgDbHelper helper = new MsgDbHelper(context);
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    msgCenterModel.getLog(context, userId, new RxCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer o) {
                            // The model's Integer carries codes: 10000 hides progress, shows no
                            // data and clears the loading flag; 20000 only clears the flag; any
                            // other value is passed to showProgress.
                            if (o == 10000) {
                                LogTools.print("完全没有新数据");
                                msgCenterView.hideProgress();
                                msgCenterView.showNoData();
                                MsgCenterFragment.isMsgDataLoading = false;
                            } else if (o == 20000) {
                                LogTools.print("没有新数据，没调新接口");
                                MsgCenterFragment.isMsgDataLoading = false;
                            } else {
                                msgCenterView.showProgress(o);
                            }
                        }

                        @Override
                        public void onFailed(int code, String json) {
                            msgCenterView.showNoData();
                            MsgCenterFragment.isMsgDataLoading = false;
                        }
                    }, new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String s) {
                            // Completion hides progress and reads the database, but leaves
                            // isMsgDataLoading as it is.
                            LogTools.print("网络调用和数据都存储完了");
                            msgCenterView.hideProgress();
                            //网络调用结束
                            loadDataFormDb(helper);
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取数据库中orderList
     */
    public void loadDataFormDb(MsgDbHelper helper) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // The database is read on whatever thread calls this method; only the view updates are
            // moved to the main thread.
            msgMarkBeen = helper.mark_getMarkList();
            if (msgMarkBeen != null && msgMarkBeen.size() > 0) {
                // Marks become an ordered list, which is split into three month groups; the final
                // true here and false in loadTempDataFormDb is the only difference in what reaches
                // showOrderList.
                orderList = MsgDataHelper.getOrderList(msgMarkBeen);
                LogTools.print("orderList.size()=" + orderList.size());
                monthGroupBean = MsgDataHelper.getMonthGroupBean(orderList);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        msgCenterView.showOrderList(
                                monthGroupBean.getMonth1(),
                                monthGroupBean.getMonth2(),
                                monthGroupBean.getMonth3(), true);
                    }
                });
            } else {
                // With no marks the view is told there is no data, here through ThreadUtils'
                // main-thread runner instead of a Handler.
                LogTools.print("数据库的msgMarkBeen为 0");
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        msgCenterView.showNoData();
                    }
                });
            }
        }
    }

    /**
     * 获取数据库中orderList
     */
    public void loadTempDataFormDb(final MsgDbHelper helper) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // The read runs on a new thread; unlike loadDataFormDb, an empty mark list produces no
            // view call at all.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    msgMarkBeen = helper.mark_getMarkList();
                    if (msgMarkBeen != null && msgMarkBeen.size() > 0) {
                        orderList = MsgDataHelper.getOrderList(msgMarkBeen);
                        LogTools.print("orderList.size()=" + orderList.size());
                        monthGroupBean = MsgDataHelper.getMonthGroupBean(orderList);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                msgCenterView.showOrderList(
                                        monthGroupBean.getMonth1(),
                                        monthGroupBean.getMonth2(),
                                        monthGroupBean.getMonth3(), false);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * 获取数据库中时间内详细数据
     */
    public void getOrderList(final MsgDbHelper helper, final String date, final int checkPostion, final int checkTitle) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // The static isNotLoading flag is cleared on entry whenever a view is attached, before
            // the query runs.
            MsgCenterFragment.isNotLoading = false;
            // The date is converted with get6FormDate before the query; the same conversion
            // appears in both log lines.
            list = helper.msg_select(TimeStringUtils.get6FormDate(date));
            if (list != null && list.size() > 0) {
                LogTools.print("获取数据库数据=" + TimeStringUtils.get6FormDate(date) + "的数据size=" + list.size());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        msgCenterView.showDataList(list, date, checkPostion, checkTitle);
                    }
                });
            } else {
                LogTools.print("获取数据库数据=" + TimeStringUtils.get6FormDate(date) + "的数据size=0,查询下一天的数据");
                // An empty result is reported straight away on the calling thread, passing the
                // position and title indexes back so the view can tell which selection found
                // nothing.
                msgCenterView.showDataListFailed(checkPostion, checkTitle);
            }
        }
    }
}

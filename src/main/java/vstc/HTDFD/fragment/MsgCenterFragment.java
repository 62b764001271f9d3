/*
 * Shows message-center records in three month sections, each an expandable load-more list, and
 * fetches them one day-key at a time through a presenter backed by a local database helper. A
 * refresh broadcast makes the presenter call showOrderList with three ordered key lists, one per
 * section, and only the first key of the first non-empty section is requested. Each showDataList
 * appends a day group to its section, stores the page index, and may request the next key.
 * showDataListFailed skips ahead to the next key or section, and onloadMore continues the same
 * chain on scroll. Public static flags (isNotLoading, isMsgDataLoading, isCanShowToast,
 * isCanShowNodata) gate these steps, and onClear resets adapters so the next load builds fresh
 * ones.
 */
package vstc.HTDFD.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.activity.LMessageFiltrateActivity;
import vstc.HTDFD.adapter.RecentlyLogAdapter;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.MsgSelectorBean;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.bean.results.RecentlyBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.base.BaseMvpFragment;
import vstc.HTDFD.mvp.helper.MsgCenterHelper;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.mvp.helper.MsgFireareHelper;
import vstc.HTDFD.mvp.model.MsgCenterModel;
import vstc.HTDFD.mvp.presenter.MsgCenterPresenter;
import vstc.HTDFD.mvp.view.MsgCenterView;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.AnimationUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.msg.HuaWeiD1Loader;
import vstc.HTDFD.utils.msg.MsgDataIns;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.LoadMoreListView;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.common.Constants;

/**
 * Acts as the presenter's view and as load-more listener for all three lists; the section number
 * 1, 2 or 3 passed to and from the presenter selects which list, order list, adapter and page
 * counter a call touches.
 */
public class MsgCenterFragment extends BaseMvpFragment<MsgCenterPresenter, MsgCenterView> implements MsgCenterView, LoadMoreListView.OnLoadMoreListener {

    @BindView(R.id.tv_load_progress)
    TextView tvLoadProgress;
    @BindView(R.id.head_view)
    LinearLayout headView;
    @BindView(R.id.tv_recently_1)
    TextView tvRecently1;
    @BindView(R.id.tv_recently_2)
    TextView tvRecently2;
    @BindView(R.id.tv_recently_3)
    TextView tvRecently3;
    @BindView(R.id.ll_recently_1)
    LinearLayout llRecently1;
    @BindView(R.id.ll_recently_2)
    LinearLayout llRecently2;
    @BindView(R.id.ll_recently_3)
    LinearLayout llRecently3;
    @BindView(R.id.elv_listview_1)
    LoadMoreListView elvListview1;
    @BindView(R.id.elv_listview_2)
    LoadMoreListView elvListview2;
    @BindView(R.id.elv_listview_3)
    LoadMoreListView elvListview3;
    @BindView(R.id.ll_list_content)
    LinearLayout llListContent;

    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.alarm_empty)
    RelativeLayout alarmEmpty;

    Unbinder unbinder;

    /**
     * Used both as the request code and as the expected result code in onActivityResult, so the
     * filter screen must finish with this same value for its result to be applied.
     */
    public static final int FILTRATE_REQUEST_CODE = 0x3333;
    /**
     * Groups read from the cached temporary data, shown in list 1 through adapter_temp until
     * showDataList installs adapter_1 on the same list view.
     */
    List<RecentlyBean> listdata_temp;
    /**
     * Each list holds one RecentlyBean per loaded day-key; the adapter keeps the same list, so
     * appending and then calling notifyDataSetChanged shows the new day.
     */
    private List<RecentlyBean> listdata_1, listdata_2, listdata_3;
    /**
     * Keys passed to presenter.getOrderList; the position of a key in its list is the page number
     * used throughout.
     */
    private List<String> orderList1, orderList2, orderList3;
    /**
     * Written by showMonthTitle and used as a section title only when exactly six characters long,
     * and only when that section's adapter is first created.
     */
    private String month_1 = "", month_2 = "", month_3 = "";
    private RecentlyLogAdapter adapter_1, adapter_temp, adapter_2, adapter_3;
    /**
     * Index in the matching order list of the last loaded key; load-more asks for index mPage + 1.
     * Example: orderList1 of size 3 with mPage_1 = 1 loads index 2; with mPage_1 = 2 the check 2 <
     * 2 fails and section 2 is tried.
     */
    private int mPage_1 = 0, mPage_2 = 0, mPage_3 = 0;
    public boolean isRealtimeData = false;
    private Timer timer;
    /**
     * onloadMore only requests more while this is true; this fragment sets it back to true when a
     * load chain ends in showDataList or showDataListFailed.
     */
    public static boolean isNotLoading = true;
    /**
     * Set when the view is inflated so setListenner can log how long startup took.
     */
    private long startTime = 0;
    /**
     * Action handled by RefrshAdapterReciver: its "type" extra picks an adapter to refresh or,
     * with 100, clears everything.
     */
    public static String ADAPTER_RECIVER_ACTION = "ADAPTER.RECIVER.ACTION";
    /**
     * Action handled by MsgRefreshReceiver, which asks the presenter for a new abstract and
     * throttles repeated requests.
     */
    public static String MSGREFRESH_ACTION = "MSGREFRESH.RECIVER.ACTION";
    public static String PROGRESS_ACTION = "PROGRESS_ACTION";
    public static String USER_NAMW = "";
    private MsgDbHelper helper;
    public static String userid;
    private RefrshAdapterReciver mRefrshAdapterReciver;
    private MsgSelectorBean msgSelectorBean;
    private MsgRefreshReceiver mMsgRefreshReceiver;
    /**
     * Time of the last getAbstract request made by MsgRefreshReceiver; 0 until the first one, and
     * used for the 20-second throttle.
     */
    private long switchAllowTime = 0;
    private int downPage = 0;
    public static boolean isCanShowToast = false;//是否可以显示信息中心的toast
    /**
     * Set true by the first refresh broadcast, so the empty view cannot appear before any refresh
     * has been asked for.
     */
    public static boolean isCanShowNodata = false;//是否可以显示信息中心的Nodata
    /**
     * Kept so a second offline callback does not open another dialog while one is showing.
     */
    private ForcedLogoutDialog mForcedLogoutDialog;


    @Override
    public View setContentView(LayoutInflater inflater) {
        startTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_msgcenter, null);
        LogTools.print("MsgCenterFragment setContentView");
        unbinder = ButterKnife.bind(this, view);
        // Resets adapters, lists, pages and the filter screen's static lists, so a recreated view
        // does not reuse adapters tied to list views from an earlier inflate.
        onClear();
        return view;
    }

    @Override
    public MsgCenterPresenter bindPresenter() {
        return new MsgCenterPresenter(new MsgCenterModel());
    }

    @Override
    public void initData() {
        // USER_NAMW and userid below both read the same "userid" preference, with an empty string
        // when it is missing.
        USER_NAMW = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        LogTools.print(width + "---" + height);
        // Sizes the root layout to the default display's full width and height in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        llAll.setLayoutParams(params);
        helper = new MsgDbHelper(getActivity());
        userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
        // The saved filter selection is copied into Constants only when one exists; otherwise any
        // earlier value there stays.
        msgSelectorBean = MsgCenterHelper.getMsgSelectorBean(getActivity());
        if (msgSelectorBean != null) {
            Constants.msgSelectorBean = msgSelectorBean;
        }
        LogTools.print(userid + "----------------");
        // The cached temporary data is requested 200 ms later; the presenter answers through
        // showTempList. This Handler uses the looper of the thread running initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadTempDataFormDb(helper);
            }
        }, 200);

        // The null checks keep each receiver from being registered twice if initData runs again;
        // onDestroy unregisters both.
        if (mRefrshAdapterReciver == null) {
            mRefrshAdapterReciver = new RefrshAdapterReciver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ADAPTER_RECIVER_ACTION);
            getActivity().registerReceiver(mRefrshAdapterReciver, filter);
        }

        if (mMsgRefreshReceiver == null) {
            mMsgRefreshReceiver = new MsgRefreshReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(MsgCenterFragment.MSGREFRESH_ACTION);
            getActivity().registerReceiver(mMsgRefreshReceiver, filter);
        }

        srl.setColorSchemeResources(R.color.color_tabhost_textcolor, R.color.color_tabhost_textcolor);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While message data is loading, a pull does nothing. Otherwise it broadcasts a
                // refresh with deleteFromUid true, which MsgRefreshReceiver handles without
                // throttling. The spinner is stopped at once in both cases, because progress is
                // shown in headView.
                if (isMsgDataLoading) {
                    //正在刷新中。。。
                } else {
                    getActivity().sendBroadcast(new Intent().setAction(MSGREFRESH_ACTION).putExtra("deleteFromUid", true));//刷新消息中心
                }
                srl.setRefreshing(false);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefrshAdapterReciver != null)
            getActivity().unregisterReceiver(mRefrshAdapterReciver);
        if (mMsgRefreshReceiver != null)
            getActivity().unregisterReceiver(mMsgRefreshReceiver);
        if (timer != null) {
            timer.cancel();
        }
        // Stops toasts from showing after the fragment is destroyed.
        isCanShowToast = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogTools.print("Msg 生命周期 onResume()");
    }

    @Override
    public void setListenner() {
        // All three lists report to onloadMore, which tells them apart by view id.
        elvListview1.setOnLoadMoreListener(this);
        elvListview2.setOnLoadMoreListener(this);
        elvListview3.setOnLoadMoreListener(this);
        LogTools.print("消息中心启动时间是：" + (System.currentTimeMillis() - startTime));
        // Scrolling section 2 back to its top returns to section 1, but only when section 1 has
        // data; the listener below does the same from section 3 to section 2.
        elvListview2.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction() {
                if (listdata_1 != null && listdata_1.size() > 0) {
                    SwithListView(1);
                }
            }
        });
        elvListview3.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction() {
                if (listdata_2 != null && listdata_2.size() > 0) {
                    SwithListView(2);
                }
            }
        });

    }

    @Override
    public void showOrderList(List<String> order1, List<String> order2, List<String> order3, boolean isdeltetUid) {
        // A refresh that deletes by user calls helper.msg_selectAll and drops the order lists and
        // adapters. The next showDataList for each section then creates a new adapter instead of
        // appending to old groups.
        if (isdeltetUid) {
            helper.msg_selectAll();
            orderList1 = orderList2 = orderList3 = null;
            adapter_1 = adapter_2 = adapter_3 = null;
        }
        // When all three key lists are empty, the no-data path runs. Otherwise only the first key
        // of the first non-empty section is requested; later keys and sections come through the
        // chains in showDataList, showDataListFailed and onloadMore.
        if (order1.size() <= 0 && order2.size() <= 0 && order3.size() <= 0) {
            showNoData();
        } else {
            orderList1 = order1;
            orderList2 = order2;
            orderList3 = order3;
            hideNoData();
            if (order1.size() > 0) {
                presenter.getOrderList(helper,order1.get(0), 1, 0);
            } else if (order2.size() > 0) {
                presenter.getOrderList(helper,order2.get(0), 2, 0);
            } else if (order3.size() > 0) {
                presenter.getOrderList(helper,order3.get(0), 3, 0);
            }
        }
        // Slides the home screen's radio group back in if a scroll had hidden it.
        if (!IHomeMainActivity.ahm_radiogroup.isShown()) {
            AnimationUtils.verticalDownRun(getActivity(), IHomeMainActivity.ahm_radiogroup, false, 500);
        }
        // Clearing this lets the next pull-to-refresh send a broadcast again.
        isMsgDataLoading = false;
        MsgFireareHelper.getHelper(getActivity()).setChange(false);
    }

    @Override
    public void showDataListFailed(int type, int page) {
        printLog();
        // All three order lists are still null only when showOrderList has not stored any keys
        // since they were last cleared.
        if (orderList1 == null && orderList2 == null && orderList3 == null) {
            showNoData();
        } else {
            if (type == 1) {
                LogTools.print("type====1");
                // The key at page gave no data, so the next key in the section is tried. Example:
                // type 1, orderList1 size 4, page 3 fails; 4 < 4 is false, so orderList2's first
                // key is tried, then orderList3's. If both are empty, a toast shows when some
                // adapter already exists, or the empty view when none does.
                if (page + 1 < orderList1.size()) {
                    presenter.getOrderList(helper,orderList1.get(page + 1), type, page + 1);
                } else {
                    if ((orderList2 != null && orderList2.size() > 0)) {
                        LogTools.print("orderList2.size=" + orderList2.size());
                        presenter.getOrderList(helper,orderList2.get(0), 2, 0);
                    } else if ((orderList3 != null && orderList3.size() > 0)) {
                        LogTools.print("orderList3.size=" + orderList3.size());
                        presenter.getOrderList(helper,orderList3.get(0), 3, 0);
                    } else if (adapter_1 != null || adapter_2 != null || adapter_3 != null) {
                        if (isCanShowToast)
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    } else {
                        showNoData();
                    }
                }
            } else if (type == 2) {
                LogTools.print("type====2");
                if (page + 1 < orderList2.size()) {
                    presenter.getOrderList(helper,orderList2.get(page + 1), type, page + 1);
                } else {
                    if ((orderList3 != null && orderList3.size() > 0)) {
                        LogTools.print("orderList3.size=" + orderList3.size());
                        presenter.getOrderList(helper,orderList3.get(0), 3, 0);
                    } else if (adapter_1 != null || adapter_2 != null || adapter_3 != null) {
                        if (isCanShowToast)
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    } else {
                        showNoData();
                    }
                }
            } else if (type == 3) {
                LogTools.print("type====3");
                if (page + 1 < orderList3.size()) {
                    presenter.getOrderList(helper,orderList3.get(page + 1), type, page + 1);
                } else {
                    if (adapter_1 != null || adapter_2 != null || adapter_3 != null) {
                        if (isCanShowToast)
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    } else {
                        showNoData();
                    }
                }
            }
        }
        // Set true at the end of every failure callback, including branches that have just issued
        // another request.
        isNotLoading = true;
    }

    private void printLog() {
        LogTools.print("mpage1=" + mPage_1 + "_____mpage2=" + mPage_2 + "_______mpage3=" + mPage_3);
        // The order lists may be null here, like the data lists below.
        LogTools.print("orderList1=" + (orderList1 == null ? "null" : orderList1.size()) + "_____orderList2=" + (orderList2 == null ? "null" : orderList2.size()) + "_______orderList3=" + (orderList3 == null ? "null" : orderList3.size()));
        if (listdata_1 != null) {
            LogTools.print("listdata_1=" + listdata_1.size());
        } else {
            LogTools.print("listdata_1=null");
        }
        if (listdata_2 != null) {
            LogTools.print("listdata_2=" + listdata_2.size());
        } else {
            LogTools.print("listdata_2=null");
        }
        if (listdata_3 != null) {
            LogTools.print("listdata_3=" + listdata_3.size());
        } else {
            LogTools.print("listdata_3=null");
        }
    }


    @Override
    public void showProgress(int progress) {
        LogTools.print("showProgress----------------------------------" + progress);
        // Sends the percentage as the message's what field, so the header is updated on
        // progressHandler's thread.
        progressHandler.sendEmptyMessage(progress);
    }

    /**
     * Shows the header with the refresh text and no percentage, posted to the main thread.
     */
    public void showProgressWithGress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                headView.setVisibility(View.VISIBLE);
                tvLoadProgress.setText(getResources().getString(R.string.message_refresh));
            }
        });
    }

    /**
     * Created in a field initializer with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the fragment.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any progress value makes the header visible. Example: 40 shows the refresh text
            // followed by "40%"; 100 sets the text and then hides the header again.
            if (headView.getVisibility() != View.VISIBLE) {
                headView.setVisibility(View.VISIBLE);
            }
            if (tvLoadProgress != null) {
                tvLoadProgress.setText(getResources().getString(R.string.message_refresh) + " " + msg.what + "%");
            }

            if (msg.what == 100) {
                headView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void hideProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (headView != null) {
                    headView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showMonthTitle(final String month1, final String month2, final String month3) {
        // The month fields change only when this posted runnable runs on the main thread;
        // showDataList reads them when it creates each section's adapter.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                month_1 = month1;
                month_2 = month2;
                month_3 = month3;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Toasts are turned off once the views are unbound.
        isCanShowToast = false;
    }

    @Override
    public void onFragmentRusume() {
    }


    /**
     * Tapping a section's month header shows that section's list.
     */
    @OnClick({R.id.tv_recently_1, R.id.tv_recently_2, R.id.tv_recently_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recently_1:
                SwithListView(1);
                break;
            case R.id.tv_recently_2:
                SwithListView(2);
                break;
            case R.id.tv_recently_3:
                SwithListView(3);
                break;
        }
    }

    @Override
    public void showNoData() {
        // The empty view is posted only when all three data lists are null or empty, and it
        // appears only once isCanShowNodata is set. Showing it also hides progress and calls
        // helper.msg_selectAll.
        if (listdata_1 == null || listdata_1.size() == 0) {
            if (listdata_2 == null || listdata_2.size() == 0) {
                if (listdata_3 == null || listdata_3.size() == 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (MsgCenterFragment.isCanShowNodata) {
                                hideProgress();
                                alarmEmpty.setVisibility(View.VISIBLE);
                                helper.msg_selectAll();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void hideNoData() {
        // alarmEmpty is checked for null because the posted runnable may run after the views are
        // unbound.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (alarmEmpty != null) {
                    alarmEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True when Build.MODEL contains any of seven fixed substrings; showDataList uses it to decide
     * whether to run refreshD1Pic.
     */
    public static boolean isHuaWei() {
        String model = Build.MODEL;
        return (model.contains("VKY-AL00") || model.contains("BKL-AL20") || model.contains("TRT-AL00A") || model.contains("BLN-AL10") || model.contains("DLI-AL10") || model.contains("TRT-TL10") || model.contains("WAS-AL00"));

    }

    @Override
    public void showDataList(List<MsgCenterDeatilsBean> list, String monthsting, int type, int page) {
        // On matching models, records without a picture are handed to the loader before the list
        // is shown.
        if (MsgCenterFragment.isHuaWei()){
            refreshD1Pic(list,monthsting,type);
        }
        if (type == 1) {
            // The first result for a section creates its list and adapter, stores the record count
            // in MsgDataIns, sets the title, and hooks the scroll listener. Later results append
            // one group and notify the adapter.
            if (adapter_1 == null) {
                MsgDataIns.L().setTODAYTEMPLISTSIZE(list.size());
                listdata_1 = new ArrayList<>();
                listdata_1.add(new RecentlyBean(list, monthsting));
                adapter_1 = new RecentlyLogAdapter(getActivity(), listdata_1);
                elvListview1.setAdapter(adapter_1);
                if (month_1.length() == 6)
                    tvRecently1.setText(TimeStringUtils.get6FormMonth(month_1));
                setHideOrShow(elvListview1);
                LogTools.print("adapter_1 new RecentlyLogAdapter");
            } else {
                listdata_1.add(new RecentlyBean(list, monthsting));
                adapter_1.notifyDataSetChanged();
            }
            // mPage_1 must hold the page just shown, because load-more and the chained request
            // below both read it.
            mPage_1 = page;
            // Every group is expanded after each update so the newly added day opens too.
            for (int i = 0; i < listdata_1.size(); i++) {
                elvListview1.expandGroup(i);
            }
            // Brings section 1 to the front, hiding lists 2 and 3.
            SwithListView(1);
        }
        if (type == 2) {
            if (adapter_2 == null) {
                listdata_2 = new ArrayList<>();
                listdata_2.add(new RecentlyBean(list, monthsting));
                adapter_2 = new RecentlyLogAdapter(getActivity(), listdata_2);
                elvListview2.setAdapter(adapter_2);
                if (month_2.length() == 6)
                    tvRecently2.setText(TimeStringUtils.get6FormMonth(month_2));
                setHideOrShow(elvListview2);
            } else {
                listdata_2.add(new RecentlyBean(list, monthsting));
                adapter_2.notifyDataSetChanged();
            }
            mPage_2 = page;
            SwithListView(2);
            for (int i = 0; i < listdata_2.size(); i++) {
                elvListview2.expandGroup(i);
            }
        }
        if (type == 3) {
            if (adapter_3 == null) {
                listdata_3 = new ArrayList<>();
                listdata_3.add(new RecentlyBean(list, monthsting));
                adapter_3 = new RecentlyLogAdapter(getActivity(), listdata_3);
                elvListview3.setAdapter(adapter_3);
                if (month_3.length() == 6)
                    tvRecently3.setText(TimeStringUtils.get6FormMonth(month_3));
                setHideOrShow(elvListview3);
            } else {
                listdata_3.add(new RecentlyBean(list, monthsting));
                adapter_3.notifyDataSetChanged();
            }
            SwithListView(3);
            mPage_3 = page;
            for (int i = 0; i < listdata_3.size(); i++) {
                elvListview3.expandGroup(i);
            }
        }
        LogTools.print("mpage1=" + mPage_1 + "_____mpage2=" + mPage_2 + "_______mpage3=" + mPage_3);
        // Fewer than five records makes the code request the next key in the same section at once;
        // the chain never crosses sections. Example: page 0 returns 3 records and orderList1 has
        // size 5, so orderList1.get(1) is requested as page 1. mPage_n + 1 and page + 1 name the
        // same index here, since mPage_n was just set to page. Otherwise loading is marked
        // finished.
        if (list != null && list.size() < 5) {
            if (type == 1 && page + 1 < orderList1.size()) {
                LogTools.print("List.size()<5 多加载1天");
                presenter.getOrderList(helper,orderList1.get(mPage_1 + 1), type, page + 1);
            } else if (type == 2 && page + 1 < orderList2.size()) {
                LogTools.print("List.size()<5 多加载1天");
                presenter.getOrderList(helper,orderList2.get(mPage_2 + 1), type, page + 1);
            } else if (type == 3 && page + 1 < orderList3.size()) {
                LogTools.print("List.size()<5 多加载1天");
                presenter.getOrderList(helper,orderList3.get(mPage_3 + 1), type, page + 1);
            } else {
                isNotLoading = true;
            }
        } else {
            isNotLoading = true;
        }
    }

    @Override
    public void showTempList(final RecentlyBean bean, final int type, final int page) {
        // Only a bean with at least one record is shown. The title is the current month when the
        // first record's date starts with the current month string, otherwise the previous month.
        // Groups build up in listdata_temp under adapter_temp in list 1, and the load footer is
        // reset even when nothing was shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    if (listdata_temp == null) {
                        listdata_temp = new ArrayList<>();
                    }
                    mPage_1 = page;

                    List<MsgCenterDeatilsBean> list = bean.getList();
                    if (list.get(0).getDate().startsWith(TimeStringUtils.getMonthStringWithLine())) {
                        LogTools.print("上次临时缓存数据还是这一个月份的");
                        tvRecently1.setText(TimeStringUtils.get6FormMonth(TimeStringUtils.getMonthString()));
                    } else {
                        LogTools.print("临时缓存数据是上个月的最后一天");
                        tvRecently1.setText(TimeStringUtils.get6FormMonth(TimeStringUtils.getlastMonth(TimeStringUtils.getMonthString())));
                    }


                    if (listdata_temp != null && elvListview1 != null) {
                        listdata_temp.add(bean);
                        if (adapter_temp == null) {
                            adapter_temp = new RecentlyLogAdapter(getActivity(), listdata_temp);
                            elvListview1.setAdapter(adapter_temp);
                            setHideOrShow(elvListview1);
                        } else {
                            adapter_temp.notifyDataSetChanged();
                        }
                        llRecently1.setVisibility(View.VISIBLE);
                        // Expands by adapter_temp's group count, which matches listdata_temp after
                        // the append.
                        for (int i = 0; i < adapter_temp.getGroupCount(); i++) {
                            elvListview1.expandGroup(i);
                        }
                    }
                }
                stopLoadCompleted(type);
            }
        });
    }


    /**
     * Resets the load footer of the list for sections 1 to 3; any other type does nothing.
     */
    public void stopLoadCompleted(int type) {
        if (type == 1) {
            elvListview1.setLoadCompleted();
        } else if (type == 2) {
            elvListview2.setLoadCompleted();
        } else if (type == 3) {
            elvListview3.setLoadCompleted();
        }
    }

    @Override
    public void onloadMore(int id) {
        LogTools.print("————上拉刷新————");
        switch (id) {
            case R.id.elv_listview_1:
                if (isNotLoading && orderList1 != null) {
                    // Example: orderList1 of size 3 with mPage_1 = 0 requests index 1 as page 1.
                    if (mPage_1 < orderList1.size() - 1) {
                        presenter.getOrderList(helper,orderList1.get(mPage_1 + 1), 1, mPage_1 + 1);
                        elvListview1.setLoadCompleted();
                    } else if (orderList2.size() > 0) {
                        if (adapter_2 == null) {
                            presenter.getOrderList(helper,orderList2.get(0), 2, 0);
                        } else {
                            SwithListView(2);
                        }
                    } else if (isCanShowToast) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    }
                }
                elvListview1.setLoadCompleted();
                break;
            case R.id.elv_listview_2:
                if (isNotLoading) {
                    if (mPage_2 < orderList2.size() - 1) {
                        presenter.getOrderList(helper,orderList2.get(mPage_2 + 1), 2, mPage_2 + 1);
                        elvListview2.setLoadCompleted();
                    } else if (orderList3.size() > 0) {
                        if (adapter_3 == null) {
                            presenter.getOrderList(helper,orderList3.get(0), 3, 0);
                        } else {
                            SwithListView(3);
                        }
                    } else if (isCanShowToast) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    }
                }
                elvListview2.setLoadCompleted();
                break;
            case R.id.elv_listview_3:
                if (isNotLoading) {
                    if (mPage_3 < orderList3.size() - 1) {
                        presenter.getOrderList(helper,orderList3.get(mPage_3 + 1), 3, mPage_3 + 1);
                        elvListview3.setLoadCompleted();
                    } else if (isCanShowToast) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    }
                }
                elvListview3.setLoadCompleted();
                break;
        }
    }

    /**
     * Hides the empty view and shows the chosen section's header. Section 1 is shown by making srl
     * visible and hiding lists 2 and 3, while sections 2 and 3 hide srl. Headers of other sections
     * keep their visibility, so earlier headers stay on screen.
     */
    private void SwithListView(int type) {
        hideNoData();
        if (type == 1) {
            tvRecently1.setVisibility(View.VISIBLE);
            llRecently1.setVisibility(View.VISIBLE);
            srl.setVisibility(View.VISIBLE);
            elvListview2.setVisibility(View.GONE);
            elvListview3.setVisibility(View.GONE);
        } else if (type == 2) {
            tvRecently2.setVisibility(View.VISIBLE);
            llRecently2.setVisibility(View.VISIBLE);
            srl.setVisibility(View.GONE);
            elvListview2.setVisibility(View.VISIBLE);
            elvListview3.setVisibility(View.GONE);
        } else if (type == 3) {
            tvRecently3.setVisibility(View.VISIBLE);
            llRecently3.setVisibility(View.VISIBLE);
            srl.setVisibility(View.GONE);
            elvListview2.setVisibility(View.GONE);
            elvListview3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the lists in place but nulls the adapters, so the next showDataList for each section
     * builds a new list and adapter. Also resets pages to 0 and clears two static lists of
     * LMessageFiltrateActivity. It is called on inflate and on the type 100 broadcast.
     */
    public void onClear() {
        isRealtimeData = false;
        adapter_temp = adapter_1 = adapter_2 = adapter_3 = null;
        if (listdata_temp != null)
            listdata_temp.clear();
        if (listdata_1 != null)
            listdata_1.clear();
        if (listdata_2 != null)
            listdata_2.clear();
        if (listdata_3 != null)
            listdata_3.clear();
        mPage_1 = mPage_2 = mPage_3 = 0;
        msgSelectorBean = null;
        LMessageFiltrateActivity.mMessageCameraEntity_list.clear();
        LMessageFiltrateActivity.mMsgCenterDeatilsBean.clear();

    }


    @Override
    public void onKeyBack() {
    }

    @Override
    public void showMsg(String msg) {
    }

    /**
     * Cleared in showOrderList; pull-to-refresh reads it to skip a refresh while data is still
     * loading.
     */
    public static boolean isMsgDataLoading = false;//是否正在加载信息数据

    @Override
    public void loginOtherPalce(OfflineBean mOfflineBean) {
        // A new dialog is built only when none exists or the last one is closed. After a
        // successful login it asks the presenter for the abstract again to reload messages.
        if (mForcedLogoutDialog == null || !mForcedLogoutDialog.isShowing()) {
            mForcedLogoutDialog = new ForcedLogoutDialog(getActivity());
            mForcedLogoutDialog.showDialog(mOfflineBean.getLast_time(), mOfflineBean.getClient_name());
            mForcedLogoutDialog.setLoginSuccessLinstenner(new ForcedLogoutDialog.onLoginSuccessLinstenner() {
                @Override
                public void onFinish() {
                    presenter.getAbstract(getActivity(), userid);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTools.print("onActivityResult");
        // Works only when both codes equal FILTRATE_REQUEST_CODE. It reloads the saved selection
        // and broadcasts "com.message.filtrate". When the selection changed, adapters and lists
        // are nulled and every header and list hidden, so the reload from the database starts with
        // an empty screen.
        if (requestCode == FILTRATE_REQUEST_CODE && resultCode == FILTRATE_REQUEST_CODE) {
            msgSelectorBean = MsgCenterHelper.getMsgSelectorBean(getActivity());
            if (msgSelectorBean != null) {
                getActivity().sendBroadcast(new Intent().setAction("com.message.filtrate"));
                if (msgSelectorBean.isChange()) {
                    MsgFireareHelper.getHelper(getActivity()).setChange(false);
                    adapter_1 = adapter_2 = adapter_3 = null;
                    listdata_1 = listdata_2 = listdata_3 = null;

                    tvRecently1.setVisibility(View.GONE);
                    tvRecently2.setVisibility(View.GONE);
                    tvRecently3.setVisibility(View.GONE);
                    llRecently1.setVisibility(View.GONE);
                    llRecently2.setVisibility(View.GONE);
                    llRecently3.setVisibility(View.GONE);

                    srl.setVisibility(View.GONE);
                    elvListview2.setVisibility(View.GONE);
                    elvListview3.setVisibility(View.GONE);
                    Constants.msgSelectorBean = msgSelectorBean;
                    presenter.loadDataFormDb(helper);
                }
            }


        }
    }

    /**
     * Opens the filter screen; its result is applied in onActivityResult.
     */
    public void goFiltrate() {
        startActivityForResult(new Intent(getActivity(), LMessageFiltrateActivity.class), FILTRATE_REQUEST_CODE);
    }

    /**
     * The parameter shadows the field of the same name, so this works for any of the three lists.
     * A false scroll result shows the home radio group and true hides it.
     */
    private void setHideOrShow(LoadMoreListView elvListview1) {
        elvListview1.setmScorllMoreListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean t) {
                if (t == false) {
                    IHomeMainActivity.ahm_radiogroup.showAnimation();
                } else {
                    IHomeMainActivity.ahm_radiogroup.hideAnimation();
                }
            }
        });
    }

    /**
     * Collects records whose type is "D1" and whose tfcard does not end in ".png", or whose tfcard
     * contains RecentlyLogAdapter.Db1Pic, and passes them with the section type to HuaWeiD1Loader.
     */
    private void refreshD1Pic(List<MsgCenterDeatilsBean> list,String string,int type) {
        List<MsgCenterDeatilsBean> noPicD1Bean=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            if ((list.get(i).getType().equals("D1") && !list.get(i).getTfcard().endsWith(".png"))
                    || list.get(i).getTfcard().contains(RecentlyLogAdapter.Db1Pic)){
                noPicD1Bean.add(list.get(i));
            }
        }
        HuaWeiD1Loader.L(getActivity()).load(noPicD1Bean,type);
    }


    /**
     * With deleteFromUid true, the abstract is requested every time. Otherwise a request goes out
     * on the first broadcast or when more than 20000 ms have passed since the last one. Example:
     * refresh at 0 s, a broadcast at 15 s is ignored, and one at 25 s refreshes and resets the
     * timestamp, which changes only when a request is made.
     */
    private class MsgRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isCanShowNodata = true;
            if (intent.getBooleanExtra("deleteFromUid", false)) {
                presenter.getAbstract(getActivity(), userid);
                switchAllowTime = System.currentTimeMillis();
            } else {
                if (switchAllowTime == 0) {
                    presenter.getAbstract(getActivity(), userid);
                    switchAllowTime = System.currentTimeMillis();
                } else {
                    if ((System.currentTimeMillis() - switchAllowTime) > 20 * 1000) {
                        LogTools.print("时间间隔---大于10s---，刷新消息中心");
                        presenter.getAbstract(getActivity(), userid);
                        switchAllowTime = System.currentTimeMillis();
                    } else {
                        LogTools.print("时间间隔---不够10s---，不刷新消息中心");
                    }
                }

            }
        }
    }

    /**
     * After 300 ms on the main thread, types 1 to 3 notify the matching adapter when it exists.
     * Type 100 hides progress, shows the empty view and calls onClear. Any other value, including
     * a missing extra read as 0, does nothing.
     */
    public class RefrshAdapterReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogTools.print("刷新界面*************************");
            final int type = intent.getIntExtra("type", 0);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        if (adapter_1 != null) {
                            adapter_1.notifyDataSetChanged();
                        }
                    } else if (type == 2) {
                        if (adapter_2 != null) {
                            adapter_2.notifyDataSetChanged();
                        }
                    } else if (type == 3) {
                        if (adapter_3 != null) {
                            adapter_3.notifyDataSetChanged();
                        }
                    } else if (type == 100) {//状态码 100 为：数据清空
                        LogTools.print("====================删除监听===================");
                        hideProgress();
                        if (alarmEmpty != null) {
                            alarmEmpty.setVisibility(View.VISIBLE);
                        }
                        onClear();
                    }
                }
            }, 300);
        }
    }


}

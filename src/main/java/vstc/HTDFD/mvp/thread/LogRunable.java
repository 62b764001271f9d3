/*
 * Downloads one device's alarm log for one day on its own thread and feeds the entries into the
 * message store. run() compares the device's last local insert time with the end of the chosen day
 * and skips the download when the stored time is later. Otherwise runThread picks the D1 request
 * for a uid that is numeric or 64 characters long, and the regular request for any other uid. Both
 * requests normalise each entry's date, drop placeholder entries, keep only entries newer than the
 * insert time, and route them to the today or general list in MsgDataIns. For past days they
 * record the uid and day through helper.mark_insert, and on success or error they report an empty
 * string to the listener.
 */
package vstc.HTDFD.mvp.thread;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vstc.HTDFD.bean.reqeust.AlamLogRequestBean;
import vstc.HTDFD.bean.reqeust.D1RequestBean;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.MsgMarkBean;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.msg.MsgDataIns;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class LogRunable extends Thread {
    /**
     * Receives an empty string when the job ends, whether it fetched data or skipped the day.
     */
    private RxOnFinishListenner<String> callback;
    private Context context;
    private MsgMarkBean bean;
    private MsgDbHelper helper;
    private String userid;
    private String date;

    /**
     * Only stores the arguments; the work begins when the caller starts the thread, and bean
     * supplies both the uid and the selected day.
     */
    public LogRunable(Context context, MsgMarkBean bean, MsgDbHelper helper, String userid, RxOnFinishListenner<String> callback) {
        this.callback = callback;
        this.context = context;
        this.bean = bean;
        this.helper = helper;
        this.userid = userid;
    }

    @Override
    public void run() {
        // Zero means no stored insert time for this uid, so the device is fetched with no date
        // check.
        long inserTime = MyDBUtils.getDbUtils(context).getInsertTime(bean.getUid());
        if (inserTime != 0)//这个设备有数据
        {
            String datestr = bean.getDate();
            // Appends 23:59:59 to the normalised day string, so the limit compared below is the
            // last second of the selected day.
            String endstr = (TimeStringUtils.getDateString(datestr) + " 23:59:59");
            long fitPlayTime = TimeStringUtils.time2string(endstr);

            // Fetches only when the stored time is not later than that last second; a later stored
            // time ends the job at once with no request.
            if (inserTime <= fitPlayTime)//最后一条数据小于所选的日期
            {
                runThread(context, bean, helper, userid, callback);
            } else {
                callback.onFinish("");
            }
        } else {
            runThread(context, bean, helper, userid, callback);
        }

    }


    private void runThread(Context context, MsgMarkBean bean, MsgDbHelper helper, String userid, RxOnFinishListenner<String> callback) {
        // The wrappers only forward the result to the caller's callback.
        if (TimeStringUtils.isNumeric(bean.getUid()) || bean.getUid().length() == 64)//D1
        {
            getD1Log(context, helper, userid, bean, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String result) {
                    callback.onFinish(result);
                }
            });
        } else {
            this.getLog(context, helper, userid, bean, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String result) {
                    callback.onFinish(result);
                }
            });
        }
    }

    /**
     * @Clarify 获取非D1设备的日志
     */

    public void getLog(final Context context, MsgDbHelper helper, String userid, MsgMarkBean msgCenterAbstractbean, RxOnFinishListenner<String> listenner) {
        // Posts the user id, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, the day and the uid as JSON, and
        // handles the response in the HttpCallBack below.
        LogTools.print("进入log网络获取");
        String url_log = "https://api.vendor.example/push/log/show";
        AlamLogRequestBean bean = new AlamLogRequestBean(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, msgCenterAbstractbean.getDate(), msgCenterAbstractbean.getUid());

        LogTools.print("请求参数=" + new Gson().toJson(bean));
        RxHelper.runPost(url_log, new Gson().toJson(bean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {

                // A null or empty list skips the loop, but the day is still marked and the
                // listener still called.
                List<MsgCenterDeatilsBean> results = new Gson().fromJson(bean.getJson(), new TypeToken<List<MsgCenterDeatilsBean>>() {
                }.getType());
                // Read again inside the response handler, so entries are compared with the insert
                // time current at that moment, not the value checked in run().
                long inserTime = MyDBUtils.getDbUtils(context).getInsertTime(msgCenterAbstractbean.getUid());
                if (results != null && results.size() > 0) {
                    LogTools.print("本次接口获取数据：" + results.size() + "条");
                    for (int i = 0; i < results.size(); i++) {
                        String inputDate = results.get(i).getDate();
                        // Only dates without '-' are converted: 14 characters are read as a
                        // compact date-time and 10 as a seconds timestamp; any other form is kept
                        // as received.
                        if (inputDate != null && !inputDate.contains("-") && inputDate.length() == 14)//标准时
                        {
                            results.get(i).setDate(TimeStringUtils.getDateString2Sceond(inputDate));
                        } else if (inputDate != null && !inputDate.contains("-") && inputDate.length() == 10)//10位时间戳
                        {
                            results.get(i).setDate(TimeStringUtils.TimeStamp2Date(inputDate));
                        }

                        if (isFit(results.get(i))) {
                            if (inserTime != 0) {
                                LogTools.e(results.get(i).getUid() + "-------inserTime=--" + inserTime);
                                // With an insert time, only entries strictly later than it are
                                // added and the rest are skipped; with none, every fitting entry
                                // is added.
                                if (inserTime < TimeStringUtils.time2string(results.get(i).getDate()))//下载下来的日志时间比结束时间晚
                                {

                                    // The bean's day must equal getDayhString exactly for entries
                                    // to count as today; any other day goes to the general result
                                    // list.
                                    if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                                        MsgDataIns.L().addToday(results.get(i));
                                    } else {
                                        MsgDataIns.L().addResult(results.get(i));
                                    }
                                }

                            } else {
                                LogTools.print(results.get(i).getUid() + "-------inserTime=null");

                                if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                                    MsgDataIns.L().addToday(results.get(i));
                                } else {
                                    MsgDataIns.L().addResult(results.get(i));
                                }
                            }

                        } else {
                            LogTools.print("equals 0000-00-00 00:00:00 ||40002");
                        }

                    }
                } else {
                    LogTools.print("网络获取数据为null");

                }

                // Only past days are marked; the current day is never passed to mark_insert.
                if (!msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                    helper.mark_insert(msgCenterAbstractbean.getUid(), msgCenterAbstractbean.getDate());
                }
                listenner.onFinish("");
            }

            @Override
            public void onError(JsonBean bean) {
                // The listener is told first, so a failed request still ends the job; for a 401
                // the body is parsed as an OfflineBean whose last time and client name fill the
                // forced-logout dialog.
                listenner.onFinish("");
                if (bean.getCode() == 401) {
                    ForcedLogoutDialog dialog1 = new ForcedLogoutDialog(context);
                    OfflineBean offLineBeak = new Gson().fromJson(bean.getJson(), OfflineBean.class);
                    dialog1.showDialog(offLineBeak.getLast_time(), offLineBeak.getClient_name());
                }
            }
        });
        LogTools.print("网络加载数据" + msgCenterAbstractbean.getUid() + "--" + msgCenterAbstractbean.getDate());
    }

    /**
     * Same flow as getLog against the D1 endpoint with a D1RequestBean, but without logging the
     * request, the entry count or an empty response.
     */
    public void getD1Log(final Context context, MsgDbHelper helper, String userid, MsgMarkBean msgCenterAbstractbean, RxOnFinishListenner<String> listenner) {
        String url_d1 = "https://api.vendor.example/push/D1/log/show";
        D1RequestBean bean = new D1RequestBean(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, msgCenterAbstractbean.getDate(), msgCenterAbstractbean.getUid());
        RxHelper.runPost(url_d1, new Gson().toJson(bean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {

                List<MsgCenterDeatilsBean> results = new Gson().fromJson(bean.getJson(), new TypeToken<List<MsgCenterDeatilsBean>>() {
                }.getType());
                // As in getLog, the insert time is read when the response arrives and gates which
                // entries are added.
                long inserTime = MyDBUtils.getDbUtils(context).getInsertTime(msgCenterAbstractbean.getUid());
                if (results != null && results.size() > 0) {

                    for (int i = 0; i < results.size(); i++) {
                        String inputDate = results.get(i).getDate();
                        if (inputDate != null && !inputDate.contains("-") && inputDate.length() == 14)//标准时
                        {
                            results.get(i).setDate(TimeStringUtils.getDateString2Sceond(inputDate));
                        } else if (inputDate != null && !inputDate.contains("-") && inputDate.length() == 10)//10位时间戳
                        {
                            results.get(i).setDate(TimeStringUtils.TimeStamp2Date(inputDate));
                        }

                        if (isFit(results.get(i))) {
                            if (inserTime != 0) {

                                if (inserTime < TimeStringUtils.time2string(results.get(i).getDate()))//下载下来的日志时间比结束时间晚
                                {

                                    if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                                        MsgDataIns.L().addToday(results.get(i));
                                    } else {
                                        MsgDataIns.L().addResult(results.get(i));
                                    }
                                }

                            } else {
                                LogTools.print(results.get(i).getUid() + "-------inserTime=0");

                                if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                                    MsgDataIns.L().addToday(results.get(i));
                                } else {
                                    MsgDataIns.L().addResult(results.get(i));
                                }
                            }

                        }


                    }
                }

                // Past days are marked here too, and the listener gets an empty string whatever
                // was added.
                if (!msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {
                    helper.mark_insert(msgCenterAbstractbean.getUid(), msgCenterAbstractbean.getDate());
                }
                listenner.onFinish("");
            }

            @Override
            public void onError(JsonBean bean) {
                listenner.onFinish("");
                if (bean.getCode() == 401) {
                    ForcedLogoutDialog dialog1 = new ForcedLogoutDialog(context);
                    OfflineBean offLineBeak = new Gson().fromJson(bean.getJson(), OfflineBean.class);
                    dialog1.showDialog(offLineBeak.getLast_time(), offLineBeak.getClient_name());
                }
            }
        });

    }

    /**
     * @Clarify 时间不为全零且dz不是40002
     */
    private static boolean isFit(MsgCenterDeatilsBean results) {
        // Expects both the date and dz to be non-null, and checks the date after the caller's
        // normalisation.
        String standrDate = "0000-00-00 00:00:00";
        return !results.getDate().equals(standrDate) && !results.getDz().equals("40002");
    }


}

/*
 * Fetches an alarm-log summary over OkHttp and turns summary JSON into local database rows for a
 * month view. gainAbstract posts a digest-signed request to a fixed summary endpoint and reports
 * through the caller's Handler. The message is GAINABSTRACT_RESULT with the raw JSON,
 * FORCEDOUTOFLINE with a parsed OfflineBean, or GAINABSTRACT_RESULT_FAILED. getData takes JSON
 * keyed by uid and then by day, saves each new uid, then each uid/day count and each day, skipping
 * rows already found, and ends with a GETDATA_FINISH message. Callers reach both methods through
 * the shared instance from getInstances.
 */
package vstc.HTDFD.net.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.bean.results.MsgRecordBean;
import vstc.HTDFD.bean.results.MsgRecordDateBean;
import vstc.HTDFD.bean.results.MsgUidBean;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

//调用Api接口

public class MsgCenterImpl {

    public static MsgCenterImpl instances;
    public static final int GAINABSTRACT_RESULT = 0x1001;//摘要接口返回结果
    public static final int GAINABSTRACT_RESULT_FAILED = 0x1004;//摘要接口请求失败
    public static final int FORCEDOUTOFLINE = 0x1005;//被踢下线
    public static final int DOWNLOADLOG_RESULT = 0x1003;//具体日志接口返回结果
    public static final int GETDATA_FINISH = 0x1002;//存储完成
    public static int DOWNLOADNUM = 0;//完成下载的条数
    private boolean isDone = false;
    /**
     * Reset at the start of each getData and reported in its finish message; it is an instance
     * field on the shared singleton.
     */
    private boolean isGetData = false;

    /**
     * The outer null check skips locking once the instance exists; the inner check under the class
     * lock stops two threads that both saw null from creating two instances.
     */
    public static MsgCenterImpl getInstances() {
        //双重校验锁定，用以实现多线程(保证唯一并且下面锁块)
        if (instances == null) {
            synchronized (MsgCenterImpl.class) {
                if (instances == null) {
                    instances = new MsgCenterImpl();
                }
            }
        }
        return instances;
    }

    /**
     * 日志摘要
     */
    public void gainAbstract(final Context context, String url, final Handler handler) {
        // The user id comes from shared preferences and is "" if none was saved; it feeds the
        // digest below.
        String cuserid = MySharedPreferenceUtil.getString(context, "userid", "");//userid
        MyDBUtils.getDbUtils(context);

        //获取摘要计算一次digest
        String digestResult = ParamsForm.setAlamDigest(cuserid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, url);
        OkHttpHelper.getInstance().post("https://api.vendor.example/push/log/summary/show", digestResult, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.print("获取日志失败json");
                // Transport failures reach the caller as GAINABSTRACT_RESULT_FAILED with no
                // payload.
                handler.sendEmptyMessage(GAINABSTRACT_RESULT_FAILED);
            }

            @Override
            public void onResponse(int statusCode, String json) {
                // Only status 200 forwards the body, unparsed, as message.obj.
                if (statusCode == 200) {
                    LogTools.print("json=" + json);
                    Message message = new Message();
                    message.what = GAINABSTRACT_RESULT;
                    message.obj = json;
                    handler.sendMessage(message);
                } else if (statusCode == 401) {//被踢
                    Message message = new Message();
                    OfflineBean bean = new Gson().fromJson(json, OfflineBean.class);
                    message.what = FORCEDOUTOFLINE;
                    message.obj = bean;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 日志具体数据
     */
    public void getData(Context context, String month, String json, Handler handler) {
        isGetData = false;
        MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        JSONObject object = null;
        try {
            // A parse failure leaves object null; uids are still stored below, but the record loop
            // is skipped and the finish message carries false.
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> jsonObjectKey = TimeStringUtils.getJSONObjectKey(json);//摘要list

        // Each top-level key is a device uid and is saved only if no row with that uid exists yet,
        // so repeated calls add no duplicates.
        for (int i = 0; i < jsonObjectKey.size(); i++) {//保存底层uid数据库
            MsgUidBean msgUidBean = dbUtils.findSingleObject(MsgUidBean.class, "uid", jsonObjectKey.get(i));
            if (msgUidBean == null) {
                dbUtils.save(new MsgUidBean(jsonObjectKey.get(i)));
            }
        }
        // findAll returns every stored uid, including those saved by earlier calls, so uids absent
        // from this JSON are also visited and end in the "empty log" branch.
        List<MsgUidBean> uidBeanList = dbUtils.findAll(MsgUidBean.class);
        for (int i = 0; i < uidBeanList.size(); i++) {
            LogTools.print("uidBeanList=" + uidBeanList.get(i).getUid());
        }
        try {
            if (object != null && uidBeanList != null && uidBeanList.size() > 0) {
                // Set before any record is saved: true means only that the JSON parsed and at
                // least one uid is stored, not that new rows were written.
                isGetData = true;
                for (int i = 0; i < uidBeanList.size(); i++) {
                    // optJSONObject confirms the uid's value is an object; the same value as text
                    // is passed to getJSONObjectKey to list its day keys.
                    JSONObject object1 = object.optJSONObject(uidBeanList.get(i).getUid());
                    String jsonString = object.optString(uidBeanList.get(i).getUid());
                    LogTools.print("object---------------" + object1);
                    LogTools.print("jsonString===========" + jsonString);
                    LogTools.print("uidBeanList.get(i).getUid()====" + uidBeanList.get(i).getUid());
                    if (object1 != null) {
                        List<String> jsonObjectKey1 = TimeStringUtils.getJSONObjectKey(jsonString);
                        if (jsonObjectKey1 != null && jsonObjectKey1.size() > 0) {
                            for (int j = 0; j < jsonObjectKey1.size(); j++) {
                                // The stored date is month plus the inner key, so month "ab" and
                                // key "cd" with value "3" give date "abcd" and count 3. A
                                // non-numeric count throws NumberFormatException, which is not
                                // caught here, though the finally block still sends the finish
                                // message.
                                MsgRecordBean msgRecordBean = dbUtils.findSingleMsgRecordBean(uidBeanList.get(i).getUid(), month + jsonObjectKey1.get(j), Integer.valueOf(object1.getString(jsonObjectKey1.get(j))));
                                if (msgRecordBean == null) {
                                    LogTools.print("存储record=" + month + jsonObjectKey1.get(j));
                                    dbUtils.save(new MsgRecordBean(uidBeanList.get(i).getUid(), month + jsonObjectKey1.get(j), Integer.valueOf(object1.getString(jsonObjectKey1.get(j)))));
                                } else {
                                    LogTools.print("不存储record=" + uidBeanList.get(i).getUid() + "---" + month + jsonObjectKey1.get(j));
                                }
                                // Date rows are keyed by date alone, so a day shared by several
                                // uids is saved once.
                                MsgRecordDateBean msgRecordDateBean = dbUtils.findSingleMsgRecordDateBean(month + jsonObjectKey1.get(j));
                                if (msgRecordDateBean == null) {
                                    LogTools.print("存储date=" + month + jsonObjectKey1.get(j));
                                    MsgRecordDateBean msgRecordDateBean1 = new MsgRecordDateBean();
                                    msgRecordDateBean1.setDate(month + jsonObjectKey1.get(j));
                                    dbUtils.save(msgRecordDateBean1);
                                } else {
                                    LogTools.print("不存储date=" + month + jsonObjectKey1.get(j));
                                }
                            }
                        }
                    } else {
                        LogTools.print("日志为空=" + uidBeanList.get(i).getUid());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent from finally, so the caller gets GETDATA_FINISH after success, after a caught
            // JSONException and after an uncaught runtime error alike.
            Message message = new Message();
            message.what = GETDATA_FINISH;
            message.obj = isGetData;
            handler.sendMessage(message);
        }
    }

    public void downloadLog(Context context, MsgRecordDateBean bean, String uid, List<MsgRecordBean> msgRecords, Handler handler) {
    }
}

/*
 * Downloads one message-center picture for a DB1 entry. run() first filters the entry's tfcard
 * value and checks that the target file stays inside /sdcard/WSDK/pic/. It then posts the user id,
 * the tfcard value without its Db1Pic prefix and the auth key as JSON to the image-URL endpoint,
 * and passes the returned url to an asynchronous xUtils download. When the download completes, or
 * the failure reports the file already complete, the path is saved through MyDBUtils and a
 * broadcast carrying type asks MsgCenterFragment's receiver to update. run() makes a blocking
 * network call, which Android rejects on the main thread.
 */
package vstc.HTDFD.net.runable;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.adapter.RecentlyLogAdapter;
import vstc.HTDFD.bean.db.D1PicDbBean;
import vstc.HTDFD.bean.reqeust.D1PicBean;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class MsgDb1PicRunnable implements Runnable {
    private MsgCenterDeatilsBean bean;
    private Context context;
    /**
     * Not read here except to be passed unchanged as the "type" extra of the refresh broadcast.
     */
    private int type;
    /**
     * Prefix of the local file name: the picture is stored as /sdcard/WSDK/pic/<date>-<stripped
     * tfcard>.png.
     */
    private String date;
    /**
     * Content type of the POST body built from D1PicBean.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private HttpUtils http;
    private HttpHandler handler;
    /**
     * Assigned in run() before the download starts, then used from the download callbacks to
     * persist the picture record.
     */
    private MyDBUtils dbUtils;

    /**
     * Only stores its arguments; no network, file or DB work happens until run().
     */
    public MsgDb1PicRunnable(String date, MsgCenterDeatilsBean bean, int type, Context context) {
        this.bean = bean;
        this.context = context;
        this.type = type;
        this.date = date;
    }

    @Override
    public void run() {
        LogTools.print("MsgDb1PicRunnable:"+bean.toString());
        // Only tfcard values that start with the Db1Pic prefix are handled, and values ending in
        // ***0 are logged as having no download address; both cases return before any network or
        // DB work.
        if (!bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic)||bean.getTfcard().endsWith("***0")){
            LogTools.print(bean.getDate()+"--没有下载地址");
            return;
        }
        // Canonicalises the target path and drops the entry unless it stays under the pic
        // directory; e.g. with date D and stripped value abc the target /sdcard/WSDK/pic/D-abc.png
        // passes, while a value containing ../ that resolves elsewhere is rejected.
        if (!isInPicDir("/sdcard/WSDK/pic/"+date+"-"+bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,"")+".png")) {
            LogTools.print(bean.getTfcard()+"--DB1图片文件名无效");
            return;
        }
        dbUtils=MyDBUtils.getDbUtils(context);
        // If no user id was saved, an empty string is sent.
        String userId = MySharedPreferenceUtil.getString(context, "userid", "");
        // The stripped tfcard value sent here is also the key of the DB record written after the
        // download.
        D1PicBean bean1=new D1PicBean(userId,bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,""),LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

        OkHttpClient client = new OkHttpClient();


        RequestBody body = RequestBody.create(JSON, new Gson().toJson(bean1));
        Request request = new Request.Builder()
                .url("https://api.device-cloud.example/push/D1/imgurl")
                .post(body)
                .build();
        try {
            // Synchronous call that blocks this thread; an IOException from it is caught at the
            // end and only printed.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws JSONException when url is absent, so that case skips the
                    // download and lands in the catch below.
                    if (jsonObject.getString("url") != null) {
                        String returnUrl = jsonObject.getString("url");

                        http = new HttpUtils();


                            LogTools.print(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,"")+"-DB1--待下载连接=" + returnUrl);

                            // autoResume true continues a partial file and autoRename false keeps
                            // the fixed target name, so the path written to the DB in the
                            // callbacks names the downloaded file.
                            handler = http.download(returnUrl, "/sdcard/WSDK/pic/"+date+"-"+bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,"")+".png", true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    //请求成功
                                    LogTools.print("下载图片成功" + responseInfo.result.getAbsolutePath());
                                    // Stores the constructed target path, which names the
                                    // downloaded file because renaming is off; the broadcast
                                    // follows the DB write so receivers can read the new record.
                                    dbUtils.saveOrUpdate(new D1PicDbBean(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,""),"/sdcard/WSDK/pic/"+date+"-"+bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,"")+".png"));
                                    sendBroadcast(type);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    //请求失败
                                    LogTools.print(bean.getTfcard()+"--DB1下载图片失败=" + s);
                                    // A resume of a file that is already complete fails with a
                                    // message containing this phrase; that case is saved and
                                    // broadcast like a success, and any other failure is only
                                    // logged.
                                    if (s.contains("downloaded completely")) {
                                        dbUtils.saveOrUpdate(new D1PicDbBean(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,""),"/sdcard/WSDK/pic/"+date+"-"+bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,"")+".png"));
                                        sendBroadcast(type);
                                    }

                                }
                            });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogTools.print("DB1获取地址失败=" + response.message());
                LogTools.print("DB1请求连接：https://api.device-cloud.example/push/D1/imgurl");
                LogTools.print("DB1请求参数=" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,""));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only if path canonicalises to somewhere below /sdcard/WSDK/pic/; the separator appended
     * to base stops a sibling such as /sdcard/WSDK/picX from matching, and an IOException counts
     * as outside.
     */
    private static boolean isInPicDir(String path) {
        try {
            String base = new File("/sdcard/WSDK/pic/").getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Broadcasts ADAPTER_RECIVER_ACTION with type as the "type" extra; the download callbacks call
     * it only after saving the picture record.
     */
    public void sendBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction(MsgCenterFragment.ADAPTER_RECIVER_ACTION);
        intent.putExtra("type",type);
        context.sendBroadcast(intent);
    }
}

/*
 * Fetches one D1 message picture in two steps on its own thread. It posts the user id, the picture
 * id (the tfcard value with the Db1Pic prefix removed) and the auth key as JSON to a URL service.
 * It then reads the "url" field of the reply and downloads that URL to a PNG under SDPath. The
 * result goes to the RxCallBack: onSuccess gets the local file path, and onFailed(0, "") covers a
 * network error, a JSON error or a failed download. Start it with start(), because run() makes a
 * blocking HTTP call.
 */
package vstc.HTDFD.utils.msg;

import android.content.Context;
import android.os.Environment;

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
import vstc.HTDFD.bean.reqeust.D1PicBean;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

public class D1LoaderPicThread extends Thread {
    private MsgCenterDeatilsBean bean;
    private RxCallBack<String> listenner;
    private HttpUtils http;
    private Context context;
    private String date;
    private HttpHandler handler;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Download folder. Each picture is saved as SDPath + date + "-" + picture id + ".png", so the
     * same picture id on the same day always maps to the same file.
     */
    public static String SDPath = Environment.getExternalStorageDirectory() + "/sdcard/" + "WSDK/pic/";


    public D1LoaderPicThread(Context context, MsgCenterDeatilsBean bean, RxCallBack<String> listenner) {
        this.bean = bean;
        this.context = context;
        this.listenner = listenner;
        // Only the text before the first space of the message date is kept; a date with no space
        // is used whole. This value becomes part of the file name.
        this.date = bean.getDate().split(" ")[0];
    }

    @Override
    public void run() {
        LogTools.print("MsgDb1PicRunnable:" + bean.toString());
        // The request is sent only for a Db1Pic cover id that is not a missing-picture marker.
        if ((bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic) && !bean.getTfcard().endsWith("***0")) && !bean.getTfcard().equals("") && !bean.getTfcard().equals("0")) {
            // An empty user id is sent if none was ever stored.
            String userid = MySharedPreferenceUtil.getString(context, "userid", "");

            /**
             * 获取下载连接
             */
            D1PicBean bean1 = new D1PicBean(userid, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, new Gson().toJson(bean1));
            // The body is the Gson form of D1PicBean, sent as the JSON media type declared above.
            Request request = new Request.Builder().url("https://api.vendor.example/push/D1/imgurl").post(body).build();
            try {
                // execute() blocks this thread until the reply arrives or an IOException is
                // thrown; that exception reaches the outer catch and reports onFailed.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    try {
                        // If "url" is absent, getString throws, and the JSONException catch below
                        // reports onFailed.
                        JSONObject json = new JSONObject(data);
                        if (json.getString("url") != null) {
                            String url = json.getString("url");
                            http = new HttpUtils();
                            LogTools.print(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + "-DB1--待下载连接=" + url);
                            // xUtils download with resume on and rename off, so a partly written
                            // file at this exact path is continued rather than renamed.
                            handler = http.download(url, SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png", true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    LogTools.print("下载图片成功" + responseInfo.result.getAbsolutePath());
                                    // Reports the path built from the same parts as the download
                                    // target, not the path read from responseInfo.
                                    listenner.onSuccess(SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png");
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    LogTools.print(bean.getTfcard() + "--DB1下载图片失败=" + s);
                                    // A failure whose message contains "downloaded completely" is
                                    // treated as success with the same path. A file already fully
                                    // on disk then still reaches the listener.
                                    if (s.contains("downloaded completely")) {
                                        listenner.onSuccess(SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png");
                                    } else {
                                        // On the HTTP error path the listener is never
                                        // called.
                                        listenner.onFailed(0, "");
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listenner.onFailed(0, "");
                    }

                } else {
                    // A non-success HTTP status is only logged here.
                    LogTools.print("DB1获取地址失败=" + response.message());
                    LogTools.print("DB1请求连接：https://api.vendor.example/push/D1/imgurl");
                    LogTools.print("DB1请求参数=" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""));
                }
            } catch (IOException e) {
                e.printStackTrace();
                listenner.onFailed(0, "");
            }
        } else {
            // Only a log line is written when the tfcard value does not pass the check above.
            LogTools.print(bean.getDate() + "--没有下载地址");
        }
    }


}

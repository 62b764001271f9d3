/*
 * Fetches a message record's picture on a worker thread in two steps. First it posts the user id,
 * the record's tfcard value with the Db1Pic prefix removed, and the auth key as JSON to the
 * image-url endpoint. Then it downloads the returned url into a file under SDPath, named from the
 * record's day and that stripped id. The RxCallBack gets onSuccess with the local file path, or
 * onFailed(0, "") on any HTTP, JSON, IO or download error. run blocks on the first request, so it
 * must run off the main thread.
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

public class D1HuaweiLoaderPicRunnable implements Runnable {
    private MsgCenterDeatilsBean bean;
    private Context context;
    private RxCallBack<String> listenner;

    /**
     * The day part of the record's date, meaning the text before the first space. It prefixes the
     * download file name.
     */
    private String date;


    public D1HuaweiLoaderPicRunnable(Context context, MsgCenterDeatilsBean bean, RxCallBack<String> callBack) {
        this.bean = bean;
        this.context = context;
        listenner = callBack;
        // bean.getDate() must be non-null. A date with no space keeps the whole string.
        date = bean.getDate().split(" ")[0];
    }

    @Override
    public void run() {
        LogTools.print("MsgDb1PicRunnable:" + bean.toString());
        // Only tfcard values that start with Db1Pic, do not end in ***0, and are neither empty nor
        // "0" are fetched. Anything else goes to the log-only branch below and gets no callback.
        if ((bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic) && !bean.getTfcard().endsWith("***0")) && !bean.getTfcard().equals("") && !bean.getTfcard().equals("0")) {
            // A missing userid is sent as an empty string.
            String id = MySharedPreferenceUtil.getString(context, "userid", "");
            // replace removes every occurrence of Db1Pic. The same stripped value is used again to
            // name the download file.
            D1PicBean d1PicBean = new D1PicBean(id, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            // A new client is built for each run.
            final OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, new Gson().toJson(d1PicBean));
            Request request = new Request.Builder().url("https://api.camera-cloud.example/push/D1/imgurl").post(body).build();
            try {
                // Synchronous call: the worker thread waits here for the server's reply.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // string() reads the whole body and can only be called once per response.
                    String json = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws if "url" is absent, so a missing url ends in the
                        // JSONException branch, which reports a failure.
                        if (jsonObject.getString("url") != null) {
                            final String picUrl = jsonObject.getString("url");
                            http = new HttpUtils();
                            LogTools.print(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + "-DB1--待下载连接=" + picUrl);
                            // The download is asynchronous, so run returns before the file arrives
                            // and one of the callbacks below reports later. Resume is enabled and
                            // renaming is off, so the file is written at the exact path the
                            // callbacks report.
                            handler = http.download(picUrl,
                                    SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png"
                                    , true, false, new RequestCallBack<File>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            LogTools.print("下载图片成功" + responseInfo.result.getAbsolutePath());
                                            // Reports the path built for the target rather than
                                            // responseInfo.result. For example, day d and stripped
                                            // id 123 give SDPath + "d-123.png".
                                            listenner.onSuccess(SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png");
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            LogTools.print(bean.getTfcard() + "--DB1下载图片失败=" + s);
                                            // 文件已完整下载过时同样视为成功
                                            if (s.contains("downloaded completely")) {
                                                listenner.onSuccess(SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png");
                                            } else {
                                                // Code 0 and an empty message are the only failure
                                                // signal. HTTP, JSON and IO errors before this point
                                                // report the same failure.
                                                listenner.onFailed(0, "");
                                            }
                                        }

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {
                                        }
                                    });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listenner.onFailed(0, "");
                    }
                } else {
                    // A non-2xx status is logged with its reason phrase and reported like every
                    // other failure.
                    LogTools.print("DB1获取地址失败=" + response.message());
                    LogTools.print("DB1请求连接：https://api.camera-cloud.example/push/D1/imgurl");
                    listenner.onFailed(0, "");
                }
            } catch (IOException e) {
                e.printStackTrace();
                listenner.onFailed(0, "");
            }
        } else {
            // Rejected records are only logged.
            LogTools.print(bean.getDate() + "--没有下载地址");
        }

    }

    private HttpHandler handler;
    private HttpUtils http;
    /**
     * The base folder under the external storage root, computed once when the class loads. Every
     * downloaded picture is written here.
     */
    public static String SDPath = Environment.getExternalStorageDirectory() + "/sdcard/" + "WSDK" + "/pic/";

    /**
     * Content type of the JSON request body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


}

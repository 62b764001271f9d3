/*
 * Asks the server for a record's picture url and passes that url to the RxCallBack; it does not
 * download the picture. It posts the user id, the tfcard value with the Db1Pic prefix removed, and
 * the auth key as JSON to the image-url endpoint. The endpoint is first passed through
 * OkHttpHelper.serverUrl, and the calling thread blocks until the reply arrives. A successful
 * reply containing a url calls onSuccess with that url. HTTP errors, unreadable JSON and IO
 * failures all call onFailed(0, "").
 */
package vstc.HTDFD.utils.msg;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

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
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

public class D1LoaderPicRunnable implements Runnable {
    private MsgCenterDeatilsBean bean;
    private Context context;
    private RxCallBack<String> listenner;
    private String date;


    public D1LoaderPicRunnable(Context context, MsgCenterDeatilsBean bean, RxCallBack<String> callBack) {
        this.bean = bean;
        this.context = context;
        listenner = callBack;
        // bean.getDate() must be non-null, because it is split here.
        date = bean.getDate().split(" ")[0];
    }

    @Override
    public void run() {
        LogTools.print("MsgDb1PicRunnable:" + bean.toString());
        if ((bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic) && !bean.getTfcard().endsWith("***0")) || !bean.getTfcard().equals("") || !bean.getTfcard().equals("0")) {
            // A missing userid is sent as an empty string.
            String id = MySharedPreferenceUtil.getString(context, "userid", "");
            // Every occurrence of Db1Pic is removed from the tfcard value before it is sent.
            D1PicBean d1PicBean = new D1PicBean(id, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            final OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, new Gson().toJson(d1PicBean));
            // The endpoint goes through OkHttpHelper.serverUrl before use, while the log lines
            // print it unchanged.
            Request request = new Request.Builder().url(OkHttpHelper.serverUrl("https://api.camera-cloud.example/push/D1/imgurl")).post(body).build();
            try {
                // Blocking call, so run must execute off the main thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // Reads the whole body once; the raw JSON is logged right after.
                    String json = response.body().string();
                    LogTools.print("DB1获取图片-地址：https://api.camera-cloud.example/push/D1/imgurl");
                    LogTools.print("DB1获取图片-结果：" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing "url" key throws JSONException, which is reported as a failure.
                        if (jsonObject.getString("url") != null) {
                            final String picUrl = jsonObject.getString("url");
                            // The url is delivered on the calling thread, and D1ImageLoader caches
                            // it as the picture path.
                            listenner.onSuccess(picUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listenner.onFailed(0, "");
                    }
                } else {
                    LogTools.print("DB1获取图片-地址：https://api.camera-cloud.example/push/D1/imgurl");
                    LogTools.print("DB1获取图片-结果：" + response.message());
                    // Non-2xx replies are logged with their reason phrase and reported as code 0
                    // with an empty message.
                    listenner.onFailed(0, "");
                }
            } catch (IOException e) {
                e.printStackTrace();
                listenner.onFailed(0, "");
            }
        } else {
            LogTools.print(bean.getDate() + "--没有下载地址");
        }

    }

    private HttpHandler handler;
    private HttpUtils http;
    /**
     * Built the same way as D1HuaweiLoaderPicRunnable.SDPath.
     */
    public static String SDPath = Environment.getExternalStorageDirectory() + "/sdcard/" + "WSDK" + "/pic/";
    /**
     * Content type of the JSON request body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


}

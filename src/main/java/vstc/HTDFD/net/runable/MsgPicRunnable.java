/*
 * Downloads one message-center picture for a D1 entry. run() checks that
 * /sdcard/WSDK/pic/<date>-<tfcard>.png stays inside the pic directory, posts the user id, tfcard
 * and auth key as JSON to the image-URL endpoint, and starts an asynchronous xUtils download of
 * the returned url to that file. Success, or a failure that still leaves the file on disk, saves a
 * D1PicDbBean keyed by tfcard through MyDBUtils and broadcasts type so MsgCenterFragment's
 * receiver updates. Unlike MsgDb1PicRunnable, the tfcard value is used as is, with no prefix
 * filter or stripping. run() blocks on the network call, so it must not run on the main thread.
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

import vstc.HTDFD.bean.db.D1PicDbBean;
import vstc.HTDFD.bean.reqeust.D1PicBean;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class MsgPicRunnable implements Runnable {
    private MsgCenterDeatilsBean bean;
    private Context context;
    /**
     * Not read here except to be forwarded as the "type" extra of the refresh broadcast.
     */
    private int type;
    /**
     * First part of the local file name: date "D" and tfcard "abc" give
     * /sdcard/WSDK/pic/D-abc.png.
     */
    private String date;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private HttpUtils http;
    private HttpHandler handler;
    /**
     * Set in run() before the download is started, so the callbacks always find it assigned.
     */
    private MyDBUtils dbUtils;

    public MsgPicRunnable(String date, MsgCenterDeatilsBean bean, int type, Context context) {
        this.bean = bean;
        this.context = context;
        this.type = type;
        this.date = date;
    }

    @Override
    public void run() {
        LogTools.print("MsgPicRunnable:"+bean.toString());
        // Canonicalises the target path and returns early unless it lies below the pic directory,
        // so a tfcard value whose path segments resolve elsewhere never triggers a request or a
        // file write.
        if (!isInPicDir("/sdcard/WSDK/pic/"+date+"-"+bean.getTfcard()+".png")) {
            LogTools.print(bean.getTfcard() + "--D1图片文件名无效");
            return;
        }
        dbUtils=MyDBUtils.getDbUtils(context);
        // If no user id was stored, the request carries an empty string.
        String userId = MySharedPreferenceUtil.getString(context, "userid", "");
        D1PicBean bean1=new D1PicBean(userId,bean.getTfcard(),LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        LogTools.print("D1Pic请求参数=" + bean.getTfcard());
        OkHttpClient client = new OkHttpClient();


        RequestBody body = RequestBody.create(JSON, new Gson().toJson(bean1));
        Request request = new Request.Builder()
                .url("https://api.device-cloud.example/push/D1/imgurl")
                .post(body)
                .build();
        try {
            // Blocks until the server answers; an IOException skips everything below and is only
            // printed.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing url key makes getString throw JSONException, caught below, so no
                    // download is started.
                    if (jsonObject.getString("url") != null) {
                        String returnUrl = jsonObject.getString("url");

                        http = new HttpUtils();


                        LogTools.print(bean.getTfcard() + "-D1--待下载连接=" + returnUrl);

                        // With resume on and renaming off, the file is written exactly at the
                        // checked target path.
                        handler = http.download(returnUrl, "/sdcard/WSDK/pic/"+date+"-"+bean.getTfcard()+".png", true, false, new RequestCallBack<File>() {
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
                                // On success, the record stores the path xUtils reports for the
                                // downloaded file, keyed by the unmodified tfcard value.
                                dbUtils.saveOrUpdate(new D1PicDbBean(bean.getTfcard(),responseInfo.result.getAbsolutePath()));
                                sendBroadcast(type);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                //请求失败
                                LogTools.print(bean.getTfcard() + "--D1下载图片失败=" + s);
                                // Any failure, including a resume of an already complete file,
                                // counts as usable if the target file exists. A partial file from
                                // an interrupted download also passes this check.
                                File file=new File("/sdcard/WSDK/pic/"+date+"-"+bean.getTfcard()+".png");
                                if (file.exists()) {
                                    dbUtils.saveOrUpdate(new D1PicDbBean(bean.getTfcard(),"/sdcard/WSDK/pic/"+date+"-"+bean.getTfcard()+".png"));
                                    sendBroadcast(type);
                                }

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogTools.print("D1获取地址失败=" + response.message());
                LogTools.print("D1请求连接：https://api.device-cloud.example/push/D1/imgurl");
                LogTools.print("D1请求参数=" + bean.getTfcard());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only if path canonicalises to a location below /sdcard/WSDK/pic/; the appended
     * separator keeps a sibling such as /sdcard/WSDK/picX from matching, and an IOException counts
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
     * Broadcasts ADAPTER_RECIVER_ACTION with type under the "type" key; the callbacks call it only
     * after the DB write, so receivers see the saved record.
     */
    public void sendBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction(MsgCenterFragment.ADAPTER_RECIVER_ACTION);
        intent.putExtra("type",type);
        context.sendBroadcast(intent);
    }
}

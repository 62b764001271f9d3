/*
 * Requests playback video data through MyHttpUtils, sending JSON bodies built with Gson.
 * getVideoList asks for a fixed device uid and one fixed date entry, flattens the reply into name
 * strings and delivers them to a Handler as GETVIDEOLIST. The two getVideoaddress overloads ask
 * for file addresses and report through ImplListenner.onFinish with code 0. Failures only log; no
 * failure message or callback reaches the caller.
 */
package vstc.HTDFD.net.impl;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.net.myhttp.MyCallback;
import vstc.HTDFD.net.myhttp.MyHttpUtils;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.ImplListenner;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.VideoListRequestBean;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoFileBean;

//回放功能请求视频接口Api接口

public class PlayBackImpl {

    public static PlayBackImpl instances;
    public static final String DEVICES_UID = "VSTC879883YXECH";
    /**
     * This value equals MsgCenterImpl.GAINABSTRACT_RESULT, so a Handler receiving messages from
     * both classes cannot tell them apart by what alone.
     */
    public static int GETVIDEOLIST = 0x1001;

    /**
     * The same double-checked lazy creation as MsgCenterImpl.getInstances: one lock is taken only
     * while the instance is still null.
     */
    public static PlayBackImpl getInstances() {
        //双重校验锁定，用以实现多线程(保证唯一并且下面锁块)
        if (instances == null) {
            synchronized (PlayBackImpl.class) {
                if (instances == null) {
                    instances = new PlayBackImpl();
                }
            }
        }
        return instances;
    }

    public static int GETVIDEOADDRESS = 0x1002;

    /**
     * 获取视频列表
     */
    public void getVideoList(final Handler handler) {
        String url = HttpConstants.VIDEOPALYBACK_LIST;
        VideoListRequestBean bean = new VideoListRequestBean();
        // The request always names DEVICES_UID, not a caller-chosen device.
        bean.setUid(DEVICES_UID);
        ArrayList<String> list = new ArrayList<>();
        // The date list always holds this single fixed entry.
        list.add("2017-04-25:00");
        bean.setDate(list);
        String json = new Gson().toJson(bean).toString();
        MyHttpUtils.getInstances().post(url, json, new MyCallback() {

            @Override
            public void onSuccess(String json) {
                LogTools.print("获取视频列表接口==" + json);
                TimeStringUtils.getJSONObjectKey(json);
                try {
                    JSONObject object = new JSONObject(json);
                    List<String> dateList = new ArrayList<>();
                    List<String> videoNameList = new ArrayList<>();
                    // Each top-level key of the reply is taken as a date.
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        dateList.add(iterator.next().toString());
                    }
                    for (int i = 0; i < dateList.size(); i++) {
                        // getJSONArray throws if a value is not an array, so one non-array value
                        // aborts the whole parse in the catch below and no message is sent.
                        if (object.getJSONArray(dateList.get(i)) != null) {
                            JSONArray jsonArray = object.getJSONArray(dateList.get(i));
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // Each name is the date key, "v", then the array entry, so key
                                // "k1" with ["a","b"] adds "k1va" and "k1vb".
                                videoNameList.add(dateList.get(i) + "v" + jsonArray.getString(j));
                            }
                        }
                    }
                    Message message = new Message();
                    message.what = GETVIDEOLIST;
                    message.obj = videoNameList;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // Only logged; the handler gets no error message.
                LogTools.print("onError");
            }
        });
    }


    /**
     * 获取视频地址
     */
    public void getVideoaddress(String file, final ImplListenner implListenner) {
        String url = HttpConstants.VIDEOPALYBACK_LIST_ADDRESS;
        VideoFileBean bean = new VideoFileBean();
        ArrayList<String> list = new ArrayList<>();
        // The request always carries a one-element file list.
        list.add(file);
        bean.setFile(list);
        String json = new Gson().toJson(bean);
        MyHttpUtils.getInstances().post(url, json, new MyCallback() {
            @Override
            public void onSuccess(String json) {
                LogTools.print("视频地址=" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (implListenner != null) {
                        // The reply is read as an object keyed by the requested file name. If that
                        // key is missing, getString throws, the catch swallows it and the listener
                        // is never called.
                        implListenner.onFinish(jsonObject.getString(list.get(0)), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 获取视频地址
     */
    public void getVideoaddress(ArrayList<String> fileList, final ImplListenner listenner) {
        String url = HttpConstants.VIDEOPALYBACK_LIST_ADDRESS;
        VideoFileBean bean = new VideoFileBean();
        ArrayList<String> list = new ArrayList<>();
        // The caller's files are copied into a new list for the body; a null fileList throws here
        // before any request.
        list.addAll(fileList);
        bean.setFile(list);
        String json = new Gson().toJson(bean);
        LogTools.print("请求连接=" + url);
        LogTools.print("请求参数=" + new Gson().toJson(bean));
        MyHttpUtils.getInstances().post(url, json, new MyCallback() {
            @Override
            public void onSuccess(String json) {
                LogTools.print("请求视频地址结果=" + json);
                if (listenner != null) {
                    // The raw JSON is handed over unparsed, so the listener must pick out each
                    // file's address itself.
                    listenner.onFinish(json,0);
                }
            }

            @Override
            public void onError() {
                LogTools.print("请求视频地址结果=ERROR");
            }
        });
    }
}

/*
 * Prefetches local copies of the recorded video segments that follow the one being played.
 * downloadMoreFile walks ahead in a record list and calls findFile for each segment. findFile
 * names the file from the segment's start and end times, checks local storage and the database,
 * and asks getFileAddress for a download URL when no complete copy exists. The URL comes back
 * through the callback's onFailed with code 20000 and a four-string array, and downloadMoreFile
 * then queues a VideoRunnable on the thread pool it returns. download is a separate path that
 * fetches one file and records it in the database on the main thread.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.bean.reqeust.VideoAddresseRequestBean;
import vstc.HTDFD.bean.results.RsTimeBarData;
import vstc.HTDFD.mvp.helper.CTimeHelper;
import vstc.HTDFD.mvp.helper.CloudHelper;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.net.runable.VideoRunnable;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallTIBack;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.bean.FileType;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;

public class VideoCachingHelper {
    /**
     * Holds the instance created by getInstances; the field is public, so other code can also read
     * or replace it directly.
     */
    public static VideoCachingHelper instances = null;

    /**
     * Upper bound for the look-ahead offset i in downloadMoreFile; with the value 2 only i = 1
     * runs, so only the segment at position + 1 is prefetched.
     */
    private static int BACKGROUND_DOWNLOAD_NUM = 2;

    /**
     * Creates the shared instance on first use, checking the field again under the class lock
     * before building it.
     */
    public static VideoCachingHelper getInstances() {
        if (instances == null) {
            synchronized (VideoCachingHelper.class) {
                if (instances == null) {
                    instances = new VideoCachingHelper();
                }
            }
        }
        return instances;
    }
    /**
     * Starts prefetching the segments after position in data's record list and returns the new
     * cached thread pool the downloads run on. The caller owns this pool; once it is shut down,
     * address replies that arrive later queue nothing.
     */
    public ExecutorService downloadMoreFile(MyDBUtils dbUtils,String uid,RsTimeBarData data, final int position) {
        ExecutorService mExecutorService =
                Executors.newCachedThreadPool();
        for (int i = 1; i < BACKGROUND_DOWNLOAD_NUM; i++) {
            // When the record list is null this test fails and the loop stops.
            if (data.getRecordList() != null && i < data.getRecordList().size()) {
                // Stops when the look-ahead runs past the end; for example, with 5 segments and
                // position 4, position + 1 = 5 is not a valid index.
                if (position + i < data.getRecordList().size()) {
                    // Record list entries are expected to be RecordAlarmTimeSegment; any other
                    // type throws ClassCastException here.
                    RecordAlarmTimeSegment segment = (RecordAlarmTimeSegment) data.getRecordList().get(position + i);
                    findFile(dbUtils,uid, segment, new RxCallTIBack<VideoDbBean>() {
                        @Override
                        public void onFailed(int errorCode, String[] backListenner) {
                            // 20000 is the code getFileAddress uses to hand over a download
                            // address; code 1, sent on request errors, is ignored.
                            if (errorCode == 20000) {
                                // The array from getFileAddress is {url, directory, name,
                                // position}; the download is skipped when directory + name already
                                // exists or the pool has been shut down.
                                if (backListenner != null
                                        && !new File(backListenner[1] + backListenner[2]).exists()
                                        && !mExecutorService.isShutdown()) {
                                    mExecutorService.execute(
                                            new VideoRunnable(backListenner[0],
                                                    backListenner[1],
                                                    backListenner[2],
                                                    dbUtils));
                                }
                            }
                        }

                        @Override
                        public void onSuccess(VideoDbBean data, int errorCode) {
                        }
                    });
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return mExecutorService;
    }
    /**
     * Downloads url to path + name and, on success, saves a VideoDbBean marked done, with the
     * database write posted to the context's main looper. The uid argument is not used, and
     * failures are only logged.
     */
    public void download(final Context context, final String url, final String path, final String name,String uid) {
        final MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        LogTools.print("缓存视频：下载连接=" + url);
        DownloadUtil.get().download(url, path, name, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The name must have the form start-end with an optional .H264 suffix. For
                        // example, 1000-2000.H264 gives file name 1000-2000, start 1000 and end
                        // 2000; other shapes throw in Long.valueOf or at the split index.
                        String filename = name.replace(".H264", "");
                        VideoDbBean bean = new VideoDbBean();
                        bean.setFileName(filename);
                        bean.setFilePath(path + name);
                        bean.setStartTime(Long.valueOf(filename.split("-")[0]));
                        bean.setEndTime(Long.valueOf(filename.split("-")[1]));
                        bean.setIsdone(true);
                        dbUtils.save(bean);
                        LogTools.print("缓存视频：下载成功");
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(String message) {
                LogTools.print("缓存视频：下载失败=" + message);
            }
        });
    }
    /**
     * Names the segment's file by its start and end milliseconds, each minus
     * CTimeHelper.GreemTime, joined by a hyphen. It fetches a new address unless both the file and
     * its database record exist; in that case back is never called.
     */
    public void findFile(MyDBUtils mDbUtil,final String uid, RecordAlarmTimeSegment seg,  final RxCallTIBack<VideoDbBean> back) {
            String filename = (seg.getStartTimeInMillisecond() - CTimeHelper.GreemTime)+"-"+(seg.getEndTimeInMillisecond()-CTimeHelper.GreemTime);
            FileType type =  MyFileUtils.getInstances().FindFile(filename, uid);
            if (type.isFile) {
                LogTools.print("缓存视频：存在下载好的视频文件");
                VideoDbBean mVideoDbBean = mDbUtil.findSingleVideo(filename);
                if(mVideoDbBean != null){//文件存在且缓存完成
                }else{//文件存在且缓存未完成
                    // A file on disk with no database record counts as an unfinished download, so
                    // it is removed before the address is fetched again.
                    if(MyFileUtils.isExit(type.getFilePath())){
                        LogTools.print("缓存视频：删除不完整视频");
                        File file = new File(type.getFilePath());
                        file.delete();
                    }
                    getFileAddress(type,uid, seg,0,back);
                }
            } else {//文件不存在
                LogTools.print("缓存视频：本地没有缓存视频文件，获取下载地址");
                getFileAddress(type,uid, seg,0,back);
            }
    }

    /**
     * Requests the download URL for one segment from the cloud storage service; position plays no
     * part in the request and is only echoed back as the fourth string.
     */
    public void getFileAddress(final FileType type,final String uid, RecordAlarmTimeSegment segment,  final int position, final RxCallTIBack<VideoDbBean> listenner) {
        LogTools.print("缓存视频：获取视频地址");
        List<String> list = new ArrayList<>();
        final String time = TimeStringUtils.getDataString(segment);
        list.add(time);
        // The request body is the JSON form of a one-item date list, the license key and the
        // device uid.
        VideoAddresseRequestBean bean = new VideoAddresseRequestBean(list, CloudHelper.licenseKey, uid);
        RxHelper.runPost(CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(bean), new HttpCallBack() {


            @Override
            public void onFinish(JsonBean result) {
                try {
                    JSONObject object = new JSONObject(result.getJson());
                    LogTools.print("缓存视频：获取地址的key="+uid+"_"+time);
                    // The reply is a JSON object keyed by uid_time whose value is the URL. A
                    // missing key throws JSONException, which is only printed, so the listener
                    // gets no call.
                    listenner.onFailed(20000, new String[]{object.getString(uid + "_" + time),type.getPath(), type.getName(), position+""});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JsonBean result) {
                // Request errors report code 1 with no data.
                listenner.onFailed(1, null);
            }
        });
    }

}

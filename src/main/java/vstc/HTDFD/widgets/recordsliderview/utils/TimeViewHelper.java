/*
 * Supports time-bar playback from cloud storage: it mounts the TimeFragment, turns "start v end"
 * strings into RecordAlarmTimeSegment objects and fetches segment videos. findFile builds a
 * start-end file name and checks both the cached file and a database row. Only when one of them is
 * missing does it call getFileAddress, which posts to the cloud server and passes the URL to the
 * caller's callback. downloadMoreFile uses this chain to prefetch the next two segments on a
 * thread pool, and download records finished files from the main thread.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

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
import vstc.HTDFD.widgets.recordsliderview.TimeFragment;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.bean.DownloadBean;
import vstc.HTDFD.widgets.recordsliderview.bean.FileType;
import vstc.HTDFD.widgets.recordsliderview.bean.RecordTimeBean;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;

public class TimeViewHelper {
    private long startTime = 0;
    public static TimeViewHelper instances;
    private ArrayList<DownloadBean> downLoadBeanList;
    private ExecutorService executorService;

    public static TimeViewHelper getInstances() {
        if (instances == null) {
            synchronized (TimeViewHelper.class) {
                if (instances == null) {
                    instances = new TimeViewHelper();
                }
            }
        }
        return instances;
    }

    /******************************************************************************        时间轴相关           **********/


    public TimeFragment initFragment(FragmentManager fragmentManager, int id) {
        TimeFragment mTimeFragment = new TimeFragment();
        android.support.v4.app.FragmentTransaction mShipTimeTransaction = fragmentManager.beginTransaction();
        // commit() schedules the add rather than running it at once, so the returned fragment may
        // not yet be attached to its container.
        mShipTimeTransaction.add(id, mTimeFragment).commit();
        return mTimeFragment;
    }

    public List<RecordAlarmTimeSegment> getRecordAlarmTimeSegmentList(ArrayList<String> timeStr) {
        List<RecordAlarmTimeSegment> mRecordAlarmTimeSegmentList = new ArrayList<>();
        if (timeStr != null && timeStr.size() != 0) {
            mRecordAlarmTimeSegmentList = new ArrayList<>();
            for (int i = 0; i < timeStr.size(); i++) {
                String time = timeStr.get(i);
                // Only the first two pieces of a split on "v" are used, as start and then end; a
                // string without "v" throws ArrayIndexOutOfBoundsException.
                RecordTimeBean bean = TimeStringUtils.time2string(time.split("v")[0], time.split("v")[1]);

                mRecordAlarmTimeSegmentList.add(new RecordAlarmTimeSegment(bean.getStartTime(), bean.getEndTime()));
            }
        } else {
            mRecordAlarmTimeSegmentList = new ArrayList<>();
        }
        return mRecordAlarmTimeSegmentList;

    }

    /**
     * 异步下载更多
     *
     * @param num
     */
    public ExecutorService downloadMoreFile(MyDBUtils dbUtils, String userid, RsTimeBarData rsTimeBarData, int num) {
        // Each call makes a new pool and returns it so the caller can shut it down; after
        // shutdown, late address callbacks skip queuing downloads.
        ExecutorService mExecutorService = Executors.newCachedThreadPool();
        for (int i = 1; i < 3; i++) {
            // The loop stops when the record list is null or holds no more than i entries, before
            // the index bound is checked.
            if (rsTimeBarData.getRecordList() != null && rsTimeBarData.getRecordList().size() >
                    i) {

            } else {
                break;
            }
            // This looks at the two segments after num: with num 3 and six records it prefetches
            // indexes 4 and 5, and with five records it prefetches only index 4.
            int index = num + i;
            if (index < rsTimeBarData.getRecordList().size()) {
                findFile(dbUtils, userid, (RecordAlarmTimeSegment) rsTimeBarData.getRecordList().get(index), new RxCallTIBack<VideoDbBean>() {
                    @Override
                    public void onFailed(int code, String[] json) {
                        // Code 20000 carries the URL, folder and file name in json; the download
                        // is queued only if that file is not already on disk.
                        if (code == 20000 && json != null) {
                            File file = new File(json[1] + json[2]);
                            if (!file.exists()) {
                                if(!mExecutorService.isShutdown()){
                                    mExecutorService.execute(new VideoRunnable(json[0], json[1], json[2], dbUtils));
                                }

                            }
                        }
                    }

                    @Override
                    public void onSuccess(VideoDbBean data, int index) {

                    }
                });

            } else {
                break;
            }
        }
        return mExecutorService;
    }


    /***
     * 下载视频文件
     *
     * @param url
     * @param path
     * @param name
     * @param time
     */
    public void download(final Context context, String url, final String path, final String name, final String time) {
        final MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        LogTools.print("下载连接="+url);
        // DownloadUtil writes to path plus name; progress is ignored, and a failure is only
        // logged, so no database row is saved.
        DownloadUtil.get().download(url, path, name, new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess() {
                // The listener may run on a worker thread, so the database write is posted to the
                // main looper.
                Handler handler = new Handler(context.getMainLooper());  //用于子线程刷新UI
                Runnable r = new Runnable() {
                    public void run() {
                        // Values come from the file name: "1000-2000.H264" gives the name
                        // "1000-2000", start 1000 and end 2000.
                        String ssname = name.replace(".H264", "");
                        VideoDbBean mDownLoadBean = new VideoDbBean();
                        mDownLoadBean.setFileName(ssname);
                        mDownLoadBean.setFilePath(path + name);
                        mDownLoadBean.setStartTime(Long.valueOf(ssname.split("-")[0]));
                        mDownLoadBean.setEndTime(Long.valueOf(ssname.split("-")[1]));
                        // findFile later looks up this row through findSingleVideo, using the same
                        // name without the extension.
                        mDownLoadBean.setIsdone(true);
                        dbUtils.save(mDownLoadBean);
                        LogTools.print("下载成功");
                    }
                };
                handler.post(r);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(String reason) {
                LogTools.print("下载失败="+reason);
            }
        });

    }


    /**
     * 先查询数据库，没有找到再下载
     *
     * @param userid
     * @param mRecordAlarmTimeSegment
     */
    public void findFile(MyDBUtils dbUtils, String userid, RecordAlarmTimeSegment mRecordAlarmTimeSegment, final RxCallTIBack<VideoDbBean> listenner) {
        //文件相关信息
        String files = mRecordAlarmTimeSegment.getStartTimeInMillisecond() - CTimeHelper.GreemTime + "-" + (mRecordAlarmTimeSegment
                .getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        // Both times are shifted back by CTimeHelper.GreemTime and joined by a dash, so with an
        // offset of 1000 a segment from 5000 to 8000 becomes "4000-7000"; FindFile also creates a
        // missing date folder.
        FileType fileType = MyFileUtils.getInstances().FindFile(files, userid);
        //判断本地是否缓存视频
        if (fileType.isFile) {
            LogTools.print("存在下载好的视频文件");
            // A cached file that has a database row counts as complete and nothing more happens,
            // so the listener is not called at all.
            VideoDbBean mDownLoadBean = dbUtils.findSingleVideo(files);
            if (mDownLoadBean != null) {
            } else { //数据库中没有记录


                //删除不完整的视频
                if (MyFileUtils.isExit(fileType.getFilePath())) {
                    // A file on disk with no row is treated as partial and is removed so that a
                    // new download can write it again.
                    LogTools.print("删除不完整视频");
                    File f = new File(fileType.getFilePath());
                    f.delete();
                }
                //获取下载地址
                getFileAddress(fileType, userid, mRecordAlarmTimeSegment, 0, listenner);
            }
        } else {
            LogTools.print("本地没有缓存视频文件，获取下载地址");
            //获取下载地址
            getFileAddress(fileType, userid, mRecordAlarmTimeSegment, 0, listenner);
        }
    }

    /**
     * 请求下载地址
     */
    public void getFileAddress(FileType type, String userid, RecordAlarmTimeSegment mRecordAlarmTimeSegment, int index, final RxCallTIBack<VideoDbBean> listenner) {
        LogTools.print("获取视频地址");
        String time;
        // The request list always holds one string, from TimeStringUtils.getDataString for this
        // segment, and the same string forms part of the response key.
        List<String> strings = new ArrayList<String>();
        time = TimeStringUtils.getDataString(mRecordAlarmTimeSegment);
        strings.add(time);
        VideoAddresseRequestBean bean = new VideoAddresseRequestBean(strings, CloudHelper.licenseKey, userid);
        RxHelper.runPost(CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(bean), new
                HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean result) {
                        try {
                            JSONObject jsonObj = new JSONObject(result.getJson());
                            LogTools.print("获取地址的key=" + userid + "_" + time);
                            // The URL sits under the key userid plus "_" plus the time string; if
                            // that key is missing, getString throws JSONException, which is
                            // printed, and the listener gets no call.
                            String url = jsonObj.getString(userid + "_" + time); //http
                            // Success is reported through onFailed with code 20000 and the array
                            // url, folder, file name and index, which downloadMoreFile reads in
                            // that order.
                            listenner.onFailed(20000, new String[]{url, type.getPath(), type.getName(), index + ""});
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(JsonBean result) {
                        // Network errors arrive as code 1 with a null array, which the prefetch
                        // callback ignores.
                        listenner.onFailed(1, null);
                    }
                });
    }

}

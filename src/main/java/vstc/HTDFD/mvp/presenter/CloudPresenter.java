/*
 * Drives cloud-storage playback for one camera. getloadMapData and loadMapFromDate fetch the
 * record map and time-bar data through CloudModel, checkTime looks for a local clip at a given
 * moment and falls back to downloadFile, and playVideo starts an RTMP or H264 player whose frames
 * and end events go to the CloudView. State is shared through static flags on
 * CloudStorageActivity, the RsTimeBarData singleton, the static PID counter and the playTimer
 * field, so stopPlay acts on whatever playVideo last started. The static showArea methods query
 * the area service and store the returned address and license key in CloudHelper.
 */
package vstc.HTDFD.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.util.ArrayList;

import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.bean.reqeust.RqAreaShow;
import vstc.HTDFD.bean.results.CloudStatus;
import vstc.HTDFD.bean.results.RenderBean;
import vstc.HTDFD.bean.results.RsAreaShow;
import vstc.HTDFD.bean.results.RsTimeBarData;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.base.BaseMvpPresenter;
import vstc.HTDFD.mvp.helper.CTimeHelper;
import vstc.HTDFD.mvp.helper.CloudHelper;
import vstc.HTDFD.mvp.model.CloudModel;
import vstc.HTDFD.mvp.thread.BasePlayer;
import vstc.HTDFD.mvp.thread.RtmpPlayer;
import vstc.HTDFD.mvp.thread.VideoPlayer;
import vstc.HTDFD.mvp.view.CloudView;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxCallTIBack;
import vstc.HTDFD.rx.RxClickListenner;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.XDownloadUtils;

public class CloudPresenter extends BaseMvpPresenter<CloudView> {
    private CloudModel cloudModel;
    /**
     * The view is fetched at the start of each call, and callbacks report to this field, so it
     * holds the view from the latest call.
     */
    private CloudView cloudView;

    public CloudPresenter(CloudModel cloudModel) {
        this.cloudModel = cloudModel;
    }

    public void getloadMapData(Context context, String callId, final boolean is7DayCycle){
        LogTools.print("is7DayCycle:"+is7DayCycle);
        checkViewAttach();//判空
        cloudView=getMvpView();
        cloudView.showProgressDialog(0);
        // Request parameters cover 7 days when is7DayCycle is true and 30 days otherwise.
        ArrayList<String> n_day_Pamams = CloudHelper.init().getN_day_Pamams(context, is7DayCycle ? 7:30,callId);
        cloudModel.getVideoMap(context,callId,n_day_Pamams, is7DayCycle, new RxOnFinishListenner<Integer>() {
            @Override
            public void onFinish(Integer endSelectCount) {
                // The count passed to onFinish is not used; the menu is shown on the main thread
                // once the map load finishes.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cloudView.showMenu(is7DayCycle);
                    }
                });
            }
        });
    }
    public void loadMapFromDate(final Context context, final String callId, final long time, boolean is7DayCycle){
        checkViewAttach();//判空
        cloudView=getMvpView();
        cloudView.showProgressDialog(0);
        cloudModel.loadMapFromDate(context, callId, time,is7DayCycle, new RxCallBack<RsTimeBarData>() {
            @Override
            public void onSuccess(RsTimeBarData rsTimeBarData) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cloudView.hideProgressDialog();
                        // The result is copied into the RsTimeBarData singleton before
                        // showTimeBar, so the bar reads the new start, end and record values.
                        RsTimeBarData.getIns().setStartTime(rsTimeBarData.getStartTime());
                        RsTimeBarData.getIns().setEndTime(rsTimeBarData.getEndTime());
                        RsTimeBarData.getIns().setRecordList(rsTimeBarData.getRecordList());
                        cloudView.showTimeBar(time);
                    }
                });

            }

            @Override
            public void onFailed(int i, String s) {
                // On failure the singleton is cleared first, so the time bar is redrawn empty.
                RsTimeBarData.getIns().setNoData();
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cloudView.hideProgressDialog();
                        cloudView.showTimeBar(time);
                        // The range check reads CloudStorageActivity.is7DayCycle, not the
                        // is7DayCycle argument. 604800000 ms is seven days, so on the 7-day cycle
                        // a time more than seven days back gets the out-of-range toast.
                        if (CloudStorageActivity.is7DayCycle&&System.currentTimeMillis()-time>604800000L){
                            ToastUtils.showToast(context,context.getString(R.string.cloud_out_of_range));
                        }else if (!CloudStorageActivity.is7DayCycle&&System.currentTimeMillis()/10-259200000L>time/10){
                            ToastUtils.showToast(context,context.getString(R.string.cloud_out_of_range));
                        }else {
                            ToastUtils.showInThread(context,context.getString(R.string.cloud_novideo_try));
                        }
                    }
                });

            }
        });
    }
    public void checkTime(final Context context, final String callId, final long time){//检查本地视频,没有这下载，有就播放
        // Marks playback active and clears the seek-pause flag before the lookup, so the activity
        // treats this as a new play request.
        CloudStorageActivity.isVideoPlay=true;
        CloudStorageActivity.isVideoSeekPause=false;
        LogTools.print("checkTime="+time+"----"+ TimeStringUtils.getDateFormat(time));
        checkViewAttach();//判空
        cloudView=getMvpView();
        cloudModel.checkTime(context, callId, time, new RxCallTIBack<VideoDbBean>() {
            @Override
            public void onSuccess(VideoDbBean videoDbBean, int isExit) {
                // With 9999, the view is asked for six more hours of map (21600000 ms) starting at
                // time, but only when that whole window already lies in the past.
                if (isExit==9999){
                    if (time+21600000L<System.currentTimeMillis())
                    cloudView.getMoreMap(time,time+21600000L);
                }else if (isExit==1111){
                    LogTools.print("非法文件，跳往下一个");
                    checkTime(context,callId,time+10000);
                }else {
                    // Any other code is passed to the view together with the found record as its
                    // position value.
                    cloudView.showSelectVideo(videoDbBean,isExit,time);
                }
            }

            @Override
            public void onFailed(int i, String[] strings) {
                // 20000 ends the attempt with a connection toast and hides the dialog.
                if (i==20000){
                    ToastUtils.showInThread(context,context.getString(R.string.net_connetcion_falie));
                    cloudView.hideProgressDialog();
                }else{
                    //需要下载
                    if (i!=0&&strings!=null&&strings.length==4){
                        downloadFile(context,strings[0],strings[1],strings[2],strings[3],time);
                        LogTools.print("视频地址="+strings[0]);
                        LogTools.print("视频路径="+strings[1]);
                        LogTools.print("视频名称="+strings[2]);
                    }
                }
            }
        });
    }
    private void downloadFile(final Context context, final String downLoadUri, final String filePath, final String fileName, final String isExit, final long seekItemTime){
        LogTools.print("downloadFile="+seekItemTime+"----"+TimeStringUtils.getDateFormat(seekItemTime));
        final MyDBUtils dbUtils=MyDBUtils.getDbUtils(context);//数据库
        checkViewAttach();//判空
        cloudView=getMvpView();
        cloudView.showProgressDialog(0);
        LogTools.print("downloadFile下载连接="+downLoadUri);
        LogTools.print("downloadFile position="+isExit);
        // Progress values feed showProgressDialog, and on success the database record is built on
        // the main looper.
        XDownloadUtils.get().download(context,downLoadUri, filePath, fileName, new XDownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The name must be two numbers joined by a dash before ".H264". For
                        // "100-200.H264" the record gets the name "100-200", start 100 and end
                        // 200. A name without the dash, or with non-numeric parts, makes this
                        // throw.
                        String replace = fileName.replace(".H264", "");
                        VideoDbBean videoDbBean = new VideoDbBean();
                        videoDbBean.setFileName(replace);
                        // Path and name are joined with no separator, so filePath must end with
                        // one.
                        videoDbBean.setFilePath(filePath+fileName);
                        videoDbBean.setStartTime(Long.valueOf(replace.split("-")[0]));
                        videoDbBean.setEndTime(Long.valueOf(replace.split("-")[1]));
                        videoDbBean.setIsdone(true);
                        dbUtils.save(videoDbBean);
                        LogTools.print("下载成功");
                        cloudView.hideProgressDialog();
                        // isExit carries checkTime's position code as a string and is parsed back
                        // to an int here.
                        cloudView.showSelectVideo(videoDbBean,Integer.valueOf(isExit),seekItemTime);
                        LogTools.print("downloadFile下载连接="+isExit);
                    }
                });

            }
            @Override
            public void onDownloading(int progress) {
                cloudView.showProgressDialog(progress);
            }
            @Override
            public void onDownloadFailed(String errorMsg) {
                cloudView.hideProgressDialog();
                // On failure the view is asked to load from 12000 ms past the requested time.
                cloudView.loadVideoError(seekItemTime+12000);
                LogTools.print("onDownloadFailed="+seekItemTime+"----"+TimeStringUtils.getDateFormat(seekItemTime));
            }
        });
    }
    /**
     * The player started by the last playVideo; its concrete type follows isRTMP.
     */
    private BasePlayer playTimer;
    private boolean isRTMP;
    /**
     * Incremented on each playVideo and handed to the new player, so each start gets a distinct
     * id.
     */
    public static long PID = 0;
    public void playVideo(final Context context, final VideoDbBean videoDbBean, final boolean isRTMP, final long seekItemTime, final boolean isLast){//播放视频
        this.isRTMP=isRTMP;
        checkViewAttach();//判空
        cloudView=getMvpView();
        CloudStorageActivity.isVideoPlay=true;
        PID+=1;
        // Reset so that a start time from a previous RTMP clip is not reused.
        RtmprefrashTime=0;
        LogTools.print("开始播放视频：是否是rmtp："+isRTMP+"-----PID:"+PID+"========="+CTimeHelper.GreemTime);
        LogTools.print("播放时间区域："+CTimeHelper.long2string(videoDbBean.getStartTime())+"------"+CTimeHelper.long2string(videoDbBean.getEndTime()));
        LogTools.print("当前播放时间："+CTimeHelper.long2string(seekItemTime));
        if (isRTMP){
            //播放rtmp
            RtmprefrashTime=videoDbBean.getStartTime();
            LogTools.print("RtmprefrashTime:"+CTimeHelper.long2string(RtmprefrashTime+CTimeHelper.GreemTime));
            LogTools.print("rtmpTime:"+CTimeHelper.long2string(seekItemTime));
            // Seek offset into the RTMP stream in whole seconds. For example, a clip start plus
            // GreemTime of 1,000,000 ms and a seek time of 1,045,000 ms give 45.
            final long compareTime = (seekItemTime-(RtmprefrashTime+CTimeHelper.GreemTime))/1000;
            LogTools.print("compareTime:"+compareTime);
            playTimer= new RtmpPlayer(videoDbBean.getFilePath(), PID, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    LogTools.print("播放完毕RtmpPlayer");
                    cloudView.onVideoFinish(videoDbBean);
                }
            });
            ((RtmpPlayer)playTimer).start();
            // Seeking happens only when the target lies after the clip start and before the clip
            // end shifted by GreemTime; otherwise playback runs from the beginning.
            if (compareTime>0&&seekItemTime<videoDbBean.getEndTime()+CTimeHelper.GreemTime){
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog stays up until the first frame at or after the seek time
                        // arrives.
                        cloudView.showProgressDialog(0);
                        ((RtmpPlayer)playTimer).seekTo((int) compareTime);
                        ((RtmpPlayer)playTimer).setRefreshListenner(new RxClickListenner<RenderBean>() {
                            @Override
                            public void onFinish(RenderBean renderBean) {
                                // Converts player seconds back to absolute time and drops frames
                                // before seekItemTime. In the example above, refresh 44 gives
                                // 1,044,000 and is skipped, while 45 gives 1,045,000, is drawn and
                                // hides the dialog.
                                final long timeCode=RtmprefrashTime+renderBean.getRefreshTime()*1000+CTimeHelper.GreemTime;
                                if (timeCode>=seekItemTime){
                                    renderBean.setRefreshTime(timeCode);
                                    cloudView.playVideoRTMP(renderBean);
                                    cloudView.hideProgressDialog();
                                }
                            }
                        });

                    }
                },200);
            }else {
                cloudView.hideProgressDialog();
                ((RtmpPlayer)playTimer).setRefreshListenner(new RxClickListenner<RenderBean>() {
                    @Override
                    public void onFinish(RenderBean renderBean) {
                        // Same conversion with no seek; frames earlier than seekItemTime are still
                        // skipped.
                        final long timeCode=RtmprefrashTime+renderBean.getRefreshTime()*1000+CTimeHelper.GreemTime;
                        if (timeCode>=seekItemTime){
                            renderBean.setRefreshTime(timeCode);
                            cloudView.playVideoRTMP(renderBean);
                        }
                    }
                });
            }
            ((RtmpPlayer)playTimer).setFinishListenner(new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    LogTools.print("播放结束：renderBean.setRefreshTime");
                    cloudView.onVideoFinish(videoDbBean);
                }
            });
        }else {
            // H264
            VideoPlayer.setSingleThreadVerify(PID);
            // A new PID is registered through setSingleThreadVerify just before this line, and the
            // same PID is handed to this player.
            playTimer = new VideoPlayer(context, PID, videoDbBean.getFilePath(), new RxClickListenner<RenderBean>() {
                @Override
                public void onFinish(RenderBean renderBean) {
                    //渲染界面
                    cloudView.playVideo(renderBean);
                }
            }, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    //播放结束
                    cloudView.onVideoFinish(videoDbBean);
                }
            }, new RxOnFinishListenner<Long>() {
                @Override
                public void onFinish(Long output) {
                    cloudView.onTimeRefresh(output);
                }
            }, isLast);
            ((VideoPlayer) playTimer).start();
        }
    }
    /**
     * Start time of the current RTMP clip; the refresh listeners use it to turn player seconds
     * into absolute times.
     */
    private long RtmprefrashTime=0;
    public void stopPlay(){
        // Uses isRTMP from the last playVideo to choose the player type, and clears the playing
        // flag in either case.
        if (isRTMP){
            ((RtmpPlayer) playTimer).stop();
        }else if (playTimer!=null){
            ((VideoPlayer) playTimer).cancle();
        }
        CloudStorageActivity.isVideoPlay=false;
    }
    public void getStatus(String callId){
        checkViewAttach();//判空
        cloudView=getMvpView();
        cloudModel.getStatus(callId,new RxCallBack<CloudStatus>() {
            @Override
            public void onSuccess(CloudStatus status) {
                cloudView.showPlayType(status);
            }

            // Status failures are ignored, so the view gets no update.
            @Override
            public void onFailed(int i, String s) {

            }
        });

    }
    /**
     * Static, so it runs without a presenter. The callback fires only when the response parses and
     * has a license key, so a response without one produces no callback at all.
     */
    public static void showArea(String region,String userId,String area,final RxCallBack<RsAreaShow> callBack){
        Gson gson=new Gson();
        String bodyJson = gson.toJson(new RqAreaShow(userId, area, region));
        RxHelper.runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, bodyJson, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                RsAreaShow show = new Gson().fromJson(bean.getJson(), RsAreaShow.class);
                if (show!=null&&show.getLicenseKey()!=null){
                    if (show.getUrl()!=null){
                        // A returned URL replaces the address held in CloudHelper, and the license
                        // key is stored the same way.
                        CloudHelper.IP_SERVCE=show.getUrl();
                    }
                    if (show.getLicenseKey()!=null){
                        CloudHelper.licenseKey=show.getLicenseKey();
                    }
                    callBack.onSuccess(show);
                }
            }

            @Override
            public void onError(JsonBean bean) {
                callBack.onFailed(bean.getCode(),bean.getJson());
            }
        });
    }
    /**
     * Only a 200 response calls outDatecallBack, and the body is not read. Other codes and errors
     * produce no call.
     */
    public static void showAreaChcek(String region,String userId,String area,final RxOnFinishListenner<String> outDatecallBack) {
        Gson gson=new Gson();
        String bodyJson = gson.toJson(new RqAreaShow(userId, area, region));
        RxHelper.runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, bodyJson, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                if (bean.getCode()==200){
                    outDatecallBack.onFinish("");
                }
            }
            @Override
            public void onError(JsonBean bean) {

            }
        });
    }

    public void releaseRtmp() {
        // Both RTMP callbacks on BridgeService are cleared, so it holds no RTMP video or audio
        // callback afterwards.
        BridgeService.setRtmpVideoCallback(null);
        BridgeService.setAudioRTMPCallback(null);
    }
}

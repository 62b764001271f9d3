/*
 * Loads cloud-storage recording data for a device uid and turns it into timeline data for
 * playback. The first getVideoMap posts the uid and time strings to the cloud server, saves the
 * reply through CloudHelper, rebuilds the timeline from it, and then reports 200. The second
 * getVideoMap reads cached map data for a one-day or seven-day window on a worker thread, and
 * builds an RsTimeBarData holding the record segments with their overall start and end. checkTime
 * finds the file for a timeline position during continuous play, and getStatus fetches the storage
 * status. showArea sets the server address and license key that the first getVideoMap sends to.
 */
package vstc.HTDFD.mvp.model;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.bean.CheckTimeBean;
import vstc.HTDFD.bean.reqeust.CloudMapRequestBean;
import vstc.HTDFD.bean.reqeust.KeyValue;
import vstc.HTDFD.bean.reqeust.RqAreaShow;
import vstc.HTDFD.bean.results.CloudStatus;
import vstc.HTDFD.bean.results.CloudTimeBean;
import vstc.HTDFD.bean.results.RsAreaShow;
import vstc.HTDFD.bean.results.RsTimeBarData;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.helper.CTimeHelper;
import vstc.HTDFD.mvp.helper.CloudHelper;
import vstc.HTDFD.mvp.helper.CsMapHelper;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxCallTIBack;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.rx.RxVoidCallBack;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

public class CloudModel {
    /**
     * Public static instance, created on the first call to getmCloudModel.
     */
    public static CloudModel mCloudModel;
    /**
     * Replaced on each call to the time-based getVideoMap. The success callback receives this
     * object.
     */
    private RsTimeBarData rsTimeBarData;
    private List<RecordAlarmTimeSegment> recordList;
    /**
     * Time strings for the requested window, overwritten on every time-based getVideoMap call.
     */
    private ArrayList<String> mapTimeArray;

    /**
     * Set when a timeline request starts and read when its reply arrives. A second request sent
     * before the first reply resets it.
     */
    private long startTime = 0;

    public static CloudModel getmCloudModel() {
        if (mCloudModel == null) {
            synchronized (CloudModel.class) {
                if (mCloudModel == null) {
                    mCloudModel = new CloudModel();
                }
            }
        }
        return mCloudModel;
    }

    /**
     * 获取地图以及时间轴的信息
     * @param context 内容
     * @param uid uid
     * @param timeStr 时间
     * @param isCycle 是否是7天UI
     * @param rxCallBack 回调
     */
    public void getVideoMap(final Context context, final String uid, ArrayList<String> timeStr,
                            final boolean isCycle, final RxOnFinishListenner<Integer> rxCallBack) {
        // The request carries CloudHelper.licenseKey, and is posted to CloudHelper.IP_SERVCE.
        // showArea replaces both values.
        CloudMapRequestBean bean = new CloudMapRequestBean(uid, timeStr, CloudHelper.licenseKey);
        startTime = System.currentTimeMillis();
        RxHelper.runPost(CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(bean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jb) {
                LogTools.print("请求时间轴接口耗时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                //保存map信息
                CloudHelper.init().saveDataLog(context, jb.getJson(), uid, new RxVoidCallBack() {
                    @Override
                    public void callback() {
                        //更新时间轴
                        CloudHelper.init().update_Date_Record(isCycle,
                                new CsMapHelper(context, uid),
                                new RxOnFinishListenner<Integer>() {
                                    @Override
                                    public void onFinish(Integer val) {
                                        // Always reports 200 once the rebuild finishes, whatever
                                        // value the rebuild passes back.
                                        rxCallBack.onFinish(200);
                                    }
                                });
                    }
                });

            }

            @Override
            public void onError(JsonBean jb) {
                // Code 20000 only shows a network toast, and rxCallBack is not called. Any other
                // error code reports 10000.
                if (jb.getCode() == 20000) {
                    ToastUtils.showInThread(context, context.getString(R.string.net_connetcion_falie));
                } else {
                    rxCallBack.onFinish(10000);
                }
            }
        });
    }

    /**
     * 播放过程中，时间轴的切换播放
     *
     * @param context
     * @param uid
     * @param time
     * @param callTIBack
     */
    public void checkTime(final Context context, final String uid, long time,
                          final RxCallTIBack<VideoDbBean> callTIBack) {
        // 这里要延迟获取时间轴，所以加2秒
        RsTimeBarData.getIns().checkTime(time + 2000,
                new RxOnFinishListenner<CheckTimeBean>() {
                    @Override
                    public void onFinish(final CheckTimeBean pb) {
                        // end且不是seek，进入这个连播方法
                        if (!CloudStorageActivity.isVideoSeekPause) {
                            // Runs only while playback is not paused by a seek. Otherwise
                            // callTIBack is never called for this position.
                            CloudHelper.init().findFile(context, uid, pb,
                                    new RxCallTIBack<VideoDbBean>() {
                                        @Override
                                        public void onSuccess(VideoDbBean vdb, int mode) {
                                            callTIBack.onSuccess(vdb, mode);
                                        }

                                        @Override
                                        public void onFailed(int erroCode, String[] msg) {
                                            // Every failure is passed on with code 1 in place of
                                            // findFile's code. The messages are passed through
                                            // unchanged.
                                            callTIBack.onFailed(1, msg);
                                        }
                                    });
                        }
                    }
                });
    }

    public void getStatus(String uid, final RxCallBack<CloudStatus> listenner) {

        // Posts to the fixed status endpoint, not to CloudHelper.IP_SERVCE. The body is a JSON
        // object holding the uid.
        RxHelper.runPost(HttpConstants.CLOUD_STORAGE_STATUS, JSONUtils.getJson("uid", uid), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jb) {
                // Success is reported only when the code is 200 and the body contains
                // "expirationTime". Any other reply gives no callback.
                if (jb.getCode() == 200 && jb.getJson().contains("expirationTime")) {
                    CloudStatus cs = new Gson().fromJson(jb.getJson(), CloudStatus.class);
                    listenner.onSuccess(cs);
                }
            }


            @Override
            public void onError(JsonBean jb) {
                // A 404 is reported as success, with a CloudStatus built from "404" and "404".
                // Code 20000 is reported as failure. Any other code gives no callback.
                if (jb.getCode() == 404) {
                    listenner.onSuccess(new CloudStatus("404", "404"));
                } else if (jb.getCode() == 20000) {
                    listenner.onFailed(20000, "");
                }
            }
        });
    }


    /**
     * @param area
     * @param uid
     * @param bindId
     */
    public void showArea(final String area, final String uid, String bindId) {
        RqAreaShow rs = new RqAreaShow(uid, bindId, area);
        String ra = new Gson().toJson(rs);
        RxHelper.runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, ra, new HttpCallBack() {

            @Override
            public void onFinish(JsonBean jb) {
                // A parsed reply replaces CloudHelper's static server address and license key,
                // which later getVideoMap calls use. On error both keep their previous values.
                RsAreaShow ras = new Gson().fromJson(jb.getJson(), RsAreaShow.class);
                if (ras != null) {
                    CloudHelper.IP_SERVCE = ras.getUrl();
                    CloudHelper.licenseKey = ras.getLicenseKey();
                }
            }

            @Override
            public void onError(JsonBean jb) {

            }
        });
    }


    /**
     * 加载时间轴以及地图
     *
     * @param uid
     * @param rxCallBack
     */
    public void getVideoMap(final Context context, final String uid, long time, final boolean is7DaysCicle, final RxCallBack<RsTimeBarData> rxCallBack) {
        // When is7DaysCicle is true, the window comes from getTimeParams2; otherwise it comes from
        // getTimeParams.
        mapTimeArray = is7DaysCicle ? CTimeHelper.getTimeParams2(time) : CTimeHelper.getTimeParams(time);
        rsTimeBarData = new RsTimeBarData();
        final CsMapHelper msh = new CsMapHelper(context, uid);
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                //优先从数据库获取api的返回值
                ArrayList<KeyValue> keyValues = msh.loadMapData(mapTimeArray);
                // With no cached map data for the window, this reports failure without building a
                // timeline.
                if (keyValues != null && keyValues.size() > 0) {
                    //根据map接口的内容，返回时间轴的数据
                    CloudHelper.init().getRecordTimeBean(keyValues, uid, new RxCallBack<List<CloudTimeBean>>() {
                        @Override
                        public void onSuccess(List<CloudTimeBean> cloudTimeBeen) {
                            if (cloudTimeBeen != null && cloudTimeBeen.size() > 0) {
                                LogTools.print("cloudTimeBeen: " + cloudTimeBeen.size());
                                List<RecordAlarmTimeSegment> recordList;
                                recordList = CloudHelper.init().getRecordAlarmTimeSegment(context, cloudTimeBeen);
                                //录像
                                if (recordList != null && recordList.size() > 0) {
                                    LogTools.print("视频时间打印:" + recordList.size());
                                    rsTimeBarData.setRecordList(recordList);
                                    // The start comes from the first segment and the end from the
                                    // last segment, so the list is taken to be in time order.
                                    // Segments 10:00–10:05 and 14:00–14:10 give a start of 10:00
                                    // and an end of 14:10.
                                    rsTimeBarData.setStartTime(recordList.get(0).getStartTimeInMillisecond());
                                    rsTimeBarData.setEndTime(recordList.get(recordList.size() - 1).getEndTimeInMillisecond());
                                    rxCallBack.onSuccess(rsTimeBarData);
                                } else {
                                    LogTools.print("recordList.size==0");
                                    // Every failure path here reports code 0 with an empty
                                    // message.
                                    rxCallBack.onFailed(0, "");
                                }
                            } else {
                                LogTools.print("cloudTimeBeen.size==0");
                                rxCallBack.onFailed(0, "");
                            }
                        }

                        @Override
                        public void onFailed(int erroCode, String msg) {
                            LogTools.print("RecordAlarmTimeSegment size is 0");
                            rxCallBack.onFailed(0, "");
                        }
                    });
                } else {
                    rxCallBack.onFailed(0, "");
                }
            }
        });
    }


    /**
     * Queues a task on the single-thread runner. That task calls getVideoMap, which queues its own
     * load task. isDataChosen is passed as is7DaysCicle, so true selects the seven-day window.
     */
    public void loadMapFromDate(final Context context, final String uid, long time, final boolean isDataChosen, final RxCallBack<RsTimeBarData> rxCallBack) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                getVideoMap(context, uid, time, isDataChosen, rxCallBack);
            }
        });
    }
}

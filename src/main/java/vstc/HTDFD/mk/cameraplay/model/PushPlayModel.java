/*
 * Drives video playback for a device named in a push message, choosing between a live stream, TF
 * card playback through NativeCaller, and cloud clips that are downloaded and then played by a
 * VideoPlayer. setDate loads the device's name and password, works out the push time, asks for the
 * cloud summary and connects. Connection changes arrive in setPPPPMsgNotifyData, which starts the
 * stream for the current mode and asks for the SD card file list. callBackRecordFileSearchResult
 * then picks the file nearest the push time. switchVideo and the pause, seek and replay methods
 * act on whichever mode mVIDEO_PLAY_TYPE holds, and release or resetDate stop whatever is running.
 */
package vstc.HTDFD.mk.cameraplay.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.bean.DoorBellDevice;
import vstc.HTDFD.bean.db.IsSupportCS;
import vstc.HTDFD.bean.reqeust.CloudMapRequestBean;
import vstc.HTDFD.bean.reqeust.RqAreaShow;
import vstc.HTDFD.bean.reqeust.VideoAddresseRequestBean;
import vstc.HTDFD.bean.results.RenderBean;
import vstc.HTDFD.bean.results.RsAreaShow;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.mk.utils.ConstantString;
import vstc.HTDFD.mk.utils.ThreadPoolExecutorFactory;
import vstc.HTDFD.mk.utils.Tools;
import vstc.HTDFD.mvp.helper.CloudHelper;
import vstc.HTDFD.mvp.presenter.CloudPresenter;
import vstc.HTDFD.mvp.thread.VideoPlayer;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxClickListenner;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.AudioPlayer;
import vstc.HTDFD.utilss.CustomBuffer;
import vstc.HTDFD.utilss.CustomBufferData;
import vstc.HTDFD.utilss.CustomBufferHead;
import vstc.HTDFD.utilss.DisplayStatusUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * 推送预览类
 */
public class PushPlayModel extends CameraPlayModel implements IPushPlayModel, BridgeService.PlayBackTFInterface {


    private static String Tag = "PushPlayModel";

    /**
     * Base address of the cloud storage server; getYunSummary replaces it with the URL returned by
     * the area-show request when that URL is not null.
     */
    private String IP_SERVCE = "https://cloud.device.example";

    private DoorBellDevice mDoorBell;

    /**
     * Last login token of the current account, read in getDBName; the value "0" makes
     * setIPushModelCallBack report noLogin.
     */
    private String licenseKey;

    /**
     * Cloud license key taken from the area-show response; it stays null until a response carries
     * one and is kept when a later response has none.
     */
    private String licenseKey2;

    private int videoSize = 0;//视频的大小

    /**
     * Counts the SD card search results received for the current device so the first and last
     * results can be recognised against the total.
     */
    private int callBackRecordFileSearchResultIndex = 0;

    /**
     * Position in yunFileList of the clip now playing; the finish callback uses it to chain to the
     * next clip, and -100 stops that chaining.
     */
    private int playYunFileIndex = 0;

    /**
     * Push date with dashes removed, read as one eight-digit number of year, month and day, so it
     * compares directly with the first eight characters of a TF file name.
     */
    private long pushTime1 = 0;

    /**
     * Push time of day with colons removed, for example 12:30:45 becomes 123045, compared with
     * characters 8 to 14 of a TF file name.
     */
    private long pushTime2 = 0;

    private boolean isInOneMIn = false;//推送时间是否在给定的一分钟内

    private boolean haveTF = false;//设备是否有TF卡

    private boolean haveYun = false;//设备是否有云云视频信息

    private String videoName;//TF回放的视频名字

    private boolean isStartPlayBack = false;//回放是否开始

    private boolean isMesssagePush = false;//相关推送，预览视频的播放完全由消息中上报来决定

    private ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;//当前播放的类型， 默认为直播

    private IPushModelCallBack modelCallBack;

    /**
     * Cloud clips in play order; each entry is either an http URL still to fetch or, once
     * getYunFile has saved it, the local file path that replaces that URL.
     */
    private ArrayList<String> yunFileList = new ArrayList<>();

    private VideoPlayer playTimer;

    private CustomBuffer AudioBuffer = null;

    private AudioPlayer audioPlayer = null;

    /**
     * Folder for TF playback cache files, created in the constructor if missing.
     */
    private String cashFile;

    /**
     * Folder that downloaded cloud clips are saved under; getYunFile refuses any target path that
     * resolves outside it.
     */
    private String cashYunFile;

    /**
     * Single hour key, in the form date plus ":" plus two-digit hour, sent with the time-list
     * request and used to read the matching array back from the reply.
     */
    ArrayList<String> mapTimeArray = new ArrayList<>();


    /**
     * playing blocks a new playYunFile call, stop allows one, and cancel is set by release.
     */
    private enum YUNVIDEOPLAYSTATUS {
        playing, stop, cancel
    }

    private YUNVIDEOPLAYSTATUS yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;


    /**
     * Loads the account token and database name, creates the TF cache folder, then starts a timer
     * that every 3000 ms asks low-power or "DB1" devices for system parameters with code 2. The
     * timer runs until release cancels it.
     */
    public PushPlayModel(Context context) {
        super(context);
        getDBName();
        cashFile = Environment.getExternalStorageDirectory().getPath() + "/push";
        cashYunFile = Environment.getExternalStorageDirectory().getPath() + "/RCC Viewer/push";
        File file = new File(cashFile);
        if (!file.exists()) {
            file.mkdir();
        }
        yunProgressTimer = new Timer();
        yunProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if ((uid != null &&
                        SystemVer.supportLowPower(getSystemVer(uid))) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, uid))) {
                    NativeCaller.PPPPGetSystemParams(uid, 2);
                }
            }
        }, 0, 3000);
    }

    /**
     * Opens the login token database only long enough to point databaseUtils at the current
     * account's table and to read licenseKey. The account name falls back to a fixed default when
     * none is stored.
     */
    private void getDBName() {
        Context mContext = this.mContext;
        LoginTokenDB loginTokenDB = new LoginTokenDB(mContext);
        accountname = (String) MySharedPreferenceUtil.getString(mContext, "accountname", "vstarcam");
        loginTokenDB.open();
        String TableName = loginTokenDB.getDBNameByLoginUser(accountname);
        if (TableName != null) {
            databaseUtils.setDbName(TableName);
        }
        licenseKey = loginTokenDB.getLastLoginToken("vstarcam", accountname);

        LogTools.d(tag, "getDBName licenseKey loaded");
        loginTokenDB.close();
    }

    private String accountname;


    /**
     * Must be called before setDate, because setDate reports through modelCallBack and calls some
     * of its methods without a null check.
     */
    @Override
    public void setIPushModelCallBack(IPushModelCallBack callBack) {
        this.modelCallBack = callBack;
        if (licenseKey.equals("0")) {
            modelCallBack.noLogin();
            return;
        }

    }


    /**
     * 设置视频数据，推送类型的数据
     *
     * @param pushBean
     */

    @Override
    public void setDate(PushBean pushBean) {

        //首先根据did，获取mDoorBell

        if (pushBean != null && !uid.equals(pushBean.getUid())) {
            if (!uid.isEmpty()) { //表示之前已经设置过，需要先清理数据
                resetDate();

            }


            mDoorBell = new DoorBellDevice();
            mDoorBell.setDid(pushBean.getUid());
            mDoorBell.setEvent(pushBean.getAlter());
            mDoorBell.setDate(pushBean.getDate());
            pushTime1 = Long.valueOf(pushBean.getDate().split(" ")[0].trim().replace("-", ""));
            pushTime2 = Long.valueOf(pushBean.getDate().split(" ")[1].trim().replace(":", ""));

            videoName = pushBean.getTfString();


            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mDoorBell.getDate());
                long intervalMilli = System.currentTimeMillis() - date.getTime();
                // A push at most 60000 ms old counts as recent, and callBackRecordFileSearchResult
                // then leaves the live stream running instead of switching to TF playback.
                if (intervalMilli <= 60 * 1000) {
                    isInOneMIn = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            databaseUtils.open();
            String name = databaseUtils.fetchAllCameraName(mDoorBell.getDid());
            // A device with no stored camera name stops here, before the credentials are set and
            // before any connection is made.
            if ("".equals(name)) {
                return;
            }
            mDoorBell.setName(name);
            mDoorBell.setDevPwd(databaseUtils.fetchAllCameraPwd(mDoorBell.getDid()));

            databaseUtils.close();
            setPwd(mDoorBell.getDevPwd());
            setCUser("admin");
            setUID(mDoorBell.getDid());
            setCName(mDoorBell.getName());


            if (modelCallBack != null) {
                modelCallBack.setContent(mDoorBell.getName(), mDoorBell.getEvent(), mDoorBell.getDate());
                // Unless a message push is in charge of playback, the view is told to treat the
                // event as live.
                if (!isMesssagePush) {
                    modelCallBack.isInOneMin(true);
                }

            }

            // The TF option is offered only when an earlier session recorded that the device has
            // an SD card.
            if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, mDoorBell.getDid(), "device_have_sdcard")) {
                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.TF);
            }
            getYunSummary();

            startPPPConnect();

        }

    }

    @Override
    public String getUrgentPhone() {
        if (!"".equals(accountname)) {
            return (String) MySharedPreferenceUtil.getString(mContext, accountname + "urgent_phone", "");

        }
        return "";
    }

    @Override
    public void saveUrgentPhone(String number) {
        if (!"".equals(accountname)) {
            MySharedPreferenceUtil.putString(mContext, accountname + "urgent_phone", number);
        }

    }

    /**
     * Stops the mode that is playing first, so that two sources never feed the view at once, and
     * then starts the requested one. mVIDEO_PLAY_TYPE is updated only at the end, so the stop
     * branches still see the old mode.
     */
    @Override
    public void switchVideo(ConstantString.VIDEO_PLAY_TYPE videoType) {
        //关闭当前
        LogTools.d("PushPlayModel", "cswitchVideo " + videoType);
        LogTools.saveLog("play_debug", "push model switchVideo i=" + videoType);
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            NativeCaller.PausePlayBack(uid, 2);

        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            closeLiveSteam();
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                LogTools.saveLog("play_debug", "push model switchVideo playTimer cancle");
                playTimer.cancle();
            }
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;

        }

        //开启新的播放
        if (ConstantString.VIDEO_PLAY_TYPE.TF == videoType && status == 2) {
            if (isStartPlayBack) {
                NativeCaller.PausePlayBack(uid, 3);
            } else {
                isStartPlayBack = true;//回放在设置后就开始了
                NativeCaller.StartPlayBack(uid, videoName,
                        0, videoSize,
                        cashFile, Tools.getPhoneSDKIntForPlayBack(),
                        Tools.getPhoneMemoryForPlayBack());
            }


        } else if (ConstantString.VIDEO_PLAY_TYPE.VIDEO == videoType) {


            if (status == 2) {
                openLiveStream();
            } else {
                modelCallBack.conectFial();
            }


        } else if (ConstantString.VIDEO_PLAY_TYPE.YUN == videoType) {
            // Every URL entry starts a download. The first local path found is played, and setting
            // i to the size ends the loop, so the list after it is left alone.
            if (yunFileList != null && yunFileList.size() > 0) {
                for (int i = 0; i < yunFileList.size(); i++) {
                    String filePath = yunFileList.get(i);
                    if (filePath.contains("http")) {
                        getYunFile(filePath);
                    } else {
                        LogTools.saveLog("play_debug", "push model switchVideo playYunFile");
                        playYunFile(filePath);
                        i = yunFileList.size();
                    }

                }
            } else {
                // With no clips yet, the view is told there is no cloud video, a new summary
                // request is made, and if cloud mode is still selected after 10 seconds the
                // loading view is reset.
                modelCallBack.hasYunVideo(false);
                if (yunLoading != null) {
                    yunLoading.cancel();
                }
                yunLoading = new Timer();
                yunLoading.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogTools.d(Tag, "yunLoading schedule smVIDEO_PLAY_TYPE " + mVIDEO_PLAY_TYPE);
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                            modelCallBack.resetLoadingYunView();
                        }

                    }
                }, 10 * 1000);
                getYunSummary();
            }
        }
        mVIDEO_PLAY_TYPE = videoType;
    }

    /**
     * 暂停视频播放
     *
     * @param isPause
     */

    @Override
    public void playBackPause(boolean isPause) {
        // Code 2 pauses TF playback and code 3 resumes it. Cloud playback is paused by cancelling
        // the player and resumed by playing the first clip in the list again.
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            NativeCaller.PausePlayBack(uid, isPause ? 2 : 3);
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                if (isPause) {
                    LogTools.saveLog("play_debug", "push model playBackPause playTimer cancle");
                    playTimer.cancle();
                    yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                } else {
                    LogTools.saveLog("play_debug", "push model playBackPause playYunFile");
                    playYunFile(yunFileList.get(0));
                }

            }

        }

    }

    /**
     * tf回放时候水平滑动条回调
     *
     * @param progress
     */

    @Override
    public void setplayBackVideoProgress(float progress) {
        // NativeCaller turns the slider fraction into a playback position; only a positive result
        // is applied as a seek.
        long seek = NativeCaller.PlayBackMovePos(uid, progress);
        if ((int) seek > 0) {
            NativeCaller.SetPlayBackPos(uid, seek);

        }
    }

    /**
     * 重新播放
     */

    @Override
    public void rePlayVideo() {
        //如果是TF卡，则从头开始重新播放
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            NativeCaller.StartPlayBack(uid, videoName,
                    0, videoSize,
                    cashFile, Tools.getPhoneSDKIntForPlayBack(),
                    Tools.getPhoneMemoryForPlayBack());

        }

        //如果是云视频，重新播放云视频
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                LogTools.saveLog("play_debug", "push model rePlayVideo playYunFile");
                playYunFile(yunFileList.get(0));
            }

        }
    }

    @Override
    public void getYunVideo() {
        LogTools.d("PushPlayModel", "getYunVideo");
        LogTools.saveLog("play_debug", "push model getYunVideo ");
        // Only the first entry is used: a URL is downloaded and then played, and a local path is
        // played at once.
        if (yunFileList.size() > 0) {
            String path = yunFileList.get(0);
            if (path.contains("http")) {
                getYunFile(path);
            } else {
                LogTools.saveLog("play_debug", "push model getYunVideo playYunFile");
                playYunFile(path);
            }
        } else {
            getYunSummary();
        }
    }

    @Override
    public void setYunUrl(String url) {
        // A URL not starting with "http" leaves the current list as it is. In both cases cloud
        // mode is selected and message-driven playback is switched on.
        if (url.startsWith("http")) {
            yunFileList.clear();
            yunFileList.add(url);
        }
        isMesssagePush = true;  //消息是否推送
        modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
        switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
    }

    @Override
    public void setYunUrlList(String[] url, String did) {
        isMesssagePush = true;  //消息是否推送
        // Cloud clips are accepted only for low-power, "DB1" or alarm-capable devices, and S1
        // devices are skipped. At most the first five http URLs are kept.
        boolean canPlayAlarmVideo = SystemVer.supportAlarm(did, getSystemVer(did));
        if (SystemVer.supportLowPower(getSystemVer(did)) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, did)) || canPlayAlarmVideo) {
            if (SystemVer.isS1Deices(getSystemVer(did))) {
                return;
            }
            yunFileList.clear();
            for (String path : url) {
                if (path.startsWith("http")) {
                    yunFileList.add(path);
                }
                if (yunFileList.size() >= 5) {
                    break;
                }
            }
            // An empty result still puts in this fixed URL, which getYunFile matches exactly and
            // answers with a delayed loading reset instead of a download.
            if (yunFileList.size() <= 0) {
                yunFileList.add("http://30-test-sz./VSTC_bu_zhidao_bucunzai?O3D");
            }
            modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
            switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
        }
    }

    @Override
    public void initOtherList() {

    }

    @Override
    protected void getRziDeviceData(String did) {

    }

    /**
     * With no device list in memory, the native library is initialised first. Low-power or "DB1"
     * devices then connect on a separate thread, which resolves a fixed host, registers the uid in
     * LowerPowerDevices with 0, starts the session and wakes the device; other devices connect
     * through the service.
     */
    private void startPPPConnect() {
        if (LocalCameraData.listItems == null || LocalCameraData.listItems.size() <= 0) {
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
            NativeCaller.Init();
            if (SystemVer.supportLowPower(getSystemVer(uid)) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, uid))) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            String ipAddress01 = InetAddress.getByName("lowpower.device.example").getHostAddress();
                            ConstantString.DB1_NATIVECALLER_IP = ipAddress01;
                            NativeCaller.MagLowpowerDeviceConnect(ipAddress01);
                            LocalCameraData.LowerPowerDevices.put(uid, 0);
                            NativeCaller.MagLowpowerInitDevice(uid);
                            int i = NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId, DisplayStatusUtil.getConnectPPPString(uid));
                            LogTools.d(Tag, "startPPPConnect startPPPConnect" + i);
                            NativeCaller.MagLowpowerAwakenDevice(uid);
                        } catch (UnknownHostException e) {
                            Log.d("putoutmsg", "域名解析出错");
                        }
                    }
                }.start();
            } else {
                DisplayStatusUtil.connectByService(uid, pwd, mContext);
            }
        } else {
            int type = 0;
            // Takes the pppp_status of the last list entry whose cameraid matches; it stays 0 when
            // none matches.
            for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                Map<String, Object> map = LocalCameraData.listItems.get(i);
                if (uid.equals(map.get("cameraid"))) {
                    type = (int) map.get("pppp_status");
                }
            }
            // 22：低功耗设备处于休眠状态，需要先唤醒
            if (LocalCameraData.LowerPowerDevices.containsKey(uid) && LocalCameraData.LowerPowerDevices.get(uid) == 22) {
                NativeCaller.MagLowpowerAwakenDevice(uid);
            } else {
                // An existing connection with status 2 is replayed through setPPPPMsgNotifyData,
                // so the stream and the SD card file search start without reconnecting.
                if (type == 2) {
                    setPPPPMsgNotifyData(uid, 0, type);
                } else {
                    DisplayStatusUtil.connectByService(uid, pwd, mContext);
                }
            }
        }
    }

    /**
     * Reacts only to notices for the current uid. Status 2 starts the stream for the current mode
     * and asks for SD card files 0 to 100, resetting the result counter for the new search; any
     * other status closes the live stream.
     */
    @Override
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        if (did.equals(uid)) {
            if (type == 0) {
                if (param == 2) {
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        openLiveStream();
                    }
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF && haveTF) {
                        NativeCaller.StartPlayBack(uid, videoName,
                                0, videoSize,
                                cashFile, Tools.getPhoneSDKIntForPlayBack(),
                                Tools.getPhoneMemoryForPlayBack());
                    }
                    NativeCaller.PPPPGetSDCardRecordFileList(did, 0, 100);
                    callBackRecordFileSearchResultIndex = 0;
                } else {
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        closeLiveSteam();
                    }

                }


                //设备在线的时候去查询设备的tf卡设置信息
            }
            // status follows param only for type 0 notices; any other type sets it to -1, so
            // switchVideo will not start TF or live playback.
            status = param;
            if (type != 0) {
                status = -1;
            }
        }
        // The view gets every connection update, including those for other devices.
        if (mModelCallBack != null) {
            mModelCallBack.updateCameraState(param);
        }
    }


    private boolean firstFlagTF = false;

    @Override
    public void tfCardPlay(String did, byte[] buf, int type, int len, int w, int h, int buf_time, float
            progress, float total_progress) {
        if (!firstFlagTF) {

            firstFlagTF = true;
        }
        //判断是否播放结束
        if (did.equals(uid) && type == 100) { //表示播放完成
            isStartPlayBack = false;
            modelCallBack.updateVideoProgress(1f, 1f);
            return;
        }
        // TF frames are passed on only while TF mode is selected and the buffer is not empty. Type
        // 1000 frames go through with their type kept, while other video frames are sent as type 1
        // together with the progress.
        if (did.equals(uid) && mModelCallBack != null && len > 0 && mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            if (type == 1000) {
                mModelCallBack.videoData(buf, 1000, len, w, h);
            } else {
                if (type == 6) { //音频
                    CustomBufferHead head = new CustomBufferHead();
                    CustomBufferData data = new CustomBufferData();

                    head.length = len;
                    head.startcode = audio_buffer_start_code;
                    data.head = head;
                    data.data = buf;
                    // Audio frames are wrapped with a head that holds their length and start code
                    // and queued for the AudioPlayer. sendListenBack(true) creates the buffer when
                    // the first audio frame arrives.
                    if (AudioBuffer != null) {
                        AudioBuffer.addData(data);
                    } else {
                        sendListenBack(true);
                        AudioBuffer.addData(data);
                    }

                } else {  //视频
                    mModelCallBack.videoData(buf,
                            1,
                            len, w, h);
                    modelCallBack.updateVideoProgress(progress, total_progress);
                }

            }
        }

    }

    /**
     * Once a file has been chosen, haveTF is true and later results are ignored. File names must
     * begin with 14 digits of date and time. For example, with push time 123000, a first same-day
     * file at 125000 is stored and the method waits. A next file at 121000 keeps the stored file,
     * because only the size check and playback remain.
     */
    @Override
    public void callBackRecordFileSearchResult(String did, String fileName, int size, int date_time, int Videolen,
                                               int timelen, int total, int index) {
        if (!did.equals(uid)) return;
        if (!haveTF) {//没有找到TF卡
            callBackRecordFileSearchResultIndex++;
            long strTime1 = Long.valueOf(fileName.substring(0, 8));
            long strTime2 = Long.valueOf(fileName.substring(8, 14));
            // When the first result is from the push day and no later than the push time, indexMax
            // is set and each later result simply takes over the chosen file.
            if (callBackRecordFileSearchResultIndex == 1) {
                if (pushTime1 == strTime1 && pushTime2 >= strTime2) {
                    indexMax = true;
                }
            }

            if (pushTime1 <= strTime1 && !indexMax) {
                if (pushTime2 <= strTime2 && callBackRecordFileSearchResultIndex < total) {
                    videoSize = size;
                    videoName = fileName;
                    return;
                }
                if (callBackRecordFileSearchResultIndex == total) {
                    videoSize = size;
                    videoName = fileName;
                }
            } else {
                videoSize = size;
                videoName = fileName;
            }

            // A zero or negative size for the current result falls back to the live stream, and
            // haveTF stays false.
            if (size <= 0) {
                openLiveStream();
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;

                return;
            }

            haveTF = true;
            // TF playback begins by itself only for a push older than one minute that is not
            // driven by a message.
            if (haveTF && !isInOneMIn && !isMesssagePush) {
                closeLiveSteam();
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;

                NativeCaller.StartPlayBack(did, videoName,
                        0, videoSize,
                        cashFile, Tools.getPhoneSDKIntForPlayBack(),
                        Tools.getPhoneMemoryForPlayBack());
                modelCallBack.isInOneMin(false);
                isStartPlayBack = true;

            }


        }

    }

    /**
     * Set when the first search result is not later than the push time on the same day, which
     * makes each later result replace the chosen file.
     */
    boolean indexMax = false;


    @Override
    public void setVideoData(String did, byte[] buf, int type, int len, int Width, int Height, int time_stamp, int fm_tm, int
            flag) {
        if (!firstFlagVideo) {

            firstFlagVideo = true;
        }

        // Live frames are forwarded only in live mode, so they cannot overwrite TF or cloud frames
        // while one of those plays.
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            super.setVideoData(did, buf, type, len, Width, Height, time_stamp, fm_tm, flag);
        }

    }

    private boolean firstFlagVideo = false;

    @Override
    public void closeLiveSteam() {
        // The live stream is left open while this device is the one in synchronous playback.
        if (uid.equals(synchronPlayinguid)) {
            return;
        }
        super.closeLiveSteam();
    }

    /**
     * Stops the TF playback or live stream for the current mode, cancels the cloud player and the
     * polling timer, and marks cloud playback as cancel, so playYunFile will not start again until
     * something sets the status back to stop.
     */
    @Override
    public void release() {
        super.release();

        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            NativeCaller.StopPlayBack(uid);

        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            closeLiveSteam();
        }
        if (playTimer != null) {
            LogTools.saveLog("play_debug", "push model release playTimer cancle");
            playTimer.cancle();
            playTimer = null;
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.cancel;
        }
        if (yunProgressTimer != null) {
            yunProgressTimer.cancel();
        }


    }

    private void getYunSummary() {

        LogTools.d("PushPlayModel", "getYunSummary" + yunFileList.size());
        // A cloud summary is fetched only when no clips are known and playback is not driven by a
        // message push, since a message supplies its own URLs.
        if (yunFileList.size() <= 0 && !isMesssagePush) {
            if (yunFileList.size() <= 0 && isMesssagePush) {
                if (yunLoading != null) {
                    yunLoading.cancel();
                }
                yunLoading = new Timer();
                yunLoading.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                            modelCallBack.resetLoadingYunView();
                        }

                    }
                }, 10 * 1000);
                return;
            }
            //获得在线的云视频的时间
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final String userid = (String) MySharedPreferenceUtil.getString(mContext, "userid", "");
                    IsSupportCS tmp = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", uid);
                    //判断是否需要进行云登录
                    final String areaStr = "VSTC";
                    if (tmp != null && areaStr.equals("OEM")) {
                        //开始视频登录
                        CloudPresenter.showAreaChcek(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                                uid, new RxOnFinishListenner<String>() {
                                    @Override
                                    public void onFinish(String s) {
                                        modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
                                    }
                                });
                    }
                    String dateStr = mDoorBell.getDate().substring(0, 10) + ":";
                    // The hour is taken from characters 11 to 13 of the push date and shifted back
                    // by 8 before it forms the hour key.
                    int myhour = Integer.valueOf(mDoorBell.getDate().substring(11, 13)) - 8;

                    // An hour that goes negative wraps with 24, so 03 becomes 19 (3 - 8 = -5,
                    // 24 - 5), and the date part is moved back a day.
                    if (myhour < 0) {
                        myhour = 24 + myhour;
                        try {
                            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dayFormat.parse(mDoorBell.getDate().substring(0, 10)));
                            calendar.add(Calendar.DAY_OF_MONTH, -1);
                            dateStr = dayFormat.format(calendar.getTime()) + ":";
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // For example, a push date shifted to hour 5 becomes the key of that date, ":"
                    // and "05".
                    final String timeString = dateStr + String.format("%02d", myhour);
                    mapTimeArray.clear();
                    mapTimeArray.add(timeString);
                    RqAreaShow rp = new RqAreaShow(licenseKey, uid, userid);
                    String json = new Gson().toJson(rp);

                    RxHelper.runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, json, new HttpCallBack() {
                        @Override
                        public void onFinish(JsonBean t) {
                            RsAreaShow result = new Gson().fromJson(t.getJson(), RsAreaShow.class);
                            if (result != null) {
                                IP_SERVCE = result.getUrl() == null ? IP_SERVCE : result.getUrl();
                                licenseKey2 = result.getLicenseKey() == null ? licenseKey2 : result.getLicenseKey();
                                //获取时间列表
                                CloudMapRequestBean cloudMapRequestBean = new CloudMapRequestBean(uid, mapTimeArray, licenseKey2);
                                RxHelper.runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(cloudMapRequestBean), new HttpCallBack() {
                                    @Override
                                    public void onFinish(JsonBean t) {
                                        try {
                                            JSONObject result = new JSONObject(t.getJson());
                                            JSONArray timeList = result.getJSONArray(timeString);
                                            // An empty time list leaves yunFileList as it was;
                                            // otherwise it is cleared before the address request,
                                            // so the list stays empty until that reply adds the
                                            // URL.
                                            if (timeList.length() <= 0) {
                                                return;
                                            }
                                            yunFileList.clear();
                                            List<String> listname = new ArrayList<>();
                                            // Only the newest entry of the time list is used. Its
                                            // first two characters and the rest, with dashes
                                            // changed to underscores, are joined to the hour key
                                            // with "_" to form the clip name.
                                            String path = timeString + "_" + timeList.get(timeList.length() - 1).toString().substring(0, 2) + "_"
                                                    + (timeList.get(timeList.length() - 1).toString().substring(2)).replace("-", "_");
                                            listname.add(path);
                                            //获取指定日期的url地址
                                            VideoAddresseRequestBean bean = new VideoAddresseRequestBean(listname, licenseKey2, uid);
                                            RxHelper.runPost(CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(bean), new HttpCallBack() {
                                                @Override
                                                public void onFinish(JsonBean t) {
                                                    try {
                                                        JSONObject result = new JSONObject((t.getJson()));
                                                        for (int i = 0; i < listname.size(); i++) {
                                                            // The reply is keyed by uid, "_" and the clip name;
                                                            // a missing key throws JSONException and nothing is
                                                            // added.
                                                            String url = (String) result.get(uid + "_" + listname.get(i));
                                                            yunFileList.add(url);
                                                        }


                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(JsonBean t) {

                                                }
                                            });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(JsonBean t) {
                                    }
                                });

                            }
                        }

                        @Override
                        public void onError(JsonBean t) {
                        }
                    });


                }
            });

        }
    }

    private Timer yunProgressTimer;
    private Timer yunLoading = new Timer();

    private void getYunFile(final String path) {
        LogTools.d("PushPlayModel", "getYunFile" + path);
        LogTools.saveLog("play_debug", "push model getYunFile url=" + path);

        final String path2 = path.substring(path.indexOf("/", 10) + 1, path.indexOf("?"));

        final String tagertPath = cashYunFile + "/" + path2;
        File file = new File(tagertPath);
        // Canonical paths are compared with the separator added, so a path that resolves outside
        // the cache folder, or into a sibling folder whose name begins the same way, is rejected.
        if (!isInsideFolder(new File(cashYunFile), file)) {
            LogTools.saveLog("play_debug", "push model getYunFile invalid target");
            return;
        }
        // A file already on disk replaces its URL in the list, and it plays at once only when it
        // is the first clip. A copy found at any other position is downloaded again with resume.
        if (file.exists()) { //已经存在

            int sechTagerPos = yunFileList.indexOf(path);
            if (sechTagerPos >= 0 && sechTagerPos < yunFileList.size()) {
                yunFileList.set(sechTagerPos, tagertPath);
                if (sechTagerPos == 0) {
                    LogTools.saveLog("play_debug", "push model getYunFile(1) playYunFile");
                    playYunFile(tagertPath);
                    return;
                }
            }
        }
        if (path.equals("http://30-test-sz./VSTC_bu_zhidao_bucunzai?O3D")) {
            resetLoadingYunViewLater();
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        // Download with resume on and renaming off. Only the clip at position 0 plays when it
        // finishes; later clips are already local when the finish callback chains to them.
        httpUtils.download(path, tagertPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }


            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                int sechTagerPos = yunFileList.indexOf(path);
                if (sechTagerPos >= 0 && sechTagerPos < yunFileList.size()) {
                    yunFileList.set(sechTagerPos, tagertPath);
                    if (sechTagerPos == 0) {
                        LogTools.saveLog("play_debug", "push model getYunFile(2) playYunFile");
                        playYunFile(tagertPath);

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure message containing "complete" is handled like a success, so a file
                // that is already fully on disk still replaces its URL and plays.
                if (s.contains("complete")) {
                    int sechTagerPos = yunFileList.indexOf(path);
                    if (sechTagerPos >= 0 && sechTagerPos < yunFileList.size()) {
                        yunFileList.set(sechTagerPos, tagertPath);
                        if (sechTagerPos == 0) {
                            LogTools.saveLog("play_debug", "push model getYunFile(3) playYunFile");
                            playYunFile(tagertPath);

                        }
                    }

                } else {
                    resetLoadingYunViewLater();
                }

            }
        });
    }

    /** Resets the cloud video's loading view after 5 seconds, on a pool thread, if cloud video still plays. */
    private void resetLoadingYunViewLater() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                        modelCallBack.resetLoadingYunView();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //播放 Yun媒体数据
    private int playId = 0;

    /**
     * Any running player is cancelled and playId is incremented before the status check, so even a
     * refused call invalidates the old player. A new player starts only from the stop status, and
     * callers that restart, such as rePlayVideo, set stop first.
     */
    private void playYunFile(final String tagertPath) {

        if (playTimer != null) {
            LogTools.saveLog("play_debug", "push model playYunFile playTimer cancle");
            playTimer.cancle();
            playTimer = null;
        }
        playId++;
        if (yunVideoPlayStatus != YUNVIDEOPLAYSTATUS.stop) {
            return;
        }

        yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.playing;
        playYunFileIndex = yunFileList.indexOf(tagertPath);
        modelCallBack.hasYunVideo(true);
        VideoPlayer.setSingleThreadVerify(playId);
        playTimer = new VideoPlayer(mContext, playId, tagertPath, new RxClickListenner<RenderBean>() {
            @Override
            public void onFinish(RenderBean renderBean) {
                if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN && mModelCallBack != null) {
                    mModelCallBack.videoData(
                            renderBean.getParamArrayOfByte(),
                            1,
                            renderBean.getLen(), renderBean.getWidth(), renderBean.getHeight());
                }
            }
        }, new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String s) {
                yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                LogTools.saveLog("play_debug", "push model playYunFile finish(1)");
                // When a clip ends, the next one in the list plays. After the last clip, or after
                // closePushVideo has set the index to -100, the player is cleared and the progress
                // is set to full.
                if (playYunFileIndex >= 0 && playYunFileIndex < yunFileList.size() - 1) {
                    LogTools.saveLog("play_debug", "push model self playYunFile");
                    playYunFile(yunFileList.get(playYunFileIndex + 1));

                } else {
                    if (playTimer != null) {
                        playTimer.cancle();
                        playTimer = null;
                    }
                    modelCallBack.updateVideoProgress(1f, 0);
                }
            }
        }, new RxOnFinishListenner<Long>() {
            @Override
            public void onFinish(Long aLong) {
                LogTools.saveLog("play_debug", "push model playYunFile finish(2) aLong=" + aLong);
            }
        }, true);
        playTimer.setProgerssListenner(new VideoPlayer.ProgerssListenner() {
            @Override
            public void callback(int progress) {
                LogTools.d(tag, "playTimer progress " + progress);
                // Progress arrives as a percentage; for example, 50 is shown as 0.5. Values above
                // 98 are not passed on, so only the finish callback reports completion.
                if (progress <= 98) {
                    modelCallBack.updateVideoProgress((float) progress / 100f, 0);
                }
            }
        });
        LogTools.saveLog("play_debug", "push model playYunFile playTimer start");
        playTimer.start();

    }

    /**
     * Stops the mode that is playing but, unlike release, keeps the progress timer and allows
     * cloud playback again by setting the status to stop.
     */
    private void closePushVideo() {
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            NativeCaller.StopPlayBack(uid);

        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            closeLiveSteam();
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                LogTools.saveLog("play_debug", "push model closePushVideo playTimer cancle");
                playTimer.cancle();
            }
            playYunFileIndex = -100;
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
        }
    }

    /**
     * Clears all per-push state so that the next device starts in live mode with no TF file chosen
     * and no cloud clips.
     */
    private void resetDate() {
        if (modelCallBack != null) {
            modelCallBack.resetView();
        }
        closePushVideo();
        isInOneMIn = false;
        haveTF = false;
        haveYun = false;
        videoName = null;
        callBackRecordFileSearchResultIndex = 0;
        indexMax = false;

        yunFileList.clear();
        videoSize = 0;
        isStartPlayBack = false;
        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;

    }


    /**
     * 设置回放音频的播放是否打开
     *
     * @param bool
     */
    public void sendListenBack(boolean bool) {
        // The buffer and player are created only once and reused afterwards. The buffer is cleared
        // both on start and on stop, so no old audio plays after a restart.
        if (bool) {
            if (AudioBuffer == null) { //活动未开始，初始化Buffer
                AudioBuffer = new CustomBuffer();

                audioPlayer = new AudioPlayer(AudioBuffer);
            }
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();

        } else {  //关闭

            if (AudioBuffer != null) {
                AudioBuffer.ClearAll();
                audioPlayer.AudioPlayStop();
            }
        }
    }

    @Override
    protected void sendBabyCMD(boolean starus) {

    }
}

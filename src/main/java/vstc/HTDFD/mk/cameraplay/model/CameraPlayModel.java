/*
 * Runs one live camera session for a player screen: it opens and closes the native live stream,
 * takes in video, audio and device notifications from the native layer and from BridgeService, and
 * passes the results to an ICameraPlayModelCallBack. setUID reads the stored firmware version and
 * device preferences to tell the callback which features the camera has, and it starts side jobs
 * such as the periodic baby-monitor query. Stream start and stop requests are posted to a Handler
 * on the constructing thread's looper. Snapshots, preset cruising, device-list filtering and
 * polling run on a ten-thread pool. A timer turns the per-frame counts summed in setVideoData into
 * a speed figure every five seconds, and release adds the session's counted traffic to the stored
 * wifi or mobile totals and shuts down the timer and pool, so it is meant to be the last call.
 */
package vstc.HTDFD.mk.cameraplay.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.HTDFD.bean.RziInfraredDevice;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.SharedFlowData;
import vstc.HTDFD.mk.utils.Tools;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utilss.AudioPlayer;
import vstc.HTDFD.utilss.CustomAudioRecorder;
import vstc.HTDFD.utilss.CustomBuffer;
import vstc.HTDFD.utilss.CustomBufferData;
import vstc.HTDFD.utilss.CustomBufferHead;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.DisplayStatusUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Besides the model interface, it is the receiver for native stream callbacks, recorder output and
 * several BridgeService notifications; some of these callbacks drop messages whose device id
 * differs from uid, because one listener can hear about several cameras.
 */
public class CameraPlayModel implements ICameraPlayModel, CameraPlayDao,
        CustomAudioRecorder.AudioRecordResult,
        BridgeService.BabyCallInterface, BridgeService.DB1NotifyInterface, BridgeService.LowPwerInterface,
        BridgeService.CameraPresetInterface {
	
	/**
	 * Shared by all instances; setUID writes it only when the runtime class is exactly
	 * CameraPlayModel, and release sends its unconditional stop message only when uid still
	 * matches it.
	 */
	public static String synchronPlayinguid="";
    protected Context mContext;
    /**
     * Holds the runtime class name, so subclasses get their own log tag, and openLiveStream checks
     * it for "PushPlayModel" to skip the password check.
     */
    protected String tag = getClass().getName();
    protected ICameraPlayModelCallBack mModelCallBack;
    protected String uid = "";
    /**
     * Sent in the CGI requests built in setUID and GetBabyThread, so setPwd must run before setUID
     * for those requests to carry the right password.
     */
    protected String pwd="12346";
    protected String cuser = "";
    protected String name = "";
    /**
     * Last value given to setStatus; setPPPPMsgNotifyData copies the connection state into the
     * camera list only while this is 2.
     */
    protected int status;
    private SoundPool sp;
    /**
     * Preset slot waiting for a snapshot; -1 means none is pending, and setVideoData resets it to
     * -1 after saving.
     */
    protected int savePresetPhotoIndex = -1;
    /**
     * Sum of the per-frame count from setVideoData for the current five-second window;
     * MKSpeedTimerTask reads it and sets it back to zero.
     */
    private double sunVideoSpeed = 0;
    private Timer speedTimer = new Timer();
    /**
     * Together with needSavePreserPhoto it decides what happens to the one frame captured when
     * needPhoto is set: saved as a photo, saved as a preset picture, or both.
     */
    private boolean needTakePhoto = false;
    private boolean needSavePreserPhoto = false;
    /**
     * Arms a one-frame capture; setVideoData clears it on the next matching frame before starting
     * the save task, so one frame is taken per request.
     */
    private boolean needPhoto = false;
    /**
     * Lets the first matching video frame mark the stream as open, covering the case where a
     * stream runs without a successful start through the Handler.
     */
    private boolean isfristCamera = true;
    /**
     * Last state passed to sendListen; release stores it so the next session can restore
     * listening.
     */
    private boolean tempIsListen = false;
    /**
     * Flipped by sendPanRresetCruise and cleared by resetCruiseRun once it has visited all five
     * presets.
     */
    private boolean isRresetCruise = false;
    private boolean tempTakeVideo = false;
    private boolean tempTakeCurise = false;
    private boolean tempTakeSpeak = false;
    /**
     * Current privacy state; it is set from the device reply in setCallBackTransCMDString and
     * flipped locally by sendPrivacyPosition.
     */
    private boolean isPrivacy = false;

    //----Audio-----
    private CustomBuffer AudioBuffer = null;
    /**
     * Created together with AudioBuffer on the first listen and reused after that; setAudioData
     * fills the buffer and this player drains it.
     */
    private AudioPlayer audioPlayer = null;
    /**
     * Created lazily on the first speak request; its recorded chunks come back through
     * AudioRecordData.
     */
    private CustomAudioRecorder customAudioRecorder = null;

    /**
     * Not null while a local recording is running; stopping asks the native layer to stop only in
     * that case.
     */
    private String strRecord;//录像路径
    private Bitmap photoBmp;
    /**
     * Filtered view of LocalCameraData.listItems built by initOtherCameraList; it holds the same
     * Map objects, so put calls on its entries also change the shared list.
     */
    private List<Map<String, Object>> allCameraDataList = new ArrayList<Map<String, Object>>();
    protected DatabaseUtil databaseUtils;
    /**
     * Stops the Handler from starting a running stream twice or stopping a closed one; it changes
     * only when the native call returns a positive value, or on the first frame.
     */
    protected boolean isOpening = false;
    /**
     * Runs all background work of this model; shutdownNow in release ends it, after which
     * initOtherCameraList skips its work.
     */
    private ExecutorService executor;
    private resetCruiseRun mresetCruiseRun;

    /**
     * Chosen once at construction by getAPNType; 1 selects the wifi traffic counters and any other
     * value the mobile ones.
     */
    private int netType = -1;
    /**
     * Grows by the per-frame count of every video callback; release divides it by 1024 twice
     * before adding it to countFlow and monthFlow.
     */
    public float currentFlow = 0;
    public float countFlow = 0;
    public float monthFlow = 0;

    /**
     * Most recent baby polling job; sendBabyCMD(false) stops it through closeRun.
     */
    private GetBabyThread mGetBabyThread;

    /**
     * The shutter sound is loaded here once and played by sendTakePhoto and savePhoto; userId
     * names the preference file that keeps the stream quality per user.
     */
    public CameraPlayModel(Context context) {
        mContext = context;
        // The speed task first runs after 2.5 seconds and then every 5 seconds, matching the
        // divide by 5 in MKSpeedTimerTask.
        speedTimer.schedule(new MKSpeedTimerTask(), 2500, 5000);
        databaseUtils = new DatabaseUtil(context);
        executor = Executors.newFixedThreadPool(10);

        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sp.load(mContext, R.raw.cutpic, 1);//拍照快门声音初始化

        netType = getAPNType(context);

        // The saved totals read here are the ones release adds to, so wifi and mobile traffic are
        // counted separately.
        if (netType == 1) {
            countFlow = SharedFlowData.getSharedPreferencewifiFlowData(context);
            monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(context);
        } else {
            countFlow = SharedFlowData.getSharedPreference3gFlowData(context);
            monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(context);
        }
        userId = MySharedPreferenceUtil.getString(mContext,"userid","camvendor");
    }

    @Override
    public void setICameraPlayModelCallBack(ICameraPlayModelCallBack mModelCallBack) {
        this.mModelCallBack = mModelCallBack;
    }

    /**
     * Instead of starting, a password of 888888 hands the uid to toRestPwd, except in classes
     * whose name contains PushPlayModel; otherwise a start message goes to the Handler.
     */
    @Override
    public void openLiveStream() {

        //如果是888888密码就直接跳回去
        if (pwd.equals("888888") && !tag.contains("PushPlayModel")) {
            mModelCallBack.toRestPwd(uid);
            return;
        }
        LogTools.d(tag, "openLiveStream==>" + uid);
        // Posting rather than calling keeps starts and stops in order on the Handler's thread,
        // where isOpening is checked.
        Message mMessage_OpenPlayHandler = startPPPPLiveHandler.obtainMessage();
        mMessage_OpenPlayHandler.what = 1;
        mMessage_OpenPlayHandler.obj = uid;
        mMessage_OpenPlayHandler.sendToTarget();
    }

    /**
     * what 0 stops the stream if it is open, 1 starts it if it is closed, and 3 stops it without
     * looking at or changing isOpening; release sets isOpening itself after posting 3.
     */
    protected Handler startPPPPLiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String uidString = (String) msg.obj;
            int ret;
            switch (msg.what) {
                case 0://手动关闭视频
                    if (isOpening) {
                        ret = NativeCaller.StopPPPPLivestream(uidString);
                        if (ret > 0) {
                            isOpening = false;
                            LogTools.d(tag, "StopPPPPLivestream" + uidString);
                        }
                    }
                    break;
                case 1:
                    if (!isOpening) {
                        // getMultiStreamValue also sends the chosen quality to the callback as a
                        // side effect.
                        ret = NativeCaller.StartPPPPLivestream(uidString, 10, getMultiStreamValue());
                        if (ret > 0) {
                            isOpening = true;
                            LogTools.d(tag, "StartPPPPLivestream" + uidString);
                        }
                    }
                    break;
                case 3:
                    NativeCaller.StopPPPPLivestream(uidString);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the infrared and Zigbee device list for a camera on the pool and hands it to
     * updateRziDev, even when it is empty.
     */
    protected void getRziDeviceData(final String uid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<RziInfraredDevice> rziArray = new ArrayList<RziInfraredDevice>();
                RziInfraredDevice infraredDevice = null;
                databaseUtils.open();
                Cursor devices = databaseUtils.findRZIDev(uid);

                // Infrared rows are taken as they are, with mac, name and type columns.
                while (devices.moveToNext()) {
                    infraredDevice = new RziInfraredDevice();
                    infraredDevice.mac = devices.getString(devices.getColumnIndex("mac"));
                    infraredDevice.name = devices.getString(devices.getColumnIndex("name"));
                    infraredDevice.type = devices.getString(devices.getColumnIndex("type"));
                    rziArray.add(infraredDevice);
                }

                Cursor zigbeeDevices = databaseUtils.findRZIZIGBEEDev(uid);
                while (zigbeeDevices.moveToNext()) {

                    /**
                     * 42 温度传感器;71 插座;80 灯泡
                     */
                    String mark = zigbeeDevices.getString(zigbeeDevices.getColumnIndex("mark"));
                    // Zigbee rows are kept only for the three mark prefixes; for example a mark of
                    // 7102 becomes a Zigbee_Socket entry, and any other prefix is skipped.
                    if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {
                        infraredDevice = new RziInfraredDevice();
                        infraredDevice.mac = zigbeeDevices.getString(zigbeeDevices.getColumnIndex("mac"));
                        infraredDevice.name = zigbeeDevices.getString(zigbeeDevices.getColumnIndex("name"));
                        if (mark.startsWith("80")) {
                            infraredDevice.type = "Zigbee_Bulb";
                        } else if (mark.startsWith("71")) {
                            infraredDevice.type = "Zigbee_Socket";
                        } else if (mark.startsWith("42")) {
                            infraredDevice.type = "Zigbee_Environment";
                        }
                        rziArray.add(infraredDevice);
                    }
                }
                // Both cursors are closed only after both loops, since the second query runs while
                // the first cursor is still open.
                zigbeeDevices.close();
                devices.close();
                // release may have cleared the callback while this task was reading the database.
                if (mModelCallBack != null) {
                    mModelCallBack.updateRziDev(rziArray);
                }
            }
        });
    }


    /**
     * Does nothing when no uid has been set; the posted stop takes effect only if the Handler sees
     * isOpening as true.
     */
    @Override
    public void closeLiveSteam() {
        LogTools.d(tag, "closeLiveSteam" + uid);
        if (uid.equals("")) return;
        Message mMessage_OpenPlayHandler = startPPPPLiveHandler.obtainMessage();
        mMessage_OpenPlayHandler.what = 0;
        mMessage_OpenPlayHandler.obj = uid;
        mMessage_OpenPlayHandler.sendToTarget();

    }

    protected String userId = "";

    /**
     * Sets uid and, when a callback is present, tells it every capability in turn from the
     * firmware version in getSystemVer and device facts in preferences; without a callback only
     * uid changes, so the callback must be set first.
     */
    @Override
    public void setUID(String uid) {
       if (this.getClass().getSimpleName().equals("CameraPlayModel")){
    	CameraPlayModel.synchronPlayinguid=uid;
       }

        this.uid = uid;
        if (mModelCallBack != null) {

            // A model type of DB1 turns off echo cancelling below and marks the camera as a DB
            // camera.
            String modelType = MySharedPreferenceUtil.getModel(mContext, uid);
            // MP3 firmware is tested before baby firmware, so a version matching both is reported
            // as MP3.
            if (SystemVer.isMP3Ver(uid, getSystemVer(uid))) {
                mModelCallBack.cameraType(CameraType.MP3);
            } else if (SystemVer.isBaByVer(uid, getSystemVer(uid))) {
                mModelCallBack.cameraType(CameraType.BABY);
            } else {
                mModelCallBack.cameraType(CameraType.NORMAL);
            }
            if (SystemVer.support265(uid, getSystemVer(uid))) {
                mModelCallBack.is265Camera(true);
            } else {
                mModelCallBack.is265Camera(false);
            }
            if (SystemVer.supportVR60(uid, getSystemVer(uid))) {
                mModelCallBack.isVrCamera(true);
            } else {
                mModelCallBack.isVrCamera(false);
            }

            // A stored device_model_type of 2 forces the VR flag on even after the firmware check
            // above reported false.
            if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "device_model_type").equals("2")) {
                mModelCallBack.isVrCamera(true);
                mModelCallBack.isPicturesCamera(true);
            } else {
                mModelCallBack.isPicturesCamera(false);
            }
            if ("OEM".equalsIgnoreCase("brandx")|| "DB1".equals(modelType) || SystemVer.supportLowPower(getSystemVer(uid))

                    ) {
                // DB1 and low-power firmware never get echo cancelling; other cameras get it only
                // when the stored flag is 1.
                mModelCallBack.cancelEcho(false);
            } else {
                if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_echocancel_lationVer").equals("1")) {
                    mModelCallBack.cancelEcho(true);
                } else {
                    mModelCallBack.cancelEcho(false);
                }
            }

            // The value passed to is54Camera is picked from firmware and the stored motor flag:
            // 54-capable firmware gives 2 without a known motor flag, else 8; light-and-siren
            // firmware gives 7 or 6; others give 5 for a motor flag of 1 and 4 for other known
            // flags, while an unknown flag gives 4 with preset support and 5 without.
            String motox = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemotor");
            if (SystemVer.support54(uid, getSystemVer(uid))) {
                if (motox.equals("") || motox.equals("-1")) {
                    mModelCallBack.is54Camera(2);
                } else {
                    mModelCallBack.is54Camera(8);
                }
            } else if (SystemVer.supportLightAndSiren(getSystemVer(uid))) {
                if (SystemVer.supportOEMO9(getSystemVer(uid))) {
                    mModelCallBack.is54Camera(7);
                } else {
                    mModelCallBack.is54Camera(6);
                }
                // The reply is handled in LowPwerCallBack.
                Native_CGI.getLightAndSirenStatte(uid, pwd);//灯和警笛状态在回调中返回
            } else {
                if (!"-1".equals(motox) && !"".equals(motox)) {
                    if ("1".equals(motox)) {
                        mModelCallBack.is54Camera(5);
                    } else {
                        mModelCallBack.is54Camera(4);
                    }
                } else {
                    if (!SystemVer.supportPreset(uid, getSystemVer(uid))) {
                        mModelCallBack.is54Camera(5);
                    } else {
                        mModelCallBack.is54Camera(4);
                    }
                }
            }

            String havehorn = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehorn");
            String havemic = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemic");
            // Horn and microphone are reported only when the stored value is known; 1 means
            // present, any other value absent.
            if (!havehorn.equals("") && !havehorn.equals("-1")) {
                mModelCallBack.haveHron(havehorn.equals("1") ? true : false);
            }
            if (!havemic.equals("") && !havemic.equals("-1")) {
                mModelCallBack.haveMic(havemic.equals("1") ? true : false);
            }

            //是否支持焦距调节
            mModelCallBack.isCameraFocus(SystemVer.isSupportFocus(uid, getSystemVer(uid)));
            //是否支持拉近拉远
            mModelCallBack.isCameraEnlarge(SystemVer.isSupportEnlarge(getSystemVer(uid)));

            // The device list is loaded in the background and arrives later through updateRziDev.
            if (SystemVer.isSupportRzi(uid, getSystemVer(uid)) || SystemVer.isSupportRzi_zigbee(uid, getSystemVer(uid))) {
                getRziDeviceData(uid);
            }
            if (SystemVer.supportC46s(uid, getSystemVer(uid))) {
                // The reply comes back through setCallBackTransCMDString, which sets isPrivacy.
                Native_CGI.getPrivacyState(uid, pwd);
                mModelCallBack.isC46s(true);
            } else {
                mModelCallBack.isC46s(false);
            }

            if (SystemVer.supportPowerInfo(getSystemVer(uid))) {
                BridgeService.setPowerInterface(new BridgeService.PwerInterface() {
                    @Override
                    public void PwerCallBack(String cuid, String pwerName, String state, String otherMsg) {
                        // Battery reports for other cameras and other power fields are ignored.
                        if (cuid.equals(uid)) {
                            if (mModelCallBack != null) {
                                if (pwerName.equals("batteryRate")) {
                                    mModelCallBack.isPowerInfo(state, otherMsg);
                                }
                            }
                        }
                    }
                });
                mModelCallBack.isPowerDevice(true);
                // Asks the device for its status once, right after the power listener is
                // registered.
                String result = "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                NativeCaller.TransferMessage(uid, result, 1);
            } else {
                mModelCallBack.isPowerDevice(false);
            }
            mModelCallBack.isAlarmDevice(SystemVer.supportAlarm(uid, getSystemVer(uid)));
            if (SystemVer.supportLowPower(getSystemVer(uid)) || "DB1".equals(modelType)) {
                if (SystemVer.isS1Deices(getSystemVer(uid))) {
                    mModelCallBack.isDBCamera(false);
                } else {
                    // Storing 1 here makes initOtherCameraList call initStutsView(1) for this
                    // camera.
                    saveTalkOrListener(1);
                    mModelCallBack.isDBCamera(true);
                }
            } else {
                mModelCallBack.isDBCamera(false);
            }
            // Passing false still stops any poll left running from an earlier camera.
            sendBabyCMD(SystemVer.isBaByVer(uid, getSystemVer(uid)));
        }
    }

    @Override
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Updates the password in the model and in the camera list entries for uid, then reconnects
     * with it.
     */
    @Override
    public void resetPwd(String pwd) {
        this.pwd = pwd;
        for (int i = 0; i < allCameraDataList.size(); i++) {
            Map<String, Object> map = allCameraDataList.get(i);
            if (uid.equals((String) map.get("cameraid"))) {
                allCameraDataList.get(i).put("camera_pwd", pwd);
            }
        }
        DisplayStatusUtil.connectByService(uid, pwd, mContext);

    }

    @Override
    public void setCUser(String cuser) {
        this.cuser = cuser;
    }

    @Override
    public void setCName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getUser() {
        return this.cuser;
    }


    /**
     * Status 2 opens the stream and 8 reports a wrong password; a low-power device recorded with
     * 22 is woken, and the callback gets the status in any case.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
        if (status == 2) {
            openLiveStream();
        } else if (status == 8) {
            if (mModelCallBack != null) {
                mModelCallBack.worngPwd();
            }
        }
        if (LocalCameraData.LowerPowerDevices.containsKey(uid) && LocalCameraData.LowerPowerDevices.get(uid) == 22) {
            NativeCaller.MagLowpowerAwakenDevice(uid);
        }
        if (mModelCallBack != null) {
            mModelCallBack.updateCameraState(status);
        }
    }


    /**
     * Only arms the capture; the frame is grabbed and saved in setVideoData, on the next video
     * frame of this camera.
     */
    @Override
    public void sendTakePhoto() {
        sp.play(1, 1, 1, 1, 0, 1);
        needTakePhoto = true;
        needPhoto = true;

    }

    /**
     * With an empty uid nothing changes; otherwise starting writes to camera name, underscore and
     * date plus .mp4 in a folder under DCIM, created on demand, and stopping calls the native
     * layer only if a recording path is set.
     */
    @Override
    public void sendTakeVideo(boolean isNeedRecord) {
        LogTools.d(tag, "sendTakeVideo" + uid + "==>" + isNeedRecord);
        if (uid.equals("")) return;

        tempTakeVideo = isNeedRecord;
        if (isNeedRecord) {

            File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            String strDate = Tools.getStrDate();
            String strNo = LocalCameraData.getCameraName(uid);
            String strNo1 = strNo + "_" + strDate;
            File videoFile = new File(dirFile, strNo1);

            strRecord = videoFile.getAbsolutePath() + ".mp4";

            // The native return value is only logged; strRecord is set whether or not the start
            // worked.
            int iReturn = NativeCaller.RecordLocal(uid, strRecord, 1);
            LogTools.d("", iReturn + "");

        } else {
            if (strRecord != null) {
                int errorID = NativeCaller.RecordLocal(uid, "", 0);
                strRecord = null;
            }
        }

    }

    /**
     * Unlike sendTakePhoto, saves the bitmap the caller gives at once, with the same shutter
     * sound.
     */
    @Override
    public void savePhoto(Bitmap photoBmp) {
        sp.play(1, 1, 1, 1, 0, 1);
        Tools.savePicToSDcard(mContext, uid, photoBmp);
    }

    //----------二 语音相关-------------
    @Override
    public synchronized void sendListen(boolean FuncState)//Listener
    {
        // Synchronized with sendSpeak; ClearAll drops stale audio before playback starts, and the
        // stop branch is skipped when listening was never started.
        tempIsListen = FuncState;
        if (FuncState) {
            if (AudioBuffer == null) {
                AudioBuffer = new CustomBuffer();
                audioPlayer = new AudioPlayer(AudioBuffer);
            }
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(uid);
        } else {
            if (AudioBuffer != null) {
                AudioBuffer.ClearAll();
                audioPlayer.AudioPlayStop();
                NativeCaller.PPPPStopAudio(uid);
            }
        }
    }


    @Override
    public synchronized void sendSpeak(boolean FuncState, int talkMode) {

        // A stop request before any start finds no recorder and returns at the next check.
        if (customAudioRecorder == null && FuncState) {
            customAudioRecorder = new CustomAudioRecorder(this, mContext);
        }

        if (uid.equals("") || customAudioRecorder == null) {
            return;
        }

        if (FuncState) {
            customAudioRecorder.StartRecord();
            // talkMode is passed through to the native talk call unchanged.
            NativeCaller.PPPPStartTalk2(uid, talkMode);

        } else {
            customAudioRecorder.StopRecord();
            NativeCaller.PPPPStopTalk(uid);
        }
    }

    @Override
    public void release() {

        //保存对讲监听的状态
        if (tempIsListen) {
            saveTalkOrListener(1);
        } else {
            saveTalkOrListener(0);
        }

        if (speedTimer != null) {
            // Cancelling stops the speed reports; the timer cannot be scheduled again afterwards.
            speedTimer.cancel();
        }
        sendTakeVideo(false);
        sendListen(false);
        sendSpeak(false, 0);

        if (customAudioRecorder != null) {
            customAudioRecorder.releaseRecord();
        }
        closePanCruise();
        sendBabyCMD(false);
        // Pending start or stop messages are dropped first, so the stop posted below is not
        // removed with them.
        startPPPPLiveHandler.removeCallbacksAndMessages(null);
        // Later pool tasks and native callbacks that check for a null callback will then skip
        // their updates.
        setICameraPlayModelCallBack(null);



        if (isOpening) {
            // An instance whose uid no longer matches the shared field leaves the stream running
            // for the instance that set it.
            if (uid.equals(synchronPlayinguid)){
            Message mMessage_OpenPlayHandler = startPPPPLiveHandler.obtainMessage();
                mMessage_OpenPlayHandler.what = 3;
                mMessage_OpenPlayHandler.obj = uid;
                mMessage_OpenPlayHandler.sendToTarget();
                isOpening = false;
            }        
        }
        
        // shutdownNow interrupts running tasks, such as a cruise or baby poll asleep in
        // Thread.sleep, and rejects new ones.
        executor.shutdownNow();

        // For example 3,145,728 counted units give 3.0, which is added to both the running and the
        // monthly total.
        float currentFlowf = (float) (currentFlow / 1024 / 1024);
        if (netType == 1) {
            SharedFlowData.setSharedPreferencewifiFlowData(countFlow + (currentFlowf), mContext);
            SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + (currentFlowf), mContext);
        } else {
            SharedFlowData.setSharedPreference3gFlowData(countFlow + (currentFlowf), mContext);
            SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + (currentFlowf), mContext);
        }
    }

    /**
     * Stops recording, audio and cruising like release does, but keeps the stream, timer, pool and
     * callback for further use.
     */
    @Override
    public void changeFullRelease() {
        sendTakeVideo(false);
        sendListen(false);
        sendSpeak(false, 0);
        if (customAudioRecorder != null) {
            customAudioRecorder.releaseRecord();
        }

        closePanCruise();
    }

    @Override
    public synchronized void sendChangeToOther(int camerapoint) {
        // The old stream is closed while uid still holds the old camera.
        closeLiveSteam();
        name = (String) allCameraDataList.get(camerapoint).get("camera_name");
        // The password and user are set before setUID so the requests setUID sends use the new
        // camera's credentials.
        setPwd((String) allCameraDataList.get(camerapoint).get("camera_pwd"));
        setCUser((String) allCameraDataList.get(camerapoint).get("camera_user"));
        setUID((String) allCameraDataList.get(camerapoint).get("cameraid"));
        // The list entry must hold an Integer here; setStatus may then open the new stream.
        int camerafalg = (Integer) allCameraDataList.get(camerapoint).get("pppp_status");
        setStatus(camerafalg);
    }

    @Override
    public void sendMove2(int degree) {
        NativeCaller.PPPPPTZControl(uid, degree);
    }

    @Override
    public void sendPanVerticalCruise(final boolean FuncState) {
        // The command is sent from the pool; the flag picks one of two fixed PTZ codes.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                if (FuncState) {
                    NativeCaller.PPPPPTZControl(uid, 26);
                } else {
                    NativeCaller.PPPPPTZControl(uid, 27);
                }
            }
        });
    }

    @Override
    public void sendPanHorizontalCruise(final boolean FuncState) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                if (FuncState) {
                    NativeCaller.PPPPPTZControl(uid, 28);
                } else {
                    NativeCaller.PPPPPTZControl(uid, 29);
                }
            }
        });
    }

    /**
     * Each call flips isRresetCruise whatever FuncState is: turning on runs a new resetCruiseRun,
     * turning off stops the current one.
     */
    @Override
    public void sendPanRresetCruise(boolean FuncState) {
        isRresetCruise = !isRresetCruise;
        if (isRresetCruise) {
            mresetCruiseRun = new resetCruiseRun();
            executor.execute(mresetCruiseRun);
        } else {
            if (mresetCruiseRun != null) {
                mresetCruiseRun.closeRun();
            }
        }
    }

    /**
     * Sends both cruise stop codes, and calls the toggle only when preset cruising is on, so the
     * toggle turns it off.
     */
    private void closePanCruise() {
        sendPanVerticalCruise(false);
        sendPanHorizontalCruise(false);
        if (isRresetCruise) {
            sendPanRresetCruise(false);
        }

    }


    //-----七 set data -----------

    @Override
    public void babyCallInterface(String CUID, String msg) {
        // Reads four key=value fields from the reply; the charge field must be integer text or
        // Integer.valueOf throws, and the device id is not compared with uid.
        String temp = MyStringUtils.spitValue(msg, "current_temp=");
        String wd = MyStringUtils.spitValue(msg, "current_rh=");
        String light = MyStringUtils.spitValue(msg, "current_power=");
        String charge = MyStringUtils.spitValue(msg, "current_charge=");
        if (mModelCallBack != null) {
            mModelCallBack.updatebaby(temp, wd, light, Integer.valueOf(charge));
        }

    }

    /**
     * true starts a new polling job on the pool; false stops the job stored last.
     */
    protected void sendBabyCMD(boolean isAdd) {
        if (isAdd) {
            mGetBabyThread = new GetBabyThread();
            executor.execute(mGetBabyThread);
        } else {
            if (mGetBabyThread != null) {
                mGetBabyThread.closeRun();
            }
        }
    }

    @Override
    public void lowpowerDevMag(final String msgUid, int rspType) {
        LogTools.d(tag, "setPPPPMsgNotifyData db1" + msgUid + "==> lowpowerDevMag" + rspType);

        // Messages for other cameras are ignored.
        if (!msgUid.equals(uid)) return;
        switch (rspType) {
            case 21:
                int count = 0;
                // connectByService is called again until it returns 1; the call in the condition
                // runs before the count test, so up to six calls are made.
                while (DisplayStatusUtil.connectByService(uid, pwd, mContext) != 1 && count < 5) {
                    count++;
                    LogTools.d(tag, "setPPPPMsgNotifyData db1 restart PPP " + uid + " pwd " + pwd);
                }
                break;
            case 22:
                NativeCaller.MagLowpowerAwakenDevice(uid);
                break;
        }
    }


    @Override
    public void LowPwerCallBack(String CUID, String lightOnOff, String callBackMessages, String state) {
        if (CUID.equals(uid)) {
            if (mModelCallBack != null) {
                // Single light or siren reports carry 1 for on.
                if (lightOnOff.equals("o10_light")) {
                    mModelCallBack.updateLightState(state.equals("1") ? true : false);
                } else if (lightOnOff.equals("o10_siren")) {
                    mModelCallBack.updateSirenState(state.equals("1") ? true : false);
                } else if (lightOnOff.equals("2109") && callBackMessages.equals("2")) {
                    String light = state.toString().substring(0, 1);
                    String siren = state.toString().substring(1, 2);
                    mModelCallBack.updateLightState(light.equals("0") ? false : true);
                    mModelCallBack.updateSirenState(siren.equals("0") ? false : true);
                } else if (lightOnOff.equals("batteryRate")) {
                }
            }
        }
    }

    @Override
    public void CallPresetBackMessages(String CUID, String status, int type) {
        // Only preset replies of this type are used, and only for the current camera.
        if (type == 24761) {
            if (mModelCallBack != null) {
                if (CUID.equals(uid)) {
                    String position = MyStringUtils.spitValue(status, "presetid=");
                    LogTools.saveLog("play_debug", "model ：callback c46 privacy position=" + position);
                    // The device's preset id counts from 1 and the view's position from 0, so
                    // presetid=3 becomes 2.
                    mModelCallBack.updateC46sWatchPosition(Integer.valueOf(position) - 1);
                }
            }
        }
    }

    /**
     * Only a reply with cmd=2013 and command=2 changes the privacy state; other replies are
     * ignored, and the device id is not checked.
     */
    @Override
    public void setCallBackTransCMDString(String CUID, String result) {
        if (mModelCallBack != null) {
            String cmd = MyStringUtils.spitValue(result, "cmd=");
            String status = MyStringUtils.spitValue(result, "command=");
            String privacyflag = MyStringUtils.spitValue(result, "privacyflag=");
            if (cmd.equals("2013") && status.equals("2")) {
                isPrivacy = privacyflag.equals("1") ? true : false;
                mModelCallBack.updateC46s(isPrivacy);
                MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
            }
        }
    }

    /**
     * Each camera has its own preference file, with one key per preset slot; null means no picture
     * was saved for that slot, which setResetCruise and resetCruiseRun take as an empty preset.
     */
    @Override
    public String getPresetBitmapFilePath(final int position) {
        String filePreferName = uid + "_preset";
        SharedPreferences sp = mContext.getSharedPreferences(filePreferName, Context.MODE_PRIVATE);
        final String path = sp.getString(uid + "_" + position, null);
        return path;
    }

    private void savePresetBitmapFilePath(String path, int position) {
        String filePreferName = uid + "_preset";
        SharedPreferences sp = mContext.getSharedPreferences(filePreferName, Context.MODE_PRIVATE);
        // commit writes to disk synchronously, so the path is readable as soon as this returns.
        sp.edit().putString(uid + "_" + position, path).commit();
    }

    /**
     * An empty slot is set as a preset and a snapshot is armed for it; a slot with a picture is
     * moved to instead. For position 3 the set code is 30+4=34 and the move code is 31+4=35.
     */
    @Override
    public void setResetCruise(final int position) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                final String path = getPresetBitmapFilePath(position);
                if (path == null) {
                    savePresetPhotoIndex = position;
                    needPhoto = true;
                    needSavePreserPhoto = true;//保存为预置点
                    NativeCaller.PPPPPTZControl(uid, 30 + ((position - 1) * 2));
                } else {
                    NativeCaller.PPPPPTZControl(uid, 31 + ((position - 1) * 2));
                }
            }
        });
    }

    /**
     * Deletes the picture file and its key, tells the view, and sends code 62+2(position-1), for
     * example 64 for position 2; an empty slot does nothing.
     */
    @Override
    public void deletePresetCruise(int position) {
        String path = getPresetBitmapFilePath(position);
        if (path != null) {
            File mFile = new File(path);
            mFile.delete();
            String filePreferName = uid + "_preset";
            SharedPreferences sp = mContext.getSharedPreferences(filePreferName, Context.MODE_PRIVATE);
            sp.edit().remove(uid + "_" + position).commit();
            if (mModelCallBack != null) {
                mModelCallBack.savePresetPhtoSucess();
            }
            NativeCaller.PPPPPTZControl(uid, 62 + ((position - 1) * 2));
        }
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getPwd() {
        return pwd;
    }

    @Override
    public void sendC34Cmd(int type, int value) {
        // Codes 16, 19 and 20 go out as PTZ commands without value; 17 and 18 go out as camera
        // control with value; other types are ignored.
        if (type == 19) {
            NativeCaller.PPPPPTZControl(uid, type);
        } else if (type == 20) {
            NativeCaller.PPPPPTZControl(uid, type);
        } else if (type == 17) {
            NativeCaller.PPPPCameraControl(uid, type, value);
        } else if (type == 18) {
            NativeCaller.PPPPCameraControl(uid, type, value);
        } else if (type == 16) {
            NativeCaller.PPPPPTZControl(uid, 16);
        }
    }

    @Override
    public void initOtherList() {
        initOtherCameraList();
    }

    /**
     * Starts the stream directly, without the Handler and without setting isOpening.
     */
    @Override
    public void forceOpenLiveStream() {
        NativeCaller.StartPPPPLivestream(uid, 10, getMultiStreamValue());
    }

    @Override
    public void sendLight(boolean on_off) {
        Native_CGI.setLightState(uid, pwd, on_off);
    }

    @Override
    public void sendSiren(boolean on_off) {
        Native_CGI.setSireState(uid, pwd, on_off);
    }

    /**
     * needPrivacy is not read: each call flips isPrivacy and sends the new state, and stores it
     * only while a callback is set.
     */
    @Override
    public void sendPrivacyPosition(boolean needPrivacy) {
        isPrivacy = !isPrivacy;
        Native_CGI.setPrivacy(uid, pwd, isPrivacy);
        if (mModelCallBack != null) {
            mModelCallBack.updateC46s(isPrivacy);
            MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
        }
    }

    @Override
    public void setC46sWatchPosition(int position) {
        Native_CGI.setC64WatchPosition(uid, pwd, position);
    }

    /**
     * The choice is stored per camera in a file named after userId and then sent to the device
     * with parameter 0x10.
     */
    @Override
    public void setMultiStreamValue(int value) {
        String fileStr=userId + "_Device_MultiStream";
        SharedPreferences localSharedPreferences = mContext.getSharedPreferences(fileStr, 0);

        localSharedPreferences.edit().putString(uid, String.valueOf(value)).commit();
        NativeCaller.PPPPCameraControl(uid, 0x10, value);
    }

    /**
     * Uses the stored value, or 1 for default-Q firmware and 2 otherwise when none is stored; on
     * 265 firmware a phone reporting at least 2.8 memory and SDK 23 or higher is moved from 1 to
     * 2. For example, none stored, default-Q and 265 on such a phone give 2. A stored value that
     * is not numeric makes Integer.valueOf throw.
     */
    @Override
    public int getMultiStreamValue() {
        String fileStr=userId + "_Device_MultiStream";
        SharedPreferences localSharedPreferences = mContext.getSharedPreferences(fileStr, 0);
        int multiStreamValue = Integer.valueOf(localSharedPreferences.getString(this.uid, "-1"));
        if (multiStreamValue == -1) {
            if (SystemVer.isDefaultQ(getSystemVer(uid))) {
                multiStreamValue = 1;
            } else {
                multiStreamValue = 2;
            }
        }
        if (SystemVer.support265(uid, getSystemVer(uid))) {
            if (Tools.getPhoneTotalMemory() >= 2.8 && Integer.parseInt(android.os.Build.VERSION.SDK) >= 23) {
                if(multiStreamValue == 1){
                    multiStreamValue = 2;
                }
            }
        }
        if (mModelCallBack != null) {
            mModelCallBack.updateQlity(multiStreamValue);
        }
        return multiStreamValue;
    }

    /**
     * Returns the firmware string stored for a camera, or "0" when none is known.
     */
    protected String getSystemVer(String uid) {
        SharedPreferences localSharedPreferences = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return localSharedPreferences.getString(uid, "0");
    }


    //	----------五 数据回调-----------------------------------------
    @Override
    public void setPPPPMsgNotifyData(String callbackID, int msgType, int param) {
        // For message type 0, param 2 opens the stream and any other value closes it; while this
        // model's own status is 2, the new value is also copied into the camera list entries for
        // uid.
        if (callbackID.equals(uid)) {
            LogTools.d(tag, "setPPPPMsgNotifyData db1" + uid + "did" + callbackID + "==> msgType" + msgType + "param" + param);

            switch (msgType) {
                case 0://获取pppp状态
                    if (param == 2) {//ppp connect ok
                        openLiveStream();
                    } else {
                        closeLiveSteam();
                    }
                    if (status == 2) {
                        for (int i = 0; i < allCameraDataList.size(); i++) {
                            Map<String, Object> map = allCameraDataList.get(i);
                            if (uid.equals((String) map.get("cameraid"))) {
                                allCameraDataList.get(i).put("pppp_status", param);
                            }
                        }
                    }
                    break;
            }
        }
        // A connection state of 8 also reports a wrong password.
        if (callbackID.equals(uid) && msgType == 0 && param == 8) {
            if (mModelCallBack != null) {
                mModelCallBack.worngPwd();
            }
        }
    }

    /**
     * Stamped into the header of each audio chunk in setAudioData.
     */
    int audio_buffer_start_code = 0x00FF00FF;
    /**
     * Device id whose first frame was last saved as a thumbnail; frames from the same id skip the
     * thumbnail.
     */
    private String saveUidImg = "";

    @Override
    public void setVideoData(final String did, final byte[] videobuf, final int h264Data, final int len,
                             final int width, final int height, int extra1, final int timestamp, int extra2) {

        LogTools.d(tag, "setVideoData" + uid + "did" + did + "==> h264Data" + h264Data + len);
        // Traffic is counted before the device filter, so frames for other cameras are included.
        currentFlow += timestamp;

        if (!did.equals(uid)) return;
        // The first frame of this camera marks the stream as open even if the Handler never did.
        if (isfristCamera) {
            isfristCamera = false;
            isOpening = true;
        }
        sunVideoSpeed += timestamp;

        if (mModelCallBack != null) {
            mModelCallBack.videoData(videobuf, h264Data, len, width, height);
        }

        // The flag is cleared here on the callback thread before the task runs, so a burst of
        // frames captures one frame per request.
        if (needPhoto) {
            needPhoto = false;
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = createVideoImg(videobuf, h264Data, width, height, len);
                    if (mModelCallBack != null) {
                        if (needTakePhoto) {
                            mModelCallBack.savePhtoSucess();
                            Tools.savePicToSDcard(mContext, uid, bitmap);
                            needTakePhoto = false;
                        }

                        if (needSavePreserPhoto) {
                            // The save path is stored under the pending slot, then the slot is
                            // reset so the next frame is not saved again.
                            savePresetBitmapFilePath(Tools.savePresetPicToSDcard(mContext, uid, savePresetPhotoIndex, bitmap), savePresetPhotoIndex);
                            mModelCallBack.savePresetPhtoSucess();
                            savePresetPhotoIndex = -1;
                            needSavePreserPhoto = false;
                        }
                    }
                }

            });

        }

        // The thumbnail is made on its own thread, outside the pool, once each time the incoming
        // device id changes.
        if (!saveUidImg.equals(did)) {

            saveUidImg = did;
            new Thread() {

                public void run() {
                    super.run();
                    Bitmap bitmap = null;
                    // Decoded frames go through createVideoImg; otherwise the buffer is read as a
                    // compressed image.
                    if (h264Data >= 1 && width > 0 && height > 0) {
                        bitmap = createVideoImg(videobuf, h264Data, width, height, len);
                        Tools.saveFirstVideoPicToSDcard(uid, bitmap);
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(videobuf, 0, len);
                        Tools.saveFirstVideoPicToSDcard(uid, bitmap);
                    }
                }
            }.start();
        }
    }

    /**
     * With h264Data of at least 1 and a positive size, the native manager turns the frame into
     * RGB565 pixels copied into a bitmap of the same size; otherwise the buffer is decoded as a
     * compressed image, which gives null if it cannot be read.
     */
    private Bitmap createVideoImg(byte[] videoBuffer, int h264Data, int width, int height, int len) {
        Bitmap img = null;
        if (h264Data >= 1 && width > 0 && height > 0) {
            PPPManager.VideoFrame videoFrame = new PPPManager.VideoFrame();
            videoFrame.videoBuffer = videoBuffer;
            videoFrame.width = width;
            videoFrame.height = height;
            videoFrame.h264Data = h264Data;
            ByteBuffer rgbBuff = PPPManager.shareInstance().getRgb565(videoFrame);
            img = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            img.copyPixelsFromBuffer(rgbBuff);
        } else {
            img = BitmapFactory.decodeByteArray(videoBuffer, 0, len);
        }
        return img;
    }


    /**
     * This model takes no action on these interface callbacks.
     */
    @Override
    public void callBackH264Data(String did, byte[] h264Frame, int type, int size, int outBufSize, int outWidth, int outHeight, int timestamp) {

    }


    @Override
    public void CallBack_DatetimeParams(String cuid, int isTime, int curdatetime, int topDate, String recordPosition) {

    }

    @Override
    public void callBack_RecordSchParams(String cuid, int len, int recordBit, int recordPosition) {

    }

    @Override
    public void setCameraParamNotify(String did, int resolution,
                                     int brightness, int contrast, int hue, int saturation, int flip, int mode,
                                     int framerate) {
    }

    @Override
    public void tfCardPlay(String did, byte[] mVideoCache, int videoLength,
                           int picWidth, int picHeight, int nFlag, int timestamp, float speed, float speedkb) {

    }

    /**
     * Wraps each chunk with a header before queuing it; before sendListen has created AudioBuffer
     * the call fails, the exception is caught and printed, and the chunk is lost.
     */
    @Override
    public void setAudioData(byte[] audioBuff, int length) {
        try {
            CustomBufferHead mCustomBufferHead = new CustomBufferHead();
            CustomBufferData mCustomBufferData = new CustomBufferData();

            mCustomBufferHead.length = length;
            mCustomBufferHead.startcode = audio_buffer_start_code;
            mCustomBufferData.head = mCustomBufferHead;
            mCustomBufferData.data = audioBuff;
            AudioBuffer.addData(mCustomBufferData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void closeOldCameraPlayDao() {
        // Asks the view to reset.
        mModelCallBack.pushResetView();
    }

    //-----------six Audio text callback
    @Override
    public void AudioNoData() {

    }

    @Override
    public void AudioRecordData(byte[] buffer, int length) {
        // Each recorded chunk is sent straight to the current camera as talk audio.
        NativeCaller.PPPPTalkAudioData(uid, buffer, length);
    }


    //--------八 下拉摇头机-------
    //筛选出可显示的摄像头列表
    private void initOtherCameraList() {
        // Skipped once release has shut the pool. The task hides cameras in states 3, 4, 5, 6, 7
        // and 20 and finds the current camera's index in the result, 0 if absent; for example
        // states 2, 4, 2 with the current camera third give a list of two and index 1.
        if (!executor.isShutdown()) {
            executor.execute(new Runnable() {
                public void run() {
                    if (getTalkOrListener() == 1) {
                        mModelCallBack.initStutsView(1);
                    }
                    allCameraDataList.clear();
                    int cameraPoint = 0;
                    if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
                        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                            Map<String, Object> map = LocalCameraData.listItems.get(i);
                            int status = (Integer) map.get("pppp_status");
                            switch (status) {
                                case 4:
                                case 3:
                                case 7:
                                case 5:
                                case 6:
                                case 20:
                                    //这几种状态的摄像头不显示
                                    break;
                                default:
                                    allCameraDataList.add(map);
                                    String strUID = (String) map.get("cameraid");
                                    if (strUID.equals(uid)) {
                                        cameraPoint = allCameraDataList.size() - 1;
                                    }
                                    break;
                            }
                        }
                    }

                    cameraPoint = cameraPoint >= 0 ? cameraPoint : 0;
                    mModelCallBack.getOtherCameraList(allCameraDataList, cameraPoint);
                }
            });
        }
    }


    /**
     * Every five seconds turns the summed count into a per-second value over 1024, formatted with
     * up to two decimals; for example 20,480 gives "4". Values of 1 or less are not reported, and
     * the sum is reset either way.
     */
    class MKSpeedTimerTask extends TimerTask {

        @Override
        public void run() {
            double speed = sunVideoSpeed / 1024 / 5;
            DecimalFormat df = new DecimalFormat("0.##");   //小数点后保留两位小数
            String speedStr = df.format(speed);

            if (mModelCallBack != null && speed > 1) {
                mModelCallBack.videoSpeed(speedStr);
            }
            sunVideoSpeed = 0;
        }

    }

    //记录通话状态
    private void saveTalkOrListener(int isTalkOrListener) {
        // Stored per camera in its own file: release writes 1 when listening was on and 0 when
        // not, and setUID writes 1 for low-power and DB1 cameras.
        String filePreferName = uid + "TalkOrListener";
        SharedPreferences sp = mContext.getSharedPreferences(filePreferName, Context.MODE_PRIVATE);
        sp.edit().putInt(uid, isTalkOrListener).commit();
    }

    private int getTalkOrListener() {
        String filePreferName = uid + "TalkOrListener";
        SharedPreferences sp = mContext.getSharedPreferences(filePreferName, Context.MODE_PRIVATE);
        // 0 is returned when nothing was stored yet.
        int isTalkOrListener = sp.getInt(uid, 0);
        return isTalkOrListener;
    }

    /**
     * Visits preset slots 1 to 5 in order: empty slots are skipped at once, a slot with a picture
     * gets move code 31+2(count-1) and a five-second pause. With slots 2 and 4 set, codes 33 and
     * 37 are sent. After slot 5 it ends and clears isRresetCruise.
     */
    class resetCruiseRun implements Runnable {
        private int count = 1;
        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                String path = getPresetBitmapFilePath(count);
                if (path == null) {
                    count++;
                } else {
                    NativeCaller.PPPPPTZControl(uid, 31 + ((count - 1) * 2));
                    count++;
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (count > 5) {
                    isRun = false;
                    isRresetCruise = false;
                }
            }
        }

        public void closeRun() {
            // The loop checks the flag at its top, so a running pause finishes first.
            isRun = false;
        }
    }

    class GetBabyThread implements Runnable {
        private boolean isRun = true;

        @Override
        public void run() {
            // Sends the same query every ten seconds until closeRun; cuser and pwd are read each
            // round, so a new password applies from the next one.
            while (isRun) {
                String CMD = "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=" + cuser + "&loginpas=" + pwd;
                NativeCaller.TransferMessage(uid, CMD, 1);
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

        public void closeRun() {
            isRun = false;
        }
    }


    /**
     * Returns 1 for wifi, 3 for mobile whose extra info equals "cmnet" in any case (so "CMNET"
     * gives 3), 2 for other mobile, and -1 for no network, mobile without extra info, or any other
     * type.
     */
    public int getAPNType(Context mContext) {
        int netType = -1;
        ConnectivityManager connectMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return netType;
        }
        int nType = activeNetInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (activeNetInfo.getExtraInfo() == null) {
                return -1;
            }
            if (activeNetInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                netType = 3;
            } else {
                netType = 2;
            }
        }
        return netType;
    }
}

/*
 * Plays a recorded local file frame by frame on a background thread. The thread reads a 32-byte
 * little-endian header, checks its start code and its length against the bytes left in the file,
 * and then reads the payload. Audio frames (types 6 and 8) go to native audio decoding. Video
 * frames (types 0 and 1) are paced by their timestamps, decoded as H.264 and passed to the refresh
 * listener as a RenderBean. Audio packets from the BridgeService callback are queued for
 * AudioPlayer. cancle stops the loop and frees the audio decoder under decodeLock, so it cannot
 * run while an audio decode is in progress.
 */
package vstc.HTDFD.mvp.thread;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import vstc.HTDFD.bean.results.RenderBean;
import vstc.HTDFD.rx.RxClickListenner;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.AudioPlayer;
import vstc.HTDFD.utilss.CustomBuffer;
import vstc.HTDFD.utilss.CustomBufferData;
import vstc.HTDFD.utilss.CustomBufferHead;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.bean.FrameInfo;
import vstc.HTDFD.widgets.recordsliderview.utils.FrameInfoUtils;

import vstc2.nativecaller.NativeCaller;

public class VideoPlayer extends BasePlayer {
    /**
     * Video frames are decoded only while this player's playID equals this value. Changing it
     * silences this player's picture but leaves its read loop running. It is volatile so the
     * reading thread sees writes made by other threads.
     */
    public static volatile long SINGLE_THREAD_VERIFY;
    private Context context;
    /**
     * Written by the reading thread and read by the audio callback thread. It is set to null after
     * each accepted frame.
     */
    private FrameInfo frameInfo;
    boolean isIPlayTpye;//为true表示本次录像播放需要先播放i帧
    private String filePath;
    private RxOnFinishListenner<Long> timeRefresh;//刷新时间监听
    private RxOnFinishListenner<String> finishListenner;//监听播放结束
    private RxClickListenner<RenderBean> refreshListenner;//监听刷新画面
    private ProgerssListenner mProgerssListenner;

    /**
     * Cleared by checkVideo when the path is null or the file is missing. Nothing in this class
     * sets it back, so start() does nothing on later calls.
     */
    private boolean isVideoPlaying = true;
    private int frameInfo_order = 0;
    /**
     * -1 marks this player as cancelled. The read loop checks it before each header and again
     * before each audio decode.
     */
    private long playID;
    /**
     * Media time (ms) and wall-clock time of the last pacing anchor used by CLocalPlaySleep. 0
     * means no anchor has been set yet.
     */
    private long lastFrameTime = 0;
    private long lastFrameSystemTime = 0;
    private final static int AUDIO_BUFFER_START_CODE = 0x00FF00FF;//音频帧头
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;

    /**
     * Set from File.length() by checkVideo. It bounds frame lengths and is the divisor for
     * progress.
     */
    private long fileLength = 0;
    /**
     * Header size in bytes. It becomes 32 once the stream opens and stays 0 if opening fails.
     */
    private int firstCode = 0;
    /**
     * Bytes available when the stream opened. If it is 0 (empty file or failed open), the loop
     * never runs.
     */
    private int fileSumLength = 0;
    /**
     * Bytes consumed so far, headers included. Each header's 32 bytes are added before the read
     * result is known.
     */
    private int fileReadCount = 0;
    private byte[] header;
    private FileInputStream in;
    private boolean isThreadRunning = true;
    /**
     * Serialises NativeCaller.DecodeAudio against NativeCaller.FreeDecodeAudio in cancle.
     */
    private final Object decodeLock = new Object();

    public static long getSingleThreadVerify() {
        return SINGLE_THREAD_VERIFY;
    }

    public static void setSingleThreadVerify(long verify) {
        SINGLE_THREAD_VERIFY = verify;
    }

    public VideoPlayer(Context context, long playID, String filePath, RxClickListenner<RenderBean> refreshListenner,
                       RxOnFinishListenner<String> finishListenner, RxOnFinishListenner<Long> timeRefresh, boolean isIPlayTpye) {
        this.context = context;
        this.filePath = filePath;
        this.refreshListenner = refreshListenner;
        this.finishListenner = finishListenner;
        this.timeRefresh = timeRefresh;
        this.playID = playID;
        frameInfo_order = 0;
        //创建音频播放
        this.isIPlayTpye = isIPlayTpye;
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        isThreadRunning = true;
        // Registers this player as the receiver of cloud audio packets. cancle unregisters it by
        // passing null.
        BridgeService.setCloudAudioInterface(new BridgeService.CloudAudioInterface() {
            @Override
            public void CloudAudioCallback(String did, byte[] buf, int cmd, int length, int status, int pid, int fps, int audioStatus, int pos1, int pos2) {
                // Only packets with pos1 == 6 are queued. Each one is wrapped with the audio start
                // code and handed to AudioPlayer through AudioBuffer.
                if (pos1 == 6) {
                    CustomBufferHead bh = new CustomBufferHead();
                    CustomBufferData bd = new CustomBufferData();

                    // The head length is always 640, whatever the callback's length argument is.
                    bh.length = 640;
                    bh.startcode = AUDIO_BUFFER_START_CODE;
                    bd.head = bh;
                    bd.data = buf;

                    AudioBuffer.addData(bd);
                    // frameInfo is reset to null after every frame on the reading thread, so it is
                    // copied once and only logged when audio arrives during a frame.
                    FrameInfo info = frameInfo;
                    if (info != null)
                        LogTools.api(info.getType()+"播放音频");
                }
            }
        });
    }

    /**
     * Returns null only when filePath is null. A path to a missing file still returns a File, but
     * isVideoPlaying is cleared. Each call also refreshes fileLength.
     */
    private File checkVideo() {
        File file;
        if (filePath == null) {
            isVideoPlaying = false;
            file = null;
        } else {
            file = new File(filePath);
            fileLength = file.length();
            LogTools.print("长度计数-文件总长度:" + file.length());
            if (!file.exists()) {
                isVideoPlaying = false;
            }
        }
        return file;
    }


    /**
     * Resets the counters, then starts a reader thread only if the file check passes. Each call
     * starts a new thread.
     */
    public void start() {
        isThreadRunning = true;
        firstCode = 0;
        fileSumLength = 0;
        fileReadCount = 0;
        if (isVideoPlaying) {
            if (checkVideo() != null) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Resets the native H.264 decoder so that state from an earlier file is
                        // not carried into this one.
                        NativeCaller.ResetDecodeH264();
                        try {
                            in = new FileInputStream(checkVideo());
                            firstCode = 32;
                            fileSumLength = in.available();//文件数据可读的字节数。
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fileReadCount = 0;
                        // Clears the audio buffer and starts the player before any frame is read.
                        StartAudio();
                        // Holds the version of the latest video frame. Starting at 128 means audio
                        // read before any video frame follows the version-128 rules.
                        int versionType = 128;
                        // Each accepted frame ends with continue. Every other outcome breaks out:
                        // cancel, end of file, a zero-length or invalid header, or the audio
                        // player not playing.
                        while (isThreadRunning && fileSumLength != 0) {//循环读帧
                            try {
                                if (playID == -1) break;
                                if (fileSumLength != 0) {
                                    header = new byte[firstCode];//读取帧头信息
                                    fileReadCount += firstCode;
                                    int read = in.read(header);
                                    // A read of -1 or 0 means end of file. Progress is forced to
                                    // 100 and the finish listener gets an empty string.
                                    if (read == -1 || read == 0) {//播放完成
                                        isThreadRunning = false;
                                        LogTools.print("长度计数-文件累加长度:" + fileReadCount);
                                        if (mProgerssListenner != null)
                                            mProgerssListenner.callback(100);
                                        finishListenner.onFinish("");
                                        break;
                                    }
                                }
                                ByteBuffer bb = ByteBuffer.wrap(header, 0, firstCode);//判断数据类型
                                bb.order(ByteOrder.LITTLE_ENDIAN);
                                frameInfo = FrameInfoUtils.getFrameInfo(bb);
                                long currentTime = new Date().getTime();//获取系统时间
                                byte value[] = new byte[4];
                                byte i0[] = new byte[4];
                                int v = FrameInfoUtils.byteToInt(value);
                                int index = FrameInfoUtils.byteToInt(i0);

                                // A frame is accepted only if its start code matches, its length
                                // is positive and it fits in the remaining bytes. For example,
                                // with fileLength 1000 and the first header consumed
                                // (fileReadCount 32), the payload may be at most 968 bytes.
                                if (frameInfo.length != 0) {
                                    if (frameInfo.getStartCode() == -1474975147L
                                            && frameInfo.length > 0
                                            && frameInfo.length <= fileLength - fileReadCount) {//校验通过才播放
                                        byte nRecData[] = new byte[(int) frameInfo.length];//视频&音频数据
                                        in.read(nRecData);
                                        fileReadCount += (int) frameInfo.length;
                                        if (mProgerssListenner != null) {
                                            // Progress is fileReadCount * 100 / fileLength, capped
                                            // at 100. For example, 500 of 2000 bytes gives 25. The
                                            // 100L factor keeps the multiplication in long, so
                                            // large files do not overflow.
                                            if (fileReadCount > (int) fileLength)
                                                mProgerssListenner.callback(100);
                                            else
                                                mProgerssListenner.callback((int) (100L * fileReadCount / (int) fileLength));
                                        }
                                        // Output buffer of 1280 * 720 * 3 / 2 = 1,382,400 bytes,
                                        // allocated again for every frame.
                                        byte[] nRecData_rgb = new byte[1280 * 720 * 3 / 2];
                                        int[] size = new int[2];
                                        if (frameInfo.getType() == 6 || frameInfo.getType() == 8) {//音频
                                            // This break leaves the whole read loop, not just this
                                            // frame.
                                            if (!audioPlayer.isAudioPlaying()) break;
                                            // playID is checked again after the lock is taken,
                                            // which catches a cancel that happened while this
                                            // thread was waiting for the lock.
                                            synchronized (decodeLock) {
                                                if (playID == -1) break;
                                                // The first mode (flag 1, zero sample and index) is
                                                // used when the version is neither 128 nor 126, or
                                                // when it is 128 with sample and index both 0.
                                                // Otherwise the header's sample and index are
                                                // passed. For example, version 126 with sample 0 and
                                                // index 0 still takes the second branch.
                                                if ((versionType != 128 && versionType != 126) || (frameInfo.getSample() == 0 && frameInfo.getIndex() == 0 && versionType == 128)) {
                                                    NativeCaller.DecodeAudio(nRecData, (int) frameInfo.length, 1, 0, 0);
                                                } else {
                                                    NativeCaller.DecodeAudio(nRecData, (int) frameInfo.length, 0, frameInfo.getSample(), frameInfo.getIndex());
                                                }
                                            }
                                        } else {//视频解码数据
                                            if (isThreadRunning) {
                                                // versionType is updated only from non-audio frames.
                                                // Frame types other than 0 and 1 only update it and
                                                // are not decoded.
                                                versionType = frameInfo.getVersion();
                                                if (frameInfo.getType() == 0 || frameInfo.getType() == 1)
                                                    CLocalPlaySleep(frameInfo, timeRefresh);
                                                // While isIPlayTpye is false, type 1 frames are
                                                // dropped. The first type 0 frame sets the flag, and
                                                // from then on type 1 frames pass.
                                                if ((frameInfo.getType() == 0 || frameInfo.getType() == 1) && (isIPlayTpye || frameInfo.type != 1)) {
                                                    if (playID == getSingleThreadVerify()) {
                                                        // A result above 0 means a picture was produced, and
                                                        // size then holds its width and height.
                                                        int h264Data = NativeCaller.DecodeH264Frame(nRecData, 0, nRecData_rgb, (int) frameInfo.length, size);//视频解码H264
                                                        if (h264Data > 0) {
                                                            int width = size[0];
                                                            int height = size[1];
                                                            if (isThreadRunning)
                                                                refreshListenner.onFinish(new RenderBean(nRecData_rgb, width, height, (int) frameInfo.getLength(), frameInfo.getSecondTime() * 1000L + frameInfo.getMiliTime()));
                                                        }
                                                    }
                                                    // Set even when playID does not match and nothing
                                                    // was decoded.
                                                    isIPlayTpye = true;
                                                }
                                            }
                                        }
                                        // The audio callback logs only while this field is
                                        // non-null, that is, during a frame.
                                        frameInfo = null;
                                        frameInfo_order++;
                                        continue;
                                    } else {
                                        LogTools.api("异常数据0xa815aa55");
                                        if (mProgerssListenner != null)
                                            mProgerssListenner.callback(100);
                                        finishListenner.onFinish("");
                                    }
                                }
                                // Also reached when the header length is 0, which ends playback
                                // without any callback.
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // The stream is closed whichever way the loop ended.
                            if (in != null) in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Only the first call frees the native audio decoder. Every call unregisters the audio
     * callback and stops audio. The reader thread is not joined; it stops at its next playID or
     * isThreadRunning check.
     */
    public void cancle() {
        if (playID != -1) {
            playID = -1;
            isThreadRunning = false;
            synchronized (decodeLock) {
                NativeCaller.FreeDecodeAudio();
            }
        }
        BridgeService.setCloudAudioInterface(null);
        StopAudio();
    }

    /**
     * Sleep = media time since the anchor minus wall time since the anchor. For example, frames at
     * 10000 and 10040 ms with 15 ms elapsed give a 25 ms sleep. A sleep of 1000 ms or more is
     * skipped but still re-anchors. If the result is 0 or less, the frame is late, and it
     * re-anchors at this frame and the current time.
     */
    private void CLocalPlaySleep(FrameInfo info, RxOnFinishListenner<Long> timeRefresh) {
        if (lastFrameTime != 0 && lastFrameSystemTime != 0) {
            long currentSystemTime = System.currentTimeMillis();
            long currentTimeLength = info.getSecondTime() * 1000L + info.getMiliTime();
            /**差值*/
            long currentSleepTime = currentTimeLength - lastFrameTime - (currentSystemTime - lastFrameSystemTime);
            if (currentSleepTime > 0) {//当前帧比上一帧快，休眠
                if (currentSleepTime < 1000) {
                    try {
                        Thread.sleep(currentSleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The anchor uses the time after sleeping, so time spent in the sleep is not
                // counted twice.
                long afterSystemTime = System.currentTimeMillis();
                lastFrameTime = currentTimeLength;
                lastFrameSystemTime = afterSystemTime;

            } else {
                lastFrameTime = info.getSecondTime() * 1000L + info.getMiliTime();
                lastFrameSystemTime = System.currentTimeMillis();
            }
        } else {
            lastFrameTime = info.getSecondTime() * 1000L + info.getMiliTime();
            lastFrameSystemTime = System.currentTimeMillis();
        }
    }

    private void StartAudio() {
        // Locking on this keeps StartAudio and StopAudio from interleaving.
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }

    private void StopAudio() {
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
        }
    }

    public void setProgerssListenner(ProgerssListenner mProgerssListenner) {
        this.mProgerssListenner = mProgerssListenner;
    }

    /**
     * Receives progress from 0 to 100, computed from the bytes read against the file length.
     */
    public interface ProgerssListenner {
        public void callback(int arg0);
    }
}

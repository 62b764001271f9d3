/*
 * Plays a recorded RTMP file through NativeCaller and receives its decoded video frames and PCM
 * audio as the BridgeService callback target. The constructor registers this object for both
 * callbacks; start() creates the audio buffer and player, then on a ThreadUtils worker stops any
 * playing stream, starts the file and starts audio. Frames with a size and count 0 go to the
 * refresh listener as a RenderBean, while count 100 or 101 calls stop() and then the finish
 * listener. stop() stops the native player on the main thread at most once while isCanRun stays
 * false, and release() stops audio and clears the audio callback.
 */
package vstc.HTDFD.mvp.thread;

import vstc.HTDFD.bean.results.RenderBean;
import vstc.HTDFD.mvp.presenter.CloudPresenter;
import vstc.HTDFD.rx.RxClickListenner;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utilss.AudioPlayer;
import vstc.HTDFD.utilss.CustomBuffer;
import vstc.HTDFD.utilss.CustomBufferData;
import vstc.HTDFD.utilss.CustomBufferHead;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class RtmpPlayer extends BasePlayer implements BridgeService.RTMPVideoCallback, BridgeService.AudioRTMPCallback {
    private String path;
    private long pid;
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private RxClickListenner<RenderBean> refreshListenner;
    private RxOnFinishListenner<String> finishListenner;
    /**
     * Guards stop(): after the first stop, later calls do nothing until setCanRun(true) is called.
     */
    private boolean isCanRun = true;
    private static final int AUDIO_BUFFER_START_CODE = 0xff00ff;

    public RtmpPlayer(String path, long pid, RxOnFinishListenner<String> listenner) {
        this.path = path;
        this.pid = pid;
        this.finishListenner = listenner;
        BridgeService.setAudioRTMPCallback(this);
        BridgeService.setRtmpVideoCallback(this);
    }

    public void setRefreshListenner(RxClickListenner<RenderBean> listenner) {
        this.refreshListenner = listenner;
    }

    public void setFinishListenner(RxOnFinishListenner<String> listenner) {
        this.finishListenner = listenner;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setCanRun(boolean canRun) {
        isCanRun = canRun;
    }

    public void start() {
        // Buffer and player are created here, so call(byte[], int) drops PCM that arrives
        // before start().
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        LogTools.print("Player:start()");
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // If a stream is already playing, it is stopped before the new file starts.
                if (NativeCaller.IsRTMPPlayIng() == 1) {
                    NativeCaller.StopRTMPPlayer();
                }

                LogTools.print("文件路径" + pid + "：" + path);
                NativeCaller.StartPlayRTMPFile(path);
                RtmpPlayer.this.StartAudio();
            }
        });
    }

    @Override
    public void call(byte[] pcm, int pcmsize) {
        // PCM is also dropped whenever the player reports that audio is not playing.
        if (audioPlayer == null || !audioPlayer.isAudioPlaying()) {
            return;
        }
        // Only audio whose player pid equals CloudPresenter.PID is queued; any other pid's audio
        // is ignored.
        if (this.pid == CloudPresenter.PID) {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = pcmsize;
            head.startcode = AUDIO_BUFFER_START_CODE;
            data.head = head;
            data.data = pcm;
            AudioBuffer.addData(data);
        }

    }

    @Override
    public void call(String pid, final byte[] raw, final int size, int frameTaken, final int width, final int height, int msTime, int channel, int count, int framRate) {
        if (width > 0 && height > 0 && count == 0) {
            // Frames are dropped when no refresh listener is set.
            if (refreshListenner != null) {
                refreshListenner.onFinish(new RenderBean(raw, width, height, framRate, msTime));
            }

        } else if (count == 100 || count == 101) {
            LogTools.print("播放完毕setRtmpVideoCallback");
            stop();
            if (finishListenner != null) {
                finishListenner.onFinish("");
            }
        }
    }

    /**
     * Clears leftover audio before playback; it runs on the worker after StartPlayRTMPFile and
     * needs the buffer and player that start() created.
     */
    private void StartAudio() {
        synchronized (this) {
            AudioBuffer.ClearAll();

            audioPlayer.AudioPlayStart();
        }

    }

    private void StopAudio() {
        synchronized (this) {
            if (audioPlayer != null) {
                audioPlayer.AudioPlayStop();
            }
            if (AudioBuffer != null) {
                AudioBuffer.ClearAll();
            }
        }
        // Clears only the audio callback; the video callback stays registered on BridgeService.
        BridgeService.setAudioRTMPCallback(null);
    }

    public void seekTo(final int nSencod) {
        LogTools.print("seekto:" + nSencod);
        // The native seek is handed to the same ThreadUtils.runSingleThread call used by start().
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.SeekRTMPPlayer(nSencod);
            }
        });

    }


    public void stop() {
        LogTools.print("Player:start()");
        // Stopping leaves audio running; release() stops it.
        if (isCanRun) {
            isCanRun = false;
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    NativeCaller.StopRTMPPlayer();
                }
            });
        }
    }

    /**
     * Stops audio playback, clears the buffer and unregisters the audio callback.
     */
    public void release() {
        StopAudio();
    }
}

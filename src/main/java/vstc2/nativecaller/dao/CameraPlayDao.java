/*
 * Declares the callbacks a live-view screen implements: connection notices, video frames, raw
 * H.264 data, audio, settings, schedule, clock and TF-card playback each arrive through a method
 * of their own.
 */
package vstc2.nativecaller.dao;

/**
 * The live view (or push playback) that BridgeService hands a camera's status, video, audio,
 * parameters and TF playback frames.
 */
public interface CameraPlayDao {
    void setPPPPMsgNotifyData(String did, int msgType, int param);

    void setVideoData(String did, byte[] data, int type, int size, int width, int height, int timestamp, int bufferCount, int sequence);

    /**
     * Carries no camera id, unlike the rest, so this callback alone cannot tell which camera the
     * audio came from.
     */
    void setAudioData(byte[] data, int length);

    void callBackH264Data(String did, byte[] data, int type, int size, int sessionId, int bufferSize, int timestamp, int sequence);

    void setCallBackTransCMDString(String did, String cgi);

    void callBack_RecordSchParams(String did, int friTime3, int friTime4, int satTime3);

    void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int mode, int flip, int framerate,
                              int freq, int quality);

    /**
     * Playback position and cache position come as floats, while the other frame fields are ints.
     */
    void tfCardPlay(String did, byte[] data, int type, int length, int width, int height, int timestamp, float pos, float cachePos);

    void CallBack_DatetimeParams(String did, int now, int tz, int ntpEnable, String ntpServer);

    void closeOldCameraPlayDao();
}

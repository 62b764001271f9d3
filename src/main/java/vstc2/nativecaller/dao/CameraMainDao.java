/*
 * Declares the callbacks through which a main camera screen receives connection notices, video
 * frames, a split command reply and version strings.
 */
package vstc2.nativecaller.dao;

/**
 * A screen that BridgeService hands camera status, video, baby-monitor replies and firmware status.
 */
public interface CameraMainDao {
    void setPPPPMsgNotifyData(String did, int msgType, int param);

    void setVideoData(String did, byte[] data, int type, int size, int width, int height, int timestamp, int bufferCount, int sequence);

    /**
     * Each reading arrives as a String, numeric ones included, so the implementer parses them.
     */
    void setCallBackTransCMDString(String result, String uid, String cmd, String volume, String playstate, String nightLight,
                                   String fileNO, String currentTemp, String currentRh, String currentPower, String currentCharge);

    void CallBack_CameraStatusParams(String did, String sysver, String appver, String oemid);
}

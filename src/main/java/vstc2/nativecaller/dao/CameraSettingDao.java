/*
 * Declares the callbacks a camera settings screen implements to receive connection notices, video,
 * parameter values, CGI replies and version strings.
 */
package vstc2.nativecaller.dao;

/**
 * A camera settings screen that BridgeService hands status, video, parameters and CGI replies.
 */
public interface CameraSettingDao {
    void setPPPPMsgNotifyData(String did, int msgType, int param);

    void setVideoData(String did, byte[] data, int type, int size, int width, int height, int timestamp, int bufferCount, int sequence);

    /**
     * Hands back a result string with the int cmd it answers, so one method serves several
     * commands.
     */
    void camraInfoBack(String did, String resultPbuf, int cmd);

    void setCallBackTransCMDString(String did, String cgi);

    void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int mode, int flip, int framerate,
                              int freq, int quality);

    void CallBack_CameraStatusParams(String did, String sysver, String appver, String oemid);
}

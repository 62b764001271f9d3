package vstc2.nativecaller.dao;

/**
 * A camera settings page that BridgeService tells of the camera's connection status.
 */
public interface CameraSettingStatusDao {
    /**
     * Same signature as the status method of the other camera interfaces.
     */
    void setPPPPMsgNotifyData(String did, int msgType, int param);
}

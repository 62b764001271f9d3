package vstc.HTDFD.service;

/**
 * Receives the cameras that an NVS (network video server) lists, one at a time, from BridgeService.
 */
public interface NVSCameraListInterface {
    /**
     * Called once for each camera that the NVS nvsdid lists.
     */
    void nvsCameraListback(String nvsdid, String camName, int camNum, String camDid, String camUser, String camPwd, int onlinenum);
}

package vstc.HTDFD.service;

/**
 * Receives doorbell snapshots from BridgeService.
 */
public interface DoorBellCallBackInterface {
    /**
     * Called once per doorbell snapshot from camera did.
     */
    void getDoorBellData(String did, byte[] picData, int picDataLength);
}

package vstc.HTDFD.service;

/**
 * Receives a camera's Zigbee replies (trans_cmd_string command 2005) from BridgeService.
 */
public interface ZigbeeInterface {
    /**
     * Called once for each Zigbee reply from camera did.
     */
    void ZigbeeCallback(String did, String type, String command, String status, String json);
}

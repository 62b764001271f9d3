package vstc.HTDFD.service;

/**
 * Receives a camera's sensor name replies (commands 24755, 24756, 24759) from BridgeService.
 */
public interface SensorListActivityInterface {
    /**
     * cmd tells which reply this is: 24755, 24756 or 24759.
     */
    void CallBackMessages(String did, String resultPbuf, int cmd);
}

package vstc.HTDFD.service;

/**
 * Receives the sensor messages of a camera's transfer replies from BridgeService.
 */
public interface SensorListActivityAllDataInterface {
    /**
     * Called once per sensor message from camera did; cmd is the reply's command.
     */
    void CallBackMessage(String did, String resultPbuf, int cmd, int id1, int id2, int id3, int sensortype, int sensorstatus, int presetid, int index);
}

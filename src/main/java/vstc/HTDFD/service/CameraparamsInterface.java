package vstc.HTDFD.service;

/**
 * Receives a camera's get_camera_params.cgi reply (command 24579) from BridgeService.
 */
public interface CameraparamsInterface {
    /**
     * Called once per reply from camera did; cmd is the reply's command, 24579.
     */
    void camraInfoBack(String did, String resultPbuf, int cmd);
}

package vstc.HTDFD.bean;

/**
 * A camera of the account's device list that is not on the phone yet: its name, uid and password.
 */
public class AddCameraBean {
    /**
     * All fields are null until set; the setters store the values as given.
     */
    private String cameraName;
    private String cameraUid;
    private String cameraPwd;

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }
}

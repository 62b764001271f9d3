package vstc.HTDFD.mk.data;

/** A camera whose cloud storage runs out, as told by the MQTT "D004" event. */
public class MqttPushInfo {
    /**
     * The key under which TasksManager stores the task.
     */
    private String uid;
    /**
     * Kept as the text received; nothing here parses it.
     */
    private String expirationTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }
}

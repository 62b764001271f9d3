/*
 * Plain holder for one listed camera: setters store values unchanged and getters return them, with
 * no validation or derived state.
 */
package vstc.HTDFD.bean;

/**
 * A camera of the account as the device list names it.
 */
public class Device {
    private String id;
    private String name;
    private String devPwd;
    /**
     * An int status that reads 0 until set; push, by contrast, is kept as a String and starts
     * null.
     */
    private int status;
    private String push;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevPwd() {
        return devPwd;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }
}

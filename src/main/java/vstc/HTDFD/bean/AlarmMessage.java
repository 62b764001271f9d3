package vstc.HTDFD.bean;

/**
 * An alarm message of a camera; alarms are told apart by their time.
 */
public class AlarmMessage {
    /**
     * No constructor or setter here assigns time, so a plain new instance returns null.
     */
    private String time;

    public String getTime() {
        return time;
    }
}

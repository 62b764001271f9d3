package vstc.HTDFD.bean;

/**
 * A plug timer as kept on the phone: the plug's MAC, the on time, the off time ("0" on the side
 * not used) and the day mask.
 */
public class PulgTimeBean {
    private String mac;
    private String startHour;
    private String startMin;
    private String endHour;
    private String endMin;
    private String day;

    /**
     * All six are Strings and nothing is checked, so keep the order mac, start hour, start minute,
     * end hour, end minute, day; none can change afterwards.
     */
    public PulgTimeBean(String mac, String startHour, String startMin, String endHour, String endMin, String day) {
        this.mac = mac;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.day = day;
    }

    public String getMac() {
        return mac;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getStartMin() {
        return startMin;
    }

    public String getEndHour() {
        return endHour;
    }

    public String getEndMin() {
        return endMin;
    }

    public String getDay() {
        return day;
    }
}

package vstc.HTDFD.bean.results;

/**
 * One recording of the timeline map: its cloud hour "yyyy-MM-dd:HH" and its name "startMs-endMs".
 */
public class CloudTimeBean {
    private String hour;
    private String name;

    /**
     * Nothing splits name here; its two millisecond values stay in one string.
     */
    public CloudTimeBean(String hour, String name) {
        this.hour = hour;
        this.name = name;
    }

    public String getHour() {
        return hour;
    }

    public String getName() {
        return name;
    }
}

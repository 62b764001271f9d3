package vstc.HTDFD.widgets.recordsliderview.bean;

/**
 * Start and end of one cloud recording, in milliseconds.
 */
public class RecordTimeBean {
    /**
     * Cloud times exactly as parsed from the name. Unlike RecordAlarmTimeSegment, no GreemTime
     * offset is added.
     */
    private long startTime;
    private long endTime;

    public RecordTimeBean(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}

package vstc.HTDFD.bean;

import vstc.HTDFD.widgets.recordsliderview.RecordAlarmTimeSegment;

/**
 * The recording the time bar's cursor falls on: its index in the bar's list and the segment.
 */
public class CheckTimeBean {
    private int position;
    private RecordAlarmTimeSegment segment;

    /**
     * position is a plain index into the bar's list as it was at creation; it no longer matches if
     * that list changes.
     */
    public CheckTimeBean(int position, RecordAlarmTimeSegment segment) {
        this.position = position;
        this.segment = segment;
    }

    public int getPosition() {
        return position;
    }

    public RecordAlarmTimeSegment getSegment() {
        return segment;
    }
}

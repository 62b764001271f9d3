package vstc.HTDFD.widgets.recordsliderview;

import java.io.Serializable;

/**
 * One recording on the time bar: its start and end in milliseconds (the cloud name's times plus
 * the phone's offset from Greenwich, CTimeHelper.GreemTime).
 */
public class RecordAlarmTimeSegment implements Serializable {
    /**
     * getDataString subtracts CTimeHelper.GreemTime again to get the cloud name. A segment whose
     * end is not after its start draws nothing.
     */
    private long startTimeInMillisecond;
    private long endTimeInMillisecond;

    public RecordAlarmTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }
}

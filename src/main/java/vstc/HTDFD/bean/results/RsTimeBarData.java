/*
 * Keeps a list of recorded time segments with an overall start and end time, and maps a requested
 * playback time to the segment that should play. getIns lazily creates one shared instance, though
 * the public constructors can still make separate ones. checkTime picks an index into recordList,
 * stores it in mVideoPosition, and hands the index and segment to a listener. setNoData and
 * isHasData treat a null list or a zero start or end time as having no data.
 */
package vstc.HTDFD.bean.results;

import java.io.Serializable;
import java.util.List;

import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.bean.CheckTimeBean;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;

public class RsTimeBarData implements Serializable {
    /**
     * Shared instance returned by getIns. Because the field is public, other code can also assign
     * it directly.
     */
    public static RsTimeBarData ins;
    List<RecordAlarmTimeSegment> recordList;
    private long startTime;
    private long endTime;
    /**
     * Index of the segment last chosen by checkTime. It is reset to 0 at the start of each call
     * that finds a non-empty list.
     */
    private int mVideoPosition = 0;

    /**
     * Uses double-checked creation: the outer null test skips locking once ins exists, and the
     * inner test under the class lock keeps two threads from each creating an instance.
     */
    public static RsTimeBarData getIns() {
        if (ins == null) {
            synchronized (RsTimeBarData.class) {
                if (ins == null) {
                    ins = new RsTimeBarData();
                }
            }
        }
        return ins;
    }

    public RsTimeBarData(List<RecordAlarmTimeSegment> recordList, long startTime, long endTime) {
        this.recordList = recordList;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public RsTimeBarData() {

    }

    public List<RecordAlarmTimeSegment> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordAlarmTimeSegment> recordList) {
        this.recordList = recordList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "RsTimeBarData{" +
                "startTime=" + TimeStringUtils.getDateFormat(startTime) +
                ", endTime=" + TimeStringUtils.getDateFormat(endTime) +
                '}';
    }

    public void checkTime(long time, RxOnFinishListenner<CheckTimeBean> listenner) {
        //加上两秒钟
        long timeLon = 2000 + time;
        // All comparisons below use timeLon, the requested time plus 2000 ms. For a segment
        // spanning 10000–20000, a time of 8500 becomes 10500 and already counts as inside it.
        List<RecordAlarmTimeSegment> list = getRecordList();
        // On a null or empty list nothing happens and the listener is never called.
        if (list != null && list.size() > 0) {
            // Only the first segment's start and the last segment's end decide whether timeLon
            // falls left of, inside or right of the data, so list.get(0) is treated as earliest
            // and rangeIndex as latest.
            int rangeIndex = list.size() - 1;
            mVideoPosition = 0;
            // When the time is before the first segment, playback starts from index 0.
            if (timeLon < list.get(0).getStartTimeInMillisecond()) {
                mVideoPosition = 0;
                LogTools.print("游标在在数据左侧");
            } else if (timeLon <= list.get(rangeIndex).getEndTimeInMillisecond()) {
                // Stops at the first segment that strictly contains timeLon, or at the first gap
                // strictly between segment i and i+1; in a gap, the next segment is chosen. For
                // segments 0–10000 and 20000–30000 with a time of 13000, timeLon is 15000, which
                // lies in the gap, so i=0 matches and mVideoPosition becomes 1. If timeLon sits
                // exactly on a segment boundary, neither strict test holds and mVideoPosition
                // keeps 0.
                for (int i = 0; i < list.size(); i++) {
                    //可播放数据
                    if ((list.get(i).getStartTimeInMillisecond() < timeLon && list.get(i).getEndTimeInMillisecond() > timeLon) || (i + 1 < list.size() && list.get(i).getEndTimeInMillisecond() < timeLon && list.get(i + 1).getStartTimeInMillisecond() > timeLon)) {
                        // Re-tests the first half of the outer condition to tell which case
                        // matched. The i + 1 bound in the outer test is what keeps list.get(i + 1)
                        // valid in the else branch.
                        if (list.get(i).getStartTimeInMillisecond() < timeLon && list.get(i).getEndTimeInMillisecond() > timeLon) {
                            mVideoPosition = i;
                            LogTools.print("游标在在数据-绿-色位置");
                            CloudStorageActivity.isVideoSeekPause = false;
                            break;
                        } else if (list.get(i).getEndTimeInMillisecond() < timeLon && list.get(i + 1).getStartTimeInMillisecond() > timeLon) {
                            LogTools.print("游标在在数据-黑-色位置");
                            CloudStorageActivity.isVideoSeekPause = false;
                            mVideoPosition = i + 1;
                            break;
                        }
                    }
                }
            } else {
                // When the time is past the last segment's end, the last index is chosen.
                LogTools.print("游标在在数据右侧");
                mVideoPosition = list.size() - 1;
            }
            LogTools.print("文件position--mVideoPosition=" + mVideoPosition);
            LogTools.print("即将播放的视频时间区域是：" + TimeStringUtils.getDateFormat(list.get(mVideoPosition).getStartTimeInMillisecond())
                    + "---" + TimeStringUtils.getDateFormat(list.get(mVideoPosition).getEndTimeInMillisecond()));
            // The listener is called synchronously on the caller's thread with the chosen index
            // and its segment.
            CheckTimeBean checkTimeBean = new CheckTimeBean(mVideoPosition, list.get(mVideoPosition));
            listenner.onFinish(checkTimeBean);
        }
    }
    /**
     * Returns 0 instead of failing when no list is set.
     */
    public int getSize() {
        return getRecordList() == null ? 0 : getRecordList().size();
    }

    /**
     * Does no bounds check, so position must be between 0 and getSize() - 1 and the list must not
     * be null.
     */
    public RecordAlarmTimeSegment getSegment(int position) {
        return getRecordList().get(position);
    }

    /**
     * Clears the list and both times, so isHasData returns false afterwards.
     */
    public void setNoData() {
        setRecordList(null);
        setStartTime(0);
        setEndTime(0);
    }

    /**
     * All three must hold: a non-null list (an empty one still counts) and a non-zero start and
     * end time.
     */
    public boolean isHasData() {
        return getRecordList() != null && getStartTime() != 0 && getEndTime() != 0;
    }
}

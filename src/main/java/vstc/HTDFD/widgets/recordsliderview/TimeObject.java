/*
 * Serializable holder for a list of recording alarm time segments; the constructor and setter keep
 * the given list reference without copying it.
 */
package vstc.HTDFD.widgets.recordsliderview;

import java.io.Serializable;
import java.util.List;

public class TimeObject implements Serializable {

	private List<RecordAlarmTimeSegment> recordDataList;

	public TimeObject(List<RecordAlarmTimeSegment> recordDataList) {
		super();
		this.recordDataList = recordDataList;
	}

	public List<RecordAlarmTimeSegment> getRecordDataList() {
		return recordDataList;
	}

	public void setRecordDataList(List<RecordAlarmTimeSegment> recordDataList) {
		this.recordDataList = recordDataList;
	}

}

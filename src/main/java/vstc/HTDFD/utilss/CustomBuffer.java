package vstc.HTDFD.utilss;

import java.util.LinkedList;

/**
 * A thread-safe first-in first-out queue of buffered frames (audio in this app).
 */
public class CustomBuffer {

	private final LinkedList<CustomBufferData> list = new LinkedList<CustomBufferData>();

	public synchronized boolean addData(CustomBufferData data) {
		// Frames without data are refused with false.
		if (data == null || data.data == null) {
			return false;
		}
		// No size limit: if the reader falls behind, the queue grows.
		list.addLast(data);
		return true;
	}

	/** The oldest frame, or null when the buffer is empty. */
	public synchronized CustomBufferData RemoveData() {
		// pollFirst returns null when the queue is empty.
		return list.pollFirst();
	}

	public synchronized int getSize() {
		return list.size();
	}

	public synchronized void ClearAll() {
		list.clear();
	}
}

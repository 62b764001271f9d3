/*
 * Holds two process-wide static lists: a buffer of recent alarm messages used to drop repeats, and
 * a list of push file messages that callers add to and clear. Compare and clearDate both lock on
 * the PushMessage class, so a buffer check and a clear do not interleave.
 */
package vstc.HTDFD.push;

import java.util.LinkedList;

import vstc.HTDFD.bean.AlarmMessage;

public class PushMessage {
	
	public  static  LinkedList<AlarmMessage> dataBuff = new LinkedList<AlarmMessage>();
	public  static  LinkedList<PushFileMessage> mPushFileMessage = new LinkedList<PushFileMessage>();
	
	
	/**
	 * Returns true and appends data when no buffered message has the same time string, compared
	 * ignoring case; it returns false on a repeat.
	 */
	public  static boolean Compare(AlarmMessage data) {
		synchronized(PushMessage.class){
				if (dataBuff != null && dataBuff.size() == 0) {
					dataBuff.add(data);
					return true;
				} else if (dataBuff != null && dataBuff.size() < 25) {
					{
						if (dataBuff.size() < 25) {
							for (int x = 0; x < dataBuff.size(); x++) {
								if (dataBuff.get(x).getTime().equalsIgnoreCase(data.getTime())) {
									return false;
								}
							}
							dataBuff.add(data);
							return true;
						} else {
							for (int x = 0; x < dataBuff.size(); x++) {
								if (dataBuff.get(x).getTime().equalsIgnoreCase(data.getTime())) {
									return false;
								}
							}
							dataBuff.poll();
							dataBuff.add(data);
							return true;
						}
					}
		
		
				} else {
					{
						for (int x = 0; x < dataBuff.size(); x++) {
							if (dataBuff.get(x).getTime().equalsIgnoreCase(data.getTime())) {
								return false;
							}
						}
						// The buffer is full here (25 or more), so the oldest entry at the head is
						// dropped first; with 25 buffered and a new time, the size stays 25.
						dataBuff.poll();
						dataBuff.add(data);
						return true;
					}
				}
			}
		}
		
	public synchronized static void clearDate(){
		if(dataBuff != null){
			dataBuff.clear();
		}
	}
	
	public static void clearPushFile(){
		if(mPushFileMessage != null){
			mPushFileMessage.clear();
		}
	}
	
	public static void addPushFile(PushFileMessage mPushFileMessag2){
		if(mPushFileMessage != null){
			mPushFileMessage.add(mPushFileMessag2);
		}
	}
	

}

package vstc.HTDFD.net.okhttp;

import java.util.ArrayList;
import java.util.List;

/** State shared between screens. */
public class FinalConstants {
	/** Uids of the cameras that report too many people in view. */
	public static List<String> personUidLists = new ArrayList<String>();
	/** Whether the account has smart devices (type 32, 16 or 80). */
	public static boolean hasSmart = false;
	/** Whether the SD card state of the camera on screen is still to be handled. */
	public static boolean doSdFlag = false;
	/**
	 * Like the fields above, a plain static with no locking that starts false in each new process.
	 */
	public static boolean radiogroupFlag = false;
}

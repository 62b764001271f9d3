/*
 * Two static helpers: one reads cmd_code from a JSON reply, the other ignores repeated clicks
 * using a static timestamp shared by all callers.
 */
package vstc.HTDFD.utilss;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCallBack {

	private static long lastClickTime;

	public static String getCMD_CODE(String result){
		try {
			LogTools.logW("JsonCallBack:"+result);
			JSONObject json = new JSONObject(result);
			// Both keys are required. If either is missing or the text is not JSON, the method
			// returns "-1"; result_code is only logged.
			String result_code = json.getString("result_code");
			String cmd_code = json.getString("cmd_code");
			Log.e("info", "cmd_code:"+cmd_code+",result_code:"+result_code);
			return cmd_code;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "-1";
	}
	
	/**
	 * 两次点击间隔小于500毫秒视为快速点击
	 * @return
	 */
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();
	    long timeD = time - lastClickTime;
	    // For clicks at 1000 and 1300 ms, timeD is 300, so the method returns true and
	    // lastClickTime is not updated; the next click is still measured from 1000. A timeD of
	    // zero or less does not count as fast.
	    if (0 < timeD && timeD < 500) {   
	    	LogTools.LogWe("按太快了");
	        return true;     
	    }     
	    lastClickTime = time;   
	    return false;   
	}
}

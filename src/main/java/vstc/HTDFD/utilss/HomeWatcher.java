/*
 * Detects Home and Recents key presses by listening for the system close-system-dialogs broadcast
 * and reading its reason extra, then passes them to an OnHomePressedListener.
 * setOnHomePressedListener must be called before startWatch, because it creates the receiver.
 * startWatch and stopWatch check the registered flag, so repeated calls register or unregister
 * only once. startLockActivity separately opens the gesture-password screen.
 */
package vstc.HTDFD.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import vstc.HTDFD.activity.user.CGesturePwdStartOpenActivity;

public class HomeWatcher {
	static final String TAG = "HomeWatcher";
	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerRecevier mRecevier;

	/**
	 * True while mRecevier is registered with mContext; it prevents registering twice and
	 * unregistering a receiver that was never registered.
	 */
	boolean registered = false;

	// 回调接口
	public interface OnHomePressedListener {
		public void onHomePressed();
		public void onHomeLongPressed();
	}
	
	public HomeWatcher(Context context) {
		this.mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}
	public void setOnHomePressedListener(OnHomePressedListener listener ) {
		mListener = listener;
		// Creates the receiver that startWatch registers; without this call, startWatch does
		// nothing.
		mRecevier = new InnerRecevier();
	}
	public void startWatch() {
		if ( mRecevier != null ){
			if( !registered ){
				mContext.registerReceiver(mRecevier, mFilter);
				registered = true;
			}
			
		}
	}
	public void stopWatch() {
		if ( mRecevier != null && registered ) {
			mContext.unregisterReceiver(mRecevier);
			registered = false;
		}
	}
    /**
     * 需要在activity中再次检测是否输入密码
     * @param context
     */
	public static void startLockActivity(Context context){
    	Intent intent = new Intent(context, CGesturePwdStartOpenActivity.class);
		// isMain false goes to the lock screen as an extra. FLAG_ACTIVITY_NEW_TASK is needed
		// because context may not be an Activity.
		intent.putExtra("isMain", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	class InnerRecevier extends BroadcastReceiver {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// Broadcasts without a reason extra are ignored.
				if (reason != null) {
					Log.e(TAG, "action:"+action+",reason:"+reason);
					if (mListener != null) {
						if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
							mListener.onHomePressed();
						}else if( reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS) ){
							mListener.onHomeLongPressed();
						}
					}
				}
			}
		}
	}
	
}

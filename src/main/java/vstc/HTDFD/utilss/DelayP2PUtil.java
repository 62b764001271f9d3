/*
 * Sends a check_user command to a camera 800 ms after a request. A background thread waits, then
 * posts a message to a Handler, and the Handler makes the NativeCaller call on its own thread.
 * getInstance keeps one shared instance.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import vstc.HTDFD.utils.MySharedPreferenceUtil;

import vstc2.nativecaller.NativeCaller;

public class DelayP2PUtil {
	
	private Context context;
	private static DelayP2PUtil delayP2PUtil;
    public DelayP2PUtil(Context context){
    	this.context = context;
	
	}
	/**
	 * The context from the first call is kept for the instance's lifetime. Contexts passed later
	 * are ignored.
	 */
	public static synchronized DelayP2PUtil getInstance(Context context){
        if(delayP2PUtil==null)
        {
        	delayP2PUtil = new DelayP2PUtil(context);
        }
        return delayP2PUtil;
	}
    
    //检测camera在线状态
    private Handler handler = new Handler(){
    	// Built with no Looper argument, so it binds to the Looper of the thread that creates this
    	// object. That thread must have a Looper.
    	@Override
        public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
			if (msg.what == 1){
				Bundle bl = (Bundle) msg.obj;
       			String cameOnline_id = bl.getString("cameraid");
	   			String comeOnline_user = bl.getString("camera_user"); 
		        String comeOnline_pwd = bl.getString("camera_pwd");   
		        // Uses the stored account name, defaulting to "vstarcam", as name. The given
		        // password goes into both loginpas and pwd. The bundle's user entry is not read
		        // into the command.
		        NativeCaller.TransferMessage(cameOnline_id, "check_user.cgi?name="+ MySharedPreferenceUtil.getString(context, "accountname", "vstarcam")+"&loginuse=admin&loginpas="+ comeOnline_pwd+"&user=admin&pwd="+comeOnline_pwd, 1);
			} 
	        		
   	  }	        	
    };
    
  //校验帐号密码
    public void CheckUserDelay(final String did,final String pwd){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Waits on the background thread, so the caller is not blocked. An interrupt
					// skips the send.
					Thread.sleep(800);
					 Bundle bundle = new Bundle();
       			     Message msg = handler.obtainMessage();
       		         bundle.putString("cameraid", did);
       		       	 bundle.putString("camera_pwd", pwd); 
       		         msg.obj = bundle;
       		         msg.what = 1;
       		         msg.sendToTarget();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
    }

}

/*
 * Background service that, while alive, listens for Wi-Fi network-state and Wi-Fi enable-state
 * broadcasts through a NetWorkChangeBroadcastReceiver. The receiver is registered in onCreate and
 * unregistered in onDestroy, and the service does not allow binding.
 */
package vstc.HTDFD.utilss;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

public class DownServic extends Service {
	private NetWorkChangeBroadcastReceiver ncBroadcastReceiver;

	public DownServic() {
		Log.e("vst", "=>IntentServiceSub");
	}

	@Override
	public void onCreate() {
		Log.e("vst", "=>onCreate");
		super.onCreate();
		// A new receiver is made per service instance; onDestroy must unregister this same object.
		ncBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(ncBroadcastReceiver, mIntentFilter);

	}

	@Override
	public void onDestroy() {
		Log.e("vst", "=>onDestroy");
		super.onDestroy();
		// Unregistering the receiver stops it from getting broadcasts after the service is gone.
		unregisterReceiver(ncBroadcastReceiver);

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

}

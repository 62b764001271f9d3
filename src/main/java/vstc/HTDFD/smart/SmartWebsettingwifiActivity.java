/*
 * Shows a device's setup page in a WebView while NativeCaller.startWebService, run on its own
 * thread, waits for the device to report a query string. The query gives a device id, type and
 * password. Each new id becomes an OneDev record in devs, and typeCheckHandler then calls
 * SmartDeviceManager.addSmartDevice, retrying until the callback reports success. On success
 * ShowCheckNewDevActivity opens with the collected list. The loading dialog, devs and
 * typeCheckHandler are shared by the web-service callback, the page callbacks and the handler.
 * finish stops the web service, and onDestroy drops pending handler messages and turns the
 * manager's listener off.
 */
package vstc.HTDFD.smart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import java.util.ArrayList;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.apconnection.NewWifiReceiver;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.common.LoadingDialog;

public class SmartWebsettingwifiActivity extends GlobalActivity implements View.OnClickListener{

	private RelativeLayout af_back_relative;
	private TextView af_title_tv;

	private WebView af_webview;
	/**
	 * Page loaded into the WebView, taken from the named system property when it is set and
	 * otherwise from the literal default.
	 */
	private String faqUrl = System.getProperty("mirobex.ap", "http://192.168.4.1");
	private LoadingDialog loadingDialog = null;

	private Context mContext;
	private String type ;
	/**
	 * Each accepted query from the web service appends one OneDev here. The whole list is passed
	 * as the "Listview" extra when the next screen opens.
	 */
	private ArrayList<OneDev> devs = new ArrayList<OneDev>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		mContext = this;
		// initViews calls equals on this value, so the "door_type" extra must be present before
		// initViews runs.
		type = getIntent().getStringExtra("door_type");
		// initViews must run before initValues, because initValues configures af_webview, which
		// initViews looks up.
		initViews();
		initValues();
		initListener();
	}
	
	/**
	 * Registers did with SmartDeviceManager. On a failed callback it calls itself again at once
	 * with the same arguments. On success it closes the dialog and opens ShowCheckNewDevActivity.
	 * If addSmartDevice returns null, the activity finishes straight away.
	 */
	private void checkNetwork(final String did,final String type)
	{
		final SmartDevice smartDevice =SmartDeviceManager.getInstance().addSmartDevice(did, type, "", did, new NativeCaller.AddSmartDeviceListener() {
			@Override
			public void addSmartDevice(boolean result, String deviceID, String s) {
				LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---checkNetwork---success="+result);

				if(!result)
				{
					checkNetwork(did,type);
				}
				else
				{
					loadingDialog.cancelDialog();
					Intent intent = new Intent(SmartWebsettingwifiActivity.this,ShowCheckNewDevActivity.class);
					intent.putExtra("Listview",SmartWebsettingwifiActivity.this.devs);
					// "WS01" is sent as type -112 and "WL01" as -96. Any other type leaves the
					// "type" extra unset.
					if(type.equals("WS01"))
					{
						intent.putExtra("type", -112);
					}else if(type.equals("WL01"))
					{
						intent.putExtra("type", -96);
					}
					
					startActivity(intent);
					finish();
				}
			}
		});
		LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---checkNetwork---smartDevice="+smartDevice);

		// A non-null device means the request was accepted, so the dialog stays up until the
		// callback arrives.
		if(smartDevice !=null)
		{
			if (!loadingDialog.isShowing()) {
				loadingDialog.showDialog();
			}
		}
		else
		{
			finish();
		}
	}
	
	private void initViews() {
		af_back_relative = (RelativeLayout) findViewById(R.id.af_back_relative);
		af_title_tv = (TextView) findViewById(R.id.af_title_tv);
		if(type.equals("MQTT_LIGHT")||type.equals("MQTT_PLUG")){
			af_title_tv.setText(getResources().getString(R.string.cameraset_setwifibtn));
		}
		af_webview = (WebView) findViewById(R.id.af_webview);
		
		// startWebService runs on a separate thread named "WebThread", so the UI thread is not
		// held while it waits for a query.
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				NativeCaller.startWebService(new NativeCaller.WebServiceListener() {
					@Override
					public void handleMessage(String query, String ip) {
						// 日志中隐藏密码
						String logQuery = query == null ? null : query.replaceAll("pass=[^&]*", "pass=***");
						LogTools.smart("query"+logQuery);
						LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---initViews---handleMessage---query="+logQuery);
						// The service is stopped as soon as a query arrives, so one report drives
						// the rest of the flow.
						NativeCaller.stopWebService();
						
						String did = "";
						String devType = "";
						String pwd = "";
						OneDev one = new OneDev();
						one.ver = 0;
						try {
							// Fields are read by position, not by name. For example,
							// "did=1A2B&type=WS01&pass=x" gives did "1A2B" and devType "WS01".
							// With fewer than three parts, or a null query, an exception is thrown
							// and caught below, and nothing is added.
							String[] splits = query.split("&");
							did = splits[0].replace("did=","");
							System.out.print("did***"+did);
							devType = splits[1].replace("type=","");
							System.out.print("type***"+devType);
							pwd = splits[2].replace("pass=","");
							if(devType.equals("WS01")){
								one.type = -112;
					        }else if(devType.equals("WL01")){
					        	one.type = -96;
					        }
							
							LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---initViews---handleMessage---did="+did);
							
							// The id is read as hexadecimal, so "1A2B" becomes 6699. An id that is
							// not valid hex, or too large for a long, throws here before the
							// device is added.
							one.mac = Long.parseLong(did,16);
							
							LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---initViews---handleMessage---one.type="+one.type);
							LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---initViews---handleMessage---one.mac="+one.mac);

							// A device the manager already knows only triggers a toast; it is not
							// added to devs and no registration starts.
							SmartDevice smartDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
							if (smartDevice != null) {
								ToastUtils.showToast(SmartWebsettingwifiActivity.this,getResources().getString(R.string.device_exists));
							}
							else {
								 // Message 3 shows the loading dialog at once. Message 1, carrying
								 // did and type, is posted 2000 ms later to start registration.
								 devs.add(one);
								typeCheckHandler.sendEmptyMessage(3);
								Message msg = new Message();
								Bundle localBundle = new Bundle();
								localBundle.putString("did",did);
								localBundle.putString("type", devType);
								msg.setData(localBundle);
								msg.what = 1;
								typeCheckHandler.sendMessageDelayed(msg,2000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, "WebThread");
		thread.start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initValues() {
		getIntent();
		loadingDialog = new LoadingDialog(mContext);
		loadingDialog.showDialog();
		LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---initViews---showDialog");
		WebSettings webSettings = af_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		af_webview.loadUrl(faqUrl);
		
		af_webview.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
				LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---initViews---af_webview.onProgressChanged---newProgress="+newProgress);
				// The dialog closes once the page reports full progress. The null check covers
				// callbacks that arrive after onDestroy has cleared loadingDialog.
				if (newProgress==100 && loadingDialog != null) {
					loadingDialog.cancelDialog();
				}
			
			}
			
		});
		af_webview.setWebViewClient(new WebViewClient() {		
		    @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {          
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.certificate_caution);
                    builder.setMessage(R.string.certificate);
                    builder.setPositiveButton(getResources().getString(R.string.certificate_continue),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                    handler.proceed();
                            }
                      });
                    builder.setNegativeButton(getResources().getString(R.string.str_cancel),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                    handler.cancel();
                            }
                      });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
            }
			
		});
		
		
	}
	

	/**
	 * Created lazily from wifiHandler inside wifiReceiverOp, and the same instance is reused for
	 * both registering and unregistering.
	 */
	protected NewWifiReceiver wifiReceiver = null;
    
    /**
     * 
     * @param type true:注册广播, false:注销广播
     */
    public void wifiReceiverOp(boolean type) {
		
    	if(wifiHandler==null){
			return;
		}
    	// Any exception is swallowed. This includes the IllegalArgumentException that
    	// unregisterReceiver throws for a receiver that is not registered.
    	try {
    		if (wifiReceiver==null) wifiReceiver = new NewWifiReceiver(wifiHandler);
    		if (type) {
    			IntentFilter mWifiFilter= new IntentFilter();
	            mWifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
	            mWifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	            mWifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	            mWifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	            mWifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
	            mWifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
	            mWifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(wifiReceiver,
	            	mWifiFilter);
			} else {
				unregisterReceiver(wifiReceiver);
			}
		}catch (Exception e) {
		}       
	}
    
	/**
	 * What 110 unregisters the Wi-Fi receiver; what 103 only logs. super.dispatchMessage runs
	 * first, so handleMessage is still invoked before the switch.
	 */
	protected Handler wifiHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
    		case 110:
    			Log.d("wifi", "wifi连接成功");
    			wifiReceiverOp(false);
    			break;
    		
    		case 103:
    			Log.d("wifi", "wifi认证错误");
    			break;
			}
		}
	};
	
	private void  initListener() {
		af_back_relative.setOnClickListener(this);
	}

	
	/**
	 * What 1 registers a device, what 2 opens the result screen and what 3 shows the loading
	 * dialog. All three are posted from the web-service callback or from the registration
	 * callback.
	 */
	private Handler typeCheckHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Bundle localBundle = msg.getData();
					final String did = localBundle.getString("did");
					final String type = localBundle.getString("type");
					
					LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---typeCheckHandler---1---did="+did);
					LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---typeCheckHandler---1---type="+type);

					// The manager's listener is turned on before registering; onDestroy turns it
					// back off.
					SmartDeviceManager.getInstance().openListener(true);
					 final SmartDevice smartDevice = SmartDeviceManager.getInstance().addSmartDevice(did, type, "", did, new NativeCaller.AddSmartDeviceListener() {
							@Override
							public void addSmartDevice(boolean result, String deviceID, String s) {
								LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---checkNetwork---success="+result);

								// On failure, message 1 is re-posted with the same did and type
								// after 5000 ms. This retries until a success callback arrives or
								// onDestroy removes pending messages.
								if(!result)
								{
									Message msg = new Message();
									Bundle localBundle = new Bundle();
									localBundle.putString("did",did);
									localBundle.putString("type", type);
									msg.setData(localBundle);
									msg.what = 1;
									typeCheckHandler.sendMessageDelayed(msg,5000);
								}
								else
								{
									// Only the type is passed on, because case 2 needs nothing
									// else to build the intent.
									Message msg = new Message();
									Bundle localBundle = new Bundle();
									localBundle.putString("type",type);
									msg.setData(localBundle);
									msg.what = 2;
									typeCheckHandler.sendMessage(msg);
								}
							}
						});

					// A null device means the request was not accepted, so the activity ends
					// instead of waiting for a callback.
					if(smartDevice ==null)
					{
						finish();
					}
					break;
				case 2:
					if (loadingDialog != null) {
						loadingDialog.cancelDialog();
					}
					String type1 = msg.getData().getString("type");
					LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---typeCheckHandler---2---type1="+type1);
					Intent intent = new Intent(SmartWebsettingwifiActivity.this,ShowCheckNewDevActivity.class);
					intent.putExtra("Listview",SmartWebsettingwifiActivity.this.devs);
					// Same mapping as checkNetwork: "WS01" becomes -112, "WL01" becomes -96, and
					// other types send no "type" extra.
					if(type1.equals("WS01"))
					{
						intent.putExtra("type", -112);
					}else if(type1.equals("WL01"))
					{
						intent.putExtra("type", -96);
					}
					
					startActivity(intent);
					finish();
					break;
				case 3:
					if (loadingDialog != null) {
						if (!loadingDialog.isShowing()) {
							loadingDialog.showDialog();
						}
					}
					break;
					default:
					break;
			}
		}
	};
	
	@Override
	public void finish() {
		LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---finish");
		// Every exit that goes through finish stops the web service, whether or not a query has
		// arrived yet.
		NativeCaller.stopWebService();
		super.finish();
	}
	@Override
	protected void onDestroy() {
		// Removing pending messages stops a queued retry or screen switch from running after the
		// activity is gone.
		typeCheckHandler.removeCallbacksAndMessages(null);
		loadingDialog = null;
		SmartDeviceManager.getInstance().openListener(false);
		if (af_webview!=null&&af_webview.canGoBack()) {
			af_webview.goBack();
		}else if (af_webview!=null) {
			af_webview = null;
		}
		LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---onDestroy");
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when no page is left does it fall through to
		// ending the activity.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (af_webview!=null&&af_webview.canGoBack()) {
				af_webview.goBack();
				return true;
			}
		}
		// A back press the WebView cannot handle ends the activity; other keys are passed on.
		if (keyCode!=KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (af_webview!=null) {
			af_webview  = null;
		}
		LogTools.saveLog("DEVICE_ADD_MQTT", "SmartWebsettingwifiActivity---onDestroy");
		finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The on-screen back control behaves like the hardware back key: it goes back in the page
		// history when it can, and otherwise finishes.
		case R.id.af_back_relative://返回键
			if (af_webview!=null&&af_webview.canGoBack()) {
				af_webview.goBack();
			}else{
				if (af_webview!=null) {
					af_webview = null;		
				}
				finish();
			}
			break;
		}
	}

}

/*
 * Lets the user replace a device's weak password with a new admin password. onCreate reads the
 * device data, binds BridgeService (which requests the user parameters once connected) and wakes a
 * low-power device when needed. The OK button validates the second field and sends the native
 * user-setting call. The device's answer arrives through CallBack_SetSystemParamsResult, which
 * forwards the result to mHandler. On result 1, mHandler stores the new password in
 * LocalCameraData and the database, broadcasts the change within this package and finishes,
 * rebooting the device unless its reboot type is "1".
 */
package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;

public class CDeviceWeakPwdSettingActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
	
	private RelativeLayout layout_back;
	private Button layout_ok;
	private EditText et_pwd1;
	private EditText et_pwd2;
	private BridgeService mBridgeService;
	private CustomProgressDialog progressDialog;
	private String did;
	private String pwd;
	private String push2;
	private int status;
	private SwitchOperateDialog switchOperateDialog ;
	private String cameraName;
	private DatabaseUtil mDb;

	private String adminName = "admin";
	private boolean isPwdSuessce = true;

	private static final String TAG = "CDeviceWeakPwdSettingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.cameraset_setpassword);
	    // DatabaseUtil is created before getData because getData reads the push value from it.
	    mDb = new DatabaseUtil(this);	  
	    getData();
	    findview();
	    bindService(new Intent(this, BridgeService.class), mConn, BIND_AUTO_CREATE);
	    switchOperateDialog = new SwitchOperateDialog(this);
	    if(status!=2){
	    	// Wake and wait only when the status is not 2 and the device is a listed low-power
	    	// device whose stored value differs from 21; a device missing from the map skips both.
	    	if(LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did).intValue()!=21){
	    		NativeCaller.MagLowpowerAwakenDevice(did);//唤醒设备
	    		startProgressDialog();
	    	}
	    }	    
	}
	/**
	 * 从 Intent 获取设备信息
	 */
	private void getData() {
		Intent intent = this.getIntent();
		did = intent.getStringExtra("cameraid");
		pwd = intent.getStringExtra("camera_pwd");
		cameraName = intent.getStringExtra("camera_name");
		// pppp_status defaults to 1 when the extra is absent, which counts as "not 2" for the
		// wake-up check.
		status = intent.getIntExtra("pppp_status", 1);
		 mDb.open();
		 push2 = mDb.fetchAllCamerasPush(did);
		 mDb.close();
		if(status==8 || status==9 || status==10){
			isPwdSuessce = false;
		}
	}
	private void findview(){
		et_pwd1 = (EditText) findViewById(R.id.et_1);
		et_pwd2 = (EditText) findViewById(R.id.et_2);
		layout_back = (RelativeLayout) findViewById(R.id.back);
		layout_back.setOnClickListener(this);
		layout_ok = (Button) findViewById(R.id.ok);
		layout_ok.setOnClickListener(this);
	}
	
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName cn, IBinder ibinder) {
			// getUserParams can only be issued here, because mBridgeService stays null until the
			// binding completes.
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) ibinder;
			mBridgeService = binder.getBridgeService();
			mBridgeService.getUserParams(CDeviceWeakPwdSettingActivity.this, did, 4);
		}

		@Override
		public void onServiceDisconnected(ComponentName cn) {
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service-side cleanup runs only if the connection was made; unbindService is called
		// regardless.
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull(CDeviceWeakPwdSettingActivity.class.getSimpleName());
		}
		unbindService(mConn);		
	}

	@Override
	protected void onPause() {
		// Set before super.onPause, so the exit animation applies each time this screen leaves the
		// foreground.
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		super.onPause();
	}

	/**
	 * Shared between onClick and mHandler: the success path saves whatever value the last OK click
	 * stored here.
	 */
	String pwd2 = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		    finish();
			break;
		
		case R.id.ok:
			// Only et_pwd2 is read. The checks run in order: empty, length outside 8 to 31, then
			// non-alphanumeric. For example, "abc" fails the length check and "abcd_1234" fails
			// the pattern.
			pwd2=et_pwd2.getText().toString().trim();
            if(pwd2.length()==0){
                Toast.makeText(this, getResources().getString(R.string.pwdempty), 500).show();
            } else if (pwd2.length() < 8 || pwd2.length() >31) {
                Toast.makeText(this, getResources().getString(R.string.register_pwd_claim), 500).show();
            } else if(!pwd2.matches("^[A-Za-z0-9]+$")){
            	Toast.makeText(this, getResources().getString(R.string.cameraset_pwd_length), 500).show();
            }else if (pwd2.equals("888888")){
            	switchOperateDialog.showDialog(9, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
            }else{
            	LogTools.LogWe("OK------------------");
            	// Reboot type "1" selects PPPPUserSettingNew, and any other value selects
            	// PPPPUserSetting. Both pass four empty strings, then adminName and the new
            	// password.
            	String type = MySharedPreferenceUtil.getReboot(this, did);
			   if(type.equals("1"))
				NativeCaller.PPPPUserSettingNew(did, "", "", "", "", adminName, pwd2);
			   else
				   NativeCaller.PPPPUserSetting(did, "", "", "", "", adminName, pwd2);
				LogTools.d(TAG,"send msg type"+type);
				// The progress dialog then waits for CallBack_SetSystemParamsResult or its own
				// timeout.
				this.startProgressDialog();
				this.progressDialog.setActivity(this);
            }
		}
	}
	
	public void CallBack_UserParams(String DeviceId,String user1,String pwd1,String user2,String pwd2,String user3,String pwd3){
		
	}
	
	/**
	 * Ignores other devices; for this device it dismisses the progress dialog only when the second
	 * argument is 0 and msg is 2.
	 */
	public void setPPPPMsgNotifyData(String DeviceId, int enableMotionAlarm,int msg) {
		if(DeviceId.equals(did)){
			LogTools.d(TAG,"did:"+DeviceId+" paramType:"+enableMotionAlarm);
			if (enableMotionAlarm == 0){
				if(msg==2){
					stopProgressDialog();
				}
			}
		}
	}
	
	
	public void CallBack_SetSystemParamsResult(String DeviceId, int paramType,
			int result) {
		LogTools.LogWe("result:"+result+" paramType:"+paramType);
		// Any result is forwarded as the message code, but mHandler acts only on 1. The dialog is
		// dismissed either way, so any other result ends the wait without feedback.
		mHandler.sendEmptyMessage(result);
		stopProgressDialog();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			// Success path. With reboot type "1" it shows the edit-success toast, broadcasts after
			// 100 ms and finishes. Otherwise it shows the user-set toast, reboots the device,
			// broadcasts after 1000 ms, returns result code 1010 and finishes.
			if (msg.what == 1) {
				String type = MySharedPreferenceUtil.getReboot(CDeviceWeakPwdSettingActivity.this, did);
				LogTools.d(TAG, "type"+type);
				if(type.equals("1")){
					Toast.makeText(CDeviceWeakPwdSettingActivity.this, CDeviceWeakPwdSettingActivity.this.getResources().getString(R.string.edit_camera_sucess), 500).show();					 
				}else {
					Toast.makeText(CDeviceWeakPwdSettingActivity.this, CDeviceWeakPwdSettingActivity.this.getResources().getString(R.string.user_set_success), 500).show();
                    NativeCaller.PPPPRebootDevice(did);
				}			
					 // The local cache and the database are both updated before the broadcast is
					 // posted.
					 LocalCameraData.updateCameraInfo(did, cameraName, pwd2);
					 mDb.open();
					 mDb.updateCameraUser(did, adminName, pwd2);
					 mDb.close();
					 LogTools.LogWe("SUCCESS --user:"+adminName);
					 final Intent intent1 = new Intent("object.ipcam.client.camerainforeceiver");
					 // setPackage limits delivery to receivers inside this app.
					 intent1.setPackage(CDeviceWeakPwdSettingActivity.this.getPackageName());
					 intent1.putExtra("camera_name", cameraName);
					 intent1.putExtra("cameraid", did);
					 intent1.putExtra("camera_user", adminName);
					 intent1.putExtra("camera_pwd", pwd2);
					 // camera_old_id repeats did, since only the password changes.
					 intent1.putExtra("camera_old_id", did);
					 intent1.putExtra("camera_option", 5);
					 intent1.putExtra("camera_push2", push2);						 
					 if(type.equals("1")){
						 // The broadcast is posted with a delay through mHandler, so it goes out
						 // after finish has already been requested.
						 mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								CDeviceWeakPwdSettingActivity.this.sendBroadcast(intent1); }},100);
						 finish();
					 }else {
						 mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								CDeviceWeakPwdSettingActivity.this.sendBroadcast(intent1); }},1000);
						 setResult(1010);
						 finish();
					 }	
			}
		};
	};
	
	@SuppressWarnings("deprecation")
	private void startProgressDialog(){
		// Quotes are stripped from the SSID before the prefix check; an SSID starting with "IPC"
		// gets a 3000 ms timeout, and any other SSID gets 30000 ms.
		String ap3 = WifiUtils.getCurrentSSIDName(CDeviceWeakPwdSettingActivity.this).replace("\"", "");
		boolean isAP3 = ap3.startsWith("IPC");
		int time = 30000;
		if(isAP3){
			time = 3000;	
		}
		try {
			// The dialog is created once and reused, so the timeout chosen at creation stays in
			// effect until stopProgressDialog clears the reference.
			if(progressDialog == null){
				progressDialog = CustomProgressDialog.createDialog(CDeviceWeakPwdSettingActivity.this, time, this);		
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public void onTimeOut(Dialog dialog) {
		String ap3 = WifiUtils.getCurrentSSIDName(CDeviceWeakPwdSettingActivity.this).replace("\"", "");
		final boolean isAP3 = ap3.startsWith("IPC");
		// On a non-IPC network a timeout only shows a toast and the screen stays open; on an IPC
		// network the screen closes.
		if(!isAP3){
			ToastUtils.showToast(CDeviceWeakPwdSettingActivity.this, R.string.apmode_time_out);
		}else{
			finish();
		}		
	}
	
	private void stopProgressDialog(){
		// Dismisses only a showing dialog, and only while the activity is not finishing. Nulling
		// the reference makes the next start build a fresh dialog with a newly chosen timeout; if
		// any check fails, the old instance is kept.
		if(progressDialog != null && progressDialog.isShowing() && !isFinishing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
}

/*
 * Lets the user switch a smart socket on and off and shows its current state. onCreate registers
 * the activity as BridgeService's JSON callback, reads the SmartDeviceBean from the intent and, if
 * it is present, sends a status query with cmd_code 11. Tapping the socket image flips the local
 * state at once and sends a cmd_code 110 command. Replies come back through callBackJsonInterface
 * and are routed by cmd_code to myHandler, which redraws the image and text or shows a
 * confirmation toast. The status field is shared by the click path and myHandler.
 */
package vstc.HTDFD.smart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.bean.SmartDeviceBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.JsonCallBack;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class SmartLifeScoketControlActivity extends GlobalActivity implements View.OnClickListener,BridgeService.CallBackJsonInterface{

	private ImageView scoket_img;
	private TextView scoket_status;
	private TextView back;
	private String dev_did;
	private String dev_name;
	private String dev_type;
	private int module_sum;
	/**
	 * The socket state as the screen shows it: 1 is open and 0 is closed. It starts at 1, so the
	 * first tap sends "close" unless a status reply has arrived first.
	 */
	private int status =1;
	private String did;
	private SmartDeviceBean bean;
	/**
	 * Set in onCreate and cleared in onDestroy, so that replies arriving after the activity is
	 * destroyed are ignored.
	 */
	private boolean isRunning=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartlife_scoket_layout);
		isRunning=true;
		// The callback is registered before the query is sent, so the reply to the status request
		// can reach this activity.
		BridgeService.setCallBackJsonInterface(this);

		getNVSSmartDevice();
		findview();
		getData();
	}

	private void getData(){
		 // Both commands read the socket's dev_did from bean, so they are only sent when the
		 // intent carried one.
		 bean = (SmartDeviceBean) getIntent().getSerializableExtra("bean");
		if(bean!=null){
			try {
				queryDeviceStatus();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void findview(){
		scoket_img = (ImageView) findViewById(R.id.scoket_bg);
		scoket_img.setOnClickListener(this);
		scoket_status =(TextView)findViewById(R.id.scoket_text);
		back=(TextView)findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	private void queryDeviceStatus() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("cmd_code",11);
		json.put("result_code", 0);
		JSONObject smart_dev  = new JSONObject();
		smart_dev.put("dev_did",bean.getDev_did());
		json.put("smart_dev",smart_dev);
		String strCmd = "JSON:" + json.toString();
		LogTools.LogWe("setScene \u8bf7\u6c42 cmd:" + strCmd);
		NativeCaller.TransferMessage(did,strCmd,len);
	}

	private void getNVSSmartDevice() {
	}

	/**
	 * Passed unchanged as the third argument of every NativeCaller.TransferMessage call in this
	 * class.
	 */
	int len =1;
	private void sendControlCommand(String cmd) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("cmd_code",110);
		json.put("result_code", 0);
		JSONObject smart_dev  = new JSONObject();
		smart_dev.put("dev_did",bean.getDev_did());
		smart_dev.put("dev_type",bean.getDev_type());
		smart_dev.put("module_index",0);
		JSONObject module_status  = new JSONObject();
		module_status.put("status",cmd);//close open
		smart_dev.put("module_status",module_status);
		json.put("smart_dev",smart_dev);
		// The "JSON:" prefix is five characters long, which is the length callBackJsonInterface
		// strips from incoming replies.
		String strCmd = "JSON:" + json.toString();
		LogTools.LogWe("setScene \u8bf7\u6c42 cmd:" + strCmd);
		NativeCaller.TransferMessage(did,strCmd,len);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.scoket_bg:
			if (JsonCallBack.isFastDoubleClick()) {
				return;
			}
			// The image and text change before the command is sent, without waiting for the
			// device. The later cmd_code 110 reply only shows a toast chosen from this local
			// state.
			if (status == 1) {
				status = 0;
				scoket_img.setBackgroundResource(R.drawable.scoket_colsed);
				scoket_status.setText(this.getString(R.string.sensor_close));
				try {
					sendControlCommand("close");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				status = 1;
				scoket_img.setBackgroundResource(R.drawable.scoket_open);
				scoket_status.setText(this.getString(R.string.sensor_open));
				try {
					sendControlCommand("open");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	Handler myHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
					// Messages 0 and 1 come from initDeviceStatus and set the state reported by
					// the device. Both run on the activity's thread, so the views can be touched
					// here.
					status=1;
					scoket_img.setBackgroundResource(R.drawable.scoket_open);
					scoket_status.setText(SmartLifeScoketControlActivity.this.getString(R.string.sensor_open));
				break;
			case 1:
					status=0;
					scoket_img.setBackgroundResource(R.drawable.scoket_colsed);
					scoket_status.setText(SmartLifeScoketControlActivity.this.getString(R.string.sensor_close));
				break;
			case 2:
				String msg_str="";
				// The toast reports whichever state the last tap or status reply left, not a value
				// read from the reply itself.
				if(status==1){
					msg_str=SmartLifeScoketControlActivity.this.getString(R.string.smartlife_command_opensucess);
				}else{
					msg_str=SmartLifeScoketControlActivity.this.getString(R.string.smartlife_command_closedsucess);
				}
				Toast.makeText(SmartLifeScoketControlActivity.this,msg_str,1000).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void finish() {
		super.finish();
		LogTools.logW("---finish--");
		overridePendingTransition(0,
				R.anim.out_from_top);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning=false;
	}



	@Override
	public void callBackJsonInterface(String setScene) {
		if(!isRunning){
			return;
		}
		// Replies shorter than the five-character prefix are dropped. A reply of exactly five
		// characters passes and leaves an empty string for JsonCallBack.getCMD_CODE.
		if(setScene.length()<5){
			return;
		}
		setScene=setScene.substring(5);
		String cmd_code = JsonCallBack.getCMD_CODE(setScene);
		if(cmd_code.equals("11")){
			initDeviceStatus(setScene);
		}
		if(cmd_code.equals("110")){
			myHandler.sendEmptyMessage(2);
		}
	}


	/**
	 * Reads smart_dev.module_status and updates the switch state for each entry.
	 */
	private void initDeviceStatus(String json_str){
		try {
			JSONObject json = new JSONObject(json_str);
			JSONObject smart_dev = json.getJSONObject("smart_dev");
			JSONArray module_status = smart_dev.getJSONArray("module_status");
			// Each module entry posts its own message in array order. With several entries, for
			// example open then close, the screen ends up showing the last one, closed.
			for(int i=0;i<module_status.length();i++){
				JSONObject child =(JSONObject) module_status.opt(i);
				String status = child.getString("status");
				LogTools.logW("initDeviceStatus:"+status);
				if(status.equals("open")){
					myHandler.sendEmptyMessage(0);
				}else{
					myHandler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

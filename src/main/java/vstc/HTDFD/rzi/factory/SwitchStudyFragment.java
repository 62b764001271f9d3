/*
 * Learns a single power key for a switch-type device and keeps it in the same encrypted library
 * file format as the other study fragments. getRootView decrypts the stored library or builds a
 * default of unlearned slots. Clicking the power image opens a dialog and starts learning.
 * StudyCallback writes the received code into slot 0, and actionClick saves the library and
 * unregisters from BridgeService.
 */
package vstc.HTDFD.rzi.factory;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.client.R;
import vstc.HTDFD.rzi.DiyStudyActivity;
import vstc.HTDFD.service.BridgeService;

import vstc2.nativecaller.Native_CGI;

public class SwitchStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener,BridgeService.StudyInterface,DiyStudyActivity.CloseClickCallback{
     private AlertDialog dialog;
     private String name ,did , pwd;
     /**
      * Only the power key sets it, always to 0, so slot 0 is the only slot this fragment writes.
      */
     private int currentMode = 0;
     private ImageView fscd_iv_power;
     private String lib;
     private  View view;
     private DiyStudyActivity acitivty;
     public SwitchStudyFragment(String name ,String did ,String pwd,DiyStudyActivity activity){
    	 this.name = name;
    	 this.did = did;
    	 this.pwd = pwd;
    	 this.acitivty = activity;
    	 BridgeService.setStudyInterface(this);
    	 DiyStudyActivity.setCloseCallback(this);
     }
    
	@Override
    public View getRootView(LayoutInflater mInflater) {
        view= mInflater.inflate(R.layout.fragment_switch_control_details, null);
        String content  = Fileservice.getInputstream(name);
		try {
			// Same key as the save in saveHandler; a failure leaves lib null, so the default below
			// is used.
			lib = KeysUtil.desDecrypt(content,did+"::"+pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// no saved library yet: every key starts unlearned
		if(lib == null){
			StringBuffer sb = new StringBuffer(658);
			// Runs for i = 1 to 25, giving 25 "-1;" entries.
			for(int i = 1;i<26;i++){
				sb.append("-1;");
			}
			lib = sb.toString();
		}
		return view;
	}

	@Override
	public void initView() {
		fscd_iv_power = (ImageView) view.findViewById(R.id.fscd_iv_power);
		 
	}

	@Override
	public void initListener() {
		fscd_iv_power.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		 switch(id){
		 case R.id.fscd_iv_power://开关
			currentMode = 0;
			sendRZI(currentMode);
			break;
			
		 }
			
		
		    // Runs after the switch for every click, so any view with this listener opens the
		    // learning dialog.
		    showStudy();
		 }
	
	public void sendRZI(int mode) {

	}
	private void showStudy() {
		
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.activity_rzi_i_study_tip, null);
		layout.findFocus();
		
		dialog = new AlertDialog.Builder(getActivity()).create();
		
		dialog.show();
		
		dialog.getWindow().setContentView(layout);

		// Registers again because saving clears the study interface.
		BridgeService.setStudyInterface(this);
		
		// Starts learning on the device; the code comes back later through StudyCallback.
		Native_CGI.studyCgi(did, pwd);
		ImageView cencel_bind = (ImageView) layout.findViewById(R.id.cencle_bind_bulb);
		cencel_bind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Native_CGI.outStudyCgi(did, pwd);
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void StudyCallback(String did, String username, String password,
			String cmd, String json) {
		// Ignores other devices; unparseable JSON leaves lib unchanged and the dialog open.
		if (this.did.equals(did)) {
			JSONObject object = null;
			try {
				object = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (object != null) {
				String data = object.optString("cmd");
				lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, InfraProtocol.unpackInfraStudyData(data));
				// The toast is shown only if the dialog was still open; lib is updated either way.
				if(dialog !=null &&dialog.isShowing()){
					dialog.dismiss();
					saveHandler.sendEmptyMessage(1);
				}
			}
		}
	}
	
	private Handler saveHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
	    	switch(msg.what){
	    	case 0:
	    		try {
	    			 // Encrypted with did+"::"+pwd so getRootView can read it back; on failure the
	    			 // trace is printed and nothing is stored.
	    			 Fileservice.saveContentTosdCard(name,KeysUtil.desEncrypt(lib,did+"::"+pwd));
	    			
				} catch (Exception e) {
					e.printStackTrace();
				}	
	    		BridgeService.setStudyInterface(null);
	    		break;
	    	case 1:
	    		Toast.makeText(mContext, 
	    				getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
	    		break;
	    	}
		           
		};
	};

	@Override
	public void actionClick() {
		// Close callback from the activity: saves lib and unregisters through saveHandler.
		saveHandler.sendEmptyMessage(0);
	}


	

}

/*
 * Shows a set-top-box remote, a main key panel plus a number pad swapped into the same container,
 * and sends stored infrared codes through the device identified by did. When the view is built,
 * the file named by name is decrypted with did::pwd into lib, a semicolon-separated list of key
 * slots. A click sets currentMode and sendRZI looks up that slot. A long click, or a click on an
 * unlearned slot, opens a learning dialog, and StudyCallback merges the learned code into lib at
 * currentMode. lib is encrypted and written back when the fragment is hidden or the activity's
 * close callback fires.
 */
package vstc.HTDFD.fragment.indexrzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.smartlife.util.Fileservice;
import com.tencent.mm.sdk.platformtools.Log;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.client.R;
import vstc.HTDFD.rzi.DeviceControlDetailsActivity;
import vstc.HTDFD.rzi.factory.DeviceDetailsBaseFragment;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

public class StbConditionControlFragment extends DeviceDetailsBaseFragment implements View.OnClickListener,BridgeService.StudyInterface,DeviceControlDetailsActivity.CloseClickCallback,DeviceControlDetailsActivity.OnItemDeleteClickCallback,View.OnLongClickListener{

	
	private ImageButton stb_up,stb_left,stb_down,stb_right,stb_isok;
	private ImageButton vol_addd,vol_minuss,ch_addd,ch_minuss;
	private Button btn_powerr,btn_mutee,btn1233,btn_backk,btn_actvv,btn_menuu;
	private Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btnOk,btn_;
	private String name;
	private String did;
	private String pwd;
	private String lib;
	private View view,viewNumber;
	private RelativeLayout layoutTv;
	private RelativeLayout layoutNumber;
	private RelativeLayout layoutView;
	/**
	 * Slot index of the key last pressed or long-pressed. StudyCallback stores the learned code at
	 * this slot, so it must stay unchanged between opening the learning dialog and the result
	 * arriving.
	 */
	private int currentMode =0;
	 AlertDialog dialog;
	/**
	 * Static, so it is shared by every instance. OnItemClick acts only while it is true and resets
	 * it to false.
	 */
	private static boolean isNumber = false;
	 private DeviceControlDetailsActivity acitivty;
	 /**
	  * Registers this instance as the learning-result receiver and close callback at construction,
	  * before any view exists. setUserVisibleHint later swaps these registrations as fragments
	  * become visible.
	  */
	 public StbConditionControlFragment(String name, String did, String pwd,DeviceControlDetailsActivity acitivity) {
		super();
		this.name = name;
		this.did = did;
		this.pwd = pwd;
		this.acitivty = acitivity;
		BridgeService.setStudyInterface(this);
		DeviceControlDetailsActivity.setCloseCallback(this);
	}

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_stb_control_details, null);
		viewNumber = inflater.inflate(R.layout.fragment_num_control_details, null);
		layoutView = (RelativeLayout) view.findViewById(R.id.layout_view_stb);
		layoutTv = (RelativeLayout) view.findViewById(R.id.layout_stb);
		layoutNumber = (RelativeLayout) viewNumber.findViewById(R.id.layout_number);
		init();
		
		// Reads the encrypted key library saved under this remote's name.
		String infos2 = Fileservice.getInputstream(name);
		try {
			 // The key is did + "::" + pwd, the same string saveHandler uses to encrypt. Changing
			 // either side makes the stored file unreadable here. On failure, lib stays null.
			 lib = KeysUtil.desDecrypt(infos2,did+"::"+pwd);
			 LogTools.e("lib"+lib);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        
		LogTools.e("Fanlib"+lib);
		
		// no stored key library yet: fill every slot with "-1" (not learned)
		if(lib==null){
			StringBuffer bf = new StringBuffer(658);
			for (int i = 1; i < 100; i++) {
				bf.append("-1;");
			}
			lib = bf.toString();
		}
		// Lets the activity ask this fragment, through OnItemClick, whether it wants to handle an
		// item click.
		acitivty.setOnItemClickCallback(this);
		return view;
	}
	
	/**
	 * tvControlCmd looks up slot mode in lib and returns "-1" when nothing is learned there.
	 * Otherwise the code is packed with packInfraSendData, wrapped as {"cmd":"..."} and placed as
	 * is in the trans_cmd_string.cgi query, together with the admin login and pwd.
	 */
	public void sendRZI(int mode){
		String cmdjson = AirControlCmd.tvControlCmd(lib,mode);
		
		LogTools.e("cmdjson"+cmdjson);
		if(!cmdjson.equals("-1")){
			String cmdNew = InfraProtocol.packInfraSendData(cmdjson);
			
			LogTools.e("cmdjson1"+cmdNew);
			
			String json = "{\"cmd\":\""+cmdNew+"\"}";
			Log.e("info", "sendRZI"+mode+":");
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=2&mark=123456789&type=3&json="+json+"&loginuse=admin&loginpas="+pwd, 1);
		}else{
			// An unlearned key offers learning. Confirming calls showStudy, which learns into the
			// slot this click just put in currentMode.
			showAlarmDialog(getResources().getString(R.string.diy_study_nokey));
		}
		
		
	}
	
	/**
	 * OK starts learning via showStudy. Cancel only closes the prompt.
	 */
	private void showAlarmDialog(String msg){
		new AlertDialog.Builder(getActivity()).setMessage(msg)
		.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showStudy();
			}
		}).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		
	}
	
	 /**
	  * Shows the learning tip as the content of a bare AlertDialog, kept in the dialog field so
	  * StudyCallback can tell whether learning is still open. The content view is set after
	  * show(). Re-registering the study interface routes the device's answer to this instance
	  * before studyCgi starts learning on the device.
	  */
	 private void showStudy() {
		
		
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_rzi_i_study_tip, null);
		v.findFocus();
		
		
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.getWindow().setContentView(v);
		BridgeService.setStudyInterface(this);
		Native_CGI.studyCgi(did, pwd);
		ImageView imageView = (ImageView) v.findViewById(R.id.cencle_bind_bulb);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells the device to leave learning mode before closing the tip. Without this,
				// the device stays in learning mode after the tip closes.
				Native_CGI.outStudyCgi(did, pwd);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Needs both view and viewNumber inflated first, which getRootView does before calling this.
	 * Every key gets this fragment as both click and long-click listener.
	 */
	public void init() {
		btn0 = (Button)viewNumber.findViewById(R.id.btn0);
		btn1 = (Button)viewNumber.findViewById(R.id.btn1);
		btn2 = (Button)viewNumber.findViewById(R.id.btn2);
		btn3 = (Button)viewNumber.findViewById(R.id.btn3);
		btn4 = (Button)viewNumber.findViewById(R.id.btn4);
		btn5 = (Button)viewNumber.findViewById(R.id.btn5);
		btn6 = (Button)viewNumber.findViewById(R.id.btn6);
		btn7 = (Button)viewNumber.findViewById(R.id.btn7);
		btn8 = (Button)viewNumber.findViewById(R.id.btn8);
		btn9 = (Button)viewNumber.findViewById(R.id.btn9);
		btnOk = (Button)viewNumber.findViewById(R.id.btnok);
		btn_ = (Button)viewNumber.findViewById(R.id.btn_);
		
		stb_up = (ImageButton) view.findViewById(R.id.stb_up);
		stb_left = (ImageButton) view.findViewById(R.id.stb_left);
		stb_down = (ImageButton) view.findViewById(R.id.stb_down);
		stb_right = (ImageButton) view.findViewById(R.id.stb_right);
		stb_isok = (ImageButton) view.findViewById(R.id.stb_isok);
		
		vol_addd = (ImageButton) view.findViewById(R.id.vol_addd);
		vol_minuss = (ImageButton) view.findViewById(R.id.vol_minuss);
		ch_addd = (ImageButton) view.findViewById(R.id.ch_addd);
		ch_minuss = (ImageButton) view.findViewById(R.id.ch_minuss);
		
		
		btn_powerr = (Button) view.findViewById(R.id.btn_powerr);
		btn_mutee = (Button) view.findViewById(R.id.btn_mutee);
		
		btn1233 = (Button) view.findViewById(R.id.btn1233);
		btn_backk = (Button) view.findViewById(R.id.btn_backk);
		btn_actvv = (Button) view.findViewById(R.id.btn_actvv);
		btn_menuu = (Button) view.findViewById(R.id.btn_menuu);
		
		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btn_.setOnClickListener(this);
		
		stb_up.setOnClickListener(this);
		stb_left.setOnClickListener(this);
		stb_down.setOnClickListener(this);
		stb_right.setOnClickListener(this);
		stb_isok.setOnClickListener(this);
		
		vol_addd.setOnClickListener(this);
		vol_minuss.setOnClickListener(this);
		ch_addd.setOnClickListener(this);
		ch_minuss.setOnClickListener(this);
		
		btn_powerr.setOnClickListener(this);
		btn_mutee.setOnClickListener(this);
		
		btn1233.setOnClickListener(this);
		btn_backk.setOnClickListener(this);
		btn_actvv.setOnClickListener(this);
		btn_menuu.setOnClickListener(this);
		
		btn0.setOnLongClickListener(this);
		btn1.setOnLongClickListener(this);
		btn2.setOnLongClickListener(this);
		btn3.setOnLongClickListener(this);
		btn4.setOnLongClickListener(this);
		btn5.setOnLongClickListener(this);
		btn6.setOnLongClickListener(this);
		btn7.setOnLongClickListener(this);
		btn8.setOnLongClickListener(this);
		btn9.setOnLongClickListener(this);
		btnOk.setOnLongClickListener(this);
		btn_.setOnLongClickListener(this);
		
		stb_up.setOnLongClickListener(this);
		stb_left.setOnLongClickListener(this);
		stb_down.setOnLongClickListener(this);
		stb_right.setOnLongClickListener(this);
		stb_isok.setOnLongClickListener(this);
		
		vol_addd.setOnLongClickListener(this);
		vol_minuss.setOnLongClickListener(this);
		ch_addd.setOnLongClickListener(this);
		ch_minuss.setOnLongClickListener(this);
		
		btn_powerr.setOnLongClickListener(this);
		btn_mutee.setOnLongClickListener(this);
		
		btn1233.setOnLongClickListener(this);
		btn_backk.setOnLongClickListener(this);
		btn_actvv.setOnLongClickListener(this);
		btn_menuu.setOnLongClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Slot table: digit 0 is 11, digits 1-9 are themselves, power 0, back 12, up 13, left 14,
		// ok 15, right 16, down 17, vol+ 18, vol- 19, ch+ 20, ch- 21, menu 22. onLongClick repeats
		// this table and must stay in step with it. Ids with no case, such as btn_mutee, btn_actvv
		// and btn_, send nothing.
		switch (v.getId()) {
		case R.id.btn0://0
			currentMode = 11;
			sendRZI(currentMode);
			break;
		case R.id.btn1://1
			currentMode = 1;
			sendRZI(currentMode);
			break;
		case R.id.btn2:
			currentMode = 2;
			sendRZI(currentMode);
			break;
		case R.id.btn3:
			currentMode = 3;
			sendRZI(currentMode);
			break;
		case R.id.btn4:
			currentMode = 4;
			sendRZI(currentMode);
			break;
		case R.id.btn5:
			currentMode = 5;
			sendRZI(currentMode);
			break;
		case R.id.btn6:
			currentMode = 6;
			sendRZI(currentMode);
			break;
		case R.id.btn7:
			currentMode = 7;
			sendRZI(currentMode);
			break;
		case R.id.btn8:
			currentMode = 8;
			sendRZI(currentMode);
			break;
		case R.id.btn9:
			currentMode = 9;
			sendRZI(currentMode);
			break;
		case R.id.stb_up:
			currentMode = 13;
			sendRZI(currentMode);
			break;
		case R.id.stb_left:
			currentMode = 14;
			sendRZI(currentMode);
			break;
		case R.id.stb_down:
			currentMode = 17;
			sendRZI(currentMode);
			break;
		case R.id.stb_right:
			currentMode = 16;
			sendRZI(currentMode);
			break;
		case R.id.stb_isok:
			currentMode = 15;
			sendRZI(currentMode);
			break;
		case R.id.vol_addd:
			currentMode = 18;
			sendRZI(currentMode);
			break;
		case R.id.vol_minuss:
			currentMode = 19;
			sendRZI(currentMode);
			break;
		case R.id.ch_addd:
			currentMode = 20;
			sendRZI(currentMode);
			break;
		case R.id.ch_minuss:
			currentMode = 21;
			sendRZI(currentMode);
			break;
		case R.id.btn_powerr:
			currentMode = 0;
			sendRZI(currentMode);
			break;
		
		// Replaces the key panel with the number pad inside layoutView. btnok swaps the key panel
		// back.
		case R.id.btn1233://show number pad
			layoutView.removeAllViews();
			layoutView.addView(viewNumber);
			break;
		case R.id.btn_backk:
			currentMode = 12;
			sendRZI(currentMode);
			break;
		case R.id.btn_menuu://menu
			currentMode = 22;
			sendRZI(currentMode);
			break;
		case R.id.btnok:
			layoutView.removeAllViews();
			layoutView.addView(layoutTv);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean OnItemClick() {
		Log.e("info", "OnItemClick"+isNumber);
		if(isNumber){
			mHandler.sendEmptyMessage(1);
			isNumber = false;
			return true;
		}else{
			return false;
		}
		
	}

	@Override
	public void StudyCallback(String did, String statue, String order, String num, String json) {
		
		if(this.did.equals(did)){
			JSONObject object = null;
			try {
				object = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(object!=null){
				String cmdjson = object.optString("cmd");
				
				LogTools.e("tv before tv lib"+lib);
				lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, InfraProtocol.unpackInfraStudyData(cmdjson));
				LogTools.e("tv afer tv  lib"+lib);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Posting through saveHandler shows the toast on the looper of the thread that
					// created the fragment, not on the thread delivering the callback.
					saveHandler.sendEmptyMessage(1);
				}
			}
		}
			
				
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogTools.e("air isVisibleToUser"+isVisibleToUser);
		if(isVisibleToUser){
			BridgeService.setStudyInterface(this);
			DeviceControlDetailsActivity.setCloseCallback(this);
		}else{
			DeviceControlDetailsActivity.setCloseCallback(null);
			BridgeService.setStudyInterface(null);
			saveHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Restores the main key panel. OnItemClick posts to it when the number pad is to be left.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			layoutView.removeAllViews();
			layoutView.addView(layoutTv);
		}
	};
	
	/**
	 * Message 0 encrypts lib with did::pwd and writes it under name. Errors are only printed,
	 * leaving the previous file in place. Message 1 shows the learning-finished toast.
	 */
	private Handler saveHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LogTools.e("tv name"+name);
				LogTools.e("tv content"+lib);
				try {
					Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib,did+"::"+pwd));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				Toast.makeText(getActivity(), getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void actionClick() {
		saveHandler.sendEmptyMessage(0);
		
	}

	@Override
	public boolean onLongClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn0://0
			currentMode = 11;
			break;
		case R.id.btn1://1
			currentMode = 1;
			break;
		case R.id.btn2:
			currentMode = 2;
			break;
		case R.id.btn3:
			currentMode = 3;
			break;
		case R.id.btn4:
			currentMode = 4;
			break;
		case R.id.btn5:
			currentMode = 5;
			break;
		case R.id.btn6:
			currentMode = 6;
			break;
		case R.id.btn7:
			currentMode = 7;
			break;
		case R.id.btn8:
			currentMode = 8;
			break;
		case R.id.btn9:
			currentMode = 9;
			break;
		case R.id.stb_up:
			currentMode = 13;
			break;
		case R.id.stb_left:
			currentMode = 14;
			break;
		case R.id.stb_down:
			currentMode = 17;
			break;
		case R.id.stb_right:
			currentMode = 16;
			break;
		case R.id.stb_isok:
			currentMode = 15;
			break;
		case R.id.vol_addd:
			currentMode = 18;
			break;
		case R.id.vol_minuss:
			currentMode = 19;
			break;
		case R.id.ch_addd:
			currentMode = 20;
			break;
		case R.id.ch_minuss:
			currentMode = 21;
			break;
		case R.id.btn_powerr:
			currentMode = 0;
			break;
		
		case R.id.btn1233://show number pad
			layoutView.removeAllViews();
			layoutView.addView(viewNumber);
			break;
		case R.id.btn_backk:
			currentMode = 12;
			break;
		case R.id.btn_menuu://menu
			currentMode = 22;
			break;
		case R.id.btnok:
			layoutView.removeAllViews();
			layoutView.addView(layoutTv);
			break;
		default:
			break;
		}
		showAlarmDialog(getResources().getString(R.string.diy_study_keyoneagain));
		 return false;
	}
}

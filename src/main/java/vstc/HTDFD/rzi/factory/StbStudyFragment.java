/*
 * Lets the user teach a set-top-box remote to a device, one key at a time, and keeps the learned
 * codes in an encrypted file named by name. getRootView loads and decrypts the library text and
 * wires every key. A key click stores the key's slot in currentMode and opens a dialog that starts
 * learning through Native_CGI. StudyCallback later writes the received code into that slot.
 * actionClick then saves the library and unregisters from BridgeService. The same fields (lib,
 * currentMode, dialog) link these calls, so they must run in that order.
 */
package vstc.HTDFD.rzi.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import vstc.HTDFD.rzi.DiyStudyActivity;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.Native_CGI;

public class StbStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback, DiyStudyActivity.OnItemDeleteClickCallback{

     /**
      * name is the file the library is read from and saved to; did and pwd address the device for
      * study commands and together form the key did+"::"+pwd used to decrypt and encrypt the
      * library.
      */
     private String name ,did , pwd;
     /**
      * Slot in lib that the next learned code is written to; it keeps its value between clicks, so
      * StudyCallback stores data under whichever key set it last.
      */
     private int currentMode = 0;
     private Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btnOk,btn_,btn1233;
     private Button btn_powerr, btn_mutee, btn_backk,btn_actvv, btn_menuu;
     private ImageButton stb_up,stb_left,stb_down,stb_right,stb_isok;
     private ImageButton vol_addd, vol_minuss, ch_addd, ch_minuss;
     /**
      * Semicolon-separated library text with one entry per key slot; the default built in
      * getRootView holds 99 "-1;" entries.
      */
     private String lib;
     /**
      * view holds the navigation, volume and channel pad and viewNumber the numeric keypad;
      * onClick and mHandler swap them inside layoutView.
      */
     private  View view,viewNumber;
     private RelativeLayout layoutView,layoutTv,layoutNumber;
     private DiyStudyActivity acitivty;
     /**
      * Static, so its value is shared by every instance of this fragment.
      */
     private static boolean isNumber;
 	 AlertDialog dialog ;
     /**
      * Registers for study results and close events at construction, before any view exists, so
      * both reach this fragment from the start.
      */
     public StbStudyFragment(String name ,String did ,String pwd,DiyStudyActivity activity){
    	 this.name = name;
    	 this.did = did;
    	 this.pwd = pwd;
    	 this.acitivty = activity;
    	 BridgeService.setStudyInterface(this);
    	 DiyStudyActivity.setCloseCallback(this);
     }
    
	@Override
    public View getRootView(LayoutInflater mInflater) {
        // Both layouts are inflated up front because init looks up buttons in each; viewNumber is
        // only attached when btn1233 swaps it into layoutView.
        view= mInflater.inflate(R.layout.fragment_stb_control_details, null);
        viewNumber = mInflater.inflate(R.layout.fragment_num_control_details,null);
        layoutView = (RelativeLayout) view.findViewById(R.id.layout_view_stb);
        layoutTv = (RelativeLayout) view.findViewById(R.id.layout_stb);
        layoutNumber = (RelativeLayout)viewNumber.findViewById(R.id.layout_number);
        init();
        
        String content  = Fileservice.getInputstream(name);
		try {
			// The key must match the one saveHandler encrypts with; any exception is printed and
			// leaves lib null, which the default below then replaces.
			lib = KeysUtil.desDecrypt(content,did+"::"+pwd);
			LogTools.e("lib"+lib);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// no saved library yet: every key starts unlearned
		if(lib == null){
			StringBuffer sb = new StringBuffer(658);
			// Runs for i = 1 to 99, giving 99 "-1;" entries with a trailing semicolon.
			for(int i = 1;i<100;i++){
				sb.append("-1;");
			}
			lib = sb.toString();
		}
		LogTools.e("Fanlib"+lib);
		// Lets the activity forward item clicks to OnItemClick.
		acitivty.setOnItemClickCallback(this);
		return view;
       
	}
	
	public void init(){
	    btn0 = (Button) viewNumber.findViewById(R.id.btn0);
	    btn1 = (Button) viewNumber.findViewById(R.id.btn1);
	    btn2 = (Button) viewNumber.findViewById(R.id.btn2);
	    btn3 = (Button) viewNumber.findViewById(R.id.btn3);
	    btn4 = (Button) viewNumber.findViewById(R.id.btn4);
	    btn5 = (Button) viewNumber.findViewById(R.id.btn5);
	    btn6 = (Button) viewNumber.findViewById(R.id.btn6);
	    btn7 = (Button) viewNumber.findViewById(R.id.btn7);
	    btn8 = (Button) viewNumber.findViewById(R.id.btn8);
	    btn9 = (Button) viewNumber.findViewById(R.id.btn9);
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
	}
	
		@Override
		public void onClick(View v) {
			// Maps each key to a fixed slot, for example power 0, digits 1 to 9, mute 10, back 12,
			// up 13, left 14, centre 15, right 16, down 17, volume 18 and 19, channel 20 and 21,
			// menu 22.
			int id = v.getId();
			// flag: the click only switches the layout, nothing to learn
			boolean flag = false;
			switch (id) {
			case  R.id.btn_powerr:
				
				currentMode = 0;
				
				break;
			case  R.id.btn_mutee:
				
				currentMode = 10;
				break;
			case  R.id.btn1233:
				
				// Swaps the pad for the numeric keypad; no learning starts.
				layoutView.removeAllViews();
				layoutView.addView(viewNumber);
				flag = true;
				break;
			case  R.id.btn_backk:
				
				currentMode = 12;
				break;
			case  R.id.btn_actvv:
				
				flag = true;
				break;
			case  R.id.btn_menuu:
				
				currentMode = 22;
				break;
			case  R.id.vol_addd:
				
				currentMode = 18;
				break;
			case  R.id.vol_minuss:
				
				currentMode = 19;
				break;
			case  R.id.ch_addd:
				
				currentMode = 20;
				break;
			case  R.id.ch_minuss:
				
				currentMode = 21;
				break;

				
			// Returns from the keypad to the pad held in layoutTv.
			case R.id.btnok:
				layoutView.removeAllViews();
				layoutView.addView(layoutTv);
				flag = true;
				break;
				
			// Digit zero takes slot 11 because slot 0 already belongs to power.
			case R.id.btn0:
				
				currentMode = 11;
				break;
			case R.id.btn1:
			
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
		
				
			// btn_ has no case, so it lands here with currentMode unchanged and the dialog opens
			// for the slot chosen last.
			default:
				break;
			}
			if(!flag) {
			
		    // Passes slot plus one as text: btn0 gives currentMode 11, so "12" goes to
		    // stbNumchangeKey to get the key name shown in the tip.
		    showStudy(MyStringUtils.stbNumchangeKey(acitivty.getBaseContext(), String.valueOf(currentMode+1)));
		}
		}

		/**
		 * Returns true to show the click was handled, only when isNumber is set; it clears the
		 * flag and posts to mHandler to restore the TV pad.
		 */
		@Override
		public boolean OnItemClick() {
			Log.e("info", "OnItemClick"+isNumber);
			if(isNumber){
				mHandler.sendEmptyMessage(1);
				isNumber = false;
				return true;
			}
			return false;
			
		}
		/**
		 * Created with the no-argument constructor, so it runs on the looper of the thread that
		 * built this fragment, where the view swap is done.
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
		 * Opens the learning prompt and starts learning on the device; the result arrives later,
		 * out of this call, through StudyCallback.
		 */
		private void showStudy(String number) {
			
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.activity_rzi_i_study_tip, null);
			layout.findFocus();
			
			dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.show();
			dialog.getWindow().setContentView(layout);

			// Registers again because saving in saveHandler sets the study interface to null.
			BridgeService.setStudyInterface(this);
    		
    		Native_CGI.studyCgi(did, pwd);
    		ImageView cencel_bind = (ImageView) layout.findViewById(R.id.cencle_bind_bulb);
    		cencel_bind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Native_CGI.outStudyCgi(did, pwd);
					dialog.dismiss();
				}
			});
    		// Consumes the back key, so the dialog closes only through the cancel image, which
    		// also sends outStudyCgi.
    		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
    			
    			@Override
    			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
    				if(keyCode==KeyEvent.KEYCODE_BACK){
    					return true;
    				}
    				else
    					return false;
    				}
    		});
    		TextView tip = (TextView) layout.findViewById(R.id.bulb_id);
    		// An empty key name shows the generic prompt; otherwise an HTML message is built with
    		// the key name in red between two blue strings.
    		if(number.equals("")){
    			tip.setText(getString(R.string.diy_study_todo));
			}
			else
			{
				String tip_1="<font color='#0099FF'>"+getString(R.string.rzi_mutil_study_todo)+"</font> ";
		
				tip_1+="<font color='red'>"+number+"</font>";
				tip_1+="<font color='#0099FF'>"+getString(R.string.rzi_mutil_avoidlight)+"</font> ";
				tip.setText(Html.fromHtml(tip_1));
			}
		}
		
		@Override
		public void StudyCallback(String did, String username, String password,
				String cmd, String json) {
			LogTools.e("ari json"+json);
			// Results from other devices are ignored.
			if (this.did.equals(did)) {
				JSONObject object = null;
				try {
					object = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If the JSON fails to parse, object stays null, lib is left unchanged and the
				// dialog stays open.
				if (object != null) {
					String data = object.optString("cmd");
					LogTools.e("before tv lib"+lib);
					// Writes the unpacked code into slot currentMode, so the slot must still be
					// the one chosen when the dialog opened.
					lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, InfraProtocol.unpackInfraStudyData(data));
					LogTools.e("afer tv  lib"+lib);
					// A result arriving after the dialog was cancelled still updates lib but shows
					// no toast.
					if(dialog !=null &&dialog.isShowing()){
						dialog.dismiss();
						saveHandler.sendEmptyMessage(1);
					}
				}
			}
		}
		
	/**
	 * what 0 saves lib and unregisters; what 1 shows the learning-finished toast.
	 */
	private Handler saveHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
	    	switch(msg.what){
	    	case 0:
	    		LogTools.e("name"+name);
	    		LogTools.e("content"+lib);
	    		try {
	    			 // Encrypts with the same did+"::"+pwd key that getRootView decrypts with; if
	    			 // this throws, the trace is printed and the learned codes stay only in
	    			 // memory.
	    			 Fileservice.saveContentTosdCard(name,KeysUtil.desEncrypt(lib,did+"::"+pwd));
	    			
	    			
				} catch (Exception e) {
					e.printStackTrace();
				}	
	    		// After this, results no longer reach this fragment until showStudy registers it
	    		// again.
	    		BridgeService.setStudyInterface(null);
	    		break;
	    	case 1:
	    		Toast.makeText(getActivity(), 
	    				getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
	    		break;
	    	}
		           
		};
	};
	
	
	

	/**
	 * Close callback from the activity: saving goes through saveHandler so it runs on the
	 * handler's looper.
	 */
	@Override
	public void actionClick() {
		saveHandler.sendEmptyMessage(0);
	}




}

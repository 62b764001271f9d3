/*
 * Lets the user teach a projector's infrared codes to a device, one remote button at a time. The
 * code library is read from storage and decrypted with the key did + "::" + pwd; if that leaves it
 * null, a blank library is built instead. Tapping a button records its slot in currentMode, shows
 * a tip dialog and sends the device into study mode. When BridgeService reports a learned code for
 * this did, the code is written into that slot. The activity's close action then saves the
 * encrypted library through saveHandler. getRootView must run before initView and initListener,
 * because both read view.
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
import android.widget.ImageView;
import android.widget.TextView;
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
import vstc.HTDFD.utils.MyStringUtils;

import vstc2.nativecaller.Native_CGI;

public class ProjectorStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback{
	private View view;
	private String did,name,pwd;
	private String lib;
	/**
	 * Slot index of the last tapped button; StudyCallback writes the learned code here, and
	 * onClick shows currentMode + 1 in the tip.
	 */
	private int currentMode = 0;
	private ImageView fpcd_iv_power;//电源
	private ImageView fpcd_iv_voice;//静音
	private ImageView fpcd_iv_computer;//电脑
	private ImageView fpcd_iv_video;//视频
	private ImageView fpcd_iv_av_tv;//AV
	private ImageView fpcd_iv_voice_add;//声音+
	private ImageView fpcd_iv_voice_reduce;//声音-
	private ImageView fpcd_iv_up;//UP
	private ImageView fpcd_iv_down;//down
	private ImageView fpcd_iv_left;//left
	private ImageView fpcd_iv_right;//right
	private ImageView fpcd_iv_ok;//ok
	private ImageView fpcd_iv_focusing_add;//焦点+
	private ImageView fpcd_iv_focusing_reduce;//焦点-
	private ImageView fpcd_iv_menu;//menu
	private ImageView fpcd_iv_auto;//自动
	private ImageView fpcd_iv_bright;//亮度
	private ImageView fpcd_iv_exit;//退出
	private DiyStudyActivity acitivty;//管理界面

	/**
	 * Registration happens before any view exists; showStudy registers again because saving clears
	 * the study listener.
	 */
	public ProjectorStudyFragment(String name, String did, String pwd, DiyStudyActivity activity) {
		this.name=name;
		this.did=did;
		this.pwd=pwd;
		acitivty=activity;
		BridgeService.setStudyInterface(this);
		DiyStudyActivity.setCloseCallback(this);

	}

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_projector_control_details, null);
		// The same did + "::" + pwd key is used when saving, so changing either one makes an
		// existing file unreadable.
		String fileContent = Fileservice.getInputstream(name);
		try {
			// If reading or decryption throws, lib keeps its previous value, which is null on
			// first use, and the blank library below is built.
			lib = KeysUtil.desDecrypt(fileContent,did+"::"+pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(lib==null){
			//创建lib
			StringBuffer sb = new StringBuffer(658);
			// i runs from 1 to 99, giving 99 "-1;" entries (297 characters), one per slot, each
			// starting as -1.
			for (int i = 1; i <100; i++) {
				sb.append("-1;");

			}
			lib = sb.toString();
		}

		return view;
	}

	@Override
	public void initView() {
		// Depends on view set by getRootView; called earlier, findViewById fails on null.
		fpcd_iv_power=(ImageView)view.findViewById(R.id.fpcd_iv_power);
		fpcd_iv_voice=(ImageView)view.findViewById(R.id.fpcd_iv_voice);
		fpcd_iv_computer=(ImageView)view.findViewById(R.id.fpcd_iv_computer);
		fpcd_iv_video=(ImageView)view.findViewById(R.id.fpcd_iv_video);
		fpcd_iv_av_tv=(ImageView)view.findViewById(R.id.fpcd_iv_av_tv);
		fpcd_iv_voice_add=(ImageView)view.findViewById(R.id.fpcd_iv_voice_add);
		fpcd_iv_voice_reduce=(ImageView)view.findViewById(R.id.fpcd_iv_voice_reduce);
		fpcd_iv_up=(ImageView)view.findViewById(R.id.fpcd_iv_up);
		fpcd_iv_down=(ImageView)view.findViewById(R.id.fpcd_iv_down);
		fpcd_iv_left=(ImageView)view.findViewById(R.id.fpcd_iv_left);
		fpcd_iv_right=(ImageView)view.findViewById(R.id.fpcd_iv_right);
		fpcd_iv_ok=(ImageView)view.findViewById(R.id.fpcd_iv_ok);
		fpcd_iv_focusing_add=(ImageView)view.findViewById(R.id.fpcd_iv_focusing_add);
		fpcd_iv_focusing_reduce=(ImageView)view.findViewById(R.id.fpcd_iv_focusing_reduce);
		fpcd_iv_menu=(ImageView)view.findViewById(R.id.fpcd_iv_menu);
		fpcd_iv_auto=(ImageView)view.findViewById(R.id.fpcd_iv_auto);
		fpcd_iv_bright=(ImageView)view.findViewById(R.id.fpcd_iv_bright);
		fpcd_iv_exit=(ImageView)view.findViewById(R.id.fpcd_iv_exit);
	}

	@Override
	public void initListener() {
		fpcd_iv_power.setOnClickListener(this);
		fpcd_iv_voice.setOnClickListener(this);
		fpcd_iv_computer.setOnClickListener(this);
		fpcd_iv_video.setOnClickListener(this);
		fpcd_iv_av_tv.setOnClickListener(this);
		fpcd_iv_voice_add.setOnClickListener(this);
		fpcd_iv_voice_reduce.setOnClickListener(this);
		fpcd_iv_up.setOnClickListener(this);
		fpcd_iv_down.setOnClickListener(this);
		fpcd_iv_left.setOnClickListener(this);
		fpcd_iv_right.setOnClickListener(this);
		fpcd_iv_ok.setOnClickListener(this);
		fpcd_iv_focusing_add.setOnClickListener(this);
		fpcd_iv_focusing_reduce.setOnClickListener(this);
		fpcd_iv_menu.setOnClickListener(this);
		fpcd_iv_auto.setOnClickListener(this);
		fpcd_iv_bright.setOnClickListener(this);
		fpcd_iv_exit.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}
	public void sendRZI(int key){
	}
	@Override
	public void onClick(View v) {
		// Each button maps to a fixed slot, for example menu to 9. An id not listed leaves
		// currentMode unchanged, and the tip still opens for the previous slot.
		switch (v.getId()){
			case R.id.fpcd_iv_auto:
				currentMode = 19;
				sendRZI(19);
				break;
			case R.id.fpcd_iv_av_tv:
				currentMode = 4;
				sendRZI(4);
				break;
			case R.id.fpcd_iv_bright:
				currentMode = 21;
				sendRZI(21);
				break;
			case R.id.fpcd_iv_computer:
				currentMode = 2;
				sendRZI(2);
				break;
			case R.id.fpcd_iv_down:
				currentMode = 14;
				sendRZI(14);
				break;
			case R.id.fpcd_iv_exit:
				currentMode = 15;
				sendRZI(15);
				break;
			case R.id.fpcd_iv_focusing_add:
				currentMode = 5;
				sendRZI(5);
				break;
			case R.id.fpcd_iv_focusing_reduce:
				currentMode = 6;
				sendRZI(6);
				break;
			case R.id.fpcd_iv_left:
				currentMode = 12;
				sendRZI(12);
				break;
			case R.id.fpcd_iv_menu:
				currentMode = 9;
				sendRZI(9);
				break;
			case R.id.fpcd_iv_ok:
				currentMode = 10;
				sendRZI(10);
				break;
			case R.id.fpcd_iv_power:
				currentMode = 0;
				sendRZI(0);
				break;
			case R.id.fpcd_iv_right:
				currentMode = 13;
				sendRZI(13);
				break;
			case R.id.fpcd_iv_up:
				currentMode = 11;
				sendRZI(11);
				break;
			case R.id.fpcd_iv_video:
				currentMode = 3;
				sendRZI(3);
				break;
			case R.id.fpcd_iv_voice:
				currentMode = 18;
				sendRZI(18);
				break;
			case R.id.fpcd_iv_voice_add:
				currentMode = 16;
				sendRZI(16);
				break;
			case R.id.fpcd_iv_voice_reduce:
				currentMode = 17;
				sendRZI(17);
				break;

		}
		//显示学习提示
		showStudy(MyStringUtils.projectNumchangeKey(acitivty.getBaseContext(), String.valueOf(currentMode+1)));
	}
	private AlertDialog dialog;
	/**
	 * Opens a modal tip and starts study mode on the device; the dialog closes through the cancel
	 * button or when a learned code arrives.
	 */
	private void showStudy(String key)
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_rzi_i_study_tip, null);
		view.findFocus();

		dialog = new AlertDialog.Builder(getActivity()).create();
		// The dialog is shown before setContentView so the custom layout replaces the content
		// AlertDialog sets up when it is shown.
		dialog.show();
		dialog.getWindow().setContentView(view);

		// Re-registers because a save sets the study listener to null; without this, later learned
		// codes would be ignored.
		BridgeService.setStudyInterface(this);
		Native_CGI.studyCgi(did, pwd);

		ImageView bt=(ImageView)view.findViewById(R.id.cencle_bind_bulb);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Leaves study mode on the device before closing, so cancelling does not leave it
				// waiting for a code.
				Native_CGI.outStudyCgi(did, pwd);
				dialog.dismiss();
			}
		});

		// 屏蔽返回键
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
			{
				// Returning true for the back key consumes it, so back cannot close the dialog.
				return i == KeyEvent.KEYCODE_BACK;
			}
		});

		TextView tv = (TextView)view.findViewById(R.id.bulb_id);
		// An empty key shows generic text; otherwise the key name is placed in red between two
		// blue prompt strings.
		if (key.equals("")){
			tv.setText(getString(R.string.diy_study_todo));
		}else {
			String oText = "<font color='#0099FF'>" + getString(R.string.rzi_mutil_study_todo) + "</font> ";
			oText += "<font color='red'>" + key + "</font> ";
			oText += "<font color='#0099FF'>" + getString(R.string.rzi_mutil_avoidlight) + "</font>";
			tv.setText(Html.fromHtml(oText));
		}
	}

	/**
	 * Message 0 saves the library and message 1 shows the finished toast; both are handled on the
	 * looper of the thread that built the fragment.
	 */
	private Handler saveHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {//保存码库
					try {
						// Encrypts with the same key that getRootView used to decrypt.
						Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib,did+"::"+pwd));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clears the listener after saving, so no further codes change lib until
					// showStudy registers again.
					BridgeService.setStudyInterface(null);
					break;
				}
				case 1: {//提示学习完成
					Toast.makeText(mContext, getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public void StudyCallback(String did, String IOTYPE_USER_IPCAM_GET_SLEEP_MODE_RESP, String IOTYPE_USER_IPCAM_SEND_SLEEP_MODE_RESP, String IOTYPE_USER_IPCAM_SET_ONOFF_RESP, String JsonString) {
		// Callbacks for other devices are ignored.
		if (this.did.equals(did)){
			JSONObject studyInfo = null;
			try {
				// Invalid JSON leaves studyInfo null, and the callback then does nothing.
				studyInfo = new JSONObject(JsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (studyInfo != null){
				String cmd = studyInfo.optString("cmd");
				// Replaces the entry at slot currentMode with the unpacked code, for example slot
				// 9 after the menu button.
				lib = AirControlCmd.tvUpdateLibCmd(lib,currentMode,InfraProtocol.unpackInfraStudyData(cmd));
				// lib is updated even when no dialog is showing; the dismiss and toast happen only
				// while the tip is open.
				if (dialog != null && dialog.isShowing()){
					dialog.dismiss();
					saveHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	public void actionClick() {
		// Runs when the activity's close action fires, queuing the save in saveHandler.
		saveHandler.sendEmptyMessage(0);
	}
}

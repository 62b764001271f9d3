/*
 * Lets the user teach a TV remote's infrared codes to a device, one button at a time, and keeps
 * the learned codes in a per-device table. The constructor registers this fragment for study
 * results and for the close action. getRootView loads and decrypts the stored table, or builds an
 * empty one. A button press stores its slot index in currentMode and opens a study dialog that
 * starts native learning. StudyCallback then writes the learned code into that slot, and the table
 * is encrypted and written back only when the close action posts message 0 to saveHandler.
 */
package vstc.HTDFD.rzi.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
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

public class TvStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, DiyStudyActivity.OnItemDeleteClickCallback, BridgeService.StudyInterface,DiyStudyActivity.CloseClickCallback {
    /**
     * Slot index (0 to 24) of the button being learned. onClick sets it and StudyCallback reads it
     * later, so a result always goes to the slot of the most recent learnable press.
     */
    private int currentMode = 0;
    private ImageButton volAdd, volMinus, chAdd, chMinus, menuUp, menuLeft, menuRight, menuDown, btnOkTv;
    private Button btnAVTV, btnPower, btnMenu, btnBack, btn_, btn123, btnMute, btnOk, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0;
    /**
     * layoutView is the container that shows either layoutTv or layoutNumber. Each switch removes
     * all its children before adding the other layout.
     */
    private RelativeLayout layoutTv, layoutNumber, layoutView;
    private View view, viewNumber;
    AlertDialog dialog;
    /**
     * lib is the code table handed to AirControlCmd and stored encrypted under name; did + "::" +
     * pwd is the key for both decrypting and encrypting it.
     */
    private String name, did, pwd, lib;
    private DiyStudyActivity acitivty;
    /**
     * Static, so every instance shares it. It is true while the number pad is shown, and
     * OnItemClick uses it to decide whether to consume an item click.
     */
    private static boolean isNumber;

    /**
     * Registers for study results and for the close action as soon as the fragment is built.
     * showStudy registers again because saving clears the study registration.
     */
    public TvStudyFragment(String name, String did, String pwd, DiyStudyActivity acitivty) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
        BridgeService.setStudyInterface(this);
        DiyStudyActivity.setCloseCallback(this);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        // Both layouts are inflated up front, but only view is returned. layoutNumber is swapped
        // into layoutView when the 123 button is pressed.
        view = inflater.inflate(R.layout.fragment_tv_control_details, null);
        viewNumber = inflater.inflate(R.layout.fragment_num_control_details, null);
        layoutView = (RelativeLayout) view.findViewById(R.id.layout_view);
        layoutTv = (RelativeLayout) view.findViewById(R.id.layout_tv);
        layoutNumber = (RelativeLayout) viewNumber.findViewById(R.id.layout_number);
        // init must run after both inflations because it looks up buttons in both view and
        // viewNumber.
        init();
        String inputstream = Fileservice.getInputstream(name);
        try {
            // Any exception from reading or decrypting is only printed and leaves lib null, which
            // the fallback below handles.
            lib = KeysUtil.desDecrypt(inputstream, did + "::" + pwd);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback loop runs for i = 1..25, giving 25 "-1;" entries for slots 0 to 24, which
        // matches the highest slot onClick assigns (24). The capacity of 658 is only the initial
        // buffer size.
        if (lib == null) {
            StringBuffer sb = new StringBuffer(658);
            for (int i = 1; i < 26; i++) {
                sb.append("-1;");
            }
            lib = sb.toString();
        }
        // Lets the activity forward item clicks to OnItemClick, so the number pad can be closed
        // from outside this fragment.
        acitivty.setOnItemClickCallback(this);
        return view;
    }

    private void init() {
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
        btnOk = (Button) viewNumber.findViewById(R.id.btnok);
        btnOkTv = (ImageButton) view.findViewById(R.id.stb_ok);
        btn_ = (Button) viewNumber.findViewById(R.id.btn_);

        menuUp = (ImageButton) view.findViewById(R.id.stb_shang);
        menuDown = (ImageButton) view.findViewById(R.id.stb_xia);
        menuLeft = (ImageButton) view.findViewById(R.id.stb_zuo);
        menuRight = (ImageButton) view.findViewById(R.id.stb_you);
        volAdd = (ImageButton) view.findViewById(R.id.vol_add);
        volMinus = (ImageButton) view.findViewById(R.id.vol_minus);
        chAdd = (ImageButton) view.findViewById(R.id.ch_add);
        chMinus = (ImageButton) view.findViewById(R.id.ch_minus);
        btn123 = (Button) view.findViewById(R.id.btn123);
        btnMenu = (Button) view.findViewById(R.id.btn_menu);
        btnAVTV = (Button) view.findViewById(R.id.btn_actv);
        btnBack = (Button) view.findViewById(R.id.btn_back);
        btnPower = (Button) view.findViewById(R.id.btn_power);
        btnMute = (Button) view.findViewById(R.id.btn_mute);
        btn123.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnAVTV.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnPower.setOnClickListener(this);
        btnMute.setOnClickListener(this);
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
        menuUp.setOnClickListener(this);
        menuDown.setOnClickListener(this);
        menuLeft.setOnClickListener(this);
        menuRight.setOnClickListener(this);
        volAdd.setOnClickListener(this);
        volMinus.setOnClickListener(this);
        chAdd.setOnClickListener(this);
        chMinus.setOnClickListener(this);
        btnOkTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each learnable button sets a fixed slot, for example vol_minus gives 0, ch_add 1, power
        // 5, digits 1 to 9 give 7 to 15, 0 gives 17 and the arrows give 21 to 24. A case that
        // falls through to the end opens the study dialog for that slot.
        int id = v.getId();
        switch (id) {
            case R.id.btn_power:
                currentMode = 5;
                sendRZI(5);
                break;
            case R.id.btn_menu:
                currentMode = 2;
                sendRZI(2);
                break;
            case R.id.btn_actv:
                currentMode = 18;
                sendRZI(18);
                break;
            case R.id.btn_back:
                currentMode = 19;
                sendRZI(19);
                break;
            case R.id.btn_mute:
                currentMode = 6;
                sendRZI(6);
                break;
            case R.id.btn1:
                currentMode = 7;
                sendRZI(7);
                break;
            case R.id.btn2:
                currentMode = 8;
                sendRZI(8);
                break;
            case R.id.btn3:
                currentMode = 9;
                sendRZI(9);
                break;
            case R.id.btn4:
                currentMode = 10;
                sendRZI(10);
                break;
            case R.id.btn5:
                currentMode = 11;
                sendRZI(11);
                break;
            case R.id.btn6:
                currentMode = 12;
                sendRZI(12);
                break;
            case R.id.btn7:
                currentMode = 13;
                sendRZI(13);
                break;
            case R.id.btn8:
                currentMode = 14;
                sendRZI(14);
                break;
            case R.id.btn9:
                currentMode = 15;
                sendRZI(15);
                break;
            case R.id.btn0:
                currentMode = 17;
                sendRZI(17);
                break;
            // The number pad's OK key only returns to the TV layout. It returns before showStudy,
            // so it starts no learning.
            case R.id.btnok:
                layoutView.removeAllViews();
                layoutView.addView(layoutTv);
                return;
            case R.id.btn_:
                currentMode = 16;
                sendRZI(16);
                break;

            case R.id.stb_shang:
                currentMode = 21;
                sendRZI(21);
                break;
            case R.id.stb_xia:
                currentMode = 24;
                sendRZI(24);
                break;
            case R.id.stb_zuo:
                currentMode = 22;
                sendRZI(22);
                break;
            case R.id.stb_you:
                currentMode = 23;
                sendRZI(23);
                break;
            case R.id.stb_ok:
                currentMode = 20;
                sendRZI(20);
                break;
            case R.id.ch_add:
                currentMode = 1;
                sendRZI(1);
                break;
            case R.id.ch_minus:
                currentMode = 3;
                sendRZI(3);
                break;
            case R.id.vol_add:
                currentMode = 4;
                sendRZI(4);
                break;
            case R.id.vol_minus:
                currentMode = 0;
                sendRZI(0);
                break;
            // Shows the number pad and sets isNumber. It returns early, so no study dialog opens.
            case R.id.btn123:
                layoutView.removeAllViews();
                layoutView.addView(layoutNumber);
                isNumber = true;
                Log.e("info", "R.id.btn123=" + isNumber);
                return;
        }
        // Looks up the button's display name with a one-based index: btn5 has slot 11, so "12" is
        // passed. An empty result makes showStudy show the generic prompt.
        showStudy(MyStringUtils.tvNumchangeKey(acitivty.getBaseContext(), String.valueOf(currentMode + 1)));
    }

    @Override
    public boolean OnItemClick() {
        Log.e("info", "OnItemClick" + isNumber);
        if (isNumber) {
            mHandler.sendEmptyMessage(1);
            isNumber = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ignores msg.what and always restores the TV layout.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            layoutView.removeAllViews();
            layoutView.addView(layoutTv);
        }
    };

    /**
     * Message 0 saves the table and ends study registration; message 1 shows the end-of-study
     * toast. Other values do nothing.
     */
    private Handler saveHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    LogTools.e("name" + name);
                    LogTools.e("content" + lib);
                    try {
                        // Encrypts with the same key used in getRootView so the next load can
                        // decrypt it. An exception from encrypting or writing is only printed.
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After saving, clears the registration so later study results no longer reach
                    // this fragment.
                    BridgeService.setStudyInterface(null);
                    break;
                case 1:
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getActivity(), getResources().getString(R.string.diy_study_end), 0).show();
                    break;
            }
        }
    };

    private void showStudy(String key) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.activity_rzi_i_study_tip, null);
        view.findFocus();
        // Each call creates a new dialog and overwrites the field, so StudyCallback dismisses only
        // the most recent one.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Registers again because a save through saveHandler may have cleared the registration.
        BridgeService.setStudyInterface(this);
        // Starts learning on the device identified by did and pwd. The cancel icon sends
        // outStudyCgi to stop it before closing the dialog.
        Native_CGI.studyCgi(did, pwd);
        ((ImageView) view.findViewById(R.id.cencle_bind_bulb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
        // Swallows the back key, so the dialog closes only through the cancel icon or a study
        // result.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        TextView bulb_id = (TextView) view.findViewById(R.id.bulb_id);
        // An empty key shows the generic prompt. Otherwise the key name is shown in red between
        // two blue instruction strings, built as HTML.
        if (key.equals("")) {
            bulb_id.setText(getString(R.string.diy_study_todo));
        } else {
            String str = "<font color='#0099FF'>" + getString(R.string.rzi_mutil_study_todo) + "</font> ";
            String str2 = str + "<font color='red'>" + key + "</font> ";
            bulb_id.setText(Html.fromHtml(str2 + "<font color='#0099FF'>" + getString(R.string.rzi_mutil_avoidlight)
                    + "</font>"));
        }
    }


    /**
     * 遥控的数据回调
     *
     * @param did
     * @param type
     * @param channel
     * @param status
     * @param json
     */

    @Override
    public void StudyCallback(String did, String type, String channel, String status, String json) {
        LogTools.e("ari json" + json);
        // Ignores results addressed to other devices.
        if (this.did.equals(did)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the JSON can't be parsed, nothing changes and the dialog stays open.
            if (jsonObject != null) {
                String cmd = jsonObject.optString("cmd");
                LogTools.e("before tv lib" + lib);
                // Unpacks the learned command and replaces the table entry at currentMode. The
                // updated table stays in memory until actionClick saves it.
                lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, InfraProtocol.unpackInfraStudyData(cmd));
                LogTools.e("afer tv  lib" + lib);
                // Dismisses the dialog and shows the toast only if the dialog is still showing. If
                // the user already cancelled, lib is still updated but no toast appears. The toast
                // is posted through saveHandler.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    saveHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    @Override
    public void actionClick() {
        // The close action posts message 0, so encryption and saving run in saveHandler rather
        // than in this callback.
        saveHandler.sendEmptyMessage(0);
    }
    public void sendRZI(int msgType) {
    }
}

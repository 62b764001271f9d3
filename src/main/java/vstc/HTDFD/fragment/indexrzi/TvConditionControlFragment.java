/*
 * A TV remote screen that sends learned infrared key commands through a networked device and lets
 * the user learn missing keys. Each button maps to a numeric key code held in currentMode. A click
 * looks up that code's command in the in-memory library lib and sends it with
 * NativeCaller.TransferMessage; an unlearned key instead offers to start learning. A long press
 * only sets currentMode and then offers learning. The learned result arrives through StudyCallback
 * and is written into lib at currentMode, so currentMode must still name the intended key when it
 * arrives. lib is read and decrypted from a file called name on view creation, and is encrypted
 * and written back when the page is hidden or the action bar's back is used.
 */
package vstc.HTDFD.fragment.indexrzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.smartlife.util.Fileservice;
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

/**
 * 备注: tv 控制界面的fragment
 */

public class TvConditionControlFragment extends DeviceDetailsBaseFragment implements View.OnClickListener,
        DeviceControlDetailsActivity.OnItemDeleteClickCallback, BridgeService.StudyInterface
        , DeviceControlDetailsActivity.CloseClickCallback, View.OnLongClickListener {

    /**
     * The digit keys, btn_ and btnOk are found in the number pad layout (viewNumber); btn123 and
     * all the other controls are found in the main TV layout (view).
     */
    private Button  btn0,btn1, btn2, btn3, btn4, btn_, btn5, btn6, btn123,btn7, btn8, btn9, btnOk;
    private Button btnMenu, btnAVTV, btnBack, btnPower, btnMute;
    private ImageButton btnOkTv, menuLeft, menuRight, menuUp, menuDown, volAdd, volMinus, chAdd, chMinus;
    private RelativeLayout layoutView,layoutNumber,layoutTv;
    private View view,viewNumber;
    /**
     * Key code of the last key clicked or long-pressed. StudyCallback stores learned data under
     * this code, so a long press (or a click on an unlearned key) sets it before learning starts.
     * The starting value 0 is the vol- key.
     */
    private int currentMode = 0; //默认放下 vol-
    private String name;
    private String did;
    private String pwd;
    private DeviceControlDetailsActivity acitivty;
    /**
     * Key library text, decrypted from file or built as 25 "-1;" entries. It is changed in memory
     * by StudyCallback and written to storage only through saveHandler message 0.
     */
    private String lib;
    /**
     * The learning tip dialog from showStudy. StudyCallback closes it and shows the end toast only
     * while it is showing.
     */
    AlertDialog dialog;
    /**
     * Static, so the value is shared by every instance of this class. It is set when the number
     * pad is swapped in and cleared in OnItemClick.
     */
    private static boolean isNumber ; //操作tv数字键盘值为ture


    /**
     * Any message, whatever its what value, swaps the TV layout back in. OnItemClick posts here to
     * leave the number pad.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing layoutView first means it holds exactly one of the two layouts at a time.
            // Android also refuses to add a view that still has a parent.
            layoutView.removeAllViews();
            layoutView.addView(layoutTv);
        };
    };

    /** 0: 将红外学习库保存到SD卡  1: 提示学习结束*/
    private Handler saveHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){

                // Encrypts lib with the same did + "::" + pwd key used to decrypt it in
                // getRootView, so the file reads back only with the same device id and password. A
                // failure is only printed, and the learned keys in memory are then not stored.
                case 0 :
                    LogTools.e("tv name" + name);
                    LogTools.e("tv content" + lib);
                    //保存
                    try {
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib,did+"::"+pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //退出时候保存学习状态
                    break;

                case 1 :
                    // Posted through the handler so the toast is shown on the main thread.
                    Toast.makeText(getActivity(),getResources().getString(R.string.diy_study_end),Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };




    /**
     * Registers for learning results and close events right away, before any view exists.
     * setUserVisibleHint later clears or restores these registrations as the page hides or shows.
     */
    public  TvConditionControlFragment(String name,String did,String pwd,DeviceControlDetailsActivity acitivty) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
        BridgeService.setStudyInterface(this);
        DeviceControlDetailsActivity.setCloseCallback(this);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        // Both layouts are inflated here. Only the TV layout is inside the returned view, and the
        // number pad layout is swapped into layoutView on demand.
        view = inflater.inflate(R.layout.fragment_tv_control_details, null);
        viewNumber = inflater.inflate(R.layout.fragment_num_control_details, null);
        layoutView = (RelativeLayout) view.findViewById(R.id.layout_view);
        layoutTv = (RelativeLayout) view.findViewById(R.id.layout_tv);
        layoutNumber = (RelativeLayout) viewNumber.findViewById(R.id.layout_number);
        // init reads buttons from both view and viewNumber, so it must run after both inflations.
        init();
        //获取当前库
        LogTools.e("name" + name);
        // Any exception from reading or decrypting is printed and leaves lib null, which the block
        // below replaces with an empty library.
        String inputstream = Fileservice.getInputstream(name);
        try {
            lib = KeysUtil.desDecrypt(inputstream,did+"::"+pwd);

            LogTools.e("tv-lib" + lib);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Empty library: i runs from 1 to 25, so 25 entries are appended. -1 + ";" is
        // int-to-string concatenation, giving "-1;-1;...-1;", where every key reads as unlearned.
        if(lib == null){
            StringBuffer bf = new StringBuffer(658);
            for(int i = 1; i < 26; i++){
                bf.append(-1 + ";");
            }
            lib = bf.toString();
        }
        // Lets the activity route its item click to OnItemClick, which closes the number pad.
        acitivty.setOnItemClickCallback(this);
        return view;
    }

    /**
     * 控制红外
     */
    public void sendRZI(int mode) {

        // tvControlCmd returns "-1" for a key with no learned code. In that case a dialog offers
        // to learn the key; currentMode was already set by the caller, so learning targets the key
        // that was pressed.
        String cmd = AirControlCmd.tvControlCmd(lib,mode);
        LogTools.e( "cmdjson"+cmd );
        if (cmd.equals("-1")){
            showAlarmDialog(getResources().getString( R.string.diy_study_nokey));
            return;
        }
        // The packed command is wrapped as {"cmd":"..."} and appended without encoding to the
        // trans_cmd_string.cgi query, together with the device password.
        String mjson1 = InfraProtocol.packInfraSendData(cmd);
        LogTools.e( "cmdjson1"+mjson1 );
        String mjson2 = "{\"cmd\":\"" + mjson1 + "\"}";
        Log.e("info","sendRZI" + mode +":");
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=2&mark=123456789&type=3&json=" + mjson2 + "&loginuse=admin&loginpas=" + pwd, 1);

    }


    /** 提示*/
    private void showAlarmDialog(String msg){
        // OK starts learning through showStudy; Cancel only closes the prompt.
        new AlertDialog.Builder(getActivity()).setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showStudy();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
        .show();
    }

    private void showStudy() {

        // setContentView is called after show() because AlertDialog builds its own content when
        // first shown, which would replace a view set earlier.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_rzi_i_study_tip, null);
        view.findFocus();
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Registers again before learning starts so the result reaches this fragment in
        // StudyCallback. studyCgi then puts the device into learning mode for did.
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did,pwd);
        ImageView cencle_bind_bulb = (ImageView) view.findViewById(R.id.cencle_bind_bulb);
        cencle_bind_bulb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the device to stop learning before closing the tip. A result that still
                // arrives would update lib but skip the toast, since the dialog is no longer
                // showing.
                Native_CGI.outStudyCgi(did,pwd);
                dialog.dismiss();
            }
        });

    }

    private void init(){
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


        btn123= (Button) view.findViewById(R.id.btn123);
        btnMenu= (Button) view.findViewById(R.id.btn_menu);
        btnAVTV= (Button) view.findViewById(R.id.btn_actv);
        btnBack= (Button) view.findViewById(R.id.btn_back);
        btnPower= (Button) view.findViewById(R.id.btn_power);
        btnMute= (Button) view.findViewById(R.id.btn_mute);


        // Every key gets the same click and long-click listeners, so adding a key means wiring
        // both here and adding a case to both switches.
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

        btn123.setOnLongClickListener(this);
        btnMenu.setOnLongClickListener(this);
        btnAVTV.setOnLongClickListener(this);
        btnBack.setOnLongClickListener(this);
        btnPower.setOnLongClickListener(this);
        btnMute.setOnLongClickListener(this);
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
        menuUp.setOnLongClickListener(this);
        menuDown.setOnLongClickListener(this);
        menuLeft.setOnLongClickListener(this);
        menuRight.setOnLongClickListener(this);
        volAdd.setOnLongClickListener(this);
        volMinus.setOnLongClickListener(this);
        chAdd.setOnLongClickListener(this);
        chMinus.setOnLongClickListener(this);
        btnOkTv.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
/**tv命令码
 * MUTE (6)  OK(20) 菜单（2）MENU  返回（19）BACK  上下左右（21,24,22,23）  音量+（4） 音量-（0）电源（5）
 * 信号源（18）AVTV  频道-（3） 频道+（1）
 */
        switch (v.getId() ){

            // TV key codes used below, for example: btn1..btn9 map to 7..15 (digit n gives n + 6),
            // btn_ to 16 and btn0 to 17. btn123 and btnok only switch layouts and send nothing.
            case R.id.btn_menu:
                currentMode = 2;
                sendRZI(currentMode);
                break;

            case R.id.btn_back:
                currentMode = 19;
                sendRZI(currentMode);
                break;

            case R.id.btn_actv:
                currentMode = 18;
                sendRZI(currentMode);
                break;

            case R.id.btn_power:
                currentMode = 5;
                sendRZI(currentMode);
                break;

            case R.id.btn_mute:
                currentMode = 6;
                sendRZI(currentMode);
                break;

            // Shows the number pad in place of the TV controls. isNumber records this so
            // OnItemClick can switch back.
            case R.id.btn123:
                layoutView.removeAllViews();
                layoutView.addView(layoutNumber);
                isNumber = true;
                Log.e("info","R.id.btn123=" + isNumber);
                break;

            case R.id.vol_minus:
                currentMode = 0;
                sendRZI(currentMode);
                break;

            case R.id.vol_add:
                currentMode = 4;
                sendRZI(currentMode);
                break;

            case R.id.ch_minus:
                currentMode = 3;
                sendRZI(currentMode);
                break;

            case R.id.ch_add:
                currentMode = 1;
                sendRZI(currentMode);
                break;

            // Returns to the TV layout directly and leaves isNumber set; OnItemClick is the only
            // place that clears it.
            case R.id.btnok:
                layoutView.removeAllViews();
                layoutView.addView(layoutTv);
                break;

            case R.id.stb_zuo:
                currentMode = 22;
                sendRZI(currentMode);
                break;

            case R.id.stb_shang:
                currentMode = 21;
                sendRZI(currentMode);
                break;

            case R.id.stb_xia:
                currentMode = 24;
                sendRZI(currentMode);
                break;

            case R.id.stb_you:
                currentMode = 23;
                sendRZI(currentMode);
                break;

            case R.id.stb_ok:
                currentMode = 20;
                sendRZI(currentMode);
                break;

            case R.id.btn1:
                currentMode = 7;
                sendRZI(currentMode);
                break;

            case R.id.btn2:
                currentMode = 8;
                sendRZI(currentMode);
                break;

            case R.id.btn3:
                currentMode = 9;
                sendRZI(currentMode);
                break;

            case R.id.btn4:
                currentMode = 10;
                sendRZI(currentMode);
                break;

            case R.id.btn5:
                currentMode = 11;
                sendRZI(currentMode);
                break;

            case R.id.btn6:
                currentMode = 12;
                sendRZI(currentMode);
                break;

            case R.id.btn7:
                currentMode = 13;
                sendRZI(currentMode);
                break;

            case R.id.btn8:
                currentMode = 14;
                sendRZI(currentMode);
                break;

            case R.id.btn9:
                currentMode = 15;
                sendRZI(currentMode);
                break;

            case R.id.btn0:
                currentMode = 17;
                sendRZI(currentMode);
                break;
            case R.id.btn_:
                currentMode = 16;
                sendRZI(currentMode);
                break;
        }
    }

    //取消按键数字提示项
    @Override
    public boolean OnItemClick() {
        // Returns true only when the number pad was showing and a switch back was posted.
        // Otherwise it returns false and does nothing.
        Log.e("info","OnItemClick" + isNumber);
        if (isNumber ) {
            mHandler.sendEmptyMessage(1);
            isNumber = false;
            return true;
        }else {

            return false;
        }
    }

    //tv 栏目电视红外学习库返回值存到本地
    @Override
    public void StudyCallback(String did, String cmd, String libName, String libIndex, String msg) {
        // Learning results for other devices are ignored. A msg that is not valid JSON is printed
        // and changes nothing.
        if(this.did.equals(did)) {
            //json数据解析
           JSONObject mJsonObject = null;
            try {
                mJsonObject = new JSONObject(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(mJsonObject != null) {
                //更新对应的库文件
                String resultJson = mJsonObject.optString("cmd");
                LogTools.e( "tv before tv lib" + lib );
                lib = AirControlCmd.tvUpdateLibCmd(lib,currentMode,InfraProtocol.unpackInfraStudyData(resultJson));
                LogTools.e( "tv afer tv  lib" + lib );
                //停止学习
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    saveHandler.sendEmptyMessage(1);
                }


            }
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogTools.e("air isVisibleToUser" + isVisibleToUser);

        // Only the visible page stays registered for learning results and close events. Hiding the
        // page unregisters it and queues a save of lib.
        if(isVisibleToUser){
            BridgeService.setStudyInterface(this);
            DeviceControlDetailsActivity.setCloseCallback(this);
        }else {
            DeviceControlDetailsActivity.setCloseCallback(null);
            BridgeService.setStudyInterface(null);
            saveHandler.sendEmptyMessage(0);
        }

    }

    //actionbar 点击返回的时候
    @Override
    public void actionClick() {
        // The action bar back click saves lib through the same handler path as hiding the page.
        saveHandler.sendEmptyMessage(0);
    }


    @Override
    public boolean onLongClick(View v) {

                // Each case sets the same key code as in onClick but sends nothing. The learn
                // prompt below then records into that key when the user confirms.
                switch (v.getId() ){

                    case R.id.btn_menu:
                        currentMode = 2;
                        break;

                    case R.id.btn_back:
                        currentMode = 19;
                        break;

                    case R.id.btn_actv:
                        currentMode = 18;
                        break;

                    case R.id.btn_power:
                        currentMode = 5;
                        break;

                    case R.id.btn_mute:
                        currentMode = 6;
                        break;

                    case R.id.btn123:
                        layoutView.removeAllViews();
                        layoutView.addView(layoutNumber);
                        isNumber = true;
                        Log.e("info","R.id.btn123=" + isNumber);
                        break;

                    case R.id.vol_minus:
                        currentMode = 0;
                        break;

                    case R.id.vol_add:
                        currentMode = 4;
                        break;

                    case R.id.ch_minus:
                        currentMode = 3;
                        break;

                    case R.id.ch_add:
                        currentMode = 1;
                        break;

                    case R.id.btnok:
                        layoutView.removeAllViews();
                        layoutView.addView(layoutTv);
                        break;

                    case R.id.stb_zuo:
                        currentMode = 22;
                        break;

                    case R.id.stb_shang:
                        currentMode = 21;
                        break;

                    case R.id.stb_xia:
                        currentMode = 24;
                        break;

                    case R.id.stb_you:
                        currentMode = 23;
                        break;

                    case R.id.stb_ok:
                        currentMode = 20;
                        break;

                    case R.id.btn1:
                        currentMode = 7;
                        break;

                    case R.id.btn2:
                        currentMode = 8;
                        break;

                    case R.id.btn3:
                        currentMode = 9;
                        break;

                    case R.id.btn4:
                        currentMode = 10;
                        break;

                    case R.id.btn5:
                        currentMode = 11;
                        break;

                    case R.id.btn6:
                        currentMode = 12;
                        break;

                    case R.id.btn7:
                        currentMode = 13;
                        break;

                    case R.id.btn8:
                        currentMode = 14;
                        break;

                    case R.id.btn9:
                        currentMode = 15;
                        break;

                    case R.id.btn0:
                        currentMode = 17;
                        break;
                    case R.id.btn_:
                        currentMode = 16;
                        break;
                }
        // Every long press ends up in the learn prompt, even on btn123 and btnok, which only
        // switch layouts. Returning true consumes the press, so the button's onClick does not
        // run as well.
        showAlarmDialog(getResources().getString( R.string.diy_study_keyoneagain));
        return true;
    }
}

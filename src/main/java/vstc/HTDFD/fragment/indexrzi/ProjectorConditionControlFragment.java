/*
 * Shows a grid of projector remote buttons that replay infrared codes learned from a physical
 * remote, and lets the user teach any button a new code. The learned codes live in `lib`, which is
 * decrypted from a file when the view is built and encrypted back to that file through
 * `saveHandler`. A tap looks up the button's slot and sends the packed code to the device named by
 * `did`. A long press, or a tap on an unlearned slot, opens the study dialog. The device's study
 * result then arrives in `StudyCallback` and is written into the slot held in `currentMode`.
 */
package vstc.HTDFD.fragment.indexrzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
 * Description 投影仪控制详情
 */
public class ProjectorConditionControlFragment extends DeviceDetailsBaseFragment implements BridgeService.StudyInterface, DeviceControlDetailsActivity.CloseClickCallback, View.OnClickListener, View.OnLongClickListener {
    //关机
    private ImageView fpcd_iv_power;
    //音响
    private ImageView fpcd_iv_voice;
    //电脑
    private ImageView fpcd_iv_computer;
    //视频
    private ImageView fpcd_iv_video;
    //av\tv
    private ImageView fpcd_iv_av_tv;
    //音量+
    private ImageView fpcd_iv_voice_add;
    //音量-
    private ImageView fpcd_iv_voice_reduce;
    //上
    private ImageView fpcd_iv_up;
    //下
    private ImageView fpcd_iv_down;
    //左
    private ImageView fpcd_iv_left;
    //右
    private ImageView fpcd_iv_right;
    //OK
    private ImageView fpcd_iv_ok;
    //对焦+
    private ImageView fpcd_iv_focusing_add;
    //对焦-
    private ImageView fpcd_iv_focusing_reduce;
    //主菜单
    private ImageView fpcd_iv_menu;
    //自动
    private ImageView fpcd_iv_auto;
    //亮度
    private ImageView fpcd_iv_bright;
    //退出
    private ImageView fpcd_iv_exit;

    private View view;
    /**
     * File name under which the encrypted key library is read in `getRootView` and written back by
     * `saveHandler`.
     */
    private String name;
    /**
     * Device id: the target of every transfer, the filter for incoming study callbacks, and the
     * first half of the library's cipher key.
     */
    private String did;
    /**
     * Device password, sent as `loginpas` and used as the second half of the cipher key.
     */
    private String pwd;
    private DeviceControlDetailsActivity acitivty;

    /**
     * Registers this fragment for study callbacks and for the close action as soon as it is built.
     * `setUserVisibleHint` repeats or clears these registrations as the fragment is shown or
     * hidden.
     */
    public ProjectorConditionControlFragment(String name, String did, String pwd, DeviceControlDetailsActivity acitivty) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
        BridgeService.setStudyInterface(this);
        DeviceControlDetailsActivity.setCloseCallback(this);
    }


    /**
     * Builds the view and loads the key library, so `lib` is ready before any button can be
     * pressed.
     */
    @Override
    public View getRootView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_projector_control_details, null);

        // The key `did + "::" + pwd` must match the one used when saving. If the password has
        // changed, decryption fails, the exception is only logged, and `lib` stays null.
        String inputstream = Fileservice.getInputstream(name);
        try {
            lib = KeysUtil.desDecrypt(inputstream, did + "::" + pwd);
            LogTools.e("tv-lib" + lib);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When there is no readable library, `lib` is filled with placeholders. The loop runs for
        // i = 1 to 99, giving 99 entries of "-1;", which is 297 characters. Every slot then reads
        // as unlearned.
        if (lib == null) {
            // 没有保存的学习库时，用 "-1;" 填充空库
            StringBuffer sbInit = new StringBuffer(658);
            for (int i = 1; i < 10 * 10; i++) {
                sbInit.append("-1;");
            }
            lib = sbInit.toString();
        }
        return view;
    }

    @Override
    public void initView() {
        fpcd_iv_power = view.findViewById(R.id.fpcd_iv_power);
        fpcd_iv_voice = view.findViewById(R.id.fpcd_iv_voice);
        fpcd_iv_computer = view.findViewById(R.id.fpcd_iv_computer);
        fpcd_iv_video = view.findViewById(R.id.fpcd_iv_video);
        fpcd_iv_av_tv = view.findViewById(R.id.fpcd_iv_av_tv);
        fpcd_iv_voice_add = view.findViewById(R.id.fpcd_iv_voice_add);
        fpcd_iv_voice_reduce = view.findViewById(R.id.fpcd_iv_voice_reduce);
        fpcd_iv_up = view.findViewById(R.id.fpcd_iv_up);
        fpcd_iv_down = view.findViewById(R.id.fpcd_iv_down);
        fpcd_iv_left = view.findViewById(R.id.fpcd_iv_left);
        fpcd_iv_right = view.findViewById(R.id.fpcd_iv_right);
        fpcd_iv_ok = view.findViewById(R.id.fpcd_iv_ok);
        fpcd_iv_focusing_add = view.findViewById(R.id.fpcd_iv_focusing_add);
        fpcd_iv_focusing_reduce = view.findViewById(R.id.fpcd_iv_focusing_reduce);
        fpcd_iv_menu = view.findViewById(R.id.fpcd_iv_menu);
        fpcd_iv_auto = view.findViewById(R.id.fpcd_iv_auto);
        fpcd_iv_bright = view.findViewById(R.id.fpcd_iv_bright);
        fpcd_iv_exit = view.findViewById(R.id.fpcd_iv_exit);
    }

    @Override
    public void initData() {

    }

    /**
     * The same listener object handles every button. `onClick` and `onLongClick` tell the buttons
     * apart by view id.
     */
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

        fpcd_iv_power.setOnLongClickListener(this);
        fpcd_iv_voice.setOnLongClickListener(this);
        fpcd_iv_computer.setOnLongClickListener(this);
        fpcd_iv_video.setOnLongClickListener(this);
        fpcd_iv_av_tv.setOnLongClickListener(this);
        fpcd_iv_voice_add.setOnLongClickListener(this);
        fpcd_iv_voice_reduce.setOnLongClickListener(this);
        fpcd_iv_up.setOnLongClickListener(this);
        fpcd_iv_down.setOnLongClickListener(this);
        fpcd_iv_left.setOnLongClickListener(this);
        fpcd_iv_right.setOnLongClickListener(this);
        fpcd_iv_ok.setOnLongClickListener(this);
        fpcd_iv_focusing_add.setOnLongClickListener(this);
        fpcd_iv_focusing_reduce.setOnLongClickListener(this);
        fpcd_iv_menu.setOnLongClickListener(this);
        fpcd_iv_auto.setOnLongClickListener(this);
        fpcd_iv_bright.setOnLongClickListener(this);
        fpcd_iv_exit.setOnLongClickListener(this);
    }

    /**
     * Each button maps to a fixed slot in `lib`, for example power to 0, OK to 10 and brightness
     * to 21. `currentMode` is set before sending so that, if the slot is unlearned and the user
     * chooses to learn it, the study result lands in this same slot. These numbers must stay
     * identical to those in `onLongClick`.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fpcd_iv_power:// 1.关机
                currentMode = 0;
                sendRZI(0);
                break;
            case R.id.fpcd_iv_voice:// 2.音响 静音取否
                currentMode = 18;
                sendRZI(18);
                break;
            case R.id.fpcd_iv_computer:// 3. 电脑
                currentMode = 2;
                sendRZI(2);
                break;
            case R.id.fpcd_iv_video:// 4. 视频
                currentMode = 3;
                sendRZI(3);
                break;
            case R.id.fpcd_iv_av_tv://5. av\tv
                currentMode = 4;
                sendRZI(4);

                break;
            case R.id.fpcd_iv_voice_add:// 6音量+
                currentMode = 16;
                sendRZI(16);
                break;
            case R.id.fpcd_iv_voice_reduce:// 7. 音量-
                currentMode = 17;
                sendRZI(17);
                break;
            case R.id.fpcd_iv_up:// 8.上
                currentMode = 11;
                sendRZI(11);
                break;
            case R.id.fpcd_iv_down:// 9. 下
                currentMode = 14;
                sendRZI(14);
                break;
            case R.id.fpcd_iv_left:// 10. 左
                currentMode = 12;
                sendRZI(12);
                break;
            case R.id.fpcd_iv_right:// 11. 右
                currentMode = 13;
                sendRZI(13);
                break;
            case R.id.fpcd_iv_ok:// 12. OK
                currentMode = 10;
                sendRZI(10);
                break;
            case R.id.fpcd_iv_focusing_add:// 13. 对焦+
                currentMode = 5;
                sendRZI(5);
                break;
            case R.id.fpcd_iv_focusing_reduce:// 14. 对焦-
                currentMode = 6;
                sendRZI(6);
                break;
            case R.id.fpcd_iv_menu:// 15.主菜单
                currentMode = 9;
                sendRZI(9);
                break;
            case R.id.fpcd_iv_auto:// 16.自动
                currentMode = 19;
                sendRZI(19);
                break;
            case R.id.fpcd_iv_bright://17.亮度
                currentMode = 21;
                sendRZI(21);
                break;
            case R.id.fpcd_iv_exit:// 18.退出
                currentMode = 15;
                sendRZI(15);
                break;
        }

    }

    /**
     * Selects the button's slot without sending anything, so the user can relearn a key that
     * already has a code.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.fpcd_iv_power://同样的按键重新学习
                currentMode = 0;
                break;
            case R.id.fpcd_iv_voice:
                currentMode = 18;
                break;
            case R.id.fpcd_iv_computer:
                currentMode = 2;
                break;
            case R.id.fpcd_iv_video:
                currentMode = 3;
                break;
            case R.id.fpcd_iv_av_tv:
                currentMode = 4;
                break;
            case R.id.fpcd_iv_voice_add:
                currentMode = 16;
                break;
            case R.id.fpcd_iv_voice_reduce:
                currentMode = 17;
                break;
            case R.id.fpcd_iv_up:
                currentMode = 11;
                break;
            case R.id.fpcd_iv_down:
                currentMode = 14;
                break;
            case R.id.fpcd_iv_left:
                currentMode = 12;
                break;
            case R.id.fpcd_iv_right:
                currentMode = 13;
                break;
            case R.id.fpcd_iv_ok:
                currentMode = 10;
                break;
            case R.id.fpcd_iv_focusing_add:
                currentMode = 5;
                break;
            case R.id.fpcd_iv_focusing_reduce:
                currentMode = 6;
                break;
            case R.id.fpcd_iv_menu:
                currentMode = 9;
                break;
            case R.id.fpcd_iv_auto:
                currentMode = 19;
                break;
            case R.id.fpcd_iv_bright:
                currentMode = 21;
                break;
            case R.id.fpcd_iv_exit:
                currentMode = 15;
                break;
        }
        showAlarmDialog(getResources().getString(R.string.diy_study_keyoneagain));
        // Returning true consumes the long press, so the button's `onClick` does not also fire and
        // send the old code.
        return true;
    }


    /**
     * 发送 进行控制
     *
     * @param cmdType 命令类型
     */
    public void sendRZI(int cmdType) {
        // Reads the stored code for `cmdType` out of `lib`. The result "-1" is the same marker
        // that unlearned slots are filled with, and for it the user is offered learning instead of
        // a send.
        String command = AirControlCmd.tvControlCmd(lib, cmdType);
        if (command.equals("-1")) {
            showAlarmDialog(getString(R.string.diy_study_nokey));
            return;
        }
        String laststr = InfraProtocol.packInfraSendData(command);
        // The packed code is wrapped as {"cmd":"<code>"} and appended as the `json` parameter of a
        // transfer CGI request. The request also carries `pwd` as the login password.
        String pr = "{\"cmd\":\"" + laststr + "\"}";
        String cmdMsg = "trans_cmd_string.cgi?cmd=2005&command=2&mark=123456789&type=3&json=" + pr + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cmdMsg, 1);
    }


    /**
     * Asks whether to learn a key. OK starts study mode through `showStudy`; Cancel only closes
     * the prompt and leaves `currentMode` set.
     */
    private void showAlarmDialog(String msg) {
        new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showStudy();
            }
        }).setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Study-mode dialog. `StudyCallback` dismisses it and shows the completion toast only while it
     * is still showing.
     */
    private AlertDialog dialog;

    /**
     * Opens the waiting dialog and puts the device into study mode. The custom layout is set on
     * the dialog's window only after `show()`, because that call installs the dialog's default
     * content.
     */
    private void showStudy() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_rzi_i_study_tip, null);
        v.findFocus();
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(v);
        // Registers again right before starting study, so the device's reply is delivered to this
        // fragment.
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did, pwd);

        ImageView cencle_bind_bulb = (ImageView) v.findViewById(R.id.cencle_bind_bulb);
        cencle_bind_bulb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon takes the device out of study mode before the dialog goes away.
                // The slot in `lib` is then left unchanged.
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
    }

    /**
     * Semicolon-separated key library indexed by slot number. Changes stay in memory until
     * `saveHandler` receives message 0.
     */
    private String lib;

    /**
     * Handles a study result from the bridge service. Results for other devices are ignored by
     * comparing against `this.did`.
     */
    @Override
    public void StudyCallback(String did, String value1, String value2, String value3, String value4) {
        if (this.did.equals(did)) {
            JSONObject obj = null;
            try {
                // If `value4` is not valid JSON, the error is only logged and nothing is learned.
                obj = new JSONObject(value4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                // Takes the raw learned code from the `cmd` field, unpacks it, and stores it in
                // `lib` at slot `currentMode`.
                String key_value = obj.optString("cmd");
                key_value = InfraProtocol.unpackInfraStudyData(key_value);
                // 学习结果写入学习库
                lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, key_value);
                // `lib` has already been updated whether or not the dialog is open. The dialog
                // check only decides whether to close it and show the toast, which goes through
                // `saveHandler` to run on its looper's thread.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    //关闭dialog之后，提示学习完成
                    saveHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Slot selected by the last tap or long press. It defaults to 0, the power slot, and is the
     * slot that `StudyCallback` writes into.
     */
    private int currentMode = 0;
    /**
     * Message 0 encrypts `lib` with the `did::pwd` key and writes it to the file `name`. Message 1
     * shows the completion toast. A failed save is only logged.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(), getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Close action from the hosting activity. It saves the library so learned keys persist.
     */
    @Override
    public void actionClick() {
        saveHandler.sendEmptyMessage(0);
    }

    /**
     * Only the visible page holds the study and close registrations. When this page becomes
     * visible it claims them, so the device's study replies reach this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogTools.e("air isVisibleToUser" + isVisibleToUser);
        if (isVisibleToUser) {
            BridgeService.setStudyInterface(this);
            DeviceControlDetailsActivity.setCloseCallback(this);
        } else {
            // When the page is hidden, both registrations are cleared and the library is saved, so
            // keys learned on this page are written before another page takes over.
            DeviceControlDetailsActivity.setCloseCallback(null);
            BridgeService.setStudyInterface(null);
            saveHandler.sendEmptyMessage(0);
        }

    }
}

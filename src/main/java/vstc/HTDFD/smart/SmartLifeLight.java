/*
 * Shows on/off controls for up to three light modules of a device passed as a SmartDeviceBean, and
 * exchanges JSON commands with it through NativeCaller.TransferMessage. On start it registers with
 * BridgeService for JSON replies, hides buttons according to the bean's module count and queries
 * the current state with cmd_code 11. Replies arrive in callBackJsonInterface. Code 11 carries
 * per-module status that is posted to myHandler to redraw each light, and code 110 acknowledges a
 * control command with a toast. Taps flip a local status flag, send open or close with cmd_code
 * 110 and redraw the icon at once.
 */
package vstc.HTDFD.smart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SmartLifeLight extends GlobalActivity implements View.OnClickListener, BridgeService.CallBackJsonInterface {

    private LinearLayout more_layout;
    private ImageView light1;
    private ImageView light2;
    private ImageView light3;
    private TextView back;
    private String dev_did;
    private String dev_name;
    private String dev_type;
    private SmartDeviceBean bean;
    /**
     * Set in onCreate and cleared in onDestroy; replies arriving while it is false are dropped.
     */
    private boolean isRunning = false;
    private String did;
    /**
     * Per-module state shared by taps and myHandler: 0 means the light is shown open, 1 closed.
     */
    private int status1 = 0;
    private int status2 = 0;
    private int status3 = 0;
    /**
     * Module count from the bean, or 0 without one. A count of 1 hides the extra-lights row and 2
     * hides the third light; any other value leaves all three shown.
     */
    private int sum;
    private int module_sum;
    /**
     * Passed as the third argument of every TransferMessage call.
     */
    int len = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_light);
        getNVSSmartDevice();
        isRunning = true;
        //设置回调
        BridgeService.setCallBackJsonInterface(this);
        findview();
        getData();
    }

    private void findview() {
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        more_layout = (LinearLayout) findViewById(R.id.more_layout);
        light1 = (ImageView) findViewById(R.id.light1);
        light1.setOnClickListener(this);
        light2 = (ImageView) findViewById(R.id.light2);
        light2.setOnClickListener(this);
        light3 = (ImageView) findViewById(R.id.light3);
        light3.setOnClickListener(this);
    }

    private void getData() {
        bean = (SmartDeviceBean) getIntent().getSerializableExtra("bean");
        sum = bean != null ? bean.getModule_sum() : 0;
        if (sum == 1) {
            more_layout.setVisibility(View.GONE);
        }
        if (sum == 2) {
            light3.setVisibility(View.GONE);
        }
        if (bean != null) {
            try {
                queryDeviceStatus();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 查询设备状态
     *
     * @throws JSONException
     */
    private void queryDeviceStatus() throws JSONException {
        JSONObject args = new JSONObject();
        String cmd;
        // Every message is the prefix "JSON:" followed by the JSON text. Here that text holds
        // cmd_code 11, result_code 0 and a smart_dev object with dev_did.
        cmd = "JSON:";
        args.put("cmd_code", 11);
        args.put("result_code", 0);
        JSONObject json = new JSONObject();
        json.put("dev_did", bean.getDev_did());
        args.put("smart_dev", json);
        cmd = cmd + args.toString();
        LogTools.LogWe("SmartLifeLight setScene 请求 cmd:" + cmd);
        // With no did to address, the query is built and logged but not sent.
        if (did == null) {
            return;
        } else {
            NativeCaller.TransferMessage(did, cmd, len);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.light1:
                // Rapid repeat taps are ignored, so one tap sends at most one command.
                if (JsonCallBack.isFastDoubleClick()) {
                    return;
                }
                // Status 1 (closed) sends open and flips to 0; otherwise it sends close and flips
                // to 1. The icon changes at once without waiting for a reply. A JSONException
                // skips the send, but the flag and icon still change.
                if (status1 == 1) {
                    status1 = 0;
                    try {
                        sendControlCommand("open", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    light1.setBackgroundResource(R.drawable.smart_light_open);
                } else {
                    status1 = 1;
                    try {
                        sendControlCommand("close", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    light1.setBackgroundResource(R.drawable.smart_light_closed);
                }

                break;
            // Same toggle as light1, for module index 1.
            case R.id.light2:
                if (JsonCallBack.isFastDoubleClick()) {
                    return;
                }
                if (status2 == 1) {
                    status2 = 0;
                    try {
                        sendControlCommand("open", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    light2.setBackgroundResource(R.drawable.smart_light_open);
                } else {
                    status2 = 1;
                    try {
                        sendControlCommand("close", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    light2.setBackgroundResource(R.drawable.smart_light_closed);
                }

                break;
            // Same toggle for module index 2.
            case R.id.light3:
                if (JsonCallBack.isFastDoubleClick()) {
                    return;
                }
                if (status3 == 1) {
                    status3 = 0;
                    try {
                        sendControlCommand("open", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    light3.setBackgroundResource(R.drawable.smart_light_open);
                } else {
                    status3 = 1;
                    try {
                        sendControlCommand("close", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    light3.setBackgroundResource(R.drawable.smart_light_closed);
                }

                break;

            default:
                break;
        }
    }


    /**
     * 控制智慧设备
     */
    private void sendControlCommand(String status, int position) throws JSONException {
        // Without a bean there is no device id, so nothing is sent.
        if (bean == null) {
            return;
        }
        JSONObject args = new JSONObject();
        String cmd = "JSON:";
        args.put("cmd_code", 110);
        args.put("result_code", 0);
        JSONObject json = new JSONObject();
        json.put("dev_did", bean.getDev_did());
        json.put("dev_type", bean.getDev_type());
        // module_index is 0-based and matches the button: light1 is 0 and light3 is 2. The nested
        // status object holds "open" or "close".
        json.put("module_index", position);
        JSONObject json2 = new JSONObject();
        json2.put("status", status);
        json.put("module_status", json2);
        args.put("smart_dev", json);
        cmd = cmd + args.toString();
        LogTools.LogWe("SmartLifeLight setScene 请求 cmd:" + cmd);
        NativeCaller.TransferMessage(did, cmd, len);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public void finish() {
        super.finish();
        LogTools.logW("---finish--");
        // Called after super.finish so this exit slides out toward the top instead of using the
        // default animation.
        overridePendingTransition(0, R.anim.out_from_top);
    }

    /**
     * what 0 to 2 selects the light, and arg1 0 means open while anything else means closed. what
     * 3 shows the command acknowledgement toast. Bound to the thread that built the activity, so
     * the JSON callback updates views through it.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.arg1 == 0) {
                        status1 = 0;
                        light1.setBackgroundResource(R.drawable.smart_light_open);
                    } else {
                        status1 = 1;
                        light1.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                    break;
                case 1:
                    if (msg.arg1 == 0) {
                        status2 = 0;
                        light2.setBackgroundResource(R.drawable.smart_light_open);
                    } else {
                        status2 = 1;
                        light2.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                    break;
                case 2:
                    if (msg.arg1 == 0) {
                        status3 = 0;
                        light3.setBackgroundResource(R.drawable.smart_light_open);
                    } else {
                        status3 = 1;
                        light3.setBackgroundResource(R.drawable.smart_light_closed);
                    }
                    break;
                case 3:
                    String connectFail = getString(R.string.smartlife_command_ok);
                    // 1000 is passed straight through as the Toast duration value.
                    Toast.makeText(SmartLifeLight.this, connectFail, 1000).show();
                    break;
            }
        }
    };

    private void initLightStatus(String msgJSON) {
        try {
            JSONObject obj = new JSONObject(msgJSON);
            JSONObject obj2 = obj.getJSONObject("smart_dev");
            // Array position i becomes the message what, so entry 0 drives light1 and entry 2
            // drives light3. Any status other than "open" is shown as closed.
            JSONArray array = obj2.getJSONArray("module_status");
            for (int i = 0; i < array.length(); i++) {
                String status = ((JSONObject) array.opt(i)).getString("status");
                LogTools.logW("initLightStatus:" + status + ",num:" + i);
                Message msg = new Message();
                msg.what = i;
                if (status.equals("open")) {
                    msg.arg1 = 0;
                } else {
                    msg.arg1 = 1;
                }
                myHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void callBackJsonInterface(String json) {
        if (!isRunning) {
            return;
        }
        // Replies shorter than the 5-character prefix are ignored. The text after the prefix is
        // parsed for its cmd_code.
        if (json.length() < 5) {
            return;
        }
        String json_msg = json.substring(5);
        String cmdID = JsonCallBack.getCMD_CODE(json_msg);
        if (cmdID.equals("11")) {
            initLightStatus(json_msg);
        }
        // A cmd_code 110 reply only triggers the toast; the icons keep the state set at tap time.
        if (cmdID.equals("110")) {
            myHandler.sendEmptyMessage(3);
        }
    }

    private void getNVSSmartDevice() {

    }

}

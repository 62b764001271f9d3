/*
 * Combines two sources in one text. The SD state arrives through BridgeService's SD listener in
 * callBackRecordSchParams, and the recording values come through the parent's params array.
 * showParams redraws from sdStatus, formatting and params whenever either changes. formatting is
 * set when a format is sent and cleared by the next SD reply, which is requested right after the
 * format command.
 */
package vstc.HTDFD.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;

import vstc2.nativecaller.NativeCaller;

/**
 * A camera's storage settings (extras cameraid, camera_name, camera_pwd): the SD card's state
 * (BridgeService's SD listener while the screen is open) with formatting it, and recording on
 * alarm from the camera's CallBack_AlarmParams, which it switches on the camera.
 */
public class SStorageSettingActivity extends BridgeAlarmActivity implements BridgeService.SDCardInterface {
    /**
     * Switch for params[4], which shows once params arrive.
     */
    private CheckBox record;
    /**
     * Shown only while a card is present and no format is under way.
     */
    private Button format;
    /** record_sd_status: 0 no card, 1 or 2 a card; -1 not known yet. */
    private int sdStatus = -1;
    /**
     * True from the format command until the next SD reply for this camera; while it is true the
     * card line reads formatting and the button is hidden.
     */
    private boolean formatting;

    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_storage_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created by the parent's alarmSwitch with the key record.
        record = alarmSwitch(R.string.bridge_record_on_alarm, "record");
        format = (Button) findViewById(R.id.bridge_action);
        format.setText(R.string.bridge_format);
        format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SStorageSettingActivity.this).setMessage(R.string.bridge_format_alert)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The camera's own password is used both as the login password and
                                // as the admin password in the format command.
                                NativeCaller.TransferMessage(did, "set_formatsd.cgi?loginuse=admin&loginpas=" + pwd
                                        + "&user=admin&pwd=" + pwd, 1);
                                formatting = true;
                                // Redraws at once so the button disappears and the text shows
                                // formatting before the camera answers.
                                showParams();
                                // Asks for the SD state again (type 22) so that the answering
                                // callBackRecordSchParams clears formatting and shows the new
                                // state.
                                mBridgeService.getSDParams(SStorageSettingActivity.this, did, 22);
                            }
                        }).setNegativeButton(R.string.str_cancel, null).show();
            }
        });
    }

    @Override
    protected void onBridge() {
        // The listener is set before the requests so their replies reach callBackRecordSchParams.
        BridgeService.setSDCardInterface(this);
        mBridgeService.getSDParams(this, did, 4);
        mBridgeService.getSDParams(this, did, 22);
    }

    @Override
    protected void showParams() {
        // Worked cases: formatting wins over any status. Status 1 or 2 gives the ready text, 0
        // gives the no-card info, and -1 (nothing received yet) or any other value gives an empty
        // line.
        String card = formatting ? getString(R.string.bridge_formatting) : sdStatus == 1 || sdStatus == 2
                ? getString(R.string.bridge_sdcard_ready) : sdStatus == 0 ? getString(R.string.sdcard_status_info) : "";
        // Before params arrive only the card line is shown; afterwards params[4] and params[5] are
        // added on a second line.
        text.setText(params == null ? card : card + "\n" + getString(R.string.bridge_record_values, params[4], params[5]));
        format.setVisibility(!formatting && (sdStatus == 1 || sdStatus == 2) ? View.VISIBLE : View.GONE);
        // The switch stays hidden until params exist, so it never shows an unknown state.
        if (params != null) {
            record.setChecked(params[4] == 1);
            record.setVisibility(View.VISIBLE);
        }
    }

    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
    }

    public void CallBackSetParamsResult(String did, int paramType, int result) {
        // Hands the camera id and result to the parent's onSet.
        onSet(did, result);
    }

    /** The SD listener's set results (types 12, 17, 28) are not of this screen's settings. */
    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
    }

    @Override
    public void callBackRecordSchParams(String did, int record_schedule_s0, int record_schedule_e0, int record_schedule_s1,
                                        int record_schedule_e1, int record_schedule_s2, int record_schedule_e2,
                                        int record_schedule_s3, int record_schedule_e3, int record_schedule_s4,
                                        int record_schedule_e4, int record_schedule_s5, int record_schedule_e5,
                                        int record_schedule_s6, int record_schedule_e6, int record_sch_switch,
                                        int record_time_len, int record_type, int record_send_mail, int record_send_mesg,
                                        int record_send_FTP, int record_snap, int record_channel, int record_save_days,
                                        int record_plan_enable, int record_schedule_enable, int record_sdfull_option,
                                        int record_sd_status, int record_sched_time, int record_effect_days,
                                        int daylight_save_time_enable) {
        // Replies for other cameras are dropped, since the listener is registered through
        // BridgeService's static setter.
        if (!this.did.equals(did)) {
            return;
        }
        // The status is stored and formatting cleared before the UI post, so showParams reads the
        // new values.
        sdStatus = record_sd_status;
        formatting = false;
        // showParams touches views, so it is posted to the UI thread whichever thread delivers
        // this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showParams();
            }
        });
    }
}

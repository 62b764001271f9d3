package vstc.HTDFD.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import vstc.HTDFD.client.R;

import vstc2.nativecaller.NativeCaller;

/**
 * A screen that sets a camera's alarm parameters (extras cameraid, camera_pwd): it shows the
 * values of the camera's CallBack_AlarmParams, sends a change as set_alarm.cgi, and on the
 * camera's set result (type 18) says whether it took it and asks for the values again.
 */
public abstract class BridgeAlarmActivity extends BridgeInfoActivity {
    /** The camera's alarm parameters as BridgeService hands them on; null until they arrive. */
    protected int[] params;
    /**
     * Taken from the extra camera_pwd and sent as both loginpas and pwd in every set.
     */
    protected String pwd;

    /** Shows params (on the UI thread). */
    protected abstract void showParams();

    @Override
    protected int layout() {
        return R.layout.bridge_alarm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pwd = getIntent().getStringExtra("camera_pwd");
    }

    /** params: enable, mail, ftp upload, upload interval, record, record time, channel, schedule (22), io (3), preset (2), defence plans (21). */
    public void CallBack_AlarmParams(String did, int... params) {
        // Reports about other cameras are dropped.
        if (!this.did.equals(did)) {
            return;
        }
        // Each report replaces the array as a whole; showParams reads it on the UI thread.
        this.params = params;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showParams();
            }
        });
    }

    /** Sends values ("key=value&...", in the names of CallBack_AlarmParams) to the camera. */
    protected void setAlarm(String values) {
        // Example: values "x=1" and pwd "p" give
        // set_alarm.cgi?x=1&loginuse=admin&loginpas=p&user=admin&pwd=p.
        NativeCaller.TransferMessage(did, "set_alarm.cgi?" + values + "&loginuse=admin&loginpas=" + pwd
                + "&user=admin&pwd=" + pwd, 1);
    }

    /** The page's switch, with its label; a tap sends key=1 or key=0 to the camera. */
    protected CheckBox alarmSwitch(int label, final String key) {
        final CheckBox box = (CheckBox) findViewById(R.id.bridge_switch);
        box.setText(label);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked is the new state
                // the tap asked for.
                setAlarm(key + "=" + (box.isChecked() ? 1 : 0));
            }
        });
        return box;
    }

    /** The camera's answer to a set: 1 when it took it. */
    protected void onSet(String did, final int result) {
        if (!this.did.equals(did)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any result other than 1 counts as failed.
                Toast.makeText(BridgeAlarmActivity.this, result == 1 ? R.string.user_set_success
                        : R.string.bridge_set_failed, Toast.LENGTH_SHORT).show();
                // The values are asked for again only once the service is bound. Before that,
                // onServiceConnected asks for them.
                if (mBridgeService != null) {
                    onBridge();
                }
            }
        });
    }
}

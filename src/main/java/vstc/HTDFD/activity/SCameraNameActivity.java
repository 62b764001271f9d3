/*
 * Renames a camera on the cloud device list. The input starts with the current name, and the
 * button posts the trimmed new name through OkHttpHelper. Only the callback decides the outcome: a
 * toast on a network failure or a non-200 code, and result 1004 with the name only on 200.
 */
package vstc.HTDFD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Request;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

/**
 * Renames a camera (extras camera_name, cameraid, camera_pwd) on the cloud's device list, then
 * returns the new name as camera_name with result 1004; the settings page stores and broadcasts it
 * with modify_device_type 1, so the home screen does not send it again.
 */
public class SCameraNameActivity extends GlobalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_input);
        ((TextView) findViewById(R.id.bridge_title)).setText(R.string.bridge_camera_name);
        // did is final so the click listener can capture it; a missing extra leaves it null, and
        // it is sent as is.
        final String did = getIntent().getStringExtra("cameraid");
        final EditText name = (EditText) findViewById(R.id.bridge_input);
        name.setText(getIntent().getStringExtra("camera_name"));
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed so surrounding spaces are not stored, and it is final
                // because both the request and the success callback use it.
                final String newName = name.getText().toString().trim();
                // An empty or all-space name returns with no request and no message, so the screen
                // simply stays open.
                if (newName.isEmpty()) {
                    return;
                }
                // Built from the auth key in LoginData, the user id saved in preferences (empty if
                // never stored), the fixed "0", the camera id and the field/value pair name and
                // newName.
                String params = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                        MySharedPreferenceUtil.getString(SCameraNameActivity.this, "userid", ""), "0", did, "name", newName);
                OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/update", params, new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        Toast.makeText(SCameraNameActivity.this, R.string.net_connection_faile, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        LogTools.d("api", "rename camera -- code:" + code + ",json:" + json);
                        // Any code other than 200 counts as a failure whatever the body says, and
                        // the screen stays open for another try.
                        if (code != 200) {
                            Toast.makeText(SCameraNameActivity.this, R.string.userset_edit_fail, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The result carries only the name, which the caller reads under
                        // camera_name with code 1004.
                        setResult(1004, new Intent().putExtra("camera_name", newName));
                        finish();
                    }
                });
            }
        });
    }
}

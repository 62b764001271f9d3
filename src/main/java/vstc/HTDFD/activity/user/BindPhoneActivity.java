/*
 * Two requests share one post helper: send asks the code endpoint to text a code to the typed
 * number, and OK posts the typed code to the bind endpoint, both with the stored user id and the
 * login auth key. Only the bind request carries a result intent holding the number, so only its
 * 200 answer sets RESULT_OK and closes the screen; a 200 to the code request changes nothing on
 * screen. Failures show a connection or bind-failure toast.
 */
package vstc.HTDFD.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import okhttp3.Request;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ToastUtils;

/**
 * Binds a phone number to the account: the server sends a code to it, and the code binds it.
 * Answers RESULT_OK with "bindPhone".
 */
public class BindPhoneActivity extends GlobalActivity implements View.OnClickListener {
    private EditText et_phone, et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        et_phone = (EditText) findViewById(R.id.bind_phone_number);
        et_code = (EditText) findViewById(R.id.bind_phone_code);
        findViewById(R.id.bind_phone_send).setOnClickListener(this);
        findViewById(R.id.bind_phone_ok).setOnClickListener(this);
        findViewById(R.id.bind_phone_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, back included; the number is taken at the moment of the click, so a
        // bind result reports the number in the field when OK is tapped, not necessarily the one
        // the code was sent to.
        String userid = MySharedPreferenceUtil.getString(this, "userid", "");
        final String phone = et_phone.getText().toString().trim();
        if (v.getId() == R.id.bind_phone_back) {
            finish();
        } else if (v.getId() == R.id.bind_phone_send) {
            post("https://api.vendor.example/binding/tel/code",
                    ParamsForm.getBindTelCodeParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, phone), null);
        } else {
            // The bind parameters hold the code but not the number; the number goes only into the
            // result intent.
            post("https://api.vendor.example/binding/tel",
                    ParamsForm.getBindTelParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, et_code.getText().toString().trim()),
                    new Intent().putExtra("bindPhone", phone));
        }
    }

    /** A 200 to the bind request ends the screen with the result. */
    private void post(String url, String params, final Intent result) {
        OkHttpHelper.getInstance().post(url, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showInThread(BindPhoneActivity.this, getString(R.string.net_connetcion_falie));
            }

            @Override
            public void onResponse(int code, String json) {
                // A non-200 answer to either request shows the same bind-failure toast.
                if (code != 200) {
                    ToastUtils.showInThread(BindPhoneActivity.this, getString(R.string.bind_fail));
                } else if (result != null) {
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
    }
}

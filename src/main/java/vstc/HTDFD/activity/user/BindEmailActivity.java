/*
 * Posts the stored user id, the login auth key, the trimmed address and the current language to
 * the e-mail binding endpoint when OK is tapped. A 200 answer closes the screen; any other code
 * shows a bind-failure toast, and a network failure shows a connection toast.
 */
package vstc.HTDFD.activity.user;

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
import vstc.HTDFD.utilss.LanguageUtil;

/**
 * Binds an e-mail address to the account.
 */
public class BindEmailActivity extends GlobalActivity implements View.OnClickListener {
    private EditText et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        et_email = (EditText) findViewById(R.id.bind_email_address);
        findViewById(R.id.bind_email_ok).setOnClickListener(this);
        findViewById(R.id.bind_email_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_email_back) {
            finish();
            return;
        }
        // An empty user id is sent when none was stored, and the address goes as typed, trimmed of
        // outer spaces, with no check of its form here.
        String params = ParamsForm.getBindEmailParams(MySharedPreferenceUtil.getString(this, "userid", ""),
                LoginData.LOGIN_SUCESS_AUTHKEY_NEW, et_email.getText().toString().trim(), LanguageUtil.getCurrent());
        OkHttpHelper.getInstance().post("https://api.vendor.example/binding/email", params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showInThread(BindEmailActivity.this, getString(R.string.net_connetcion_falie));
            }

            @Override
            public void onResponse(int code, String json) {
                // Only status code 200 counts as bound; the json body is not read.
                if (code == 200) {
                    // No result is set, so the change screen, which waits for RESULT_OK, gets
                    // RESULT_CANCELED and stays open.
                    finish();
                } else {
                    ToastUtils.showInThread(BindEmailActivity.this, getString(R.string.bind_fail));
                }
            }
        });
    }
}

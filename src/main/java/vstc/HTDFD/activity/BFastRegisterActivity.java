/*
 * Checks the two fields in order, account first and then password, and stops at the first empty
 * one with a toast; otherwise it posts both as a form built by ParamsForm. Only a 200 answer hands
 * them back with RESULT_OK and closes the screen, while any other code or a network failure shows
 * a toast and leaves the screen open.
 */
package vstc.HTDFD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import okhttp3.Request;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;

/**
 * Registers an account by name and password and hands both back to the login screen.
 */
public class BFastRegisterActivity extends GlobalActivity implements View.OnClickListener {
	private EditText et_account;
	private EditText et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_register);
		et_account = (EditText) findViewById(R.id.register_account);
		et_pwd = (EditText) findViewById(R.id.register_pwd);
		findViewById(R.id.register_button).setOnClickListener(this);
		findViewById(R.id.register_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen with no result set, so the caller gets RESULT_CANCELED.
		if (v.getId() == R.id.register_back) {
			finish();
			return;
		}
		// Both values are trimmed before the empty check, so input of only spaces counts as empty,
		// and what is sent and returned has no outer spaces.
		final String account = et_account.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();
		if (StringUtils.isEmpty(account)) {
			ToastUtils.showToast(this, R.string.login_account_emput);
			return;
		}
		if (StringUtils.isEmpty(pwd)) {
			ToastUtils.showToast(this, R.string.login_password_emput);
			return;
		}
		OkHttpHelper.getInstance().post("https://api.cloud-service.example/user/register",
				ParamsForm.getRegisterParams(account, pwd), new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				ToastUtils.showInThread(BFastRegisterActivity.this, getString(R.string.net_connetcion_falie));
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "register: code:" + code);
				if (code == 200) {
					// The extras account and pwd carry exactly the strings that were registered.
					Intent data = new Intent();
					data.putExtra("account", account);
					data.putExtra("pwd", pwd);
					setResult(RESULT_OK, data);
					finish();
				} else {
					ToastUtils.showInThread(BFastRegisterActivity.this, getString(R.string.register_fail));
				}
			}
		});
	}
}

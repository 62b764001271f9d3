/*
 * Shows a notice, which back can't close, that the account was signed in elsewhere, using the
 * shared confirm layout with a title, a message and two buttons. showDialog fills the message with
 * the last sign-in time and the client name. The exit button dismisses, signs out through
 * BridgeService and tells the button listener. The other button posts a login form built from the
 * stored credentials. The network callback hands its result to loginFinished, which switches to
 * the main thread and then either shows a failure toast or stores the new authkey, dismisses and
 * tells the login-success listener.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import okhttp3.Request;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;

/**
 * Tells that the account was signed in on another phone (when, and which). "Log in again" signs
 * in anew with the stored account; "Exit" signs out to the login screen.
 */
public class ForcedLogoutDialog extends Dialog implements View.OnClickListener {
    /**
     * Endpoint that the re-login form is posted to.
     */
    private static final String LOGIN_URL = "https://api.vendor.example/login/common";

    public interface onButtonClickListenner {
        void onClick();
    }

    public interface onLoginSuccessLinstenner {
        void onFinish();
    }

    private final Context mContext;
    private final TextView msgView;
    private final Button exitButton;
    /**
     * Tied to the main looper, so results from the network callback touch views and show toasts on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onButtonClickListenner buttonClickListenner;
    private onLoginSuccessLinstenner loginSuccessLinstenner;

    public ForcedLogoutDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
        setContentView(R.layout.base_dialog_confirm);
        // The back key can't close it, so the user has to pick one of the two buttons.
        setCancelable(false);
        TextView title = (TextView) findViewById(R.id.base_confirm_title);
        title.setText(R.string.message_notify_offlinenotify);
        title.setVisibility(View.VISIBLE);
        msgView = (TextView) findViewById(R.id.base_confirm_msg);
        exitButton = (Button) findViewById(R.id.base_confirm_cancel);
        exitButton.setText(R.string.message_notify_offline_tips6);
        exitButton.setOnClickListener(this);
        Button loginButton = (Button) findViewById(R.id.base_confirm_ok);
        loginButton.setText(R.string.message_notify_offline_tips5);
        loginButton.setOnClickListener(this);
    }

    public void showDialog(String lastTime, String clientName) {
        // The message is four resource texts, with the time and the client name spliced in after
        // the first and the second.
        msgView.setText(mContext.getString(R.string.message_notify_offline_tips1) + lastTime
                + mContext.getString(R.string.message_notify_offline_tips2) + clientName
                + mContext.getString(R.string.message_notify_offline_tips3)
                + mContext.getString(R.string.message_notify_offline_tips4));
        show();
    }

    public void setOnButtonClickListenner(onButtonClickListenner listenner) {
        buttonClickListenner = listenner;
    }

    public void setLoginSuccessLinstenner(onLoginSuccessLinstenner listenner) {
        loginSuccessLinstenner = listenner;
    }

    @Override
    public void onClick(View v) {
        // Any click that isn't the exit button is taken as the login button, since only these two
        // buttons have this listener.
        if (v == exitButton) {
            dismiss();
            BridgeService.SignOut(mContext, true);
            if (buttonClickListenner != null) {
                buttonClickListenner.onClick();
            }
        } else {
            // The dialog stays open while the request runs; only a successful loginFinished closes
            // it, and after a failure the user can press again.
            loginAgain();
        }
    }

    private void loginAgain() {
        // The user name here is only used as the key for the token table. The form itself uses the
        // stored user id and password with the device id, model, info and current language.
        final String userName = LoginData.getUserInfoPwdShare(mContext, "username");
        String params = ParamsForm.getNormalLoginParams(MySharedPreferenceUtil.getString(mContext, "userid", ""),
                LoginData.getUserInfoPwdShare(mContext, "userpwd"), LoginData.getDeviceUUID(mContext),
                LoginData.getDeviceModel(mContext), LoginData.getDeviceInfo(mContext), LanguageUtil.getCurrent());
        OkHttpHelper.getInstance().post(LOGIN_URL, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // A transport failure counts as a failed login: the null authkey leads to the
                // failure toast.
                loginFinished(null);
            }

            @Override
            public void onResponse(int code, String json) {
                String authkey = null;
                // Only a 200 reply is parsed. A body without "authkey" throws before authkey is
                // set, so it counts as a failure. An exception from the token database after that
                // point still leaves the key set, so the login counts as a success.
                if (code == 200) {
                    try {
                        authkey = new JSONObject(json).getString("authkey");
                        LoginTokenDB loginDB = new LoginTokenDB(mContext.getApplicationContext());
                        loginDB.open();
                        // Saves the new key as the last login token for this user under the
                        // "vstarcam" entry.
                        loginDB.updateLastLoginToken("vstarcam", userName, authkey);
                        loginDB.close();
                    } catch (Exception e) {
                        LogTools.e("ForcedLogoutDialog", "login again: " + e);
                    }
                }
                loginFinished(authkey);
            }
        });
    }

    private void loginFinished(final String authkey) {
        // Posted to the main thread, whichever thread the callback ran on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (authkey == null) {
                    Toast.makeText(mContext, R.string.login_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored in the static LoginData field before the listener runs, so the listener
                // already sees the new key.
                LoginData.LOGIN_SUCESS_AUTHKEY_NEW = authkey;
                dismiss();
                if (loginSuccessLinstenner != null) {
                    loginSuccessLinstenner.onFinish();
                }
            }
        });
    }
}

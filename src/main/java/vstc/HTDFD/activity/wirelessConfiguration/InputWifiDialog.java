/*
 * showDialog fills in the current SSID from WifiManager, clears the password and shows; the
 * six-argument form first builds a WirelessSearchActivity intent from the set-up values. Either
 * button dismisses the dialog, then a set callback gets 2 for OK or 1 for back with the password;
 * without a callback, OK adds the SSID and password to the stored intent and starts the search.
 * With neither, a tap only closes the dialog.
 */
package vstc.HTDFD.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vstc.HTDFD.able.InputWifiCallBack;
import vstc.HTDFD.client.R;

/**
 * Asks the password of the Wi-Fi the phone is on. With a callback it hands the password on (1 for
 * back, 2 for OK); opened with the camera's set-up values, OK starts the camera search with them.
 */
public class InputWifiDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final TextView ssidText;
    private final EditText pwdText;
    private InputWifiCallBack callBack;
    /**
     * Set only by the six-argument showDialog and kept afterwards, so a later plain showDialog
     * still starts a search on OK.
     */
    private Intent search;

    public InputWifiDialog(Context context) {
        super(context, R.style.BaseDialog);
        mContext = context;
        setContentView(R.layout.dialog_input_wifi);
        ssidText = (TextView) findViewById(R.id.diw_ssid_tv);
        pwdText = (EditText) findViewById(R.id.diw_pwd_et);
        findViewById(R.id.diw_ok_btn).setOnClickListener(this);
        findViewById(R.id.diw_back_btn).setOnClickListener(this);
    }

    public InputWifiDialog(Context context, int cameratype) {
        this(context);
    }

    public void setInputWifiCallback(InputWifiCallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog() {
        ssidText.setText(currentSSID());
        pwdText.setText("");
        show();
    }

    public void showDialog(String sendMac, String currentBssid, int cameratype, String resultString, int intentFlag, boolean isExist) {
        search = new Intent(mContext, WirelessSearchActivity.class);
        search.putExtra("sendMac", sendMac);
        search.putExtra("currentBssid", currentBssid);
        search.putExtra("camera_type", cameratype);
        search.putExtra("resultString", resultString);
        search.putExtra("intentFlag", intentFlag);
        search.putExtra("isExist", isExist);
        showDialog();
    }

    public void showDialog(String sendMac, String currentBssid, int cameratype, String resultString, int intentFlag, boolean isExist, int type) {
        // The last argument, type, is stored as "camera_type" in place of cameratype, which is
        // dropped.
        showDialog(sendMac, currentBssid, type, resultString, intentFlag, isExist);
    }

    public void cancelDialog() {
        dismiss();
    }

    private String currentSSID() {
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID();
        // A connected SSID comes back in double quotes, so the outer pair is stripped, e.g. Home
        // in quotes becomes Home; an unquoted value is kept as is.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid == null ? "" : ssid;
    }

    @Override
    public void onClick(View v) {
        // The password is read before dismiss and sent as typed, without trimming.
        String pwd = pwdText.getText().toString();
        boolean ok = v.getId() == R.id.diw_ok_btn;
        dismiss();
        if (callBack != null) {
            callBack.inputWifi(ok ? 2 : 1, pwd);
        } else if (ok && search != null) {
            search.putExtra("ssidName", ssidText.getText().toString());
            search.putExtra("ssidPwd", pwd);
            mContext.startActivity(search);
        }
    }
}

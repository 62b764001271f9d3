/*
 * Collects the Wi-Fi name and password that a camera should join, then hands them to
 * ApSearchBindActivity together with the camera's own hotspot name and password. initValues takes
 * the hotspot credentials from the launch extras and fills the network field from the phone's
 * current connection when that is a 2.4 GHz network. It also restores a password saved for that
 * name. Two text watchers keep mEtWiFiAccountFlag and mEtWiFiPwdFlag in step with the fields, and
 * the next button is enabled only while both are true. Because initValues runs before
 * initListener, its pre-filled text never reaches the watchers, so it sets the flags itself.
 */
package vstc.HTDFD.activity.apcamera;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.List;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.able.MyTextWatcher;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.ApWiFiSelectDialog;

public class ApSelectWiFiActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "ApSelectWiFiActivity";
    private Context mContext;
    private String currentSSID;
    private RelativeLayout aasw_whole_relative;
    private ImageButton aasw_back_ib;
    private EditText aasw_wifi_account_et, aasw_wifi_pwd_et;
    private Button aasw_next_btn;

    /**
     * Hotspot credentials of the camera. They stay null when IPCSSIDFlag is neither 1 nor 2 and
     * are then forwarded as null.
     */
    private String IpcSSID;
    private String IpcSsidPwd;
    private int IPCSSIDFlag;

    /**
     * These start false, and only the watchers and initValues change them.
     */
    private boolean mEtWiFiAccountFlag, mEtWiFiPwdFlag;

    private ApWiFiSelectDialog apWiFiSelectDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_select_wifi);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aasw_back_ib = (ImageButton) findViewById(R.id.aasw_back_ib);
        aasw_whole_relative = (RelativeLayout) findViewById(R.id.aasw_whole_relative);
        aasw_wifi_account_et = (EditText) findViewById(R.id.aasw_wifi_account_et);
        aasw_wifi_pwd_et = (EditText) findViewById(R.id.aasw_wifi_pwd_et);
        aasw_next_btn = (Button) findViewById(R.id.aasw_next_btn);
    }

    private void initValues() {
        Intent intent = getIntent();

        IPCSSIDFlag = intent.getIntExtra("IPCSSIDFlag", 0);

        // For flag 1, IPCSSIDInfo must be non-null. Without a dash it must also have at least ten
        // characters: for "ABCD123456XY", characters 4 to 9 give "123456", so the SSID becomes
        // "IPC-123456" and the password "888888123456".
        if (IPCSSIDFlag == 1) {
            String IPCSSIDInfo = intent.getStringExtra("IPCSSIDInfo");

            if (IPCSSIDInfo.contains("-")) {
                IpcSSID = StringUtils.convertSSID(IPCSSIDInfo);
                IpcSsidPwd = StringUtils.convertSSIDPwd(IPCSSIDInfo);
            } else {
                IpcSSID = "IPC-" + IPCSSIDInfo.substring(4, 10);
                IpcSsidPwd = "888888" + IPCSSIDInfo.substring(4, 10);
            }


            LogTools.d(TAG, "扫描添加 - IpcSSID:" + IpcSSID);

        } else if (IPCSSIDFlag == 2) {

            // For flag 2, the name and password arrive ready to use and are not converted.
            IpcSSID = intent.getStringExtra("IPCSSID");
            IpcSsidPwd = intent.getStringExtra("IPCSSIDPwd");


            LogTools.d(TAG, "手动添加 - IpcSSID:" + IpcSSID);
        }

        currentSSID = WifiUtils.getCurrentSSID(mContext);


        // When no current SSID is found, the field stays empty and gets no hint.
        if (!StringUtils.isEmpty(currentSSID)) {
            // A name starting with "IPC" is treated as a camera hotspot rather than a home
            // network, so the field is cleared and the user is asked to pick one.
            if (!(currentSSID.startsWith("IPC"))) {

                WifiManager mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                List<ScanResult> mScanResults = mWifiManager.getScanResults();
                for (ScanResult result : mScanResults) {
                    // The first scan result with the same name decides. The loop stops there even
                    // when the frequency starts with neither 2 nor 5, and then the field is left
                    // unchanged. For example, 2437 becomes "2437", which starts with "2", so the
                    // name is filled.
                    if (result.SSID.equals(currentSSID)) {
                        // only a 2.4 GHz network is filled in, a 5 GHz one must be picked again
                        int frequency = result.frequency;
                        if (("" + frequency).startsWith("2")) {
                            aasw_wifi_account_et.setText(currentSSID);
                            aasw_wifi_account_et.setSelection(currentSSID.length());
                            mEtWiFiAccountFlag = true;
                        } else if (("" + frequency).startsWith("5")) {
                            aasw_wifi_account_et.setText("");
                            aasw_wifi_account_et.setHint(getString(R.string.select_available_wifi));
                        }
                        break;
                    }

                }

            } else {
                aasw_wifi_account_et.setText("");
                aasw_wifi_account_et.setHint(getString(R.string.select_available_wifi));
            }
        }

        apWiFiSelectDialog = new ApWiFiSelectDialog(mContext);


        // Saved passwords are keyed by network name. The lookup uses currentSSID even when the
        // name field was cleared above.
        String wifiPwd1 = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        LogTools.d("api", "get ssd" + currentSSID);
        if (!StringUtils.isEmpty(wifiPwd1)) {
            aasw_wifi_pwd_et.setText(wifiPwd1);
            mEtWiFiPwdFlag = true;
            // The button turns on here only when the name was also filled from a 2.4 GHz match
            // above.
            if (mEtWiFiPwdFlag && mEtWiFiAccountFlag) {
                aasw_next_btn.setEnabled(true);
                aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            }
        }


    }

    private void initListener() {
        aasw_back_ib.setOnClickListener(this);
        aasw_next_btn.setOnClickListener(this);

        aasw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty name counts as valid. The button turns blue only if the password
                // is already valid too.
                if (s.length() > 0) {
                    mEtWiFiAccountFlag = true;
                    if (mEtWiFiPwdFlag) {
                        aasw_next_btn.setEnabled(true);
                        aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mEtWiFiAccountFlag = false;
                    aasw_next_btn.setEnabled(false);
                    aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }

            }
        });

        aasw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty password counts as valid, as does one of eight characters or more. One
                // to seven characters disable the button: "abc1234" has 7, so the button turns
                // gray.
                if (s.length() > 7 || s.length() == 0) {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {
                        aasw_next_btn.setEnabled(true);
                        aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mEtWiFiPwdFlag = false;
                    aasw_next_btn.setEnabled(false);
                    aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }

            }
        });


        // Returning true consumes every touch, so this field never gets focus or the keyboard, and
        // the dialog is given both fields instead. showDialog runs for each touch event of a
        // gesture, not once per tap.
        aasw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                apWiFiSelectDialog.showDialog(aasw_wifi_account_et, aasw_wifi_pwd_et);
                return true;
            }
        });

        aasw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on any touch on the background. Returning false lets the
                // touch continue to other handlers.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(aasw_wifi_pwd_et.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aasw_back_ib:
                finish();
                break;
            case R.id.aasw_next_btn:
                // The password is stored under the untrimmed name, but the SSID sent below is
                // trimmed. On the next launch, the lookup uses the connected SSID.
                MySharedPreferenceUtil.saveD1Info(mContext, aasw_wifi_account_et.getText().toString(), aasw_wifi_pwd_et.getText().toString().trim());

                String SSID = aasw_wifi_account_et.getText().toString().trim();
                String SSIDPwd = aasw_wifi_pwd_et.getText().toString().trim();

                // Forwards both credential pairs: the camera hotspot pair worked out in initValues
                // and the home network pair typed or picked here.
                Intent intent = new Intent(mContext, ApSearchBindActivity.class);
                intent.putExtra("IPCSSID", IpcSSID);
                intent.putExtra("IPCSSIDPwd", IpcSsidPwd);
                intent.putExtra("SSID", SSID);
                intent.putExtra("SSIDPwd", SSIDPwd);
                LogTools.d(TAG, "IPCSSID:" + IpcSSID + ",SSID:" + SSID);
                startActivity(intent);
                break;
        }
    }
}

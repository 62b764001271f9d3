/*
 * Collects the router SSID and password a device should join, pre-filling the SSID from the
 * phone's current Wi-Fi connection and any password stored for it, then opens a search screen
 * picked from the device-type extras. onCreate reads the two capability flags, initViews reads the
 * type extras, and initValues runs on every resume, so the fields and the Next button are
 * refreshed whenever the user comes back. The flags mEtWiFiAccountFlag and mEtWiFiPwdFlag are
 * shared by initValues and the two text watchers, and the watchers enable Next only when both are
 * true. onClick saves the entered pair, builds the Intent and refuses SSIDs that look like a
 * device's own hotspot.
 */
package vstc.HTDFD.smart;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.able.MyTextWatcher;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.addvideodoor.AddVideoDoorSearch;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.widgets.WiFiSelectDialog;

public class TSelectWiFiActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "TSelectWiFiActivity";
    /**
     * Intent extra keys. CAN_SELECT_WIFI decides whether touching the SSID field opens the picker
     * dialog, and CAN_SET_NULL_WIFI_PWD, when true, keeps Next enabled whatever the password
     * length.
     */
    public static String CAN_SELECT_WIFI = "can_hand_select_wifi";
    public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";
    private Context mContext;
    private ImageButton asw_back_ib;
    private RelativeLayout asw_whole_relative;
    private EditText asw_wifi_account_et;
    private EditText asw_wifi_pwd_et;
    private TextView asw_hint;
    private Button asw_next_btn;
    private ImageView select_wifi;
    private WiFiSelectDialog wiFiSelectDialog;
    private String type;
    /**
     * Read from the DOORTYPE extra in initViews. In onClick the values 3 and 4 send the user to
     * AddVideoDoorSearch before the string type is looked at, and 4 also adds "softAP".
     */
    private int typeAp = 1;
    private boolean isAP = true;
    private String numWifi;
    /**
     * Set once the SSID field is non-empty or forced by initValues; a watcher enables Next only
     * when this and mEtWiFiPwdFlag are both true.
     */
    private boolean mEtWiFiAccountFlag;
    private boolean mEtWiFiPwdFlag;
    private boolean canHandSelectWifi = true;
    private boolean canSetNullWifiPwd = true;
    /**
     * BSSID of the connected network, forwarded as "wifimac" only when the entered SSID equals
     * currentSSID.
     */
    private String wifiMacString = "";
    private String currentSSID;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wifi);
        mContext = this;
        // Both flags default to true when the caller does not pass them.
        canHandSelectWifi = getIntent().getBooleanExtra(CAN_SELECT_WIFI, true);
        canSetNullWifiPwd = getIntent().getBooleanExtra(CAN_SET_NULL_WIFI_PWD, true);
        // initViews must run first because initListener attaches listeners to the views it looks
        // up.
        initViews();
        initListener();
    }

    private void initViews() {
        asw_back_ib = (ImageButton) findViewById(R.id.asw_back_ib);
        asw_wifi_account_et = (EditText) findViewById(R.id.asw_wifi_account_et);
        asw_wifi_pwd_et = (EditText) findViewById(R.id.asw_wifi_pwd_et);
        asw_hint = (TextView) findViewById(R.id.asw_hint);
        asw_next_btn = (Button) findViewById(R.id.asw_next_btn);
        asw_whole_relative = (RelativeLayout) findViewById(R.id.asw_whole_relative);
        select_wifi = (ImageView) findViewById(R.id.select_wifi);
        type = getIntent().getStringExtra("door_type");
        typeAp = getIntent().getIntExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 1);
        // A missing extra gives false, replacing the field's initial true; only the LIGHT, PLUG,
        // MQTT_LIGHT and MQTT_PLUG routes read it.
        isAP = getIntent().getBooleanExtra("isAP", false);
        numWifi = getIntent().getStringExtra("numWifi");
        if (type != null && type.equals("PIC_SMOKE")) {
            asw_hint.setText(R.string.ap_not_support_5g);
            asw_hint.setTextColor(getResources().getColor(R.color.Grey));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so a network the user joined elsewhere, and
        // its saved password, are picked up on return.
        initValues();
    }

    private void initValues() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        wifiMacString = wifiInfo.getBSSID();     //得到Mac地址
        // getSSID wraps the name in double quotes, and every quote is removed, e.g. "\"Home\""
        // becomes Home.
        currentSSID = wifiInfo.getSSID().toString().replace("\"", "");
        if (!StringUtils.isEmpty(currentSSID)) {
            // SSIDs with these prefixes are treated as a device hotspot, so the field is left
            // empty with a hint instead of being pre-filled; onClick rejects the same prefixes.
            if (currentSSID.startsWith("DoorBell") || currentSSID.toUpperCase().startsWith("ELLE.DB") || currentSSID.startsWith("EllE.") || currentSSID.toUpperCase().startsWith("SOCKET") || currentSSID.startsWith("EllE.")) {
                asw_wifi_account_et.setText("");
                asw_wifi_account_et.setHint(getString(R.string.select_available_wifi));
            } else {
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
                // Marks the SSID as valid, so a later password edit can enable Next without the
                // SSID being retyped.
                mEtWiFiAccountFlag = true;
            }
        }
        // A new dialog is built on each resume; the touch listener always uses the latest instance
        // through this field.
        wiFiSelectDialog = new WiFiSelectDialog(mContext);

        // The password is looked up with the SSID as key, the same key onClick saves under, so a
        // stored network comes back with its password filled and Next enabled.
        String pwd = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        if (!StringUtils.isEmpty(pwd)) {
            asw_wifi_pwd_et.setText(pwd);
            mEtWiFiPwdFlag = true;
            mEtWiFiAccountFlag = true;
            asw_next_btn.setEnabled(true);
            asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
        } else {
            // setText fires the password watcher, which treats an empty field as valid; the
            // following lines run after it and keep Next disabled until the user types.
            asw_wifi_pwd_et.setText("");
            mEtWiFiPwdFlag = false;
            asw_next_btn.setEnabled(false);
            asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
        }
        // When empty passwords are allowed, Next is forced on even if no SSID or stored password
        // was found.
        if (canSetNullWifiPwd) {
            mEtWiFiPwdFlag = true;
            mEtWiFiAccountFlag = true;
            asw_next_btn.setEnabled(true);
            asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
        }
    }


    private void initListener() {
        asw_back_ib.setOnClickListener(this);
        asw_next_btn.setOnClickListener(this);
        asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty SSID marks the account valid, but Next turns on only if the password
                // flag is already true.
                if (s.length() > 0) {
                    mEtWiFiAccountFlag = true;
                    if (mEtWiFiPwdFlag) {
                        asw_next_btn.setEnabled(true);
                        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    // When empty passwords are allowed, clearing the SSID leaves the flags and the
                    // button as they were.
                    if (!canSetNullWifiPwd) {
                        mEtWiFiAccountFlag = false;
                        asw_next_btn.setEnabled(false);
                        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }
                }
            }
        });
        asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty (an open network) or 8 or more characters counts as valid, matching the
                // 8-character minimum of a WPA passphrase; e.g. 7 characters fails and 8 passes.
                if (s.length() > 7 || s.length() == 0) {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {
                        asw_next_btn.setEnabled(true);
                        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    // A 1 to 7 character password disables Next only when empty passwords are
                    // disallowed; otherwise the button keeps its state.
                    if (!canSetNullWifiPwd) {
                        mEtWiFiPwdFlag = false;
                        asw_next_btn.setEnabled(false);
                        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }
                }
            }
        });
        asw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the field never gets focus or a keyboard
                // and the SSID changes only through the dialog, which is handed both fields; with
                // canHandSelectWifi false, touches do nothing.
                if (canHandSelectWifi) {
                    wiFiSelectDialog.showDialog(asw_wifi_account_et, asw_wifi_pwd_et);
                }
                return true;
            }
        });
        asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
                // Returning false lets the touch continue to the views below after the keyboard is
                // hidden.
                return false;
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asw_back_ib:
                finish();
                break;
            case R.id.asw_next_btn:
                Intent intent = new Intent(mContext, TSearchActivity.class);
                // The pair is stored before routing so initValues can restore the password next
                // time; the password is trimmed for storage while the "wifiPwd" extra below
                // carries it as typed.
                MySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString().trim());
                // typeAp is checked first and wins over type; e.g. typeAp 4 gives
                // AddVideoDoorSearch with "softAP" true, and this branch sends no "door_type".
                if (typeAp == 4 || typeAp == 3) {
                    intent = new Intent(mContext, AddVideoDoorSearch.class);
                    intent.putExtra("numWifi", numWifi);
                    if (typeAp == 4) {
                        intent.putExtra("softAP", true);
                    }
                } else if (type != null) {
                    if (type.equals("D1") || type.equals("D2")) {
                        intent = new Intent(mContext, TSearchActivity.class);
                    } else if (type.equals("DB1")) {
                        intent = new Intent(mContext, AddVideoDoorSearch.class);
                    } else if (type.equals("LIGHT") || type.equals("PLUG")) {
                        // isAP picks the AP-mode search; without it the user goes to
                        // TSearchActivityNoAp.
                        if (isAP) {
                            intent = new Intent(mContext, TSearchActivity.class);
                        } else {
                            intent = new Intent(mContext, TSearchActivityNoAp.class);
                        }
                    } else if (type.equals("MQTT_LIGHT") || type.equals("MQTT_PLUG")) {
                        if (isAP) {
                            intent = new Intent(mContext, MqttSearchActivity.class);
                        } else {
                            intent = new Intent(mContext, TSearchActivityNoAp.class);
                        }
                    } else if (type.equals("TOP_LIGHT")) {
                        intent = new Intent(mContext, MqttSearchActivity.class);
                    } else if (type.equals("PIC_SMOKE")) {
                        intent = new Intent(mContext, TSearchActivity.class);
                    } else {
                        intent = new Intent(mContext, TSearchActivity.class);
                    }
                    intent.putExtra("door_type", type);
                }
                String wifiNames = asw_wifi_account_et.getText().toString();
                intent.putExtra("wifiName", asw_wifi_account_et.getText().toString());
                intent.putExtra("wifiPwd", asw_wifi_pwd_et.getText().toString());
                // currentSSID is the value read on the last resume, so the BSSID is sent only for
                // the network the phone was actually on.
                if (wifiNames.equals(currentSSID)) {
                    intent.putExtra("wifimac", wifiMacString);
                }
                // device hotspots are not accepted as the target router
                if (wifiNames.startsWith("IPC-") || wifiNames.startsWith("@DoorBell") || wifiNames.startsWith("DoorBell") || wifiNames.toUpperCase().startsWith("ELLE.DB") || wifiNames.startsWith("EllE.") || wifiNames.toUpperCase().startsWith("SOCKET")) {
                    // The user stays on this screen; the pair has already been saved above even
                    // though the search is not started.
                    ToastUtils.showToast(this, "非法格式，提示用户选择正确的路由器");
                } else {
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reads the SSID through WifiAdmin when PublicDefine reports Wi-Fi as connected, dropping the
     * first and last characters when it contains a quote; otherwise it asks PublicDefine to switch
     * Wi-Fi on and returns an empty string.
     */
    public String getCurrentSSID() {
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        String ssid = "";
        if (PublicDefine.isWiFiConnect(this)) {
            ssid = mWifiAdmin.getWifiInfo().getSSID();
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {
            PublicDefine.toggleWiFi(this, true);
        }
        return ssid;
    }
}

/*
 * Runs the main wireless-setup screen. It plays a spoken guide, shows camera or doorbell artwork,
 * and when the main button is pressed it reads the phone's current Wi-Fi to open the Wi-Fi input
 * dialog. initValues reads camera_type, resultString, intentFlag and isExist from the intent,
 * creates both dialogs and starts audio chosen by language; the guide dialog also opens unless the
 * "wireless_guide" preference is true. getWifi sets wifiName, currentBssid and sendMac, which are
 * then passed to InputWifiDialog, and onResume repeats this while the dialog is open. The audio
 * player is shared, so it is stopped in onDestroy and before moving to the no-Wi-Fi screen.
 */
package vstc.HTDFD.activity.wirelessConfiguration;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.addcamera.WirelessGuideDialog;
import vstc.HTDFD.activity.addcamera.WirelessInstructionActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.LinkCameraMediaplay;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;

/**
 * 配置界面
 */
public class WirelessConfigurationActivity extends GlobalActivity implements View.OnClickListener {
    private final static String TAG = "addCamera-WirelessConfigurationActivity";

    private Context mContext;
    /**
     * A short suffix of the access point's BSSID, built by getWifi; it stays null until getWifi
     * has run.
     */
    private String sendMac = null;
    private String resultString;
    private String wifiName;
    private String currentBssid;
    private InputWifiDialog inputWifiDialog;
    private WirelessGuideDialog wirelessGuideDialog;
    private RelativeLayout awc_back_relative;
    private TextView wireless_text;
    private ImageView camera_icon;
    private TextView awc_not_hear_tv;
    private Button awc_btn;
    private int cameratype;
    private int intentFlag;
    private boolean isExist;
    private ImageView awc_guide_h5_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_configuration);
        mContext = this;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        awc_back_relative = (RelativeLayout) findViewById(R.id.awc_back_relative);
        wireless_text = (TextView) findViewById(R.id.wireless_text);
        camera_icon = (ImageView) findViewById(R.id.camera_icon);
        awc_not_hear_tv = (TextView) findViewById(R.id.awc_not_hear_tv);
        awc_btn = (Button) findViewById(R.id.awc_btn);
        awc_guide_h5_iv = (ImageView) findViewById(R.id.awc_guide_h5_iv);
    }

    private void initValues() {
        // 0: camera, 1: doorbell
        cameratype = getIntent().getIntExtra("camera_type", 0);
        resultString = getIntent().getStringExtra("resultString");
        intentFlag = getIntent().getIntExtra("intentFlag", 0);
        isExist = getIntent().getBooleanExtra("isExist", false);

        // Both dialogs are created once here. onResume reads inputWifiDialog, so it relies on
        // onCreate running initValues before the first resume.
        wirelessGuideDialog = new WirelessGuideDialog(mContext, cameratype);
        inputWifiDialog = new InputWifiDialog(mContext, cameratype);

        if (LanguageUtil.isLunarSetting()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.wireless_config_zh);
        } else if (LanguageUtil.isKRLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.wireless_config_kr);
        }else if (LanguageUtil.isRueeLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.wireless_config_ru);
        }else {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.wireless_config);
        }

        if (cameratype == 0) {
            wireless_text.setText(R.string.wireless_hint);
            camera_icon.setImageResource(R.drawable.ic_wireless1);
            if("OEM".equalsIgnoreCase( "genius")){
                awc_guide_h5_iv.setVisibility(View.GONE);
            }
        } else if (cameratype == 1) {
            wireless_text.setText(R.string.doorbell_wireless_hint);
            camera_icon.setImageResource(R.drawable.ic_wireless_door1);
            awc_guide_h5_iv.setVisibility(View.GONE);
        }

        // The guide dialog opens on every visit until true is stored under "wireless_guide"; this
        // class only reads the flag.
        if (!MySharedPreferenceUtil.getBoolean(mContext, "wireless_guide", false)) {
            wirelessGuideDialog.showDialog();
        }
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeigh = getWindowManager().getDefaultDisplay().getHeight();
        DisplayMetrics dm = new DisplayMetrics();

        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        float dnesity = dm2.density;
        int densityDpi = dm2.densityDpi;
        float xdpi = dm2.xdpi;
        float ydpi = dm2.ydpi;

        int widthPixels = dm2.widthPixels;

        int heightPixels = dm2.heightPixels;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int densityDpi2 = metrics.densityDpi;

        float xdpi2 = metrics.xdpi;
        float ydpi2 = metrics.ydpi;
        //设备分辨率宽和高
        int widthPixels2 = metrics.widthPixels;
        int heightPixels2 = metrics.heightPixels;
        int widthPixels1 = metrics.widthPixels;
        int heightPixels1 = metrics.heightPixels;

    }

    @Override
    public void onResume() {
        super.onResume();
        // While the input dialog is open, the Wi-Fi data is read again and the dialog is cancelled
        // and reshown. This keeps its BSSID and sendMac matched to the connection the phone has
        // when the screen comes back to the foreground.
        if (inputWifiDialog.isShowing()) {
            getWifi();
            inputWifiDialog.cancelDialog();
            inputWifiDialog.showDialog(sendMac, currentBssid, cameratype, resultString, intentFlag, isExist);
        }
    }

    private void initListener() {
        awc_back_relative.setOnClickListener(this);
        awc_not_hear_tv.setOnClickListener(this);
        awc_btn.setOnClickListener(this);
        awc_guide_h5_iv.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.awc_back_relative:
                finish();
                break;
            case R.id.awc_guide_h5_iv:
                startActivity(new Intent(mContext, WirelessInstructionActivity.class));
                break;
            //没有声音
            case R.id.awc_not_hear_tv:
                Intent resetIntent = new Intent(mContext, ResetCameraActivity.class);
                resetIntent.putExtra("camera_type", cameratype);
                startActivity(resetIntent);
                break;
            case R.id.awc_btn:
                // When reqPermission returns true for fine location, this click ends here; the
                // user has to press the button again to go on.
                if (reqPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return;
                }
                if (!WifiUtils.isWifiConnected(mContext)) {
                    // Stops this screen's audio before opening NoConnectWifiActivity, which starts
                    // its own prompt on the same shared player.
                    LinkCameraMediaplay.getInstance().stopPlayerMedia();
                    startActivity(new Intent(mContext, NoConnectWifiActivity.class));
                } else {
                    // Must run first, because it fills sendMac and currentBssid, which the log
                    // line and the dialog call below read.
                    getWifi();
                    LogTools.saveLog("camera_add", "input wifi sendMac=" + sendMac + ", currentBssid=" + currentBssid + ", resultString=" + resultString+", cameratype="+cameratype);
                    inputWifiDialog.showDialog(sendMac, currentBssid, cameratype, resultString, intentFlag, isExist, cameratype);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current connection and the latest scan results to set wifiName, currentBssid and
     * sendMac. The BSSID comes from the connection info; if that is missing, it falls back to the
     * first scan entry with the same SSID. If no BSSID is found, a toast is shown and the activity
     * finishes. sendMac is then built from the last groups of the BSSID.
     */
    private void getWifi() {
        //已连接的WiFi信息
        WifiManager wifiManager = (WifiManager) getSystemService(mContext.WIFI_SERVICE);
        WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
        //输出字符串时显示双引号 ""WIFI_NAME"".
        wifiName = mWifiInfo.getSSID().toString();
        // getSSID wraps the name in double quotes (character 34), so "\"Home\"" becomes Home. A
        // value of two characters or fewer, or one without quotes at both ends, is kept as it is.
        if ((wifiName.length() > 2) && (wifiName.charAt(0) == 34) && (wifiName.charAt(wifiName.length() - 1) == 34)) {
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }
        //周围的WiFi信息
        List<ScanResult> mScanResults = wifiManager.getScanResults();
        List<String> scanResultStr = new ArrayList<>();
        scanResultStr.clear();
        for (int i = 0; i < mScanResults.size(); i++) {
            // Collects every scanned BSSID; below, this list is cut down to entries whose last
            // group matches the current BSSID's.
            scanResultStr.add(mScanResults.get(i).BSSID.toString());
        }
        currentBssid = mWifiInfo.getBSSID();
        if (null == currentBssid) {
            for (int i = 0; i < mScanResults.size(); i++) {
                if (mScanResults.get(i).SSID.toString().equals(wifiName)) {
                    currentBssid = mScanResults.get(i).BSSID.toString();
                    break;
                }
            }
        } else {
            // An empty or all-zero BSSID is looked up by SSID, just like a null one. If no scan
            // entry matches, it keeps that non-null value, so the check below does not stop it.
            if ((currentBssid.equals("00:00:00:00:00:00")) || currentBssid.equals("")) {
                for (int i = 0; i < mScanResults.size(); i++) {
                    if (mScanResults.get(i).SSID.toString().equals(wifiName)) {
                        currentBssid = mScanResults.get(i).BSSID.toString();
                        break;
                    }
                }
            }
        }
        // Only a null BSSID ends the screen here; an unmatched empty or all-zero value goes on to
        // the parsing below.
        if (null == currentBssid) {
            Toast.makeText(mContext, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String[] macstr = currentBssid.split(":");
        // The position of the last colon-separated group, which is 5 for a six-group address such
        // as aa:bb:cc:dd:ee:ff.
        int index = currentBssid.split(":").length - 1;
        if (index > -1) {
            // Walks backwards, so removing an entry never shifts entries not yet checked. It keeps
            // the current BSSID and any entry whose group at index matches; with current
            // ...:ee:ff, an entry ending :ff stays and one ending :01 is removed.
            for (int i = scanResultStr.size() - 1; i > -1; i--) {
                if (!(currentBssid.equals(scanResultStr.get(i)))) {
                    if (!macstr[index].equals(scanResultStr.get(i).split(":")[index])) {
                        scanResultStr.remove(i);
                    }
                }
            }

            //计算sendMac
            if (scanResultStr.size() == 1 || scanResultStr.size() == 0) {
                if (index == 5) {
                    sendMac = macstr[index - 1].toString() + macstr[index].toString();
                } else if (index == 4) {
                    sendMac = macstr[index].toString() + macstr[index + 1].toString();
                } else if (index == 3) {
                    sendMac = macstr[index].toString() + macstr[index + 1].toString() + macstr[index + 2].toString();
                } else if (index == 2) {
                    sendMac = macstr[index].toString() + macstr[index + 1].toString() + macstr[index + 2].toString() + macstr[index + 3].toString();
                } else if (index == 1) {
                    sendMac = macstr[index].toString() + macstr[index + 1].toString() + macstr[index + 2].toString() + macstr[index + 3].toString() + macstr[index + 4].toString();
                } else {
                    sendMac = macstr[index].toString() + macstr[index + 1].toString() + macstr[index + 2].toString() + macstr[index + 3].toString() + macstr[index + 4].toString() + macstr[index + 5].toString();
                }
            } else {
                sendMac = macstr[4].toString() + macstr[5].toString();
            }
        }
    }
}

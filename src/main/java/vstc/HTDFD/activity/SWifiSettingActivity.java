/*
 * Lets the user choose a Wi-Fi network for the camera `did` passed in the intent. On start it
 * fills the name field with the phone's current SSID, sends a scan request to the camera and binds
 * BridgeService, which is then asked for the camera's current Wi-Fi settings. Scan entries arrive
 * one by one through CallBack_WifiScanResult and collect in the adapter until the entry flagged as
 * last posts SCANPARAMS, which closes the progress dialog, attaches the list and enables item
 * clicks through `display`. Callback results reach the views only through mHandler, and a
 * successful set-result reboots the camera and closes the screen.
 */
package vstc.HTDFD.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.adapter.SearchWiFiListAdapter;
import vstc.HTDFD.bean.SearchWifi;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.apconnect.ApConnectActivity;
import vstc.HTDFD.mk.utils.hostap.WifiApManager;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class SWifiSettingActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, AdapterView.OnItemClickListener {

    /**
     * Camera id and camera password from the intent extras "cameraid" and "camera_pwd"; the
     * password is embedded in the scan command sent in findView.
     */
    private String did,strPWD;
    private int result;
    private EditText et_wifiname;
    private TextView tvHostAP, tv_refresh;
    private View aphostView;
    private RelativeLayout back;
    private String ssid;
    private BridgeService mBridgeService;
    private CustomProgressDialog progressDialog;

    private ListView lv_wifi_list;
    private SearchWiFiListAdapter searchWiFiListAdapter;
    private SearchWifi searchWifi;
    /**
     * Gate for onItemClick: false while a scan is pending, true only after SCANPARAMS, so rows
     * cannot be opened from a half-filled list.
     */
    private boolean display = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);

        searchWifi = new SearchWifi();

        et_wifiname = (EditText) findViewById(R.id.wifi_name);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        lv_wifi_list = (ListView) findViewById(R.id.lv_wifi_list);

        did = getIntent().getStringExtra("cameraid");
        strPWD = getIntent().getStringExtra("camera_pwd");

        display = false;
        searchWiFiListAdapter = new SearchWiFiListAdapter(SWifiSettingActivity.this);
        lv_wifi_list.setOnItemClickListener(this);

        // Binding is asynchronous, so mBridgeService stays null until mConn.onServiceConnected
        // runs.
        bindService(new Intent(this, BridgeService.class), mConn, BIND_AUTO_CREATE);

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // WifiManager reports the SSID wrapped in double quotes when it is valid UTF-8, so the
        // quotes are removed before it is shown; "\"Home\"" becomes "Home", while a bare "\"\"" of
        // length 2 is kept as is.
        ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid != null) {
            // 过滤SSID前后""
            if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }else {
            Toast.makeText(this,getResources().getString(R.string.camerasetwifi_ssid_null),1000).show();

        }

        et_wifiname.setText(ssid);

        LogTools.LogWe("set wifi:" + did + ",ssid:" + ssid);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_refresh.setOnClickListener(this);//刷新

        findView();
    }


    /**
     * Starts a scan and sets up the hotspot row; called once from onCreate after the adapter
     * exists, since it clears that adapter first.
     */
    public void findView() {
        searchWiFiListAdapter.clearWifi();
        searchWiFiListAdapter.notifyDataSetChanged();
        // The scan is sent directly through NativeCaller rather than BridgeService, because the
        // service may not be bound yet at this point.
        NativeCaller.TransferMessage(did, "wifi_scan.cgi?loginuse=admin&loginpas=" + strPWD + "&user=admin&pwd=" + strPWD, 1);
        startProgressDialog();
        progressDialog.setActivity(this);

        tvHostAP = (TextView) findViewById(R.id.aphost_item);
        tvHostAP.setOnClickListener(this);
        // The hotspot row text shows the phone's own access-point SSID, or "no" when no
        // configuration or SSID is available.
        final WifiConfiguration config = new WifiApManager(this).getWifiApConfiguration();
        if (config != null && config.SSID != null)
            tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap), config.SSID));
        else
            tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap), "no"));

        aphostView = findViewById(R.id.aphost_layout);
        boolean hasSim = true;
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN clear hasSim; every other state, such as
        // READY, keeps the row eligible.
        int simState = telMgr.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                hasSim = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                hasSim = false;
                break;
        }
        // The hotspot row stays visible only when the firmware version stored for this camera
        // passes SystemVer.supportPhoneAPHost and a SIM is present.
        if (!SystemVer.supportPhoneAPHost(getSystemVer(did)) || !hasSim) {
            aphostView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the firmware version saved for this camera id in the "system_firm" preferences,
     * returning "0" when none was stored.
     */
    protected String getSystemVer(String did) {
        SharedPreferences preferences = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String systemVer = preferences.getString(did, "0");
        return systemVer;
    }

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();

            // Asks the camera for its current Wi-Fi settings once the service is available; the
            // SSID reported through CallBack_WifiParams then replaces the phone's SSID in the name
            // field.
            mBridgeService.getWifiParams(SWifiSettingActivity.this, did, 4);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBridgeService is set only in onServiceConnected, so it is null if the activity is
        // destroyed before binding completes.
        if (mBridgeService != null) {
            // Releases this activity's registration with the service before the binding itself is
            // dropped.
            mBridgeService.unbindSetNull("SWifiSettingActivity");
        }
        unbindService(mConn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aphost_item:
                Intent apintent = new Intent(this, ApConnectActivity.class);
                apintent.putExtra("cameraid", did);
                // Request code 1001 is matched in onActivityResult so a successful hotspot setup
                // also closes this screen.
                startActivityForResult(apintent, 1001);
                break;
            case R.id.tv_refresh://刷新
                // Resetting `display` and clearing the list before rescanning keeps clicks from
                // acting on stale entries until the new scan ends.
                display = false;
                searchWiFiListAdapter.clearWifi();
                searchWiFiListAdapter.notifyDataSetChanged();
                mBridgeService.getScanWifiParams(did, 20);
                startProgressDialog();
                progressDialog.setActivity(this);
                break;

        }
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
        super.onPause();
    }

    /**
     * Stores the camera's reply to a settings change and defers handling to OVER on the handler
     * thread, where result 1 means success.
     */
    public void CallBack_SetSystemParamsResult(String did, int param, int result) {
        this.result = result;
        LogTools.saveLog("set_debug", "wifi system callback result=" + result);
        mHandler.sendEmptyMessage(3);
    }

    private final int WIFIPARAMS = 1, SCANPARAMS = 2, OVER = 3, wifiname_refresh = 5;
    /**
     * Created as a field during activity construction, so it is bound to the main looper and every
     * case runs on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case wifiname_refresh:
                    et_wifiname.setText(ssid);
                    break;
                case SCANPARAMS: {
                    stopProgressDialog();
                    display = true;
                    lv_wifi_list.setAdapter(searchWiFiListAdapter);
                    break;
                }
                case OVER: {
                    // On success the camera is rebooted so the new network takes effect and the
                    // screen closes; any other result only shows a failure toast and stays open.
                    if (result == 1) {
                        NativeCaller.PPPPRebootDevice(did);
                        showToast(R.string.wifi_set_success);
                        finish();
                    } else {
                        showToast(R.string.wifi_set_failed);
                    }
                    break;
                }
            }
        }

    };

    public void CallBack_WifiParams(String did, int Mode, String ssid, int channel, int security, int keyFormat, int defaultKey, int key1Len, int key2Len, String key1, String key2, String key3, String key4, int key1Bits, int key2Bits, int key3Bits, int key4Bits, String wpa_psk) {
        // Replies for other cameras are ignored, and a null SSID leaves the current field value
        // unchanged.
        if (this.did.equals(did)) {
            if(ssid != null){
                this.ssid = ssid;
                LogTools.saveLog("set_debug", "wifi current callback ssid=" + this.ssid);
                mHandler.sendEmptyMessage(wifiname_refresh);
            }
        }
    }

    public void CallBack_WifiScanResult(String did, String ssid, String strMac, int security, int dbm0, int dbm1, int mode, int channel, int bEnd) {
        LogTools.saveLog("set_debug", "wifi scan callback did*****" + did + ", ssid***" + ssid + ", bEnd***" + bEnd);
        final SearchWifi wifi = new SearchWifi();
        wifi.setDid(did);
        wifi.setSsid(ssid);
        wifi.setChannel(channel);//wifi通道
        wifi.setSecurity(security);
        wifi.setDbm0(dbm0);
        wifi.setMac(strMac);
        wifi.setMode(mode);
        wifi.setDbm1(dbm1);

        // Entries are added to the adapter on the UI thread as they arrive, but the list is
        // attached to it only on SCANPARAMS.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                searchWiFiListAdapter.addWifiScan(wifi);
            }
        });
        // bEnd == 1 marks the last entry; because SCANPARAMS is queued after the add runnables on
        // the same handler, the list is attached only once every entry is in the adapter.
        if (bEnd == 1) {
            mHandler.sendEmptyMessage(SCANPARAMS);
        }
    }

    public void setPPPPMsgNotifyData(String did, int Msgtype, int param) {

    }

    public void showToast(int id) {
        Toast.makeText(this, getResources().getString(id), Toast.LENGTH_LONG).show();
    }

    /**
     * Reuses the existing dialog when one is open; 30 * 1000L = 30000 is passed with this activity
     * as the OnTimeOutListener.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 30 * 1000L, this);
        }

        progressDialog.show();
    }

    private void stopProgressDialog() {
        // The field is nulled after dismissing so the next startProgressDialog builds a fresh
        // dialog; nothing is done while the activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        Toast.makeText(this, getString(R.string.userset_data_getfail), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchWifi wifiScan = searchWiFiListAdapter.getWifiScan(position);
        wifiScan.setSsid(wifiScan.getSsid());
        // Rows open SSetWifiActivity only with a non-empty SSID and after the scan has ended.
        if (wifiScan.getSsid() != null && !wifiScan.getSsid().isEmpty() && display) {

            Intent intent = new Intent(this, SSetWifiActivity.class);
            LogTools.saveLog("set_debug", "wifi onItemClick ssid=" + wifiScan.getSsid());
            intent.putExtra("cameraid", did);
            intent.putExtra("ssid", wifiScan.getSsid());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
            finish();
    }

}

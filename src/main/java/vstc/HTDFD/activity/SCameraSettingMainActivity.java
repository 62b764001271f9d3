/*
 * Hosts a camera's settings. onCreate reads the camera extras, parses pppp_status, adds
 * SBasicSettingFragment once and binds BridgeService. The service is handed this activity on
 * connection and released in onDestroy. The four tabs share one click handler that opens the
 * matching screen with the same three extras. setDeleteResult removes the camera from the cloud
 * list and reports its DID to the caller.
 */
package vstc.HTDFD.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.fragment.SBasicSettingFragment;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

/**
 * A camera's settings (extras cameraid, camera_name, camera_pwd, pppp_status): the basic settings
 * page, and the tabs r2 to r5 (alarm, storage, timed arming, scene mode, each given the camera's
 * id, name and password), which the page enables once the camera is online.
 */
public class SCameraSettingMainActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * The tabs are kept as fields because onClick tells them apart by identity.
     */
    public View r2, r3, r4, r5;
    private String did, name, pwd;
    /**
     * Null until the bind connects; onDestroy checks it before detaching.
     */
    private BridgeService mBridgeService;

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder service) {
            // Registers this activity with the service so the service can reach it; this happens
            // only once binding completes, not during onCreate.
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.setCameraSettingMainActivity(SCameraSettingMainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName cn) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_setting_main);
        Intent intent = getIntent();
        did = intent.getStringExtra("cameraid");
        name = intent.getStringExtra("camera_name");
        pwd = intent.getStringExtra("camera_pwd");
        int status;
        try {
            // parseInt also throws NumberFormatException on a missing (null) extra, so both a
            // missing and a non-numeric status become -1.
            status = Integer.parseInt(intent.getStringExtra("pppp_status"));
        } catch (NumberFormatException e) {
            status = -1;
        }
        ((TextView) findViewById(R.id.bridge_title)).setText(name);
        r2 = findViewById(R.id.bridge_tab2);
        r3 = findViewById(R.id.bridge_tab3);
        r4 = findViewById(R.id.bridge_tab4);
        r5 = findViewById(R.id.bridge_tab5);
        for (View tab : new View[]{r2, r3, r4, r5}) {
            // Only status 2 enables the tabs; any other value, -1 included, leaves them disabled
            // but still attached to the listener.
            tab.setEnabled(status == 2);
            tab.setOnClickListener(this);
        }
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bridge_setting_container,
                    new SBasicSettingFragment(did, name, pwd, status, this)).commit();
        }
        // BIND_AUTO_CREATE creates the service if needed; mConn then sets mBridgeService.
        bindService(new Intent(this, BridgeService.class), mConn, BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than r2, r3 or r4 opens ISceneModeActivity, which is how r5 is routed.
        Class<?> screen = v == r2 ? SAlarmSettingActivity.class : v == r3 ? SStorageSettingActivity.class
                : v == r4 ? STimingDefenseActivity.class : ISceneModeActivity.class;
        Intent intent = new Intent(this, screen);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_name", name);
        intent.putExtra("camera_pwd", pwd);
        startActivity(intent);
    }

    /**
     * The basic page's delete (result 20): the camera leaves the cloud's device list, and the
     * result carries its DID, which the home screen deletes (request 200).
     */
    public void setDeleteResult() {
        // Uses the same auth key, stored user id and "0" as the rename request, with only the
        // camera id added.
        String params = ParamsForm.getdeleteDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                MySharedPreferenceUtil.getString(this, "userid", ""), "0", did);
        OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/delete", params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // Failures and replies are only logged; nothing here retries or tells the user.
                LogTools.d("api", "delete camera -- onFailure");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "delete camera -- code:" + code + ",json:" + json);
            }
        });
        // The result is set right after posting, without waiting for the reply, so the caller
        // receives the DID whatever the server answers.
        setResult(20, new Intent().putExtra("DID", did));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the service never connected there is nothing to detach, but unbindService still runs
        // because bindService was called in onCreate.
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("SCameraSettingMainActivity");
        }
        unbindService(mConn);
    }
}

/*
 * Shows an instruction screen and, when the user confirms, routes camera setup to the next
 * activity chosen from the launch extras. initValues reads intentFlag (default 1), type,
 * startTask, numWifi and IPCSSIDInfo. For type "g96" it routes at once without a click. onClick
 * sends type "s18" to APCameraConnectActivity. In other cases, both paths send intentFlag 1 to
 * TSelectWiFiActivity and intentFlag 2 to ApSelectWiFiActivity. Both paths go on only when
 * reqPermission for fine location returns false.
 */
package vstc.HTDFD.activity.apcamera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.publicfun.PublicDefine;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.addvideodoor.APCameraConnectActivity;
import vstc.HTDFD.smart.TSelectWiFiActivity;
import vstc.HTDFD.smart.TakePicDoorAddSelectTypeActivity;

public class ApSwitchActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "ApSwitchActivity";
    /**
     * initValues overwrites this, and a missing extra gives 0, not this initial 1.
     */
    private int startTask = 1;
    private Context mContext;
    private RelativeLayout aas_back_relative;
    private TextView aas_success_tv;
    private int intentFlag;
    private String jsonUid;
    String type;
    private String numWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_switch);

        mContext = this;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
        aas_success_tv = (TextView) findViewById(R.id.aas_success_tv);
    }

    private void initValues() {
        Intent intent = getIntent();
        intentFlag = intent.getIntExtra("intentFlag", 1);
        jsonUid = intent.getStringExtra("IPCSSIDInfo");
        type = getIntent().getStringExtra("type");
        startTask = getIntent().getIntExtra("startTask", 0);
        numWifi = getIntent().getStringExtra("numWifi");
        // finish() does not stop initValues, so a "g96" launch with startTask 1 still starts the
        // next screen below.
        if (startTask == 1) {//退出这个界面
            finish();
        }

        // For "g96", the next screen starts straight from onCreate, before any click.
        if (type != null && type.equals("g96")) {
            if (!reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (intentFlag == 1) {
                    Intent intent1 = new Intent(mContext, TSelectWiFiActivity.class);
                    intent1.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
                    intent1.putExtra("numWifi", numWifi);
                    startActivity(intent1);
                } else if (intentFlag == 2) {
                    Intent intent1 = new Intent(mContext, ApSelectWiFiActivity.class);
                    intent1.putExtra("IPCSSIDInfo", jsonUid);
                    // IPCSSIDFlag 1 makes ApSelectWiFiActivity work out the hotspot name and
                    // password from the IPCSSIDInfo string.
                    intent1.putExtra("IPCSSIDFlag", 1);
                    startActivity(intent1);
                }
            }
        }
    }

    private void initListener() {
        aas_back_relative.setOnClickListener(this);
        aas_success_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aas_back_relative:
                finish();
                break;
            case R.id.aas_success_tv:
                // A true result ends this click, so the user must tap again to continue.
                if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return;
                }
                // Wi-Fi is switched on only when PublicDefine reports no connection.
                if (!PublicDefine.isWiFiConnect(this))
                    PublicDefine.toggleWiFi(this, true);
                // type is checked before intentFlag, so "s18" ignores intentFlag completely.
                if (type != null && type.equals("s18")) {
                    Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                    intent.putExtra("numWifi", numWifi);
                    startActivity(intent);
                } else {
                    // An intentFlag other than 1 or 2 makes this click do nothing after the Wi-Fi
                    // step.
                    if (intentFlag == 1) {
                        Intent intent = new Intent(mContext, TSelectWiFiActivity.class);
                        intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
                        intent.putExtra("numWifi", numWifi);
                        // Unlike the automatic "g96" path, this click also passes
                        // CAN_SET_NULL_WIFI_PWD as false.
                        intent.putExtra(TSelectWiFiActivity.CAN_SET_NULL_WIFI_PWD, false);
                        startActivity(intent);
                    } else if (intentFlag == 2) {
                        Intent intent = new Intent(mContext, ApSelectWiFiActivity.class);
                        intent.putExtra("IPCSSIDInfo", jsonUid);
                        intent.putExtra("IPCSSIDFlag", 1);
                        startActivity(intent);
                    }

                }
                break;
        }
    }
}

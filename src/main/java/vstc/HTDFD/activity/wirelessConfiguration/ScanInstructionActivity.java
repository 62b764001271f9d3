/*
 * Shows scanning instructions and passes the Wi-Fi details it received on to the next setup step.
 * initValues copies the SSID name, password, BSSID, sendMac and camera type from the launching
 * intent into fields, and onClick later forwards them unchanged. The next button opens
 * WirelessScanActivity with intentFlag 2. Tapping the highlighted hint text opens
 * WirelessSearchActivity with intentFlag 1, so the receiving screen can tell which route was
 * taken. Neither launch finishes this screen, so it stays on the back stack; only the back area
 * closes it.
 */
package vstc.HTDFD.activity.wirelessConfiguration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * 扫描操作说明界面
 */
public class ScanInstructionActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "ScanInstructionActivity";

    private Context mContext;
    private RelativeLayout asi_back_relative;

    private TextView asi_hand_add_tv;
    private Button asi_btn_next;

    /**
     * Values taken from the launching intent. Each is null if its extra was missing, and that null
     * is forwarded as it is.
     */
    private String currentBssid, ssidName, ssidPwd, sendMac;
    private int cameratype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_instruction);

        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        asi_back_relative = (RelativeLayout) findViewById(R.id.asi_back_relative);
        asi_hand_add_tv = (TextView) findViewById(R.id.asi_hand_add_tv);
        asi_btn_next = (Button) findViewById(R.id.asi_btn_next);
    }

    private void initValues() {

        Intent intent = getIntent();
        ssidName = intent.getStringExtra("ssidName");
        ssidPwd = intent.getStringExtra("ssidPwd");
        currentBssid = intent.getStringExtra("currentBssid");
        sendMac = intent.getStringExtra("sendMac");
        // Stays 0 (camera) when the caller does not supply camera_type.
        cameratype = getIntent().getIntExtra("camera_type", 0);

        SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.scan_instruction_hint2));
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#01BCEA"));
        // Colours the last five characters of the hint blue; for a 30-character string the span
        // covers indices 25 to 30. The string must have at least five characters, or setSpan gets
        // a negative start.
        builder.setSpan(blueSpan, getResources().getString(R.string.scan_instruction_hint2).toString().length() - 5, getResources().getString(R.string.scan_instruction_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        asi_hand_add_tv.setText(builder);
    }

    private void initListener() {
        asi_back_relative.setOnClickListener(this);
        asi_btn_next.setOnClickListener(this);
        // The hint text is itself clickable and acts as the link to manual adding.
        asi_hand_add_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asi_back_relative:
                finish();
                break;
            case R.id.asi_btn_next:
                Intent it = new Intent(mContext, WirelessScanActivity.class);
                it.putExtra("ssidName", ssidName);
                it.putExtra("ssidPwd", ssidPwd);
                it.putExtra("currentBssid", currentBssid);
                it.putExtra("sendMac", sendMac);
                it.putExtra("camera_type", cameratype);
                // Both targets receive the same five extras; only the intentFlag value tells them
                // apart.
                it.putExtra("intentFlag", 2);
                startActivity(it);
                break;
            case R.id.asi_hand_add_tv:
                Intent it2 = new Intent(mContext, WirelessSearchActivity.class);
                it2.putExtra("ssidName", ssidName);
                it2.putExtra("ssidPwd", ssidPwd);
                it2.putExtra("currentBssid", currentBssid);
                it2.putExtra("sendMac", sendMac);
                it2.putExtra("camera_type", cameratype);
                it2.putExtra("intentFlag", 1);
                startActivity(it2);
                break;
            default:
                break;
        }

    }
}

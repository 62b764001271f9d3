/*
 * Entry screen that offers the ways to add a camera. It reads camera_type from the launching
 * intent and uses it to choose labels and to decide whether the AP and video-guide rows are
 * visible. Each row's click opens a different screen. Wi-Fi config, LAN search and hand-add all
 * receive the raw camera_type, while the AP and video screens receive none. The layout is filled
 * in a fixed order in onCreate: views first, then values, which depend on those views, then
 * listeners.
 */
package vstc.HTDFD.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.apcamera.ApSelectActivity;
import vstc.HTDFD.activity.wirelessConfiguration.WirelessConfigurationActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;

public class AAddNetCameraActivity extends GlobalActivity implements View.OnClickListener {

    private RelativeLayout aac_back_relative;//返回

    private RelativeLayout adc_wificonfig_relative,adc_search_relative,adc_scan_relative,adc_ap_relative,aac_video_relative;
    private TextView add_device;
    private TextView adc_ap_hint_tv;
    private TextView aac_wificonfig_text,adc_search_text,adc_handadd_text;

    private Context mContext;

    /**
     * The raw extra, -1 when it is absent. It is forwarded unchanged to the next screens, even
     * when it is -1.
     */
    private int cameratype;
    /**
     * Static, so the value outlives this instance. If camera_type is neither 0 nor 1, type keeps
     * whatever an earlier instance set, or 0 if none ever did.
     */
    private static int type;
    private final String TAG = "addCamera-AAddNetCameraActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnetcamera);

        this.mContext = this;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aac_back_relative = (RelativeLayout) findViewById(R.id.aac_back_relative);
        add_device = (TextView) findViewById(R.id.add_device);

        adc_wificonfig_relative= (RelativeLayout) findViewById(R.id.adc_wificonfig_relative);
        aac_wificonfig_text= (TextView) findViewById(R.id.aac_wificonfig_text);
        adc_search_relative=(RelativeLayout) findViewById(R.id.adc_search_relative);
        adc_search_text=(TextView) findViewById(R.id.adc_search_text);
        adc_scan_relative=(RelativeLayout) findViewById(R.id.adc_scan_relative);
        adc_handadd_text=(TextView) findViewById(R.id.adc_handadd_text);
        adc_ap_relative=(RelativeLayout) findViewById(R.id.adc_ap_relative);
        adc_ap_hint_tv=(TextView) findViewById(R.id.adc_ap_hint_tv);
        aac_video_relative=(RelativeLayout) findViewById(R.id.aac_video_relative);
    }

    private void initValues() {
        // Example: camera_type 1 gives type 1, which sets the doorbell labels and hides the AP
        // row, its hint and the video row; camera_type 0 shows them all.
        cameratype = getIntent().getIntExtra("camera_type", -1);
        if(cameratype ==1){
            type=1;
        }else if(cameratype ==0){
            type=0;
        }

        LogTools.e(TAG,"initValues---cameratype:"+cameratype+",type:"+type);
        // The labels are chosen from the static type, not from cameratype, so a missing extra
        // still gets one of the two layouts.
        if (type == 1) {
            add_device.setText(R.string.add_takepi_doorbell);
            aac_wificonfig_text.setText(R.string.add_visual_doorbell);
            adc_search_text.setText(R.string.visual_doorbell_lannet_hint);
            adc_handadd_text.setText(R.string.visual_doorbell_handadd_hint);
            adc_ap_relative.setVisibility(View.GONE);
            adc_ap_hint_tv.setVisibility(View.GONE);

            aac_video_relative.setVisibility(View.GONE);
        } else if (type == 0) {
            add_device.setText(R.string.add_camera);
            aac_wificonfig_text.setText(R.string.add_cam_hint);
            adc_search_text.setText(R.string.lannet_hint);
            adc_handadd_text.setText(R.string.handadd_hint);
            adc_ap_relative.setVisibility(View.VISIBLE);
            adc_ap_hint_tv.setVisibility(View.VISIBLE);

            aac_video_relative.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        aac_back_relative.setOnClickListener(this);
        adc_wificonfig_relative.setOnClickListener(this);
        adc_search_relative.setOnClickListener(this);
        adc_scan_relative.setOnClickListener(this);
        adc_ap_relative.setOnClickListener(this);
        aac_video_relative.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aac_back_relative:
                finish();
                break;
            case R.id.adc_wificonfig_relative:
                Intent intent6 = new Intent(mContext, WirelessConfigurationActivity.class);//编辑Wi-Fi界面
                intent6.putExtra("camera_type", cameratype);
                // The AP row also sends intentFlag 1, but it does not send camera_type.
                intent6.putExtra("intentFlag", 1);
                startActivity(intent6);
                break;
            case R.id.adc_search_relative:
                Intent intent7 = new Intent(mContext, ALanNetSearchCameraActivity.class);
                intent7.putExtra("camera_type", cameratype);
                // This click is also written to the saved log, along with the type being
                // forwarded.
                LogTools.saveLog(TAG,"onClick---adc_search_relative---cameratype="+cameratype);
                startActivity(intent7);
                break;
            case R.id.adc_scan_relative:
                // add_way 1 makes the hand-add screen show its scan button. guide_show_flag 0 lets
                // it show the guide dialog unless the saved handadd_guide preference is true.
                Intent intent9 = new Intent(this, AHandAddCameraActivity.class);
                intent9.putExtra("add_way", 1);
                intent9.putExtra("guide_show_flag", 0);
                intent9.putExtra("camera_type", cameratype);
                startActivity(intent9);
                break;
            case R.id.adc_ap_relative:
                // This row is visible only for type 0, so the AP flow is reached only from the
                // camera layout.
                Intent intent11 = new Intent(this, ApSelectActivity.class);
                intent11.putExtra("intentFlag", 1);
                startActivity(intent11);
                break;
            case R.id.aac_video_relative:
                Intent intentVideo = new Intent(mContext, AAddCameraVideoTeachActivity.class);
                startActivity(intentVideo);
                break;
        }
    }
}

/*
 * Shows the factory-reset tips, with one layout for cameras and one for doorbells. initViews reads
 * the "camera_type" extra, which picks the visible tip block, the title text and the background.
 * Only the camera variant also restyles and relabels the main button. The back area and both
 * buttons simply finish the activity, returning to the screen that opened it.
 */
package vstc.HTDFD.activity.wirelessConfiguration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;

/**
 *
 * 恢复出厂设置提示界面
 */
public class ResetCameraActivity extends GlobalActivity implements View.OnClickListener {
    private final static String TAG = "ResetCameraActivity";

    private Context mContext;

    private RelativeLayout arc_back_relative;

    private Button arc_btn,arc_btn_door;
    private RelativeLayout wless_relative;
    private TextView reset_device,tv_tip2;
    private LinearLayout top_tip_camera;
    private RelativeLayout top_tip_door;
    /**
     * Read once in initViews. It stays 0 when the caller passes no extra, so the camera layout is
     * the default.
     */
    private int cameratype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_camera);
        mContext = this;

        initViews();
        initListener();
    }

    private void initViews() {
        wless_relative = (RelativeLayout) findViewById(R.id.wless_relative);
        arc_back_relative = (RelativeLayout) findViewById(R.id.arc_back_relative);
        reset_device = (TextView) findViewById(R.id.reset_device);
        top_tip_camera =  (LinearLayout) findViewById(R.id.top_tip_camera);
        top_tip_door =  (RelativeLayout) findViewById(R.id.top_tip_door);
        tv_tip2 = (TextView) findViewById(R.id.tv_tip2);
        arc_btn = (Button) findViewById(R.id.arc_btn);
        arc_btn_door = (Button) findViewById(R.id.arc_btn_door);

        // 0: camera, 1: doorbell
        cameratype = getIntent().getIntExtra("camera_type", 0);
        LogTools.e(TAG, "initViews---cameratype=" + cameratype);
        // Any value other than 0 or 1 skips both branches and leaves every view as the layout
        // inflated it.
        if (cameratype == 0) {
            top_tip_camera.setVisibility(View.VISIBLE);
            top_tip_door.setVisibility(View.GONE);
            reset_device.setText(R.string.camera_reset);
            // Drops any drawable background first, so the white colour set next is the only
            // background.
            wless_relative.setBackgroundResource(0);
            wless_relative.setBackgroundColor(getResources().getColor(R.color.white));
            // Only the camera path restyles and relabels arc_btn; in the doorbell path it keeps
            // its look from the layout.
            arc_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            arc_btn.setText(R.string.reset_success);
        } else if (cameratype == 1) {
            top_tip_camera.setVisibility(View.GONE);
            top_tip_door.setVisibility(View.VISIBLE);
            reset_device.setText(R.string.door_reset);
            wless_relative.setBackgroundResource(R.drawable.bg_blue_no_corner);
        }
    }

    private void initListener() {
        arc_back_relative.setOnClickListener(this);
        arc_btn.setOnClickListener(this);
        // Both buttons get listeners whichever tip block is visible; a button with no click does
        // nothing.
        arc_btn_door.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every handled view falls through to the same finish, so back and both buttons behave the
        // same.
        switch (view.getId()) {
            case R.id.arc_back_relative:
            case R.id.arc_btn_door:
            case R.id.arc_btn:
                finish();
                break;
            default:
                break;
        }
    }
}

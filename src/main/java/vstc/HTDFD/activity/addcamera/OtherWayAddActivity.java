/*
 * Menu screen listing the kinds of device that can be added, where each row opens a specific add
 * flow. onCreate picks the layout, binds the rows, reads the extras passed in and registers click
 * handling; two rows exist only for the genius comparison and are looked up and wired inside
 * initViews. onClick routes each row to an activity and passes a door_type string telling the
 * target which device kind is being added, with the light and plug rows choosing their target and
 * door_type by the same literal comparisons. goAddDevActivity forwards the stored extras plus a
 * type to the add-hint screen.
 */
package vstc.HTDFD.activity.addcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.AAddNetCameraActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.smart.AddDevHintActivity;
import vstc.HTDFD.smart.TAddTakePicDoorBellActivity;
import vstc.HTDFD.smart.TAddTakePicDoorBellGeniusActivity;
import vstc.HTDFD.smart.TakePicDoorAddSelectTypeActivity;
import vstc.HTDFD.utilss.LanguageUtil;

public class OtherWayAddActivity extends GlobalActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * These three extras are read in initValues, defaulting to false, null and 0, and are used
     * only when goAddDevActivity passes them on.
     */
    private boolean isNewDeviceFound;
    private String locatname;
    private int shownum;//跳转添加设备页面类型

    private ImageView aowa_back_iv;
    private RelativeLayout aowa_camera_add_relative;
    private RelativeLayout aowa_blub_add_relative;
    private RelativeLayout aowa_socket_add_relative;
    private RelativeLayout aowa_takepic_add_relative;
    private RelativeLayout aowa_ipbell_add_relative;
    /**
     * Assigned only when the genius comparison in initViews holds; otherwise these two stay null.
     */
    private RelativeLayout aowa_toplight_add_relative;
    private RelativeLayout aowa_picsmoke_add_relative;//拍照温感烟感


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two comparisons choose between the plain and genius layouts. The genius layout must
        // contain the toplight and picsmoke rows, because initViews looks them up under the same
        // check and calls setOnClickListener on them.
        setContentView("vstc".equalsIgnoreCase("OEM") ?
                R.layout.activity_other_way_add: "genius".equalsIgnoreCase("OEM") ?R.layout.activity_other_way_add_genius :R.layout.activity_other_way_add);
        mContext = this;
        // initViews needs the content view set above, and must run before initListener, which uses
        // the views it finds.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aowa_back_iv = (ImageView) findViewById(R.id.aowa_back_iv);
        aowa_camera_add_relative = (RelativeLayout) findViewById(R.id.aowa_camera_add_relative);
        aowa_blub_add_relative = (RelativeLayout) findViewById(R.id.aowa_blub_add_relative);
        aowa_socket_add_relative = (RelativeLayout) findViewById(R.id.aowa_socket_add_relative);
        aowa_takepic_add_relative = (RelativeLayout) findViewById(R.id.aowa_takepic_add_relative);
        aowa_ipbell_add_relative = (RelativeLayout) findViewById(R.id.aowa_ipbell_add_relative);
        // The listeners for these two rows are set here rather than in initListener, so a single
        // check both finds them and wires them.
        if("genius".equalsIgnoreCase("OEM")){
            aowa_toplight_add_relative = (RelativeLayout) findViewById(R.id.aowa_toplight_add_relative);
            aowa_toplight_add_relative.setOnClickListener(this);
            aowa_picsmoke_add_relative = (RelativeLayout) findViewById(R.id.aowa_picsmoke_add_relative);
            aowa_picsmoke_add_relative.setOnClickListener(this);
        }
        // For Japanese, the heading is replaced with a fixed Japanese label instead of the
        // layout's text.
        if (LanguageUtil.isJaLanguage()){
            ((TextView)findViewById(R.id.tv_add_device)).setText("デバイス選択");
        }

    }


    private void initValues() {
        Intent intent = getIntent();
        isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
        locatname = intent.getStringExtra("locatname");
        // A missing shownum becomes 0.
        shownum = intent.getIntExtra("shownum", 0);
    }


    private void initListener() {
        aowa_back_iv.setOnClickListener(this);
        aowa_camera_add_relative.setOnClickListener(this);
        aowa_blub_add_relative.setOnClickListener(this);
        aowa_socket_add_relative.setOnClickListener(this);
        aowa_takepic_add_relative.setOnClickListener(this);
        aowa_ipbell_add_relative.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }






    @Override
    public void onClick(View v) {
        // The genius-only rows are handled before the switch. Their ids match no case below, so
        // after starting the activity the switch does nothing for them.
        if("genius".equalsIgnoreCase("OEM")){
            int id = v.getId();
            if(id == R.id.aowa_picsmoke_add_relative){
                Intent intent = new Intent(mContext, TAddTakePicDoorBellGeniusActivity.class);
                intent.putExtra("door_type", "PIC_SMOKE");
                startActivity(intent);
            }else if(id == R.id.aowa_toplight_add_relative){
                Intent intent = new Intent(mContext, TAddTakePicDoorBellGeniusActivity.class);
                intent.putExtra("door_type", "TOP_LIGHT");
                startActivity(intent);
            }
        }
        switch (v.getId()) {
            case R.id.aowa_back_iv:
                finish();
                break;
            case R.id.aowa_camera_add_relative: {
                Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
                // Sends camera_type 0 to the network-camera add screen.
                intent.putExtra("camera_type",0);
                startActivity(intent);
                break;
            }
            case R.id.aowa_blub_add_relative://灯
                // The light row and the plug row below pick between the same two targets. The
                // genius branch sends MQTT_LIGHT or MQTT_PLUG to the genius add screen, while vstc
                // and every other value send LIGHT or PLUG to the standard one.
                Intent intent = new Intent();
                if ("vstc".equalsIgnoreCase("OEM")) {
                    intent.setClass(mContext, TAddTakePicDoorBellActivity.class);
                    intent.putExtra("door_type", "LIGHT");
                } else if ("genius".equalsIgnoreCase("OEM")) {
                    intent.setClass(mContext, TAddTakePicDoorBellGeniusActivity.class);
                    intent.putExtra("door_type", "MQTT_LIGHT");
                } else {
                    intent.setClass(mContext, TAddTakePicDoorBellActivity.class);
                    intent.putExtra("door_type", "LIGHT");
                }
                startActivity(intent);
                break;
            case R.id.aowa_socket_add_relative:
                // A new name is needed because the unbraced previous case declares intent in the
                // switch's shared scope.
                Intent intent1 = new Intent();
                if ("vstc".equalsIgnoreCase("OEM")) {
                    intent1.setClass(mContext, TAddTakePicDoorBellActivity.class);
                    intent1.putExtra("door_type", "PLUG");
                } else if ("genius".equalsIgnoreCase("OEM")) {
                    intent1.setClass(mContext, TAddTakePicDoorBellGeniusActivity.class);
                    intent1.putExtra("door_type", "MQTT_PLUG");
                } else {
                    intent1.setClass(mContext, TAddTakePicDoorBellActivity.class);
                    intent1.putExtra("door_type", "PLUG");
                }
                startActivity(intent1);
                break;
            case R.id.aowa_takepic_add_relative:
                // This case and the next both open the same select-type screen, told apart only by
                // door_type D1 or C95.
                Intent intent2 = new Intent(mContext, TakePicDoorAddSelectTypeActivity.class);
                intent2.putExtra("door_type", "D1");
                startActivity(intent2);
                break;
            case R.id.aowa_ipbell_add_relative:
                Intent intent3 = new Intent(mContext, TakePicDoorAddSelectTypeActivity.class);
                intent3.putExtra("door_type", "C95");
                startActivity(intent3);
                break;

        }
    }


    /**
     * Starts the add-hint screen with the given type plus the three values captured in initValues,
     * passed through unchanged.
     */
    protected void goAddDevActivity(int type) {
        Intent intent = new Intent(mContext, AddDevHintActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isNewDeviceFound", isNewDeviceFound);
        intent.putExtra("locatname", locatname);
        intent.putExtra("shownum", shownum);
        startActivity(intent);
    }


}

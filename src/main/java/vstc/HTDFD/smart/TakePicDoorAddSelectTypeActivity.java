/*
 * Lets the user choose between two variants of a door device family named by the "door_type"
 * extra, "D1" or "C95", swapping icon images to show the choice and recording it in selectType.
 * onCreate sets the first variant's icons and labels and makes it the default, taps on type1 and
 * type2 switch the icons and selectType, and Next routes on doorType together with selectType. For
 * any other "door_type" value no icons are set, the taps change nothing, and Next starts nothing.
 */
package vstc.HTDFD.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.AAddNetCameraActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.addvideodoor.AddVideoDoorTip;

public class TakePicDoorAddSelectTypeActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * Public extra key; TSelectWiFiActivity reads it as an int under the same name.
     */
    public static String DOORTYPE = "type";
    private String doorType = "D1";
    /**
     * Holds "D1" or "D2" under the D1 family and "C95" or "DB1" under the C95 family.
     */
    private String selectType = "D1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_takepic_typel);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.aatd_back_ib).setOnClickListener(this);
        findViewById(R.id.type1).setOnClickListener(this);
        findViewById(R.id.type2).setOnClickListener(this);
        doorType = getIntent().getStringExtra("door_type");
        if (doorType.equals("D1")) {
            ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1_select);
            ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2);
            if ("OEM".equalsIgnoreCase("vstc")) {
                ((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_type1);
                ((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_type2);
            } else if ("OEM".equalsIgnoreCase("genius")) {
                ((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_genius_type1);
                ((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_genius_type2);
            } else {
                ((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_type1);
                ((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_type2);
            }
            // The first variant is the default, so Next works without a tap.
            selectType = "D1";
        } else if (doorType.equals("C95")) {
            ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95_1);
            ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1);
            if ("OEM".equalsIgnoreCase("vstc")) {
                ((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_video_type1);
                ((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_video_type2);
            } else if ("OEM".equalsIgnoreCase("genius")) {
                ((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_video_genius_type1);
                ((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_video_genius_type2);
            } else {
                ((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_video_type1);
                ((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_video_type2);
            }
            selectType = "C95";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aatd_back_ib:
                finish();
                break;
            case R.id.type1:
                // Restores the first variant's selected icon; the second icon gets its unselected
                // image.
                if (doorType.equals("C95")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95_1);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1);
                    selectType = "C95";
                } else if (doorType.equals("D1")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1_select);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2);
                    selectType = "D1";
                }
                break;
            case R.id.type2:
                if (doorType.equals("C95")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1_1);
                    // "DB1" only decides the route on Next; it is not passed to the next screen.
                    selectType = "DB1";
                } else if (doorType.equals("D1")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2_select);
                    selectType = "D2";
                }
                break;
            case R.id.next_btn:
                Intent intent = null;
                if (doorType.equals("C95")) {
                    // The C95 variant opens the camera-adding screen with camera_type 1, and DB1
                    // opens AddVideoDoorTip with no extras.
                    if (selectType.equals("C95")) {
                        intent = new Intent(this, AAddNetCameraActivity.class);
                        intent.putExtra("camera_type", 1);
                    } else {
                        intent = new Intent(this, AddVideoDoorTip.class);
                    }
                } else if (doorType.equals("D1")) {
                    // "D1" or "D2" is passed as "door_type", the key TSelectWiFiActivity reads to
                    // pick its search screen.
                    intent = new Intent(this, TAddTakePicDoorBellActivity.class);
                    intent.putExtra("door_type", selectType);
                }
                // The Intent stays null for any doorType other than C95 or D1, and then nothing is
                // started.
                if (intent != null) {
                    startActivity(intent);
                }
                break;
        }
    }
}

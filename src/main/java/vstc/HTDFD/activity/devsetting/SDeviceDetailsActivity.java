/*
 * Shows a section title chosen by choose_type, and a text of the device type and camera id from
 * the extras; the button only closes the screen.
 */
package vstc.HTDFD.activity.devsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * One section of a camera's description (extras choose_type 1 to 6, choose_dt the device type,
 * cameraid): its title, with the device type and camera it is for.
 */
public class SDeviceDetailsActivity extends GlobalActivity {
    /**
     * Index n-1 holds the title for choose_type n.
     */
    private static final int[] TITLES = {R.string.device_product_appearance, R.string.device_specification,
            R.string.device_manual_of_phone_app, R.string.device_manual_of_pc_client, R.string.ask_question,
            R.string.device_equipment_installation};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_info);
        // Defaults to 1 when the extra is missing. The clamp below maps 0 or less to 1 and 7 or
        // more to 6, so 9 gives index 5 and the lookup never goes out of bounds.
        int type = getIntent().getIntExtra("choose_type", 1);
        ((TextView) findViewById(R.id.bridge_title)).setText(TITLES[Math.max(1, Math.min(type, 6)) - 1]);
        ((TextView) findViewById(R.id.bridge_text)).setText(getIntent().getStringExtra("choose_dt") + "\n"
                + getIntent().getStringExtra("cameraid"));
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows an instruction screen for adding a camera, with a scan-to-add path and an alternative
 * path. The launching intent's extras isNewDeviceFound, locatname and shownum are read once during
 * onCreate and forwarded unchanged to OtherWayAddActivity when the other-way button is pressed.
 * The scan button opens ScanAddActivity for a result, and only a result code of -10 from that
 * request shows a long toast placed just below the tip view.
 */
package vstc.HTDFD.activity.addcamera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

public class ScanAddInstructionActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "ScanAddInstructionActivity";
    private RelativeLayout asa_back_relative;
    private Button asa_other_add_btn, asa_scan_add_btn;

    private Context mContext;
    //启动扫描去添加界面的请求码
    private final int SCAN_QR_REQUEST = 1001;
    /**
     * Read from the launching intent in initValues and passed on as-is to OtherWayAddActivity; it
     * defaults to false when the extra is absent, and locatname and shownum default to null and 0.
     */
    private boolean isNewDeviceFound;
    private String locatname;
    private int shownum;

    /**
     * A value of 1 from the intent closes this screen right after setup; any other value,
     * including the default 0, leaves it open.
     */
    private int startTask = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_instruction);
        mContext = this;
        // initViews must run before initListener, because the listeners are attached to the views
        // it looks up.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        asa_back_relative = (RelativeLayout) findViewById(R.id.asa_back_relative);
        asa_other_add_btn = (Button) findViewById(R.id.asa_other_add_btn);
        asa_scan_add_btn = (Button) findViewById(R.id.asa_scan_add_btn);
    }

    private void initValues() {
        Intent mIntent = getIntent();
        isNewDeviceFound = mIntent.getBooleanExtra("isNewDeviceFound", false);
        locatname = mIntent.getStringExtra("locatname");
        shownum = mIntent.getIntExtra("shownum", 0);
        startTask = getIntent().getIntExtra("startTask", 0);
        // finish() only asks for the activity to close, so onCreate still goes on to run
        // initListener afterwards.
        if (startTask == 1) {
            finish();
        }
    }

    private void initListener() {
        asa_back_relative.setOnClickListener(this);
        asa_other_add_btn.setOnClickListener(this);
        asa_scan_add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asa_back_relative:
                finish();
                break;
            case R.id.asa_other_add_btn:
                Intent intent = new Intent(mContext, OtherWayAddActivity.class);
                intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                intent.putExtra("locatname", locatname);
                intent.putExtra("shownum", shownum);
                startActivity(intent);
                break;
            case R.id.asa_scan_add_btn:
                // When reqPermission returns true, the click ends here and the scanner is not
                // opened; only a false result goes on to start ScanAddActivity.
                if(reqPermission(Manifest.permission.CAMERA)){
                    return;
                }
                startActivityForResult(new Intent(mContext, ScanAddActivity.class), SCAN_QR_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must match: any other request code or result code, including a normal return
        // from the scanner, does nothing here.
        if (requestCode == SCAN_QR_REQUEST && resultCode == -10) {
            qrToast(findViewById(R.id.ig_qrcode_tip));
        }
    }

    private void qrToast(View view) {
        Toast toast = Toast.makeText(this, R.string.qrcode_invalid, Toast.LENGTH_LONG);
        // The y offset places the toast just under the tip view, with a 10 pixel gap. For example,
        // a view at y=200 with height 48 gives an offset of 200+48+10 = 258.
        toast.setGravity(Gravity.TOP, 0, (int) view.getY() + view.getHeight() + 10);
        toast.show();
    }


}

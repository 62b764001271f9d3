/*
 * Hint screen shown before scanning a shared code. The back area simply closes it, while the next
 * button opens ScanAddActivity and also finishes this screen.
 */
package vstc.HTDFD.smart.bellshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.addcamera.ScanAddActivity;
import vstc.HTDFD.client.R;

public class TakePicDoorBellCodeShareHintActivity extends GlobalActivity implements View.OnClickListener{
    private final String TAG = "TakePicDoorBellCodeShareHintActivity";

    private Context mContext;
    
    private RelativeLayout atdcsh_back_relative;
    private Button atdcsh_btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepic_doorbell_codeshare_hint);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
		atdcsh_back_relative = (RelativeLayout) findViewById(R.id.atdcsh_back_relative);
		atdcsh_btn_next = (Button) findViewById(R.id.atdcsh_btn_next);
    }


    /**
     * Nothing to initialize here, but it keeps the same init order in onCreate as the other
     * screens in this package.
     */
    private void initValues() {

    }    

    
    private void initListener() {
    	atdcsh_back_relative.setOnClickListener(this);
    	atdcsh_btn_next.setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
		case R.id.atdcsh_back_relative:
			finish();
			break;
		// Finishing after starting the scanner means pressing back in the scanner does not return
		// to this hint.
		case R.id.atdcsh_btn_next:
			Intent intent = new Intent(mContext, ScanAddActivity.class);
			startActivity(intent);
			finish();
			break;
        }
    }
    
    
 
}

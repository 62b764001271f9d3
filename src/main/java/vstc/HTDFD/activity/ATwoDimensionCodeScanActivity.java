package vstc.HTDFD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * The camera's QR code (extra cameraNickName): the code's text is entered here (this build has no
 * camera scanner) and handed to AHandAddCameraActivity as did, with the nickname as name.
 */
public class ATwoDimensionCodeScanActivity extends GlobalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_input);
        ((TextView) findViewById(R.id.bridge_title)).setText(R.string.bridge_scan_code);
        final EditText code = (EditText) findViewById(R.id.bridge_input);
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ATwoDimensionCodeScanActivity.this, AHandAddCameraActivity.class);
                intent.putExtra("did", code.getText().toString().trim());
                intent.putExtra("name", getIntent().getStringExtra("cameraNickName"));
                startActivity(intent);
                finish();
            }
        });
    }

    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
    }
}

package vstc.HTDFD.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;

import vstc.HTDFD.activity.addcamera.ScanAddActivity;

/**
 * The camera's QR code (extra cameraNickName): scanned as ScanAddActivity scans (camera or album
 * picture), its text is handed to AHandAddCameraActivity as did, with the nickname as name.
 */
public class ATwoDimensionCodeScanActivity extends ScanAddActivity {

    @Override
    public void handleDecode(Result rawResult, Bitmap bundle) {
        Intent intent = new Intent(this, AHandAddCameraActivity.class);
        // trim drops spaces or a line break around the scanned text, which would otherwise become
        // part of the did.
        intent.putExtra("did", rawResult.getText().trim());
        intent.putExtra("name", getIntent().getStringExtra("cameraNickName"));
        startActivity(intent);
        // Closing here means back from the add screen does not return to the scanner.
        finish();
    }

    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
    }
}

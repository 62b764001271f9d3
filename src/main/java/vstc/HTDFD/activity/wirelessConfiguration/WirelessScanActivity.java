package vstc.HTDFD.activity.wirelessConfiguration;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;

import vstc.HTDFD.activity.addcamera.ScanAddActivity;

/**
 * The QR-code step of the wireless set-up: scans the camera's code (camera or album picture, as
 * ScanAddActivity scans) and hands it, with the Wi-Fi details this screen was opened with, to the
 * camera search.
 */
public class WirelessScanActivity extends ScanAddActivity {

    @Override
    public void handleDecode(Result rawResult, Bitmap bundle) {
        Intent search = new Intent(this, WirelessSearchActivity.class);
        // Copies every extra this screen was opened with, then sets "resultString" to the scanned
        // text, replacing any passed in.
        search.putExtras(getIntent());
        search.putExtra("resultString", rawResult.getText());
        startActivity(search);
        // Finishing keeps the scan step off the back stack.
        finish();
    }
}

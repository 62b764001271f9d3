// Stand-in for the zxing camera helper library (not served by any registry): the scan screen's
// handler that decodes camera preview frames. The camera is a device: plain stand-in, no frames
// come here, so nothing is decoded.
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public class CommonActivityHandler extends Handler {
    public CommonActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}

/*
 * Opens SmartWifiSingleShareActivity with two kinds of extras and decodes the QR code it shows
 * with ZXing, comparing the exact text. A plug intent has the type byte -112 (the same bits as
 * 0x90) along with did, pwd and userid; it must give a JSON share record. An intent with no type,
 * carrying userid, uid and devname, must give those three joined by hyphens after a fixed prefix.
 */
package vstc.HTDFD.smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.decoding.RGBLuminanceSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.HTDFD.client.R;

@RunWith(RobolectricTestRunner.class)
public class SmartWifiSingleShareActivityTest {

    /**
     * Builds and resumes the activity, and idles the main looper so work posted there has run. It
     * then reads the bitmap from the code ImageView and decodes it to text.
     */
    private String sharedCode(Intent intent) throws Exception {
        SmartWifiSingleShareActivity activity = Robolectric.buildActivity(SmartWifiSingleShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.dtdcs_code_iv)).getDrawable()).getBitmap();
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code)))).getText();
    }

    @Test
    public void aPlugIsSharedAsAScannableCodeWithItsIdAndPassword() throws Exception {
        Intent plug = new Intent(RuntimeEnvironment.getApplication(), SmartWifiSingleShareActivity.class)
                .putExtra("type", (byte) -112).putExtra("did", "A1B2C3D4").putExtra("pwd", "p4ss").putExtra("userid", "1001");
        // DT WS01 and WiFi 4 are not in the intent, so the activity supplies them. ID and PASS
        // echo did and pwd, and FROM echoes userid.
        assertEquals("{\"ACT\":\"Share\",\"ID\":\"A1B2C3D4\",\"DT\":\"WS01\",\"WiFi\":\"4\",\"PASS\":\"p4ss\",\"FROM\":\"1001\"}", sharedCode(plug));

        Intent bell = new Intent(RuntimeEnvironment.getApplication(), SmartWifiSingleShareActivity.class)
                .putExtra("userid", "1001").putExtra("uid", "VSTD123456ABCDE").putExtra("devname", "door");
        // The text is the fixed prefix, then userid, uid and devname, each joined by a hyphen.
        assertEquals("vstarcam-1001-VSTD123456ABCDE-door", sharedCode(bell));
    }
}

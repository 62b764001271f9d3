/*
 * Calls showServiceToast with the code 503, idles the main looper so the posted toast runs, and
 * expects the latest toast to read "Server error (503)".
 */
package vstc.HTDFD.mk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogToastToolsTest {

    @Test
    public void aServerErrorCodeIsToastedThroughTheApplication() {
        LogToastTools.showServiceToast("503");
        ShadowLooper.idleMainLooper();

        assertEquals("Server error (503)", ShadowToast.getTextOfLatestToast());
    }
}

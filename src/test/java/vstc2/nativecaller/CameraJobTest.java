/*
 * Exercises NativeCaller through a callback object and through PPPChannel. The first test connects
 * to one id and waits for status 0 then 2. It then sets and reads the low-power switch through
 * Native_CGI, expecting lowPower 30 after enabling and 0 after disabling. The second test gives
 * PPPChannel a malformed id and expects statuses 0 then 5.
 */
package vstc2.nativecaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {
    /** Takes the library's callbacks, as BridgeService does, by name. */
    public static class Callbacks {
        /**
         * A blocking queue lets the test thread wait for callbacks raised elsewhere, in the order
         * they came.
         */
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        public void PPPPMsgNotify(String did, int msgType, int param) {
            // Only param is kept, prefixed with "status", so connect statuses and CGI replies can
            // share one queue and be compared as strings.
            got.add("status " + param);
        }

        public void CallBackTransCMDString(String did, String cgi) {
            got.add(cgi);
        }
    }

    /**
     * Waits at most five seconds. A null from poll means nothing arrived, and that is reported as
     * a failure instead of being returned.
     */
    private static String next(BlockingQueue<String> q) throws InterruptedException {
        String s = q.poll(5, TimeUnit.SECONDS);
        if (s == null) {
            throw new AssertionError("no callback");
        }
        return s;
    }

    @Test
    public void doorbellLowPowerSwitchIsReadBackAfterItIsSet() throws Exception {
        Callbacks cb = new Callbacks();
        // The callback object is registered before StartPPPPExt, so the connect statuses reach cb.
        NativeCaller.PPPPSetCallbackContext(cb);
        String did = "VSTD123456ABCDE";
        NativeCaller.StartPPPPExt(did, "admin", "888888", 1, "", "", 0);
        assertEquals("status 0", next(cb.got));
        assertEquals("status 2", next(cb.got));

        Native_CGI.setLowPowerState(did, "888888", true);
        // The reply to the set command is taken and ignored, so the next entry is the reply to the
        // get.
        next(cb.got);
        Native_CGI.getLowPowerState(did, "888888");
        String reply = next(cb.got);
        // The reply is passed as the assertion message, so a failure shows the text received.
        assertTrue(reply, reply.startsWith("cmd=2106;command=1;") && reply.contains(";lowPower=30;"));

        Native_CGI.setLowPowerState(did, "888888", false);
        next(cb.got);
        Native_CGI.getLowPowerState(did, "888888");
        assertTrue(next(cb.got).contains(";lowPower=0;"));
    }

    @Test
    public void channelReportsAnInvalidIdWhenTheCameraIdIsMalformed() throws Exception {
        final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
        PPPChannel ch = new PPPChannel();
        ch.setCameraId("not-a-did");
        ch.setUsername("admin");
        ch.setPassword("888888");
        ch.setListener(new PPPChannel.IListener() {
            public void notifyControlResponse(String id, int command, Bundle result) {
            }

            public void notifyVideoData(String id, byte[] rgb, int length, int width, int height, long timestamp) {
            }

            public void notifyMessage(String id, int status, int param) {
                statuses.add(param);
            }

            public void notifySnapshot(String id, byte[] data, int length) {
            }
        });
        ch.startConnect();
        // poll gives null after five seconds without a status. Unboxing that to int then throws,
        // failing the test.
        assertEquals(0, (int) statuses.poll(5, TimeUnit.SECONDS));
        assertEquals(5, (int) statuses.poll(5, TimeUnit.SECONDS));
        // The channel also keeps its last status, which getPPPStatus must report as 5.
        assertEquals(5, ch.getPPPStatus());
    }
}

package vstc.HTDFD.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.HTDFD.StandIns;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class ITFPlayActivityTest {
    /**
     * The same DID names the recording folder and the camera connected to, so the two must stay
     * equal.
     */
    private static final String DID = "VSTC482913XYZAB";

    /** Waits for the camera to come online, as BridgeService would hear it. */
    public static class Status {
        /**
         * An unbounded queue keeps every callback param in arrival order, and the test thread can
         * poll it with a timeout.
         */
        final BlockingQueue<Integer> got = new LinkedBlockingQueue<>();

        /**
         * Only param is queued; did and msgType are dropped, so the waiting loops only ever see
         * the status value.
         */
        public void PPPPMsgNotify(String did, int msgType, int param) {
            got.add(param);
        }
    }

    private static void record(String name) throws Exception {
        // The root comes from the vstc2.sdcard system property and falls back to
        // target/vstc2-sdcard.
        File dir = new File(System.getProperty("vstc2.sdcard", "target/vstc2-sdcard"), DID);
        // The result of mkdirs is ignored, so a folder left from an earlier run is simply reused.
        dir.mkdirs();
        // The content is 2048 zero bytes, so only the file name carries the date and time; for
        // example 20240105181500 becomes day 01-05 and time 18:15:00.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[2048]);
        }
    }

    @Test
    public void tfPlaybackOfThreeDaysOpensOnTheNewestAtTheRight() throws Exception {
        // The dates are 01-02, 01-04 and twice 01-05 (07:30 and 18:15), so the newest day has two
        // entries to order.
        record("20240102090000_010.h264");
        record("20240104120000_010.h264");
        record("20240105073000_010.h264");
        record("20240105181500_010.h264");
        Status status = new Status();
        // The context is registered before StartPPPPExt, so no status from the connection is
        // missed.
        NativeCaller.PPPPSetCallbackContext(status);
        NativeCaller.StartPPPPExt(DID, "admin", "888888", 1, "", "", 0);
        Integer param;
        // Params other than 2 are skipped; poll returns null after five silent seconds, which ends
        // the loop and fails the assertion with null.
        do {
            param = status.got.poll(5, TimeUnit.SECONDS);
        } while (param != null && param != 2);
        assertEquals(Integer.valueOf(2), param);

        Application app = RuntimeEnvironment.getApplication();
        BridgeService service = Robolectric.setupService(BridgeService.class);
        // bindService for BridgeService then hands back this service's binder, so the activity
        // talks to the instance set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                service.onBind(null));
        Intent intent = new Intent(app, ITFPlayActivity.class).putExtra("did", DID).putExtra("user", "admin")
                .putExtra("pwd", "888888").putExtra("name", "Garden");
        ITFPlayActivity activity = Robolectric.buildActivity(ITFPlayActivity.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.atp_listview);
        // The list is still empty when setup returns, so the test waits for at least one row
        // before reading the tabs.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // the newest day on the right, selected, the two before it to its left; its newest recording first
        assertEquals("01-05", ((TextView) activity.findViewById(R.id.atp_rightarrow_tv)).getText().toString());
        assertEquals("01-04", ((TextView) activity.findViewById(R.id.atp_title_center_tv)).getText().toString());
        assertEquals("01-02", ((TextView) activity.findViewById(R.id.atp_leftarrow_tv)).getText().toString());
        ListAdapter adapter = list.getAdapter();
        // Only the two 01-05 recordings are listed, and 18:15 comes before 07:30.
        assertEquals(2, adapter.getCount());
        assertEquals("18:15:00", ((TextView) adapter.getView(0, null, list).findViewById(R.id.itp_time_iv)).getText().toString());
        assertEquals("07:30:00", ((TextView) adapter.getView(1, null, list).findViewById(R.id.itp_time_iv)).getText().toString());
    }
}

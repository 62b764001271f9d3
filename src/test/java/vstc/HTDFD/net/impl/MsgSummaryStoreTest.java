/*
 * Feeds the same JSON summary for month 201905 to MsgCenterImpl.getData twice and checks that the
 * database holds each device, per-day count and day only once. The summary maps each device to
 * days of that month and their counts. A main-looper handler records the messages sent back.
 * Deleting one device must leave one device row.
 */
package vstc.HTDFD.net.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.bean.results.MsgRecordBean;
import vstc.HTDFD.bean.results.MsgUidBean;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/** The alarm log summary as the message center keeps it: devices, per-day counts and days, each once. */
@RunWith(RobolectricTestRunner.class)
public class MsgSummaryStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void summaryIsStoredOncePerDeviceAndDay() {
        final List<Message> heard = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is kept because the looper recycles the original after handleMessage
                // returns.
                heard.add(Message.obtain(msg));
            }
        };
        // Days 03 and 04 of 201905 give keys 20190503 and 20190504: two records for the first
        // device and one for the second, 3 in all.
        String summary = "{\"VSTC123456ABCDE\":{\"03\":\"5\",\"04\":\"2\"},\"OBJ000165PBKMW\":{\"04\":\"1\"}}";
        MyDBUtils db = MyDBUtils.getDbUtils(context);
        // The device stored first must not be added again by the summary, so the count below stays
        // 2.
        db.addUid(context, "VSTC123456ABCDE");

        MsgCenterImpl.getInstances().getData(context, "201905", summary, handler);
        // The repeated call with the same data must leave every count below unchanged.
        MsgCenterImpl.getInstances().getData(context, "201905", summary, handler);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, db.findAll(MsgUidBean.class).size());
        assertNotNull(db.findSingleMsgRecordBean("VSTC123456ABCDE", "20190503", 5));
        // Day 03 is stored with count 5; asking for 2, which belongs to day 04, finds nothing.
        assertNull(db.findSingleMsgRecordBean("VSTC123456ABCDE", "20190503", 2));
        assertEquals(2, db.findList(MsgRecordBean.class, "uid", "VSTC123456ABCDE").size());
        assertEquals(3, db.findAll(MsgRecordBean.class).size());
        assertNotNull(db.findSingleMsgRecordDateBean("20190504"));
        assertEquals(2, heard.size());
        // The second message is expected to be GETDATA_FINISH with true.
        assertEquals(MsgCenterImpl.GETDATA_FINISH, heard.get(1).what);
        assertEquals(true, heard.get(1).obj);

        db.deleteFromUid("OBJ000165PBKMW");
        assertEquals(1, db.findAll(MsgUidBean.class).size());
    }
}

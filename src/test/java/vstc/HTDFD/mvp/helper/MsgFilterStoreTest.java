/*
 * Saves two camera ids through MsgFireareHelper.saveSS and polls until both rows exist. Saving a
 * list with only one of them must not add or remove rows, and getAllUid stays empty while every
 * row is ticked. Unticking one row through MyDBUtils must make getAllUid return it and
 * getAllUidChoose return the other.
 */
package vstc.HTDFD.mvp.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import vstc.HTDFD.bean.db.MsgFieareUid;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/** The message center's camera filter: cameras are remembered once, and the ones left out are read back. */
@RunWith(RobolectricTestRunner.class)
public class MsgFilterStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void camerasLeftOutOfTheFilterAreReadBack() throws Exception {
        MsgFireareHelper helper = MsgFireareHelper.getHelper(context);
        MyDBUtils db = MyDBUtils.getDbUtils(context);
        helper.saveSS(Arrays.asList("VSTC123456ABCDE", "OBJ000165PBKMW"));
        // Polls at most 100 times at 50 ms, about 5 seconds, since the rows are written after
        // saveSS returns.
        for (int i = 0; i < 100 && db.findAll(MsgFieareUid.class).size() < 2; i++) {
            Thread.sleep(50);
        }
        helper.saveSS(Arrays.asList("VSTC123456ABCDE"));
        // A fixed wait, as a save that adds nothing leaves no row count to poll for.
        Thread.sleep(200);
        assertEquals(2, db.findAll(MsgFieareUid.class).size());
        assertEquals("", helper.getAllUid());

        // The filter screen unticks a camera and saves the row again.
        MsgFieareUid left = db.findSingleBean(MsgFieareUid.class, "uid", "OBJ000165PBKMW");
        left.setCheck(false);
        db.saveOrUpdate(left);

        assertEquals(2, db.findAll(MsgFieareUid.class).size());
        assertEquals("OBJ000165PBKMW", helper.getAllUid());
        assertEquals("VSTC123456ABCDE", helper.getAllUidChoose());
    }
}

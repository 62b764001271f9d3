/*
 * Saves a package name for an id, and a second entry whose key is the same id with warn appended.
 * It deletes the first with delPackName and requires both to read back as the empty default, so
 * deleting an id also removes its warn entry.
 */
package vstc.HTDFD.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySharedPreferenceUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deletingAPackageNameAlsoDropsItsWarning() {
        MySharedPreferenceUtil.savePackName(context, "VSTC123456ABCDE", "plug");
        MySharedPreferenceUtil.savePackName(context, "VSTC123456ABCDEwarn", "1");

        MySharedPreferenceUtil.delPackName(context, "VSTC123456ABCDE");

        assertEquals("", MySharedPreferenceUtil.getPackName(context, "VSTC123456ABCDE", ""));
        assertEquals("", MySharedPreferenceUtil.getPackName(context, "VSTC123456ABCDEwarn", ""));
    }
}

/*
 * Registers PushContenProvider under its authority and checks ShowPushUtils.insert, which goes
 * through it. The insert must store a push under its time key and post a notification built from
 * its JSON, with the event as title and the alert followed by the time as text.
 */
package vstc.HTDFD.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import vstc.HTDFD.push.data.ShowPushUtils;

@RunWith(RobolectricTestRunner.class)
public class PushContenProviderTest {

    @Test
    public void aPushInsertedThroughTheProviderIsKeptAndNotified() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the provider and binds it to this authority string, so resolver
        // calls for that authority reach it.
        Robolectric.setupContentProvider(PushContenProvider.class, "vstc.HTDFD.push.PushContenProvider");
        ShowPushUtils.insert(app, "1700000100", "{\"event\":\"doorbell\",\"alert\":\"Someone at the door\",\"time\":\"1700000100\"}");
        ShadowLooper.idleMainLooper();

        assertTrue(ShowPushUtils.check(app, "1700000100"));
        // A time never inserted must read false, so check looks up the exact key.
        assertFalse(ShowPushUtils.check(app, "1700000200"));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("doorbell", shadowOf(shown).getContentTitle());
        // The text is the alert, a space, then the time: "Someone at the door" plus "1700000100".
        assertEquals("Someone at the door 1700000100", shadowOf(shown).getContentText());
    }
}

/*
 * Drives MyFirebaseMessagingService with hand-built Firebase RECEIVE intents and checks what
 * reaches the notification manager. The first test follows one alarm push from the posted
 * notification, through its content intent, into PushCallbackActivity. That activity must store
 * the message in PushDbHelper and start BSplashActivity with it. The second test requires two
 * pushes to be dropped. The push type saved through MySharedPreferenceUtil is set before each
 * handleIntent call, because the tests expect it to change the outcome: type 3 with a send time
 * notifies, and type 2 does not.
 */
package vstc.HTDFD.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import vstc.HTDFD.activity.BSplashActivity;
import vstc.HTDFD.push.data.PushDbHelper;
import vstc.HTDFD.push.data.ShowPushUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class GooglePushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds the intent for one push. It has the RECEIVE action, the sent time in milliseconds
     * under google.sent_time, and the title under the gcm.notification prefix. It also carries the
     * app's own keys event, uid and dz as plain extras.
     */
    private static Intent push(long sentTime) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.sent_time", sentTime)
                .putExtra("gcm.notification.title", "Motion at the porch").putExtra("event", "alarm")
                .putExtra("uid", "VSTC123456ABCDE").putExtra("dz", "1");
    }

    @Test
    public void anAlarmPushIsNotifiedThenKeptAndStartsTheAppWithIt() throws Exception {
        ShowPushUtils.ins = null; // its database helper keeps the first context, as in a new process
        MySharedPreferenceUtil.savePushType(app, 3);
        // handleIntent is called directly on the created service, so no broadcast receiver is
        // involved in handing the intent over.
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(push(1700000000123L));

        // The notification is looked up by id 0, the only id these tests read.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("Motion at the porch", shadowOf(shown).getContentText());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushCallbackActivity.class.getName(), opens.getComponent().getClassName());
        JSONObject content = new JSONObject(opens.getStringExtra("content"));
        // The sent time 1700000000123 ms must arrive as whole seconds, 1700000000, with the 123 ms
        // dropped. The same string is the key looked up in the database below.
        assertEquals("1700000000", content.getString("time"));
        assertEquals("alarm", content.getString("event"));
        assertEquals("VSTC123456ABCDE", content.getString("uid"));

        // tapped with the app not running: the push screen keeps the message and starts the app with it
        Robolectric.buildActivity(PushCallbackActivity.class, opens).setup();
        // setup has run create, start and resume. Idling the main looper then runs work the
        // activity posted there, before the checks read its effects.
        ShadowLooper.idleMainLooper();
        assertTrue(new PushDbHelper(app).isExit("1700000000"));
        // getNextStartedActivity removes and returns the oldest start recorded on the application,
        // so the splash screen must be the first one.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BSplashActivity.class.getName(), next.getComponent().getClassName());
        // This is the 3 saved at the start of the test, carried through to the splash screen.
        assertEquals(3, next.getIntExtra("pushType", 0));
        assertEquals(2, next.getIntExtra("pushStatus", 0));
        assertEquals(opens.getStringExtra("content"), next.getStringExtra("customContent"));
    }

    @Test
    public void onlyGooglePushesWithASendTimeAreTaken() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        MySharedPreferenceUtil.savePushType(app, 2);
        service.handleIntent(push(1700000000123L));
        MySharedPreferenceUtil.savePushType(app, 3);
        service.handleIntent(push(1700000000123L).putExtra("google.sent_time", 0L));
        // getNotification(0) gives null when nothing was posted under id 0. Neither push may have
        // been shown.
        assertNull(shadowOf(notifications).getNotification(0));
    }
}

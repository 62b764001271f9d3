/*
 * Delivers doorbell pushes through MyFirebaseMessagingService.handleIntent with an FCM receive
 * intent and opens the notification's saved intent as a tap. ring registers a picture doorbell,
 * stores a ring picture on the cloud and pushes its URL. It then expects
 * TakePicDoorBellPushActivity to show the device name, the ring time and the picture, and Cancel
 * to close it. Two ring times run through ring. The last test registers two cameras with different
 * passwords, pushes a doorbell call for the one stored first, and expects DoorBellAlarmActivity to
 * carry that camera's password.
 */
package vstc.HTDFD.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elle.home.database.OneDev;
import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.bean.affair.DorrBellAffiar;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.client.R;
import vstc.HTDFD.push.data.ShowPushUtils;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.utils.DateUtils;
import vstc.HTDFD.utilss.DatabaseUtil;

/** A picture doorbell's ring and a camera's doorbell call pushed over Google's channel: the tapped notification opens the call screen. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellPushTest {
    /**
     * Supplies the cloud server for accounts, devices and ring pictures.
     */
    @Rule
    public StandIns standIns = new StandIns(false);

    @Before
    public void newProcess() {
        // the push helper of an earlier test's process holds that test's screen
        ShowPushUtils.ins = null;
    }

    @Test
    public void aRingPushTappedShowsTheDoorbellTimeAndPicture() throws Exception {
        ring(1650000000123L);
    }

    @Test
    public void aRingOfTheseYearsShowsItsDateNotItsDigits() throws Exception {
        ring(1765600000123L);
    }

    /** A ring at that time (ms) pushed, its notification tapped; the call screen ended with Cancel. */
    private void ring(long rang) throws Exception {
        // The ring time is in milliseconds and is shown from its whole seconds.
        LocalCameraData.clearAllData();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        // The checks below use only the part of the id before the first '#'.
        AppHost.addSmartDevice(account, "1234567#67#1", "D1", "Front door");
        AppHost host = new AppHost();
        host.signIn("anna@example.com", "secret");
        // Waits until the signed-in app has stored the doorbell locally, before any push arrives.
        assertTrue(host.run(10, () -> OneDev.checkSameDevice(RuntimeEnvironment.getApplication(), "1234567")));
        // the doorbell's picture of the ring, on the cloud
        String file = standIns.cloud.alarms.addAlarm(account, "1234567", "4001", "0", rang, AppHost.picture());

        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.sent_time", rang).putExtra("gcm.notification.title", "Front door").putExtra("event", "D1")
                .putExtra("uid", "1234567").putExtra("dz", "4001")
                .putExtra("imgurl", standIns.cloud.url() + "/alarmlog/file/" + file + ".jpg"));
        // The push notification is expected under id 0.
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        host.open(shadowOf(shown.contentIntent).getSavedIntent());

        TakePicDoorBellPushActivity call = host.await(TakePicDoorBellPushActivity.class);
        // The nickname line is the device name followed by the visit text.
        assertEquals("Front door" + call.getString(R.string.visit), ((TextView) call.findViewById(R.id.atdp_nickname_tv)).getText().toString());
        // Dividing by 1000 drops the milliseconds: 1650000000123 becomes "1650000000" before
        // formatting.
        assertEquals(DateUtils.getUnixToNormal("" + rang / 1000), ((TextView) call.findViewById(R.id.atdp_time_tv)).getText().toString());
        // The picture is fetched after the screen opens, so its visibility is polled.
        assertTrue(host.run(10, () -> call.findViewById(R.id.atdp_push_iv).getVisibility() == View.VISIBLE));
        call.findViewById(R.id.atdp_cacle_btn).performClick();
        // Cancel must finish and destroy the call screen.
        assertTrue(host.run(5, () -> call.isDestroyed()));
    }

    @Test
    public void aDoorbellCallCarriesItsOwnCamerasPassword() throws Exception {
        LocalCameraData.clearAllData();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC111111AAAAA", "Gate", "Gate1234");
        AppHost.addCamera(account, "VSTC222222BBBBB", "Yard", "Yard5678");
        AppHost host = new AppHost();
        host.signIn("anna@example.com", "secret");
        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
        String[] first = new String[2];
        // The database is opened and closed on each poll, so each attempt reads the rows as they
        // are then.
        assertTrue(host.run(10, () -> {
            db.open();
            Cursor rows = db.fetchAllCameras();
            // The first row is read only once both cameras are stored.
            boolean both = rows.getCount() == 2 && rows.moveToFirst();
            if (both) {
                // Column 2 is used as the camera id for the push and column 4 as the password the
                // call must carry.
                first[0] = rows.getString(2);
                first[1] = rows.getString(4);
            }
            rows.close();
            db.close();
            return both;
        }));

        // a call of the camera stored first, not last
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.sent_time", 1765600060123L).putExtra("gcm.notification.title", "doorbell")
                .putExtra("event", "doorbell").putExtra("uid", first[0]).putExtra("dz", "1").putExtra("tfcard", "1"));
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        host.open(shadowOf(shown.contentIntent).getSavedIntent());
        DoorBellAlarmActivity call = host.await(DoorBellAlarmActivity.class);
        // The two cameras have different passwords, so taking the wrong camera's password would
        // fail here.
        assertEquals(first[1], ((DorrBellAffiar) call.getIntent().getSerializableExtra("doorbell")).getPwd());
    }
}

/*
 * Tests AlarmLogActivity in two ways. The first writes three alarm rows for two camera ids
 * straight into the user1 database and opens the screen with cameraid and camera_name extras. It
 * expects the camera name as the title and only that camera's two rows, newest first. The second
 * runs the whole app through AppHost: a camera's alarmlog.txt sits in a per-camera directory, the
 * account signs in and waits for the camera to be online, and a line appended to the log must
 * raise a notification whose tap opens the screen with one motion alarm.
 */
package vstc.HTDFD.client.camerset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.utilss.DatabaseUtil;

@RunWith(RobolectricTestRunner.class)
public class AlarmLogActivityTest {
    /**
     * Supplies the cloud server (standIns.cloud) on which the second test registers its account
     * and camera.
     */
    @Rule
    public StandIns standIns = new StandIns(false);

    @Test
    public void showsTheAlarmsStoredForTheCameraNewestFirst() {
        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
        // The rows go into the database named user1; the screen is expected to read them from
        // there.
        db.setDbName("user1");
        db.open();
        db.insertAlarmLogToDB("VSTC123456ABCDE", "Motion alarm", "2024-01-01 10:00:00");
        db.insertAlarmLogToDB("VSTC654321ABCDE", "GPIO alarm", "2024-01-01 11:00:00");
        // This third row is the newest for VSTC123456ABCDE (2024-01-02 09:00:00), and the second
        // row is another camera's, so the list should hold 2 rows with this one first.
        db.insertAlarmLogToDB("VSTC123456ABCDE", "GPIO alarm", "2024-01-02 09:00:00");
        db.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmLogActivity.class);
        intent.putExtra("cameraid", "VSTC123456ABCDE");
        intent.putExtra("camera_name", "Porch");
        // setup() takes the activity through create, start and resume, so its list is filled
        // before the checks.
        AlarmLogActivity screen = Robolectric.buildActivity(AlarmLogActivity.class, intent).setup().get();

        assertEquals("Porch", ((TextView) screen.findViewById(R.id.bridge_title)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.bridge_list);
        assertEquals(2, list.getAdapter().getCount());
        Map<?, ?> newest = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("GPIO alarm", newest.get("content"));
        assertEquals("2024-01-02 09:00:00", newest.get("createtime"));
    }

    @Test
    public void anAlarmTheOnlineCameraLogsIsNotifiedAndShownInItsAlarmLog() throws Exception {
        // The card root comes from the vstc2.sdcard property, defaulting to target/vstc2-sdcard,
        // with one directory per camera id.
        File card = new File(System.getProperty("vstc2.sdcard", "target/vstc2-sdcard"), "VSTC111222ABCDE");
        card.mkdirs();
        File log = new File(card, "alarmlog.txt");
        // This line is in the log before the camera goes online; the final check expects the list
        // to hold just one entry, the motion alarm.
        Files.write(log.toPath(), "1700000000 Hall 1 0 1\n".getBytes());
        LocalCameraData.clearAllData();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC111222ABCDE", "Hall", "888888");
        // The listtype preference is set to small before sign-in, so the home screen is built in
        // that list style.
        RuntimeEnvironment.getApplication().getSharedPreferences("listtype", 0).edit().putString("type", "small").commit();
        AppHost host = new AppHost();
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");
        String online = home.getString(R.string.pppp_status_online);
        // Polls until the home screen shows the online status text, with a limit of 30.
        assertTrue(host.run(30, () -> AppHost.texts(home).contains(online)));

        // the camera detects motion: a line added to its log while it is online
        Files.write(log.toPath(), (System.currentTimeMillis() / 1000 + " Hall 1 0 1\n").getBytes(), StandardOpenOption.APPEND);
        // The shadow looks notifications up by id, and this one is expected under the id
        // R.drawable.eye4.
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.run(10, () -> shadowOf(notifications).getNotification(R.drawable.eye4) != null));
        Notification notice = shadowOf(notifications).getNotification(R.drawable.eye4);
        // The intent saved in the notification's PendingIntent is opened as a tap would.
        Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
        AlarmLogActivity screen = (AlarmLogActivity) host.open(tapped);
        assertEquals("Hall", ((TextView) screen.findViewById(R.id.bridge_title)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.bridge_list);
        assertEquals(1, list.getAdapter().getCount());
        // The logged line is expected to show as the app's localized motion alarm text.
        assertEquals(home.getString(R.string.alerm_motion_alarm), ((Map<?, ?>) list.getAdapter().getItem(0)).get("content"));
    }
}

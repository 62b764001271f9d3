/*
 * Runs two flows from a signed-in home screen whose single camera must show as online. The first
 * opens live view from the camera tile, switches listening on and off, and counts audio frames
 * from the camera through the BridgeService callback and bytes written to Robolectric's AudioTrack
 * shadow. The second puts two recordings in the camera's card directory, delivers an FCM alarm
 * push through MyFirebaseMessagingService, taps its notification and expects playback of the
 * recording holding the alarm time. setUp clears static state a previous test in the same JVM
 * would leave, and tearDown removes the global audio hooks.
 */
package vstc.HTDFD.mk.cameraplay;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.push.MyFirebaseMessagingService;
import vstc.HTDFD.push.data.ShowPushUtils;
import vstc.HTDFD.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view from the home screen's camera tile, and alarm playback from a push. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayActivityTest {
    /**
     * Supplies the cloud server on which setUp registers the account.
     */
    @Rule
    public StandIns standIns = new StandIns(false);
    private CloudServer.Account account;
    private AppHost host;
    /**
     * fromCamera counts audio callbacks from the camera; played sums bytes written to the speaker.
     */
    private final AtomicInteger fromCamera = new AtomicInteger(), played = new AtomicInteger();
    /**
     * Adds the length of every buffer written to an AudioTrack.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);

    @Before
    public void setUp() throws Exception {
        LocalCameraData.clearAllData();
        ShowPushUtils.ins = null; // its database helper keeps the first context, as in a new process
        // updateHandler is static, so it is set with a null target; getDeclaredField and
        // setAccessible reach it whatever its access.
        Field playing = PushPlayAcitvity.class.getDeclaredField("updateHandler");
        playing.setAccessible(true);
        playing.set(null, null); // no playback screen of an earlier test in this JVM takes the push
        account = standIns.cloud.addAccount("anna@example.com", "secret");
        RuntimeEnvironment.getApplication().getSharedPreferences("listtype", 0).edit().putString("type", "small").commit();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Both hooks are static, so they are removed here or a later test would feed these
        // counters.
        BridgeService.setAudioRTMPCallback(null);
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    /**
     * Registers the camera as Hall with its password, signs in and waits until the list has
     * exactly one tile and the online text shows.
     */
    private IHomeMainActivity homeWith(String did) throws Exception {
        AppHost.addCamera(account, did, "Hall", "Hall-2024");
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");
        ViewGroup list = (ViewGroup) home.findViewById(R.id.menu_index_list);
        assertTrue(host.run(30, () -> list.getChildCount() == 1
                && AppHost.texts(home).contains(home.getString(R.string.pppp_status_online))));
        return home;
    }

    @Test
    public void listeningOnPlaysTheCameraSoundAndOffStopsIt() throws Exception {
        IHomeMainActivity home = homeWith("VSTC514277LISTN");
        ((ViewGroup) home.findViewById(R.id.menu_index_list)).getChildAt(0).findViewById(R.id.rl_click).performClick();
        CameraPlayActivity live = host.await(CameraPlayActivity.class);
        // The callback is set only once the live screen exists, so frames are counted from this
        // point on.
        BridgeService.setAudioRTMPCallback((data, len) -> fromCamera.incrementAndGet());
        ShadowAudioTrack.addAudioDataListener(speaker);

        View listen = live.findViewById(R.id.take_listen_btn);
        listen.performClick();
        // More than 5 frames from the camera and some bytes played show that the sound reaches the
        // speaker.
        assertTrue(host.run(10, () -> fromCamera.get() > 5 && played.get() > 0));

        // The second click switches listening off.
        listen.performClick();
        // A condition that is never true makes run just wait the full 0.5; this first wait lets
        // frames already on the way arrive.
        host.run(0.5, () -> false);
        int heard = fromCamera.get();
        host.run(0.5, () -> false);
        // No frames may arrive during the second wait once listening is off.
        assertEquals(heard, fromCamera.get());
    }

    @Test
    public void anAlarmPushTappedPlaysTheRecordingThatHoldsTheAlarmTime() throws Exception {
        String did = "VSTC300612ALARM";
        File card = new File(System.getProperty("vstc2.sdcard", "target/vstc2-sdcard"), did);
        card.mkdirs();
        // Names start with the recording's start time in the yyyyMMddHHmmss form parsed below,
        // 11:55:00 and 12:00:00; sizes differ so the played file can be told apart.
        Files.write(new File(card, "20210601115500_010.h264").toPath(), new byte[2048]);
        Files.write(new File(card, "20210601120000_010.h264").toPath(), new byte[4096]);
        homeWith(did);

        // 12:00:05 falls after the 12:00:00 start, so that recording should hold the alarm.
        long alarm = new SimpleDateFormat("yyyyMMddHHmmss").parse("20210601120005").getTime();
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.sent_time", alarm).putExtra("gcm.notification.title", "Motion in the hall")
                .putExtra("event", "alarm").putExtra("uid", did).putExtra("dz", "1").putExtra("tfcard", "1"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The push notification is expected under id 0.
        Notification shown = shadowOf(notifications).getNotification(0);
        host.open(shadowOf(shown.contentIntent).getSavedIntent());

        host.await(PushPlayAcitvity.class);
        // the camera plays the 12:00:00 recording (4096 bytes), not the 11:55:00 one (2048)
        assertTrue(host.run(30, () -> NativeCaller.PlayBackMovePos(did, 1f) == 4096));
    }
}

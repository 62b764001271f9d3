/*
 * Runs the alarm-message tab against a cloud server run inside the test, hosting the fragment in a
 * plain FragmentActivity. Each test first adds alarms to an account in the cloud, then signs in
 * through the HTTP client alone, sets up the local camera and binds BridgeService. The first test
 * checks paging to a second page at the list's foot. The second follows one alarm into its detail
 * screen, checks its picture, and waits on Wi-Fi for the clip to be saved once the cloud has it.
 */
package vstc.HTDFD.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;
import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.YAlarmLogDetailsActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.DatabaseUtil;

/**
 * Resources are resolved for the zh-rCN qualifiers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MenuMessageFragmentTest {
    @Rule
    public StandIns standIns = new StandIns(false);

    /**
     * Signs in without any screen: it posts the login form, waits for the reply, then stores the
     * returned authkey, the account name and the database name that the tab reads.
     */
    private void signIn(CloudServer.Account account, String password) throws Exception {
        // A one-element array lets the anonymous callback hand back the reply body; a failure
        // leaves it null, so the wait below does not end early.
        final String[] answer = new String[1];
        OkHttpHelper.getInstance().post("https://api.cloud-service.example/login/common",
                ParamsForm.getNormalLoginParams(account.userid, password, "uuid-1", "Pixel", "test phone", "zh"), new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        answer[0] = json;
                    }
                });
        StandIns.await(() -> answer[0] != null);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = new JSONObject(answer[0]).getString("authkey");
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "accountname", account.name);
        new DatabaseUtil(RuntimeEnvironment.getApplication()).setDbName(account.name);
    }

    /** The alarm tab of the account's phone, with camera VSTC123456ABCDE named Porch. */
    private MenuMessageFragment open(CloudServer.Account account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(account, "secret");
        // Clearing first makes the camera below the only one, named Porch.
        LocalCameraData.clearAllData(); // a camera of that id left by an earlier test keeps its name
        LocalCameraData.AddCamera("Porch", "VSTC123456ABCDE", "admin", "888888", "0", "0");

        BridgeService bridge = Robolectric.setupService(BridgeService.class);
        // A bindService call for BridgeService from the fragment then connects to this instance's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge.onBind(null));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuMessageFragment tab = new MenuMessageFragment();
        // commitNow attaches the fragment at once, so getView is non-null when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void aPartPageOfOlderAlarmsLoadsAtTheFoot() throws Exception {
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        // Rounds down to whole seconds, so 12345678 ms becomes 12345000 and each alarm time holds
        // no milliseconds.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // 51 alarms, one minute apart, the newest a minute ago: one more than the 50 that the
        // first load shows.
        for (int i = 1; i <= 51; i++) {
            standIns.cloud.alarms.addAlarm(account, "VSTC123456ABCDE", "18", "0", now - i * 60_000L, AppHost.picture());
        }
        MenuMessageFragment tab = open(account);
        ListView list = (ListView) tab.getView().findViewById(R.id.lv_msg_alarm);
        StandIns.await(() -> list.getAdapter().getCount() == 50);
        // Called directly with null, as the pull at the list foot would, to load the one remaining
        // older alarm.
        tab.onFooterRefresh(null);
        StandIns.await(() -> list.getAdapter().getCount() == 51);
    }

    @Test
    public void theCloudAlarmsAreListedAndOneOpensWithItsPictureAndOnWifiSavesItsVideoOnceUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        long alarmTime = System.currentTimeMillis() / 1000 * 1000 - 60_000L;
        standIns.cloud.alarms.addAlarm(account, "VSTC123456ABCDE", "18", "0", alarmTime - 60_000L, AppHost.picture());
        // The newer alarm is kept by its file id, which the detail screen must receive.
        String fileid = standIns.cloud.alarms.addAlarm(account, "VSTC123456ABCDE", "1", "2", alarmTime, AppHost.picture());
        byte[] video = "the camera's clip of the alarm".getBytes();
        ListView list = (ListView) open(account).getView().findViewById(R.id.lv_msg_alarm);
        StandIns.await(() -> list.getAdapter().getCount() == 2);
        // the alarm codes are read in hex: 18 is a motion alarm, 1 a sensor alarm
        View older = list.getAdapter().getView(0, null, list);
        assertEquals("Motion alarm", ((TextView) older.findViewById(R.id.alarm_type)).getText().toString());
        View newer = list.getAdapter().getView(1, null, list);
        assertEquals("Alarm", ((TextView) newer.findViewById(R.id.alarm_type)).getText().toString());
        assertEquals("Porch", ((TextView) newer.findViewById(R.id.iv_alarminfo_ln)).getText().toString());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(alarmTime));
        assertEquals(time, ((TextView) newer.findViewById(R.id.iv_alarminfo_time)).getText().toString());

        newer.findViewById(R.id.rl_alarm_watch).performClick();
        // The started intent is only recorded, so the detail screen is built from it by hand
        // below.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(YAlarmLogDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(fileid, opened.getStringExtra("camera_fileid"));

        AppHost phone = new AppHost();
        // The phone joins Wi-Fi before the screen opens, so the clip is downloaded on Wi-Fi.
        phone.wifiInRange("Home", "[WPA2-PSK-CCMP][ESS]");
        phone.joinWifi("Home");
        ActivityController<YAlarmLogDetailsActivity> screen = Robolectric.buildActivity(YAlarmLogDetailsActivity.class, opened).setup();
        YAlarmLogDetailsActivity details = screen.get();
        assertEquals(time, ((TextView) details.findViewById(R.id.tv_alarm_time)).getText().toString());
        ImageView picture = (ImageView) details.findViewById(R.id.img_playvideo);
        StandIns.await(() -> picture.getDrawable() instanceof BitmapDrawable);
        // the emergency-call setup opens over the screen and closes; the camera's video reaches
        // the cloud only after that, while the screen still asks for it
        details.findViewById(R.id.iv_set_call).performClick();
        // Takes the screen through a full leave and return, as the call setup does when it opens
        // over the screen and closes.
        screen.pause().stop().restart().start().resume();
        standIns.cloud.alarms.addVideo(fileid, video);
        // the first download makes the folder too
        File saved = new File(Environment.getExternalStorageDirectory(), "RCC Viewer/download/" + fileid + ".mp4");
        // Polls until the file on external storage has the clip's full length.
        StandIns.await(() -> saved.length() == video.length);
    }
}

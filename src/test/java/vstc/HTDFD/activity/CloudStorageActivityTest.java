/*
 * Robolectric tests for the cloud storage screen, covering recorded days, the time bar, playback
 * across days, the 30-day calendar, the empty state and two purchase paths. There are two ways in.
 * openFromHome sets a plan in the cloud, adds the camera, signs in and goes through the home tile.
 * showArea followed by open calls the presenter directly and builds the activity with the camera's
 * uid. Recordings are added to the cloud by AppHost; expected times are formatted from a
 * recording's start plus CTimeHelper.GreemTime. The purchase tests check that the pay screen stays
 * open with result code 0.
 */
package vstc.HTDFD.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.CloudServer;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.tools.CloudReNewsActivity;
import vstc.HTDFD.activity.tools.CloudWebActivity;
import vstc.HTDFD.bean.CloudDate;
import vstc.HTDFD.bean.db.DbGoogleConsume;
import vstc.HTDFD.bean.results.CloudStatus;
import vstc.HTDFD.bean.results.RsAreaShow;
import vstc.HTDFD.bean.results.RsTimeBarData;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.mvp.helper.CTimeHelper;
import vstc.HTDFD.mvp.model.CloudModel;
import vstc.HTDFD.mvp.presenter.CloudPresenter;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.PackUtils;
import vstc.HTDFD.utils.pay.GoogleCheckUtils;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.tools.JsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud storage screen against the stand-in cloud: days, time bar and playback, going on to
 * the next day, the 30-day calendar; the empty state; buying, which billing leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageActivityTest {
    /**
     * Static so it keeps counting across tests; setUp turns it into uids VSTC123456ABCDE,
     * VSTC123457ABCDE and so on.
     */
    private static int cameras;
    /** A camera of its own for each test: the app keeps its cloud timeline in a database that outlives a test. */
    private String uid;
    @Rule
    public StandIns standIns = new StandIns(false);
    private AppHost host;

    /** The home tile's way in: the signed-in user asks for the camera's storage server. */
    private void showArea() throws InterruptedException {
        CloudServer.Account account = standIns.cloud.addAccount("user@example.com", "secret");
        // The authkey, the stored userid and LoginData's static authkey are set together, as a
        // real sign-in would leave them, before the presenter is called.
        account.authkey = "key1";
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", account.userid);
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = account.authkey;
        final List<RsAreaShow> shown = new ArrayList<>();
        // Only success is recorded; on failure the list stays empty and await throws after 20 s.
        CloudPresenter.showArea(account.userid, account.authkey, uid, new RxCallBack<RsAreaShow>() {
            @Override
            public void onSuccess(RsAreaShow show) {
                shown.add(show);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        await(() -> !shown.isEmpty());
    }

    private CloudStorageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudStorageActivity.class).putExtra("uid", uid);
        // setup() takes the activity through create, start and resume, so its loading has begun
        // when it is returned.
        return Robolectric.buildActivity(CloudStorageActivity.class, intent).setup().get();
    }

    /** Runs the main looper (its clock too) until done holds, at most 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        // The condition is checked before each step, and the deadline after a failed check, so a
        // condition already true returns at once.
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("not in time");
            // idleFor advances the main looper's clock by 50 ms so delayed posts run; the short
            // real sleep gives work on other threads time to post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The user's way in: signs in, then the camera tile's More and its cloud storage. */
    private CloudStorageActivity openFromHome(int planDays) throws Exception {
        // The plan expires 30 days from now: 30*24*3600 = 2,592,000 stays an int, and the trailing
        // 1000L makes the product the long 2,592,000,000, which is above Integer.MAX_VALUE.
        standIns.cloud.storage.setPlan(uid, planDays, System.currentTimeMillis() + 30 * 24 * 3600 * 1000L);
        AppHost.addCamera(standIns.cloud.addAccount("user@example.com", "secret"), uid, "Hall", "888888");
        RuntimeEnvironment.getApplication().getSharedPreferences("listtype", 0).edit().putString("type", "small").commit();
        ViewGroup list = (ViewGroup) host.signIn("user@example.com", "secret").findViewById(R.id.menu_index_list);
        assertTrue(host.run(30, () -> list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.imis_more_bottom_relative).performClick();
        list.getChildAt(0).findViewById(R.id.imis_storage_linear).performClick();
        return host.await(CloudStorageActivity.class);
    }

    /** Local time days back from today, at hour:40 (away from midnight and whole-hour edges). */
    private static long at(int daysBack, int hour) {
        // For example, at(3, 12) is three calendar days back at 12:40:00.000 local time.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 40);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private List<String> daysWithData(GridView... grids) {
        List<String> withData = new ArrayList<>();
        for (GridView grid : grids) {
            // A grid with no adapter yet is skipped rather than read.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                CloudDate day = (CloudDate) grid.getAdapter().getItem(i);
                // The date strings are compared with String.format("%tF"), which gives yyyy-MM-dd.
                if (day.isHasData()) withData.add(day.getDate());
            }
        }
        return withData;
    }

    @Before
    public void setUp() throws Exception {
        LocalCameraData.clearAllData();
        // The flag is static, so a 30-day test would otherwise leave it switched for the next
        // test.
        CloudStorageActivity.is7DayCycle = true; // as in a new process
        uid = "VSTC" + (123456 + cameras++) + "ABCDE";
        host = new AppHost();
    }

    @Test
    public void recordingsShowAsDaysOnTheTimeBarAndOnePlaysWithoutNoVideo() throws Exception {
        // Two hours back, cut to whole seconds: 1,700,000,123,456 becomes 1,700,000,123,000, so
        // the time bar's second-level times match exactly.
        long start = (System.currentTimeMillis() - 2 * 3600 * 1000L) / 1000 * 1000;
        AppHost.addCloudRecording(standIns.cloud, uid, start, 5);
        final CloudStorageActivity screen = openFromHome(7);
        final TextView topTime = (TextView) screen.findViewById(R.id.tv_top_time);
        // The top time must equal start plus GreemTime plus 800 ms, formatted; that same
        // expression is the expected text throughout this class.
        assertTrue(host.run(20, () -> topTime.getText().toString().equals(TimeStringUtils.getDateFormat(start + CTimeHelper.GreemTime + 800))));
        assertFalse(screen.findViewById(R.id.iv_no_video).isShown());
        assertFalse(screen.findViewById(R.id.btn_buyservice).isShown());

        GridView days = (GridView) screen.findViewById(R.id.gr_7day);
        assertEquals(7, days.getAdapter().getCount());
        // the recording's day alone has data (two hours back may be yesterday, shortly after midnight)
        assertEquals(Collections.singletonList(String.format("%tF", start)), daysWithData(days));
        RsTimeBarData bar = RsTimeBarData.getIns();
        assertEquals(1, bar.getSize());
        // One segment, starting at start plus GreemTime and ending one second later.
        assertEquals(start + CTimeHelper.GreemTime, bar.getSegment(0).getStartTimeInMillisecond());
        assertEquals(start + CTimeHelper.GreemTime + 1000, bar.getSegment(0).getEndTimeInMillisecond());
        // The blur must be gone: recordings play for a paid plan.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_blur).getVisibility());
    }

    @Test
    public void aDaysLastRecordingGoesOnToTheNextDaysFirst() throws Exception {
        // One recording three days back at 12:40 and two recordings two days back at 9:40 and
        // 15:40; the screen first shows the newest, starts[2].
        long[] starts = {at(3, 12), at(2, 9), at(2, 15)};
        for (long start : starts) {
            AppHost.addCloudRecording(standIns.cloud, uid, start, 5);
        }
        final CloudStorageActivity screen = openFromHome(7);
        final TextView topTime = (TextView) screen.findViewById(R.id.tv_top_time);
        String newest = TimeStringUtils.getDateFormat(starts[2] + CTimeHelper.GreemTime + 800);
        assertTrue(host.run(20, () -> topTime.getText().toString().equals(newest)));

        GridView days = (GridView) screen.findViewById(R.id.gr_7day);
        // Finds the grid position whose date is the oldest recording's day and clicks it.
        for (int i = 0; i < 7; i++) { // the first day's place
            if (((CloudDate) days.getAdapter().getItem(i)).getDate().equals(String.format("%tF", starts[0]))) {
                days.performItemClick(null, i, i);
            }
        }
        final Set<String> shown = new HashSet<>();
        String nextDaysFirst = TimeStringUtils.getDateFormat(starts[1] + CTimeHelper.GreemTime + 800);
        // Collects every top time seen while running; it passes once playback of the day-three
        // recording has moved on to the next day's 9:40 recording.
        boolean played = host.run(20, () -> {
            shown.add(topTime.getText().toString());
            return shown.contains(nextDaysFirst);
        });
        assertTrue(shown.toString(), played);
        // The oldest recording itself must also have been shown on the way.
        assertTrue(shown.contains(TimeStringUtils.getDateFormat(starts[0] + CTimeHelper.GreemTime + 800)));
    }

    @Test
    public void aThirtyDayPlanShowsTheThirtyDayCalendar() throws Exception {
        long start = at(10, 12);
        AppHost.addCloudRecording(standIns.cloud, uid, start, 5);
        final CloudStorageActivity screen = openFromHome(30);
        GridView first = (GridView) screen.findViewById(R.id.gr_30day1);
        GridView second = (GridView) screen.findViewById(R.id.gr_30day2);
        assertTrue(host.run(20, () -> first.getAdapter() != null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_30day).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_7day).getVisibility());
        // The 30 days are split across two grids; the second may have no adapter, and then it
        // counts as 0.
        assertEquals(30, first.getAdapter().getCount() + (second.getAdapter() == null ? 0 : second.getAdapter().getCount()));
        // The recording ten days back must be the only day with data across both grids.
        assertEquals(Collections.singletonList(String.format("%tF", start)), daysWithData(first, second));
    }

    @Test
    public void aCameraWithoutRecordingsShowsNoVideoAndBuyingLeavesItUnpaid() throws Exception {
        showArea();
        final CloudStorageActivity screen = open();
        // With no plan set and no recordings, the no-video image must appear.
        await(() -> screen.findViewById(R.id.iv_no_video).getVisibility() == View.VISIBLE);
        assertEquals(7, ((GridView) screen.findViewById(R.id.gr_7day)).getAdapter().getCount());

        // the phone has Google Play: the plan the web page picks is bought through its billing
        for (String pkg : new String[]{PackUtils.GOOGLE_PLAY, GoogleCheckUtils.GMS}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        screen.findViewById(R.id.btn_buyservice).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CloudWebActivity.class.getName(), web.getComponent().getClassName());
        CloudWebActivity shop = Robolectric.buildActivity(CloudWebActivity.class, web).setup().get();
        JsInterface js = (JsInterface) shadowOf((WebView) shop.findViewById(R.id.webView1)).getJavascriptInterface("JsInterface");
        // The web page's JavaScript bridge is called directly with the chosen plan, as the page
        // would call it.
        js.toPayment("{\"iap\":\"false\",\"orderId\":\"o1\",\"price\":990,\"productId\":\"7_qiniu_as0_1\",\"title\":\"7-day plan\"}");
        Intent order = shadowOf(shop).getNextStartedActivity();
        assertEquals(CloudStoragePayActivity.class.getName(), order.getComponent().getClassName());

        CloudStoragePayActivity pay = Robolectric.buildActivity(CloudStoragePayActivity.class, order).setup().get();
        assertEquals("7-day plan", ((TextView) pay.findViewById(R.id.tv_pay_type)).getText().toString());
        // One second of looper time lets the pay screen store its purchase record, which is then
        // found by productId.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(MyDBUtils.getDbUtils(pay).findSingleBean(DbGoogleConsume.class, "productId", "7_qiniu_as0_1"));
        pay.findViewById(R.id.btn_topay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Paying ends with the toast saying no type was selected; the screen stays open with
        // result code 0.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cloudstorage_type_unselecte), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(0, shadowOf(pay).getResultCode());

        final List<CloudStatus> status = new ArrayList<>();
        // The cloud's status for the camera, read after the attempt, must still have type "404".
        new CloudModel().getStatus(uid, new RxCallBack<CloudStatus>() {
            @Override
            public void onSuccess(CloudStatus s) {
                status.add(s);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        await(() -> !status.isEmpty());
        assertEquals("404", status.get(0).getType());
    }

    @Test
    public void renewingAnOrderOpensItsPayPageUnpaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudReNewsActivity.class).putExtra("url", "https://payment.cloudpay.example/orders");
        CloudReNewsActivity orders = Robolectric.buildActivity(CloudReNewsActivity.class, intent).setup().get();
        JsInterface js = (JsInterface) shadowOf((WebView) orders.findViewById(R.id.wb_webinfo)).getJavascriptInterface("JsInterface");
        // The order's fee comes as the string "19.9", and the pay page shows it with two decimals
        // as "19.90".
        js.toPay("{\"id\":\"o2\",\"title\":\"30-day plan\",\"transaction_fee\":\"19.9\"}");
        Intent order = shadowOf(orders).getNextStartedActivity();
        CloudStoragePayActivity pay = Robolectric.buildActivity(CloudStoragePayActivity.class, order).setup().get();
        assertEquals("30-day plan", ((TextView) pay.findViewById(R.id.tv_pay_type)).getText().toString());
        assertEquals("19.90", ((TextView) pay.findViewById(R.id.tv_pay_fee)).getText().toString());
        pay.findViewById(R.id.btn_topay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Paying a renewed order also leaves the screen open with result code 0.
        assertFalse(pay.isFinishing());
        assertEquals(0, shadowOf(pay).getResultCode());
    }
}

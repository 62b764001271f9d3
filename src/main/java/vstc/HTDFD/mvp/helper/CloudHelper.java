package vstc.HTDFD.mvp.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import vstc.HTDFD.bean.CheckTimeBean;
import vstc.HTDFD.bean.CloudDate;
import vstc.HTDFD.bean.reqeust.KeyValue;
import vstc.HTDFD.bean.results.CloudTimeBean;
import vstc.HTDFD.bean.results.RsTimeBarData;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxCallTIBack;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.rx.RxVoidCallBack;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.HTDFD.widgets.recordsliderview.TimeFragment;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.bean.FileType;
import vstc.HTDFD.widgets.recordsliderview.bean.RecordTimeBean;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyFileUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.TimeViewHelper;
import vstc.HTDFD.widgets.recordsliderview.utils.VideoCachingHelper;

/**
 * The cloud storage screen's timeline: which hours to ask the cloud for, the map it answers
 * (kept by CsMapHelper), the recordings on the time bar, and where a recording's file is.
 * IP_SERVCE and licenseKey are the camera's storage server and key, as the area answer gives them.
 */
public class CloudHelper {
    private static final long HOUR = 3600 * 1000L;
    public static String IP_SERVCE = "https://cloud.device.example";
    public static String licenseKey = "";
    private static CloudHelper ins;

    public static synchronized CloudHelper init() {
        if (ins == null) {
            ins = new CloudHelper();
        }
        return ins;
    }

    public TimeFragment initFragment(FragmentManager fragmentManager, int id) {
        return TimeViewHelper.getInstances().initFragment(fragmentManager, id);
    }

    /** The cloud hours of the last n local days up to now that aren't kept yet. */
    public ArrayList<String> getN_day_Pamams(Context context, int n, String uid) {
        CsMapHelper msh = new CsMapHelper(context, uid);
        Calendar c = Calendar.getInstance();
        // 1 - n counts today as one of the n days: n = 7 starts six days back at local midnight.
        // With n = 0 the start is tomorrow, so the list is empty.
        c.add(Calendar.DAY_OF_MONTH, 1 - n);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Hour names are UTC, so at +8 hours the first name is "…:16" of the day before.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        ArrayList<String> hours = new ArrayList<>();
        // The loop runs up to and including the current hour. Any hour already kept is skipped,
        // including kept hours without recordings.
        for (long t = c.getTimeInMillis(); t <= System.currentTimeMillis(); t += HOUR) {
            String hour = utc.format(new Date(t));
            if (!msh.hasHour(hour)) {
                hours.add(hour);
            }
        }
        return hours;
    }

    /** Keeps a timeline answer; callback runs once it is kept (or found unreadable). */
    public void saveDataLog(Context context, String json, String uid, RxVoidCallBack callBack) {
        try {
            new CsMapHelper(context, uid).saveMap(json);
        } catch (JSONException e) {
            // An unreadable answer is logged and not kept, and the callback still runs.
            LogTools.print("saveDataLog: " + e.getMessage());
        }
        // The callback runs on the caller's thread, after the save.
        callBack.callback();
    }

    /** Sets the calendar to the service's cycle; tells the number of days with recordings. */
    public void update_Date_Record(boolean isCycle, CsMapHelper msh, RxOnFinishListenner<Integer> listenner) {
        // isCycle gives 7 days, otherwise 30. The count covers only those days.
        msh.setDays(isCycle ? 7 : 30);
        int count = 0;
        for (CloudDate date : msh.getCloudDateList()) {
            if (date.isHasData()) {
                count++;
            }
        }
        listenner.onFinish(count);
    }

    /** The recordings of the given hours, one per name. */
    public void getRecordTimeBean(List<KeyValue> keyValues, String uid, RxCallBack<List<CloudTimeBean>> callBack) {
        List<CloudTimeBean> list = new ArrayList<>();
        try {
            for (KeyValue kv : keyValues) {
                // Each value must be a JSON array of names, as loadMapData stores it. One bad
                // value fails the whole call with code 0 and no list.
                JSONArray names = new JSONArray(kv.getValue());
                for (int i = 0; i < names.length(); i++) {
                    list.add(new CloudTimeBean(kv.getKey(), names.getString(i)));
                }
            }
        } catch (JSONException e) {
            callBack.onFailed(0, e.getMessage());
            return;
        }
        callBack.onSuccess(list);
    }

    /** The time bar's segments, oldest first: each name's times plus the phone's offset. */
    public List<RecordAlarmTimeSegment> getRecordAlarmTimeSegment(Context context, List<CloudTimeBean> beans) {
        // Keyed by name, so a name listed twice gives one segment, the last one read.
        Map<String, RecordAlarmTimeSegment> byName = new LinkedHashMap<>();
        for (CloudTimeBean bean : beans) {
            try {
                RecordTimeBean t = TimeStringUtils.time2string(bean.getHour(), bean.getName());
                byName.put(bean.getName(), new RecordAlarmTimeSegment(t.getStartTime() + CTimeHelper.GreemTime,
                        t.getEndTime() + CTimeHelper.GreemTime));
            } catch (RuntimeException e) {
                LogTools.print("not a recording name: " + bean.getName());
            }
        }
        List<RecordAlarmTimeSegment> list = new ArrayList<>(byName.values());
        // Sorted by start, because the hours can arrive in any order.
        Collections.sort(list, new Comparator<RecordAlarmTimeSegment>() {
            @Override
            public int compare(RecordAlarmTimeSegment a, RecordAlarmTimeSegment b) {
                return Long.compare(a.getStartTimeInMillisecond(), b.getStartTimeInMillisecond());
            }
        });
        return list;
    }

    /**
     * A recording already downloaded comes back through onSuccess with its index on the bar;
     * otherwise its download address, folder, file name and index through onFailed (code 20000).
     */
    public void findFile(Context context, String uid, CheckTimeBean pb, RxCallTIBack<VideoDbBean> callBack) {
        RecordAlarmTimeSegment seg = pb.getSegment();
        String name = TimeStringUtils.getDataString(seg);
        FileType type = MyFileUtils.getInstances().FindFile(name, uid);
        // A file on disk counts only when the database has its row. A file without one is deleted
        // and fetched again.
        VideoDbBean vdb = type.isFile
                ? MyDBUtils.getDbUtils(context).findSingleVideo(name) : null;
        if (vdb != null) {
            callBack.onSuccess(vdb, pb.getPosition());
            return;
        }
        if (type.isFile) {
            new File(type.getFilePath()).delete();
        }
        VideoCachingHelper.getInstances().getFileAddress(type, uid, seg, pb.getPosition(), callBack);
    }

    /**
     * The next day with recordings after time's day comes back through onFailed, unless the loaded
     * bar has a recording starting after time; otherwise playback goes on from time (onSuccess),
     * which after the last recording plays that recording again.
     */
    public void playTodayOrNextDay(List<CloudDate> dates, long time, RxCallBack<String> callBack) {
        RsTimeBarData bar = RsTimeBarData.getIns();
        // The test compares against the start of the last segment, so a time inside the last
        // recording counts as past it.
        if (bar.getSize() > 0 && time < bar.getSegment(bar.getSize() - 1).getStartTimeInMillisecond()) {
            callBack.onSuccess("");
            return;
        }
        // The local day "yyyy-MM-dd" compares as a string in date order. With dates oldest first,
        // the first later day with data is the next one.
        String day = CTimeHelper.long2string(time).split(" ")[0];
        if (dates != null) {
            for (CloudDate date : dates) {
                if (date.isHasData() && date.getDate().compareTo(day) > 0) {
                    callBack.onFailed(0, date.getDate());
                    return;
                }
            }
        }
        callBack.onSuccess("");
    }

    /**
     * A null or empty list counts as no data.
     */
    public boolean isHasNotData(List<CloudDate> dates) {
        if (dates != null) {
            for (CloudDate date : dates) {
                if (date.isHasData()) {
                    return false;
                }
            }
        }
        return true;
    }
}

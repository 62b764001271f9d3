package vstc.HTDFD.mvp.helper;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.bean.CloudDate;
import vstc.HTDFD.bean.db.DbCloudParamHours;
import vstc.HTDFD.bean.reqeust.KeyValue;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/**
 * A camera's cloud timeline map as the cloud answered it, kept in the database: each cloud hour
 * "yyyy-MM-dd:HH" (UTC) asked for, with the JSON array of its recording names (empty when the
 * hour holds none). The calendar's days are the local days those hours fall on.
 */
public class CsMapHelper {
    private static final String TAG = "CsMapHelper";
    /** Days the calendar shows, per camera: 7 or 30, as the service's cycle (update_Date_Record). */
    private static final Map<String, Integer> DAYS = new HashMap<>();
    private final MyDBUtils dbUtils;
    private final String uid;

    public CsMapHelper(Context context, String uid) {
        this.dbUtils = MyDBUtils.getDbUtils(context);
        this.uid = uid;
    }

    private DbCloudParamHours row() {
        return dbUtils.findSingleBean(DbCloudParamHours.class, "uid", uid);
    }

    /** The stored map, {} when none. */
    public JSONObject getMap() {
        DbCloudParamHours row = row();
        try {
            // A missing row and unreadable stored text both give {}; the next setMap then writes
            // over that text.
            return new JSONObject(row == null ? "{}" : row.getParamsHours());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void setMap(JSONObject map) {
        DbCloudParamHours row = row();
        if (row == null) {
            row = new DbCloudParamHours(uid, map.toString());
        } else {
            row.setParamsHours(map.toString());
        }
        dbUtils.saveOrUpdate(row);
    }

    /** Adds the hours of a timeline answer to the stored map. */
    public void saveMap(String json) throws JSONException {
        JSONObject answer = new JSONObject(json);
        JSONObject map = getMap();
        for (Iterator<String> it = answer.keys(); it.hasNext(); ) {
            String hour = it.next();
            // An hour from the answer replaces the kept one. A value that isn't an array is kept
            // as an empty array, so the hour counts as asked for but without recordings.
            map.put(hour, answer.optJSONArray(hour) == null ? new JSONArray() : answer.getJSONArray(hour));
        }
        setMap(map);
    }

    /** The given hours that hold recordings, with their names. */
    public ArrayList<KeyValue> loadMapData(ArrayList<String> hours) {
        JSONObject map = getMap();
        ArrayList<KeyValue> list = new ArrayList<>();
        for (String hour : hours) {
            JSONArray names = map.optJSONArray(hour);
            // Hours without names are left out.
            if (names != null && names.length() > 0) {
                list.add(new KeyValue(hour, names.toString()));
            }
        }
        return list;
    }

    /**
     * The hours of the local day date ("yyyy-MM-dd") that hold recordings, newest first: the
     * screen loads the newest day around its first hour and plays a next day from its last.
     */
    public ArrayList<String> getListByDate(String date) {
        JSONObject map = getMap();
        ArrayList<String> list = new ArrayList<>();
        for (Iterator<String> it = map.keys(); it.hasNext(); ) {
            String hour = it.next();
            JSONArray names = map.optJSONArray(hour);
            if (names != null && names.length() > 0 && localDate(hour).equals(date)) {
                list.add(hour);
            }
        }
        // Zero-padded "yyyy-MM-dd:HH" sorts in time order, so reverse string order is newest
        // first.
        Collections.sort(list, Collections.<String>reverseOrder());
        return list;
    }

    /** Forgets the stored hours of the local day date, so they are asked for again. */
    public void deleteFormDate(String date) {
        JSONObject map = getMap();
        List<String> drop = new ArrayList<>();
        for (Iterator<String> it = map.keys(); it.hasNext(); ) {
            String hour = it.next();
            if (localDate(hour).equals(date)) {
                drop.add(hour);
            }
        }
        // Removed after the loop, so the map is not changed while its keys are iterated.
        for (String hour : drop) {
            map.remove(hour);
        }
        setMap(map);
        LogTools.print(TAG + " deleteFormDate " + date + ": " + drop.size());
    }

    public boolean hasHour(String hour) {
        return getMap().has(hour);
    }

    public void setDays(int days) {
        DAYS.put(uid, days);
    }

    /** The calendar: the last 7 or 30 local days up to today, oldest first. */
    public List<CloudDate> getCloudDateList() {
        Integer days = DAYS.get(uid);
        JSONObject map = getMap();
        List<String> withData = new ArrayList<>();
        for (Iterator<String> it = map.keys(); it.hasNext(); ) {
            String hour = it.next();
            JSONArray names = map.optJSONArray(hour);
            if (names != null && names.length() > 0) {
                withData.add(localDate(hour));
            }
        }
        List<CloudDate> list = new ArrayList<>();
        for (String date : lastDays(days == null ? 7 : days)) {
            // A day counts as having data however many of its hours hold recordings.
            list.add(new CloudDate(date, withData.contains(date)));
        }
        return list;
    }

    /** The local dates "yyyy-MM-dd" of the last n days up to today, oldest first. */
    public static List<String> lastDays(int n) {
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1 - n);
        for (int i = 0; i < n; i++) {
            // c is now moved back by whole days, not midnight. Adding GreemTime and formatting as
            // UTC gives its local date.
            list.add(CTimeHelper.long2string(c.getTimeInMillis() + CTimeHelper.GreemTime).split(" ")[0]);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    private static String localDate(String hour) {
        // Example at +8 hours: "2019-05-03:20" falls on "2019-05-04". An unreadable hour turns to
        // 0, which is "1970-01-01" shifted by GreemTime.
        return CTimeHelper.long2string(CTimeHelper.string2long(hour)).split(" ")[0];
    }
}

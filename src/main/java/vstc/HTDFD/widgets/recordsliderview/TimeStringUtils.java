package vstc.HTDFD.widgets.recordsliderview;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import vstc.HTDFD.mvp.helper.CTimeHelper;
import vstc.HTDFD.widgets.recordsliderview.bean.RecordTimeBean;

/**
 * Dates as the message center and cloud screens write them: days "yyyyMMdd", months "yyyyMM",
 * log times "yyyy-MM-dd HH:mm:ss", and the same with dashes ("yyyy-MM-dd", "yyyy-MM") where the
 * database rows are matched by prefix.
 */
public class TimeStringUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat each call, since the class isn't thread-safe. Locale.US keeps the
        // digits ASCII, and the device's time zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Re-writes a date from one pattern into another; text that doesn't parse comes back as is. */
    private static String convert(String text, String from, String to) {
        try {
            // A null text is also caught and comes back as null.
            return format(to, new SimpleDateFormat(from, Locale.US).parse(text));
        } catch (ParseException | NullPointerException e) {
            return text;
        }
    }

    /** A time-bar time as the local "yyyy-MM-dd HH:mm:ss" it stands for. */
    public static String getDateFormat(long time) {
        return CTimeHelper.long2string(time);
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when the text is no such time. */
    public static long time2string(String time) {
        try {
            // Parsed in the device's time zone. Text after a valid time is ignored.
            return new SimpleDateFormat(FULL, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A cloud hour key and a recording name "startMs-endMs" from the timeline list. */
    public static RecordTimeBean time2string(String hour, String name) {
        // Example: "1556856930000-1556857030000" gives that start and end with no offset added. A
        // name without '-' throws ArrayIndexOutOfBoundsException; a part that isn't a number
        // throws NumberFormatException.
        String[] times = name.split("-");
        return new RecordTimeBean(Long.parseLong(times[0].trim()), Long.parseLong(times[1].trim()));
    }

    /** The cloud's name of a recording: its start and end in Greenwich time, "startMs-endMs". */
    public static String getDataString(RecordAlarmTimeSegment segment) {
        // Reverses the offset that RecordAlarmTimeSegment carries.
        return (segment.getStartTimeInMillisecond() - CTimeHelper.GreemTime) + "-"
                + (segment.getEndTimeInMillisecond() - CTimeHelper.GreemTime);
    }

    /**
     * These four give today in the device's time zone.
     */
    public static String getDayhString() {
        return format("yyyyMMdd", new Date());
    }

    public static String getDayStringWithLine() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String getMonthString() {
        return format("yyyyMM", new Date());
    }

    public static String getMonthStringWithLine() {
        return format("yyyy-MM", new Date());
    }

    /** "201905" gives "201904"; January goes back to December of the year before. */
    public static String getlastMonth(String month) {
        // Text that doesn't parse comes back unchanged.
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyyMM", Locale.US).parse(month));
            // Calendar rolls the year, so "201901" gives "201812".
            c.add(Calendar.MONTH, -1);
            return format("yyyyMM", c.getTime());
        } catch (ParseException e) {
            return month;
        }
    }

    /** "201905" gives "2019-05". */
    public static String get6FormMonth(String month) {
        return convert(month, "yyyyMM", "yyyy-MM");
    }

    /** "20190503" gives "2019-05-03". */
    public static String get6FormDate(String day) {
        return convert(day, "yyyyMMdd", "yyyy-MM-dd");
    }

    public static String getDateString(String day) {
        return get6FormDate(day);
    }

    /** "20190503121530" gives "2019-05-03 12:15:30". */
    public static String getDateString2Sceond(String time) {
        return convert(time, "yyyyMMddHHmmss", FULL);
    }

    /** A unix time in seconds, e.g. "1556856930", as "yyyy-MM-dd HH:mm:ss". */
    public static String TimeStamp2Date(String seconds) {
        // Seconds times 1000 to milliseconds, shown in the device's zone. A text that isn't a
        // number throws NumberFormatException.
        return format(FULL, new Date(Long.parseLong(seconds.trim()) * 1000));
    }

    /** The day folder "yyyy-MM-dd" of a time in milliseconds. */
    public static String getlong2StringDate(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    /** Milliseconds left as "mm:ss". */
    public static String getLastSecond(long millis) {
        // Negatives show as "00:00". Minutes don't wrap at 60: 3,725,000 ms gives "62:05".
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isNumeric(String str) {
        // ASCII digits only: no sign, point or spaces. Empty or null gives false.
        return str != null && str.length() > 0 && str.matches("\\d+");
    }

    /** The keys of a JSON object in their order; none when the text isn't an object. */
    public static List<String> getJSONObjectKey(String json) {
        List<String> keys = new ArrayList<>();
        try {
            Iterator<String> it = new JSONObject(json).keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        } catch (JSONException | NullPointerException e) {
            // no keys
        }
        return keys;
    }
}

package vstc.HTDFD.mvp.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the cloud recordings. The cloud names its hours "yyyy-MM-dd:HH" in Greenwich time
 * (UTC); the screens show local time. GreemTime is the phone's offset from Greenwich, set when the
 * cloud screen opens: a time on the time bar is a Greenwich time plus GreemTime, the local clock
 * read as Greenwich time, as the cameras stamp their frames.
 */
public class CTimeHelper {
    private static final long HOUR = 3600 * 1000L;
    /**
     * GreemTime stays 0 until the cloud screen sets it, and every bar time below shifts by it.
     */
    public static long GreemTime = 0;
    private static CTimeHelper ins;

    public static synchronized CTimeHelper ins() {
        if (ins == null) {
            ins = new CTimeHelper();
        }
        return ins;
    }

    private static SimpleDateFormat utc(String pattern) {
        // Locale.US keeps the digits ASCII whatever the phone's language.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** The phone's offset from Greenwich now, in milliseconds. */
    public static long GreemknTime() {
        // The offset includes daylight saving as it stands at this moment.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** A cloud hour "yyyy-MM-dd:HH" (UTC) as a time-bar time, or a local "yyyy-MM-dd HH:mm:ss", to milliseconds; 0 if neither. */
    public static long string2long(String time) {
        try {
            // Example: "2019-05-03:08" has 13 characters with ':' at index 10. It parses as 08:00
            // UTC, and with GreemTime at 8 hours (28,800,000 ms) it becomes the bar time 16:00.
            if (time.length() == 13 && time.charAt(10) == ':') {
                return utc("yyyy-MM-dd:HH").parse(time).getTime() + GreemTime;
            }
            return utc("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            // Null or unreadable input gives 0, never an exception.
            return 0;
        }
    }

    /** A time-bar time as the local "yyyy-MM-dd HH:mm:ss" it stands for. */
    public static String long2string(long time) {
        // Formatting as UTC reads local time back, because bar times already hold the offset.
        return utc("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** The cloud hours from 12 hours before a time-bar time to 11 hours after, oldest first. */
    public static ArrayList<String> getTimeParams(long time) {
        // Example at +8 hours: the bar time 16:30 is 08:30 UTC. That floors to 08:00, so the list
        // runs from 20:00 of the day before to 19:00.
        return hours((time - GreemTime) / HOUR * HOUR - 12 * HOUR);
    }

    /** The cloud hours of the whole local day that holds a time-bar time. */
    public static ArrayList<String> getTimeParams2(long time) {
        Calendar c = Calendar.getInstance();
        // Removing GreemTime gives the true instant, and the Calendar in the phone's zone then
        // finds local midnight. At +8 hours the day starts at 16:00 UTC of the day before.
        c.setTimeInMillis(time - GreemTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return hours(c.getTimeInMillis());
    }

    private static ArrayList<String> hours(long start) {
        SimpleDateFormat f = utc("yyyy-MM-dd:HH");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add(f.format(new Date(start + i * HOUR)));
        }
        return list;
    }

    /** Local today "yyyy-MM-dd". */
    public String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** "05" gives "5". */
    public static String removeFirstZero(String day) {
        // Only one leading zero goes; "0" stays "0".
        return day.startsWith("0") && day.length() > 1 ? day.substring(1) : day;
    }

    /** The short month name of "yyyy-MM-dd", e.g. "May". */
    public static String getSingleMonth7(String date) {
        try {
            return new SimpleDateFormat("MMM", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            // An unreadable date comes back unchanged.
            return date;
        }
    }

    /** "2019-05-03" gives "2019-05". */
    public static String getMonthLineString(String date) {
        return date.length() >= 7 ? date.substring(0, 7) : date;
    }
}

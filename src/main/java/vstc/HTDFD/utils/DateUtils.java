package vstc.HTDFD.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Now in the given pattern; an empty pattern gives "yyyy-MM-dd HH:mm:ss". */
    public static String getDateNow(String pattern) {
        // A null pattern also gets the default.
        String p = pattern == null || pattern.length() == 0 ? "yyyy-MM-dd HH:mm:ss" : pattern;
        return new SimpleDateFormat(p, Locale.US).format(new Date());
    }

    /**
     * A unix time as the push services send it (seconds, or 13 digits of milliseconds) as
     * "yyyy-MM-dd HH:mm:ss", the form PushBean's date takes.
     */
    public static String getUnixToNormal(String time) {
        String t = time.trim();
        // 13 or more characters are taken as milliseconds; anything shorter is seconds, so
        // "1500000000" becomes 1500000000000 ms. Non-digits throw NumberFormatException.
        long millis = t.length() >= 13 ? Long.parseLong(t) : Long.parseLong(t) * 1000;
        // Formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}

package vstc.HTDFD.utilss;

import android.content.Context;

/**
 * The camera whose alarm started the app: once it is online the home screen opens its live view.
 * "0" means none.
 */
public class AlarmStartSharedPreferenceUtil {
    private static final String NAME = "alarm_start";

    public static void putAlarmDID(Context context, String did) {
        // commit writes synchronously, so the value is on disk before the next step.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("did", did).commit();
    }

    public static String getAlarmDID(Context context) {
        // "0" when never set, the same as none.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("did", "0");
    }
}

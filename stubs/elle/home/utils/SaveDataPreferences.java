// Stand-in for the elle.home smart-home library (not served by any registry): small saved
// values, such as the password of each Wi-Fi network.
package elle.home.utils;

import android.content.Context;

public class SaveDataPreferences {
    private static final String NAME = "elle_home_data";

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}

package vstc.HTDFD.utils;

import android.content.Context;

/**
 * The smart-home helper of the home screen: it holds the context it was (re)started with until the
 * home screen ends.
 */
public class SmartHomeUtils {
    private static SmartHomeUtils instance;
    private Context context;

    public static synchronized SmartHomeUtils getInstance() {
        if (instance == null) {
            instance = new SmartHomeUtils();
        }
        return instance;
    }

    public void reInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public void destroy() {
        context = null;
    }
}

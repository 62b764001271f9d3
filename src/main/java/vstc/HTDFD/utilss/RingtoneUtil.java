package vstc.HTDFD.utilss;

import android.content.Context;

/**
 * The ringtones that BridgeService can alert with, for its context.
 */
public class RingtoneUtil {
    private final Context context;

    /**
     * Keeps the context as passed, not its application context.
     */
    public RingtoneUtil(Context context) {
        this.context = context;
    }
}

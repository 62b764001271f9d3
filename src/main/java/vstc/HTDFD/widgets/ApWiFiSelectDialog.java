package vstc.HTDFD.widgets;

import android.content.Context;

/**
 * The Wi-Fi picker of the hotspot-camera set-up: the same list as WiFiSelectDialog.
 */
public class ApWiFiSelectDialog extends WiFiSelectDialog {
    /**
     * Adds nothing to WiFiSelectDialog. It only gives the hotspot set-up its own type.
     */
    public ApWiFiSelectDialog(Context context) {
        super(context);
    }
}

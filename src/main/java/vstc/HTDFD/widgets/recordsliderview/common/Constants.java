package vstc.HTDFD.widgets.recordsliderview.common;

import vstc.HTDFD.bean.results.MsgSelectorBean;

/**
 * Values shared by the cloud and message screens: the screen size taken when the home or cloud
 * screen starts, and the message filter the user chose last.
 */
public class Constants {
    /**
     * Static: 0 and null until a screen sets them, and reset when the process restarts.
     */
    public static int SCREENWIDTH;
    public static int SCREENHIGHT;
    public static MsgSelectorBean msgSelectorBean;
}

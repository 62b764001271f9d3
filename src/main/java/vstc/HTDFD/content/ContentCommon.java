package vstc.HTDFD.content;

import android.os.Environment;

/**
 * Constant strings for the P2P and cloud connections and for the app's picture folders.
 */
public class ContentCommon {
    /** Server string handed to NativeCaller.PPPPInitialOther before any P2P connection. */
    public static final String initString = "p2p.vendor.example";
    /** Base of WebData.sendHttpMessge: the parameters follow as path segments. */
    public static final String ConnectionURLNew = "https://api.vendor.example";

    /**
     * This is read once when the class loads, so the paths below are fixed from then on.
     */
    private static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
    /** Last snapshot of each camera, SDCARD/RCC Viewer/epitome/UID.jpg (IHomeMainActivity.saveBmpToSDcard). */
    public static final String BASE_SDCARD_IMAGE_PATH = SDCARD + "/RCC Viewer/epitome/";
    /** The same folder as an image-loader uri. */
    public static final String BASE_SDCARD_IMAGES = "file://" + BASE_SDCARD_IMAGE_PATH;
    /** Pictures fetched while adding a camera (RCC Viewer/temp). */
    public static final String BASE_SDCARD_TEMP = SDCARD + "/RCC Viewer/temp/";
}

package vstc.HTDFD.data;

import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.utilss.LogTools;
import vstc2.nativecaller.NativeCaller;

/**
 * Sets up the P2P library with the app's server string, off the main thread: at the start (0) and
 * again after a login (1).
 */
public class InitP2PServer {
    public static void startin(final int type) {
        // Each call starts its own thread, so two calls can run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // type only shows in the log; both types do the same setup.
                LogTools.d("InitP2PServer", "startin " + type);
                NativeCaller.PPPPInitialOther(ContentCommon.initString);
            }
        }).start();
    }
}

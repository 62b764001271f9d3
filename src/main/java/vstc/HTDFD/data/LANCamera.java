package vstc.HTDFD.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vstc.HTDFD.utilss.LogTools;
import vstc2.nativecaller.NativeCaller;

/**
 * The cameras found on the local network. While a search runs it asks the P2P library every three
 * seconds; BridgeService.SearchResult adds each camera found to localCameraset (ids ever seen) and
 * localCameraIp (cameraid, camera_addr, camera_port, camera_mac of the current search, and
 * camera_type, camera_new, camera_version, which the search screens fill in).
 */
public class LANCamera {
    public static Set<String> localCameraset = new HashSet<String>();
    public static List<Map<String, Object>> localCameraIp = new ArrayList<Map<String, Object>>();
    /**
     * This is volatile so the search thread sees the false set by stopSearchLanCamera.
     */
    private static volatile boolean searching;

    public static synchronized void add(String did) {
        localCameraset.add(did);
    }

    public static synchronized void addIp(String did, String ip, int port, String mac) {
        Map<String, Object> camera = null;
        // There is no break, so with duplicate ids the last match gets the update.
        for (Map<String, Object> found : localCameraIp) {
            if (did.equals(found.get("cameraid"))) {
                camera = found;
            }
        }
        if (camera == null) {
            camera = new HashMap<String, Object>();
            camera.put("cameraid", did);
            // not checked yet: the search screens count the checks in camera_new and set the type
            camera.put("camera_type", 0);
            camera.put("camera_new", 0);
            camera.put("camera_version", "0");
            localCameraIp.add(camera);
        }
        // Address, port and mac are overwritten on every find; the check fields are set only for a
        // new camera.
        camera.put("camera_addr", ip);
        camera.put("camera_port", port);
        camera.put("camera_mac", mac);
    }

    /**
     * This empties only the current search; localCameraset keeps every id ever seen.
     */
    public static synchronized void cleanIp() {
        localCameraIp.clear();
    }

    public static void startSearchLANCamera() {
        if (searching) {
            return;
        }
        searching = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (searching) {
                    LogTools.d("LANCamera", "search");
                    NativeCaller.StartSearch();
                    try {
                        // A stop takes effect only after the current sleep, up to 3 s later.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    public static void stopSearchLanCamera() {
        searching = false;
    }
}

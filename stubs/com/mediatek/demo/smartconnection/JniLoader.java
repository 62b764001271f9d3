// Stand-in for MediaTek's smart-connection native library (not served by any registry), which
// broadcasts the Wi-Fi name and password for a camera to pick up. A device: plain stand-in, every
// call succeeds (0) and no camera listens here.
package com.mediatek.demo.smartconnection;

public class JniLoader {
    public static int LoadLib() {
        return 0;
    }

    public int GetProtoVersion() {
        return 5;
    }

    public int GetLibVersion() {
        return 0;
    }

    public int InitSmartConnection(String key, byte[] target, int sendV1, int sendV4, int sendV5) {
        return 0;
    }

    public int SetSendInterval(float oldInterval, float newInterval) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom) {
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}

package vstc.HTDFD.utilss;

import android.content.Context;

/**
 * What a camera can do, told by its firmware version "S.x.y.z" (the device's sys_ver, kept per uid
 * in the "system_firm" preferences; "0" while unknown). The first field S names the product line:
 * 10 PTZ camera, 20 PTZ camera with optical zoom, 18 light-and-siren camera (C18S), 19 its O9
 * variant, 30 baby camera, 31 MP3 camera, 40 alarm camera with 433 MHz sensors, 41 alarm camera
 * with zigbee sensors, 46 privacy camera (C46S), 54 camera of the 54 line, 60 panoramic VR camera,
 * 70 T camera, 80 4G camera that can use the phone's hotspot, 95 battery doorbell (C95), 97
 * battery camera S1. Any other line is a plain camera.
 */
public class SystemVer {

    /**
     * Keyed by the device id. A missing entry gives "0", which matches no product line.
     */
    public static String getSystemVer(Context context, String did) {
        return context.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
    }

    private static int series(String ver) {
        if (ver == null) {
            return -1;
        }
        String first = ver.trim().split("\\.")[0];
        try {
            return Integer.parseInt(first);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * True only when the product line equals one of the listed numbers.
     */
    private static boolean in(String ver, int... lines) {
        int s = series(ver);
        for (int line : lines) {
            if (s == line) {
                return true;
            }
        }
        return false;
    }

    /**
     * In this and the other checks taking a uid, the uid is not read. The answer depends on the
     * version alone.
     */
    public static boolean supportPreset(String uid, String ver) {
        return in(ver, 10, 20, 46);
    }

    public static boolean isSupportFocus(String uid, String ver) {
        return in(ver, 20);
    }

    public static boolean isSupportEnlarge(String ver) {
        return in(ver, 20);
    }

    public static boolean supportLightAndSiren(String ver) {
        return in(ver, 18, 19);
    }

    public static boolean supportOEMO9(String ver) {
        return in(ver, 19);
    }

    public static boolean isBaByVer(String uid, String ver) {
        return in(ver, 30);
    }

    public static boolean isMP3Ver(String uid, String ver) {
        return in(ver, 31);
    }

    public static boolean isAlarmCamera(String uid, String ver) {
        return in(ver, 40, 41);
    }

    public static boolean supportAlarm(String uid, String ver) {
        return in(ver, 40, 41, 95);
    }

    public static boolean supportSensorCgi(String uid, String ver) {
        return in(ver, 40, 41);
    }

    public static boolean isSupportRzi(String uid, String ver) {
        return in(ver, 40);
    }

    public static boolean isSupportRzi_zigbee(String uid, String ver) {
        return in(ver, 41);
    }

    public static boolean supportC46s(String uid, String ver) {
        return in(ver, 46);
    }

    public static boolean support54(String uid, String ver) {
        return in(ver, 54);
    }

    public static boolean supportVR60(String uid, String ver) {
        return in(ver, 60);
    }

    public static boolean support265(String uid, String ver) {
        return in(ver, 46, 54, 60);
    }

    /** Lines whose first stream is the default quality (stream 1 rather than 2). */
    public static boolean isDefaultQ(String ver) {
        return in(ver, 54, 60);
    }

    public static boolean getIsTCamera(String uid, String ver) {
        return in(ver, 70);
    }

    public static boolean supportPhoneAPHost(String ver) {
        return in(ver, 80);
    }

    public static boolean isDoorBellVer(String uid, String ver) {
        return in(ver, 95);
    }

    public static boolean supportLowPower(String ver) {
        return in(ver, 95, 97);
    }

    public static boolean supportPowerInfo(String ver) {
        return in(ver, 95, 97);
    }

    public static boolean isS1Deices(String ver) {
        return in(ver, 97);
    }
}

package vstc.HTDFD.utils;

import android.content.Context;

import vstc.HTDFD.utilss.SystemVer;

/**
 * String checks and conversions shared by the screens: camera UIDs ("ABCD-123456-EFGHI" or without
 * dashes), smart device uids ("mac#type#ver"), share QR codes ("vstarcam-userid-uid-name") and
 * password rules.
 */
public class StringUtils {
    // Letters, six to eight digits, letters; the dashes between the parts are optional.
    private static final String UID = "[A-Za-z]{3,8}-?\\d{6,8}-?[A-Za-z]{4,6}";
    private static final String QR_PREFIX = "vstarcam-";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean uidFormat(String uid) {
        // Trimmed first, so spaces around a pasted UID are accepted; matches needs the whole
        // string, so "ABC123456DEFG" passes and "AB123456DEFG" doesn't.
        return uid != null && uid.trim().matches(UID);
    }

    /** A UID written with its dashes, which convertCameraUid takes out. */
    public static boolean uidFormat2(String uid) {
        // Only checks that a dash appears somewhere.
        return uidFormat(uid) && uid.contains("-");
    }

    public static String convertCameraUid(String uid) {
        // " abcd-123456-efghi " gives "ABCD123456EFGHI".
        return uid.trim().replace("-", "").toUpperCase();
    }

    /** "ABCD-123456-EFGHI" gives the camera's hotspot "IPC-123456". */
    public static String convertSSID(String info) {
        // Needs the dashed form: without dashes split gives one part and index 1 throws.
        return "IPC-" + info.split("-")[1];
    }

    /** The hotspot password: "888888" and the digits of the UID. */
    public static String convertSSIDPwd(String info) {
        // Same precondition as convertSSID; "ABCD-123456-EFGHI" gives "888888123456".
        return "888888" + info.split("-")[1];
    }

    public static boolean convertQrCode(String code) {
        // Four parts or more: "vstarcam", userid, uid and name. Call this before the convertQrTo
        // methods, which index the parts directly.
        return code != null && code.startsWith(QR_PREFIX) && code.split("-").length >= 4;
    }

    public static String convertQrToUserid(String code) {
        return code.split("-")[1];
    }

    public static String convertQrToUid(String code) {
        return code.split("-")[2];
    }

    /** The name is all after the uid, so a name may hold dashes. */
    public static String convertQrToNickname(String code) {
        // Limit 4 keeps the rest whole: "vstarcam-7-ABC123-My-Cam" gives "My-Cam".
        return code.split("-", 4)[3];
    }

    /** The mac part of a smart device uid "mac#type#ver" (or a bare mac). */
    public static String convertUidMacString(String uid) {
        int i = uid.indexOf('#');
        // No '#' means the whole string is the mac.
        return i < 0 ? uid : uid.substring(0, i);
    }

    public static long convertUidMac(String uid) {
        // "123456#3#1" gives 123456; a mac part that isn't a decimal number throws
        // NumberFormatException.
        return Long.parseLong(convertUidMacString(uid).trim());
    }

    public static int convertUidType(String uid) {
        return uidPart(uid, 1);
    }

    public static int convertUidVer(String uid) {
        return uidPart(uid, 2);
    }

    private static int uidPart(String uid, int index) {
        String[] parts = uid.split("#");
        // A missing part gives 0 and a non-numeric one throws: "123#5" gives type 5 and ver 0.
        return parts.length > index ? Integer.parseInt(parts[index].trim()) : 0;
    }

    /** Turns "\\u4e2d" escapes back into their characters; other text stays. */
    public static String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\\' && i + 6 <= str.length() && str.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    // Skips the rest of the six-character escape; the loop's i++ adds the last
                    // step.
                    i += 5;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as written
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    /** Remembers per camera whether its firmware sends H.264 (true) or H.265. */
    public static void getIsH264(Context context, String uid, String version) {
        // Key is uid + "_h264", stored as the opposite of support265.
        MySharedPreferenceUtil.putBoolean(context, uid + "_h264", !SystemVer.support265(uid, version));
    }

    public static boolean isPwdShortLength(String pwd) {
        // At least 8 characters; null fails.
        return pwd != null && pwd.length() >= 8;
    }

    public static boolean isPwdLongLength(String pwd) {
        // At most 31 characters; null fails.
        return pwd != null && pwd.length() <= 31;
    }

    public static boolean isPwdCorrect(String pwd) {
        // ASCII letters and digits only; the empty string fails because + needs one character.
        return pwd != null && pwd.matches("^[A-Za-z0-9]+$");
    }

    /** A camera password is strong enough when it is 8 to 31 letters or digits. */
    public static boolean checkWeakPwd(String pwd) {
        return isPwdShortLength(pwd) && isPwdLongLength(pwd) && isPwdCorrect(pwd);
    }

    /** True when the name holds anything but letters, digits, spaces, '_' or '-'. */
    public static boolean isSpecialChar(String str) {
        // str must not be null. isLetterOrDigit covers all of Unicode, so Chinese letters don't
        // count as special.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '_' && c != '-') {
                return true;
            }
        }
        return false;
    }
}

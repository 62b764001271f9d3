/*
 * Wraps Android SharedPreferences in static put/get pairs, each reopening a named preference file
 * in private mode (0) and reading or writing one typed value. Values are grouped by file: a
 * general file named by PRENAME for arbitrary keys; "system_firm" for push tokens, phone type,
 * push type, UUID and version strings; and one file per feature (alarm, privacy, model, reboot and
 * others), usually keyed by a caller-supplied id. Methods store the opened file in the shared
 * static field prefer before using it, so that field only reflects the latest call. Writes use
 * commit(), which blocks until saved; the boolean puts return its result and the void saves drop
 * it.
 */
package vstc.HTDFD.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class MySharedPreferenceUtil {
    /**
     * Names the general file used by savePackName through getInt, so all of them share one key
     * space; a key written with putString can be read back with getPackName, getRecoverFile or
     * getString.
     */
    private static final String PRENAME = "prefer_packa_name";
    /**
     * Reassigned by every method that opens a file, so it carries no value from one call to the
     * next beyond the file opened last.
     */
    private static SharedPreferences prefer;
    /**
     * Names the file used only by saveDoorFirst and getDoorFirst.
     */
    private static final String DOOR_NUMBER = "door_number";
    public static MySharedPreferenceUtil mysharedpreferenceutil;

    /**
     * Writes the same file as putString and putRecoverFile, so the three are interchangeable apart
     * from logging; the return value is commit()'s success flag.
     */
    public static boolean savePackName(Context context, String key, String value) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns defValue when the key is absent; if the key holds a non-string value,
     * SharedPreferences throws ClassCastException.
     */
    public static String getPackName(Context context, String key, String defValue) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getString(key, defValue);
    }

    public static boolean delPackName(Context context, String key) {

        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        // Also clears the companion key formed by appending "warn" (for "cam1" it removes both
        // "cam1warn" and "cam1"); both removals are applied by the single commit below.
        editor.remove(key + "warn");
        editor.remove(key);
        return editor.commit();
    }

    public static boolean putRecoverFile(Context context, String key, String value) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        // Prints the key and value to standard output before committing.
        System.out.println("保存： " + key + " " + value);
        return editor.commit();
    }

    public static String getRecoverFile(Context context, String key, String defValue) {
        prefer = context.getSharedPreferences(PRENAME, 0);

        return prefer.getString(key, defValue);
    }

    public static boolean putString(Context context, String key, String value) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns defValue when the key is missing from the general file.
     */
    public static String getString(Context context, String key, String defValue) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getString(key, defValue);
    }

    /**
     * Stores a boolean in the general file; reading that key afterwards with getString or getInt
     * throws ClassCastException, because types are fixed per key.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getBoolean(key, defValue);
    }

    /**
     * A key stored by putInt cannot be read with getLong, or the reverse, since SharedPreferences
     * does not widen or narrow stored numbers.
     */
    public static boolean putLong(Context context, String key, long value) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putLong(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getLong(key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();
    }

    /**
     * Returns defValue when the key is missing.
     */
    public static int getInt(Context context, String key, int defValue) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getInt(key, defValue);
    }

    // 存消息开关状态
    public static void saveSwitchStatus(Context context, String name, boolean isOn) {
        // The switch name serves as both file name and key, so each switch lives alone in its own
        // file; an unsaved switch reads as false.
        prefer = context.getSharedPreferences(name, 0);
        prefer.edit().putBoolean(name, isOn).commit();
    }

    public static boolean getSwitchStatus(Context context, String name) {
        prefer = context.getSharedPreferences(name, 0);
        return prefer.getBoolean(name, false);
    }

    // 存入通用：
    public static void saveSystemVer(Context context, String key, String put) {
        // "system_firm" also holds the token, mobile, push-type and UUID entries, so passing a key
        // such as "xgtoken" here overwrites the stored XG token; an unknown key reads as "0".
        prefer = context.getSharedPreferences("system_firm", 0);
        prefer.edit().putString(key, put).commit();
    }

    public static String getSystemVer(Context context, String key) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getString(key, "0");
    }

    // 存入账号密码
    public static void saveD1Info(Context context, String key, String putid) {
        // Shares the file "takepic_ssid_pwd" and its key space with saveDevNewPwd, so the same key
        // written by either method replaces the other's value; missing keys read as "".
        prefer = context.getSharedPreferences("takepic_ssid_pwd", 0);
        prefer.edit().putString(key, putid).commit();
    }

    public static String getD1Info(Context context, String key) {
        prefer = context.getSharedPreferences("takepic_ssid_pwd", 0);
        return prefer.getString(key, "");
    }

    // 存入device修改之后的密码
    public static void saveDevNewPwd(Context context, String key, String putid) {
        prefer = context.getSharedPreferences("takepic_ssid_pwd", 0);
        prefer.edit().putString(key, putid).commit();
    }

    public static String getDevNewPwd(Context context, String key) {
        prefer = context.getSharedPreferences("takepic_ssid_pwd", 0);
        return prefer.getString(key, "");
    }


    public static void saveXGToken(Context context, String putid) {
        // Each push token has a fixed key in "system_firm", and an unsaved token reads as the
        // string "0" rather than null or empty.
        prefer = context.getSharedPreferences("system_firm", 0);
        prefer.edit().putString("xgtoken", putid).commit();
    }

    public static String getXGToken(Context context) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getString("xgtoken", "0");
    }

    public static void saveGTToken(Context context, String putid) {
        prefer = context.getSharedPreferences("system_firm", 0);
        prefer.edit().putString("GTtoken", putid).commit();
    }

    public static String getGTToken(Context context) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getString("GTtoken", "0");
    }

// 小米的

    public static void saveXiaoMiToken(Context context, String putid) {
        prefer = context.getSharedPreferences("system_firm", 0);
        prefer.edit().putString("XiaoMitoken", putid).commit();
    }

    public static String getXiaoMiToken(Context context) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getString("XiaoMitoken", "0");
    }

    // 华为的
    public static void saveHuaWeiToken(Context context, String putid) {
        prefer = context.getSharedPreferences("system_firm", 0);
        prefer.edit().putString("HuaWeitoken", putid).commit();
    }

    public static String getHuaWeiToken(Context context) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getString("HuaWeitoken", "0");
    }

// Google
    public static void saveGoogleToken(Context context, String putid) {
        prefer = context.getSharedPreferences("system_firm", 0);
        prefer.edit().putString("Googletoken", putid).commit();
    }

    public static String getGoogleToken(Context context) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getString("Googletoken", "0");
    }

    public static void saveMobileType(Context context, String putid) {
        // The phone type reads as "PUBLIC" until a value is saved.
        prefer = context.getSharedPreferences("system_firm", 0);
        prefer.edit().putString("Mobile", putid).commit();
    }

    public static String getMobileTypen(Context context) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getString("Mobile", "PUBLIC");
    }

    public static void savePushType(Context context, int type) {
        prefer = context.getSharedPreferences("system_firm", 0);
        // The push type reads as 0 until saved.
        prefer.edit().putInt("PushType", type).commit();
    }

    public static int getPushType(Context context) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getInt("PushType", 0);
    }

    public static void saveDoorFirst(Context context, boolean isFirst) {
        // Reads as false until saveDoorFirst has run.
        prefer = context.getSharedPreferences(DOOR_NUMBER, 0);
        prefer.edit().putBoolean("isFirst", isFirst).commit();
    }

    public static boolean getDoorFirst(Context context) {
        prefer = context.getSharedPreferences(DOOR_NUMBER, 0);
        return prefer.getBoolean("isFirst", false);
    }

    public static void saveAlarmStatue(Context context, String key, int statue) {
        // Alarm status per key; 0 means nothing has been stored for that key.
        prefer = context.getSharedPreferences("alarm_certen", 0);
        prefer.edit().putInt(key, statue).commit();
    }

    public static int getAlarmStatue(Context context, String key) {
        prefer = context.getSharedPreferences("alarm_certen", 0);
        return prefer.getInt(key, 0);
    }

    public static void saveRefreshDeviceTime(Context context, String time) {
        // Only one refresh time is kept, under the fixed key "time"; it reads as "0" until saved.
        prefer = context.getSharedPreferences("refresh_device", 0);
        prefer.edit().putString("time", time).commit();
    }

    public static String getRefreshDeviceTime(Context context) {
        prefer = context.getSharedPreferences("refresh_device", 0);
        return prefer.getString("time", "0");
    }

    public static void saveAlarmSupport(Context context, String key, String time) {
        // Unknown keys read as "-1"; getActivationTime and getDeviceMark use the same marker, so
        // callers can test for "-1" to detect a missing entry.
        prefer = context.getSharedPreferences("support_alarm_center", 0);
        prefer.edit().putString(key, time).commit();
    }

    public static String getAlarmSupport(Context context, String key) {
        prefer = context.getSharedPreferences("support_alarm_center", 0);
        return prefer.getString(key, "-1");
    }

    public static void savePrivacySupport(Context context, String key, boolean mydata) {
        // Per-key boolean in its own file; missing keys read as false.
        prefer = context.getSharedPreferences("support_privacy", 0);
        prefer.edit().putBoolean(key, mydata).commit();
    }

    public static boolean getPrivacySupport(Context context, String key) {
        prefer = context.getSharedPreferences("support_privacy", 0);
        return prefer.getBoolean(key, false);
    }

    public static void savePrivacyWatchSupport(Context context, String key, int mydata) {
        // Per-key int in a separate file from the boolean privacy flags; missing keys read as 0.
        prefer = context.getSharedPreferences("support_privacy_watch", 0);
        prefer.edit().putInt(key, mydata).commit();
    }

    public static int getPrivacyWatchSupport(Context context, String key) {
        prefer = context.getSharedPreferences("support_privacy_watch", 0);
        return prefer.getInt(key, 0);
    }

    public static void saveActivationTime(Context context, String key, String time) {
        prefer = context.getSharedPreferences("activation_time", 0);
        prefer.edit().putString(key, time).commit();
    }

    public static String getActivationTime(Context context, String key) {
        prefer = context.getSharedPreferences("activation_time", 0);
        return prefer.getString(key, "-1");
    }

    public static void saveDeviceMark(Context context, String key, String value) {
        prefer = context.getSharedPreferences("device_mark", 0);
        prefer.edit().putString(key, value).commit();
    }

    public static String getDeviceMark(Context context, String key) {
        prefer = context.getSharedPreferences("device_mark", 0);
        return prefer.getString(key, "-1");
    }

    public static void saveReboot(Context context, String key, String time) {
        prefer = context.getSharedPreferences("reboot_type", 0);
        prefer.edit().putString(key, time).commit();
    }

    public static String getReboot(Context context, String key) {
        prefer = context.getSharedPreferences("reboot_type", 0);
        return prefer.getString(key, "");
    }

    public static void saveModel(Context context, String key, String Model) {
        prefer = context.getSharedPreferences("unit_type", 0);
        prefer.edit().putString(key, Model).commit();
    }

    public static String getModel(Context context, String key) {
        // A null key returns a single space without opening the file, while a missing non-null key
        // returns "", so the two cases give different results.
        if (key == null)
            return " ";
        prefer = context.getSharedPreferences("unit_type", 0);
        return prefer.getString(key, "");
    }

    public static void saveRecoder(Context context, String key, String Model) {
        prefer = context.getSharedPreferences("recoder_type", 0);
        prefer.edit().putString(key, Model).commit();
    }

    public static String getRecoder(Context context, String key) {
        prefer = context.getSharedPreferences("recoder_type", 0);
        return prefer.getString(key, "");
    }

    public static void saveIsPush2Server(Context context, String key, boolean statue) {
        // Per-key flag; a key never saved reads as false.
        prefer = context.getSharedPreferences("push2server", 0);
        prefer.edit().putBoolean(key, statue).commit();
    }

    public static boolean isPush2Server(Context context, String key) {
        prefer = context.getSharedPreferences("push2server", 0);
        return prefer.getBoolean(key, false);
    }

    public static void saveP2PSrring(Context context, String key, String p2pSever) {
        prefer = context.getSharedPreferences("p2pString_sever", 0);
        prefer.edit().putString(key, p2pSever).commit();
    }

    public static String getP2PSrring(Context context, String key) {
        prefer = context.getSharedPreferences("p2pString_sever", 0);
        return prefer.getString(key, "");
    }

    public static void saveDeviceInformation(Context context, String fileName, String did, String value) {
        // The caller picks the file, and did is the key within it, so one method serves any number
        // of per-device files; a missing entry reads as "".
        prefer = context.getSharedPreferences(fileName, 0);
        prefer.edit().putString(did, value).commit();
    }

    public static String getDeviceInformation(Context context, String fileName, String did) {
        prefer = context.getSharedPreferences(fileName, 0);
        return prefer.getString(did, "");
    }

    public static void saveDeviceInformationBoloean(Context context, String fileName, String did, boolean value) {
        // Boolean variant of saveDeviceInformation; a string and a boolean must not share the same
        // file and key, or the mismatched getter throws ClassCastException.
        prefer = context.getSharedPreferences(fileName, 0);
        prefer.edit().putBoolean(did, value).commit();
    }

    public static boolean getDeviceInformationBoloean(Context context, String fileName, String did) {
        prefer = context.getSharedPreferences(fileName, 0);
        return prefer.getBoolean(did, false);
    }

    /*      mqtt 设备推送id 存储    */
    public static void saveMqttPushInformation(Context context, String did, @NonNull String value) {
        // The value is stored under the device id in "mqtt_push_info"; an unknown id reads as "".
        prefer = context.getSharedPreferences("mqtt_push_info", 0);
        prefer.edit().putString(did, value).commit();
    }

    public static String getMqttPushInformation(Context context, String did) {
        prefer = context.getSharedPreferences("mqtt_push_info", 0);
        return prefer.getString(did, "");
    }

    /*   保存UUID */
    public static void saveUUID(Context context, String uuid) {
        // Stored in "system_firm" under "UUID_ONLY"; getUUID returns "" until this has run.
        prefer = context.getSharedPreferences("system_firm", 0);
        prefer.edit().putString("UUID_ONLY", uuid).commit();
    }

    /**
     * 获取UUID
     */
    public static String getUUID(Context context) {
        prefer = context.getSharedPreferences("system_firm", 0);
        return prefer.getString("UUID_ONLY", "");
    }
}

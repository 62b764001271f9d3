package vstc.HTDFD.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * The signed-in session ("-1" until a login succeeds) and what the login requests tell the cloud
 * about this phone and the stored account.
 */
public class LoginData {
    /**
     * "-1" marks no session, so checks compare against it, not against null or empty.
     */
    public static String LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    public static String LOGIN_SUCESS_USERNAME = "-1";

    /** "vstarcam" after a login with an account of the cloud (see BLoginByVstarcam.saveLoginType). */
    public static String getLoginType(Context context) {
        // Returns an empty string, not null, when no login type is stored.
        return context.getSharedPreferences("login_type", Context.MODE_PRIVATE).getString("login_type", "");
    }

    /** "username" or "userpwd" as BLoginByVstarcam.addUserInfoPwdShare stored them, else null. */
    public static String getUserInfoPwdShare(Context context, String type) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString(type, null);
    }

    /** client_uuid: made once for this installation and kept. */
    public static String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the uuid is on disk before it is returned.
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /** client_name: the name this phone signs in under, shown on the other phone when it is logged out. */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** client_Model */
    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }
}

package vstc.HTDFD.widgets.recordsliderview.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads single values out of JSON text or objects; a missing key or text that isn't JSON gives
 * null (false for getBool).
 */
public class JSONUtils {

    public static JSONObject getJSONObject(String json) {
        // A null text is caught too and gives null.
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getString(String json, String key) {
        return getString(getJSONObject(json), key);
    }

    /** An object or array value comes back as its JSON text. */
    public static String getString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        // Numbers come back as text, e.g. 5 gives "5". JSON null gives null, not "null".
        return json.optString(key);
    }

    public static boolean getBool(String json, String key) {
        return getBool(getJSONObject(json), key);
    }

    /** true, "true" or a number other than 0. */
    public static boolean getBool(JSONObject json, String key) {
        Object value = json == null ? null : json.opt(key);
        // intValue truncates, so 0.5 gives false and 2 gives true.
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        // Strings count only as "true", in any letter case; anything else is false.
        return json != null && json.optBoolean(key, false);
    }

    /** One key and value as JSON text, e.g. {"uid":"VSTC123456ABCDE"}. */
    public static String getJson(String key, String value) {
        try {
            // A null value drops the key and a null key throws, so both give "{}".
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

/*
 * Keeps a month number, four traffic amounts and per-device remark strings in Android shared
 * preferences so they persist between runs. Each value has its own preferences file opened in
 * private mode (0) and is written with commit, which writes synchronously before returning; each
 * getter reads back the same file and key its setter wrote. The four traffic amounts all use the
 * key "flow" but live in separate files, so the file name alone tells them apart. No call order is
 * required: a getter called before any setter returns its default.
 */
package vstc.HTDFD.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedFlowData {

    public static final String KEY_ID = "did";
    public static final String KEY_MONTH = "month";
    public static final String MONTH = "month_data";

    /**
     * Overwrites the single stored month; a later call replaces it, nothing accumulates.
     */
    public static void setSharedPreferenceMonthDateData(int monthdata, Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                MONTH, 0);
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences
                .edit();
        mSharedPreferencesEditor.putInt(KEY_MONTH, monthdata);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Returns 0 when no month has been saved yet, so callers cannot tell an unsaved month from a
     * stored 0.
     */
    public static int getSharedPreferenceMonthDateData(Context context) {
        int month = 0 ;
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                MONTH, 0);
        if (mSharedPreferences != null) {
            month = mSharedPreferences.getInt(KEY_MONTH, 0);
        }
        return month;
    }

    public static final String KEY_INFO = "info";
    public static final String KEY_FLOW = "flow";
    public static final String CURRENT3GFLOWDATA = "current3gFlowData";
    public static final String CURRENTWIFIFLOWDATA = "currentwifiFlowData";
    public static final String MONTH3GFLOWDATA = "Month3gFlowData";
    public static final String MONTHWIFIFLOWDATA = "MonthwifiFlowData";

    /**
     * The double is narrowed to float before storing, so precision beyond float is lost; for
     * example 1.0000000001 is read back as 1.0.
     */
    public static void setSharedPreference3gFlowData(double flowdata, Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                CURRENT3GFLOWDATA, 0);
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences
                .edit();
        mSharedPreferencesEditor.putFloat(KEY_FLOW, (float)flowdata);
        mSharedPreferencesEditor.commit();
    }

    /**
     * The local start value 0.0 doubles as the lookup default, so an amount that was never saved
     * reads as 0.0.
     */
    public static float getSharedPreference3gFlowData(Context context) {
        float currentdata = (float)0.0;
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                CURRENT3GFLOWDATA, 0);
        if (mSharedPreferences != null) {
            currentdata = mSharedPreferences.getFloat(KEY_FLOW, currentdata);
        }
        return currentdata;
    }

    /**
     * Same pattern as the current mobile-data setter, but kept in its own file so the two amounts
     * never overwrite each other.
     */
    public static void setSharedPreferencewifiFlowData(double flowdata, Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                CURRENTWIFIFLOWDATA, 0);
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences
                .edit();
        mSharedPreferencesEditor.putFloat(KEY_FLOW, (float)flowdata);
        mSharedPreferencesEditor.commit();
    }

    public static float getSharedPreferencewifiFlowData(Context context) {
        float currentdata = (float)0.0;
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                CURRENTWIFIFLOWDATA, 0);
        if (mSharedPreferences != null) {
            currentdata = mSharedPreferences.getFloat(KEY_FLOW, currentdata);
        }
        return currentdata;
    }

    /**
     * Monthly amounts sit in files separate from the current ones; the setter replaces the value
     * rather than adding to it, so any running total has to be computed by the caller.
     */
    public static void setSharedPreference3gMonthFlowData(double flowdata, Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                MONTH3GFLOWDATA, 0);
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences
                .edit();
        mSharedPreferencesEditor.putFloat(KEY_FLOW, (float)flowdata);
        mSharedPreferencesEditor.commit();
    }

    public static float getSharedPreference3gMonthFlowData(Context context) {
        float currentdata = (float)0.0;
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                MONTH3GFLOWDATA, 0);
        if (mSharedPreferences != null) {
            currentdata = mSharedPreferences.getFloat(KEY_FLOW, currentdata);
        }
        return currentdata;
    }

    public static void setSharedPreferencewifiMonthFlowData(double flowdata, Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                MONTHWIFIFLOWDATA, 0);
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences
                .edit();
        mSharedPreferencesEditor.putFloat(KEY_FLOW, (float)flowdata);
        mSharedPreferencesEditor.commit();
    }

    public static float getSharedPreferencewifiMonthFlowData(Context context) {
        float currentdata = (float)0.0;
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                MONTHWIFIFLOWDATA, 0);
        if (mSharedPreferences != null) {
            currentdata = mSharedPreferences.getFloat(KEY_FLOW, currentdata);
        }
        return currentdata;
    }


    /**
     * Names the preferences file that holds one remark per device; the device id itself is used as
     * the key.
     */
    public static final String CAMERA_REMARK = "camera_remarkinfo";

    /**
     * Save camera info
     * @param did
     * @param info
     * @param context
     */
    public static void setCameraRemarkInfo(String did, String info, Context context) {
        // Saving again with the same id replaces the earlier remark for that id.
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                CAMERA_REMARK, 0);
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences
                .edit();
        mSharedPreferencesEditor.putString(did, info);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Returns an empty string when the id has no remark saved.
     */
    public static String getCameraRemarkInfo(String did, Context context) {
        String info = "";
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                CAMERA_REMARK, 0);
        if (mSharedPreferences != null) {
            info = mSharedPreferences.getString(did, "");
        }
        return info;
    }

}

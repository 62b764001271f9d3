// Stand-in for the smartlife helper library (not served by any registry): the plug timers kept on
// the phone, in SQLite.
package com.example.smartlife.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import vstc.HTDFD.bean.PulgTimeBean;

public class TimeDao extends SQLiteOpenHelper {
    private static final String[] COLUMNS = {"mac", "starthour", "startmin", "endhour", "endmin", "day"};

    public TimeDao(Context context) {
        super(context, "smartlife_time.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE plugtime (mac TEXT, starthour TEXT, startmin TEXT, endhour TEXT, endmin TEXT, day TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String[] values(PulgTimeBean b) {
        return new String[]{b.getMac(), b.getStartHour(), b.getStartMin(), b.getEndHour(), b.getEndMin(), b.getDay()};
    }

    public void insertData(PulgTimeBean bean) {
        ContentValues v = new ContentValues();
        String[] values = values(bean);
        for (int i = 0; i < COLUMNS.length; i++)
            v.put(COLUMNS[i], values[i]);
        getWritableDatabase().insert("plugtime", null, v);
    }

    public void delete(PulgTimeBean bean) {
        getWritableDatabase().delete("plugtime",
                "mac = ? AND starthour = ? AND startmin = ? AND endhour = ? AND endmin = ? AND day = ?", values(bean));
    }
}

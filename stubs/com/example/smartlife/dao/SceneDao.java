// Stand-in for the smartlife helper library (not served by any registry): the scenes (groups of
// device actions) kept on the phone, in SQLite; the app only reads them.
package com.example.smartlife.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SceneDao extends SQLiteOpenHelper {
    public SceneDao(Context context) {
        super(context, "smartlife_scene.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE scene (name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<String> getAll(Context context) {
        List<String> names = new ArrayList<>();
        Cursor c = getReadableDatabase().query("scene", new String[]{"name"}, null, null, null, null, null);
        try {
            while (c.moveToNext())
                names.add(c.getString(0));
        } finally {
            c.close();
        }
        return names;
    }
}

// Stand-in for the elle.home smart-home library (not served by any registry): the SQLite database
// of the smart devices kept on the phone, one row per device, with their names.
package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelperBenond extends SQLiteOpenHelper {
    static final String DEVS = "devs";

    public HelperBenond(Context context) {
        super(context, "benond.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE devs (mac INTEGER, mac32 TEXT, ismac32 INTEGER, type INTEGER, ver INTEGER, "
                + "devname TEXT, location TEXT, fromuser TEXT, username TEXT, password TEXT)");
        db.execSQL("CREATE TABLE infra (mac TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void delDev(String mac, String devname) {
        getWritableDatabase().delete(DEVS, "mac = ? AND devname = ?", new String[]{mac, devname});
    }

    public void delInfraDev(String mac) {
        getWritableDatabase().delete("infra", "mac = ?", new String[]{mac});
    }

    // The stored name of the device with this mac (decimal) or 32-character id; null when none.
    public String getDataName(String mac) {
        Cursor c = getReadableDatabase().query(DEVS, new String[]{"devname"}, "mac = ? OR mac32 = ?",
                new String[]{mac, mac}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void updataName(String newName, String mac, String oldName) {
        ContentValues values = new ContentValues();
        values.put("devname", newName);
        getWritableDatabase().update(DEVS, values, "mac = ? AND devname = ?", new String[]{mac, oldName});
    }
}

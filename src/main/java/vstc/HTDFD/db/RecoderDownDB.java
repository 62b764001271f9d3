/*
 * Defines the on-device recording database "recoder_down_db" and the table and column names that
 * RecoderDownDBManager uses for every query. On the first open of a missing database file,
 * onCreate builds table_2017 and sets isSqLite. The manager reads that flag through checkSqLite to
 * tell whether the table was just made empty.
 */
package vstc.HTDFD.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import vstc.HTDFD.utilss.LogTools;

public class RecoderDownDB extends SQLiteOpenHelper {
  //数据库版本
    private static final int DATABASE_VERSION = 1;
    private static final String DBNAME = "recoder_down_db";

    /**
     * Table holding one row per recording entry; its columns are mapped field by field onto
     * RecoderDownInfo by the manager.
     */
    public static final String DBTABLE_NAME = "table_2017";
    public static final String KEY_ID = "id";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_PROJECT_STATE = "project_State";

    public static final String UID = "uid";
    public static final String NAME = "name";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String TIME = "time";
    public static final String SIZE = "size";
    public static final String FORMAT = "format";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String SCHEDULE = "schedule";

    /**
     * Column names for table_save; several values equal those of table_2017 (uid, name, size,
     * time).
     */
    public static final String DBTABLE_SAVE = "table_save";

    public static final String SAVEUID = "uid";
    public static final String SAVEPATH = "path";
    public static final String SAVEMESS = "mess";
    public static final String SAVESIZE = "size";
    public static final String SAVEPOS = "pos";
    public static final String SAVENAME = "name";
    public static final String SAVETIME = "time";

    private static final String TAG = "RecoderDownDBManager";
    /**
     * Column order here is relied on by RecoderDownDBManager.addRow, whose positional INSERT lists
     * values in exactly this sequence after the null id.
     */
    private static final String sql = "CREATE TABLE " + DBTABLE_NAME + " ("
            + KEY_ID  + " INTEGER primary key autoincrement, "
            + UID + " STRING, "
            + NAME + " VARCHAR, "
            + YEAR + " STRING, "
            + MONTH + " STRING, "
            + DAY + " STRING, "
            + TIME + " STRING, "
            + SIZE + " INTEGER, "
            + FORMAT + " STRING, "
            + TYPE + " STRING, "
            + STATUS + " STRING, "
            + SCHEDULE + " INTEGER);";
    private static final String sqlSave = "CREATE TABLE " + DBTABLE_SAVE + " ("
            + KEY_ID  + " INTEGER primary key autoincrement, "
            + SAVEUID + " STRING, "
            + SAVEPATH + " STRING, "
            + SAVEMESS + " STRING, "
            + SAVESIZE + " INTEGER, "
            + SAVEPOS + " INTEGER, "
            + SAVENAME + " STRING, "
            + SAVETIME + " STRING);";
    /**
     * Per instance: it becomes true only if this helper's first open created the database, and
     * stays false when the file already existed.
     */
    public boolean isSqLite = false;

    public RecoderDownDB(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
    }

    /**
     * Only table_2017 is created here; the statement in sqlSave is not executed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogTools.d(TAG, "onCreate---!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!---创建数据库");
        isSqLite = true;
        db.execSQL(sql);
    }

    /**
     * Logs only; no tables are dropped or altered.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogTools.d(TAG, "onUpgrade---!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!---更新数据库");
    }
}

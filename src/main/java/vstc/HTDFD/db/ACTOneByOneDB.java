/*
 * Stores, per device id, a flag saying whether a client check is still needed, in an SQLite file
 * whose name is built from a caller-supplied suffix. setDbName must run before the first open,
 * because the helper is created from the static DATABASE_NAME at that moment. open and close share
 * a counter so several users can hold the database while only the first open creates the
 * connection and only the last close releases it. The insert, delete and query methods use that
 * connection and need an open before them.
 */
package vstc.HTDFD.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

import vstc.HTDFD.utilss.LogTools;

/**
 * 点对点分离ACT时候的未检测Client转发，存储到本地
 */
public class ACTOneByOneDB {
    public static String DATABASE_BEFOR = "vstc_multi_act";
    /**
     * Static, so every instance sees the last name set by any of them.
     */
    public static String DATABASE_NAME;
    private static final String TABLE_CHANGECLIENT_CHECK = "check_client_table";

    // checkclient_did did
    // checkclient_need 是否需检测
    public static final String KEY_ID = "id";
    public static final String KEY_CHECKCLIENT_DID = "checkclient_did";
    public static final String KEY_CHECKCLIENT_NEED = "checkclient_need";

    private static final String dbcheck_sql = "CREATE TABLE " + TABLE_CHANGECLIENT_CHECK + " (" + KEY_ID
            + " INTEGER primary key autoincrement, " + KEY_CHECKCLIENT_DID + " text not null , "
            + KEY_CHECKCLIENT_NEED + " integer default '0'" + ");";

    private static int DATABASE_VERSION = 1;

    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public ACTOneByOneDB(Context ctx) {
        this.mCtx = ctx;
    }

    public void setDbName(String dbname) {
        // For example setDbName("abc") gives "vstc_multi_act_abc".
        DATABASE_NAME = DATABASE_BEFOR + "_" + dbname;
        LogTools.LogWe("setDBName:" + DATABASE_NAME);
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(dbcheck_sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    public synchronized ACTOneByOneDB open() throws SQLException {
        if (mOpenCounter.incrementAndGet() == 1) {// 数据库连接数数量加1，如果是第一次，
            mDbHelper = new DatabaseHelper(mCtx);// 创建数据库帮助类
            mDb = mDbHelper.getWritableDatabase();// 设置数据库连接变量
        }
        return this;
    }


    public synchronized void close() {
        if (mOpenCounter.decrementAndGet() == 0) {// 关闭一个数据库连接相当于数据库连接数量减1
            mDbHelper.close();// 计数器为0的时候才会执行，即最后一个连接关闭的时候
        }
    }

    /**
     * 插入一个did，标记未检测
     *
     * @param did
     */
    public void saveChangeClientCheck(String did, int need) {
        // Inserts without checking for an existing row, so the same id can appear more than once.
        ContentValues args = new ContentValues();
        args.put(KEY_CHECKCLIENT_DID, did);
        args.put(KEY_CHECKCLIENT_NEED, need);
        mDb.insert(TABLE_CHANGECLIENT_CHECK, null, args);
    }

    /**
     * 删除一个did,已经检测过的，就可以删除了
     *
     * @param did
     * @return
     */
    public boolean deleteChangeClientCheck(String did) {
        LogTools.LogWe("删除一条未检测的记录：" + did);
        return mDb.delete(TABLE_CHANGECLIENT_CHECK, KEY_CHECKCLIENT_DID + "= ?", new String[]{String.valueOf(did)}) > 0;
    }

    /**
     * Empties the table; returns false when it was already empty.
     */
    public boolean deleteChangeClientCheckALL() {
        return mDb.delete(TABLE_CHANGECLIENT_CHECK, null, null) > 0;
    }

    /**
     * Returns an open cursor over the matching rows; the caller must close it, and the database
     * must stay open while it is read.
     */
    public Cursor getChangeCheck(String did) {
        return mDb.query(TABLE_CHANGECLIENT_CHECK, new String[]{KEY_CHECKCLIENT_DID, KEY_CHECKCLIENT_NEED}, KEY_CHECKCLIENT_DID + "=?", new String[]{String.valueOf(did)}, null, null, null);
    }
}

/*
 * Persists login data in one SQLite file with three tables: the last token for each login type and
 * name, the database name assigned to each login user, and a per-device flag for the factory
 * check. open and close share a counter, so only the first open creates the writable connection
 * and only the matching last close releases it; every other method uses that connection and needs
 * an open before it. Tokens are written through separate insert and update methods, so callers use
 * the insert for a pair with no row yet and the update afterwards.
 */
package vstc.HTDFD.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import vstc.HTDFD.utilss.LogTools;

public class LoginTokenDB {
    private static final String DBNAME = "login_db";
    private static final String TABLE_DBNAME = "loginuser_dbname_table";
    private static final String TABLE_CHECK = "check_table";
    private static final String TABLE_NAME = "token_table";

    //-----最后登录的ID
    public static final String KEY_ID = "id";
    public static final String KEY_LOGINTYPE = "login_type";
    public static final String KEY_LOGINNAME = "login_name";
    public static final String KEY_LASTTOKEN = "last_token";
    private static final String sql = "CREATE TABLE " + TABLE_NAME + " (" + KEY_ID
            + " INTEGER primary key autoincrement, " + KEY_LOGINTYPE + " text, "
            + KEY_LOGINNAME + " text, " + KEY_LASTTOKEN + " text);";

    public static final String KEY_DBNAME = "db_name";
    private static final String dbname_sql = "CREATE TABLE " + TABLE_DBNAME + " (" + KEY_ID
            + " INTEGER primary key autoincrement, " + KEY_LOGINNAME + " text not null , "
            + KEY_DBNAME + " text not null" + ");";

    // -----check_did did check_factory 标记是否做了出厂检测
    public static final String KEY_CHECK_DID = "check_did";
    public static final String KEY_CHECK_FACTORY = "check_factory";
    private static final String dbcheck_sql = "CREATE TABLE " + TABLE_CHECK + " (" + KEY_ID
            + " INTEGER primary key autoincrement, " + KEY_CHECK_DID + " text not null , "
            + KEY_CHECK_FACTORY + " integer default '0'" + ");";


    /**
     * Raising this past the stored file's version makes the helper call onUpgrade on the next
     * open.
     */
    private static final int DATABASE_VERSION = 2;

    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public LoginTokenDB(Context ctx) {
        this.mCtx = ctx;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DBNAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e("info", "LoginTokenDB oncreate");
            db.execSQL(sql);
            db.execSQL(dbname_sql);
            db.execSQL(dbcheck_sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A file at version 1 gets the name and check tables here, while the token table and
            // its rows are left as they are; other old versions run nothing.
            if (oldVersion ==1 ) {
                db.execSQL(dbname_sql);
                db.execSQL(dbcheck_sql);
                db.setVersion(DATABASE_VERSION);
                LogTools.LogWe("LoginTokenDB update");
            }
        }
    }

    /**
     * The synchronized lock around the atomic counter keeps the first-open check and the helper
     * creation from racing between threads.
     */
    public synchronized LoginTokenDB open() throws SQLException {
        if (mOpenCounter.incrementAndGet() == 1) {// 数据库连接数数量加1，如果是第一次，
            mDbHelper = new DatabaseHelper(mCtx);// 创建数据库帮助类
            mDb = mDbHelper.getWritableDatabase();// 设置数据库连接变量
        }
        return this;
    }

    /**
     * Each close must pair with an earlier open; the helper is closed only when the count returns
     * to zero.
     */
    public synchronized void close() {
        if (mOpenCounter.decrementAndGet() == 0) {// 关闭一个数据库连接相当于数据库连接数量减1
            mDbHelper.close();// 计数器为0的时候才会执行，即最后一个连接关闭的时候
        }
    }

    //按登录用户保存数据库名称
    public void saveDBNameByLoginUser(String loginuser, String dbname) {
        // Inserts without looking for an earlier row, so saving the same user twice gives two rows
        // and the lookup returns the first one the cursor yields.
        ContentValues args = new ContentValues();
        args.put(KEY_LOGINNAME, loginuser);
        args.put(KEY_DBNAME, dbname);
        mDb.insert(TABLE_DBNAME, null, args);
    }

    /**
     * Returns null when the user has no stored name.
     */
    public String getDBNameByLoginUser(String loginuser) {
        String sql = "select * from " + TABLE_DBNAME + " where  " + KEY_LOGINNAME + "=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(loginuser)});
        String dbName = null;
        if (cursor.moveToFirst()) {
            dbName = cursor.getString(cursor.getColumnIndex(KEY_DBNAME));
            Log.e("info", "query getDBNameByLoginUser:" + dbName);
        }
        LogTools.LogWe("query dbname:" + dbName);
        cursor.close();
        return dbName;
    }

    public String getLastLoginToken(String loginType, String loginNameString) {
        String sql = "select * from " + TABLE_NAME + " where  " +
                KEY_LOGINTYPE + "=?" + " and " + KEY_LOGINNAME + "=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(loginType), String.valueOf(loginNameString)});
        // With no row for this type and name the method returns the string "0", not null.
        String strToken = "0";
        if (cursor.moveToFirst()) {
            strToken = cursor.getString(cursor.getColumnIndex(KEY_LASTTOKEN));
            Log.e("info", "query getLastLoginToken:" + strToken);
        }
        LogTools.LogWe("query token:" + strToken);
        cursor.close();
        return strToken;
    }

    /**
     * Changes only existing rows matching both type and name; if none exists nothing is stored,
     * which is why the first token goes through saveFristLoginToken.
     */
    public void updateLastLoginToken(String loginType, String loginNameString, String tokenString) {
        ContentValues args = new ContentValues();
        args.put(KEY_LOGINTYPE, loginType);
        args.put(KEY_LOGINNAME, loginNameString);
        args.put(KEY_LASTTOKEN, tokenString);
        mDb.update(TABLE_NAME, args, KEY_LOGINTYPE + "=?" + " and " + KEY_LOGINNAME + "=?",
                new String[]{String.valueOf(loginType), String.valueOf(loginNameString)});
    }

    public void saveFristLoginToken(String loginType, String loginNameString, String tokenString) {
        ContentValues args = new ContentValues();
        args.put(KEY_LOGINTYPE, loginType);
        args.put(KEY_LOGINNAME, loginNameString);
        args.put(KEY_LASTTOKEN, tokenString);
        mDb.insert(TABLE_NAME, null, args);
    }

    /**
     * Replaces the token in every row whose current token equals oldToken, whatever its type or
     * name.
     */
    public void updateLastLoginToken(String tokenString, String oldToken) {
        ContentValues args = new ContentValues();
        args.put(KEY_LASTTOKEN, tokenString);
        mDb.update(TABLE_NAME, args, KEY_LASTTOKEN + "=?", new String[]{String.valueOf(oldToken)});
    }

    /**
     * 是否已经做过出厂检测处理
     *
     * @param did
     * @return 1 未标记，0已标记了，需检测
     */
    public Integer checkSuporrtInfo(String did) {
        String sql = "select * from " + TABLE_CHECK + " where  " +
                KEY_CHECK_DID + "=?";
        // The row count is checked before moving the cursor, so an absent id returns 1 without
        // reading any column.
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(did)});
        //说明数据是空的
        if (cursor.getCount() == 0) {
            LogTools.LogWe("数据库没有" + did + "未检测标注，所以是已经检测过的返回1");
            cursor.close();
            return 1;
        }
        // With at least one row, the first row's check_factory value is returned, which is 0 by
        // the column default; a stored tag of 1 would return 1, the same as a missing row.
        int is_check = 0;
        if (cursor.moveToFirst()) {
            is_check = cursor.getInt(cursor.getColumnIndex(KEY_CHECK_FACTORY));
            LogTools.LogWe(did + "是否有检测过：" + is_check);
        }
        cursor.close();
        return is_check;
    }

    /**
     * 插入一个did，标记未检测
     *
     * @param did
     */
    public void insertNoInspectDid(String did, int tag) {
        // The tag is stored as given and is what checkSuporrtInfo later returns for this id;
        // repeated inserts add more rows, and only the first is read.
        LogTools.LogWe("插入一条未检测的记录：" + did);
        ContentValues args = new ContentValues();
        args.put(KEY_CHECK_DID, did);
        args.put(KEY_CHECK_FACTORY, tag);
        mDb.insert(TABLE_CHECK, null, args);
    }

    /**
     * 删除一个did,已经检测过的，就可以删除了
     *
     * @param did
     * @return
     */
    public boolean deleteCheck(String did) {
        LogTools.LogWe("删除一条未检测的记录：" + did);
        // Removes every row for the id; returns true when at least one was removed.
        return mDb.delete(TABLE_CHECK, KEY_CHECK_DID + "= ?", new String[]{String.valueOf(did)}) > 0;
    }
}

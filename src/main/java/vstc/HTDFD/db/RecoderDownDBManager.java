/*
 * Gives the app one shared handle to the recording database and maps table_2017 rows to
 * RecoderDownInfo objects. open and close count their callers: the first open creates the helper
 * and a writable database, and the last matching close releases it. Every insert, delete, update
 * and search uses that db field, so open must run before any of them. Some methods bind arguments,
 * while others build SQL text with sqlEscapeString and run it through ExecSQL, which prints
 * failures rather than throwing.
 */
package vstc.HTDFD.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import vstc.HTDFD.data.RecoderDownInfo;
import vstc.HTDFD.utilss.LogTools;

public class RecoderDownDBManager {
    private static final String TAG = "RecoderDownDBManager";

    /**
     * Created by the first open; checkSqLite and close dereference it, so both need open to have
     * run.
     */
    private RecoderDownDB helper;
    private SQLiteDatabase db;
    /**
     * Number of outstanding open calls; the database is opened at the transition 0→1 and closed at
     * 1→0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private Context mCtx;

    /// 构造函数
    public RecoderDownDBManager(Context ctx) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager");
        mCtx = ctx;
    }

    /// 打开DB
    public synchronized void open() throws SQLException {
        if (mOpenCounter.incrementAndGet() == 1) {
            LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---open(new RecoderDownDB)");
            helper = new RecoderDownDB(mCtx);
            db = helper.getWritableDatabase();
        }
    }

    /*判断是否重新创建数据库*/
    public boolean checkSqLite() {
        if (helper.isSqLite) {
            LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---checkSqLite(true)");
            return true;
        } else {
            LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---checkSqLite(false)");
            return false;
        }
    }

    /// 关闭DB
    public synchronized void close() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---close");
            helper.close();
        }
    }

    /**
     * Insert of the whole list as one transaction: an exception on any row skips
     * setTransactionSuccessful, so endTransaction rolls back every row of the batch. The leading
     * null lets SQLite assign id, and the eleven values must follow the column order of
     * RecoderDownDB.sql.
     */
    public void addRow(List<RecoderDownInfo> strings) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---addRow(DBTABLE_NAME)");
        db.beginTransaction();
        try {
            for (RecoderDownInfo info : strings) {
                db.execSQL("INSERT INTO " + RecoderDownDB.DBTABLE_NAME + " VALUES(null,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{info.uid, info.name, info.year, info.month, info.day, info.time, info.size, info.format, info.type, info.status, info.schedule});
            }
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); // 处理完成
        }
    }

    /**
     * id is omitted so SQLite assigns it; the row id returned by insert is ignored, so a failed
     * insert goes unnoticed.
     */
    public void add(RecoderDownInfo info) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---add(DBTABLE_NAME)");
        ContentValues values = new ContentValues();
        values.put(RecoderDownDB.UID, info.uid);
        values.put(RecoderDownDB.NAME, info.name);
        values.put(RecoderDownDB.YEAR, info.year);
        values.put(RecoderDownDB.MONTH, info.month);
        values.put(RecoderDownDB.DAY, info.day);
        values.put(RecoderDownDB.TIME, info.time);
        values.put(RecoderDownDB.SIZE, info.size);
        values.put(RecoderDownDB.FORMAT, info.format);
        values.put(RecoderDownDB.TYPE, info.type);
        values.put(RecoderDownDB.STATUS, info.status);
        values.put(RecoderDownDB.SCHEDULE, info.schedule);
        db.insert(RecoderDownDB.DBTABLE_NAME, null, values);
    }

    ///delete
    public void delDataForUidAndName(String uid, String name) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---delDataForUidAndName(DBTABLE_NAME)");
        String sql = "DELETE FROM " + RecoderDownDB.DBTABLE_NAME + " WHERE " + RecoderDownDB.UID + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(uid)) + " AND " + RecoderDownDB.NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(name));
        ExecSQL(sql);
    }

    /**
     * Same filter as delDataForUidAndName but with bound arguments, and errors from delete reach
     * the caller instead of being swallowed.
     */
    public void deleteDataForUidAndName(String uid, String name) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---deleteDataForUidAndName(DBTABLE_NAME)");
        String where = RecoderDownDB.UID + "=?" + " and " + RecoderDownDB.NAME + "=?";
        String[] whereValues = {uid, name};
        db.delete(RecoderDownDB.DBTABLE_NAME, where, whereValues);
    }

    public void delDataForName(String name) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---delDataForName(DBTABLE_NAME)");
        String where = RecoderDownDB.NAME + "=?";
        String[] whereValues = {name};
        db.delete(RecoderDownDB.DBTABLE_NAME, where, whereValues);
    }

    public void delDataForUid(String uid) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---delDataForUid(DBTABLE_NAME)");
        String where = RecoderDownDB.UID + "=?";
        String[] whereValues = {uid};
        db.delete(RecoderDownDB.DBTABLE_NAME, where, whereValues);
    }

    /**
     * Removes every row of table_2017; table_save is untouched.
     */
    public void clearData() {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---clearData(DBTABLE_NAME)");
        String sql = "DELETE FROM " + RecoderDownDB.DBTABLE_NAME;
        ExecSQL(sql);
    }

    ///update
    public void updateDataForUidAndName(String uid, String name, RecoderDownInfo user) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---updateDataForUidAndName(DBTABLE_NAME)");
        String where = RecoderDownDB.UID + "=?" + " AND " + RecoderDownDB.NAME + "=?";
        String[] whereValue = {uid, name};

        ContentValues values = new ContentValues();

        values.put(RecoderDownDB.UID, user.uid);
        values.put(RecoderDownDB.NAME, user.name);
        values.put(RecoderDownDB.FORMAT, user.format);
        values.put(RecoderDownDB.STATUS, user.status);

        db.update(RecoderDownDB.DBTABLE_NAME, values, where, whereValue);
    }

    /**
     * columns goes into the statement unquoted and must be a column constant from RecoderDownDB.
     * Example: (STATUS, "done", "a.mp4") runs UPDATE table_2017 SET status = 'done' WHERE name
     * ='a.mp4' and changes every row with that name.
     */
    public void updateDataForName(String columns, String setting, String name) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---updateDataForName(DBTABLE_NAME)");
        String sql = "UPDATE " + RecoderDownDB.DBTABLE_NAME + " SET " + columns + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(setting)) + " " + "WHERE " + RecoderDownDB.NAME + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(name));
        ExecSQL(sql);
    }

    /**
     * Same as updateDataForName but matches on uid, so one call can change all entries for that
     * uid.
     */
    public void updateDataForUid(String columns, String setting, String uid) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---updateDataForUid(DBTABLE_NAME)");
        String sql = "UPDATE " + RecoderDownDB.DBTABLE_NAME + " SET " + columns + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(setting)) + " " + "WHERE " + RecoderDownDB.UID + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(uid));
        ExecSQL(sql);
    }

    /**
     * Matching is exact text equality; an empty table or no match yields an empty list.
     */
    public ArrayList<RecoderDownInfo> searchDataForName(String name) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---searchDataForName(DBTABLE_NAME)");
        String sql = "SELECT * FROM " + RecoderDownDB.DBTABLE_NAME + " WHERE " + RecoderDownDB.NAME + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(name));
        return ExecSQLForMemberInfo(sql);
    }

    public ArrayList<RecoderDownInfo> searchDataForUid(String uid) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---searchDataForUid(DBTABLE_NAME)");
        String sql = "SELECT * FROM " + RecoderDownDB.DBTABLE_NAME + " WHERE " + RecoderDownDB.UID + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(uid));
        return ExecSQLForMemberInfo(sql);
    }

    /**
     * Binds uid and name as arguments instead of quoting them into the SQL text, then fills
     * objects the same way ExecSQLForMemberInfo does.
     */
    public ArrayList<RecoderDownInfo> searchDataForUidAndName(String uid, String name) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---searchDataForUidAndName(DBTABLE_NAME)");
        ArrayList<RecoderDownInfo> list = new ArrayList<>();
        String sql = "SELECT * FROM " + RecoderDownDB.DBTABLE_NAME + " WHERE " + RecoderDownDB.UID + "=? and " + RecoderDownDB.NAME + " = ?";
        String[] selectionArgs = {uid, name};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            RecoderDownInfo info = new RecoderDownInfo();
            info.id = cursor.getInt(cursor.getColumnIndex(RecoderDownDB.KEY_ID));
            info.uid = cursor.getString(cursor.getColumnIndex(RecoderDownDB.UID));
            info.name = cursor.getString(cursor.getColumnIndex(RecoderDownDB.NAME));
            info.year = cursor.getString(cursor.getColumnIndex(RecoderDownDB.YEAR));
            info.month = cursor.getString(cursor.getColumnIndex(RecoderDownDB.MONTH));
            info.day = cursor.getString(cursor.getColumnIndex(RecoderDownDB.DAY));
            info.time = cursor.getString(cursor.getColumnIndex(RecoderDownDB.TIME));
            info.size = cursor.getInt(cursor.getColumnIndex(RecoderDownDB.SIZE));
            info.format = cursor.getString(cursor.getColumnIndex(RecoderDownDB.FORMAT));
            info.type = cursor.getString(cursor.getColumnIndex(RecoderDownDB.TYPE));
            info.status = cursor.getString(cursor.getColumnIndex(RecoderDownDB.STATUS));
            info.schedule = cursor.getInt(cursor.getColumnIndex(RecoderDownDB.SCHEDULE));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public ArrayList<RecoderDownInfo> searchAllData() {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---searchAllData(DBTABLE_NAME)");
        String sql = "SELECT * FROM " + RecoderDownDB.DBTABLE_NAME;
        return ExecSQLForMemberInfo(sql);
    }

    /**
     * Columns are found by name with getColumnIndex, so the column order of SELECT * does not
     * matter. Any SQL error propagates, unlike ExecSQL; the cursor is closed after the last row.
     */
    private ArrayList<RecoderDownInfo> ExecSQLForMemberInfo(String sql) {
        LogTools.saveLog(TAG, "sqlite---RecoderDownDBManager---ExecSQLForMemberInfo(DBTABLE_NAME)");

        ArrayList<RecoderDownInfo> list = new ArrayList<>();
        Cursor cursor = ExecSQLForCursor(sql);
        while (cursor.moveToNext()) {
            RecoderDownInfo info = new RecoderDownInfo();
            info.id = cursor.getInt(cursor.getColumnIndex(RecoderDownDB.KEY_ID));
            info.uid = cursor.getString(cursor.getColumnIndex(RecoderDownDB.UID));
            info.name = cursor.getString(cursor.getColumnIndex(RecoderDownDB.NAME));
            info.year = cursor.getString(cursor.getColumnIndex(RecoderDownDB.YEAR));
            info.month = cursor.getString(cursor.getColumnIndex(RecoderDownDB.MONTH));
            info.day = cursor.getString(cursor.getColumnIndex(RecoderDownDB.DAY));
            info.time = cursor.getString(cursor.getColumnIndex(RecoderDownDB.TIME));
            info.size = cursor.getInt(cursor.getColumnIndex(RecoderDownDB.SIZE));
            info.format = cursor.getString(cursor.getColumnIndex(RecoderDownDB.FORMAT));
            info.type = cursor.getString(cursor.getColumnIndex(RecoderDownDB.TYPE));
            info.status = cursor.getString(cursor.getColumnIndex(RecoderDownDB.STATUS));
            info.schedule = cursor.getInt(cursor.getColumnIndex(RecoderDownDB.SCHEDULE));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Failures are only printed, so callers of delete, clear and update paths get no error and
     * cannot tell whether any row changed.
     */
    private void ExecSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Runs sql with no bound arguments; the caller must close the returned cursor.
     */
    private Cursor ExecSQLForCursor(String sql) {
        Cursor c = db.rawQuery(sql, null);
        return c;
    }
}

/*
 * Stores push messages in an SQLite table keyed by their time text and hands each message to
 * MessageReceiver for display. inset writes a row only when no row has the same time, then always
 * schedules the notification on the main thread; insetNotify skips storage and schedules the
 * notification directly. Queries return rows newest first by autoincrement id.
 */
package vstc.HTDFD.push.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

public class PushDbHelper extends SQLiteOpenHelper {
    private final String TABLE_NAME = "MSGTABLE";
    private final String MSG_ID = "_id";
    private final String MSG_ORDER = "time";
    private final String MSG_CONTENT = "content";
    private final int DATABASE_VERSION = 1;
    private String[] selection = {MSG_ORDER, MSG_CONTENT};
    private Context context;
    public JSONObject jsonObject;

    public PushDbHelper(Context context) {
        super(context, "push.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both columns are not null, so inserting a null time or content makes db.insert return
        // -1.
        db.execSQL("create table " + TABLE_NAME + " (" + MSG_ID + " integer primary key autoincrement, " + MSG_ORDER + " text not null, " + MSG_CONTENT + " text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS titles");
        onCreate(db);
    }

    public Cursor check(String where) {
        SQLiteDatabase db = getReadableDatabase();
        // The returned cursor is left open, and the caller must close it.
        Cursor c = db.query(TABLE_NAME, selection, MSG_ORDER + " =?", new String[]{where}, null, null, MSG_ID + " DESC");
        return c;
    }

    /**
     * The cursor is closed before returning.
     */
    public boolean isExit(String order) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, selection, MSG_ORDER + " =?", new String[]{order}, null, null, MSG_ID + " DESC");
        boolean cc = c != null && c.getCount() > 0;
        if (c != null) c.close();
        LogTools.print("数据是否存在:" + cc);
        return cc;
    }

    private String[] getMsgArr(String msg, int insertId, String time) {

        // Reads event, alert and time from the JSON text; a null from any of the three lookups
        // makes the whole result null.
        String type = JSONUtils.getString(msg, "event");
        String info = JSONUtils.getString(msg, "alert");
        String time1 = JSONUtils.getString(msg, "time");
        if (type == null || info == null || time1 == null) return null;
        return new String[]{type, info, time1};
    }

    /**
     * Returns the new row id, or -1 when a row with this time already exists or the insert fails.
     * showPush runs in both cases, so a duplicate is still shown.
     */
    public long inset(String time, String content, int insertId, int code, String alert) {
        long insert = -1;
        if (!isExit(time)) {
            SQLiteDatabase db = getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put(MSG_ORDER, time);
            values.put(MSG_CONTENT, content);
            insert = db.insert(TABLE_NAME, null, values);
            db.close();
        }
        showPush(content, insertId, code, alert);
        return insert;
    }

    public void insetNotify(String time, String content, int insertId, int code, String alert) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Passes time and two "0" strings where showPush passes the event, alert and time
                // read from the JSON.
                MessageReceiver.getXGPushNotification(context,content, insertId, code, time,"0","0");
            }
        });
    }


    private void showPush(String content, int insertId, int code, String alert) {
        // The notification work is posted to the main looper, so it runs on the UI thread no
        // matter which thread calls inset.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] _content = getMsgArr(content, insertId, alert);
                // Message lacks event, alert or time
                if (_content == null) return;
                MessageReceiver.getXGPushNotification(context,content, insertId, code, _content[0], _content[1], _content[2]);
            }
        });
    }

    public void clearData() {
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
    }

    public SQLiteDatabase getDb() {
        return this.getReadableDatabase();
    }
}

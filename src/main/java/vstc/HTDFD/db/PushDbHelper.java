/*
 * Stores incoming push messages in a local SQLite table of (time, content) rows and shows a
 * notification for each one stored. When inset writes a row it posts to the main thread. There
 * getMsgArr pulls event, alert and time out of the content JSON and hands them to MessageReceiver.
 * check and isExit look rows up by their time value, and clearData empties the table.
 */
package vstc.HTDFD.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import vstc.HTDFD.receiver.MessageReceiver;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

public class PushDbHelper extends SQLiteOpenHelper {

    private final String TABLE_NAME = "MSGTABLE";
    private final String MSG_ID = "_id";
    private final String MSG_ORDER = "time";
    private final String MSG_CONTENT = "content";
    private final int DATABASE_VERSION = 1;
    private Context context;
    /**
     * Columns returned by check and isExit; _id is left out, so callers only see time and content.
     */
    private String[] selection = new String[]{MSG_ORDER, MSG_CONTENT};
    public JSONObject jsonObject;
    /**
     * Opens "push.db" at schema version 1; the database file is created lazily on the first
     * getReadableDatabase call.
     */
    public PushDbHelper(Context context) {
        super(context, "push.db", null, 1);
        this.context=context;
    }

    /**
     * Runs once when push.db does not yet exist; _id is assigned by SQLite, and both text columns
     * reject null, so inset fails for a null orderid or msg.
     */
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL("create table " + TABLE_NAME + " (" +
                MSG_ID + " integer primary key autoincrement, " +
                MSG_ORDER + " text not null, " +
                MSG_CONTENT + " text not null);");
    }

    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVer, int newVer) {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS titles");
        onCreate(sqliteDatabase);
    }

    /**
     * Returns every row whose time equals the argument, highest _id first; the caller owns the
     * cursor and must close it.
     */
    public Cursor check(String time) {
        SQLiteDatabase database = this.getReadableDatabase();
        return database.query(TABLE_NAME, selection, MSG_ORDER + " =?", new String[]{time}, null, null, MSG_ID + " DESC");
    }

    /**
     * True when at least one stored row has this time value; the cursor is closed before returning.
     */
    public boolean isExit(String time) {
        SQLiteDatabase mDatabase = this.getReadableDatabase();
        Cursor cursor = mDatabase.query(TABLE_NAME, selection, MSG_ORDER + " =?", new String[]{time}, null, null, MSG_ID
                + " DESC");
        boolean b = false;
        if (cursor != null && cursor.getCount() > 0) {
            b = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        LogTools.print("数据是否存在:" + b);
        return b;
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert. showPush is still called after
     * db.close() whatever res is, so a notification can appear for a row that was not stored.
     */
    public long inset(String orderid, String msg) {
        LogTools.e("PUSH","inset---order="+orderid);
        LogTools.e("PUSH","inset---content="+msg);
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(MSG_ORDER, orderid);
        cv.put(MSG_CONTENT, msg);
        long res = db.insert(TABLE_NAME, null, cv);
        db.close();
        showPush(msg);
        return res;
    }

    /**
     * Parsing and the MessageReceiver call both run later on the main looper, so inset returns
     * before the notification is built.
     */
    private void showPush(final String content){
     new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
             String[] arr=getMsgArr(content);
             // incomplete messages carry no event/alert/time to show
             if(arr==null)return;
             MessageReceiver.getXGPushNotification(context,content,arr[0],arr[1],arr[2]);
         }
     });
    }
    /**
     * The array order event, alert, time is what showPush reads as arr[0], arr[1] and arr[2]. If
     * any lookup yields null the result is null and nothing is shown.
     */
    private  String[]getMsgArr(String content){
        String event= JSONUtils.getString(content,"event");
        String alert=JSONUtils.getString(content,"alert");
        String time=JSONUtils.getString(content,"time");
        if(event==null||alert==null||time==null)return null;
        LogTools.e("PUSH","getMsgArr---event="+event);
        LogTools.e("PUSH","getMsgArr---alert="+alert);
        LogTools.e("PUSH","getMsgArr---time="+time);
        return new String[]{event,alert,time};
    }

    /**
     * Removes all rows. Because _id is AUTOINCREMENT, SQLite keeps its sequence, so new ids
     * continue above the old highest instead of restarting at 1.
     */
    public void clearData(){
        SQLiteDatabase database=getReadableDatabase();
        database.execSQL("delete from "+TABLE_NAME);
    }
    public SQLiteDatabase getDb() {
        return this.getReadableDatabase();
    }

}

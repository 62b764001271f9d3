/*
 * Keeps a text state per project id in a single-table SQLite database. Each public method gets a
 * database handle from the helper, does one insert, query or update, and closes the handle before
 * returning, so no connection is held between calls. The update only changes rows that already
 * exist, so a project's first state must go through the save method.
 */
package vstc.HTDFD.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import vstc.HTDFD.utilss.LogTools;

public class CameraModelDB extends SQLiteOpenHelper {
    private static final String DBNAME = "function_query_db";
    public static final String DBTABLE_NAME = "camera_function_table";
    public static final String KEY_ID = "id";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_PROJECT_STATE = "project_State";

    private static final String sql = "CREATE TABLE " + DBTABLE_NAME + " (" + KEY_ID
            + " INTEGER primary key autoincrement, " + KEY_PROJECT_ID + " text, "
            + KEY_PROJECT_STATE + " text);";

    private static final int DATABASE_VERSION = 1;

    public CameraModelDB(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("info", "CameraModelDB oncreate");
        // Runs only when the database file does not exist yet, creating the table.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Adds a new row every time; saving the same id twice leaves two rows.
     */
    public void saveDBFunctionInfo(String projectId, String projectSate) {
        SQLiteDatabase dtabase = getReadableDatabase();
        ContentValues args = new ContentValues();
        args.put(KEY_PROJECT_ID, projectId);
        args.put(KEY_PROJECT_STATE, projectSate);
        dtabase.insert(DBTABLE_NAME, null, args);
        LogTools.LogWe("save :" + projectId + "," + projectSate);
        dtabase.close();
    }

    /**
     * Returns the state from the first row the cursor yields, or null when the id has no row.
     */
    public String getDBFunctionInfo(String projectId) {
        SQLiteDatabase dtabase = getReadableDatabase();
        String sql = "select * from " + DBTABLE_NAME + " where  " + KEY_PROJECT_ID + "=?";
        Cursor cursor = dtabase.rawQuery(sql, new String[]{String.valueOf(projectId)});
        String projectState = null;
        if (cursor.moveToFirst()) {
            projectState = cursor.getString(cursor.getColumnIndex(KEY_PROJECT_STATE));
            Log.e("info", "query getDBFunctionInfo:" + projectState);
        }
        LogTools.LogWe("query dbstate:" + projectState);
        cursor.close();
        dtabase.close();
        return projectState;
    }

    /**
     * Rewrites the state of every row with this id; with no matching row nothing changes and no
     * error is raised.
     */
    public void updateDBFunctionInfo(String projectId, String projectSate1) {
        SQLiteDatabase dtabase = getReadableDatabase();
        ContentValues args = new ContentValues();
        args.put(KEY_PROJECT_STATE, projectSate1);
        dtabase.update(DBTABLE_NAME, args, KEY_PROJECT_ID + "=?", new String[]{String.valueOf(projectId)});
        LogTools.LogWe("update dbstate:" + projectId + "," + projectSate1);
        dtabase.close();
    }
}

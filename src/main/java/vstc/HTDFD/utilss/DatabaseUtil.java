/*
 * Keeps one SQLite database of per-user tables for cameras, their media, alarms, sensors, upgrade
 * records, Wi-Fi entries and paired devices, with one method for each insert, query, update or
 * delete. setDbName must run before the first open(), because the nested DatabaseHelper reads the
 * static DATABASE_NAME when it is built. open() and close() keep a reference count, so the first
 * open builds the helper and the matching last close shuts it down. Every data method uses the
 * shared mDb handle and so needs a prior open(). Methods returning a Cursor leave closing it to
 * the caller; the fetch helpers read one value, close their own cursor and fall back to a default.
 */
package vstc.HTDFD.utilss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseUtil {
	private static final String TAG = "DatabaseUtil"; 
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files. Each new
	 * version needs its own step there and a matching change to the CREATE strings, which build
	 * the version 8 schema on fresh installs.
	 */
	private static final int DATABASE_VERSION  = 8;
	/**
	 * Table names. Several tables share column names such as did, user, pwd, name and type, so the
	 * KEY_ constants below serve more than one table.
	 */
	private static final String  DATABASE_TABLE = "cameralist1";
	private static final String DATABASW_VIDEOPICTURE_TABLE = "cameravidpic1";
	private static final String DATABASW_SENSORALRMPIC_TABLE = "sensoralrmpic";
	private static final String DATABASE_ALARMLOG_TABLE = "alarmlog1";
	private static final String DATABASE_PRESENT_TABLE = "present1";
	private static final String DATABASE_FIRSTPIC_TABLE= "firstpic1";
	private static final String DATABASE_STATUS = "camerastatus1";
	private static final String DATABASE_SYSMSINFO = "sysmsginfo";
	private static final String DATABASE_ALARMINFO = "alarminfo";
	private static final String DATABASE_UPGRADE = "upgradelist";
	private static final String DATABASE_WIFI = "wifiinfo";
	
	private static final String DATABASE_NVS_CAMERA = "nvscameralist";
	private static final String DATABASE_SENSOR_TABLE = "sensorlist";
	
	/**
	 * These two are public so other code can name the alarm-plan and network-mark tables directly.
	 */
	public static final String DATABASE_ALARMPLAN_TABLE = "alarm_plan_table";
	public static final String DATABASE_NETWORKMARK_TABLE = "networkmark_table";

	private static final String DATABASE_RZI_DEV = "rzidev";
	private static final String DATABASE_RZI_ZIGBEE_DEV = "rzizigbeedev";
	
	/**
	 * Built by the first open() and shared by every data method. After the last close(), mDb still
	 * refers to the closed database until the next first open() replaces it.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	/**
	 * Full file name set by setDbName. It is static, so every DatabaseUtil shares it, and it is
	 * read only when a DatabaseHelper is constructed.
	 */
	public static String DATABASE_NAME;
	public static String DATABASE_BEFOR = "p2p_camera_database";
	
	/**
	 * Counts open() calls on this instance that close() has not yet matched; other instances keep
	 * separate counts.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	
	/**
	 * Column names. KEY_MARK_ID, RZI_DID and RZI_ZIGBEE_DID all equal did, and KEY_TYPE and
	 * KEY_ALARMINFO_TYPE are both type, so they name the same column text in different tables.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_DEVICE_TYPE = "deviceType";
	public static final String KEY_DID = "did";
	public static final String KEY_USER = "user";
	
	public static final String KEY_PUSH1 = "push1";
	public static final String KEY_PUSH2 = "push2";
	public static final String KEY_PWD = "pwd";
	public static final String KEY_STATUS = "status";
	public static final String KEY_POSITION = "position";
	public static final String KEY_FILEPATH = "filepath";
	public static final String KEY_TYPE = "type";
	public static final String KEY_CREATETIME = "createtime";
	public static final String KEY_NEWS_ID = "newsid";
	public static final String KEY_NEWS_TYPE = "newstype";
	public static final String KEY_NEWS_CHINA_TITLE = "cntitle";
	public static final String KEY_NEWS_USA_TITLE = "ustitle";
	public static final String KEY_NEWS_CHINA_CONTENT = "cncontent";
	public static final String KEY_NEWS_USA_CONTENT = "uscontent";
	public static final String KEY_NEWS_DATE = "postdate";
	public static final String KEY_NEWS_ISREAD = "isread";
	
	public static final String KEY_ALARMINFO_ZS = "zs";
	public static final String KEY_ALARMINFO_DZ = "dz";
	public static final String KEY_ALARMINFO_BM = "bm";
	public static final String KEY_ALARMINFO_TYPE = "type";
	public static final String KEY_ALARMINFO_CNUM = "cnum";
	public static final String KEY_ALARMLOG_CONTENT = "content";
	public static final String KEY_DOOR_PUSH = "door_push";
	public static final String KEY_CAMERA_MAC = "cameramac";
	public static final String KEY_PUSH_WX = "push_wx";
	public static final String KEY_CAMERA_SUPPORT_DEFENSE = "camera_defensetype";
	public static final String KEY_CAMERATYPE_ZOOM = "camera_zoom";
	
	public static final String KEY_UPGRADE_DOWNSERVER = "downserver";
	public static final String KEY_UPGRADE_FILEPATH = "filePath";
	public static final String KEY_UPGRADE_SERVERVER = "serverver";
	public static final String KEY_UPGRADE_LOCALVER = "localver";
	public static final String KEY_UPGRADE_CHECKID = "checkid";
	
	public static final String KEY_NVS_CAMERA_UID = "nvscameradid";
	public static final String KEY_NVS_CAMERA_NAME = "nvscameraname";
	public static final String KEY_NVS_CAMERA_USER  = "nvscamerauser";
	public static final String KEY_NVS_CAMERA_PWD  = "nvscamerapwd";
	public static final String KEY_CAMERALINK_TYPE  = "cameralinktype";
	
	public static final String KEY_ALARM_ID="alarm_randomid";
	
	public static final String KEY_NVS_UID = "nvsdid";
	
	public static final String KEY_SENSOR_ID="sensorid" ;
	public static final String KEY_SENSOR_NAME="sensorname";
	public static final String KEY_SENSOR_TYPE="sensortype";
	public static final String KEY_SENSOR_DES ="sensordescrip";
	public static final String KEY_SENSOR_ID1="sensorid1" ;
	public static final String KEY_SENSOR_ID2="sensorid2" ;
	public static final String KEY_SENSOR_ID3="sensorid3" ;

	/**
	 * Columns of alarm_plan_table. A plan row is located by alarm_id together with alarm_time, and
	 * sometimes alarm_week as well.
	 */
	public static final String KEY_ALARMPLAN_ID = "alarm_id";
	public static final String KEY_ALARMPLAN_TIME ="alarm_time";;
	public static final String KEY_ALARMPLAN_ALARM ="alarm_alarm";;
	public static final String KEY_ALARMPLAN_USE ="alarm_used";;
	public static final String KEY_ALARMPLAN_WEEK ="alarm_week";;
	/**
	 * Columns of networkmark_table. A row is keyed by did plus nettype and holds a connection type
	 * and a running count.
	 */
	public static final String KEY_MARK_ID ="did";
	public static final String KEY_MARK_NETTYPE ="nettype";
	public static final String KEY_MARK_CONTYPE ="connectiontype";
	public static final String KEY_MARK_CONSUM ="connettionsum";


	public static final String RZI_DID = "did";
	public static final String RZI_TYPE = "type";
	public static final String RZI_USER = "user";
	public static final String RZI_MAC = "mac";
	public static final String RZI_NAME = "name";
	public static final String RZI_PWD = "pwd";
	
	public static final String RZI_ZIGBEE_DID = "did";
	public static final String RZI_ZIGBEE_TYPE = "type";
	public static final String RZI_ZIGBEE_USER = "user";
	public static final String RZI_ZIGBEE_MAC = "mac";
	public static final String RZI_ZIGBEE_NAME = "name";
	public static final String RZI_ZIGBEE_MARK = "mark";
	
	
	/**
	 * Values stored in the type column of cameravidpic1 and sensoralrmpic. The raw queries below
	 * compare against these same literal strings, so changing one here splits old rows from new
	 * ones.
	 */
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_PICTURE ="picture";
	
	/**
	 * Schema used only by onCreate, already at version 8. For example, cameralist1 here includes
	 * camera_zoom and camera_defensetype, which older files gain only through the onUpgrade steps.
	 * A change here needs a matching onUpgrade step.
	 */
	private static final String CREATE_STUDENT_TABLE = "create table cameralist1 (id integer primary key autoincrement, name text not null, did text not null, user text not null, pwd text, cameralinktype text not null, status text, camera_zoom integer default '0', camera_defensetype integer default '0', cameramac text, push1 text, door_push text, push_wx text not null, push2 text);";
	private static final String CREATE_VIDEO_PICTURE_TABLE = "create table cameravidpic1(id integer primary key autoincrement, did text not null, filepath text not null, createtime text not null, type text not null);";
	private static final String CREATE_SENSORALRM_PICTURE_TABLE = "create table sensoralrmpic(id integer primary key autoincrement, did text not null, filepath text not null, createtime text not null, type text not null);";
	private static final String CREATE_ALARMLOG_TABLE = "create table alarmlog1(id integer primary key autoincrement, did text not null, content text not null, createtime text not null);";
	private static final String CREATE_FIRSTPIC_TABLE = "create table firstpic1(id integer primary key autoincrement,did text not null, filepath text not null)";
	private static final String CREATE_PRESENT_TABLE = "create table present1(id integer primary key autoincrement,did text not null, position text not null, filepath text not null)";
	private static final String CREATE_STATUS_TABLE = "create table camerastatus1 (id integer primary key autoincrement, name text not null, did text not null, user text not null ,pwd text,status text not null,deviceType text not null);";
	private static final String CREATE_SYSMSGINFO_TABLE = "create table sysmsginfo (id integer primary key autoincrement, newsid text not null, newstype text not null, cntitle text not null, ustitle text not null,cncontent text not null,uscontent text not null,postdate text not null,isread text not null);";
	private static final String CREATE_ALARMINFO_TABLE = "create table alarminfo (id integer primary key autoincrement, did text not null, zs text not null, dz text not null, bm text not null,createtime text,type text not null,cnum text not null);";
	private static final String CREATE_UPGRADE_TABLE="create table upgradelist (id integer primary key autoincrement, did text not null, checkid long not null, localver text not null, serverver text not null ,filePath text not null, downserver text not null, user text not null, pwd text not null, name text);";
	private static final String CREATE_NVS_CAMERA_TABLE = "create table nvscameralist (id integer primary key autoincrement, nvsdid text not null, nvscameradid text not null, nvscameraname text not null ,nvscamerauser text not null, nvscamerapwd text ,cameralinktype text, status text);";
	/**
	 * sensorlist is created with sensorid1, sensorid2 and sensorid3 already present. onUpgrade
	 * relies on this when it skips adding those columns for files first upgraded from version 1.
	 */
	private static final String CREATE_NVS_SENSOR_TABLE = "create table sensorlist (id integer primary key autoincrement, nvsdid text not null, sensorid integer, sensorname text,sensortype integer,sensordescrip text,sensorid1 integer,sensorid2 integer,sensorid3 integer);";
	/**
	 * wifiinfo uses a plain INTEGER PRIMARY KEY without autoincrement, unlike the other tables.
	 */
	private static final String CREATE_WIFI_INFO = "create table wifiinfo (id INTEGER PRIMARY KEY,name TEXT,pwd TEXT);";
	private static final String CREATE_ALARMPLAN_TABLE = "create table alarm_plan_table (id integer primary key autoincrement, alarm_id text not null, alarm_time text not null, alarm_alarm text not null ,alarm_used text not null, alarm_week text);";
	private static final String CREATE_NETWORK_TABLE = "create table networkmark_table (id integer primary key autoincrement, did text not null, nettype text not null, connectiontype integer default '1' ,connettionsum integer default '0');";
	private static final String CREATE_RZIDEV_TABLE = "create table rzidev (id integer primary key autoincrement, did text not null, type text not null, user text,mac text,name text);";
	private static final String CREATE_RZI_ZIGBEE_DEV_TABLE = "create table rzizigbeedev (id integer primary key autoincrement, did text not null, type text not null, mac text,mark text,name text,user text);";


	
	/**
	 * Context handed to each DatabaseHelper that open() builds.
	 */
	private final Context mCtx;
	
	/**
	 * Passes the current static DATABASE_NAME and DATABASE_VERSION to SQLiteOpenHelper. Which file
	 * is opened is therefore fixed when this object is constructed.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper{

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the named file has no database yet. It builds every table at version 8 in
		 * one pass, so onUpgrade is not called for fresh files.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			LogTools.LogWe("db create");
			db.execSQL(CREATE_STUDENT_TABLE);
			db.execSQL(CREATE_VIDEO_PICTURE_TABLE);
			db.execSQL(CREATE_SENSORALRM_PICTURE_TABLE);
			db.execSQL(CREATE_ALARMLOG_TABLE);
			db.execSQL(CREATE_FIRSTPIC_TABLE);
			db.execSQL(CREATE_PRESENT_TABLE);
			db.execSQL(CREATE_STATUS_TABLE);
			db.execSQL(CREATE_SYSMSGINFO_TABLE);
			db.execSQL(CREATE_ALARMINFO_TABLE);
			db.execSQL(CREATE_UPGRADE_TABLE);
			// Before any cameralist1 row is deleted, this trigger removes the upgradelist rows
			// with the same did. Every camera delete below, including the delete-all variant,
			// therefore also clears that camera's upgrade records.
			String sql = "Create Trigger camerforupgrade BEFORE DELETE On cameralist1 FOR EACH ROW begin delete from upgradelist where did = OLD.did;end;";
			db.execSQL(sql);
			db.execSQL(CREATE_NVS_CAMERA_TABLE);
			db.execSQL(CREATE_NVS_SENSOR_TABLE);
			db.execSQL(CREATE_WIFI_INFO);
			db.execSQL(CREATE_ALARMPLAN_TABLE);
			db.execSQL(CREATE_NETWORK_TABLE);
			db.execSQL(CREATE_RZIDEV_TABLE);
			db.execSQL(CREATE_RZI_ZIGBEE_DEV_TABLE);
		}

		/**
		 * Migrates in chained steps: each block raises oldVersion so the next block matches. For
		 * example, a version 3 file adds camera_defensetype (3 to 4), camera_zoom (4 to 5) and the
		 * three sensor id columns (5 to 6), then creates rzidev (6 to 7) and rzizigbeedev (7 to
		 * 8). A new version needs a new block appended after the last one.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 	Log.e(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
		 	Log.e("vst", "Upgrading database from version " + oldVersion + " to " + newVersion);
		 	// Set when the version 1 step creates sensorlist from CREATE_NVS_SENSOR_TABLE, which
		 	// already holds sensorid1 to sensorid3.
		 	boolean sensorListCreated = false;
		 	if(oldVersion == 1){
			 	db.execSQL("alter table cameralist1 add column cameramac text");
			 	db.execSQL("alter table cameralist1 add column push_wx text");
			 	db.execSQL(CREATE_NVS_CAMERA_TABLE);
				db.execSQL(CREATE_NVS_SENSOR_TABLE);
				sensorListCreated = true;
		 		// Records the version reached and moves oldVersion forward, so the following block
		 		// runs within the same call.
		 		db.setVersion(2);
		 		oldVersion=2;
		 	}
		 	
		 	if(oldVersion ==2){
			 	db.execSQL(CREATE_ALARMPLAN_TABLE);
			 	db.execSQL(CREATE_NETWORK_TABLE);
			 	db.setVersion(3);
			 	oldVersion = 3;
		 	}
		 	
		 	if(oldVersion ==3){
			 	db.execSQL("alter table cameralist1 add column camera_defensetype integer default '0'");
		 		db.setVersion(4);
		 		oldVersion = 4;
		 	}
		 	if(oldVersion ==4){
			 	db.execSQL("alter table cameralist1 add column camera_zoom integer default '0'");
		 		db.setVersion(5);
		 		oldVersion = 5;
		 	}
		 	
		 	if(oldVersion ==5){
			 	// SQLite rejects ALTER TABLE ADD COLUMN for a column that already exists. A file
			 	// upgraded from version 1 in this same call already has these columns, so the
			 	// additions are skipped there.
			 	if(!sensorListCreated){
				 	db.execSQL("alter table sensorlist add column sensorid1 integer default '0'");
				 	db.execSQL("alter table sensorlist add column sensorid2 integer default '0'");
				 	db.execSQL("alter table sensorlist add column sensorid3 integer default '0'");
			 	}
		 		db.setVersion(6);
		 		oldVersion = 6;
		 	}
		 	Log.e("vst", "oldVersion"+oldVersion);
		 	if(oldVersion ==6){
			 	db.execSQL(CREATE_RZIDEV_TABLE);
		 		db.setVersion(7);
		 		oldVersion = 7;
		 	}
		 	// Last step, so oldVersion is not advanced further.
		 	if(oldVersion ==7){
			 	db.execSQL(CREATE_RZI_ZIGBEE_DEV_TABLE);
		 		db.setVersion(8);
		 	}
		}
	}
	
	/**
	 * Only stores the context; nothing is opened until open().
	 */
	public DatabaseUtil(Context ctx) {  
        this.mCtx = ctx;
    }
	
	/**
	 * For example, dbName "abc" gives "p2p_camera_database_abc". The new name is used only when
	 * open() next builds a helper, which happens when this instance's count goes from 0 to 1. An
	 * already-open helper keeps its file.
	 */
	public void setDbName(String dbName){
		DATABASE_NAME = DATABASE_BEFOR+"_"+dbName;
		LogTools.LogWe("setDBName:"+DATABASE_NAME);
	}
	
    /**
     * Returns this so calls can be chained. Only the call that raises the count to 1 creates the
     * helper and the writable database; later calls reuse mDb. Any failure in getWritableDatabase,
     * including one thrown by onUpgrade, comes out of this call.
     */
    public synchronized DatabaseUtil open() throws SQLException {
    	 if (mOpenCounter.incrementAndGet() == 1) {
    		mDbHelper = new DatabaseHelper(mCtx);
    		mDb = mDbHelper.getWritableDatabase();
    	}
        return this;  
    }
  
    /**
     * Each close must pair with an earlier open. The helper is closed only when the count falls to
     * exactly 0, so nested open/close pairs from different callers share one connection.
     */
    public synchronized void close() {
    	 if (mOpenCounter.decrementAndGet() == 0) {
         	mDbHelper.close();
         }
    }
    
    // Bind values for a where clause; a null value is bound as the text "null"
    private static String[] whereArgs(String... values) {
    	String[] args = new String[values.length];
    	for (int i = 0; i < values.length; i++) {
    		args[i] = String.valueOf(values[i]);
    	}
    	return args;
    }
    
    /*-----------------网络连接标记------------------*/
    public long addNetWorkMark(String did,String nettype,int contype,int consum){
    	Log.i("info", "addNetWorkMark:"+did);
        ContentValues values = new ContentValues();
        values.put(KEY_MARK_ID, did);
    	values.put(KEY_MARK_NETTYPE,nettype);
    	values.put(KEY_MARK_CONTYPE,contype);
    	values.put(KEY_MARK_CONSUM, consum);
        return mDb.insert(DATABASE_NETWORKMARK_TABLE, null, values);
    }
    
    /**
     * Returns did, connectiontype and connettionsum for every row matching both did and nettype;
     * the caller closes the cursor.
     */
    public Cursor queryNetMarkDB(String did,String nettype){
    	return mDb.query(DATABASE_NETWORKMARK_TABLE, new String[] { KEY_MARK_ID,KEY_MARK_CONTYPE,KEY_MARK_CONSUM },KEY_MARK_ID+" = ? and "+KEY_MARK_NETTYPE+"=?", whereArgs(did, nettype), null, null, null);
    }


    /**
     * Overwrites connettionsum on every row matching did and nettype. It never inserts, so the row
     * must already exist through addNetWorkMark.
     */
    public void updateNetMarkSum(String did,String nettype,int sum){
		LogTools.logW("db  updateNetMarkSum:"+did+",nettype:"+nettype+",sum:"+sum);
        ContentValues values = new ContentValues();
    	values.put(KEY_MARK_CONSUM, sum);
    	mDb.update(DATABASE_NETWORKMARK_TABLE, values, KEY_MARK_ID+"=? and "+KEY_MARK_NETTYPE+"=?", whereArgs(did, nettype));
    }
    
    /**
     * Same matching as updateNetMarkSum, but writes the connectiontype column instead.
     */
    public void updateNetMarkType(String did,String nettype,int type){
		LogTools.logW("db  updateNetMarkType:"+did+",nettype:"+nettype+",type:"+type);
        ContentValues values = new ContentValues();
    	values.put(KEY_MARK_CONTYPE, type);
    	mDb.update(DATABASE_NETWORKMARK_TABLE, values, KEY_MARK_ID+"=? and "+KEY_MARK_NETTYPE+"=?", whereArgs(did, nettype));
    }

    
    /*-----------------获取时间节点------------------*/
    public Cursor getCameraAlarmPlanFromDb(String alarmid){
    	return mDb.query(DATABASE_ALARMPLAN_TABLE, new String[] { KEY_ID, KEY_ALARMPLAN_TIME, KEY_ALARMPLAN_ALARM,KEY_ALARMPLAN_USE,KEY_ALARMPLAN_WEEK }, KEY_ALARMPLAN_ID + "= ?", whereArgs(alarmid), null, null, null);
    	
    }
    
    /**
     * Walks every match and keeps the last id read. It returns 0 when nothing matches, a value
     * that autoincrement ids starting at 1 never take.
     */
    public int getCameraAlarmPlanID(String alarmid,String alarmtime,String alarmweek){
    	Cursor mCursor = mDb.query(DATABASE_ALARMPLAN_TABLE, new String[] { KEY_ID }, KEY_ALARMPLAN_ID + " = ? and "+ KEY_ALARMPLAN_TIME + "=? and "+ KEY_ALARMPLAN_WEEK + "=?", whereArgs(alarmid, alarmtime, alarmweek), null, null, null);
    	int parid = 0;
    	while(mCursor.moveToNext()){
    		parid = mCursor.getInt(mCursor.getColumnIndex("id"));
    		LogTools.LogWe("parid:"+parid);
    	}
    	mCursor.close();
		return parid;
    }
    
    /**
     * Inserts one plan row without checking for duplicates. alarm_week may be null; the other four
     * columns are NOT NULL, so a null there makes insert return -1.
     */
    public long createAlarmPlan(String alarmid,String alarmtime,String alarmalarm,String alarmuse,String alarmweek){
    	Log.i("info", "createAlarmPlan:"+alarmid);
        ContentValues values = new ContentValues();
        values.put(KEY_ALARMPLAN_ID, alarmid);
    	values.put(KEY_ALARMPLAN_TIME,alarmtime);
    	values.put(KEY_ALARMPLAN_ALARM,alarmalarm);
    	values.put(KEY_ALARMPLAN_USE,alarmuse);
    	values.put(KEY_ALARMPLAN_WEEK,alarmweek);
        return mDb.insert(DATABASE_ALARMPLAN_TABLE, null, values);
    }
    
    /**
     * True when at least one row keyed by alarmid and alarmtime changed.
     */
    public boolean updateAlarmPlanisUsed(String alarmid,String alarmtime,String alarmused) {
		LogTools.logW("db  updateAlarmPlanisUsed"+alarmused);
        ContentValues values = new ContentValues();
        values.put(KEY_ALARMPLAN_USE, alarmused);
        return mDb.update(DATABASE_ALARMPLAN_TABLE, values, KEY_ALARMPLAN_ID + "=? and "+KEY_ALARMPLAN_TIME+"=?", whereArgs(alarmid, alarmtime)) > 0;
    }
    
    /**
     * Removes every plan row with this alarmid and alarmtime.
     */
    public void deleteAlarmPlan(String alarmid,String alarmtime) {
    	mDb.delete(DATABASE_ALARMPLAN_TABLE, KEY_ALARMPLAN_ID + "=? and "+KEY_ALARMPLAN_TIME+"=?", whereArgs(alarmid, alarmtime));
    }
    
    /**
     * The row found by alarmid and the current alarmtime gets alarm_time set from alarmalarm and
     * alarm_week set from alarmweek. The alarm_alarm column is not written here.
     */
    public void updateAlarmPlan(String alarmid,String alarmtime,String alarmalarm,String alarmweek) {
		LogTools.logW("db  updateAlarmPlan"+alarmalarm+","+alarmweek);
        ContentValues values = new ContentValues();
        values.put(KEY_ALARMPLAN_TIME, alarmalarm);
        values.put(KEY_ALARMPLAN_WEEK, alarmweek);
    	mDb.update(DATABASE_ALARMPLAN_TABLE, values, KEY_ALARMPLAN_ID + "=? and "+KEY_ALARMPLAN_TIME+"=?", whereArgs(alarmid, alarmtime));
    }
    
    /*------------------摄像机操作-----------------------*/
    public long createCamera(String name,String did,String user,String pwd,String cameralinktype,String push1,String push2,String doorpush,String pushwx) {
		Log.i("info", "本地数据库添加:"+did);
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_DID, did);
		values.put(KEY_USER, user);
		values.put(KEY_PWD, pwd);
		values.put(KEY_CAMERALINK_TYPE, cameralinktype);
		values.put(KEY_PUSH1, push1);
		values.put(KEY_PUSH2, push2);
    	values.put(KEY_DOOR_PUSH, doorpush);
    	values.put(KEY_PUSH_WX, pushwx);
		return mDb.insert(DATABASE_TABLE, null, values);
	}
    
    /**
     * Writes camera_defensetype on every cameralist1 row with this did and reports whether any
     * changed.
     */
    public boolean updateCameraIsSupportDefense(String did,int camera_defensetype){
		LogTools.logW("db  updateCameraIsSupportDefense"+camera_defensetype+",did:"+did);
        ContentValues values = new ContentValues();
        values.put(KEY_CAMERA_SUPPORT_DEFENSE, camera_defensetype);
    	return mDb.update(DATABASE_TABLE, values, KEY_DID+"=?", whereArgs(did)) > 0;
    }
    
    /**
     * Returns the full cameralist1 row, not just the defense column; the caller reads
     * camera_defensetype from it and closes the cursor.
     */
    public Cursor getCameraIsSupportDefense(String did){
		String sql = "select *  from "+DATABASE_TABLE+" where did=?";
		return mDb.rawQuery(sql, whereArgs(did));
    }
    
    /**
     * Same pattern as updateCameraIsSupportDefense, for the cameramac column.
     */
    public boolean updateCameraMac(String did,String mac){
		LogTools.logW("db  updateCameraMac"+mac);
        ContentValues values = new ContentValues();
        values.put(KEY_CAMERA_MAC, mac);
    	return mDb.update(DATABASE_TABLE, values, KEY_DID+"=?", whereArgs(did)) > 0;
    }
    
    /**
     * Same full-row query as getCameraIsSupportDefense; the caller picks cameramac out of it.
     */
    public Cursor getCameraMac(String did){
		String sql = "select *  from "+DATABASE_TABLE+" where did=?";
		return mDb.rawQuery(sql, whereArgs(did));
    }
    /*--------------------NVS摄像机操作-----------------------*/
	public long addNVSCameraToDb(String uid,String cameraUid,String cameraName,String user,String pwd) {
        ContentValues values = new ContentValues();
        values.put(KEY_NVS_UID, uid);
        values.put(KEY_NVS_CAMERA_UID, cameraUid);
        values.put(KEY_NVS_CAMERA_NAME, cameraName);
        values.put(KEY_NVS_CAMERA_USER, user);
        values.put(KEY_NVS_CAMERA_PWD, pwd);
        
        return mDb.insert(DATABASE_NVS_CAMERA, null, values);
    }
	
    public Cursor getAllNVSCameraFromDb(){
    	return mDb.query(DATABASE_NVS_CAMERA, new String[] { KEY_NVS_UID, KEY_NVS_CAMERA_UID, KEY_NVS_CAMERA_NAME,KEY_NVS_CAMERA_USER,KEY_NVS_CAMERA_PWD,KEY_CAMERALINK_TYPE,KEY_STATUS },null, null, null, null, null);
    }
	
    /**
     * Lists the camera dids stored under one NVS did.
     */
    public Cursor getCameraByNVSUID(String uid){
    	return mDb.query(DATABASE_NVS_CAMERA, new String[] {KEY_NVS_CAMERA_UID }, KEY_NVS_UID + "= ?", whereArgs(uid), null, null, null);
    	
    }
    
	/**
	 * Removes sensorlist rows whose nvsdid equals uid, then nvscameralist rows whose nvscameradid
	 * equals uid.
	 */
	public void deleteNVSCamera(String uid) {
    	mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID+"=?", whereArgs(uid));
		mDb.delete(DATABASE_NVS_CAMERA, KEY_NVS_CAMERA_UID+"=?", whereArgs(uid));
	}
	
    /**
     * Matches on the camera's own did (nvscameradid), not on the NVS did.
     */
    public boolean updateNVSCameraLink(String uid,String link) {
		LogTools.logW("db update NVScameralinktype"+link);
        ContentValues values = new ContentValues();
        values.put(KEY_CAMERALINK_TYPE, link);
    	return mDb.update(DATABASE_NVS_CAMERA, values, KEY_NVS_CAMERA_UID  + "=?", whereArgs(uid)) > 0;
    }
    
	/**
	 * Removes the sensors, then every camera row, filed under one NVS did.
	 */
	public void deleteNVSCameraByNVSUID(String uid){
    	mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID+" =?", whereArgs(uid));
		mDb.delete(DATABASE_NVS_CAMERA, KEY_NVS_UID+"=?", whereArgs(uid));
	}
	
	 /**
	  * Writes to cameralist1, not nvscameralist. Because did is also the match key, the row's did
	  * ends up unchanged.
	  */
	 public boolean updateNVSDBCamera(String name,String did,String user,String pwd){
	        ContentValues values = new ContentValues();
	        values.put(KEY_NAME,name);
	    	values.put(KEY_DID,did);
	    	values.put(KEY_USER, user);
	    	values.put(KEY_PWD, pwd);
	    	return mDb.update(DATABASE_TABLE, values, KEY_DID + "=?", whereArgs(did)) > 0;
	    }
	
	/*--------------------传感器操作-----------------------*/
	 public long addSensorToDb(String uid,int sensorid,String sensorname,int sensortype,int sensorid1,int sensorid2,int sensorid3) {
	        ContentValues values = new ContentValues();
	        values.put(KEY_NVS_UID, uid);
	        values.put(KEY_SENSOR_ID, sensorid);
	        values.put(KEY_SENSOR_NAME,sensorname);
	        values.put(KEY_SENSOR_TYPE,sensortype);
	        values.put(KEY_SENSOR_ID1,sensorid1);
	        values.put(KEY_SENSOR_ID2,sensorid2);
	        values.put(KEY_SENSOR_ID3,sensorid3);
	        
	        return mDb.insert(DATABASE_SENSOR_TABLE, null, values);
	    }
	    /**
	     * Includes the three extra sensor id columns; getNVSSensorFromDb below returns only the
	     * first four columns.
	     */
	    public Cursor getAllNVSSensorFromDb(){
	    	return mDb.query(DATABASE_SENSOR_TABLE, new String[] { KEY_NVS_UID, KEY_SENSOR_ID, KEY_SENSOR_NAME,KEY_SENSOR_TYPE,KEY_SENSOR_ID1,KEY_SENSOR_ID2,KEY_SENSOR_ID3},null, null, null, null, null);
	    }

	    public Cursor getNVSSensorFromDb(String uid){
	    	return mDb.query(DATABASE_SENSOR_TABLE, new String[] { KEY_NVS_UID, KEY_SENSOR_ID, KEY_SENSOR_NAME,KEY_SENSOR_TYPE },KEY_NVS_UID+" = ?", whereArgs(uid), null, null, null);
	    }
	 
	    public void deleteSensorByUID(String uid){
	    	mDb.delete(DATABASE_SENSOR_TABLE, KEY_NVS_UID+"=?", whereArgs(uid));
	    }
	
	    /*------------------摄像机操作-----------------------*/
	    public  long createCameraStatus(String name, String did, String user,String pwd,String camerastatus,String deviceType) {
	        ContentValues values = new ContentValues();
	        values.put(KEY_NAME, name);
	        values.put(KEY_DID, did);
	        values.put(KEY_USER, user);
	        values.put(KEY_PWD, pwd);
	        values.put(KEY_STATUS, camerastatus);
	        values.put(KEY_DEVICE_TYPE, deviceType);
	        Log.i("info", "createCameraStatus"+name+"----"+did);
	        return mDb.insert(DATABASE_STATUS, null, values);
	    }

    /**
     * Matches the autoincrement id. The trigger also clears that camera's upgradelist rows.
     */
    public boolean deleteCamera(long rowId) {
    	return mDb.delete(DATABASE_TABLE, KEY_ID + "=" + rowId, null) > 0;
    }
    
    /**
     * Empties cameralist1. The trigger fires for each row, so upgradelist loses every row whose
     * did belonged to a camera.
     */
    public boolean deleteLocationCamera(){
    	Log.i("info", "删除本地数据库摄像机");
    	return mDb.delete(DATABASE_TABLE,null, null)>0;
    }
    
    public void deleteCameraFromDb(String did){
    }
    
    /**
     * Clears a camera's records from the snapshot, media, sensor-picture, alarm-log, preset and
     * sensor tables, then deletes its cameralist1 row last; that final delete fires the
     * upgradelist trigger. Each delete is its own statement, with no enclosing transaction.
     * camerastatus1, nvscameralist, networkmark_table and alarm_plan_table are not touched.
     */
    public void deleteCamera(String did){
    	Log.i("info", "清空数据库摄像机:"+did);
    	mDb.delete(DATABASE_FIRSTPIC_TABLE,KEY_DID+"=?", whereArgs(did));
    	mDb.delete(DATABASW_VIDEOPICTURE_TABLE,KEY_DID+"=?",whereArgs(did));
    	mDb.delete(DATABASW_SENSORALRMPIC_TABLE,KEY_DID+"=?",whereArgs(did));
    	mDb.delete(DATABASE_ALARMLOG_TABLE,KEY_DID+"=?",whereArgs(did));
    	mDb.delete(DATABASE_PRESENT_TABLE,KEY_DID+"=?",whereArgs(did));
    	mDb.delete(DATABASE_SENSOR_TABLE,KEY_NVS_UID+"=?",whereArgs(did));
    	mDb.delete(DATABASE_TABLE,KEY_DID+"=?",whereArgs(did));
    }

    
    /**
     * Returns id, name, did, user, pwd, link type, status and zoom for every camera; the caller
     * closes the cursor.
     */
    public synchronized Cursor fetchAllCameras() {
    	 return mDb.query(DATABASE_TABLE, new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER, KEY_PWD, KEY_CAMERALINK_TYPE, KEY_STATUS,KEY_CAMERATYPE_ZOOM }, null, null, null, null, null);
    }

    /**
     * Reads the first match only and returns an empty string when no camera has this did.
     */
    public String fetchAllCameraPwd(String did){
    	Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] {KEY_PWD }, KEY_DID+" = ?",new String[] { did}, null, null, null, null);
    	String pwd = "";
    	if(mCursor.moveToNext()) {
    		pwd = mCursor.getString(mCursor.getColumnIndex(KEY_PWD));
    	}
    	mCursor.close();
		return pwd;
    }
    
    /**
     * Same pattern as fetchAllCameraPwd, for the name column.
     */
    public String fetchAllCameraName(String did){
    	Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_NAME }, KEY_DID+" = ?",new String[] { did}, null, null, null, null);
    	String name = "";
    	if(mCursor.moveToNext()) {
    		name = mCursor.getString(mCursor.getColumnIndex(KEY_NAME));
    	}
    	mCursor.close();
		return name;
    }
    
    /**
     * Keeps the value from the last matching row. Both null and an empty string become "0": a
     * stored "" gives "0", while a stored "1" gives "1".
     */
    public String fetchAllCamerasPush(String did){
    	Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_PUSH2 }, KEY_DID+" = ?",whereArgs(did), null, null, null);
    	String push = null;
    	while(mCursor.moveToNext()) {
    		push = mCursor.getString(mCursor.getColumnIndex(KEY_PUSH2));
    	}
    	mCursor.close();
    	if(push == null||push.length() == 0){
    		push = "0";
    	}
    	return push;
    }
    
    /**
     * Unlike the push2 lookup, only null maps to "0" here, so a stored empty string is returned as
     * "".
     */
    public synchronized String fetchAllCamerasPush1(String did){
    	Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_PUSH1 }, KEY_DID+" = ?",whereArgs(did), null, null, null);
    	String push = null;
    	while(mCursor.moveToNext()) {
    		push = mCursor.getString(mCursor.getColumnIndex(KEY_PUSH1));
    	}
    	mCursor.close();
    	if(push == null){
    		push = "0";
    	}
    	return push;
    }
    
    
    /**
     * Reads door_push with the same last-row-wins and null-to-"0" rule as fetchAllCamerasPush1.
     */
    public String fetchAllCamerasDoorPush(String did){
    	Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_DOOR_PUSH }, KEY_DID+" = ?",whereArgs(did), null, null, null);
    	String doorPush = null;
    	while(mCursor.moveToNext()) {
    		doorPush = mCursor.getString(mCursor.getColumnIndex(KEY_DOOR_PUSH));
    	}
    	mCursor.close();
    	if(doorPush == null){
    		doorPush = "0";
    	}
    	return doorPush;
    }
    
    /**
     * Reads push_wx with the same last-row-wins and null-to-"0" rule.
     */
    public String fetchAllCamerasWXPush(String did){
    	Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_PUSH_WX }, KEY_DID+" = ?",whereArgs(did), null, null, null);
    	String doorPush = null;
    	while(mCursor.moveToNext()) {
    		doorPush = mCursor.getString(mCursor.getColumnIndex(KEY_PUSH_WX));
    	}
    	mCursor.close();
    	if(doorPush == null){
    		doorPush = "0";
    	}
    	return doorPush;
    }
    
    /**
     * Reads camerastatus1, the table filled by createCameraStatus, not cameralist1.
     */
    public Cursor getAllCamera(){
   	 return mDb.query(DATABASE_STATUS, new String[] { KEY_ID,KEY_NAME,KEY_DID,KEY_USER,KEY_PWD,KEY_STATUS,KEY_DEVICE_TYPE},null, null, null, null, null);
    }

    /**
     * Returns did and pwd for every cameralist1 row.
     */
    public Cursor getPwdCamera(){
    	 return mDb.query(DATABASE_TABLE, new String[] { KEY_DID,KEY_PWD},null, null, null, null, null);
    }
    /**
     * Deletes from camerastatus1 only, so the cameralist1 row and the trigger are unaffected.
     */
    public boolean deleteListviewCamera(String did){
    	return mDb.delete(DATABASE_STATUS,KEY_DID+"=?",whereArgs(did))>0;
    }
    
    public boolean deleteLocationCameraStatus(){
    	return mDb.delete(DATABASE_STATUS,null,null)>0;
    }
    
    /**
     * DISTINCT query by row id, with the cursor moved to its first row. When the id does not exist
     * the cursor is empty, so the caller must check the move result or count before reading
     * columns.
     */
    public Cursor fetchCamera(long rowId) throws SQLException {
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER, KEY_PWD,KEY_PUSH1,KEY_PUSH2 }, KEY_ID + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * strdid selects the row and did is the value written, so a different did renames the camera.
     * Push and door-push values are overwritten too, null included.
     */
    public boolean updateCamera(String strdid,String name,String did,String user,String pwd,String push1,String push2,String doorpush) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_DID, did);
        values.put(KEY_USER, user);
        values.put(KEY_PWD, pwd);
        values.put(KEY_PUSH1, push1);
        values.put(KEY_PUSH2, push2);
		values.put(KEY_DOOR_PUSH, doorpush);
        return mDb.update(DATABASE_TABLE, values, KEY_DID + "=?", whereArgs(strdid)) > 0;
    }
   
    public boolean updateCameraPush1(String did,String push1) {
        ContentValues values = new ContentValues();
        values.put(KEY_PUSH1, push1);
        return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
    }
    
    public boolean updateCameraName(String did,String name)	{
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
    }
    
	public boolean updateCameraPushWX(String did,String wxpush)	{
        ContentValues values = new ContentValues();
        values.put(KEY_PUSH_WX, wxpush);
        return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
    }

    public boolean updateCameraPush2(String did,String push2) {
        ContentValues values = new ContentValues();
        values.put(KEY_PUSH2, push2);
        return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
    }
    
    public boolean updateCameraPwd(String did,String pwd) {
        ContentValues values = new ContentValues();
        values.put(KEY_PWD, pwd);
        return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
    }
    
    public boolean updateCameraDoorPush(String did,String doorpush) {
        ContentValues values = new ContentValues();
        values.put(KEY_DOOR_PUSH, doorpush);
        return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
    }
    
    /**
     * Overwrites link type, MAC, defense type and zoom in one update for every row with this did.
     */
    public boolean updateCameraInfo(String did,String link,String mac,int camera_defensetype,int camera_zoom) {
		LogTools.logW("db update cameralinktype"+link);
        ContentValues values = new ContentValues();
        values.put(KEY_CAMERALINK_TYPE, link);
        values.put(KEY_CAMERA_MAC, mac);
        values.put(KEY_CAMERA_SUPPORT_DEFENSE, camera_defensetype);
        values.put(KEY_CAMERATYPE_ZOOM, camera_zoom);
        return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
    }
    
	/**
	 * Returns -1 when no camera matches. Rows that have never had zoom written hold the column
	 * default 0, so they read as 0, not -1.
	 */
	public synchronized int getCameraTypeZoom(String did){
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] {KEY_CAMERATYPE_ZOOM }, KEY_DID +" = ?", whereArgs(did), null, null, null);
		int zoom = -1;
		while(mCursor.moveToNext()) {
			zoom = mCursor.getInt(mCursor.getColumnIndex(KEY_CAMERATYPE_ZOOM));
		}
		mCursor.close();
		return zoom;
    }
    
	/**
	 * Writes cameralist1.status; camerastatus1 has its own status column, which is not touched
	 * here.
	 */
	public boolean updateCameraStatus(String did,String status) {
		LogTools.logW("db update camerastatus:"+status);
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, status);
        return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
    }

	public boolean updateCameraUser(String did,String user, String pwd) {
		ContentValues values = new ContentValues();
		values.put(KEY_USER,user);
		values.put(KEY_PWD,pwd);
		return mDb.update(DATABASE_TABLE, values, KEY_DID  + "=?", whereArgs(did)) > 0;
	}

	/**
	 * Adds a preset image row with no uniqueness check; updatePresent changes an existing one in
	 * place.
	 */
	public long createPresent(String did, String position, String filepath) {
		ContentValues values = new ContentValues();
		values.put(KEY_DID, did);
		values.put(KEY_POSITION, position);
		values.put(KEY_FILEPATH, filepath);
		return mDb.insert(DATABASE_PRESENT_TABLE, null, values);
	}

	/**
	 * Only filepath is selected. The argument order (position, then did) matches the placeholder
	 * order in the SQL.
	 */
	public Cursor queryAllPresent(String did, String position) {
		String sql = "select filepath from present1 where  position=? and did=?";
		return mDb.rawQuery(sql, whereArgs(position, did));
	}

	/**
	 * Rewrites every row matching position and did. It returns false when none exist, and inserts
	 * nothing in that case.
	 */
	public boolean updatePresent(String did, String position, String filepath) {
		ContentValues values = new ContentValues();
		values.put(KEY_DID, did);
		values.put(KEY_POSITION, position);
		values.put(KEY_FILEPATH, filepath);
		return mDb.update(DATABASE_PRESENT_TABLE, values, KEY_POSITION + "=? and "+KEY_DID+"=?", whereArgs(position, did)) > 0;
	}
	
	/**
	 * Unlike most methods here, this binds the raw did and pos strings directly rather than going
	 * through whereArgs.
	 */
	public boolean deleteOnePresent(String did,String pos){
		return mDb.delete(DATABASE_PRESENT_TABLE, "did=? and position=?", new String[]{did,pos}) > 0;
	}
	
	public boolean deletePresent(String did) {
		return mDb.delete(DATABASE_PRESENT_TABLE, "did=?", new String[]{did}) > 0;
	}
	
	/**
	 * type should be TYPE_VIDEO or TYPE_PICTURE, since queryAllVideo and queryAllPicture match
	 * only those literal values. All four columns are NOT NULL.
	 */
	public long createVideoOrPic(String did, String filepath,
			String type, String createtime) {
		ContentValues values = new ContentValues();
		values.put(KEY_DID, did);
		values.put(KEY_FILEPATH, filepath);
		values.put(KEY_TYPE, type);
		values.put(KEY_CREATETIME, createtime);
		return mDb.insert(DATABASW_VIDEOPICTURE_TABLE, null, values);
	}
	
	/**
	 * Same columns as createVideoOrPic, but stored in sensoralrmpic.
	 */
	public long createSensorPic(String did, String filepath,
			String type, String createtime) {
		ContentValues values = new ContentValues();
		values.put(KEY_DID, did);
		values.put(KEY_FILEPATH, filepath);
		values.put(KEY_TYPE, type);
		values.put(KEY_CREATETIME, createtime);
		return mDb.insert(DATABASW_SENSORALRMPIC_TABLE, null, values);
	}
	
	/**
	 * Returns only picture rows of sensoralrmpic for the given did.
	 */
	public Cursor queryAllSensorPicture(String did) {
		String sql = "select * from sensoralrmpic where  type='picture' and did=?";
		return mDb.rawQuery(sql, whereArgs(did));
	}
	
	/**
	 * Sorted by filepath as text, in descending order.
	 */
	public Cursor queryAllVideo(String did) {
		String sql = "select * from cameravidpic1 where  type='video' and "+"did=?"+" order by filepath desc";
		return mDb.rawQuery(sql, whereArgs(did));
	}
	
	public Cursor queryAllPicture(String did) {
		String sql = "select * from cameravidpic1 where  type='picture' and did=?";
		return mDb.rawQuery(sql, whereArgs(did));
	}
	
	/**
	 * Returns picture rows of cameravidpic1 whose did and createtime equal the arguments exactly;
	 * the SQL itself fixes the type to picture.
	 */
	public Cursor queryVideoOrPictureByDate(String did, String createtime,
			String type) {
		String sql = "select * from cameravidpic1 where  type='picture' and did=? and createtime=?";  
		return mDb.rawQuery(sql, whereArgs(did, createtime));
	}
	
	/**
	 * Same exact-match query as queryVideoOrPictureByDate, against sensoralrmpic.
	 */
	public Cursor querySensorPictureByDate(String did, String createtime,
			String type) {
		String sql = "select * from sensoralrmpic where  type='picture' and did=? and createtime=?";  
		return mDb.rawQuery(sql, whereArgs(did, createtime));
	}
	
	/**
	 * Removes the sensor-picture rows matching all three values and reports whether any were
	 * removed.
	 */
	public boolean deleteSensorPicture(String did,String filepath,String type){
		return  mDb.delete(DATABASW_SENSORALRMPIC_TABLE, "did=? and filepath=? and type=?", new String[]{did,filepath,type}) > 0;
	}
	
	/**
	 * Returns did and pwd for the camera with this did.
	 */
	public Cursor findSomeoneCameras(String did) {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_DID, KEY_PWD }, KEY_DID+" = ?", new String[]{did}, null, null, null);
	}
	
	/**
	 * A row is removed only when did, filepath and type all match.
	 */
	public boolean deleteVideoOrPicture(String did, String filepath,
			String type) {
		return  mDb.delete(DATABASW_VIDEOPICTURE_TABLE, "did=? and filepath=? and type=?", new String[]{did,filepath,type}) > 0;
		
	}
	
	/**
	 * Clears one type (video or picture) for a camera.
	 */
	public boolean deleteAllVideoOrPicture(String did, String type) {
		return mDb.delete(DATABASW_VIDEOPICTURE_TABLE, "did=? and type=?", new String[]{did,type}) > 0;
	}
	
	/**
	 * Clears both types for a camera.
	 */
	public boolean deldteAllVideoPicture(String did) {
		return mDb.delete(DATABASW_VIDEOPICTURE_TABLE, "did=?", new String[]{did}) > 0;
	}
	
	/**
	 * insertOrThrow raises SQLException where insert would return -1, for example when content is
	 * null, since that column is NOT NULL.
	 */
	public long insertAlarmLogToDB(String did,String content,String createtime){
		ContentValues values = new ContentValues();
		values.put(KEY_DID,did);
		values.put(KEY_ALARMLOG_CONTENT,content);
		values.put(KEY_CREATETIME,createtime);
		return mDb.insertOrThrow(DATABASE_ALARMLOG_TABLE, null, values);
	}
	
	/**
	 * Synchronized on this instance, like delAlarmInfo. Every column except createtime is NOT
	 * NULL, so a null value throws.
	 */
	public synchronized long insertAlarmInfo(String did,String zs,String dz,String bm,String createtime,String type,String cnum){
		ContentValues values = new ContentValues();
		values.put(KEY_DID,did);
		values.put(KEY_ALARMINFO_ZS,zs);
		values.put(KEY_ALARMINFO_DZ,dz);
		values.put(KEY_ALARMINFO_BM,bm);
		values.put(KEY_CREATETIME,createtime);
		values.put(KEY_ALARMINFO_TYPE,type);
		values.put(KEY_ALARMINFO_CNUM,cnum);
		return mDb.insertOrThrow(DATABASE_ALARMINFO, null, values);
	}
	
	/**
	 * All eight news columns are NOT NULL, so any null argument throws SQLException.
	 */
	public long insertSysMsgInfo(String id,String type,String title,String usatitle,String content,String usacontent,String date,String isread){
		ContentValues values = new ContentValues();
		values.put(KEY_NEWS_ID,id);
		values.put(KEY_NEWS_TYPE,type);
		values.put(KEY_NEWS_CHINA_TITLE,title);
		values.put(KEY_NEWS_USA_TITLE,usatitle);
		values.put(KEY_NEWS_CHINA_CONTENT,content);
		values.put(KEY_NEWS_USA_CONTENT,usacontent);
		values.put(KEY_NEWS_DATE,date);
		values.put(KEY_NEWS_ISREAD,isread);
		return mDb.insertOrThrow(DATABASE_SYSMSINFO, null, values);
	}
	
	
	/**
	 * Newest first by createtime, compared as text.
	 */
	public Cursor queryAllAlarmLog(String did) {
		String sql = "select * from alarmlog1 where did=? order by createtime desc";
		return mDb.rawQuery(sql, whereArgs(did));
	}
	
	/**
	 * time is a row offset, not a timestamp: LIMIT time,10 skips that many rows of the
	 * newest-first list. For example, 20 returns the 21st to 30th newest entries, and an offset
	 * past the end gives an empty cursor.
	 */
	public Cursor queryAllAlarmInfo(int time){
		String sql = "select * from alarminfo ORDER BY createtime DESC limit "+time+",10";
		return mDb.rawQuery(sql, null);
	}
	
	public Cursor queryAllAlarmInfo(){
		return mDb.rawQuery("select * from alarminfo", null);
	}
	
	public Cursor queryAllSysMsgInfo(){
		return mDb.rawQuery("select * from sysmsginfo", null);
	}
	
	/**
	 * time is placed into the SQL unquoted, so it is read as an SQL expression and must be a plain
	 * literal. Rows are returned newest first.
	 */
	public Cursor queryTimeAlarmInfo(String time){
		String sql = "select * from alarminfo where createtime > "+time+" ORDER BY createtime DESC";
		return mDb.rawQuery(sql, null);
	}
	
	/**
	 * Returns at most one row, the entry with the greatest createtime.
	 */
	public Cursor queryLastAlarmInfo(){
		return mDb.rawQuery("select * from alarminfo ORDER BY createtime DESC limit 0,1", null);
	}
	
	/**
	 * Removes the log entries of one camera with exactly this createtime.
	 */
	public boolean delAlarmLog(String did,String createtime){
		return  mDb.delete(DATABASE_ALARMLOG_TABLE, "did=? and createtime=?", new String[]{did,createtime}) > 0;
	}
	
	/**
	 * Empties alarminfo; it locks the same monitor as insertAlarmInfo.
	 */
	public synchronized boolean delAlarmInfo(){
		return  mDb.delete(DATABASE_ALARMINFO, null, null) > 0;
	}
	
	public boolean delSysMsgInfo(){
		return  mDb.delete(DATABASE_SYSMSINFO, null, null) > 0;
	}
	
	/**
	 * insert returns -1 on failure and a positive row id otherwise, so the comparison turns that
	 * result into a boolean. Nothing stops a did from collecting several snapshot rows.
	 */
	public boolean addFirstpic(String did,String filepath){
		ContentValues values = new ContentValues();
		values.put(KEY_DID,did);
		values.put(KEY_FILEPATH,filepath);
		return mDb.insert(DATABASE_FIRSTPIC_TABLE, null, values) >0;
	}
	
	public Cursor getAllSnapshot(){
		return mDb.query(DATABASE_FIRSTPIC_TABLE,new String[]{KEY_DID,KEY_FILEPATH}, null, null, null, null, null);
	}
	/**
	 * Can return several rows for a did, because addFirstpic does not replace earlier ones.
	 */
	public Cursor queryFirstpic(String did){
		String sql = "select *  from firstpic1 where did=?";
		return mDb.rawQuery(sql, whereArgs(did));
	}
	public boolean delFirstpic(String did){
		return mDb.delete(DATABASE_FIRSTPIC_TABLE, "did=?", new String[]{did}) > 0;
	}
	
	
	/**
	 * The caller builds the values. did, checkid, localver, serverver, filePath, downserver, user
	 * and pwd are NOT NULL, so leaving any out throws SQLException.
	 */
	public long insertNeedUpgrade(ContentValues values){
		return mDb.insertOrThrow(DATABASE_UPGRADE, null, values);
	}
	
	/**
	 * Returns every column of every upgradelist row.
	 */
	public Cursor queryNeedUpgrade(){
		return mDb.query(DATABASE_UPGRADE, null,null, null, null, null, null);
	}
	
	/**
	 * Removes one camera's upgrade rows. The trigger on cameralist1 removes them too when the
	 * camera itself is deleted.
	 */
	public boolean delUpgrade(String did){
		return mDb.delete(DATABASE_UPGRADE, "did=?", new String[]{did}) > 0;

	}
	
	public boolean delUpgrade(){
		return mDb.delete(DATABASE_UPGRADE,null, null) > 0;
	}
	
	
	/**
	 * wifi[0] is stored as name and wifi[1] as pwd. The array needs at least two elements,
	 * otherwise indexing throws.
	 */
	public long insertData(String[] wifi) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", wifi[0]);
        initialValues.put("pwd", wifi[1]);
        return mDb.insert(DATABASE_WIFI, null, initialValues);
    }

    /**
     * Removes every Wi-Fi row carrying this name, since duplicates are not prevented on insert.
     */
    public boolean deleteData(String name) {
        return mDb.delete(DATABASE_WIFI, "name=?", whereArgs(name)) > 0;
    }

    public Cursor fetchAllData() {
        return mDb.query(DATABASE_WIFI, null, null, null, null, null, null);
    }
    
    /**
     * Deletes rzidev rows by name alone, across all dids.
     */
    public boolean deleteRZIData(String name){
    	return mDb.delete(DATABASE_RZI_DEV, "name=?", whereArgs(name)) > 0;
    }
    
    public boolean deleteRZIDataForDid(String did){
    	return mDb.delete(DATABASE_RZI_DEV, "did=?", whereArgs(did)) > 0;
    }
    
    /**
     * Narrowest rzidev delete, requiring both did and name to match.
     */
    public boolean deleteRZIDataForDidAndName(String did,String name){
    	return mDb.delete(DATABASE_RZI_DEV, "did=? and name=?", new String[]{did,name}) > 0;
    }
    
    /**
     * Array order is did, name, type, user, mac, which differs from the table's column order. The
     * array needs at least five elements, and data[0] and data[2] fill NOT NULL columns.
     */
    public long insertRZIData(String[] data) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(RZI_DID, data[0]);
        initialValues.put(RZI_NAME, data[1]);
        initialValues.put(RZI_TYPE, data[2]);
        initialValues.put(RZI_USER, data[3]);
        initialValues.put(RZI_MAC, data[4]);
        return mDb.insert(DATABASE_RZI_DEV, null, initialValues);
    }

    /**
     * Returns every column of the rzidev rows under this did; the caller closes the cursor.
     */
    public Cursor findRZIDev(String uid){
		return mDb.rawQuery("select * from rzidev where did=?", new String[]{uid});
	}
    
    
    /**
     * Deletes zigbee rows by MAC across all dids.
     */
    public boolean deleteRZIZIGBEEData(String mac){
    	return mDb.delete(DATABASE_RZI_ZIGBEE_DEV, "mac=?", whereArgs(mac)) > 0;
    }
    
    public boolean deleteRZIZIGBEEDataForDid(String did){
    	return mDb.delete(DATABASE_RZI_ZIGBEE_DEV, "did=?", whereArgs(did)) > 0;
    }
    
    /**
     * did and type are NOT NULL; the other four columns accept null. Returns the row id or -1.
     */
    public long insertRZIZIGBEEData(String did,String type,String mac,String mark,String name,String user) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(RZI_ZIGBEE_DID, did);
        initialValues.put(RZI_ZIGBEE_TYPE, type);
        initialValues.put(RZI_ZIGBEE_MAC, mac);
        initialValues.put(RZI_ZIGBEE_MARK, mark);
        initialValues.put(RZI_ZIGBEE_NAME, name);
        initialValues.put(RZI_ZIGBEE_USER, user);
        return mDb.insert(DATABASE_RZI_ZIGBEE_DEV, null, initialValues);
    }
    
    /**
     * Returns every column of the zigbee rows under this did; the caller closes the cursor.
     */
    public Cursor findRZIZIGBEEDev(String did){
		return mDb.rawQuery("select * from rzizigbeedev where did=?", new String[]{did});
	}
}

/*
 * SQLite store for one user's message records, kept in a database file named from the "userid"
 * preference plus "_Msg.db". It holds three tables: MSGDETAILS for message rows, REMARK for
 * uid/date marks, and OUT_DATE for one cached date per uid. Message rows are written in batches by
 * msg_save and read back through formData, which depends on the column order given in the
 * selection array. Some results are pushed outward rather than returned: msg_selectAll fills
 * static lists on LMessageFiltrateActivity and broadcasts, and drapAllData wipes all tables and
 * the MsgDataIns caches before broadcasting.
 */
package vstc.HTDFD.mvp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.activity.LMessageFiltrateActivity;
import vstc.HTDFD.adapter.RecentlyLogAdapter;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.MsgMarkBean;
import vstc.HTDFD.bean.results.SelectCondition;
import vstc.HTDFD.fragment.MessAgeFragment;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.mvp.thread.MsgDataHelper;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.msg.MsgDataIns;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.common.Constants;

public class MsgDbHelper extends SQLiteOpenHelper {

    private Context context;

    private String TABLE_NAME = "MSGDETAILS";
    private String MSG_ID = "id";
    private String MSG_UID = "uid";      //UID
    private String MSG_DATE = "date";     //日期
    private String MSG_TYPE = "type";     //消息类型
    private String MSG_CNUM = "cnum";     //第几通道
    private String MSG_DZ = "dz";       //电子围栏
    private String MSG_FILEID = "fileid";   //录像ID
    private String MSG_TFCARD = "tfcard";   //存储介质

    /**
     * The order here is the column order of query results; formData reads indices 0 to 6 in
     * exactly this order, so changing it changes which bean field each column lands in.
     */
    private String[] selection = {MSG_UID, MSG_DATE, MSG_TYPE, MSG_CNUM, MSG_DZ, MSG_FILEID, MSG_TFCARD};

    /**
     * Static, so timing logs from any instance share one start time; formData reports elapsed time
     * against whichever call set it last.
     */
    private static long startTime;

    public MsgDbHelper(Context context) {
        // Each user id gets its own database file. A different stored userid opens a different
        // file rather than the same tables.
        super(context, MySharedPreferenceUtil.getString(context, "userid", "") + "_Msg.db", null, 1);
        this.context = context;
    }

    private List<MsgMarkBean> markList;
    private String TABLE_NAME2 = "REMARK";
    private String MARK_UID = "UID";
    private String MARK_DATE = "DATE";
    private String MARK_ID = "id";

    /**
     * Column order for mark queries; index 0 is the uid and index 1 is the date.
     */
    private String[] selection2 = {MARK_UID, MARK_DATE};


    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs once, when the file is first opened through getReadableDatabase or
        // getWritableDatabase, which is after construction. By then all instance field
        // initializers have run, so the OUT_DATE names declared further down are already set.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + MSG_ID + " INTEGER primary key autoincrement, " + MSG_UID + " text, "
                + MSG_DATE + " text, " + MSG_TYPE + " text, " + MSG_CNUM + " text, " + MSG_DZ + " text, " + MSG_FILEID + " text, " + MSG_TFCARD + " text" + ");");
        db.execSQL("CREATE TABLE " + TABLE_NAME2 + " (" + MARK_ID + " INTEGER primary key autoincrement, "
                + MARK_UID + " text, " + MARK_DATE + " text" + ");");

        //重温模式数据库
        db.execSQL("CREATE TABLE " + TABLE_NAME3 + " ("
                + OUT_ID + " INTEGER primary key autoincrement, "
                + OUT_UID + " text, "
                + OUT_DATE + " text"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public long msg_insert(String uid, String date, String type, String cnum, String dz, String fileid, String tfcard) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MSG_UID, uid);
        values.put(MSG_DATE, date);
        values.put(MSG_TYPE, type);
        values.put(MSG_CNUM, cnum);
        values.put(MSG_DZ, dz);
        values.put(MSG_FILEID, fileid);
        values.put(MSG_TFCARD, tfcard);
        // Returns the new row id, or -1 if SQLite reports an error.
        return db.insert(TABLE_NAME, null, values);
    }


    /**
     * Only logs the row count and timing; the list built by formData is discarded.
     */
    public void msg_check() {
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        LogTools.print("数据长度是：" + cursor.getCount());
        formData(cursor);
        LogTools.print("查询条数据需要时间=" + (System.currentTimeMillis() - startTime));
    }


    public void msg_save(List<MsgCenterDeatilsBean> list) {
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "INSERT OR IGNORE INTO " + TABLE_NAME + "(" + MSG_UID + "," + MSG_DATE + "," + MSG_TYPE + "," + MSG_CNUM + "," + MSG_DZ + "," + MSG_FILEID + "," + MSG_TFCARD + ") values(?,?,?,?,?,?,?)";

        // One compiled statement is reused for every row inside a single transaction, which saves
        // a commit per row.
        SQLiteStatement statement = db.compileStatement(sql);
        db.beginTransaction();
        for (MsgCenterDeatilsBean bean : list) {
            // Rows missing any of uid, date, type or dz are skipped without error, but the timing
            // log still counts them in list.size().
            if (bean != null && bean.getUid() != null && bean.getDate() != null && bean.getType() != null && bean.getDz() != null) {

                if (bean.getUid() != null) {
                    statement.bindString(1, bean.getUid());
                }

                if (bean.getDate() != null) {
                    statement.bindString(2, bean.getDate());
                }

                if (bean.getType() != null) {
                    statement.bindString(3, bean.getType());
                }

                // A null channel number is stored as "0".
                if (bean.getCnum() == null)
                    statement.bindString(4, "0");
                else {
                    statement.bindString(4, bean.getCnum());
                }

                statement.bindString(5, bean.getDz());

                // Doorbell messages with a d009 id store that id behind the "d009***" prefix in
                // the fileid column; otherwise the fileid is stored, or "0" when null.
                if (bean.getType().equals("doorbell") && bean.getD009_id() != null) {
                    statement.bindString(6, "d009***" + bean.getD009_id());
                } else if (bean.getFileid() == null)
                    statement.bindString(6, "0");
                else {
                    statement.bindString(6, bean.getFileid());
                }

                // A non-null cover always wins: the tfcard column gets Db1Pic + cover. Without a
                // cover, the tfcard value is kept, but a null value becomes "0". For example,
                // tfcard "1" with cover "c" stores Db1Pic+"c", and tfcard "1" with no cover stores
                // "1".
                if (bean.getTfcard() == null || bean.getTfcard().equals("0"))
                    if (bean.getCover() != null) {
                        statement.bindString(7, RecentlyLogAdapter.Db1Pic + bean.getCover());
                    } else statement.bindString(7, "0");
                else {
                    if (bean.getCover() != null) {
                        statement.bindString(7, RecentlyLogAdapter.Db1Pic + bean.getCover());
                    } else statement.bindString(7, bean.getTfcard());
                }

                statement.executeInsert();
            }
        }
        // Marks the batch as successful so that endTransaction commits it instead of rolling it
        // back.
        db.setTransactionSuccessful();
        db.endTransaction();
        // This releases the compiled statement; the helper's shared database stays open for other
        // users of the same helper.
        statement.close();
        LogTools.print("插入" + list.size() + "条数据需要时间=" + (System.currentTimeMillis() - startTime));
    }


    public List<MsgCenterDeatilsBean> msg_select(String date) {
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor query = null;
        LogTools.print("");
        if (Constants.msgSelectorBean != null) {
            if (Constants.msgSelectorBean != null) {
                // When a filter is set, the WHERE clause and its arguments come from
                // MsgDataHelper.getCondition for this date.
                SelectCondition condition = MsgDataHelper.getCondition(Constants.msgSelectorBean, date);
                LogTools.print(condition.toString());
                // If the condition has no arguments, no query runs, query stays null, and formData
                // returns null.
                if (condition.getArray() != null && condition.getArray().length > 0) {
                    LogTools.print(" TABLE_NAME:" + selection.toString());

                    LogTools.print(" condition.getCondition():" + condition.getCondition());
                    String[] str = condition.getArray();
                    String[] allstr = new String[condition.getArray().length + 1];
                    int i = 0;
                    for (; i < str.length; i++) {
                        allstr[i] = str[i];

                    }
                    // The last placeholder binds the literal dz value excluded by the "!=?" clause
                    // appended below, so the argument count matches the clause.
                    allstr[str.length] = "人体侦测";
                    query = db.query(TABLE_NAME, selection, condition.getCondition() + " and " + MSG_DZ + "!=?", allstr, null, null, MSG_DATE + " DESC");

                }
            }
        } else {
            // Without a filter, rows match by date prefix through LIKE with a trailing %, so a day
            // string matches every timestamp that starts with it. Results come newest first.
            query = db.query(TABLE_NAME, selection, MSG_DATE + " like?", new String[]{date + "%"}, null, null, MSG_DATE + " DESC");

        }


        LogTools.print("查询条数据需要时间=" + (System.currentTimeMillis() - startTime));
        return formData(query);
    }

    public void msg_selectAll() {
        // The database handle is taken on the calling thread; the query and list updates run on
        // the new thread.
        final SQLiteDatabase db = this.getReadableDatabase();
        new Thread() {
            @Override
            public void run() {
                super.run();
                startTime = System.currentTimeMillis();
                Cursor query = null;

                query = db.query(TABLE_NAME, selection, null, null, null, null, null);
                List<MsgCenterDeatilsBean> list = formData(query);
                LogTools.print("list .size is =" + list.size());
                // Both static lists are cleared and refilled with the same rows, replacing any
                // earlier contents.
                LMessageFiltrateActivity.mMessageCameraEntity_list.clear();
                LMessageFiltrateActivity.mMsgCenterDeatilsBean.clear();
                LMessageFiltrateActivity.mMessageCameraEntity_list.addAll(list);
                LMessageFiltrateActivity.mMsgCenterDeatilsBean.addAll(list);

                if (LMessageFiltrateActivity.mMsgCenterDeatilsBean.size() > 0) {
                    // The broadcast extra "show" is true only when at least one row was loaded.
                    context.sendBroadcast(new Intent().setAction(MessAgeFragment.FILTRATE_RECIVER_ACTION).putExtra("show", true));
                } else {
                    context.sendBroadcast(new Intent().setAction(MessAgeFragment.FILTRATE_RECIVER_ACTION).putExtra("show", false));
                }
            }
        }.start();

    }


    public void msg_delete(String date) {
        LogTools.print("删除日志列表 date=" + date);
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes every row whose date starts with the given prefix.
        db.delete(TABLE_NAME, MSG_DATE + " like?", new String[]{date + "%"});
    }

    public void msg_deleteUid(String uid) {
        LogTools.print("删除日志列表 uid=" + uid);
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, MSG_UID + " =?", new String[]{uid});
    }


    /**
     * 解析数据库数据
     */
    private static List<MsgCenterDeatilsBean> formData(Cursor query) {
        // A null cursor gives null, not an empty list, so callers of msg_select must handle both.
        if (query == null)
            return null;

        LogTools.print("数据长度是：" + query.getCount());
        List<MsgCenterDeatilsBean> list = new ArrayList<>();
        for (int i = 0; i < query.getCount(); i++) {
            query.moveToPosition(i);
            // The eighth constructor argument is always an empty string; values come from the
            // first seven cursor columns.
            list.add(new MsgCenterDeatilsBean(query.getString(0), query.getString(1), query.getString(2), query.getString(3),
                    query.getString(4), query.getString(5), query.getString(6), ""));
        }
        LogTools.print("查询全部数据需要时间=" + (System.currentTimeMillis() - startTime));
        return list;
    }


    public void mark_insert(String uid, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MARK_UID, uid);
        values.put(MARK_DATE, date);
        db.insert(TABLE_NAME2, null, values);
    }


    public void mark_deleteUid(String uid) {
        LogTools.print("删除日志列表 uid=" + uid);
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME2, MARK_UID + " =?", new String[]{uid});
    }


    /**
     * 收藏列表中是否有该UID和日期
     */
    public boolean mark_contain(String uid, String date) {
        boolean isExit = false;
        SQLiteDatabase db = this.getReadableDatabase();
        // Both uid and date must match exactly; any matching row makes the result true.
        Cursor query = db.query(TABLE_NAME2, selection2, MARK_UID + " =? and " + MARK_DATE + " =?", new String[]{uid,
                date}, null, null, null);
        if (query != null) {
            if (query.getCount() == 0) {
                query.close();
            } else {
                isExit = true;
                query.close();
            }
        }
        return isExit;
    }

    /**
     * 获取收藏中的所有id和date
     */
    public List<MsgMarkBean> mark_getMarkList() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Replaces the field with a fresh list on each call, so earlier returned lists are not
        // changed.
        markList = new ArrayList<>();
        // Rows are ordered by the date column ascending.
        Cursor query = db.query(TABLE_NAME2, selection2, null, null, null, null, MARK_DATE);

        if (query != null) {
            for (int i = 0; i < query.getCount(); i++) {
                query.moveToPosition(i);
                MsgMarkBean bean = new MsgMarkBean(query.getString(0), query.getString(1));
                markList.add(bean);
                LogTools.print("===========" + query.getString(0) + "----" + query.getString(1));
            }
        }
        // Always appends an entry with uid "000000" and today's day string after the stored marks,
        // so the returned list is never empty.
        MsgMarkBean bean = new MsgMarkBean("000000", TimeStringUtils.getDayhString());
        markList.add(bean);
        return markList;
    }

    //---------------------------重温模式数据库----------------------------

    private String TABLE_NAME3 = "OUT_DATE";
    private String OUT_ID = "id";
    private String OUT_UID = "OUT_UID";
    private String OUT_DATE = "OUT_DATE";
    /**
     * Query column order: index 0 is OUT_UID and index 1 is OUT_DATE, which insert2DbInsert reads
     * as the stored date.
     */
    private String[] selection_out = {OUT_UID, OUT_DATE};

    /**
     * 消息缓存存入数据库的逻辑是：
     * 判断数据库中是否存在这个uid的缓存
     * 存在-用选择的日期更新缓存日期
     * 不存在-直接存入数据库中
     */
    public void insert2DbInsert(String uid, String date) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor query = db.query(TABLE_NAME3, selection_out, OUT_UID + " =?", new String[]{uid}, null, null, null);

        if (query != null) {
            if (query.getCount() == 0) {//从没缓存过这个uid下的日期
                out_insert(uid, date);
                query.close();
            } else if (query.getCount() > 0) {//已经缓存过这个uid下的日期了
                if (query.moveToFirst()) {
                    // The stored date from the first row for this uid becomes the match key for
                    // the update. A uid U stored with d1 and called with d2 ends up as (U, d2).
                    String day = query.getString(1);
                    out_update(uid, day, date);
                }
                query.close();
            }
        }
    }

    protected void out_insert(String uid, String date) {
        LogTools.print("OutDateDbHelper-insert-uid=" + uid + "---date=" + date);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(OUT_UID, uid);
        values.put(OUT_DATE, date);
        db.insert(TABLE_NAME3, null, values);
    }

    protected void out_update(String uid, String date, String newDate) {
        LogTools.print("OutDateDbHelper-out_update-uid=" + uid + "---date=" + newDate);
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(OUT_UID, uid);
        values.put(OUT_DATE, newDate);
        // Only rows matching both uid and the old date are rewritten, so other rows for the same
        // uid keep their dates.
        db.update(TABLE_NAME3, values, OUT_UID + " =? and " + OUT_DATE + " =?", new String[]{uid, date});
    }


    public void drapAllData() {
        LogTools.print("清除数据库=======================================");
        SQLiteDatabase db = this.getReadableDatabase();
        // Empties all three tables but keeps their schemas, then clears the in-memory MsgDataIns
        // caches so they do not hold rows that are gone.
        db.execSQL("delete from " + TABLE_NAME);
        db.execSQL("delete from " + TABLE_NAME2);
        db.execSQL("delete from " + TABLE_NAME3);
        MsgDataIns.L().MSGMARKBEAN_CLEAR();
        MsgDataIns.L().ResultClear();
        MsgDataIns.L().TodayClear();
        Intent intent = new Intent();
        intent.setAction(MsgCenterFragment.ADAPTER_RECIVER_ACTION);
        // Listeners for ADAPTER_RECIVER_ACTION receive type 100 after the wipe.
        intent.putExtra("type", 100);
        context.sendBroadcast(intent);
    }

}

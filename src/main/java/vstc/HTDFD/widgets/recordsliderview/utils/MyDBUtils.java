package vstc.HTDFD.widgets.recordsliderview.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.bean.db.D1PicDbBean;
import vstc.HTDFD.bean.results.MsgRecordBean;
import vstc.HTDFD.bean.results.MsgRecordDateBean;
import vstc.HTDFD.bean.results.MsgUidBean;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;

/**
 * The app's small SQLite store of beans (one table per bean class, through xUtils' DbUtils), with
 * the queries the message center and cloud screens ask for. A failing query is logged and reads
 * as nothing found.
 */
public class MyDBUtils {
    private static final String TAG = "MyDBUtils";
    /**
     * One store for the whole app; the first caller's context opens it and later contexts are
     * ignored.
     */
    private static MyDBUtils dbUtils;
    private final DbUtils db;

    /** When a device joined this account ("yyyy-MM-dd HH:mm:ss"); older log entries aren't its own. */
    private static class InsertTime {
        private int id;
        private String uid;
        private String time;
    }

    private MyDBUtils(Context context) {
        db = DbUtils.create(context, "vstc_data.db");
    }

    /**
     * Synchronized so two threads asking at once cannot each create a store.
     */
    public static synchronized MyDBUtils getDbUtils(Context context) {
        if (dbUtils == null) {
            dbUtils = new MyDBUtils(context);
        }
        return dbUtils;
    }

    public DbUtils getDb() {
        return db;
    }

    public void save(Object bean) {
        try {
            db.save(bean);
        } catch (DbException e) {
            LogTools.e(TAG, "save " + bean + ": " + e.getCause());
        }
    }

    /** A picture path is kept once per key: saving a key again replaces its path. */
    public void saveOrUpdate(Object bean) {
        if (bean instanceof D1PicDbBean) {
            // The id of the row already holding this key turns the save into an update of that
            // row. A failed lookup reads as no row, so the picture is then inserted.
            D1PicDbBean old = findSingleBean(D1PicDbBean.class, "Key", ((D1PicDbBean) bean).getKey());
            if (old != null) {
                ((D1PicDbBean) bean).setId(old.getId());
            }
        }
        try {
            db.saveOrUpdate(bean);
        } catch (DbException e) {
            LogTools.e(TAG, "saveOrUpdate " + bean + ": " + e.getCause());
        }
    }

    private <T> List<T> find(Selector selector) {
        try {
            return db.findAll(selector);
        } catch (DbException e) {
            LogTools.e(TAG, "find: " + e.getCause());
            // A failure gives an empty list, never null, so callers can always test isEmpty.
            return new ArrayList<>();
        }
    }

    private <T> T first(Selector selector) {
        // With several matching rows only the first found is given; the query sets no order.
        List<T> list = find(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findSingleBean(Class<T> type) {
        return first(Selector.from(type));
    }

    public <T> T findSingleBean(Class<T> type, String column, Object value) {
        return first(Selector.from(type).where(column, "=", value));
    }

    /**
     * Same as findSingleBean with a column; both names are kept for their callers.
     */
    public <T> T findSingleObject(Class<T> type, String column, Object value) {
        return findSingleBean(type, column, value);
    }

    public <T> List<T> findAll(Class<T> type) {
        return find(Selector.from(type));
    }

    public <T> List<T> findList(Class<T> type, String column, Object value) {
        return find(Selector.from(type).where(column, "=", value));
    }

    public MsgRecordBean findSingleMsgRecordBean(String uid, String date, int num) {
        return first(Selector.from(MsgRecordBean.class).where("uid", "=", uid).and("date", "=", date)
                .and("num", "=", num));
    }

    public MsgRecordDateBean findSingleMsgRecordDateBean(String date) {
        return findSingleBean(MsgRecordDateBean.class, "date", date);
    }

    /** The downloaded cloud recording of that name ("startMs-endMs"), or null. */
    public VideoDbBean findSingleVideo(String fileName) {
        return findSingleBean(VideoDbBean.class, "fileName", fileName);
    }

    /** Records (or moves) the time the device joined; time is "yyyy-MM-dd HH:mm:ss". */
    public void forInsertTime(String uid, String time) {
        // Looking the row up first keeps one row per uid; a later call only moves its time.
        InsertTime row = findSingleBean(InsertTime.class, "uid", uid);
        if (row == null) {
            row = new InsertTime();
            row.uid = uid;
        }
        row.time = time;
        saveOrUpdate(row);
    }

    /** The join time in milliseconds, 0 when none is recorded. */
    public long getInsertTime(String uid) {
        InsertTime row = findSingleBean(InsertTime.class, "uid", uid);
        // A uid with no row reads as 0, not as a failure.
        return row == null ? 0 : TimeStringUtils.time2string(row.time);
    }

    /** Puts the device on the message center's list of devices to fetch logs for. */
    public void addUid(Context context, String uid) {
        // Saving only when absent keeps one row per uid however often this is called.
        if (findSingleBean(MsgUidBean.class, "uid", uid) == null) {
            save(new MsgUidBean(uid));
        }
    }

    /** Forgets a removed device: its join time and its place on the message list. */
    public void deleteFromUid(String uid) {
        // Both deletes share one try: if the first fails, the second is skipped and only logged.
        try {
            db.delete(InsertTime.class, WhereBuilder.b("uid", "=", uid));
            db.delete(MsgUidBean.class, WhereBuilder.b("uid", "=", uid));
        } catch (DbException e) {
            LogTools.e(TAG, "deleteFromUid " + uid + ": " + e.getCause());
        }
    }
}

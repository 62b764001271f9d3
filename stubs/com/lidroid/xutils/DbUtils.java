package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for xUtils 2's DbUtils (no registry serves it): a small ORM over Android SQLite. Each
 * entity class has a table named after the class, one column per field, and a field "id" (or
 * "_id") as key, autoincrement when it is a number. Values are always bound as parameters.
 */
public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final Context context;
    private final String dbName;
    private SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private DbUtils(Context context, String dbName) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.dbName = dbName;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils utils = INSTANCES.get(dbName);
        if (utils == null) {
            utils = new DbUtils(context, dbName);
            INSTANCES.put(dbName, utils);
        }
        return utils;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            created.clear();
        }
        return db;
    }

    private static String table(Class<?> type) {
        return "\"" + type.getName().replace('.', '_') + "\"";
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Fields are chosen by their modifiers alone; the @Id, @Column, @Transient and
                // @Table annotations that xUtils 2 reads are not looked at here.
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.getName().equals("id") || f.getName().equals("_id")) return f;
        }
        return null;
    }

    private static boolean isNumber(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (isNumber(t) || t == boolean.class || t == Boolean.class || t == short.class || t == byte.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return "TEXT";
    }

    private synchronized void createTable(Class<?> type) {
        if (created.contains(type)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
        Field id = idField(type);
        for (Field f : fields(type)) {
            sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f.equals(id)) sql.append(isNumber(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        db().execSQL(sql.toString());
        created.add(type);
    }

    private static boolean hasId(Object entity, Field id) throws IllegalAccessException {
        Object v = id == null ? null : id.get(entity);
        return v != null && !(v instanceof Number && ((Number) v).longValue() == 0);
    }

    private static ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field f : fields(entity.getClass())) {
            if (f.equals(id) && !withId) continue;
            Object v = f.get(entity);
            if (v == null) cv.putNull(f.getName());
            else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) cv.put(f.getName(), ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(f.getName(), ((Number) v).longValue());
            else cv.put(f.getName(), v.toString());
        }
        return cv;
    }

    private static String[] args(List<Object> values) {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object v = values.get(i);
            args[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
        }
        return args;
    }

    public void save(Object entity) throws DbException {
        write(entity, false);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        write(entity, true);
    }

    private synchronized void write(Object entity, boolean replace) throws DbException {
        try {
            createTable(entity.getClass());
            Field id = idField(entity.getClass());
            boolean withId = hasId(entity, id) && (replace || !isNumber(id.getType()));
            long row = db().insertWithOnConflict(table(entity.getClass()), null, values(entity, withId),
                    replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
            if (row == -1) throw new IllegalStateException("insert failed");
            // Here a plain save also writes the new row id into a numeric id field, which xUtils
            // 2's save does not do; there, saveBindingId and saveOrUpdate do it.
            if (id != null && !withId && isNumber(id.getType())) {
                id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) row : (Object) row);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            createTable(entity.getClass());
            db().delete(table(entity.getClass()), "\"" + id.getName() + "\" = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> type, WhereBuilder where) throws DbException {
        try {
            createTable(type);
            db().delete(table(type), where == null ? null : where.toString(), where == null ? null : args(where.args()));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        List<Object> values = new ArrayList<>();
        String clause = selector.clause(values);
        try {
            // A missing table is created here, so the result is an empty list, whereas xUtils 2's
            // findAll returns null when the table does not exist.
            createTable(type);
            List<T> list = new ArrayList<>();
            Constructor<T> make = type.getDeclaredConstructor();
            make.setAccessible(true);
            try (Cursor c = db().rawQuery("SELECT * FROM " + table(type) + clause, args(values))) {
                while (c.moveToNext()) {
                    T entity = make.newInstance();
                    for (Field f : fields(type)) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0 && !c.isNull(i)) f.set(entity, read(c, i, f.getType()));
                    }
                    list.add(entity);
                }
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class) return c.getShort(i);
        if (t == byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        return c.getString(i);
    }

    /** Drops every table of this database. */
    public synchronized void dropDb() throws DbException {
        try {
            List<String> tables = new ArrayList<>();
            try (Cursor c = db().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
                while (c.moveToNext()) tables.add(c.getString(0));
            }
            for (String t : tables) db().execSQL("DROP TABLE IF EXISTS \"" + t + "\"");
            created.clear();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}

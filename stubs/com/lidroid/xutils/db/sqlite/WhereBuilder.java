package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for xUtils 2 (no registry serves it): a WHERE clause whose values are bound as parameters. */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append("AND", column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    /** op is a comparison such as "=" or "<", or "in" with an array or collection of values. */
    WhereBuilder append(String join, String column, String op, Object value) {
        if (sql.length() > 0) sql.append(' ').append(join).append(' ');
        sql.append('"').append(column).append("\" ");
        if ("in".equalsIgnoreCase(op)) {
            List<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : new ArrayList<Object>((java.util.Collection<?>) value);
            sql.append("IN (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(values.get(i));
            }
            sql.append(')');
        } else {
            // xUtils 2 writes each value into the SQL text, and it turns "=" or "<>" with null
            // into IS or IS NOT; here, even a null value is bound as a parameter.
            sql.append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    WhereBuilder and(WhereBuilder other) {
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    public List<Object> args() {
        return args;
    }

    boolean isEmpty() {
        return sql.length() == 0;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}

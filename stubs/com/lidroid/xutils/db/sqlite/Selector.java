package com.lidroid.xutils.db.sqlite;

import java.util.List;

/** Stand-in for xUtils 2 (no registry serves it): a query on one entity's table. */
public class Selector {
    private final Class<?> entityType;
    private final WhereBuilder where = new WhereBuilder();
    private String orderBy = "";
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * Here where joins to any conditions already set with AND, whereas xUtils 2 replaces them with
     * a new WhereBuilder.
     */
    public Selector where(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector and(WhereBuilder builder) {
        where.and(builder);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy += (orderBy.isEmpty() ? " ORDER BY \"" : ", \"") + column + (desc ? "\" DESC" : "\"");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The SQL after "SELECT * FROM table", its values added to {@code args}. */
    public String clause(List<Object> args) {
        args.addAll(where.args());
        return (where.isEmpty() ? "" : " WHERE " + where) + orderBy + (limit >= 0 ? " LIMIT " + limit : "");
    }
}

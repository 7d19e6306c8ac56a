// Stands in for LitePal's FluentQuery (org.litepal), which no registry serves: a where clause with
// its arguments and an order, run against the tables of the LitePal replacement.
package org.litepal;

import android.database.DatabaseUtils;

import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;
    private String order;

    FluentQuery(String where, String[] args) {
        this.where = where;
        this.args = args;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, where, args, order);
    }

    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.db(), modelClass.getSimpleName(), where, args);
    }
}

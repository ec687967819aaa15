// Stand-in for ActiveAndroid (an Android ORM that isn't served): the FROM part of a select or delete,
// with its WHERE clauses (joined by AND) and ORDER BY. Arguments are bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.QueryRunner;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {

    private final Class<T> type;
    private final boolean delete;
    private final List<String> wheres = new ArrayList<String>();
    private final List<Object> arguments = new ArrayList<Object>();
    private String orderBy;

    From(Class<T> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... args) {
        wheres.add(clause);
        for (Object arg : args) {
            arguments.add(arg);
        }
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    private String whereClause() {
        if (wheres.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String where : wheres) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append('(').append(where).append(')');
        }
        return sb.toString();
    }

    /** The matching rows (a delete removes them and returns an empty list). */
    public List<T> execute() {
        if (delete) {
            QueryRunner.delete(type, whereClause(), arguments);
            return new ArrayList<T>();
        }
        return QueryRunner.select(type, whereClause(), arguments, orderBy, null);
    }

    /** The first matching row, or null. */
    public T executeSingle() {
        if (delete) {
            QueryRunner.delete(type, whereClause(), arguments);
            return null;
        }
        List<T> rows = QueryRunner.select(type, whereClause(), arguments, orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}

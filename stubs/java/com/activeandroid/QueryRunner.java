// Stand-in for ActiveAndroid (an Android ORM that isn't served): runs the queries built by
// com.activeandroid.query on the database and turns rows into Model objects.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class QueryRunner {

    private QueryRunner() {
    }

    private static String[] bind(List<Object> arguments) {
        String[] args = new String[arguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = arguments.get(i);
            if (arg instanceof Boolean) {
                args[i] = (Boolean) arg ? "1" : "0";
            } else if (arg instanceof Model) {
                args[i] = String.valueOf(((Model) arg).getId());
            } else if (arg instanceof Enum) {
                args[i] = ((Enum<?>) arg).name();
            } else {
                args[i] = String.valueOf(arg);
            }
        }
        return args;
    }

    public static <T extends Model> List<T> select(Class<T> type, String where, List<Object> arguments,
                                                   String orderBy, String limit) {
        TableInfo info = Cache.getTableInfo(type);
        SQLiteDatabase db = Cache.openDatabase(info);
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db.query(info.getTableName(), null, where, bind(arguments), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T row = constructor.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static void delete(Class<? extends Model> type, String where, List<Object> arguments) {
        TableInfo info = Cache.getTableInfo(type);
        Cache.openDatabase(info).delete(info.getTableName(), where, bind(arguments));
    }
}

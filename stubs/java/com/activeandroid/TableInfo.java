// Stand-in for ActiveAndroid (an Android ORM that isn't served): the table layout of one Model class,
// read from its @Table and @Column annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TableInfo {

    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    private final Map<Field, String> columns = new LinkedHashMap<Field, String>();

    TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : "Id";
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(field, TextUtils.isEmpty(column.name()) ? field.getName() : column.name());
            }
        }
    }

    String getTableName() {
        return tableName;
    }

    String getIdName() {
        return idName;
    }

    Class<? extends Model> getType() {
        return type;
    }

    List<String> getCreateStatements() {
        List<String> statements = new ArrayList<String>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<String, Column.ConflictAction>();
        List<String> indexed = new ArrayList<String>();
        for (Map.Entry<Field, String> e : columns.entrySet()) {
            Column column = e.getKey().getAnnotation(Column.class);
            sql.append(", ").append(e.getValue()).append(' ').append(sqlType(e.getKey().getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            String[] names = column.uniqueGroups();
            for (int i = 0; i < names.length; i++) {
                if (!groups.containsKey(names[i])) {
                    groups.put(names[i], new ArrayList<String>());
                    Column.ConflictAction[] actions = column.onUniqueConflicts();
                    groupActions.put(names[i], i < actions.length ? actions[i] : Column.ConflictAction.FAIL);
                }
                groups.get(names[i]).add(e.getValue());
            }
            if (column.index()) {
                indexed.add(e.getValue());
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            sql.append(", UNIQUE (").append(TextUtils.join(", ", group.getValue())).append(") ON CONFLICT ")
                    .append(groupActions.get(group.getKey()).name());
        }
        sql.append(')');
        statements.add(sql.toString());
        for (String column : indexed) {
            statements.add("CREATE INDEX IF NOT EXISTS index_" + tableName + "_" + column
                    + " ON " + tableName + " (" + column + ")");
        }
        return statements;
    }

    private static String sqlType(Class<?> c) {
        if (c == String.class || c.isEnum()) {
            return "TEXT";
        }
        if (c == float.class || c == Float.class || c == double.class || c == Double.class) {
            return "REAL";
        }
        if (c == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                Object value = e.getKey().get(model);
                String name = e.getValue();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Enum) {
                    values.put(name, ((Enum<?>) value).name());
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Character) {
                    values.put(name, value.toString());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void fill(Model model, Cursor cursor) {
        try {
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                int index = cursor.getColumnIndex(e.getValue());
                if (index < 0) {
                    continue;
                }
                Field field = e.getKey();
                Class<?> c = field.getType();
                boolean isNull = cursor.isNull(index);
                Object value;
                if (isNull) {
                    if (c.isPrimitive()) {
                        continue;
                    }
                    value = null;
                } else if (c == String.class) {
                    value = cursor.getString(index);
                } else if (c == long.class || c == Long.class) {
                    value = cursor.getLong(index);
                } else if (c == int.class || c == Integer.class) {
                    value = cursor.getInt(index);
                } else if (c == short.class || c == Short.class) {
                    value = cursor.getShort(index);
                } else if (c == byte.class || c == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (c == boolean.class || c == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (c == double.class || c == Double.class) {
                    value = cursor.getDouble(index);
                } else if (c == float.class || c == Float.class) {
                    value = cursor.getFloat(index);
                } else if (c == char.class || c == Character.class) {
                    String s = cursor.getString(index);
                    value = s.isEmpty() ? null : s.charAt(0);
                } else if (c == byte[].class) {
                    value = cursor.getBlob(index);
                } else if (c.isEnum()) {
                    value = Enum.valueOf((Class<Enum>) c, cursor.getString(index));
                } else if (Model.class.isAssignableFrom(c)) {
                    value = Model.load((Class<? extends Model>) c, cursor.getLong(index));
                } else {
                    continue;
                }
                if (value != null || !c.isPrimitive()) {
                    field.set(model, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

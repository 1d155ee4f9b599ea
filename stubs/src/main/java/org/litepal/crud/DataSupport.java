/*
 * Replacement for LitePal 1.x (org.litepal.crud.DataSupport): models that extend it are stored in
 * SQLite ("litepal.db" in the app's database folder), one table per model class named after the
 * class, one column per field of a plain type (numbers, boolean, char, String, Date) named after
 * the field, and an "id" key. Tables and new columns are created on first use. Conditions are an
 * SQL where clause with "?" placeholders followed by the values, which are bound as parameters.
 * As in LitePal, update and updateAll write only fields that differ from their Java default,
 * plus those passed to setToDefault.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    /**
     * The file name is fixed here, where LitePal takes the database name from the dbname entry in
     * litepal.xml.
     */
    static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sReadyTables = new HashSet<Class<?>>();

    /** The row id once saved or loaded; 0 while unsaved. */
    long baseObjId;

    private final Set<String> fieldsToSetToDefault = new HashSet<String>();

    protected long getBaseObjId() {
        return baseObjId;
    }

    // ---- instance operations

    /**
     * Inserts this object, or updates its row when it was saved or loaded before.
     *
     * @return true when the row was written
     */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = database(getClass());
            ContentValues values = valuesOf(this, false, null);
            if (baseObjId > 0) {
                return db.update(tableName(getClass()), values, ID + " = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(tableName(getClass()), null, values);
            if (id == -1) {
                return false;
            }
            assignId(this, id);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Writes the non-default fields (and those set to default) to the row with this id.
     *
     * @return the number of rows changed
     */
    public synchronized int update(long id) {
        ContentValues values = valuesOf(this, true, fieldsToSetToDefault);
        if (values.size() == 0) {
            return 0;
        }
        int rows = database(getClass()).update(tableName(getClass()), values, ID + " = ?",
                new String[]{String.valueOf(id)});
        fieldsToSetToDefault.clear();
        return rows;
    }

    /**
     * Writes the non-default fields (and those set to default) to every row the conditions match.
     *
     * @return the number of rows changed
     */
    public synchronized int updateAll(String... conditions) {
        ContentValues values = valuesOf(this, true, fieldsToSetToDefault);
        if (values.size() == 0) {
            return 0;
        }
        int rows = database(getClass()).update(tableName(getClass()), values, whereClause(conditions),
                whereArgs(conditions));
        fieldsToSetToDefault.clear();
        return rows;
    }

    /** The next update or updateAll writes this field's Java default value. */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }

    // ---- static operations

    /**
     * Deletes the rows of the model's table that the conditions match (all rows without
     * conditions).
     *
     * @return the number of rows deleted
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.where(conditions);
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.order(column);
        return query;
    }

    // ---- helpers for ClusterQuery

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = database(modelClass).query(tableName(modelClass), null, whereClause(conditions),
                whereArgs(conditions), null, null, orderBy);
        try {
            List<Field> fields = columnFields(modelClass);
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                assignId(model, cursor.getLong(cursor.getColumnIndex(ID)));
                result.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T sum(Class<?> modelClass, String column, Class<T> columnType, String[] conditions) {
        String where = whereClause(conditions);
        Cursor cursor = database(modelClass).rawQuery("SELECT SUM(" + column + ") FROM " + tableName(modelClass)
                + (where == null ? "" : " WHERE " + where), whereArgs(conditions));
        try {
            cursor.moveToFirst();
            Object value = read(cursor, 0, columnType);
            if (value == null) {
                value = read(null, 0, columnType);
            }
            return (T) value;
        } finally {
            cursor.close();
        }
    }

    // ---- storage

    private static SQLiteDatabase database(Class<?> modelClass) {
        if (sHelper == null) {
            Context context = LitePalApplication.getContext();
            // The version is fixed at 1 and both callbacks are empty. LitePal instead creates the
            // tables of the classes listed in litepal.xml and upgrades them when that file's
            // version rises, which can also drop the columns of removed fields. Here each table is
            // made or widened only on first use by ensureTable, and columns are only ever added.
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (!sReadyTables.contains(modelClass)) {
            ensureTable(db, modelClass);
            sReadyTables.add(modelClass);
        }
        return db;
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = tableName(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        List<Field> fields = columnFields(modelClass);
        for (Field field : fields) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
            }
        }
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * Fields of any other type are left out of storage, including other model classes and lists of
     * them. The associations that LitePal builds from such fields, its foreign keys and join
     * tables, are therefore never stored by this stub.
     */
    private static boolean isSupported(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Date.class || type == Integer.class
                || type == Long.class || type == Short.class || type == Float.class || type == Double.class
                || type == Boolean.class || type == Character.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    /** The stored fields of a model: plain-typed, not static or transient, without the id field. */
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !isSupported(field.getType()) || isIdField(field)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isIdField(Field field) {
        Class<?> type = field.getType();
        return ("id".equalsIgnoreCase(field.getName()) || "_id".equals(field.getName()))
                && (type == int.class || type == long.class || type == Integer.class || type == Long.class);
    }

    /** Sets the row id on the model: its base id and its own id field, if it has one. */
    private static void assignId(Object model, long id) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && isIdField(field)) {
                    try {
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        field.set(model, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }

    /**
     * The column values of a model. With onlyChanged, fields holding their Java default are left
     * out unless named in toDefault, which are written as that default.
     */
    private static ContentValues valuesOf(Object model, boolean onlyChanged, Set<String> toDefault) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(model.getClass())) {
                Object value = field.get(model);
                boolean forceDefault = toDefault != null && toDefault.contains(field.getName());
                if (forceDefault) {
                    value = field.getType().isPrimitive() ? read(null, 0, field.getType()) : null;
                } else if (onlyChanged && isDefault(value, field.getType())) {
                    continue;
                }
                put(values, field.getName(), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean isDefault(Object value, Class<?> type) {
        if (value == null) {
            return true;
        }
        if (!type.isPrimitive()) {
            return false;
        }
        if (value instanceof Boolean) {
            return !((Boolean) value);
        }
        if (value instanceof Character) {
            return (Character) value == 0;
        }
        return ((Number) value).doubleValue() == 0;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Character) {
            values.put(column, String.valueOf(value));
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    /** A column value as the given type; with no cursor, the type's Java default. */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        boolean isNull = cursor == null || cursor.isNull(index);
        if (type == int.class || type == Integer.class) {
            return isNull ? (type.isPrimitive() ? (Object) 0 : null) : (Object) cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return isNull ? (type.isPrimitive() ? (Object) 0L : null) : (Object) cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return isNull ? (type.isPrimitive() ? (Object) (short) 0 : null) : (Object) cursor.getShort(index);
        } else if (type == float.class || type == Float.class) {
            return isNull ? (type.isPrimitive() ? (Object) 0f : null) : (Object) cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return isNull ? (type.isPrimitive() ? (Object) 0d : null) : (Object) cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return isNull ? (type.isPrimitive() ? (Object) false : null) : (Object) (cursor.getInt(index) != 0);
        } else if (type == char.class || type == Character.class) {
            if (isNull) {
                return type.isPrimitive() ? (Object) (char) 0 : null;
            }
            String s = cursor.getString(index);
            return s == null || s.isEmpty() ? (Object) (char) 0 : (Object) s.charAt(0);
        } else if (type == Date.class) {
            return isNull ? null : new Date(cursor.getLong(index));
        }
        return isNull ? null : cursor.getString(index);
    }

    /**
     * The count of "?" placeholders is not checked against the number of values that follow.
     * LitePal checks this first and throws its own exception, while here a mismatch is passed on
     * to SQLite.
     */
    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("A model class needs a no-argument constructor: " + modelClass.getName(), e);
        }
    }
}

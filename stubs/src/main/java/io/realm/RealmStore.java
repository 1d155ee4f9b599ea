/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the in-process store behind Realm. One store
 * per configuration name, kept in memory for the life of the process (nothing is written to disk).
 * A table per model class holds the stored ("managed") instances themselves, keyed by the
 * @PrimaryKey field where the class has one; links and list fields point at stored instances.
 * Writes happen under one write lock per store (a write transaction); a cancelled transaction
 * restores the tables and the field values of the stored objects as they were at its start.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<String, RealmStore>();
    private static final Map<Class<?>, ModelInfo> INFOS = new HashMap<Class<?>, ModelInfo>();
    private static final List<WeakReference<Runnable>> CHANGE_LISTENERS = new ArrayList<WeakReference<Runnable>>();

    private final RealmConfiguration configuration;
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();
    /** Every object this store ever managed: true while stored, false once deleted. */
    private IdentityHashMap<Object, Boolean> managed = new IdentityHashMap<Object, Boolean>();
    private Snapshot snapshot;
    private long version;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The store for this configuration's name. A store opened before with another schema or
     * schema version is replaced by an empty one when the configuration allows deleting on
     * migration; otherwise opening fails.
     */
    static synchronized RealmStore forConfiguration(RealmConfiguration configuration) {
        String name = configuration.getRealmFileName();
        RealmStore store = STORES.get(name);
        if (store != null && !store.sameSchema(configuration)) {
            if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                throw new IllegalStateException("Migration is required for " + name
                        + ": the schema or schema version differs from the one it was opened with.");
            }
            store = null;
        }
        if (store == null) {
            store = new RealmStore(configuration);
            STORES.put(name, store);
        }
        return store;
    }

    private boolean sameSchema(RealmConfiguration other) {
        if (configuration.getSchemaVersion() != other.getSchemaVersion()) {
            return false;
        }
        Object a = configuration.getSchema();
        Object b = other.getSchema();
        return a == null ? b == null : a.equals(b);
    }

    /** The store that manages this object, or null when it is not managed. */
    static synchronized RealmStore ownerOf(Object object) {
        for (RealmStore store : STORES.values()) {
            if (store.knows(object)) {
                return store;
            }
        }
        return null;
    }

    static void addChangeListener(Runnable listener) {
        synchronized (CHANGE_LISTENERS) {
            CHANGE_LISTENERS.add(new WeakReference<Runnable>(listener));
        }
    }

    private static void notifyChangeListeners() {
        List<Runnable> live = new ArrayList<Runnable>();
        synchronized (CHANGE_LISTENERS) {
            for (Iterator<WeakReference<Runnable>> it = CHANGE_LISTENERS.iterator(); it.hasNext(); ) {
                Runnable listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    live.add(listener);
                }
            }
        }
        for (Runnable listener : live) {
            listener.run();
        }
    }

    /** Whether a collection is query results or a list field of a stored object. */
    static boolean isManagedCollection(Collection<?> collection) {
        return collection instanceof RealmResults
                || (collection instanceof RealmList && ((RealmList<?>) collection).store != null);
    }

    RealmConfiguration getConfiguration() {
        return configuration;
    }

    synchronized long version() {
        return version;
    }

    // ---- transactions

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void begin() {
        writeLock.lock();
        synchronized (this) {
            snapshot = new Snapshot();
        }
    }

    void commit() {
        synchronized (this) {
            snapshot = null;
            version++;
        }
        writeLock.unlock();
        notifyChangeListeners();
    }

    void cancel() {
        synchronized (this) {
            if (snapshot != null) {
                snapshot.restore();
                snapshot = null;
            }
            version++;
        }
        writeLock.unlock();
    }

    /**
     * Stored objects here are plain model instances, so writing their fields runs no check. Realm
     * throws when a managed object's field is set outside a write transaction. This check guards
     * only copy and delete, not field writes.
     */
    private void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- objects

    private boolean knows(Object object) {
        synchronized (this) {
            return managed.containsKey(object);
        }
    }

    synchronized boolean isValid(Object object) {
        Boolean state = managed.get(object);
        return state == null || state;
    }

    void checkSchema(Class<?> clazz) {
        if (!configuration.hasInSchema(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    /** The stored objects of a class, in insertion order (a copy). */
    synchronized List<Object> rows(Class<?> clazz) {
        Table table = tables.get(clazz);
        return table == null ? new ArrayList<Object>() : new ArrayList<Object>(table.rows);
    }

    /**
     * Stores a copy of the object, and the objects it links to, and returns the stored copy. With
     * update, an object whose primary key is already stored updates the stored one in place;
     * without, that is an error. Objects of classes without a key are always added.
     */
    synchronized <E> E copy(E object, boolean update) {
        checkInTransaction();
        try {
            @SuppressWarnings("unchecked")
            E stored = (E) copyOrUpdate(object, update, new IdentityHashMap<Object, Object>());
            version++;
            return stored;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object copyOrUpdate(Object object, boolean update, IdentityHashMap<Object, Object> done)
            throws IllegalAccessException {
        if (object == null) {
            return null;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return copied;
        }
        Boolean state = managed.get(object);
        if (state != null) {
            if (!state) {
                throw new IllegalArgumentException("Only valid managed objects can be copied into Realm: the object was deleted.");
            }
            return object;
        }
        Class<?> clazz = object.getClass();
        checkSchema(clazz);
        ModelInfo info = info(clazz);
        Table table = table(clazz);
        Object key = null;
        Object target = null;
        if (info.primaryKey != null) {
            key = info.primaryKey.get(object);
            target = table.byKey.get(key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        if (target == null) {
            target = newInstance(clazz);
            managed.put(target, Boolean.TRUE);
            table.rows.add(target);
            if (info.primaryKey != null) {
                table.byKey.put(key, target);
            }
        }
        done.put(object, target);
        for (Field field : info.fields) {
            Object value = field.get(object);
            if (info.isLink(field)) {
                value = copyOrUpdate(value, update, done);
            } else if (info.isList(field)) {
                List<Object> items = new ArrayList<Object>();
                if (value != null) {
                    for (Object item : (Collection<?>) value) {
                        items.add(copyOrUpdate(item, update, done));
                    }
                }
                @SuppressWarnings("unchecked")
                RealmList<RealmModel> list = (RealmList<RealmModel>) field.get(target);
                if (list == null) {
                    list = new RealmList<RealmModel>();
                }
                list.store = this;
                list.clear();
                for (Object item : items) {
                    list.add((RealmModel) item);
                }
                value = list;
            }
            field.set(target, value);
        }
        return target;
    }

    /**
     * Deletes a stored object; links to it become null and lists drop it.
     */
    synchronized void delete(Object object) {
        checkInTransaction();
        Boolean state = managed.get(object);
        if (state == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!state) {
            throw new IllegalStateException("Object malformed: missing object in Realm. It was already deleted.");
        }
        Class<?> clazz = object.getClass();
        ModelInfo info = info(clazz);
        Table table = table(clazz);
        removeIdentity(table.rows, object);
        if (info.primaryKey != null) {
            try {
                Object key = info.primaryKey.get(object);
                // Realm refuses a change to a managed object's primary key, but here the key field
                // can be set directly. The key read now may therefore map to another stored
                // object, so only an entry that maps to this very object is dropped.
                if (table.byKey.get(key) == object) {
                    table.byKey.remove(key);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        managed.put(object, Boolean.FALSE);
        try {
            for (Map.Entry<Class<?>, Table> entry : tables.entrySet()) {
                ModelInfo rowInfo = info(entry.getKey());
                for (Object row : entry.getValue().rows) {
                    for (Field field : rowInfo.fields) {
                        if (rowInfo.isLink(field)) {
                            if (field.get(row) == object) {
                                field.set(row, null);
                            }
                        } else if (rowInfo.isList(field)) {
                            List<?> list = (List<?>) field.get(row);
                            if (list != null) {
                                removeIdentity(list, object);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        version++;
    }

    private static void removeIdentity(List<?> list, Object object) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == object) {
                list.remove(i);
            }
        }
    }

    private Table table(Class<?> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = new Table();
            tables.put(clazz, table);
        }
        return table;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getName()
                    + ": a model class needs a no-argument constructor.", e);
        }
    }

    // ---- class metadata

    static ModelInfo info(Class<?> clazz) {
        synchronized (INFOS) {
            ModelInfo info = INFOS.get(clazz);
            if (info == null) {
                info = new ModelInfo(clazz);
                INFOS.put(clazz, info);
            }
            return info;
        }
    }

    static final class ModelInfo {
        final List<Field> fields = new ArrayList<Field>();
        final Map<String, Field> byName = new LinkedHashMap<String, Field>();
        final Field primaryKey;

        ModelInfo(Class<?> clazz) {
            Field key = null;
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || byName.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            primaryKey = key;
        }

        boolean isLink(Field field) {
            return RealmModel.class.isAssignableFrom(field.getType());
        }

        boolean isList(Field field) {
            return RealmList.class.isAssignableFrom(field.getType());
        }

        Field field(String name, Class<?> clazz) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
            }
            return field;
        }
    }

    private static final class Table {
        final List<Object> rows = new ArrayList<Object>();
        final Map<Object, Object> byKey = new HashMap<Object, Object>();

        Table copy() {
            Table table = new Table();
            table.rows.addAll(rows);
            table.byKey.putAll(byKey);
            return table;
        }
    }

    /** The state at the start of a write transaction, for cancelTransaction. */
    private final class Snapshot {
        final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();
        final IdentityHashMap<Object, Boolean> managed;
        final IdentityHashMap<Object, Object[]> values = new IdentityHashMap<Object, Object[]>();

        Snapshot() {
            for (Map.Entry<Class<?>, Table> entry : RealmStore.this.tables.entrySet()) {
                tables.put(entry.getKey(), entry.getValue().copy());
            }
            managed = new IdentityHashMap<Object, Boolean>(RealmStore.this.managed);
            try {
                for (Map.Entry<Class<?>, Table> entry : tables.entrySet()) {
                    ModelInfo info = info(entry.getKey());
                    for (Object row : entry.getValue().rows) {
                        Object[] fieldValues = new Object[info.fields.size() * 2];
                        for (int i = 0; i < info.fields.size(); i++) {
                            Field field = info.fields.get(i);
                            Object value = field.get(row);
                            fieldValues[2 * i] = value;
                            if (info.isList(field) && value != null) {
                                fieldValues[2 * i + 1] = new ArrayList<Object>((List<?>) value);
                            }
                        }
                        values.put(row, fieldValues);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            IdentityHashMap<Object, Boolean> restored = new IdentityHashMap<Object, Boolean>(managed);
            for (Object object : RealmStore.this.managed.keySet()) {
                if (!restored.containsKey(object)) {
                    // created inside the cancelled transaction: no longer valid
                    restored.put(object, Boolean.FALSE);
                }
            }
            try {
                for (Map.Entry<Object, Object[]> entry : values.entrySet()) {
                    Object row = entry.getKey();
                    ModelInfo info = info(row.getClass());
                    Object[] fieldValues = entry.getValue();
                    for (int i = 0; i < info.fields.size(); i++) {
                        Field field = info.fields.get(i);
                        Object value = fieldValues[2 * i];
                        if (fieldValues[2 * i + 1] != null) {
                            List<Object> list = (List<Object>) value;
                            list.clear();
                            list.addAll((List<Object>) fieldValues[2 * i + 1]);
                        }
                        field.set(row, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            RealmStore.this.tables = tables;
            RealmStore.this.managed = restored;
        }
    }
}

/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the handle on an in-process store (see
 * RealmStore). getDefaultInstance hands out one instance per thread and configuration, counted:
 * each call adds one, each close takes one away, and the instance is closed when the count is
 * back at zero. Writes go through write transactions.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public class Realm implements Closeable {

    private static boolean initialized = false;
    private static RealmConfiguration defaultConfiguration;

    private static final ThreadLocal<Map<String, Realm>> THREAD_INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<String, Realm>();
        }
    };

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private int referenceCount = 0;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * Sets up the library once; until a default configuration is set, it is "default.realm".
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialized) {
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    private static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmStore store = RealmStore.forConfiguration(configuration);
        Map<String, Realm> instances = THREAD_INSTANCES.get();
        String name = configuration.getRealmFileName();
        Realm realm = instances.get(name);
        if (realm == null || realm.isClosed() || realm.store != store) {
            realm = new Realm(configuration, store);
            instances.put(name, realm);
        }
        realm.referenceCount++;
        return realm;
    }

    /**
     * Takes one reference away; the last one closes the instance (cancelling an open write
     * transaction). Closing a closed instance does nothing.
     */
    @Override
    public void close() {
        if (referenceCount <= 0) {
            return;
        }
        referenceCount--;
        if (referenceCount == 0) {
            if (store.inTransaction()) {
                store.cancel();
            }
            Map<String, Realm> instances = THREAD_INSTANCES.get();
            String name = configuration.getRealmFileName();
            if (instances.get(name) == this) {
                instances.remove(name);
            }
        }
    }

    public boolean isClosed() {
        return referenceCount <= 0;
    }

    private void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isInTransaction() {
        return !isClosed() && store.inTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        if (store.inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        if (!store.inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!store.inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store.cancel();
    }

    /**
     * Runs the transaction in a write transaction: committed when it returns, cancelled (and the
     * error passed on) when it throws.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Stores the object (and what it links to) by its @PrimaryKey: a stored object with the same
     * key is updated, else a new one is added. Returns the stored object, whose changes inside
     * write transactions are the store's.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkSchema(object.getClass());
        if (RealmStore.info(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @" + PrimaryKey.class.getSimpleName()
                    + " cannot be updated: " + object.getClass().toString());
        }
        return store.copy(object, true);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        store.checkSchema(clazz);
        return new RealmQuery<E>(this, clazz);
    }

    RealmStore getStore() {
        return store;
    }

    void checkUsable() {
        checkIfValid();
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}

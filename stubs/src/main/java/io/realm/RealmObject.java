/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the static helpers on model objects. An
 * object is managed once the store holds it (a query result or what copyToRealmOrUpdate
 * returned); it stays valid until deleted. Unmanaged objects are always valid.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    public static <E extends RealmModel> boolean isValid(E object) {
        RealmStore store = RealmStore.ownerOf(object);
        return store == null || store.isValid(object);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.ownerOf(object) != null;
    }

    /**
     * Deletes a stored object inside a write transaction; links to it are cleared and lists
     * drop it.
     */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore store = RealmStore.ownerOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(object);
    }
}

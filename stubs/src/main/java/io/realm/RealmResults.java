/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the results of a query, kept live: they are
 * computed again whenever the store changed since they were last read.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final Field sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query, Field sortField, Sort sortOrder) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    private synchronized List<E> rows() {
        long current = realm.getStore().version();
        if (rows == null || current != version) {
            rows = query.evaluate(sortField, sortOrder);
            version = current;
        }
        return rows;
    }

    /** Queries run synchronously here, so results are always loaded. */
    public boolean isLoaded() {
        return true;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * Deletes every object of these results from the store (inside a write transaction).
     *
     * @return true when something was deleted
     */
    public boolean deleteAllFromRealm() {
        realm.checkUsable();
        List<E> all = new ArrayList<E>(rows());
        if (all.isEmpty()) {
            return false;
        }
        for (E object : all) {
            realm.getStore().delete(object);
        }
        return true;
    }
}

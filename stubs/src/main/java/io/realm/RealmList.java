/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the list type of to-many fields. Unmanaged
 * it is a plain list; the list of a stored object is the store's own (changes made to it inside a
 * write transaction are stored).
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> implements OrderedRealmCollection<E> {
    private static final long serialVersionUID = 2393207826581186631L;

    /** The store whose object owns this list; null while unmanaged. */
    transient RealmStore store;

    public RealmList() {
    }
}

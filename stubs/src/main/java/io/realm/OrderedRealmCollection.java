/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): an ordered collection of stored objects
 * (query results or a list field), as adapters take it.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E extends RealmModel> extends List<E> {
}

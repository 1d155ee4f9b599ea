/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the sort order of query results.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

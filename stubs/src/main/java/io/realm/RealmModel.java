/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the marker interface of the classes the
 * in-process store keeps.
 */
package io.realm;

public interface RealmModel {
}

/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the interface of generated proxy classes.
 * The in-process store keeps the model instances themselves, so no object implements it; the
 * models only test for it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}

/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): marks the field that keys a model class.
 * Realm.copyToRealmOrUpdate upserts by it (read at run time, hence RUNTIME retention here).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}

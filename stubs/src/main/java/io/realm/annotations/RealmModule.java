/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): names the model classes a configuration's
 * schema holds (RealmConfiguration.Builder.modules reads it at run time).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {

    /** The model classes of this module; none named means every model class. */
    Class<?>[] classes() default {};
}

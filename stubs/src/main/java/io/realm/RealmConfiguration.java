/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): the settings of a store. Stores are kept in
 * process memory by name; the schema is the set of classes named by the modules.
 */
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private final String realmFileName;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;
    private final Set<Class<?>> schema;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.schema = builder.schema == null ? null : Collections.unmodifiableSet(builder.schema);
    }

    /**
     * These getters are package-private here, while Realm's getRealmFileName, getSchemaVersion and
     * shouldDeleteRealmIfMigrationNeeded are public, so code outside io.realm cannot read them.
     */
    String getRealmFileName() {
        return realmFileName;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    /**
     * The classes of this schema, or null when the modules name none (every model class).
     */
    Set<Class<?>> getSchema() {
        return schema;
    }

    boolean hasInSchema(Class<?> clazz) {
        return schema == null || schema.contains(clazz);
    }

    public static class Builder {
        private String fileName = DEFAULT_REALM_NAME;
        private long schemaVersion = 0;
        private boolean deleteRealmIfMigrationNeeded = false;
        private Set<Class<?>> schema = null;

        /**
         * Realm's Builder throws IllegalStateException when Realm.init(Context) has not been
         * called first; this one builds without it.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.length() == 0) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /**
         * Limits the schema to the classes of the given modules (objects of classes annotated with
         * {@link RealmModule}).
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            Set<Class<?>> classes = new HashSet<Class<?>>();
            boolean all = addModule(baseModule, classes);
            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    all |= addModule(module, classes);
                }
            }
            this.schema = all ? null : classes;
            return this;
        }

        private static boolean addModule(Object module, Set<Class<?>> classes) {
            if (module == null) {
                throw new IllegalArgumentException("Modules must not be null");
            }
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass().getCanonicalName()
                        + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            if (annotation.classes().length == 0) {
                return true;
            }
            Collections.addAll(classes, annotation.classes());
            return false;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}

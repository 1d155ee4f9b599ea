/*
 * Routes Realm's per-model operations for six entity classes (PushNotice, ContactsGroup, ImUser,
 * Parent, Account and Employer) to the static methods of each class's generated proxy. Every
 * dispatch method compares the requested class against the six in the same fixed order and
 * forwards to the matching proxy; any other class ends in the exception built by
 * getMissingProxyClassException. Methods that take an object derive the class from it, using the
 * superclass when the object is already a RealmObjectProxy. The collection inserts route by the
 * first element and pass the rest, with one shared cache, to the same proxy. newInstance hands its
 * arguments to the proxy constructor through BaseRealm.objectContext, setting them before
 * construction and clearing them afterwards.
 */
package io.realm;

import android.util.JsonReader;

import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.ContactsGroup;
import cn.talvozo.android.parent.api.entity.Employer;
import cn.talvozo.android.parent.api.entity.Parent;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.bean.ImUser;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation and the class set below must stay in step with the branches: a model class added
 * to MODEL_CLASSES also needs a branch in every dispatch method, or calls for it fall through to
 * the missing-proxy exception.
 */
@RealmModule
class RestrictModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of the six model classes this mediator serves, built once when the class loads and
     * returned as is by getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // A HashSet is used, so the set's iteration order is unspecified and has no link to the
        // branch order used for dispatch.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(PushNotice.class);
        modelClasses.add(ContactsGroup.class);
        modelClasses.add(ImUser.class);
        modelClasses.add(Parent.class);
        modelClasses.add(Account.class);
        modelClasses.add(Employer.class);
        // Wrapping in an unmodifiable view means callers of getModelClasses cannot add or remove
        // classes through the returned set.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Creates the backing table for one model class by delegating to that proxy's initTable with
     * the given SharedRealm.
     */
    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        // The class is checked before any comparison, so the branch chain below only has to
        // separate the six model classes.
        checkClass(clazz);

        if (clazz.equals(PushNotice.class)) {
            return PushNoticeRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ContactsGroup.class)) {
            return ContactsGroupRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ImUser.class)) {
            return ImUserRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(Parent.class)) {
            return ParentRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(Account.class)) {
            return AccountRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(Employer.class)) {
            return EmployerRealmProxy.initTable(sharedRealm);
        } else {
            // Reached for any class not among the six; nothing is created in that case.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the schema entry for one model class through the proxy's createRealmObjectSchema,
     * which receives the RealmSchema to add it to.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        checkClass(clazz);

        if (clazz.equals(PushNotice.class)) {
            return PushNoticeRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ContactsGroup.class)) {
            return ContactsGroupRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ImUser.class)) {
            return ImUserRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(Parent.class)) {
            return ParentRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(Account.class)) {
            return AccountRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(Employer.class)) {
            return EmployerRealmProxy.createRealmObjectSchema(realmSchema);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Checks an existing table against the model's fields through the proxy and returns that
     * proxy's ColumnInfo; allowExtraColumns is passed through unchanged so the proxy decides how
     * columns beyond the model are treated.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        if (clazz.equals(PushNotice.class)) {
            return PushNoticeRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ContactsGroup.class)) {
            return ContactsGroupRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ImUser.class)) {
            return ImUserRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Parent.class)) {
            return ParentRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Account.class)) {
            return AccountRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Employer.class)) {
            return EmployerRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the field name list that the matching proxy reports for the model class; this method
     * neither copies nor alters it.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(PushNotice.class)) {
            return PushNoticeRealmProxy.getFieldNames();
        } else if (clazz.equals(ContactsGroup.class)) {
            return ContactsGroupRealmProxy.getFieldNames();
        } else if (clazz.equals(ImUser.class)) {
            return ImUserRealmProxy.getFieldNames();
        } else if (clazz.equals(Parent.class)) {
            return ParentRealmProxy.getFieldNames();
        } else if (clazz.equals(Account.class)) {
            return AccountRealmProxy.getFieldNames();
        } else if (clazz.equals(Employer.class)) {
            return EmployerRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the table name that the matching proxy reports for the model class.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(PushNotice.class)) {
            return PushNoticeRealmProxy.getTableName();
        } else if (clazz.equals(ContactsGroup.class)) {
            return ContactsGroupRealmProxy.getTableName();
        } else if (clazz.equals(ImUser.class)) {
            return ImUserRealmProxy.getTableName();
        } else if (clazz.equals(Parent.class)) {
            return ParentRealmProxy.getTableName();
        } else if (clazz.equals(Account.class)) {
            return AccountRealmProxy.getTableName();
        } else if (clazz.equals(Employer.class)) {
            return EmployerRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Proxy constructors here take no arguments, so the realm, row, column info, default-value
     * flag and excluded fields reach the new proxy only through the object context that is filled
     * in first.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched once and used for both set and clear, so the values
        // cleared are the ones set for this call.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here; this set must come before
            // the constructor below runs, because the constructor is where the values are picked
            // up.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Checking after set is harmless because the finally block clears the context on every
            // path, including a rejected class.
            checkClass(clazz);

            if (clazz.equals(PushNotice.class)) {
                return clazz.cast(new PushNoticeRealmProxy());
            } else if (clazz.equals(ContactsGroup.class)) {
                return clazz.cast(new ContactsGroupRealmProxy());
            } else if (clazz.equals(ImUser.class)) {
                return clazz.cast(new ImUserRealmProxy());
            } else if (clazz.equals(Parent.class)) {
                return clazz.cast(new ParentRealmProxy());
            } else if (clazz.equals(Account.class)) {
                return clazz.cast(new AccountRealmProxy());
            } else if (clazz.equals(Employer.class)) {
                return clazz.cast(new EmployerRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally means a thrown exception, whether from the cast, the class check
            // or a constructor, never leaves this call's row and column info in the context for
            // the next newInstance.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set built in the static block.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm or, when update is true, lets the proxy update an existing
     * one; the cache is passed through so objects already handled during this copy are handed to
     * the proxy each time.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // No checkClass call precedes this chain, so a class outside the six is rejected only by
        // the final else branch.
        if (clazz.equals(PushNotice.class)) {
            return clazz.cast(PushNoticeRealmProxy.copyOrUpdate(realm, (PushNotice) obj, update, cache));
        } else if (clazz.equals(ContactsGroup.class)) {
            return clazz.cast(ContactsGroupRealmProxy.copyOrUpdate(realm, (ContactsGroup) obj, update, cache));
        } else if (clazz.equals(ImUser.class)) {
            return clazz.cast(ImUserRealmProxy.copyOrUpdate(realm, (ImUser) obj, update, cache));
        } else if (clazz.equals(Parent.class)) {
            return clazz.cast(ParentRealmProxy.copyOrUpdate(realm, (Parent) obj, update, cache));
        } else if (clazz.equals(Account.class)) {
            return clazz.cast(AccountRealmProxy.copyOrUpdate(realm, (Account) obj, update, cache));
        } else if (clazz.equals(Employer.class)) {
            return clazz.cast(EmployerRealmProxy.copyOrUpdate(realm, (Employer) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through its proxy; the cache maps model objects to Long values and is
     * supplied by the caller so several related inserts can share it.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(PushNotice.class)) {
            PushNoticeRealmProxy.insert(realm, (PushNotice) object, cache);
        } else if (clazz.equals(ContactsGroup.class)) {
            ContactsGroupRealmProxy.insert(realm, (ContactsGroup) object, cache);
        } else if (clazz.equals(ImUser.class)) {
            ImUserRealmProxy.insert(realm, (ImUser) object, cache);
        } else if (clazz.equals(Parent.class)) {
            ParentRealmProxy.insert(realm, (Parent) object, cache);
        } else if (clazz.equals(Account.class)) {
            AccountRealmProxy.insert(realm, (Account) object, cache);
        } else if (clazz.equals(Employer.class)) {
            EmployerRealmProxy.insert(realm, (Employer) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using a single proxy chosen from the first element's class; for
     * an empty collection nothing is inserted, no cache entry is made and no exception is thrown.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized to the collection so that one entry per object fits without growing;
        // for three objects it starts with capacity three.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element goes through the single-object insert; since iterator.next() has
            // already consumed it, the iterator overload below never sees it again.
            if (clazz.equals(PushNotice.class)) {
                PushNoticeRealmProxy.insert(realm, (PushNotice) object, cache);
            } else if (clazz.equals(ContactsGroup.class)) {
                ContactsGroupRealmProxy.insert(realm, (ContactsGroup) object, cache);
            } else if (clazz.equals(ImUser.class)) {
                ImUserRealmProxy.insert(realm, (ImUser) object, cache);
            } else if (clazz.equals(Parent.class)) {
                ParentRealmProxy.insert(realm, (Parent) object, cache);
            } else if (clazz.equals(Account.class)) {
                AccountRealmProxy.insert(realm, (Account) object, cache);
            } else if (clazz.equals(Employer.class)) {
                EmployerRealmProxy.insert(realm, (Employer) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only reached when more elements remain; for a list of three Parent objects, the
            // first is inserted above and ParentRealmProxy.insert receives the iterator positioned
            // at the second, handling the last two with the same cache.
            if (iterator.hasNext()) {
                // The class is not re-derived for later elements, so every remaining element is
                // handed to the proxy chosen from the first one.
                if (clazz.equals(PushNotice.class)) {
                    PushNoticeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ContactsGroup.class)) {
                    ContactsGroupRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ImUser.class)) {
                    ImUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Parent.class)) {
                    ParentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Account.class)) {
                    AccountRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Employer.class)) {
                    EmployerRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but forwards to the proxy's insertOrUpdate so the
     * proxy may update an existing row instead of only adding one.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(PushNotice.class)) {
            PushNoticeRealmProxy.insertOrUpdate(realm, (PushNotice) object, cache);
        } else if (clazz.equals(ContactsGroup.class)) {
            ContactsGroupRealmProxy.insertOrUpdate(realm, (ContactsGroup) object, cache);
        } else if (clazz.equals(ImUser.class)) {
            ImUserRealmProxy.insertOrUpdate(realm, (ImUser) object, cache);
        } else if (clazz.equals(Parent.class)) {
            ParentRealmProxy.insertOrUpdate(realm, (Parent) object, cache);
        } else if (clazz.equals(Account.class)) {
            AccountRealmProxy.insertOrUpdate(realm, (Account) object, cache);
        } else if (clazz.equals(Employer.class)) {
            EmployerRealmProxy.insertOrUpdate(realm, (Employer) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate; like insert, it picks the proxy from the first element,
     * does nothing for an empty collection and shares one cache across all elements.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is written through the single-object overload before the iterator
            // is handed on.
            if (clazz.equals(PushNotice.class)) {
                PushNoticeRealmProxy.insertOrUpdate(realm, (PushNotice) object, cache);
            } else if (clazz.equals(ContactsGroup.class)) {
                ContactsGroupRealmProxy.insertOrUpdate(realm, (ContactsGroup) object, cache);
            } else if (clazz.equals(ImUser.class)) {
                ImUserRealmProxy.insertOrUpdate(realm, (ImUser) object, cache);
            } else if (clazz.equals(Parent.class)) {
                ParentRealmProxy.insertOrUpdate(realm, (Parent) object, cache);
            } else if (clazz.equals(Account.class)) {
                AccountRealmProxy.insertOrUpdate(realm, (Account) object, cache);
            } else if (clazz.equals(Employer.class)) {
                EmployerRealmProxy.insertOrUpdate(realm, (Employer) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // With a single-element collection this block is skipped, so the iterator overload is
            // called only when at least one more element exists.
            if (iterator.hasNext()) {
                if (clazz.equals(PushNotice.class)) {
                    PushNoticeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ContactsGroup.class)) {
                    ContactsGroupRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ImUser.class)) {
                    ImUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Parent.class)) {
                    ParentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Account.class)) {
                    AccountRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Employer.class)) {
                    EmployerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates, or with update true creates or updates, an object of the requested class from a
     * JSONObject; parsing is done by the proxy and any JSONException it throws propagates
     * unchanged to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(PushNotice.class)) {
            return clazz.cast(PushNoticeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ContactsGroup.class)) {
            return clazz.cast(ContactsGroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ImUser.class)) {
            return clazz.cast(ImUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Parent.class)) {
            return clazz.cast(ParentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Account.class)) {
            return clazz.cast(AccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Employer.class)) {
            return clazz.cast(EmployerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object of the requested class by reading from an Android JsonReader through the
     * proxy; there is no update flag on this path, and an IOException from reading propagates to
     * the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(PushNotice.class)) {
            return clazz.cast(PushNoticeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ContactsGroup.class)) {
            return clazz.cast(ContactsGroupRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ImUser.class)) {
            return clazz.cast(ImUserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Parent.class)) {
            return clazz.cast(ParentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Account.class)) {
            return clazz.cast(AccountRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Employer.class)) {
            return clazz.cast(EmployerRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an unmanaged copy of a realm object through its proxy; the proxy receives a starting
     * depth of 0 and the caller's maxDepth, and the cache is passed through so an object reached
     * twice during the copy can be looked up there.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is always
        // generated by RealmProxy, so its superclass is the model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(PushNotice.class)) {
            // The 0 passed here is the current depth at the top-level object.
            return clazz.cast(PushNoticeRealmProxy.createDetachedCopy((PushNotice) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ContactsGroup.class)) {
            return clazz.cast(ContactsGroupRealmProxy.createDetachedCopy((ContactsGroup) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ImUser.class)) {
            return clazz.cast(ImUserRealmProxy.createDetachedCopy((ImUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Parent.class)) {
            return clazz.cast(ParentRealmProxy.createDetachedCopy((Parent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Account.class)) {
            return clazz.cast(AccountRealmProxy.createDetachedCopy((Account) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Employer.class)) {
            return clazz.cast(EmployerRealmProxy.createDetachedCopy((Employer) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns true; this method has no other logic.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}

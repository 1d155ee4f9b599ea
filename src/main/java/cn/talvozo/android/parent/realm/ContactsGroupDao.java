/*
 * Static helpers that empty or fill the stored contact groups, each call running as its own
 * synchronous Realm transaction on the Realm instance the caller passes in.
 */
package cn.talvozo.android.parent.realm;

import cn.talvozo.android.parent.api.entity.ContactsGroup;

import io.realm.Realm;

import java.util.List;

public class ContactsGroupDao {
    public static void clear(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(ContactsGroup.class).findAll().deleteAllFromRealm();
            }
        });
    }

    public static void insert(Realm realm, List<ContactsGroup> groups) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (ContactsGroup group : groups) {
                    // Groups whose primary key already exists are overwritten, not duplicated. An
                    // exception on any element cancels the whole transaction, so none of the list
                    // is kept.
                    realm.copyToRealmOrUpdate(group);
                }
            }
        });
    }
}

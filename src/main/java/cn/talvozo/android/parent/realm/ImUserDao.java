/*
 * Static helpers that wipe or write stored ImUser records, each call committed as one synchronous
 * Realm transaction. The list insert and the single-object insert both upsert the same way.
 */
package cn.talvozo.android.parent.realm;

import cn.talvozo.android.parent.bean.ImUser;

import io.realm.Realm;

import java.util.List;

public class ImUserDao {

    public static void clear(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(ImUser.class).findAll().deleteAllFromRealm();
            }
        });
    }

    public static void insert(Realm realm, List<ImUser> users) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (ImUser user : users) {
                    // Upserts by primary key. Because the loop sits inside one transaction, a
                    // failure on any user rolls back every earlier write from this call.
                    realm.copyToRealmOrUpdate(user);
                }
            }
        });
    }

    public static void insert(Realm realm, ImUser user) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(user);
            }
        });
    }
}

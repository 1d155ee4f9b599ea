/*
 * Static helpers that delete every stored push notice or upsert a list of them, each operation
 * committed as a single synchronous Realm transaction.
 */
package cn.talvozo.android.parent.realm;

import cn.talvozo.android.parent.api.entity.PushNotice;

import io.realm.Realm;

import java.util.List;

public class PushNoticeDao {

    public static void clear(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // With no stored notices the query yields an empty result, and nothing is deleted.
                realm.where(PushNotice.class).findAll().deleteAllFromRealm();
            }
        });
    }

    public static void insert(Realm realm, List<PushNotice> notices) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A notice whose primary key is already stored replaces the stored copy.
                for (PushNotice notice : notices) {
                    realm.copyToRealmOrUpdate(notice);
                }
            }
        });
    }
}

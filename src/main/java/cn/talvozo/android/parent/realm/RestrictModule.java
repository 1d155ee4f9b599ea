/*
 * Declares the Realm module whose listed classes form the schema of any Realm configured with it;
 * a model class left off this list cannot be stored in such a Realm.
 */
package cn.talvozo.android.parent.realm;

import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.ContactsGroup;
import cn.talvozo.android.parent.api.entity.Employer;
import cn.talvozo.android.parent.api.entity.Parent;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.bean.ImUser;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        ImUser.class,
        Parent.class,
        Employer.class,
        Account.class,
        ContactsGroup.class,
        PushNotice.class
})
public class RestrictModule {
}

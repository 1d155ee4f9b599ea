/*
 * Stores an instant-messaging user (id, nickname, avatar) as a Realm model keyed by userId. Every
 * public getter and setter goes through the realmGet$/realmSet$ accessors. When the instance is a
 * Realm proxy, those accessors can be overridden to read and write the stored object instead of
 * the plain fields. Both constructors inject the Realm object context first whenever the instance
 * is a RealmObjectProxy.
 */
package cn.talvozo.android.parent.bean;

import io.realm.ImUserRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/*
 * 即时通讯用户, 需要缓存到本地
 */

public class ImUser implements RealmModel, ImUserRealmProxyInterface {

    /**
     * As the primary key, userId cannot repeat among stored ImUser objects in one Realm.
     */
    @PrimaryKey
    private String userId;

    private String nickname;

    private String avatar;

    public ImUser() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ImUser(String userId, String nickname, String avatar) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The constructor assigns through the accessors rather than the fields, so a proxy
        // overriding them receives these values.
        realmSet$userId(userId);
        realmSet$nickname(nickname);
        realmSet$avatar(avatar);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getNickname() {
        return realmGet$nickname();
    }

    public void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    /**
     * These implementations touch only the plain fields, which is what an unmanaged instance uses.
     */
    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}

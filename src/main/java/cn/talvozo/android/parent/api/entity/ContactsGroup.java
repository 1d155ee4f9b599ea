/*
 * Contact group stored through Realm and keyed by groupId. It describes a school, class or group
 * together with its member accounts and counts. Type tests compare the type string exactly.
 * Accessors route through the realmGet$ and realmSet$ methods so that a Realm proxy can supply
 * stored values.
 */
package cn.talvozo.android.parent.api.entity;

import android.text.TextUtils;

import io.realm.ContactsGroupRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ContactsGroup implements RealmModel, ContactsGroupRealmProxyInterface {
    /**
     * Realm's primary key, so at most one stored group exists per id.
     */
    @PrimaryKey
    private String groupId;//分组id
    private String type;
    // 学校:school
    // 班级:class
    // 组:group
    private String objId;
    private String name;
    private int parentCnt;//家长个数
    private int studentCnt;//学生个数
    /**
     * Member accounts as a Realm list. The proxy accessors use a raw RealmList, which the typed
     * getter and setter convert to RealmList<Account> without a check.
     */
    private RealmList<Account> accounts;

    /**
     * Only proxy subclasses bind to their Realm context here; plain instances skip this step.
     */
    public ContactsGroup() {
        // Realm代理对象需要注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * 是否是学校
     */
    public boolean isSchool() {
        // A null or empty type returns false. The comparison is case-sensitive, so "School" is not
        // a school. isClass and isGroup follow the same rule, and a type outside the three values
        // matches none of them.
        return !TextUtils.isEmpty(getType()) && getType().equals("school");
    }

    public boolean isClass() {
        return !TextUtils.isEmpty(getType()) && getType().equals("class");
    }

    public boolean isGroup() {
        return !TextUtils.isEmpty(getType()) && getType().equals("group");
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getObjId() {
        return realmGet$objId();
    }

    public void setObjId(String objId) {
        realmSet$objId(objId);
    }

    public String getGroupId() {
        return realmGet$groupId();
    }

    public void setGroupId(String groupId) {
        realmSet$groupId(groupId);
    }

    public int getStudentCnt() {
        return realmGet$studentCnt();
    }

    public void setStudentCnt(int studentCnt) {
        realmSet$studentCnt(studentCnt);
    }

    public int getParentCnt() {
        return realmGet$parentCnt();
    }

    public void setParentCnt(int parentCnt) {
        realmSet$parentCnt(parentCnt);
    }

    /**
     * On a managed group this is Realm's live list. On an unmanaged one it is whatever was set,
     * possibly null.
     */
    public RealmList<Account> getAccounts() {
        return realmGet$accounts();
    }

    public void setAccounts(RealmList<Account> accounts) {
        realmSet$accounts(accounts);
    }

    ///////////////////////Realm访问方法///////////////////////
    @Override
    public RealmList realmGet$accounts() {
        // These accessors read and write plain fields for unmanaged instances. Managed proxies
        // override them, so the public getters then return stored values.
        return accounts;
    }

    @Override
    public String realmGet$groupId() {
        return groupId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$objId() {
        return objId;
    }

    @Override
    public int realmGet$parentCnt() {
        return parentCnt;
    }

    @Override
    public int realmGet$studentCnt() {
        return studentCnt;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$accounts(RealmList accounts) {
        this.accounts = accounts;
    }

    @Override
    public void realmSet$groupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$objId(String objId) {
        this.objId = objId;
    }

    @Override
    public void realmSet$parentCnt(int parentCnt) {
        this.parentCnt = parentCnt;
    }

    @Override
    public void realmSet$studentCnt(int studentCnt) {
        this.studentCnt = studentCnt;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}

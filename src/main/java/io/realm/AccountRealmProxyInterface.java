/*
 * Declares the accessor contract for an account record's stored fields: one getter and one setter
 * for each of twenty-five fields, so the two lists must stay matched in name and type. Most fields
 * are strings, with int, long and boolean values mixed in. Two getters return linked entity
 * objects rather than plain values.
 */
package io.realm;

import cn.talvozo.android.parent.api.entity.Employer;
import cn.talvozo.android.parent.api.entity.Parent;

public interface AccountRealmProxyInterface {
    public String realmGet$address();
    public String realmGet$area();
    public String realmGet$areaCode();
    public String realmGet$avatar();
    public String realmGet$bgUrl();
    public String realmGet$city();
    /**
     * One of two linked-object getters, the other being realmGet$parent; both return entity types
     * instead of strings or numbers.
     */
    public Employer realmGet$employer();
    public boolean realmGet$hxExist();
    public String realmGet$id();
    public boolean realmGet$initPwd();
    public int realmGet$jifen();
    public String realmGet$lastLoginIp();
    /**
     * The only long-typed field here; the other numeric fields, such as jifen, loginTimes, sex and
     * usedJifen, are int.
     */
    public long realmGet$lastLoginTime();
    public int realmGet$loginTimes();
    public String realmGet$nickname();
    public Parent realmGet$parent();
    public String realmGet$phone();
    public String realmGet$photo();
    public String realmGet$province();
    public String realmGet$role();
    public int realmGet$sex();
    public String realmGet$signature();
    public String realmGet$studentId();
    public String realmGet$t();
    public int realmGet$usedJifen();
    /**
     * Setters follow in the same alphabetical order as the getters, and each takes exactly the
     * type its getter returns.
     */
    public void realmSet$address(String value);
    public void realmSet$area(String value);
    public void realmSet$areaCode(String value);
    public void realmSet$avatar(String value);
    public void realmSet$bgUrl(String value);
    public void realmSet$city(String value);
    public void realmSet$employer(Employer value);
    public void realmSet$hxExist(boolean value);
    public void realmSet$id(String value);
    public void realmSet$initPwd(boolean value);
    public void realmSet$jifen(int value);
    public void realmSet$lastLoginIp(String value);
    public void realmSet$lastLoginTime(long value);
    public void realmSet$loginTimes(int value);
    public void realmSet$nickname(String value);
    public void realmSet$parent(Parent value);
    public void realmSet$phone(String value);
    public void realmSet$photo(String value);
    public void realmSet$province(String value);
    public void realmSet$role(String value);
    public void realmSet$sex(int value);
    public void realmSet$signature(String value);
    public void realmSet$studentId(String value);
    public void realmSet$t(String value);
    public void realmSet$usedJifen(int value);
}

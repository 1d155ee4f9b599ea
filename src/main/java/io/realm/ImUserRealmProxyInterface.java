/*
 * Declares getter and setter pairs for three String fields: a user id, a nickname and an avatar.
 */
package io.realm;

public interface ImUserRealmProxyInterface {
    public String realmGet$avatar();
    public String realmGet$nickname();
    public String realmGet$userId();
    public void realmSet$avatar(String value);
    public void realmSet$nickname(String value);
    public void realmSet$userId(String value);
}

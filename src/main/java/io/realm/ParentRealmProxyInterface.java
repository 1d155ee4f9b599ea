/*
 * Declares getter and setter pairs for four String fields on a parent record: cid, id, name and
 * tagSerial.
 */
package io.realm;

public interface ParentRealmProxyInterface {
    public String realmGet$cid();
    public String realmGet$id();
    public String realmGet$name();
    public String realmGet$tagSerial();
    public void realmSet$cid(String value);
    public void realmSet$id(String value);
    public void realmSet$name(String value);
    public void realmSet$tagSerial(String value);
}

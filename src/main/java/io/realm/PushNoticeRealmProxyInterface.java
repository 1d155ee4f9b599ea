/*
 * Declares paired getters and setters for ten push-notice fields, mostly strings, plus an int type
 * and a boolean readed flag.
 */
package io.realm;

public interface PushNoticeRealmProxyInterface {
    /**
     * created is typed as String here, while EmployerRealmProxyInterface keeps its created as a
     * long, so the two need converting before they can be compared.
     */
    public String realmGet$created();
    public String realmGet$info();
    public String realmGet$objid();
    public boolean realmGet$readed();
    public String realmGet$studentId();
    public String realmGet$title();
    public int realmGet$type();
    public String realmGet$typename();
    public String realmGet$url();
    public String realmGet$uuid();
    public void realmSet$created(String value);
    public void realmSet$info(String value);
    public void realmSet$objid(String value);
    public void realmSet$readed(boolean value);
    public void realmSet$studentId(String value);
    public void realmSet$title(String value);
    public void realmSet$type(int value);
    public void realmSet$typename(String value);
    public void realmSet$url(String value);
    public void realmSet$uuid(String value);
}

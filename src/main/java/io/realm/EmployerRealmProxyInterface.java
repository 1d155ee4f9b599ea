/*
 * Declares paired getters and setters for eleven employer fields: string identifiers and names, a
 * long created value, an int state and three boolean flags.
 */
package io.realm;

public interface EmployerRealmProxyInterface {
    public String realmGet$cardId();
    public String realmGet$course();
    public long realmGet$created();
    public String realmGet$id();
    /**
     * Inspector, master and teacher are separate booleans, so one record can hold any combination
     * of them.
     */
    public boolean realmGet$inspector();
    public boolean realmGet$master();
    public String realmGet$name();
    public String realmGet$schoolId();
    public int realmGet$state();
    public boolean realmGet$teacher();
    public String realmGet$userId();
    public void realmSet$cardId(String value);
    public void realmSet$course(String value);
    public void realmSet$created(long value);
    public void realmSet$id(String value);
    public void realmSet$inspector(boolean value);
    public void realmSet$master(boolean value);
    public void realmSet$name(String value);
    public void realmSet$schoolId(String value);
    public void realmSet$state(int value);
    public void realmSet$teacher(boolean value);
    public void realmSet$userId(String value);
}

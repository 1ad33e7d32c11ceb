/*
 * Accessor contract for a Realm-stored phone model: getter and setter pairs for three strings and
 * an isRegister boolean.
 */
package io.realm;

public interface PhoneDBModelRealmProxyInterface {
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$face();
    public void realmSet$face(String value);
    public boolean realmGet$isRegister();
    public void realmSet$isRegister(boolean value);
}

/*
 * Holds one phone-number entry as a Realm-persisted object, with a name, a face string and a
 * registered flag. Each column has a realmGet$/realmSet$ pair from the generated proxy interface;
 * on a plain instance of this class they only read or write the public field. Construction checks
 * whether the runtime object is a proxy, and only then injects its Realm object context.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import io.realm.PhoneDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 类描述: 手机号
 */
public class PhoneDBModel extends RealmObject implements PhoneDBModelRealmProxyInterface {
    public String phone;
    public String name;
    public String face;
    public boolean isRegister;

    public PhoneDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$face() {
        return face;
    }

    @Override
    public void realmSet$face(String face) {
        this.face = face;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public boolean realmGet$isRegister() {
        return isRegister;
    }

    @Override
    public void realmSet$isRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }
}

/*
 * Records, per sync key, a sync time and the last response timestamp as a Realm object that is
 * also Serializable. There are two constructors: the no-argument one for Realm, and an all-fields
 * one for building a record in one call.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import io.realm.RealmObject;
import io.realm.SyncTimeDBModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * 类描述: 会议同步模型
 */
public class SyncTimeDBModel extends RealmObject implements Serializable, SyncTimeDBModelRealmProxyInterface {
    public String syncKey;
    public long syncTime;//同步时间
    public long lastResponseTimestamp;//最后返回时间

    public SyncTimeDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the object context first and then assigns the three values through the setters
     * rather than the fields, so an overriding proxy setter already has its context when it runs.
     */
    public SyncTimeDBModel(String syncKey, long syncTime, long lastResponseTimestamp) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$syncKey(syncKey);
        realmSet$syncTime(syncTime);
        realmSet$lastResponseTimestamp(lastResponseTimestamp);
    }

    @Override
    public String realmGet$syncKey() {
        return syncKey;
    }

    @Override
    public void realmSet$syncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    @Override
    public long realmGet$syncTime() {
        return syncTime;
    }

    @Override
    public void realmSet$syncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public long realmGet$lastResponseTimestamp() {
        return lastResponseTimestamp;
    }

    @Override
    public void realmSet$lastResponseTimestamp(long lastResponseTimestamp) {
        this.lastResponseTimestamp = lastResponseTimestamp;
    }
}

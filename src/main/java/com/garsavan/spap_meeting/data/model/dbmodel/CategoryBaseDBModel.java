/*
 * Realm-stored record holding an id, a remark and create and update times, reached from
 * FriendDBModel through its contact field. Both constructors inject the Realm object context only
 * when the instance is a RealmObjectProxy. The four-argument constructor then writes every value
 * through the realmSet$ methods. On a plain instance each accessor just reads or writes its public
 * field.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.spap_meeting.base.BaseModel;

import io.realm.CategoryBaseDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Describe:联系人关联字段
 */
public class CategoryBaseDBModel extends RealmObject implements BaseModel, CategoryBaseDBModelRealmProxyInterface {
//    联系人id
    public String cgId;
//    备注
    public String remark;
//    创建时间
    public long createTime;
//    更新时间
    public long updateTime;

    public CategoryBaseDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public CategoryBaseDBModel(String cgId, String remark, long createTime, long updateTime) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through the setters rather than straight into the fields, so any subclass
        // overriding realmSet$ receives each value. The context injection above has to run first.
        realmSet$cgId(cgId);
        realmSet$remark(remark);
        realmSet$createTime(createTime);
        realmSet$updateTime(updateTime);
    }

    @Override
    public String realmGet$cgId() {
        return cgId;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$remark() {
        return remark;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$cgId(String cgId) {
        this.cgId = cgId;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

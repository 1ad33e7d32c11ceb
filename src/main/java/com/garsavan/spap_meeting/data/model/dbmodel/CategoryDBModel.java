/*
 * Realm-stored contact group with its id and name, deletion and default flags, member count and
 * three timestamps. The constructor injects the Realm object context only on a RealmObjectProxy
 * instance. On a plain instance each realmGet$/realmSet$ pair reads or writes the matching public
 * field directly. Deletion is a boolean here, unlike the int isDel and isDelete codes in the group
 * and meeting models.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.spap_meeting.base.BaseModel;

import io.realm.CategoryDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class CategoryDBModel extends RealmObject implements BaseModel, CategoryDBModelRealmProxyInterface {
    public String categoryId;
    public String categoryName;
    //    是否被删除
    public boolean isDelete;
    //    是否是默认分组
    public boolean isDefaultCategory;
    //    分组中联系人个数
    public int friendCount;
    //    创建时间
    public long createTime;
    //    更新时间
    public long updateTime;
    //    分组最近更新时间
    public long syncTime;

    public CategoryDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$categoryName() {
        return categoryName;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    /**
     * friendCount is stored as given; nothing here keeps it in step with the group's actual
     * members.
     */
    @Override
    public int realmGet$friendCount() {
        return friendCount;
    }

    @Override
    public boolean realmGet$isDefaultCategory() {
        return isDefaultCategory;
    }

    @Override
    public boolean realmGet$isDelete() {
        return isDelete;
    }

    /**
     * syncTime is kept apart from updateTime; both are plain longs with no unit fixed by this
     * class.
     */
    @Override
    public long realmGet$syncTime() {
        return syncTime;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$categoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$friendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    @Override
    public void realmSet$isDefaultCategory(boolean isDefaultCategory) {
        this.isDefaultCategory = isDefaultCategory;
    }

    @Override
    public void realmSet$isDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public void realmSet$syncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

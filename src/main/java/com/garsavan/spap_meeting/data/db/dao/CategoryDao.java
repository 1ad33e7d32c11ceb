/*
 * Category reads and soft deletes on top of BaseDao's writes. queryCategoryList hides rows whose
 * isDelete flag is set, and deleteCategoryInFlag is what sets that flag. A deleted category
 * therefore drops out of the list while its row stays in the file. Both methods run lazily on
 * RxSchedulers.io() and return detached copies or a boolean.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.dbmodel.CategoryDBModel;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao extends BaseDao<CategoryDBModel> {

    /**
     * 获取标签列表
     */
    public Observable<List<CategoryDBModel>> queryCategoryList() {
        return Observable.create(new OnSubscribeRealm<List<CategoryDBModel>>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected List<CategoryDBModel> get(Realm realm) {
                // Keeps rows not flagged as deleted and sorts descending on isDefaultCategory, so
                // default categories come first.
                RealmResults<CategoryDBModel> results = realm.where(CategoryDBModel.class)
                        .equalTo("isDelete", false)
                        .findAllSorted("isDefaultCategory", Sort.DESCENDING);
                // Results are copied out only when the Realm holds any data; otherwise the caller
                // gets an empty list, never null.
                if (results != null && !realm.isEmpty()) {
                    // copyFromRealm gives unmanaged objects that the caller can keep after the
                    // Realm closes.
                    return realm.copyFromRealm(results);
                } else {
                    return new ArrayList<>();
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    /**
     * 标签删除
     */
    public Observable<Boolean> deleteCategoryInFlag(final List<String> cgIds) {
        // Null or empty id lists give false without opening a Realm.
        if(cgIds == null || cgIds.isEmpty()){
            return Observable.just(false);
        }

        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                // Realm's in query takes an array, so the list is converted to one first.
                String[] array = cgIds.toArray(new String[0]);
                RealmResults<CategoryDBModel> results = realm.where(CategoryDBModel.class)
                        .in("categoryId", array)
                        .findAll();

                if (results != null && !results.isEmpty()) {
                    realm.beginTransaction();
                    for(CategoryDBModel dbModel : results){
                        // The rows are managed, so setting the flag inside the transaction already
                        // writes it; no row is removed.
                        dbModel.realmSet$isDelete(true);
                    }
                    realm.insertOrUpdate(results);
                    realm.commitTransaction();
                    return true;
                } else {
                    // False when none of the ids matched a category.
                    return false;
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }
}

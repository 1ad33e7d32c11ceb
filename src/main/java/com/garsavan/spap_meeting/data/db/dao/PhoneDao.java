/*
 * Searches, lists and updates contact records stored as PhoneDBModel in Realm, each returned as an
 * RxJava Observable subscribed on the scheduler from RxSchedulers.io(). Every method builds an
 * OnSubscribeRealm that takes its Realm from DatabaseHelper and runs the query in get. The two
 * queries emit detached copies and fall back to an empty list, while updateFace changes a managed
 * record inside a write transaction.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;

import io.reactivex.Observable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人数据操作
 */
public class PhoneDao extends BaseDao<PhoneDBModel> {


    /**
     * 搜索联系人（phone或name）
     */
    public Observable<List<PhoneDBModel>> queryMobileByKey(final String key) {
        // Matches a contact when either phone or name contains key, ignoring case; key "ab"
        // matches a contact named "Abby" because the comparison does not distinguish upper and
        // lower case.
        return Observable
                .create(new OnSubscribeRealm<List<PhoneDBModel>>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected List<PhoneDBModel> get(Realm realm) {
                        RealmResults<PhoneDBModel> phoneDBModels = realm.where(PhoneDBModel.class)
                                .contains("phone", key, Case.INSENSITIVE)
                                .or().contains("name", key, Case.INSENSITIVE)
                                .findAll();
                        //判断查询结果集
                        if ((phoneDBModels == null) || (phoneDBModels.isEmpty())) {
                            // An empty list instead of null keeps subscribers free of null checks
                            // when nothing matches.
                            return new ArrayList<>();
                        }
                        return realm.copyFromRealm(phoneDBModels);
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 查询所有联系人
     */
    public Observable<List<PhoneDBModel>> queryMobileList() {
        // Emits every contact in the table, with no filter or ordering applied.
        return Observable
                .create(new OnSubscribeRealm<List<PhoneDBModel>>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected List<PhoneDBModel> get(Realm realm) {
                        RealmResults<PhoneDBModel> phoneDBModels = realm.where(PhoneDBModel.class).findAll();
                        //判断查询结果集
                        if ((phoneDBModels == null) || (phoneDBModels.isEmpty())) {
                            return new ArrayList<>();
                        }
                        // copyFromRealm detaches the objects so the list can be used after the
                        // Realm is closed and on other threads.
                        return realm.copyFromRealm(phoneDBModels);
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 根据手机号码修改头像地址
     *
     * @param face 头像
     */
    public Observable<Boolean> updateFace(final String key, final String face) {
        return Observable
                .create(new OnSubscribeRealm<Boolean>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected Boolean get(Realm realm) {
                        // key is compared with phone by exact equality, unlike the substring
                        // search in queryMobileByKey.
                        RealmResults<PhoneDBModel> phoneDBModels = realm.where(PhoneDBModel.class).equalTo("phone", key).findAll();

                        if (phoneDBModels == null || phoneDBModels.isEmpty()) {
                            return false;
                        }

                        // The break after the first iteration means only the first matching
                        // contact gets the new face, even when several share the same phone.
                        for (PhoneDBModel phoneDBModel : phoneDBModels) {
                            //修改了字段必须在事务(begin和commit中间)中
                            realm.beginTransaction();
                            phoneDBModel.realmSet$face(face);
                            realm.commitTransaction();
                            break;
                        }
                        // true only reports that at least one match existed and the first one was
                        // updated.
                        return true;
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }
}

/*
 * Friend-list reads and removals over FriendDBModel, alongside BaseDao's writes. Each method
 * returns a lazy Observable that opens a Realm through DatabaseHelper on RxSchedulers.io(). Reads
 * return detached copies, and the removal runs in one transaction. Unlike in CategoryDao, removed
 * rows are not flagged but taken out of the file.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.dbmodel.FriendDBModel;

import io.reactivex.Observable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FriendDao extends BaseDao<FriendDBModel> {

    /**
     * 获取好友列表
     */
    public Observable<List<FriendDBModel>> getFriendList() {
        return Observable.create(new OnSubscribeRealm<List<FriendDBModel>>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected List<FriendDBModel> get(Realm realm) {
                // All friends copied out of Realm, or an empty list.
                RealmResults<FriendDBModel> results = realm.where(FriendDBModel.class).findAll();
                if (results != null && !results.isEmpty()) {
                    return realm.copyFromRealm(results);
                } else {
                    return new ArrayList<>();
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    /**
     * 根据关键字查询朋友(昵称、备注)
     */
    public Observable<List<FriendDBModel>> queryFriendByKey(final String key) {
        return Observable.create(new OnSubscribeRealm<List<FriendDBModel>>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected List<FriendDBModel> get(Realm realm) {
                // Case-insensitive substring match on nickname or remark; this model's field is
                // nickname with a lowercase n, unlike ContactDBModel's nickName.
                RealmResults<FriendDBModel> results = realm.where(FriendDBModel.class)
                        .contains("nickname", key, Case.INSENSITIVE)
                        .or()
                        .contains("remark", key, Case.INSENSITIVE)
                        .findAll();
                if(results != null && !results.isEmpty()){
                    return realm.copyFromRealm(results);
                }else {
                    return new ArrayList<>();
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    /**
     * 联系人删除
     */
    public Observable<Boolean> deleteContactInFlag(final List<Long> userIds) {
        // Null or empty ids give false without opening a Realm.
        if (userIds == null || userIds.isEmpty()) {
            return Observable.just(false);
        }

        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                Long[] ary = userIds.toArray(new Long[0]);
                // Matches friends whose uid equals any of the given ids.
                RealmResults<FriendDBModel> results = realm.where(FriendDBModel.class)
                        .in("uid", ary)
                        .findAll();

                if (results != null) {
                    realm.beginTransaction();
                    // All matching rows are deleted outright, in one transaction, whatever the
                    // method's name says.
                    results.deleteAllFromRealm();
                    realm.commitTransaction();
                    // True whenever the query returned a results object, even one that matched
                    // nothing, so true does not prove that a row was removed.
                    return true;
                } else {
                    return false;
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

}

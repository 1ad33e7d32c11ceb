/*
 * Lists, searches and renames recent contacts stored as RecentDBModel in Realm, each exposed as an
 * RxJava Observable subscribed on the scheduler from RxSchedulers.io(). Each method gives an
 * OnSubscribeRealm a Realm from DatabaseHelper and does its work in get. The two reads emit
 * detached copies or an empty list, while updateRecentNickName edits the managed record in place
 * within a write transaction.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.dbmodel.RecentDBModel;

import io.reactivex.Observable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近 数据操作
 *
 */
public class RecentDao extends BaseDao<RecentDBModel> {


    /**
     * 查询最近 列表（time倒序）
     */
    public Observable<List<RecentDBModel>> queryRecentList() {
        return Observable
                .create(new OnSubscribeRealm<List<RecentDBModel>>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected List<RecentDBModel> get(Realm realm) {
                        // Sorting by updateTime descending puts the most recently updated entry
                        // first in the emitted list.
                        RealmResults<RecentDBModel> recentModels = realm.where(RecentDBModel.class).findAllSorted("updateTime", Sort.DESCENDING);
                        //判断查询结果集
                        if ((recentModels == null) || (recentModels.isEmpty())) {
                            // An empty result becomes a new empty list rather than null, so
                            // subscribers need no null check.
                            return new ArrayList<>();
                        }

                        return realm.copyFromRealm(recentModels);
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 搜索最近联系人
     */
    public Observable<List<RecentDBModel>> queryRecentByKey(final String key) {
        return Observable
                .create(new OnSubscribeRealm<List<RecentDBModel>>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected List<RecentDBModel> get(Realm realm) {
                        // A record matches when any of remark, nickname, mobile or email contains
                        // key, ignoring case; key "li" matches a nickname "Lily" even if its
                        // remark, mobile and email do not contain it.
                        RealmResults<RecentDBModel> recentDBModels = realm.where(RecentDBModel.class)
                                .contains("remark", key, Case.INSENSITIVE)
                                .or().contains("nickname", key, Case.INSENSITIVE)
                                .or().contains("mobile", key, Case.INSENSITIVE)
                                .or().contains("email", key, Case.INSENSITIVE)
                                .findAll();
                        //判断查询结果集
                        if ((recentDBModels == null) || (recentDBModels.isEmpty())) {
                            return new ArrayList<>();
                        }
                        // Copies are emitted so callers can read them off the Realm thread and
                        // after the Realm closes.
                        return realm.copyFromRealm(recentDBModels);
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 更新用户信息 昵称
     */
    public Observable<Boolean> updateRecentNickName(final String key, final String nickName) {
        return Observable
                .create(new OnSubscribeRealm<Boolean>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected Boolean get(Realm realm) {
                        // The record is looked up by its tag field equal to key; findFirst picks
                        // at most one, so only one record is renamed even if several share that
                        // tag.
                        RecentDBModel recentDBModel = realm.where(RecentDBModel.class).equalTo("tag", key).findFirst();
                        if (recentDBModel != null) {
                            // Setting a field on a managed Realm object requires an open write
                            // transaction, which is why the setter sits between begin and commit.
                            realm.beginTransaction();
                            recentDBModel.realmSet$nickname(nickName);
                            realm.commitTransaction();
                            return true;
                        }
                        // false means no record had that tag and nothing was written.
                        return false;
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }

}

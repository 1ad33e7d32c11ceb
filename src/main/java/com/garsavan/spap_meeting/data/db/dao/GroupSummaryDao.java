/*
 * Reads and deletes group summary records in Realm through RxJava Observables, each built from an
 * OnSubscribeRealm that gets its Realm from DatabaseHelper and subscribed on the scheduler from
 * RxSchedulers.io(). queryGroupList and queryGroupSummary only read rows whose isDel is 0 and hand
 * back detached copies. deleteGroupSummaryList removes rows by groupId regardless of isDel, inside
 * a write transaction.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.dbmodel.GroupSummaryDBModel;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * 群索引表
 */
public class GroupSummaryDao extends BaseDao<GroupSummaryDBModel> {


    /**
     * 查询所有群索引
     */
    public Observable<List<GroupSummaryDBModel>> queryGroupList(){
        return Observable
                .create(new OnSubscribeRealm<List<GroupSummaryDBModel>>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected List<GroupSummaryDBModel> get(Realm realm) {
                        // Sorting by updateTime descending puts the most recently updated group
                        // first; updateTime values 300, 100 and 200 come out as 300, 200, 100.
                        RealmResults<GroupSummaryDBModel> groupSummaryDBModels = realm.where(GroupSummaryDBModel.class).equalTo("isDel", 0).findAllSorted("updateTime", Sort.DESCENDING);
                        //判断查询结果集
                        if ((groupSummaryDBModels == null) || (realm.isEmpty())) {
                            return null;
                        }

                        // The sorted managed results are copied out so their order and values
                        // remain usable once the Realm is no longer open.
                        return realm.copyFromRealm(groupSummaryDBModels);
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 删除群索引
     */
    public Observable<Boolean> deleteGroupSummaryList(final List<String> groupId) {
        // A null or empty id list emits false immediately, before any Realm is created.
        if (groupId == null || groupId.isEmpty()) {
            return Observable.just(false);
        }
        return Observable
                .create(new OnSubscribeRealm<Boolean>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected Boolean get(Realm realm) {
                        // Converted to String[] because the in() filter takes an array; with ids
                        // ["a", "b"] every summary row whose groupId is "a" or "b" is matched.
                        String[] groupIds = groupId.toArray(new String[0]);

                        RealmResults<GroupSummaryDBModel> groupSummaryDBModels = realm
                                .where(GroupSummaryDBModel.class)
                                .in("groupId", groupIds)
                                .findAll();
                        // No matching rows means nothing to delete, so false is emitted and no
                        // transaction is opened.
                        if (groupSummaryDBModels == null || groupSummaryDBModels.isEmpty()) {
                            return false;
                        }
                        // deleteAllFromRealm modifies the database, so it must run between
                        // beginTransaction and commitTransaction; true is emitted only after the
                        // commit.
                        realm.beginTransaction();
                        groupSummaryDBModels.deleteAllFromRealm();
                        realm.commitTransaction();
                        return true;
                    }
                })
                .subscribeOn(RxSchedulers.io());

    }

    /**
     * 查询一个群
     */
    public Observable<GroupSummaryDBModel> queryGroupSummary(final String groupId) {
        return Observable
                .create(new OnSubscribeRealm<GroupSummaryDBModel>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }
                    @Override
                    protected GroupSummaryDBModel get(Realm realm) {
                        // findFirst yields at most one row matching both the groupId and an isDel
                        // of 0, or null when none matches.
                        GroupSummaryDBModel groupSummaryDBModel = realm.where(GroupSummaryDBModel.class).equalTo("groupId",groupId).equalTo("isDel", 0).findFirst();
                        //判断查询结果集
                        if ((groupSummaryDBModel == null) || (realm.isEmpty())) {
                            return null;
                        }
                        // Only the single matched object is copied out as a standalone model.
                        return realm.copyFromRealm(groupSummaryDBModel);
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }




}

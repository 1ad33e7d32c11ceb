/*
 * Reads and deletes group member records in Realm, each wrapped in an RxJava Observable subscribed
 * on the scheduler from RxSchedulers.io(). Both methods build an OnSubscribeRealm whose
 * createRealm hands out the Realm from DatabaseHelper and whose get runs the query or delete
 * against it. Reads emit detached copies, while the delete works on managed results inside a write
 * transaction.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.dbmodel.GroupMemberDBModel;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员 数据操作
 */

public class GroupMemberDao extends BaseDao<GroupMemberDBModel> {


    /**
     * Emits the members of one group whose isDel field equals 0, or a new empty list when nothing
     * matches, so subscribers can iterate without a null check.
     */
    public Observable<List<GroupMemberDBModel>> queryGroupMemberListById(final String groupId){
        return Observable
                .create(new OnSubscribeRealm<List<GroupMemberDBModel>>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected List<GroupMemberDBModel> get(Realm realm) {
                        List<GroupMemberDBModel> groupMemberDBModels = realm.where(GroupMemberDBModel.class)
                                .equalTo("groupId", groupId)
                                .equalTo("isDel", 0)
                                .findAll();
                        if (groupMemberDBModels == null || groupMemberDBModels.isEmpty()){
                            return new ArrayList<GroupMemberDBModel>();
                        }
                        // copyFromRealm turns the managed results into standalone objects, so the
                        // list stays readable after the Realm is closed and on other threads.
                        return realm.copyFromRealm(groupMemberDBModels);
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * Emits true only when at least one row matched and was deleted; for example groupId "g1" with
     * userIdList [5, 7] removes rows whose groupId is "g1" and whose uid is 5 or 7, leaving other
     * groups untouched.
     */
    public Observable<Boolean> deleteGroupMemberList(final String groupId, final List<Long> userIdList) {
        // An empty groupId or a null or empty id list emits false at once, before any Realm is
        // created.
        if (groupId.isEmpty() || userIdList == null || userIdList.isEmpty()) {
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
                        // Realm's in() filter takes an array, so the list is converted to Long[]
                        // here.
                        Long[] userIds = userIdList.toArray(new Long[0]);

                        RealmResults<GroupMemberDBModel> groupMemberDBModels = realm
                                .where(GroupMemberDBModel.class)
                                .equalTo("groupId", groupId)
                                .in("uid",userIds)
                                .findAll();
                        if (groupMemberDBModels == null || groupMemberDBModels.isEmpty()) {
                            return false;
                        }
                        realm.beginTransaction();
                        groupMemberDBModels.deleteAllFromRealm();
                        // The matched members are removed in this same write transaction.
                        realm.commitTransaction();
                        return true;
                    }
                })
                .subscribeOn(RxSchedulers.io());

    }



}

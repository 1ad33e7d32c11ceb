/*
 * Loads the recent call list from Realm as an RxJava Observable subscribed on the scheduler from
 * RxSchedulers.io(), using an OnSubscribeRealm that takes its Realm from DatabaseHelper and emits
 * detached copies.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.dbmodel.RecentCallDBModel;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RecentCallDao extends BaseDao<RecentCallDBModel> {

    public Observable<List<RecentCallDBModel>> queryRecentList(){
        return Observable
                .create(new OnSubscribeRealm<List<RecentCallDBModel>>() {
                    @Override
                    protected Realm createRealm() {
                        return DatabaseHelper.getInstance().getRealm();
                    }

                    @Override
                    protected List<RecentCallDBModel> get(Realm realm) {
                        // Sorting by createTime descending puts the newest call first; createTime
                        // values 10, 30 and 20 come out as 30, 20, 10.
                        RealmResults<RecentCallDBModel> recentCallDBModels = realm.where(RecentCallDBModel.class)
                                .findAllSorted("createTime", Sort.DESCENDING);
                        //判断查询结果集
                        if ((recentCallDBModels == null)) {
                            return new ArrayList<>();
                        }

                        return realm.copyFromRealm(recentCallDBModels);
                    }
                })
                .subscribeOn(RxSchedulers.io());
    }

}

/*
 * Reads one sync-time record from Realm by its key and emits it through an RxJava Observable that
 * subscribes on RxSchedulers.io(). The query uses the Realm from the DatabaseHelper singleton and
 * returns an unmanaged copy of the first match, so the result can outlive that Realm.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;

import io.reactivex.Observable;
import io.realm.Realm;

public class ApiLogDao extends BaseDao<SyncTimeDBModel> {

    public Observable<SyncTimeDBModel> queryApiLog(final String syncKey) {
        return Observable.create(new OnSubscribeRealm<SyncTimeDBModel>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected SyncTimeDBModel get(Realm realm) {
                SyncTimeDBModel apiLog = realm.where(SyncTimeDBModel.class)
                        .equalTo("syncKey", syncKey)
                        .findFirst();
                if (apiLog != null) {
                    return realm.copyFromRealm(apiLog);
                }
                // When no row matches, a fresh empty model is returned instead of null.
                return new SyncTimeDBModel();
            }
        }).subscribeOn(RxSchedulers.io());
    }
}

/*
 * Reads and edits ContactDBModel rows on top of BaseDao's writes. Each method returns a lazy
 * Observable that opens a Realm from DatabaseHelper on RxSchedulers.io() and runs one query. It
 * then either copies the matches out of Realm or changes them inside a transaction. Lookups by cid
 * or mobile act on the first matching contact only, while queryContactByIds matches on
 * contactsUid. A miss gives an empty list for the list queries, null for queryContactByIds and a
 * new ContactDBModel for queryContactById.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;
import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;

import io.reactivex.Observable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ContactDao extends BaseDao<ContactDBModel> {

    /**
     * All contacts as detached copies, or an empty list when there are none.
     */
    public Observable<List<ContactDBModel>> queryContactList() {
        return Observable.create(new OnSubscribeRealm<List<ContactDBModel>>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected List<ContactDBModel> get(Realm realm) {
                RealmResults<ContactDBModel> results = realm.where(ContactDBModel.class).findAll();
                if (results != null && !results.isEmpty()) {
                    return realm.copyFromRealm(results);
                } else {
                    return new ArrayList<>();
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    /**
     * 按联系人昵称，手机号码，备注名进行模糊查询
     */
    public Observable<List<ContactDBModel>> queryContactByKey(final String key) {
        return Observable.create(new OnSubscribeRealm<List<ContactDBModel>>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected List<ContactDBModel> get(Realm realm) {
                // Case-insensitive substring match on any of the three fields joined by or; for
                // example, key an matches nickName Dan or remark Anna.
                RealmResults<ContactDBModel> results = realm.where(ContactDBModel.class)
                        .contains("nickName", key, Case.INSENSITIVE)
                        .or()
                        .contains("remark", key, Case.INSENSITIVE)
                        .or()
                        .contains("mobile", key, Case.INSENSITIVE)
                        .findAll();
                if (results != null && !results.isEmpty()) {
                    return realm.copyFromRealm(results);
                } else {
                    return new ArrayList<>();
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    public Observable<ContactDBModel> queryContactById(final long cid) {
        return Observable.create(new OnSubscribeRealm<ContactDBModel>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected ContactDBModel get(Realm realm) {
                // findFirst returns a single contact even if several share the cid.
                ContactDBModel results = realm.where(ContactDBModel.class)
                        .equalTo("cid", cid)
                        .findFirst();
                if (results != null) {
                    return realm.copyFromRealm(results);
                } else {
                    // A miss yields a new, unmanaged ContactDBModel rather than null, so callers
                    // must inspect its fields to tell it apart from a stored contact.
                    return new ContactDBModel();
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    public Observable<List<ContactDBModel>> queryContactByIds(final List<Long> userIds) {

        return Observable.create(new OnSubscribeRealm<List<ContactDBModel>>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected List<ContactDBModel> get(Realm realm) {
                // The null or empty check runs inside get, so a Realm is opened even then, unlike
                // BaseDao's list guards.
                if (userIds != null && userIds.size() > 0) {
                    Long[] array = userIds.toArray(new Long[0]);
                    // Matches contactsUid, not cid, against the given ids.
                    RealmResults<ContactDBModel> results = realm.where(ContactDBModel.class)
                            .in("contactsUid", array)
                            .findAll();
                    if (results != null && !results.isEmpty()) {
                        return realm.copyFromRealm(results);
                    }
                }
                // Null for no ids or no match, where the other list queries return an empty list.
                return null;
            }
        }).subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改备注
     */
    public Observable<Boolean> updateRemark(final long cid, final String remark) {
        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                // Only the first contact with this cid is edited.
                ContactDBModel results = realm.where(ContactDBModel.class)
                        .equalTo("cid", cid)
                        .findFirst();
                if (results != null) {
                    realm.beginTransaction();
                    // The object is managed, so the setter inside the transaction writes straight
                    // to the file; nothing is copied or inserted again.
                    results.realmSet$remark(remark);
                    realm.commitTransaction();
                    return true;
                } else {
                    // False when no contact has this cid.
                    return false;
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    /**
     * 删除联系人
     */
    public Observable<Boolean> deleteContact(final long cid) {
        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                ContactDBModel results = realm.where(ContactDBModel.class)
                        .equalTo("cid", cid)
                        .findFirst();
                if (results != null) {
                    realm.beginTransaction();
                    // deleteFromRealm must run inside the open transaction; it removes just this
                    // one row.
                    results.deleteFromRealm();
                    realm.commitTransaction();
                    return true;
                } else {
                    return false;
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    /**
     * Deletes by exact mobile match. If several contacts share the number, only the first is
     * removed, and a second call removes the next.
     */
    public Observable<Boolean> deleteContact(final String mobile) {
        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                ContactDBModel results = realm.where(ContactDBModel.class)
                        .equalTo("mobile", mobile)
                        .findFirst();
                if (results != null) {
                    realm.beginTransaction();
                    results.deleteFromRealm();
                    realm.commitTransaction();
                    return true;
                } else {
                    // False when no contact has this mobile.
                    return false;
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

}

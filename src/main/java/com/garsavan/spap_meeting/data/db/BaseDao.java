/*
 * Generic Realm write helpers shared by the DAO subclasses. Each method returns an Observable
 * built from an OnSubscribeRealm: its createRealm takes a Realm from DatabaseHelper, and its get
 * runs one write transaction on that Realm and yields true. The work is subscribed on
 * RxSchedulers.io(), so nothing touches the database until a caller subscribes. Null or empty
 * input to the insert methods returns an Observable of false without opening a Realm.
 */
package com.garsavan.spap_meeting.data.db;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnSubscribeRealm;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

/**
 * T fixes the model type for the insert methods; the delete methods take a class argument instead,
 * so they can clear any model, not just T.
 */
public abstract class BaseDao<T extends RealmObject> {

    public Observable<Boolean> insertOrUpdate(final T object) {
        if (object == null) {
            return Observable.just(false);
        }
        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                realm.beginTransaction();
                // Realm's insertOrUpdate replaces the row with the same primary key or adds a new
                // one; it sits between begin and commit because Realm only accepts writes inside a
                // transaction.
                realm.insertOrUpdate(object);
                realm.commitTransaction();
                return true;
            }
        }).subscribeOn(RxSchedulers.io());
    }

    public Observable<Boolean> insertOrUpdate(final List<T> list) {
        // Both null and an empty list give false with no Realm opened.
        if (list == null || list.isEmpty()) {
            return Observable.just(false);
        }
        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                realm.beginTransaction();
                realm.insertOrUpdate(list);
                realm.commitTransaction();
                return true;
            }
        }).subscribeOn(RxSchedulers.io());
    }

    public Observable<Boolean> deleteAll(final Class<? extends RealmObject> clazz) {
        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                realm.beginTransaction();
                // Removes every row of clazz; the table stays in the schema.
                realm.delete(clazz);
                realm.commitTransaction();
                return true;
            }
        }).subscribeOn(RxSchedulers.io());
    }

    //删除并插入
    public Observable<Boolean> deleteAndInsert(final Class<? extends RealmObject> clazz, final List<T> list) {
        // Delete and insert share one transaction, so the table is replaced as a whole: readers
        // see either the old rows or the new ones, never an empty table in between.
        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                realm.beginTransaction();
                realm.delete(clazz);
                realm.insertOrUpdate(list);
                realm.commitTransaction();
                return true;
            }
        }).subscribeOn(RxSchedulers.io());
    }

    public Observable<Boolean> deleteTable(final Class<? extends RealmObject> clazz) {
        return Observable.create(new OnSubscribeRealm<Boolean>() {
            @Override
            protected Realm createRealm() {
                return DatabaseHelper.getInstance().getRealm();
            }

            @Override
            protected Boolean get(Realm realm) {
                // Same steps as deleteAll: one transaction that removes all rows of clazz.
                realm.beginTransaction();
                realm.delete(clazz);
                realm.commitTransaction();
                return true;
            }
        }).subscribeOn(RxSchedulers.io());
    }
}

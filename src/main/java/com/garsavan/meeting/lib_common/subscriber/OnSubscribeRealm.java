/*
 * Wraps a Realm read as an Observable source: subscribe opens a Realm through createRealm, emits
 * the one value returned by get, then releases the Realm. If createRealm returns null, the stream
 * ends with an IllegalStateException and nothing is emitted or closed.
 */
package com.garsavan.meeting.lib_common.subscriber;

import com.garsavan.meeting.lib_common.log.LogUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.realm.Realm;

/**
 * Description:支持第三方框架Realm
 */
public abstract class OnSubscribeRealm<T> implements ObservableOnSubscribe<T> {

    @Override
    public void subscribe(ObservableEmitter<T> e) throws Exception {
        Realm realm = createRealm();
        if (realm == null) {
            e.onError(new IllegalStateException("Realm could not be created"));
            return;
        }

        try {
            // An exception from get is sent downstream as onError and logged; no value is emitted.
            T obj = get(realm);
            e.onNext(obj);
        } catch (Exception ex) {
            e.onError(ex);
            LogUtil.e(ex);
        } finally {
            e.onComplete();
            // Any transaction get left open is cancelled before the Realm is closed.
            if (!realm.isClosed()){
                if (realm.isInTransaction()){
                    realm.cancelTransaction();
                }
                realm.close();
            }

        }

    }

    protected abstract Realm createRealm();

    protected abstract T get(Realm realm);

}

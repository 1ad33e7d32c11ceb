/*
 * Gives an RxJava Observer whose callbacks all do nothing except onError, which logs the error, so
 * subclasses override only the callbacks they need.
 */
package com.garsavan.meeting.lib_common.subscriber;

import com.garsavan.meeting.lib_common.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseSubscriber<T> implements Observer<T> {
    private static final String TAG = "BaseSubscriber";

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(TAG, e.getMessage(), e);
    }

    @Override
    public void onComplete() {

    }
}

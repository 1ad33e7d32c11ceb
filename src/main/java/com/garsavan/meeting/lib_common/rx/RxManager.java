package com.garsavan.meeting.lib_common.rx;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the subscriptions of one screen so that they end with it.
 */
public class RxManager {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void clear() {
        mDisposables.clear();
    }
}

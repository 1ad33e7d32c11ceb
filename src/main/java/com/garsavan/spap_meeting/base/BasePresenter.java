package com.garsavan.spap_meeting.base;

import android.content.Context;

/**
 * Base of the screens' presenters: the screen's context and its view.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected Context mContext;
    protected V mView;

    public BasePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    /**
     * Called when the screen is destroyed. Results that arrive later find no view (the callbacks
     * check mView) and are dropped.
     */
    public void unSubscribe() {
        mView = null;
    }
}

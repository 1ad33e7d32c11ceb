/*
 * Pairs the recent-call screen, which receives an onSuccess callback, with an abstract presenter.
 * The presenter must place a call by number and query the recent list, and it passes its context
 * and view to BasePresenter.
 */
package com.garsavan.spap_meeting.ui.call.recent;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface RecentCallContract {

    interface View extends BaseView {

        void onSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void call(String callNum);

        public abstract void queryRecentList();
    }
}

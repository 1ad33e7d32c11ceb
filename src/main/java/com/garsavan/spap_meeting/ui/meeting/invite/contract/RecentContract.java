/*
 * Pairs a view and presenter for the recent-contacts list, so the view only renders what the
 * presenter delivers.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.contract;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;

import java.util.List;

/**
 * 最近沟通
 */

public interface RecentContract {

    interface View extends BaseView {

        void queryRecentSuccess(List<RecentViewModel> list);
    }

    abstract class Presenter extends BasePresenter<RecentContract.View> {

        public Presenter(Context context, RecentContract.View view) {
            super(context, view);
        }

        /**
         * Takes no arguments, and its result comes back to the view through queryRecentSuccess.
         */
        public abstract void queryRecentList();
    }

}

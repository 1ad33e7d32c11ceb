package com.garsavan.spap_meeting.ui.invite.contract;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;

import java.util.List;

/**
 * Pairs the recent-contacts screen with its presenter, which can load from local storage or from
 * the server.
 */
public interface RecentContract {
    interface View extends BaseView {
        void queryRecentSuccess(List<RecentViewModel> data);

        void syncSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void queryRecentListByLocal();

        /**
         * type is passed through as an int flag; pageNum and pageSize pick the page of remote
         * results.
         */
        public abstract void queryRecentListByRemote(String keyword, int type, int pageNum, int pageSize);
    }
}

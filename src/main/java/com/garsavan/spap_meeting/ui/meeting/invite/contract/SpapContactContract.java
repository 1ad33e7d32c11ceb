/*
 * Pairs a view and presenter for the contacts screen. There is one presenter call per list:
 * friends, friend categories, groups and one group's members. Each call is answered by its own
 * success callback on the view, so a screen can load the four lists independently.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.contract;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapCategoryFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupMemberViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupViewModel;

import java.util.List;

/**
 * 联系人界面
 */

public interface SpapContactContract {

    interface View extends BaseView {
        void getFriendListSucceed(List<SpapFriendViewModel> list);

        void getCategoryListSucceed(List<SpapCategoryFriendViewModel> list);

        void getGroupListSucceed(List<SpapGroupViewModel> list);

        void getMemberSuccess(List<SpapGroupMemberViewModel> list);
    }

    abstract class Presenter extends BasePresenter<SpapContactContract.View> {

        public Presenter(Context context, SpapContactContract.View view) {
            super(context, view);
        }

        public abstract void getFriendList();

        public abstract void getFriendCategoryList();

        public abstract void getGroupList();

        /**
         * Loads the members of the given group, and the result arrives in getMemberSuccess rather
         * than in a ...Succeed method like the other three.
         */
        public abstract void getMemberList(String groupId);
    }

}

/*
 * Pairs a view and presenter for inviting people to a meeting. The presenter sends invitations and
 * runs member searches, and the view hears back through inviteSuccess and searchSuccess.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.contract;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;

import java.util.List;

public interface InviteContract {

    interface View extends BaseView {
        void inviteSuccess();

        void searchSuccess(List<SelectMemberViewModel> mDataList);
    }

    abstract class Presenter extends BasePresenter<InviteContract.View> {

        public Presenter(Context context, InviteContract.View view) {
            super(context, view);
        }

        /**
         * Invitees come in three separate lists, entIds, mobiles and emails, together with the
         * meeting number.
         */
        public abstract void invitation(String meetingNumber, List<String> entIds, List<String> mobiles, List<String> emails);

        public abstract void search(String query);
    }
}

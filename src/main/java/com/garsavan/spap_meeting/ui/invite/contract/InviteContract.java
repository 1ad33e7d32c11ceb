/*
 * Defines the model-view-presenter pair for inviting people to a conference. The presenter sends
 * invitations, checks a single mobile against a conference and searches by keyword. The view has a
 * result callback for each of these: inviteSuccess, queryConferenceSuccess with an in-conference
 * flag and a member model, and searchSuccess. It also has cancelMobile, which takes a list of
 * strings.
 */
package com.garsavan.spap_meeting.ui.invite.contract;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;

import java.util.List;

public interface InviteContract {
    interface View extends BaseView {

        void inviteSuccess();

        void queryConferenceSuccess(boolean isInConference, SelectMemberViewModel userModel);

        void cancelMobile(List<String> data);

        void searchSuccess(List<SelectMemberViewModel> data);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        /**
         * Mobiles without an account, registered mobiles and emails travel as separate lists, all for
         * the one conference.
         */
        public abstract void invitation(String conferenceId, List<String> mobiles, List<String> registerMobiles, List<String> emails);

        /**
         * Takes a conference id, one mobile number and the SelectMemberViewModel being checked.
         */
        public abstract void checkMemberByMobile(String conferenceId, String mobile, SelectMemberViewModel model);

        public abstract void search(String keyword);
    }
}

/*
 * Drives the invite screen: invitation() sends a room number plus user ids, mobiles and emails
 * through ParticipantManager and reports the outcome to the view, while search() forwards a
 * keyword lookup and hands the matching members to the view. Both chains are composed with
 * RxSchedulers.io_main() before subscribing, and every callback checks mView for null first.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.presenter;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.response.ConferenceData;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.manager.ParticipantManager;
import com.garsavan.spap_meeting.ui.meeting.invite.contract.InviteContract;

import java.util.List;

public class InvitePresenter extends InviteContract.Presenter {

    public InvitePresenter(Context context, InviteContract.View view) {
        super(context, view);
    }

    @Override
    public void invitation(String roomNumber, List<String> userIdList, List<String> mobileList,
        List<String> emailList) {
        // The loading indicator goes up before the request is subscribed, so it is already visible
        // if a callback arrives quickly.
        if (mView != null) {
            mView.showLoading();
        }

        ParticipantManager.getInstance().invitation(roomNumber, userIdList, mobileList, emailList)
            .compose(RxSchedulers.io_main())
            .subscribe(new ApiSubscriber<ConferenceData>(mContext) {
                @Override
                protected void _onNext(ConferenceData conferenceData) {
                    if (mView != null) {
                        mView.inviteSuccess();
                    }
                }

                @Override
                protected void _onError(String message, int code) {
                    if (mView != null) {
                        mView.hideLoading();
                        mView.onError(message, code);
                    }
                }

                @Override
                protected void _onCompleted() {
                    if (mView != null) {
                        mView.hideLoading();
                    }
                }
            });
    }

    @Override
    public void search(String keyword) {
        ParticipantManager.getInstance().search(keyword)
            .compose(RxSchedulers.io_main())
            .subscribe(new OnNextSubscriber<List<SelectMemberViewModel>>() {
                @Override
                public void onNext(List<SelectMemberViewModel> data) {
                    if (mView != null) {
                        mView.searchSuccess(data);
                    }
                }
            });
    }
}

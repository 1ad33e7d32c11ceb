/*
 * Drives the invite screen's three server calls: sending invitations, searching participants and
 * checking whether a mobile number already belongs to a conference. Each call runs on an I/O
 * thread and reports back on the main thread through InviteContract.View, first checking that the
 * view is still attached. Invitation and the mobile check show a loading state before the request
 * and hide it on error or completion. Search shows no loading state and handles only results.
 */
package com.garsavan.spap_meeting.ui.invite.presenter;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.response.ConferenceMemberIsJoin;
import com.garsavan.spap_meeting.data.model.response.InviteData;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.manager.ParticipantManager;
import com.garsavan.spap_meeting.ui.invite.contract.InviteContract;
import com.garsavan.spap_meeting.utils.EmptyUtil;

import java.util.List;

/**
 * desc : 邀请和搜索
 */
public class InvitePresenter extends InviteContract.Presenter {

    public InvitePresenter(Context context, InviteContract.View view) {
        super(context, view);
    }

    @Override
    public void invitation(String conferenceId, List<String> mobiles,
                           List<String> registerMobiles, List<String> emails) {
        if (mView != null) {
            mView.showLoading();
        }

        // Mobiles, registered mobiles and emails go to the server in one request; the reply lists
        // any mobiles that could not be invited.
        ParticipantManager.getInstance().inviteConference(conferenceId, mobiles, registerMobiles, emails)
                .compose(RxSchedulers.<InviteData>io_main())
                .subscribe(new ApiSubscriber<InviteData>(mContext) {

                    @Override
                    protected void _onNext(InviteData inviteData) {
                        if (mView != null) {
                            mView.showLoading();
                            //判断是不是都发出邀请
                            if (EmptyUtil.isNotEmpty(inviteData.cancelMobiles)) {
                                //有不能邀请的手机号
                                mView.cancelMobile(inviteData.cancelMobiles);
                            } else {
                                // Reached only when cancelMobiles is empty; otherwise the view
                                // gets cancelMobile with the refused numbers, and it never gets
                                // both calls.
                                mView.inviteSuccess();
                            }
                        }
                    }

                    // Errors go to the view and then end the loading state, because in Rx a stream
                    // that ends in an error does not also call onCompleted.
                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.onError(message, code);
                            mView.hideLoading();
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
        // Only onNext is overridden here, so the view hears about a search only through
        // searchSuccess.
        ParticipantManager.getInstance().search(keyword).compose(RxSchedulers.<List<SelectMemberViewModel>>io_main())
                .subscribe(new OnNextSubscriber<List<SelectMemberViewModel>>() {
                    @Override
                    public void onNext(List<SelectMemberViewModel> dataList) {
                        if (mView != null) {
                            mView.searchSuccess(dataList);
                        }
                    }
                });
    }

    @Override
    public void checkMemberByMobile(String conferenceId, String phone, SelectMemberViewModel viewModel) {
        if (mView != null) {
            mView.showLoading();
        }

        CommonManager.getInstance().checkMemberByMobile(conferenceId, phone)
                .compose(RxSchedulers.<ConferenceMemberIsJoin>io_main())
                .subscribe(new ApiSubscriber<ConferenceMemberIsJoin>(mContext) {

                    @Override
                    protected void _onNext(ConferenceMemberIsJoin conferenceMemberIsJoin) {
                        if (mView != null) {
                            // The caller's viewModel is passed back unchanged along with the
                            // isJoin flag, letting the view tie the answer to the member it asked
                            // about.
                            mView.queryConferenceSuccess(conferenceMemberIsJoin.isJoin, viewModel);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.onError(message, code);
                            mView.hideLoading();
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
}

/*
 * Feeds the contact-picking view four independent lists from ParticipantManager: friend
 * categories, friends, groups and the members of one group. Each method builds its own chain,
 * composes RxSchedulers.io_main(), and forwards the emitted list to the matching view callback.
 * The calls share no state beyond mView, so they can run in any order or overlap. None of them
 * shows a loading indicator, and each overrides only onNext, so failures produce no view callback
 * here.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.presenter;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapCategoryFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupMemberViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupViewModel;
import com.garsavan.spap_meeting.manager.ParticipantManager;
import com.garsavan.spap_meeting.ui.meeting.invite.contract.SpapContactContract;

import java.util.List;

public class SpapContactPresenter extends SpapContactContract.Presenter {

    public SpapContactPresenter(Context context, SpapContactContract.View view) {
        super(context, view);
    }

    @Override
    public void getFriendCategoryList() {
        ParticipantManager.getInstance().getCategoryList()
            .compose(RxSchedulers.io_main())
            .subscribe(new OnNextSubscriber<List<SpapCategoryFriendViewModel>>() {
                @Override
                public void onNext(List<SpapCategoryFriendViewModel> data) {
                    if (mView != null) {
                        mView.getCategoryListSucceed(data);
                    }
                }
            });
    }

    @Override
    public void getFriendList() {
        ParticipantManager.getInstance().getFriendList()
            .compose(RxSchedulers.io_main())
            .subscribe(new OnNextSubscriber<List<SpapFriendViewModel>>() {
                @Override
                public void onNext(List<SpapFriendViewModel> data) {
                    if (mView != null) {
                        mView.getFriendListSucceed(data);
                    }
                }
            });
    }

    @Override
    public void getGroupList() {
        ParticipantManager.getInstance().getGroupList()
            .compose(RxSchedulers.io_main())
            .subscribe(new OnNextSubscriber<List<SpapGroupViewModel>>() {
                @Override
                public void onNext(List<SpapGroupViewModel> data) {
                    if (mView != null) {
                        mView.getGroupListSucceed(data);
                    }
                }
            });
    }

    @Override
    public void getMemberList(String groupId) {
        ParticipantManager.getInstance().getMemberListById(groupId)
            .compose(RxSchedulers.io_main())
            .subscribe(new OnNextSubscriber<List<SpapGroupMemberViewModel>>() {
                @Override
                public void onNext(List<SpapGroupMemberViewModel> data) {
                    if (mView != null) {
                        mView.getMemberSuccess(data);
                    }
                }
            });
    }
}

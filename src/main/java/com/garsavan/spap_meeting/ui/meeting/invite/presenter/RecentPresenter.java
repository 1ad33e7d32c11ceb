/*
 * Loads the recent-participant list from ParticipantManager's local query and hands it to the
 * view. There is no loading indicator, and only onNext is overridden, so a failure produces no
 * view callback here.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.presenter;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;
import com.garsavan.spap_meeting.manager.ParticipantManager;
import com.garsavan.spap_meeting.ui.meeting.invite.contract.RecentContract;

import java.util.List;

public class RecentPresenter extends RecentContract.Presenter {

    public RecentPresenter(Context context, RecentContract.View view) {
        super(context, view);
    }

    @Override
    public void queryRecentList() {
        ParticipantManager.getInstance().queryRecentListByLocal()
            .compose(RxSchedulers.io_main())
            .subscribe(new OnNextSubscriber<List<RecentViewModel>>() {
                @Override
                public void onNext(List<RecentViewModel> list) {
                    if (mView != null) {
                        mView.queryRecentSuccess(list);
                    }
                }
            });
    }
}

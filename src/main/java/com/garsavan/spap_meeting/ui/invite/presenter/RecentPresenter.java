/*
 * Provides the two data sources for the recent contacts list: a local query whose rows go straight
 * to the view, and a remote sync whose only output is a signal to the view. Both run on an I/O
 * thread and report on the main thread. The remote call returns a Boolean rather than rows, so new
 * rows reach the list only through the local reload that the view starts after syncSuccess.
 */
package com.garsavan.spap_meeting.ui.invite.presenter;

import android.content.Context;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;
import com.garsavan.spap_meeting.manager.ContactManager;
import com.garsavan.spap_meeting.manager.ParticipantManager;
import com.garsavan.spap_meeting.ui.invite.contract.RecentContract;

import java.util.List;

/**
 * desc  : 最近联系人
 */
public class RecentPresenter extends RecentContract.Presenter {

    public RecentPresenter(Context context, RecentContract.View view) {
        super(context, view);
    }

    @Override
    public void queryRecentListByLocal() {
        ParticipantManager.getInstance().queryRecentListByLocal()
                .compose(RxSchedulers.<List<RecentViewModel>>io_main())
                .subscribe(new OnNextSubscriber<List<RecentViewModel>>() {
                    @Override
                    public void onNext(List<RecentViewModel> dataList) {
                        if (mView != null) {
                            mView.queryRecentSuccess(dataList);
                        }
                    }
                });
    }

    @Override
    public void queryRecentListByRemote(String text, int type, int pageNum, int pageSize) {
        LogUtil.i("queryRecentListByRemote===");
        ContactManager.getInstance().queryRecentListByRemote(text, type, pageNum, pageSize)
                .compose(RxSchedulers.<Boolean>io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {

                    @Override
                    protected void _onNext(Boolean finish) {
                        if (mView != null) {
                            mView.syncSuccess();
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // On error syncSuccess is not called, so the list keeps the rows it loaded
                        // locally.
                        if (mView != null) {
                            mView.onError(message, code);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }
}

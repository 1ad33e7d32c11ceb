/*
 * Drives the notification screen: each public method shows the view's loading state, sends one
 * request through NoticeManager or CommonManager, moves the result to the main thread with
 * RxSchedulers.io_main, and reports the outcome to the shared mView. Every callback checks mView
 * for null first, so a result that arrives after the view is detached is dropped. Loading is
 * hidden only in _onError and _onCompleted, never in _onNext, so the view's success callbacks run
 * while the indicator is still showing. A successful notice query also resets the stored notice
 * count.
 */
package com.garsavan.spap_meeting.ui.notification;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.NoticeViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.manager.NoticeManager;

import java.util.List;

public class ServiceNotificationPresenter extends ServiceNotificationContract.Presenter {

    public ServiceNotificationPresenter(Context context, ServiceNotificationContract.View view) {
        super(context, view);
    }

    /**
     * Loads one page of notices; pageNo and pageSize go to NoticeManager unchanged, so any paging
     * rules belong to the manager.
     */
    @Override
    public void queryNotice(int pageNo, int pageSize) {
        if (mView != null) {
            mView.showLoading();
        }

        NoticeManager.getInstance().queryNotice(pageNo, pageSize)
                .compose(RxSchedulers.<List<NoticeViewModel>>io_main())
                .subscribe(new ApiSubscriber<List<NoticeViewModel>>(mContext) {

                    @Override
                    protected void _onNext(List<NoticeViewModel> noticeViewModels) {
                        if (mView != null) {
                            // The count is zeroed only when a page actually arrives with a view
                            // attached, so a failed or orphaned request leaves the stored count as
                            // it was.
                            UserSP.getInstance().setNoticeCount(0);
                            mView.querySuccess(noticeViewModels);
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

    /**
     * The position is never sent to the server; it is only handed back through deleteSuccess so
     * the view can remove the matching row, e.g. deleting the notice shown at position 3 ends in
     * deleteSuccess(3).
     */
    @Override
    public void deleteNotice(long id, final int position) {
        if (mView != null) {
            mView.showLoading();
        }

        NoticeManager.getInstance().deleteNoticeById(id)
                .compose(RxSchedulers.<BaseData>io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {

                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            mView.deleteSuccess(position);
                        }

                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            // On a delete failure the loading indicator is hidden and the error
                            // is passed to the view.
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

    /**
     * Asks the server to remove all notices; on success the view is told through clearSuccess and
     * updates its own list.
     */
    @Override
    public void clearNotice() {
        if (mView != null) {
            mView.showLoading();
        }

        NoticeManager.getInstance().clearNotice()
                .compose(RxSchedulers.<BaseData>io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {

                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            mView.clearSuccess();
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

    /**
     * The conference number is final so the anonymous callbacks can pass the same value back to
     * the view.
     */
    @Override
    public void checkConference(final String conNoServer) {
        if (mView != null) {
            mView.showLoading();
        }

        CommonManager.getInstance().conferenceCheckMember(conNoServer)
                .compose(RxSchedulers.<BaseData>io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {

                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            mView.checkConferenceSuccess(true, conNoServer);
                        }

                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.hideLoading();

                            // Any error code except 702 still reports the check as passed before
                            // the error, e.g. code 500 calls checkConferenceSuccess(true,
                            // conNoServer) and then onError(message, 500); with 702 only onError
                            // is called.
                            if (code != 702) {
                                mView.checkConferenceSuccess(true, conNoServer);
                            }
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

}

/*
 * Sends a company-name update through UserManager and reports the outcome to the view.
 * updateCompany shows loading, subscribes to the request via ApiSubscriber, and maps its callbacks
 * to the view. A true result calls onSuccess, an error hides loading and passes the message and
 * code, and completion hides loading.
 */
package com.garsavan.spap_meeting.ui.mine.company;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.manager.UserManager;

/**
 * 公司
 */
public class CompanyPresenter extends CompanyContract.Presenter {

    public CompanyPresenter(Context context, CompanyContract.View view) {
        super(context, view);
    }

    @Override
    public void updateCompany(String company) {
        // Every view call is null-checked, since mView may be absent.
        if (mView != null) {
            mView.showLoading();
        }
        // The request is composed with RxSchedulers.io_main before subscribing; ApiSubscriber
        // routes results to the three callbacks below.
        UserManager.getInstance().updateCompany(company).compose(RxSchedulers.io_main()).subscribe(new ApiSubscriber<Boolean>(mContext) {
            @Override
            protected void _onNext(Boolean aBoolean) {
                // A false result skips onSuccess and shows no message.
                if (mView != null && aBoolean) {
                    mView.onSuccess();
                }
            }

            @Override
            protected void _onError(String error, int code) {
                if (mView != null) {
                    // Loading is hidden here as well as on completion, so an error does not leave
                    // the dialog on screen.
                    mView.hideLoading();
                    mView.onError(error, code);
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

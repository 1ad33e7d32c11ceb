/*
 * Runs the two network calls for the contact search screen and routes their results to the view.
 * addContact wraps its request in a loading dialog, which is hidden on completion or error. search
 * shows no dialog; it debounces the result and forwards it or the error. Each callback checks
 * mView for null before using it.
 */
package com.garsavan.spap_meeting.ui.contact.search;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.manager.ContactManager;
import com.garsavan.spap_meeting.manager.UserManager;

import java.util.concurrent.TimeUnit;

public class SearchContactPresenter extends SearchContactContract.Presenter {

    public SearchContactPresenter(Context context, SearchContactContract.View view) {
        super(context, view);
    }

    @Override
    public void addContact(long uid, String remarkName, String backup) {
        // The dialog is hidden by _onCompleted on success and by _onError on failure, so
        // addSuccess does not hide it itself.
        if (mView != null) mView.showLoading();
        // Only uid and remarkName are sent; backup is not used in this request.
        ContactManager.getInstance().addContact(uid, remarkName)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean aBoolean) {
                        // addSuccess is called for any emitted Boolean, whether true or false.
                        if (mView != null)
                            mView.addSuccess();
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
                        if (mView != null) mView.hideLoading();
                    }
                });
    }

    @Override
    public void search(String keyword, int type) {
        UserManager.getInstance().searchUserInfoByMobile(keyword, type)
                .debounce(1, TimeUnit.SECONDS)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UserViewModel>(mContext) {
                    @Override
                    protected void _onNext(UserViewModel model) {
                        if (mView != null) mView.searchSuccess(model);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // Every error, including an unknown account, goes to the view, which
                        // decides between the empty state and a toast.
                        if (mView != null) mView.onError(message, code);
                    }
                });
    }
}

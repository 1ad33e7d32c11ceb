/*
 * Saves a new sex code through UserManager and reports the outcome to the view, showing the
 * loading dialog when the request starts and hiding it when the request ends.
 */
package com.garsavan.spap_meeting.ui.mine.personal;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.manager.UserManager;

public class PersonalPresenter extends PersonalContract.Presenter {
    public PersonalPresenter(Context context, PersonalContract.View view) {
        super(context, view);
    }

    @Override
    public void updateSex(int sex) {
        // Every callback below re-checks mView for null before touching the view.
        if (mView != null) {
            mView.showLoading();
        }

        UserManager.getInstance().updateSex(sex)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean aBoolean) {
                        if (mView != null) {
                            // A true result echoes the requested code back to the view; false goes
                            // to onError with a fixed message and code 0.
                            if (aBoolean) {
                                mView.onUpdateSexSuccess(sex);
                            } else {
                                mView.onError("设置成功，服务器返回空对象", 0);
                            }
                        }
                    }

                    // On failure the dialog is hidden before the error is shown; on a normal
                    // result it is hidden only in _onCompleted, not in _onNext.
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
}

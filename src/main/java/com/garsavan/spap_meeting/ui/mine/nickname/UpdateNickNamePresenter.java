/*
 * Runs the nickname and remark updates as Rx streams switched by io_main. The view's loading
 * dialog is shown before each request and hidden on completion or error. Each callback checks
 * mView for null before touching the view. The two flows differ in how they treat the emitted
 * Boolean.
 */
package com.garsavan.spap_meeting.ui.mine.nickname;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.manager.ContactManager;
import com.garsavan.spap_meeting.manager.UserManager;

public class UpdateNickNamePresenter extends UpdateNickNameContract.Presenter {

    public UpdateNickNamePresenter(Context context, UpdateNickNameContract.View view) {
        super(context, view);
    }

    @Override
    public void updateNickname(final String nickname) {
        if (mView != null) {
            mView.showLoading();
        }
        UserManager.getInstance().updateNickName(nickname)
                .compose(RxSchedulers.<Boolean>io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean isUpdate) {
                        if (mView != null) {
                            // Only a true result counts as success; false leaves the screen open,
                            // and loading is hidden when the stream completes.
                            if (isUpdate) {
                                mView.onNicknameSuccess();
                            }
                        }
                    }

                    @Override
                    protected void _onError(final String msg, int code) {
                        if (mView != null) {
                            // Hides loading first, then passes the message and code so the view
                            // can branch on the code.
                            mView.hideLoading();
                            mView.onError(msg, code);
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
    public void updateRemark(long cid, final String remark) {
        if (mView != null) {
            mView.showLoading();
        }
        ContactManager.getInstance().updateContactRemark(cid, remark)
                .compose(RxSchedulers.<Boolean>io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean isUpdate) {
                        if (mView != null) {
                            // Unlike the nickname flow, any emitted value, true or false, is
                            // treated as success.
                            mView.onRemarkSuccess();
                        }
                    }

                    @Override
                    protected void _onError(final String msg, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(msg, code);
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

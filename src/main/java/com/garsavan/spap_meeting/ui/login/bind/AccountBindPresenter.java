/*
 * Sends the captcha and bind requests and reports their outcome to AccountBindContract.View. Each
 * request comes from a manager singleton, is composed with RxSchedulers.io_main and is handled by
 * an ApiSubscriber. Every callback checks mView for null before using it. Binding shows the
 * loading dialog before the call and hides it on completion or error.
 */
package com.garsavan.spap_meeting.ui.login.bind;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.manager.LoginManager;

public class AccountBindPresenter extends AccountBindContract.Presenter {

    public AccountBindPresenter(Context context, AccountBindContract.View view) {
        super(context, view);
    }

    @Override
    public void getWeiChatCaptcha(String phone) {
        // The phone and the fixed type "2" go to the SMS endpoint. On success the response desc is
        // handed to the view, which only displays it in debug builds.
        CommonManager.getInstance().sendMsg(phone, "2")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            mView.getWeiChatCaptchaSuccess(baseData.desc);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.getWeiChatCaptchaError(message, code);
                        }
                    }

                    // Nothing is needed on completion; the activity's countdown already drives the
                    // button state.
                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    @Override
    public void bindMobileByWeiChat(String unionId, String phone, String captcha, String name, String icon, String province, String city, String country, int gender) {
        // Loading is shown before the request so the dialog covers the whole network call.
        if (mView != null) {
            mView.showLoading();
        }
        LoginManager.getInstance().bindMobileByWeiChat(
                unionId,
                phone,
                captcha,
                name,
                icon,
                province,
                city,
                country,
                gender
        ).compose(RxSchedulers.io_main()).subscribe(new ApiSubscriber<BaseData>(mContext) {
            @Override
            protected void _onNext(BaseData baseData) {
                // Success only reports bindSuccess; the dialog is hidden later in _onCompleted.
                if (mView != null) {
                    mView.bindSuccess();
                }
            }

            @Override
            protected void _onError(String message, int code) {
                if (mView != null) {
                    // The error message is shown first, then the dialog is hidden so the user can
                    // retry.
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

/*
 * Sends the captcha and captcha-check requests through CommonManager and hands each result to the
 * view. Both calls are composed with RxSchedulers.io_main() and subscribed with an ApiSubscriber,
 * whose _onNext, _onError and _onCompleted forward to the view. Every callback first checks mView
 * for null and skips the call when it is null.
 */
package com.garsavan.spap_meeting.ui.login.forget;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.manager.CommonManager;

public class ForgetPasswordPresenter extends ForgetPasswordContract.Presenter {

    public ForgetPasswordPresenter(Context context, ForgetPasswordContract.View view) {
        super(context, view);
    }

    @Override
    public void getCaptcha(String account, String flag) {
        // No loading dialog is shown for this request, so _onCompleted has nothing to hide.
        CommonManager.getInstance().sendMsg(account, flag)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        // The response desc is passed on as the content that the debug toast
                        // shows.
                        if (mView != null) mView.onGetCaptchaSuccess(baseData.desc);
                    }

                    @Override
                    protected void _onError(String desc, int code) {
                        if(mView != null) mView.getCaptchaError(desc, code);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    @Override
    public void checkCode(String account, String code, String flag) {
        // The loading dialog shown here is hidden by _onError or by _onCompleted.
        if (mView != null) mView.showLoading();
        CommonManager.getInstance().check_code(account, code, flag)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        // Navigation starts in _onNext, before _onCompleted hides the loading
                        // dialog.
                        if (mView != null) mView.onCheckSuccess();
                    }

                    @Override
                    protected void _onError(String desc, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(desc, code);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        if (mView != null) mView.hideLoading();
                    }
                });
    }
}

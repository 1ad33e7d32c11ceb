/*
 * Runs the enterprise code screen's three SecretManager requests: looking up the current user's
 * binding, looking up an enterprise by code, and binding or unbinding a code. Each request shows
 * loading, composes RxSchedulers.io_main(), and forwards the result on success. Loading is hidden
 * on completion, or on error before the message is reported.
 */
package com.garsavan.spap_meeting.ui.setting.enterprise;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.response.SecretData;
import com.garsavan.spap_meeting.manager.SecretManager;

public class EnterpriseCommandBindPresenter extends EnterpriseCommandBindContract.Presenter {

    public EnterpriseCommandBindPresenter(Context context, EnterpriseCommandBindContract.View view) {
        super(context, view);
    }

    @Override
    public void getEnterpriseByUid() {
        if (mView != null) {
            mView.showLoading();
        }
        SecretManager.getInstance().queryBindByUid()
            .compose(RxSchedulers.io_main())
            .subscribe(new ApiSubscriber<SecretData>(mContext) {
                @Override
                protected void _onNext(SecretData data) {
                    // A null response is skipped, so the view gets neither success nor error;
                    // loading comes down only when _onCompleted or _onError runs.
                    if (mView != null && data != null) {
                        mView.getEnterpriseSuccess(data.ename, data.secret);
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

    @Override
    public void queryEnterpriseBySecret(String secret) {
        // The activity calls this on each qualifying keystroke, so several lookups can be in
        // flight, each showing and hiding the same indicator.
        if (mView != null) {
            mView.showLoading();
        }
        SecretManager.getInstance().queryEnterprise(secret)
            .compose(RxSchedulers.io_main())
            .subscribe(new ApiSubscriber<SecretData>(mContext) {
                @Override
                protected void _onNext(SecretData data) {
                    if (mView != null && data != null) {
                        mView.querySuccess(data.ename);
                    }
                }

                @Override
                protected void _onError(String message, int code) {
                    // Failures go to queryError rather than onError, so the view can clear an
                    // enterprise name it may still show from an earlier lookup.
                    if (mView != null) {
                        mView.hideLoading();
                        mView.queryError(message, code);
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
    public void bind(String secret, int type) {
        if (mView != null) {
            mView.showLoading();
        }
        // type is passed through unchanged; the activity sends 2 or 1.
        SecretManager.getInstance().bindCommand(secret, type)
            .compose(RxSchedulers.io_main())
            .subscribe(new ApiSubscriber<BaseData>(mContext) {
                @Override
                protected void _onNext(BaseData baseData) {
                    // The emitted BaseData is ignored; the captured type goes back to the view so
                    // it can choose bind or unbind wording.
                    if (mView != null) {
                        mView.bindSuccess(type);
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
}

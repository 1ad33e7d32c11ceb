/*
 * Carries out the cancellation check for CancellationContract. isCancel shows loading, subscribes
 * to UserManager.isCancel through RxSchedulers.io_main and turns the result into view calls. An
 * error hides loading and forwards the message and code, a value triggers onSuccess, and
 * completion hides loading.
 */
package com.garsavan.spap_meeting.ui.setting.cancellation;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.manager.UserManager;

public class CancellationPresenter extends CancellationContract.Presenter {

    public CancellationPresenter(Context context, CancellationContract.View view) {
        super(context, view);
    }

    @Override
    public void isCancel() {
        // Each step checks mView for null, so nothing is called on a view that is not there.
        if (mView != null) {
            mView.showLoading();
        }
        UserManager.getInstance().isCancel()
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message, code);
                        }
                    }

                    @Override
                    protected void _onNext(BaseData baseData) {
                        if(mView!=null){
                            mView.onSuccess();
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // On the success path this is where loading is hidden, after onSuccess has
                        // opened the dialog.
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                });
    }
}

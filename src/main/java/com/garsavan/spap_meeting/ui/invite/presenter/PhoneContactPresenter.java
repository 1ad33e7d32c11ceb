/*
 * Looks up app user details for a list of phone contact numbers and passes the result to the phone
 * contact view. The lookup is subscribed on an I/O thread and delivered on the main thread. Only a
 * successful result reaches the view, through querySuccess, and only while the view is still
 * attached.
 */
package com.garsavan.spap_meeting.ui.invite.presenter;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.manager.UserManager;
import com.garsavan.spap_meeting.ui.invite.contract.PhoneContactContract;

import java.util.List;

/**
 * desc : 手机联系人
 */
public class PhoneContactPresenter extends PhoneContactContract.Presenter {

    public PhoneContactPresenter(Context context, PhoneContactContract.View view) {
        super(context, view);
    }

    @Override
    public void queryUserByMobiles(List<String> mobiles) {
        // All the mobiles go in one call, and the reply arrives as a single list of view models.
        UserManager.getInstance().queryUserInfoByMobiles(mobiles)
                .compose(RxSchedulers.<List<PhoneContactViewModel>>io_main())
                .subscribe(new ApiSubscriber<List<PhoneContactViewModel>>(mContext) {
                    @Override
                    protected void _onNext(List<PhoneContactViewModel> dataList) {
                        if (mView != null) {
                            mView.querySuccess(dataList);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {

                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }
}

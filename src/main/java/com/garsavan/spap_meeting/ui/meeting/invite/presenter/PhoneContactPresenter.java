/*
 * Asks UserManager which of the given mobile numbers belong to users and passes the returned
 * string list to the view.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.presenter;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.manager.UserManager;
import com.garsavan.spap_meeting.ui.meeting.invite.contract.PhoneContactContract;

import java.util.List;

public class PhoneContactPresenter extends PhoneContactContract.Presenter {

    public PhoneContactPresenter(Context context, PhoneContactContract.View view) {
        super(context, view);
    }

    @Override
    public void queryUserByMobiles(List<String> mobiles) {
        // The mobiles list is passed on unchanged, with no empty-list check here.
        UserManager.getInstance().queryUserInfoToMobiles(mobiles)
            .compose(RxSchedulers.io_main())
            .subscribe(new ApiSubscriber<List<String>>(mContext) {
                // Only success reaches the view: completion and error are empty, so a failed query
                // leaves the view with no callback or message.
                @Override
                protected void _onNext(List<String> userList) {
                    if (mView != null) {
                        mView.querySuccess(userList);
                    }
                }

                @Override
                protected void _onCompleted() {

                }

                @Override
                protected void _onError(String message, int code) {

                }
            });
    }
}

/*
 * Loads the saved contacts from local storage and hands them to the view as view models. The query
 * is subscribed on an I/O thread and observed on the main thread, so querySuccess runs on the UI
 * thread. Failures are only logged and never reach the view.
 */
package com.garsavan.spap_meeting.ui.invite.presenter;

import android.content.Context;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.mapper.ContactMapper;
import com.garsavan.spap_meeting.manager.ContactManager;
import com.garsavan.spap_meeting.ui.invite.contract.ContactContract;

import java.util.List;

public class ContactPresenter extends ContactContract.Presenter {

    public ContactPresenter(Context context, ContactContract.View view) {
        super(context, view);
    }

    @Override
    public void queryContactList() {
        ContactManager.getInstance().queryContactListByLocal()
                .compose(RxSchedulers.<List<ContactDBModel>>io_main())
                .subscribe(new ApiSubscriber<List<ContactDBModel>>(mContext) {

                    @Override
                    protected void _onNext(List<ContactDBModel> dbContactList) {
                        // The view may be detached by the time the query returns; the result is
                        // then dropped.
                        if (mView != null) {
                            mView.querySuccess(ContactMapper.convertViewModelList(dbContactList));
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        LogUtil.e(message);
                    }

                    @Override
                    protected void _onCompleted() {
                    }
                });

    }
}

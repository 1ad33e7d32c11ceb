/*
 * Reads the contact list from the local store through ContactManager, passes it through the
 * io_main scheduler transformer, maps the database models to view models and hands them to the
 * view's querySuccess.
 */
package com.garsavan.spap_meeting.ui.call.contact;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.mapper.ContactMapper;
import com.garsavan.spap_meeting.manager.ContactManager;

import java.util.List;

public class CallContactPresenter extends CallContactContract.Presenter {

    public CallContactPresenter(Context context, CallContactContract.View view) {
        super(context, view);
    }

    @Override
    public void queryContacts() {
        ContactManager.getInstance().queryContactListByLocal()
                .compose(RxSchedulers.io_main())
                .subscribe(new OnNextSubscriber<List<ContactDBModel>>() {
                    @Override
                    public void onNext(List<ContactDBModel> contactDBModels) {
                        // The view may have been detached before the query finished, so results
                        // are delivered only while mView is set.
                        if (mView != null) {
                            mView.querySuccess(ContactMapper.convertViewModelList(contactDBModels));
                        }
                    }
                });
    }
}

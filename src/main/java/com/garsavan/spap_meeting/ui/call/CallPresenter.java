/*
 * Runs contact searches for CallActivity: queries ParticipantManager by key, maps the returned
 * ContactDBModel list to UserViewModel items and hands them to the view.
 */
package com.garsavan.spap_meeting.ui.call;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.mapper.ContactMapper;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.manager.ParticipantManager;

import java.util.List;

/**
 * 呼叫联系人检索Presenter
 */
public class CallPresenter extends CallContract.Presenter {

    public CallPresenter(Context context, CallContract.View view) {
        super(context, view);
    }

    @Override
    public void queryContacts(String key) {
        // Each call starts its own query; only onNext is overridden here, and the mapped list is
        // delivered only while mView is not null, so a detached view receives nothing.
        ParticipantManager.getInstance().queryContactByKey(key)
                .compose(RxSchedulers.io_main())
                .subscribe(new OnNextSubscriber<List<ContactDBModel>>() {
                    @Override
                    public void onNext(List<ContactDBModel> contactDBModelList) {
                        final List<UserViewModel> userViewModelList = ContactMapper.convertUserViewModelList(contactDBModelList);
                        if (mView != null) {
                            mView.querySuccess(userViewModelList);
                        }
                    }
                });
    }
}

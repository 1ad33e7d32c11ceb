/*
 * Contract between the contact list view and its presenter: the presenter loads contacts in
 * queryContacts and returns them to the view through querySuccess.
 */
package com.garsavan.spap_meeting.ui.call.contact;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;

import java.util.List;

public interface CallContactContract {
    interface View extends BaseView {
        void querySuccess(List<ContactViewModel> contactViewModels);
    }

    /**
     * The context and view are passed up to BasePresenter, which the implementation reads as
     * mView.
     */
    abstract class Presenter extends BasePresenter<CallContactContract.View> {
        public Presenter(Context context, CallContactContract.View view) {
            super(context, view);
        }

        public abstract void queryContacts();
    }
}

/*
 * Defines the two sides of the contact list screen: the view callbacks the presenter calls with
 * results, and the presenter operations the activity starts.
 */
package com.garsavan.spap_meeting.ui.contact.contacts;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;

import java.util.List;

public interface ContactListContract {

    interface View extends BaseView {
        void querySuccess(List<PhoneContactViewModel> viewModels);

        void inviteSuccess();

        void addSuccess();

        void searchSuccess(List<PhoneContactViewModel> viewModels);
    }

    /**
     * Concrete presenters pass the context and view on to BasePresenter.
     */
    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View baseView) {
            super(context, baseView);
        }

        public abstract void query(List<String> mobiles);

        public abstract void invite(String mobile);

        public abstract void add(long uid);

        public abstract void search(String key);
    }
}

/*
 * Pairs the search screen's view callbacks with the presenter operations it triggers. The view
 * receives one search result or an add confirmation. The presenter takes a keyword with a search
 * type and a contact to add.
 */
package com.garsavan.spap_meeting.ui.contact.search;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;

public interface SearchContactContract {

    interface View extends BaseView {
        /**
         * Called with null when the search finds no user.
         */
        void searchSuccess(UserViewModel model);

        void addSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void search(String keyword, int type);

        /**
         * backup carries the mobile from the activity.
         */
        public abstract void addContact(long uid, String remarkName, String backup);
    }
}

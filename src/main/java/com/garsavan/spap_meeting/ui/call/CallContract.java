/*
 * Pairs the call screen's view, which receives contact search results through querySuccess, with a
 * presenter that must implement queryContacts for a search key.
 */
package com.garsavan.spap_meeting.ui.call;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;

import java.util.List;

public interface CallContract {

    interface View extends BaseView {

        void querySuccess(List<UserViewModel> userList);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void queryContacts(String key);
    }
}

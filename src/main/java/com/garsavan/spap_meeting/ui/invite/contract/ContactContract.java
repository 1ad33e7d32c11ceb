/*
 * Defines the model-view-presenter pair for the contact list: the presenter gets Context and View
 * through BasePresenter, loads contacts with queryContactList, and the view receives them as
 * ContactViewModel items through querySuccess.
 */
package com.garsavan.spap_meeting.ui.invite.contract;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;

import java.util.List;

public interface ContactContract {
    interface View extends BaseView{

        void querySuccess(List<ContactViewModel> list);
    }

    abstract class Presenter extends BasePresenter<View>{

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void queryContactList();
    }
}

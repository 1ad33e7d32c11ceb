/*
 * Defines the model-view-presenter pair for device phone contacts. The view hands the presenter a
 * list of mobile numbers through queryUserByMobiles. Results come back as PhoneContactViewModel
 * lists through querySuccess or queryContactSuccess.
 */
package com.garsavan.spap_meeting.ui.invite.contract;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;

import java.util.List;

public interface PhoneContactContract {
    interface View extends BaseView {
        void queryContactSuccess(List<PhoneContactViewModel> phoneContactViewModels);

        void querySuccess(List<PhoneContactViewModel> phoneContactViewModels);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void queryUserByMobiles(List<String> mobiles);
    }
}

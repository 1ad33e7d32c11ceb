/*
 * Pairs a view and presenter for the phone-contacts screen. The presenter looks up a list of
 * mobile numbers, and the view receives the numbers it gets back through querySuccess.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.contract;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;

import java.util.List;

/**
 * 手机联系人
 */

public interface PhoneContactContract {

    interface View extends BaseView {
        void querySuccess(List<String> mobiles);

        void queryContactSuccess(List<PhoneContactViewModel> list);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void queryUserByMobiles(List<String> mobiles);
    }

}

/*
 * Pairs the password login view and presenter. The presenter is asked to log in with a mobile
 * number and password, and the view declares loginSuccess to receive a UserViewModel, in addition
 * to what it inherits from BaseView.
 */
package com.garsavan.spap_meeting.ui.login.pwd;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;

public interface LoginByPwdContract {

    interface View extends BaseView {

        void loginSuccess(UserViewModel viewModel);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void login(String mobile, String pwd);
    }
}

/*
 * Pairs the password screen's view with its presenter: the presenter offers setPassword and
 * forgetPassword, and the view gets a Boolean result through onSuccess alongside BaseView's
 * callbacks.
 */
package com.garsavan.spap_meeting.ui.login.pwd;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface SetPasswordContract {

    interface View extends BaseView {

        /**
         * In reset mode the activity treats true as success; false shows an error toast.
         */
        void onSuccess(Boolean isSuccess);

    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void setPassword(String password);
        public abstract void forgetPassword(String mobile,String password);
    }
}

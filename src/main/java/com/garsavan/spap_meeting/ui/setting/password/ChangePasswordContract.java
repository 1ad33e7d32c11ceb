/*
 * Pairs the change-password view and presenter: View adds onSuccess to BaseView, and Presenter
 * takes a Context and View through BasePresenter and must implement updatePassword.
 */
package com.garsavan.spap_meeting.ui.setting.password;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface ChangePasswordContract {

    interface View extends BaseView {
        void onSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void updatePassword(String oldPassword, String newPassword);
    }
}

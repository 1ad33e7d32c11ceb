/*
 * Pairs the nickname screen's view and presenter. The presenter receives setNickName and answers
 * through the view's onSuccess, plus the callbacks the view inherits from BaseView.
 */
package com.garsavan.spap_meeting.ui.login.nickname;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface SetNickNameContract {

    interface View extends BaseView {

        void onSuccess(Boolean success);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void setNickName(String nickName);
    }
}

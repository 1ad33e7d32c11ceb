/*
 * Pairs the company screen's view and presenter. The view adds onSuccess to the BaseView
 * callbacks. The presenter is built with a Context and that view, and must implement
 * updateCompany.
 */
package com.garsavan.spap_meeting.ui.mine.company;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface CompanyContract {

    interface View extends BaseView {
        void onSuccess();
    }

    abstract class Presenter extends BasePresenter<CompanyContract.View> {

        public Presenter(Context context, CompanyContract.View view) {
            super(context, view);
        }

        public abstract void updateCompany(String company);
    }
}

package com.garsavan.spap_meeting.ui.setting.account;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

/**
 * The account security page only shows the mobile and opens other pages; it has no requests.
 */
public interface AccountSecurityContract {

    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }
    }
}

/*
 * Pairs the enterprise code view with its presenter: the presenter's three requests answer through
 * these view callbacks plus BaseView's loading and error methods.
 */
package com.garsavan.spap_meeting.ui.setting.enterprise;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface EnterpriseCommandBindContract {

    interface View extends BaseView {
        void getEnterpriseSuccess(String ename, String secret);

        void querySuccess(String ename);

        /**
         * type is the same mode value that was passed to bind().
         */
        void bindSuccess(int type);

        void queryError(String msg, int errorCode);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void getEnterpriseByUid();

        public abstract void queryEnterpriseBySecret(String secret);

        public abstract void bind(String secret, int type);
    }
}

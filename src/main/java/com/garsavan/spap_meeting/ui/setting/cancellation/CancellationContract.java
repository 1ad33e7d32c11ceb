/*
 * Defines the cancellation screen's contract: the view adds onSuccess to BaseView, and the
 * presenter, built from a context and that view, must implement isCancel.
 */
package com.garsavan.spap_meeting.ui.setting.cancellation;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface CancellationContract {

    interface View extends BaseView {
        void onSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, CancellationContract.View view) {
            super(context, view);
        }

        public abstract void isCancel();
    }
}

/*
 * Pairs the main screen's view callbacks with a presenter that issues two requests: a notice
 * check, and an app-version check that reports either success with data or an error code.
 */
package com.garsavan.spap_meeting.ui.main;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.response.EditionData;

public interface MainContract {
    interface View extends BaseView{
        void noticeCheckSuccess();
        void checkSuccess(EditionData editionData);
        void checkError(int code);
    }

    /**
     * A presenter is built from a Context and the View it reports to.
     */
    abstract class Presenter extends BasePresenter<View>{
        public Presenter(Context mContext, View view) {
            super(mContext, view);
        }

        public abstract void noticeCheck();
        public abstract void checkVersion();
    }
}

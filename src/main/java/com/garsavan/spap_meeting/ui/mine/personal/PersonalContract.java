/*
 * Pairs the profile screen's view, which is told the saved sex code through onUpdateSexSuccess,
 * with a presenter that takes the code to save through updateSex.
 */
package com.garsavan.spap_meeting.ui.mine.personal;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface PersonalContract {
    interface View extends BaseView {
        void onUpdateSexSuccess(int sex);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void updateSex(int sex);
    }
}

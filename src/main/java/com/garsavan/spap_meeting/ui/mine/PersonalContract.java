package com.garsavan.spap_meeting.ui.mine;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

/**
 * Contract of the first personal page of this package; the routed one is in ui.mine.personal.
 */
public interface PersonalContract {

    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }
    }
}

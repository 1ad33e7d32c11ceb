/*
 * Pairs the avatar screen with its presenter: the view receives the upload result and the profile
 * update result, and the presenter runs those two steps in order.
 */
package com.garsavan.spap_meeting.ui.mine.head;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface MineHeadContract {
    interface View extends BaseView{
        void onUploadSuccess(String mUrl);

        void onUpdateSuccess();
    }

    abstract class Presenter extends BasePresenter<View>{

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void uploadFile(String path);

        public abstract void updateHead(String mUrl);
    }
}

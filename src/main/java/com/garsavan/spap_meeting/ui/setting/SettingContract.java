/*
 * Contract between the settings screen and its presenter. Each presenter request is answered on
 * the View by a matching callback, or by BaseView's onError.
 */
package com.garsavan.spap_meeting.ui.setting;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface SettingContract {

    interface View extends BaseView {
        /**
         * SettingPresenter calls this whether the server logout succeeded or failed.
         */
        void loginOutFinished();

        void updateCameraSuccess();

        void updateMicrophoneSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        //退出登录
        public abstract void loginOut();

        //进会时是否开摄像头，1 开 0 关
        public abstract void updateCamera(int isUseCamera);

        //进会时是否开麦克风，1 开 0 关
        public abstract void updateMicrophone(int isUseMicrophone);
    }
}

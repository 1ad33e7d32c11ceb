/*
 * Pairs the screen's callbacks with the presenter's two update requests; each success has its own
 * View method, and failures go through onError.
 */
package com.garsavan.spap_meeting.ui.mine.nickname;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface UpdateNickNameContract {

    interface View extends BaseView {

        void onNicknameSuccess();

        void onRemarkSuccess();
    }

    /**
     * Context and view go to BasePresenter, which subclasses reach as mContext and mView.
     */
    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        //更新用户昵称
        public abstract void updateNickname(String nickname);

        //更新联系人备注
        public abstract void updateRemark(long cid, String remark);
    }
}

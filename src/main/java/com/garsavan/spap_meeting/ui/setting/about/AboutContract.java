/*
 * Pairs the about screen's presenter and view. The presenter starts two version checks, and the
 * view receives each result through checkSuccess or checkRemindSuccess, or a failure code through
 * checkError.
 */
package com.garsavan.spap_meeting.ui.setting.about;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.response.EditionData;

public interface AboutContract {

  abstract class Presenter extends BasePresenter<View> {
    public Presenter(Context mContext, View mView) {
      super(mContext, mView);
    }

    //检查版本更新
    public abstract void checkVersion();

    //检查版本是否需要更新（只针对），提示小红点
    public abstract void checkRemindVersion();

  }

  interface View extends BaseView {

    void checkSuccess(EditionData data);

    void checkRemindSuccess(EditionData data);

    void checkError(int errorCode);
  }
}

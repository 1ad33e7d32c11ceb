/*
 * Runs two version checks against CommonManager's edition request. Both show loading first and
 * hide it when the request completes or fails. They differ only in where results go: checkVersion
 * feeds the full update prompt, while checkRemindVersion feeds only the marker.
 */
package com.garsavan.spap_meeting.ui.setting.about;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.response.EditionData;
import com.garsavan.spap_meeting.manager.CommonManager;

/**
 * @description 关于设置页面
 */
public class AboutPresenter extends AboutContract.Presenter {

  public AboutPresenter(Context mContext, AboutContract.View mView) {
    super(mContext, mView);
  }

  @Override
  public void checkVersion() {
    if (mView != null) {
      mView.showLoading();
    }
    CommonManager.getInstance()
        .checkEdition()
        .compose(RxSchedulers.<EditionData>io_main())
        .subscribe(new ApiSubscriber<EditionData>(mContext) {
          @Override
          protected void _onNext(EditionData data) {
            // A null body is reported as error code 0, which the about screen shows as already up
            // to date.
            if (mView != null) {
              if(data != null) {
                mView.checkSuccess(data);
              } else {
                mView.checkError(0);
              }
            }
          }

          @Override
          protected void _onError(String message,int errorCode) {
            if (mView != null) {
              // Loading is hidden here as well as in _onCompleted, so the dialog closes whether
              // the stream completes or fails.
              mView.checkError(errorCode);
              mView.hideLoading();
            }
          }

          @Override
          protected void _onCompleted() {
            if (mView != null) {
              mView.hideLoading();
            }
          }
        });
  }

  @Override
  public void checkRemindVersion() {
    if (mView != null) {
      mView.showLoading();
    }
    CommonManager.getInstance()
        .checkEdition()
        .compose(RxSchedulers.<EditionData>io_main())
        .subscribe(new ApiSubscriber<EditionData>(mContext) {
          @Override
          protected void _onNext(EditionData data) {
            if (mView != null) {
              if(data != null) {
                mView.checkRemindSuccess(data);
              } else {
                mView.checkError(0);
              }
            }
          }

          @Override
          protected void _onError(String message,int errorCode) {
            if (mView != null) {
              // Failures here go to the view's general onError handler, not to checkError. A null
              // body, however, still reaches checkError(0) and its dialog.
              mView.onError(message,errorCode);
              mView.hideLoading();
            }
          }

          @Override
          protected void _onCompleted() {
            if (mView != null) {
              mView.hideLoading();
            }
          }
        });
  }
}

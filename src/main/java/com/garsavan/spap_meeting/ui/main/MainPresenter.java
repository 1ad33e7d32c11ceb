/*
 * Runs the main screen's two network requests through Rx, composing each with
 * RxSchedulers.io_main() and reporting to the view only while one is attached. The notice check
 * reports success without passing the response along, and its errors are ignored. The version
 * check passes the data on, turning a null body into error code 0 and a failure into checkError
 * with the subscriber's code.
 */
package com.garsavan.spap_meeting.ui.main;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.response.EditionData;
import com.garsavan.spap_meeting.data.model.response.NoticeCheck;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.manager.NoticeManager;

public class MainPresenter extends MainContract.Presenter {
    public MainPresenter(Context mContext, MainContract.View view) {
        super(mContext, view);
    }

    @Override
    public void noticeCheck() {
        NoticeManager.getInstance().noticeCheck()
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<NoticeCheck>(mContext) {
                    @Override
                    protected void _onNext(NoticeCheck noticeCheck) {
                        // Callbacks can arrive after the view is gone; they are dropped when mView
                        // is null.
                        if (mView != null) {
                            // The NoticeCheck response is not passed on; the view reads the count
                            // from UserSP.
                            mView.noticeCheckSuccess();
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    // Errors are ignored, so the badge keeps whatever value it showed before.
                    @Override
                    protected void _onError(String message, int code) {

                    }
                });
    }

    @Override
    public void checkVersion() {
        CommonManager.getInstance().checkEdition()
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<EditionData>(mContext) {
                    @Override
                    protected void _onNext(EditionData editionData) {
                        if (mView != null) {
                            // A successful call with a null body is reported as error code 0.
                            if (editionData != null) {
                                mView.checkSuccess(editionData);
                            } else {
                                mView.checkError(0);
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            // The code is passed on as is; MainActivity's checkError does nothing
                            // with it.
                            mView.checkError(code);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }
}

package com.garsavan.spap_meeting.ui.mine.head;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.response.ImageModel;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.manager.UserManager;

/**
 * Runs the two network steps of an avatar change: uploading the file, then updating the profile
 * with the returned URL. Both work on an I/O thread and deliver results on the main thread. The
 * loading dialog opens in uploadFile and closes on either step's error or when updateHead
 * completes. mView is checked for null before each callback.
 */
public class MineHeadPresenter extends MineHeadContract.Presenter {
    public MineHeadPresenter(Context context, MineHeadContract.View view) {
        super(context, view);
    }

    @Override
    public void uploadFile(String path) {
        if (mView != null) {
            mView.showLoading();
        }
        // Upload work runs off the main thread, and callbacks come back on it, so they can touch
        // views.
        CommonManager.getInstance()
                .upload(path)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<ImageModel>(mContext) {
                    @Override
                    protected void _onNext(ImageModel imageModel) {
                        if (mView != null) {
                            if (imageModel != null) {
                                // Loading is not hidden here, because the view starts updateHead
                                // next and that request hides it.
                                mView.onUploadSuccess(imageModel.url);
                            } else {
                                mView.hideLoading();
                                // A null body counts as an error, so the dialog is closed here,
                                // since no update follows.
                                mView.onError("上传头像成功,服务器返回空", 0);
                            }
                        }
                    }

                    @Override
                    protected void _onError(String error, int type) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(error, type);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    @Override
    public void updateHead(String mUrl) {
        UserManager.getInstance()
                .updateHead(mUrl)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean aBoolean) {
                        // A false result triggers no success callback, but _onCompleted still
                        // closes the loading dialog.
                        if (aBoolean && mView != null) {
                            mView.onUpdateSuccess();
                        }
                    }

                    @Override
                    protected void _onError(String error, int type) {
                        // The loading indicator is hidden and the error is reported to the view.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(error, type);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Runs after a successful result, whether it was true or false, closing
                        // the dialog opened in uploadFile.
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                });
    }
}

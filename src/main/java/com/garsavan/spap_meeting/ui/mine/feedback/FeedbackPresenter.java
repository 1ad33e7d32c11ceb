/*
 * Uploads each image as its own request, all started at once, counting the responses. Only when
 * every response has arrived and none failed does it pass the URL list to the view. It then sends
 * the feedback text, contact and URLs. number and uploadFailed belong to the current batch and are
 * reset at the start of uploadImage.
 */
package com.garsavan.spap_meeting.ui.mine.feedback;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.response.ImageModel;
import com.garsavan.spap_meeting.manager.CommonManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter extends FeedbackContract.Presenter {
    /**
     * Counts responses in the batch, both successes and failures.
     */
    private int number = 0;//用于多图上传完成统一返回数据
    /**
     * Set by any failed upload; it stops uploadSuccess for the rest of the batch.
     */
    private boolean uploadFailed = false;

    public FeedbackPresenter(Context context, FeedbackContract.View view) {
        super(context, view);
    }

    @Override
    public void uploadImage(List<String> imagePath) {
        if (mView != null) {
            mView.showLoading();
        }
        // Reset so a new submit is counted from zero.
        number = 0;
        uploadFailed = false;
        // URLs are added as responses arrive, so their order can differ from the order of the
        // paths.
        List<String> urlList = new ArrayList<>();
        for (String path : imagePath) {
            CommonManager.getInstance().upload(path)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new ApiSubscriber<ImageModel>(mContext) {
                        @Override
                        protected void _onNext(ImageModel data) {
                            number++;
                            // A null result still counts toward the total but adds no URL.
                            if (data != null) {
                                urlList.add(data.url);
                                //删除本地缓存文件
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            // Reports when this success brings the count up to the number of
                            // paths and no upload in the batch has failed.
                            if (mView != null && number == imagePath.size() && !uploadFailed) {
                                mView.uploadSuccess(urlList);
                            }
                        }

                        @Override
                        protected void _onError(String message, int code) {
                            if (mView != null) {
                                mView.hideLoading();
                                mView.onError(message, code);
                            }
                            // Example: with three paths, if the first fails and the other two
                            // succeed, the third response brings number to 3, but uploadFailed
                            // stops uploadSuccess.
                            uploadFailed = true;
                            number++;
                        }

                        @Override
                        protected void _onCompleted() {
                        }
                    });
        }

    }


    @Override
    public void feedback(String content, String contact, List<String> imageUrl) {
        // The dialog is hidden on error or on completion.
        if (mView != null) {
            mView.showLoading();
        }
        CommonManager.getInstance().feedback(content, contact, imageUrl)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData data) {
                        if (mView != null) {
                            // On success the activity shows a toast and closes.
                            mView.feedbackSuccess();
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.onError(message, code);
                            mView.hideLoading();
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Hides the dialog once the request stream completes.
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                });
    }
}

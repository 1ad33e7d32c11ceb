/*
 * Declares the feedback screen's view callbacks and the two presenter steps: first upload the
 * images, then send the feedback with the returned URLs.
 */
package com.garsavan.spap_meeting.ui.mine.feedback;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

import java.util.List;

public interface FeedbackContract {
    interface View extends BaseView {
        /**
         * Receives the server URLs once every image in a batch has uploaded.
         */
        void uploadSuccess(List<String> mUrlList);
        void feedbackSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }
        public abstract void uploadImage(List<String> imagePath);
        /**
         * imageUrl may be empty when no images were chosen.
         */
        public abstract void feedback(String content, String contact, List<String> imageUrl);
    }

}

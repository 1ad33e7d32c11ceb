/*
 * Pairs the notification screen's view and presenter. The presenter takes a page number and size,
 * a notice id with its row position, a clear request, or a conference number. The view gets back
 * the page's notices, the same position, a clear signal, or the conference number together with
 * whether that conference still exists.
 */
package com.garsavan.spap_meeting.ui.notification;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.NoticeViewModel;

import java.util.List;

public interface ServiceNotificationContract {
    interface View extends BaseView {
        void querySuccess(List<NoticeViewModel> noticeList);

        /**
         * Carries back the pos given to deleteNotice, so the view can drop that row without
         * searching for it.
         */
        void deleteSuccess(int pos);

        void clearSuccess();

        void checkConferenceSuccess(Boolean exists, String conNo);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void queryNotice(int pageNum, int pageSize);

        public abstract void deleteNotice(long id, int pos);

        public abstract void clearNotice();

        public abstract void checkConference(String conNo);
    }
}

/*
 * Singleton that forwards notice requests to ApiFactory: a check call, clearing all notices,
 * deleting one by nid and paged listing. Each method returns the API Observable unchanged and
 * holds no notice state, so callers must refresh their lists after a delete or clear.
 */
package com.garsavan.spap_meeting.data.repository;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiFactory;
import com.garsavan.spap_meeting.data.model.response.NoticeCheck;
import com.garsavan.spap_meeting.data.model.response.NoticeListData;

import io.reactivex.Observable;

public class NoticeRepository {

    private static volatile NoticeRepository mInstance;
    private final ApiFactory mApiFactory = ApiFactory.getInstance();

    public static NoticeRepository getInstance() {
        if (mInstance == null) {
            synchronized (NoticeRepository.class) {
                if (mInstance == null) {
                    mInstance = new NoticeRepository();
                }
            }
        }
        return mInstance;
    }

    public Observable<NoticeCheck> noticeCheck() {
        return mApiFactory.noticeCheck();
    }

    public Observable<BaseData> clearNotice() {
        return mApiFactory.clearNotice();
    }

    public Observable<BaseData> deleteNoticeById(long nid) {
        return mApiFactory.deleteNoticeById(nid);
    }

    /**
     * page and pagesize go to the server as given; no range check is done here.
     */
    public Observable<NoticeListData> queryNotice(int page, int pagesize) {
        return mApiFactory.queryNotice(page, pagesize);
    }
}

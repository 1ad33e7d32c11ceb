/*
 * Wraps notice calls to NoticeRepository in a lazily created singleton. noticeCheck caches the
 * unread count in UserSP as a side effect while passing the response through. queryNotice maps a
 * page of notices into view models, and clear and delete are plain delegations.
 */
package com.garsavan.spap_meeting.manager;

import android.text.TextUtils;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.model.mapper.NoticeMapper;
import com.garsavan.spap_meeting.data.model.response.NoticeCheck;
import com.garsavan.spap_meeting.data.model.response.NoticeListData;
import com.garsavan.spap_meeting.data.model.viewmodel.NoticeViewModel;
import com.garsavan.spap_meeting.data.repository.NoticeRepository;
import com.garsavan.spap_meeting.data.sp.UserSP;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class NoticeManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static NoticeManager mInstance;

    public static NoticeManager getInstance(){
        if(mInstance == null){
            synchronized (NoticeManager.class){
                if(mInstance == null){
                    mInstance = new NoticeManager();
                }
            }
        }
        return mInstance;
    }

    public Observable<NoticeCheck> noticeCheck(){
        // doOnNext stores the count without altering the emitted NoticeCheck, so subscribers still
        // receive the original object.
        return NoticeRepository.getInstance().noticeCheck()
                .doOnNext(new Consumer<NoticeCheck>() {
                    @Override
                    public void accept(NoticeCheck noticeCheck) {
                        // An empty or "0" count stores 0; otherwise the string is parsed, so "12"
                        // stores 12. Text that is not an integer makes Integer.valueOf throw,
                        // which arrives downstream as onError.
                        if(TextUtils.isEmpty(noticeCheck.count) || noticeCheck.count.equals("0")){
                            UserSP.getInstance().setNoticeCount(0);
                        }else{
                            UserSP.getInstance().setNoticeCount(Integer.valueOf(noticeCheck.count));
                        }
                    }
                });
    }

    /**
     * 清理消息
     * @return
     */
    public Observable<BaseData> clearNotice(){
        return NoticeRepository.getInstance().clearNotice();
    }



    /**
     * 删除消息
     * @param noticeId
     * @return
     */
    public Observable<BaseData> deleteNoticeById(long noticeId){
        return NoticeRepository.getInstance().deleteNoticeById(noticeId);
    }

    /**
     * 查询数据
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<List<NoticeViewModel>> queryNotice(int page, int pageSize){
        // Only data.noticeList is converted; the other fields of the page response are dropped.
        return NoticeRepository.getInstance().queryNotice(page, pageSize)
                .map(new Function<NoticeListData, List<NoticeViewModel>>() {
                    @Override
                    public List<NoticeViewModel> apply(NoticeListData data) {
                        return NoticeMapper.convertViewModels(data.noticeList);
                    }
                });
    }
}

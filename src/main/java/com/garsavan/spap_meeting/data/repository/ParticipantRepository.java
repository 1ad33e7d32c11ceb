/*
 * Lazily created singleton that passes contact, group, participant-sync and invitation requests
 * straight to the shared ApiFactory and returns its RxJava Observables unchanged. It keeps no sync
 * state of its own, so every timestamp, page size and id list must come from the caller.
 */
package com.garsavan.spap_meeting.data.repository;

import com.garsavan.spap_meeting.data.api.ApiFactory;
import com.garsavan.spap_meeting.data.model.mapper.CategoryMapper;
import com.garsavan.spap_meeting.data.model.mapper.ContactMapper;
import com.garsavan.spap_meeting.data.model.response.ConferenceData;
import com.garsavan.spap_meeting.data.model.response.ContactsAndCategoryListData;
import com.garsavan.spap_meeting.data.model.response.GroupInfoData;
import com.garsavan.spap_meeting.data.model.response.GroupListSyncData;
import com.garsavan.spap_meeting.data.model.response.SyncSpapData;

import io.reactivex.Observable;

import java.util.List;

/**
 * 参会人接口 数据统一来源
 */
public class ParticipantRepository {
    /**
     * volatile is what makes the double-checked locking in getInstance sound: without it another
     * thread could see a non-null reference to a partly constructed object.
     */
    private static volatile ParticipantRepository mInstance;
    private final ApiFactory mApiFactory = ApiFactory.getInstance();

    private final ContactMapper mContactMapper = new ContactMapper();
    private final CategoryMapper mCategoryMapper = new CategoryMapper();

    private ParticipantRepository() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static ParticipantRepository getInstance() {
        if (mInstance == null) {
            synchronized (ParticipantRepository.class) {
                if (mInstance == null) {
                    mInstance = new ParticipantRepository();
                }
            }
        }
        return mInstance;
    }

    /** 联系人信息(增量更新联系人和类型) */
    public Observable<ContactsAndCategoryListData> contactsAndCategoryInfoSync(int operateType, long lastSyncTime, long userLastSyncTime, long lastContactTypeSyncTime, int pageSize) {
        // All three sync timestamps and the page size are forwarded unchanged, so the caller must
        // remember the times from the previous sync and pass them back on the next call.
        return mApiFactory.contactsAndCategoryInfoSync(operateType, lastSyncTime, userLastSyncTime, lastContactTypeSyncTime, pageSize);
    }

    /** 群列表信息 */
    public Observable<GroupListSyncData> groupSummaryListSync(String groupsAndLastSyncTimes, int pageSize, long lastTime) {
        // groupsAndLastSyncTimes is one pre-encoded string whose format is agreed between the
        // caller and the API; nothing here parses or checks it.
        return mApiFactory.groupSummaryListSync(groupsAndLastSyncTimes, pageSize, lastTime);
    }

    /** 查询群信息 */
    public Observable<GroupInfoData> queryGroupInfo(String groupIds, long lastTime, long groupInfoSyncTime) {
        return mApiFactory.queryGroupInfo(groupIds, lastTime, groupInfoSyncTime);
    }

    /** 全量获取所有联系人和组织列表 */
    public Observable<SyncSpapData> syncSpapContactsList() {
        return mApiFactory.syncSpapContactsList();
    }

    /** 邀请参会人 */
    public Observable<ConferenceData> invitation(String conferenceId, List<String> userIds, List<String> groups,
                                                 List<String> departments) {
        // The three id lists are forwarded as given, with no null or empty check at this layer.
        return mApiFactory.invitation(conferenceId, userIds, groups, departments);
    }

}

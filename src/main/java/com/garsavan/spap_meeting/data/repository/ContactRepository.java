/*
 * Singleton that draws contact data from two sources: remote requests through ApiFactory, and
 * local reads and writes through DAOs from DatabaseFactory. Most methods pass the source
 * Observable straight back; only queryRecentListByRemote reshapes the server reply into database
 * models. Remote and local variants are separate, so deleteContact leaves the local table alone
 * and deleteContactByLocal does not tell the server. A caller that wants both stores in step must
 * call both, and the same holds for updateContactRemark and updateRemark.
 */
package com.garsavan.spap_meeting.data.repository;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiFactory;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.RecentDBModel;
import com.garsavan.spap_meeting.data.model.mapper.RecentMapper;
import com.garsavan.spap_meeting.data.model.response.ContactAddData;
import com.garsavan.spap_meeting.data.model.response.ContactData;
import com.garsavan.spap_meeting.data.model.response.ContactListVoData;
import com.garsavan.spap_meeting.data.model.response.HistoryData;
import com.garsavan.spap_meeting.data.model.response.InviteData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class ContactRepository {

    /**
     * volatile lets getInstance publish the built instance safely across threads.
     */
    private static volatile ContactRepository mInstance;

    private final ApiFactory mApiFactory = ApiFactory.getInstance();

    public static ContactRepository getInstance() {
        if (mInstance == null) {
            synchronized (ContactRepository.class) {
                if (mInstance == null) {
                    mInstance = new ContactRepository();
                }
            }
        }
        return mInstance;
    }

    public Observable<ContactAddData> addContact(long uid,String remark) {
        return mApiFactory.addContact(uid,remark);
    }

    public Observable<BaseData> deleteContact(long cid) {
        return mApiFactory.deleteContact(cid);
    }

    public Observable<BaseData> addHistory(String num) {
        return mApiFactory.addHistory(num);
    }

    /**
     * flatMap over Observable.just acts like map here: each HistoryData the API emits becomes
     * exactly one list from RecentMapper.convertDBModel. An exception thrown there reaches
     * subscribers as onError. convertDBModel must not return null, since RxJava 2 rejects null in
     * Observable.just.
     */
    public Observable<List<RecentDBModel>> queryRecentListByRemote(String keyword, int type, int pageNum,int pageSize) {
        return mApiFactory.queryRecentListByRemote(keyword, type, pageNum,pageSize)
                .flatMap(new Function<HistoryData, ObservableSource<List<RecentDBModel>>>() {
                    @Override
                    public ObservableSource<List<RecentDBModel>> apply(HistoryData historyData) throws Exception {
                        return Observable.just(RecentMapper.convertDBModel(historyData));
                    }
                });
    }

    public Observable<ContactData> queryContactDetail(long cid) {
        return mApiFactory.queryContactDetail(cid);
    }

    public Observable<ContactListVoData> queryContactListByRemote(int page, int pageSize) {
        return mApiFactory.queryContactList(page, pageSize);
    }

    /**
     * Reads go straight to the contact DAO with no network call, so results show only what was
     * last stored locally.
     */
    public Observable<List<ContactDBModel>> queryContactListByLocal() {
        return DatabaseFactory.getContactDao().queryContactList();
    }

    public Observable<ContactDBModel> queryContactByIdFromLocal(long cid) {
        return DatabaseFactory.getContactDao().queryContactById(cid);
    }

    /**
     * ids is handed to the DAO as given; how an empty or duplicate list is treated depends on
     * queryContactByIds.
     */
    public Observable<List<ContactDBModel>> queryContactByIdsFromLocal(List<Long> ids) {
        return DatabaseFactory.getContactDao().queryContactByIds(ids);
    }

    public Observable<Boolean> deleteContactByLocal(long cid) {
        return DatabaseFactory.getContactDao().deleteContact(cid);
    }

    /**
     * Phone records come from a separate phone DAO, not from the contact DAO.
     */
    public Observable<List<PhoneDBModel>> queryMobileList() {
        return DatabaseFactory.getPhoneDao().queryMobileList();
    }

    public Observable<BaseData> updateContactRemark(long cid, String remark) {
        return mApiFactory.updateContactRemark(cid, remark);
    }

    public Observable<Boolean> updateRemark(long cid, String remark) {
        return DatabaseFactory.getContactDao().updateRemark(cid, remark);
    }

    public Observable<InviteData> inviteConference(String conferenceId,List<String> inviteMobiles,List<String> registerMobiles,List<String> inviteEmails) {
        return mApiFactory.inviteConference(conferenceId,inviteMobiles,registerMobiles,inviteEmails);
    }
}

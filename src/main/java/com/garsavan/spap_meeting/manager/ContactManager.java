/*
 * Coordinates contact operations between the server and the local database. Reads and single-step
 * calls go straight to ContactRepository. The write operations chain a remote call and a local DAO
 * write with flatMap, so the local step runs only after the server call emits and is skipped if
 * that call errors. The Boolean those chains emit comes from the local write, not from the server
 * response. All callers share one lazily created instance.
 */
package com.garsavan.spap_meeting.manager;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.RecentDBModel;
import com.garsavan.spap_meeting.data.model.mapper.ContactMapper;
import com.garsavan.spap_meeting.data.model.response.ContactAddData;
import com.garsavan.spap_meeting.data.model.response.ContactData;
import com.garsavan.spap_meeting.data.model.response.ContactListVoData;
import com.garsavan.spap_meeting.data.repository.ContactRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class ContactManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static ContactManager mInstance;

    public static ContactManager getInstance() {
        if (mInstance == null) {
            synchronized (ContactManager.class) {
                if (mInstance == null) {
                    mInstance = new ContactManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 添加好友
     *
     * @param contactId
     * @param message
     * @return
     */
    public Observable<Boolean> addContact(long contactId, String message) {
        // Adds the contact on the server, then converts the returned data.contacts with
        // ContactMapper and inserts or updates it locally. The emitted Boolean is the DAO's
        // result, so subscribers see the outcome of the local write.
        return ContactRepository.getInstance()
                .addContact(contactId, message)
                .flatMap(new Function<ContactAddData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ContactAddData data) {
                        return DatabaseFactory.getContactDao().insertOrUpdate(ContactMapper.convertDBModel(data.contacts));
                    }
                });
    }

    /**
     * 删除好友
     *
     * @param cid
     * @return
     */
    public Observable<Boolean> deleteContact(long cid) {
        // Deletes on the server first and passes the local removal to deleteContactByLocal, so a
        // remote delete that errors leaves the local row in place.
        return ContactRepository.getInstance()
                .deleteContact(cid)
                .flatMap(new Function<BaseData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(BaseData data) {
                        // The same cid is removed locally only after the remote delete emits.
                        return deleteContactByLocal(cid);
                    }
                });
    }

    /**
     * 添加关键字
     *
     * @param keyword
     * @return
     */
    public Observable<BaseData> addHistory(String keyword) {
        return ContactRepository.getInstance().addHistory(keyword);
    }

    /**
     * 查询最近会话
     *
     * @param keyWord
     * @param type
     * @return
     */
    public Observable<Boolean> queryRecentListByRemote(String keyWord, int type, int pageNum, int pageSize) {
        // Fetches a page of recent sessions from the server as RecentDBModel entries and hands
        // them to the recent DAO's deleteAndInsert for RecentDBModel. The caller gets that DAO's
        // Boolean rather than the list, and reads the sessions back through local queries such as
        // ParticipantManager.queryRecentListByLocal.
        return ContactRepository.getInstance()
                .queryRecentListByRemote(keyWord, type, pageNum, pageSize)
                .flatMap(new Function<List<RecentDBModel>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(List<RecentDBModel> recentDBModels) {
                        return DatabaseFactory.getRecentDao().deleteAndInsert(RecentDBModel.class, recentDBModels);
                    }
                });
    }

    /**
     * 查询联系人详情
     *
     * @param cid
     * @return
     */
    public Observable<ContactData> queryContactDetail(long cid) {
        return ContactRepository.getInstance().queryContactDetail(cid);
    }

    /**
     * 查询联系人列表
     *
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<ContactListVoData> queryContactListByRemote(int page, int pageSize) {
        return ContactRepository.getInstance().queryContactListByRemote(page, pageSize);
    }

    /**
     * 从数据库查询联系人列表
     *
     * @return
     */
    public Observable<List<ContactDBModel>> queryContactListByLocal() {
        // Local reads go through ContactRepository, unlike addContact and updateContactRemark,
        // which call the contact DAO from DatabaseFactory directly.
        return ContactRepository.getInstance().queryContactListByLocal();
    }

    /**
     * 从数据库查询联系人
     *
     * @param contactId
     * @return
     */
    public Observable<ContactDBModel> queryContactByIdFromLocal(long contactId) {
        return ContactRepository.getInstance().queryContactByIdFromLocal(contactId);
    }

    /**
     * 从数据库批量查询联系人
     *
     * @param contactIds
     * @return
     */
    public Observable<List<ContactDBModel>> queryContactByIdsFromLocal(List<Long> contactIds) {
        return ContactRepository.getInstance().queryContactByIdsFromLocal(contactIds);
    }

    /**
     * 从数据库删除联系人
     *
     * @param contactId
     * @return
     */
    public Observable<Boolean> deleteContactByLocal(long contactId) {
        // Removes only the local copy and makes no server call; deleteContact reuses it after the
        // remote delete has emitted.
        return ContactRepository.getInstance().deleteContactByLocal(contactId);
    }

    /**
     * 查询通讯录里的所有电话
     *
     * @return
     */
    public Observable<List<PhoneDBModel>> queryMobileList() {
        return ContactRepository.getInstance().queryMobileList();
    }

    /**
     * 修改好友备注
     *
     * @param cid
     * @param remark
     * @return
     */
    public Observable<Boolean> updateContactRemark(long cid, String remark) {
        // Updates the remark on the server, then writes the same cid and remark to the local
        // contact DAO. A null or empty remark is passed to both unchanged.
        return ContactRepository.getInstance()
                .updateContactRemark(cid, remark)
                .flatMap(new Function<BaseData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(BaseData data) {
                        // The remark is written locally only after the server update emits, using
                        // the same cid and remark.
                        return DatabaseFactory.getContactDao().updateRemark(cid, remark);
                    }
                });
    }
}

/*
 * Supplies the member-picking screens with candidates drawn mostly from the local database, plus
 * two invitation calls to the server. search runs three keyword queries over recent sessions,
 * phone-book entries and app contacts, combines them with zip and merges them into
 * SelectMemberViewModel entries, dropping repeats by mobile number or id. The other local queries
 * read recent sessions, friend categories, friends, groups and group members from DAOs obtained
 * through DatabaseFactory and map them into view models. invitation and inviteConference forward
 * to their repositories.
 */
package com.garsavan.spap_meeting.manager;

import android.text.TextUtils;

import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.FriendDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.RecentDBModel;
import com.garsavan.spap_meeting.data.model.mapper.CategoryMapper;
import com.garsavan.spap_meeting.data.model.mapper.GroupMapper;
import com.garsavan.spap_meeting.data.model.mapper.RecentMapper;
import com.garsavan.spap_meeting.data.model.response.ConferenceData;
import com.garsavan.spap_meeting.data.model.response.InviteData;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapCategoryFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupMemberViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupViewModel;
import com.garsavan.spap_meeting.data.repository.ContactRepository;
import com.garsavan.spap_meeting.data.repository.ParticipantRepository;
import com.garsavan.spap_meeting.utils.EmptyUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

public class ParticipantManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static ParticipantManager mInstance;

    public static ParticipantManager getInstance() {
        if (mInstance == null) {
            synchronized (ParticipantManager.class) {
                if (mInstance == null) {
                    mInstance = new ParticipantManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Maps the locally stored recent list into view models. When EmptyUtil reports the list empty,
     * a new empty ArrayList is emitted instead of calling RecentMapper.
     */
    public Observable<List<RecentViewModel>> queryRecentListByLocal() {
        return DatabaseFactory.getRecentDao().queryRecentList()
                .flatMap(new Function<List<RecentDBModel>, ObservableSource<List<RecentViewModel>>>() {
                    @Override
                    public ObservableSource<List<RecentViewModel>> apply(List<RecentDBModel> list) throws Exception {
                        if (EmptyUtil.isEmpty(list)){
                            return Observable.just(new ArrayList<RecentViewModel>());
                        }
                        return Observable.just(RecentMapper.convertViewModel(list));
                    }
                });
    }

    /**
     * 根据关键字，搜索符合条件的最近信息
     * @param searchKey
     * @return
     */
    public Observable<List<RecentDBModel>> queryRecentByKey(String searchKey){
        return DatabaseFactory.getRecentDao().queryRecentByKey(searchKey);
    }

    /**
     * 根据关键字，搜索符合条件的手机信息
     * @param searchKey
     * @return
     */
    public Observable<List<PhoneDBModel>> queryMobileByKey(String searchKey){
        return DatabaseFactory.getPhoneDao().queryMobileByKey(searchKey);
    }

    /**
     * 根据关键字，搜索符合条件的联系人
     * @param searchKey
     * @return
     */
    public Observable<List<ContactDBModel>> queryContactByKey(String searchKey){
        return DatabaseFactory.getContactDao().queryContactByKey(searchKey);
    }

    /**
     * 按关键字搜索
     * @param key
     * @return
     */
    public Observable<List<SelectMemberViewModel>> search(String key) {
        // zip combines the first emission of each query, then the second of each, and so on. It
        // emits only once all three have produced a value, and if any query errors, the combined
        // stream errors. The arguments come in the order recent, phone, contact, but the merge
        // below processes contacts before phone entries.
        return Observable.zip(queryRecentByKey(key), queryMobileByKey(key), queryContactByKey(key),
                new Function3<List<RecentDBModel>, List<PhoneDBModel>, List<ContactDBModel>, List<SelectMemberViewModel>>() {
                    @Override
                    public List<SelectMemberViewModel> apply(List<RecentDBModel> recentDBModels, List<PhoneDBModel> phoneDBModels, List<ContactDBModel> contactDBModels) {
                        //合并新的模型
                        List<SelectMemberViewModel> viewModels = new ArrayList<>();
                        //相同的手机号或者user_id不重复加入
                        List<String> mobileList = new ArrayList<>();
                        //最近会话
                        if (!recentDBModels.isEmpty()) {
                            // Recent entries are added first and without any check, so repeats
                            // among the recent entries themselves are kept.
                            for (RecentDBModel entity : recentDBModels) {
                                SelectMemberViewModel pm = new SelectMemberViewModel();
                                pm.tag = entity.realmGet$tag();
                                pm.type = entity.realmGet$type();
                                pm.uid = entity.realmGet$id();
                                //昵称为空时取手机号
                                pm.nickname = TextUtils.isEmpty(entity.realmGet$nickname()) ? entity.realmGet$mobile() : entity.realmGet$nickname();
                                pm.avatar = entity.realmGet$avatar();
                                // Blank mobile and email become empty strings, so an empty mobile
                                // sends the key choice below to the tag.
                                pm.mobile = TextUtils.isEmpty(entity.realmGet$mobile()) ? "" : entity.realmGet$mobile();
                                pm.email = TextUtils.isEmpty(entity.realmGet$email()) ? "" : entity.realmGet$email();
                                pm.updateTime = entity.realmGet$updateTime();

                                // The dedupe key is the mobile when present, otherwise the tag.
                                // For example, a recent entry with no mobile and tag "42" records
                                // "42", which later blocks a contact whose contactsUid is 42.
                                if (!TextUtils.isEmpty(pm.mobile)) {
                                    mobileList.add(pm.mobile);
                                } else {
                                    mobileList.add(pm.tag);
                                }

                                viewModels.add(pm);
                            }
                        }
                        //联系人
                        if (!contactDBModels.isEmpty()) {
                            for (ContactDBModel entity : contactDBModels) {
                                // A contact is skipped if its mobile, or its contactsUid as a
                                // string, is already recorded. Only its mobile is added to the key
                                // list, so later phone entries are matched against it by number,
                                // not by uid.
                                if (!mobileList.contains(entity.realmGet$mobile()) && !mobileList.contains(String.valueOf(entity.realmGet$contactsUid()))) {
                                    mobileList.add(entity.realmGet$mobile());
                                    SelectMemberViewModel pm = new SelectMemberViewModel();
                                    // Contacts use type 1 and their cid as tag, while uid holds
                                    // contactsUid; the display name falls back from remark to
                                    // nickName to mobile.
                                    pm.tag = String.valueOf(entity.realmGet$cid());
                                    pm.type = 1;
                                    pm.uid = entity.realmGet$contactsUid();
                                    //为空的时候取nickName
                                    pm.nickname = TextUtils.isEmpty(entity.realmGet$remark()) ? (TextUtils.isEmpty(entity.realmGet$nickName()) ? entity.realmGet$mobile() : entity.realmGet$nickName()) : entity.realmGet$remark();
                                    pm.mobile = entity.realmGet$mobile();
                                    pm.avatar = entity.realmGet$headShot();

                                    viewModels.add(pm);
                                }
                            }
                        }

                        //手机联系人
                        if (!phoneDBModels.isEmpty()) {
                            for (PhoneDBModel entity : phoneDBModels) {
                                // Phone-book entries come last and are dropped when their number
                                // was already recorded by a recent entry, a contact or an earlier
                                // phone entry. They get type 2 and use the number as tag, and no
                                // uid is set.
                                if (!mobileList.contains(entity.realmGet$phone())) {
                                    mobileList.add(entity.realmGet$phone());
                                    SelectMemberViewModel pm = new SelectMemberViewModel();
                                    pm.tag = entity.realmGet$phone();
                                    pm.nickname = TextUtils.isEmpty(entity.realmGet$name()) ? entity.realmGet$phone() : entity.realmGet$name();
                                    pm.avatar = entity.realmGet$face();
                                    pm.mobile = entity.realmGet$phone();
                                    pm.type = 2;

                                    viewModels.add(pm);
                                }
                            }
                        }
                        // The result lists recent entries first, then the contacts that were kept,
                        // then the phone entries that were kept, each in the order its query
                        // returned them.
                        return viewModels;
                    }
                });
    }

    /**
     * 邀请参会人员
     *
     * @param conferenceId
     * @param inviteMobiles
     * @param registerMobiles
     * @param inviteEmails
     * @return
     */
    public Observable<InviteData> inviteConference(String conferenceId, List<String> inviteMobiles, List<String> registerMobiles, List<String> inviteEmails) {
        // Forwards the three lists unchanged; nothing here checks for overlap between them.
        return ContactRepository.getInstance().inviteConference(conferenceId, inviteMobiles, registerMobiles, inviteEmails);
    }

    /**
     * 邀请用户、群组、部门参会
     */
    public Observable<ConferenceData> invitation(String conferenceId, List<String> userIds, List<String> groups, List<String> departments) {
        // Goes through ParticipantRepository, unlike inviteConference, which uses
        // ContactRepository; the response is conference data rather than invite data.
        return ParticipantRepository.getInstance().invitation(conferenceId, userIds, groups, departments);
    }

    /**
     * 本地好友分组
     */
    public Observable<List<SpapCategoryFriendViewModel>> getCategoryList() {
        // Conversion of the stored categories is left entirely to CategoryMapper.
        return DatabaseFactory.getCategoryDao().queryCategoryList()
                .map(CategoryMapper::buildCategoryListViewModelList);
    }

    /**
     * 本地好友，分组id取自好友的分组关系
     */
    public Observable<List<SpapFriendViewModel>> getFriendList() {
        // Each stored friend becomes a view model whose tag is its uid as a string. cgId comes
        // from the linked contact, or is empty when no contact is linked.
        return DatabaseFactory.getFriendDao().getFriendList()
                .map(list -> {
                    List<SpapFriendViewModel> viewModels = new ArrayList<>();
                    for (FriendDBModel entity : list) {
                        SpapFriendViewModel vm = new SpapFriendViewModel();
                        vm.uid = entity.realmGet$uid();
                        vm.spapId = entity.realmGet$spapId();
                        vm.nickname = entity.realmGet$nickname();
                        vm.remark = entity.realmGet$remark();
                        vm.face = entity.realmGet$sface();
                        vm.cgId = entity.realmGet$contact() == null ? "" : entity.realmGet$contact().realmGet$cgId();
                        vm.tag = String.valueOf(entity.realmGet$uid());
                        viewModels.add(vm);
                    }
                    return viewModels;
                });
    }

    /**
     * 本地群列表
     */
    public Observable<List<SpapGroupViewModel>> getGroupList() {
        // The group list is converted by GroupMapper with no further filtering.
        return DatabaseFactory.getGroupSummaryDao().queryGroupList()
                .map(GroupMapper::convertFromViewModel);
    }

    /**
     * 本地群成员
     */
    public Observable<List<SpapGroupMemberViewModel>> getMemberListById(String groupId) {
        return DatabaseFactory.getGroupMemberDao().queryGroupMemberListById(groupId)
                .map(GroupMapper::convertFromMemberViewModel);
    }
}

/*
 * Converts groups and group members between sync response data, Realm database models and
 * lightweight view models. The public list methods unwrap or iterate their input and hand each
 * item to a private convertFrom overload chosen by argument type. Those overloads log and return
 * null on null input or a conversion exception, and the list methods drop the null results. Member
 * conversion also reads the signed-in user's uid from UserSP so that this user is left out of
 * stored member lists.
 */
package com.garsavan.spap_meeting.data.model.mapper;

import android.text.TextUtils;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.data.model.dbmodel.GroupMemberDBModel;
import com.garsavan.spap_meeting.data.model.dbmodel.GroupSummaryDBModel;
import com.garsavan.spap_meeting.data.model.response.GroupMemberData;
import com.garsavan.spap_meeting.data.model.response.GroupSummaryData;
import com.garsavan.spap_meeting.data.model.response.SyncSpapData;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupMemberViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  Group Mapper
 */

public class GroupMapper {

    /*************************       Group Take Care    *************************/
    public static List<GroupSummaryDBModel> convertFromAbstract(List<GroupSummaryData> groupList) {
        // Null and empty input are logged the same way and yield a new empty list, so callers
        // never get null here.
        if (groupList == null || groupList.isEmpty()) {
            LogUtil.e("groupList can't be null");
            return new ArrayList<>();
        }

        List<GroupSummaryDBModel> groupDBModels = new ArrayList<>();

        for (GroupSummaryData groupSummaryData : groupList) {
            // Entries that fail to convert come back null and are skipped, so the output may be
            // shorter than the input.
            GroupSummaryDBModel group = convertFrom(groupSummaryData);
            if (group != null) {
                groupDBModels.add(group);
            }
        }
        return groupDBModels;
    }

    public static List<GroupSummaryDBModel> convertFromGroup(List<SyncSpapData.Groups> groupList) {
        if (groupList == null || groupList.isEmpty()) {
            LogUtil.e("groupList can't be null");
            return new ArrayList<>();
        }

        List<GroupSummaryDBModel> groupDBModels = new ArrayList<>();

        for (SyncSpapData.Groups groups : groupList) {
            // Each sync entry wraps its summary in a group field; only that summary is converted
            // here, while the members field is read separately by convertFromMemberList.
            GroupSummaryDBModel group = convertFrom(groups.group);
            if (group != null) {
                groupDBModels.add(group);
            }
        }
        return groupDBModels;
    }

    public static List<SpapGroupViewModel> convertFromViewModel(List<GroupSummaryDBModel> groupList) {
        if (groupList == null || groupList.isEmpty()) {
            LogUtil.e("groupList can't be null");
            return new ArrayList<>();
        }

        List<SpapGroupViewModel> groupVOs = new ArrayList<>();
        for (GroupSummaryDBModel group : groupList) {
            // This resolves to the GroupSummaryDBModel overload, which keeps only the id and the
            // name.
            SpapGroupViewModel groupVO = convertFrom(group);
            if (groupVO != null) {
                groupVOs.add(groupVO);
            }
        }
        return groupVOs;
    }

    /*************************       Member Take Care    *************************/
    public static List<GroupMemberDBModel> convertFromMemberList(List<SyncSpapData.Groups> groups) {
        if (groups == null || groups.isEmpty()) {
            LogUtil.e("GroupMemberDBModel转换失败，原因是GroupMemberDataList为null");
            return new ArrayList<>();
        }
        try {
            List<GroupMemberDBModel> members = new ArrayList<>();
            //获取自身id
            long spapUid = UserSP.getInstance().getUserInfo().uid;
            for (SyncSpapData.Groups groups1 : groups) {
                // Members of all groups are flattened into one list; a null members field throws
                // inside the loop and also leads to a null result.
                for (GroupMemberData groupMemberData1 : groups1.members) {
                    GroupMemberDBModel groupMember = convertFrom(groupMemberData1);
                    // Rows for the current user are dropped by uid, so a group of 4 that includes
                    // this user contributes 3 rows.
                    if (groupMember != null && spapUid != groupMember.realmGet$uid()) {//除去自身
                        members.add(groupMember);
                    }
                }
            }
            return members;
        } catch (Exception e) {
            LogUtil.e("GroupMemberDBModel转换失败");
            e.printStackTrace();
            return null;
        }
    }

    public static List<SpapGroupMemberViewModel> convertFromMemberViewModel(List<GroupMemberDBModel> groupList) {
        List<SpapGroupMemberViewModel> groupVOs = new ArrayList<>();
        // Unlike the group list methods, empty input is not logged; the result is simply an empty
        // list.
        if (!EmptyUtil.isEmpty(groupList)) {
            for (GroupMemberDBModel group : groupList) {
                SpapGroupMemberViewModel groupVO = convertFrom(group);
                if (groupVO != null) {
                    groupVOs.add(groupVO);
                }
            }
        }
        return groupVOs;
    }
    /*************************       Group convert    *************************/
    private static GroupSummaryDBModel convertFrom(GroupSummaryData spapGroupData) {
        if (spapGroupData == null) {
            LogUtil.e("group can't be null");
            return null;
        }

        GroupSummaryDBModel groupDBModel = new GroupSummaryDBModel();
        try {
            groupDBModel.realmSet$groupId(spapGroupData.groupId);
            groupDBModel.realmSet$cube(spapGroupData.cube);
            // A null or empty group name is stored as an empty string, so the stored name is never
            // null.
            groupDBModel.realmSet$groupName(TextUtils.isEmpty(spapGroupData.groupName) ? "" : spapGroupData.groupName);
            groupDBModel.realmSet$face(spapGroupData.face);
            groupDBModel.realmSet$faceId(spapGroupData.faceId);
            groupDBModel.realmSet$lFace(spapGroupData.lFace);
            groupDBModel.realmSet$sFace(spapGroupData.sFace);
            groupDBModel.realmSet$introduce(spapGroupData.introduce);
            groupDBModel.realmSet$total(spapGroupData.total);
            groupDBModel.realmSet$groupNum(spapGroupData.groupNum);
            groupDBModel.realmSet$isDisabled(spapGroupData.isDisabled);
            groupDBModel.realmSet$updateTime(spapGroupData.updateTime);
            groupDBModel.realmSet$role(spapGroupData.role);
            //10以上为已删除群角色
            int isDel = spapGroupData.role < 10 ? 0 : 1;
            groupDBModel.realmSet$isDel(isDel);
            return groupDBModel;
        } catch (Exception e) {
            LogUtil.e("转换Group出错");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps only the id and the name, and the name is turned into an empty string the same way as
     * on the database side.
     */
    private static SpapGroupViewModel convertFrom(GroupSummaryDBModel group) {
        if (group == null) {
            LogUtil.e("group can't be null");
            return null;
        }

        SpapGroupViewModel groupVM = new SpapGroupViewModel();
        try {
            groupVM.groupId = group.realmGet$groupId();
            groupVM.groupName = TextUtils.isEmpty(group.realmGet$groupName()) ? "" : group.realmGet$groupName();
            return groupVM;
        } catch (Exception e) {
            LogUtil.e("转换Group出错");
            e.printStackTrace();
        }
        return null;
    }

    /*************************       Member convert    *************************/
    private static GroupMemberDBModel convertFrom(GroupMemberData spapMember) {
        // Null member entries are logged and return null, which convertFromMemberList then skips.
        if (spapMember == null) {
            LogUtil.e("GroupMemberDBModel转换失败，原因是GroupMemberData为Null");
            return null;
        }
        try {
            GroupMemberDBModel groupMember = new GroupMemberDBModel();
            groupMember.realmSet$id(spapMember.groupId + spapMember.uid);
            groupMember.realmSet$uid(spapMember.uid);
            groupMember.realmSet$cube(spapMember.cube);
            groupMember.realmSet$spapId(spapMember.spapId);
            groupMember.realmSet$groupId(spapMember.groupId);
            // isDel is copied straight from the member data here, whereas group rows derive isDel
            // from the role.
            groupMember.realmSet$isDel(spapMember.isDel);
            groupMember.realmSet$memberId(spapMember.memberId);
            groupMember.realmSet$nickname(spapMember.nickname);
            groupMember.realmSet$remark(spapMember.remark);
            groupMember.realmSet$role(spapMember.role);
            groupMember.realmSet$sFace(spapMember.sFace);
            groupMember.realmSet$updateTime(spapMember.updateTime);
            groupMember.realmSet$joinTime(spapMember.joinTime);
            groupMember.realmSet$userUpdateTime(spapMember.userUpdateTime);
            return groupMember;
        } catch (Exception e) {
            LogUtil.e("GroupMemberDBModel转换失败");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a stored member row to the fields the member list shows: group, uid, tag, display name
     * and face.
     */
    private static SpapGroupMemberViewModel convertFrom(GroupMemberDBModel groupMember) {
        if (groupMember == null) {
            LogUtil.e("GroupMemberDBModel转换失败，原因是GroupMemberData为Null");
            return null;
        }
        try {
            SpapGroupMemberViewModel groupMemberVM = new SpapGroupMemberViewModel();
            groupMemberVM.groupId = groupMember.realmGet$groupId();
            groupMemberVM.uid = groupMember.realmGet$uid();
            // The tag is the uid as text, so uid 1024 becomes "1024".
            groupMemberVM.tag = String.valueOf(groupMember.realmGet$uid());
            // A non-empty remark wins over the nickname: remark "A" with nickname "B" shows "A",
            // and an empty remark shows "B".
            groupMemberVM.nickname = !TextUtils.isEmpty(groupMember.realmGet$remark()) ? groupMember.realmGet$remark(): groupMember.realmGet$nickname();
            // Only the small face is mapped to the view model.
            groupMemberVM.face = groupMember.realmGet$sFace();
            return groupMemberVM;
        } catch (Exception e) {
            LogUtil.e("GroupMemberDBModel转换失败");
            e.printStackTrace();
        }
        return null;
    }

}

package cube.service.group;

import cube.service.group.model.Group;
import cube.service.user.model.User;

import java.util.List;

/**
 * 群组事件扩展监听接口。
 */
public interface GroupExtListener extends GroupListener {

    /**
     * 群组创建通知。
     *
     * @param creator
     * @param group
     */
    void onGroupCreatedOther(Group group, User creator);

    /**
     * 群组销毁通知。
     *
     * @param founder
     * @param group
     */
    void onGroupDestroyedOther(Group group, User founder);

    /**
     * 通知其他管理者已邀请用户加入群组。
     *
     * @param group
     * @param manager
     * @param invitee
     */
    void onGroupInvitedOther(Group group, User manager, List<User> invitee);

    /**
     * 通知其他用户已拒绝邀请。
     *
     * @param group
     * @param inviter
     * @param invitee
     */
    void onGroupRejectInvitedOther(Group group, User inviter, User invitee);


    /**
     * 通知其他成员已同意加入群组。
     *
     * @param group
     * @param invitee
     * @param member
     */
    void onGroupInviteJoinedOther(Group group, User invitee, User member);
}

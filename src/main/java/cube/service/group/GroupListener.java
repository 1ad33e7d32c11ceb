package cube.service.group;

import cube.service.common.model.CubeError;
import cube.service.group.model.Group;
import cube.service.user.model.User;

import java.util.List;

/**
 * 群组相关消息监听器。
 */
public interface GroupListener {

    /**
     * 群组创建通知。
     *
     * @param group
     * @param founder
     */
    void onGroupCreated(Group group, User founder);

    /**
     * 群组信息变化。
     *
     * @param group
     * @param operator
     */
    void onGroupUpdated(Group group, User operator);

    /**
     * 群组销毁通知。
     *
     * @param group
     * @param founder
     */
    void onGroupDestroyed(Group group, User founder);

    /**
     * 群包含的成员存在变化。
     *
     * @param group
     * @param operator
     * @param members
     */
    void onMemberAdded(Group group, User operator, List<User> members);

    /**
     * 群包含的成员被移除。
     *
     * @param group
     * @param operator
     * @param members
     */
    void onMemberRemoved(Group group, User operator, List<User> members);

    /**
     * 群组中管理者增加通知。
     *
     * @param group
     * @param operator
     * @param masters
     */
    void onMasterAdded(Group group, User operator, List<User> masters);

    /**
     * 管理者被删除。
     *
     * @param group
     * @param operator
     * @param masters
     */
    void onMasterRemoved(Group group, User operator, List<User> masters);

    /**
     * 群组失败信息通知。
     *
     * @param group
     * @param error
     */
    void onGroupFailed(Group group, CubeError error);

    /**
     * 被邀请进入群组。
     *
     * @param group
     * @param inviter
     * @param invitees
     */
    void onGroupInvited(Group group, User inviter, List<User> invitees);

    /**
     * 自己已拒绝邀请。
     *
     * @param group
     * @param invitee
     * @param inviter
     */
    void onGroupRejectInvited(Group group, User invitee, User inviter);

    /**
     * 已同意加入群组。
     *
     * @param group
     * @param invitee
     * @param inviter
     */
    void onGroupInviteJoined(Group group, User invitee, User inviter);

    /**
     * 申请加群，发给管理员。
     *
     * @param group
     * @param applicant
     * @param inviter
     */
    void onGroupApplied(Group group, User applicant, User inviter);

    /**
     * 群管理员拒绝了申请加群，发给申请者。
     *
     * @param group
     * @param applicant
     * @param inviter
     */
    void onGroupRejectApplied(Group group, User applicant, User inviter);

    /**
     * 群管理员同意了申请加群，发给申请者。
     *
     * @param group
     * @param applicant
     * @param inviter
     */
    void onGroupApplyJoined(Group group, User applicant, User inviter);

    /**
     * 群成员离开群。
     *
     * @param group
     * @param member
     */
    void onGroupQuited(Group group, User member);
}

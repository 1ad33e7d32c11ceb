package cube.service.group;

import cube.service.common.CubeCallback;
import cube.service.group.model.Group;
import cube.service.group.model.GroupConfig;
import cube.service.group.model.QueryGroup;

import java.util.List;

/**
 * 群组相关服务。
 */
public interface GroupService {

    /**
     * 创建群组。
     *
     * @param cfg
     */
    void create(GroupConfig cfg);

    /**
     * 销毁群组。
     *
     * @param groupId
     */
    void destroy(String groupId);

    /**
     * 更新群组信息。
     *
     * @param group
     */
    void update(Group group);

    /**
     * 添加群组成员。
     *
     * @param groupId
     * @param cubeId
     */
    void addMembers(String groupId, List<String> cubeId);

    /**
     * 删除群组成员。
     *
     * @param groupId
     * @param cubeId
     */
    void removeMembers(String groupId, List<String> cubeId);

    /**
     * 添加管理者。
     *
     * @param groupId
     * @param cubeId
     */
    void addMaster(String groupId, List<String> cubeId);

    /**
     * 删除管理者。
     *
     * @param groupId
     * @param cubeId
     */
    void removeMaster(String groupId, List<String> cubeId);

    /**
     * 邀请成员入群。
     *
     * @param groupId
     * @param cubeIds
     */
    void inviteMembers(String groupId, List<String> cubeIds);

    /**
     * 拒绝群组邀请。
     *
     * @param groupId 群组 ID。
     * @param cubeId  邀请人 Cube 标识。
     */
    void rejectInvite(String groupId, String cubeId);

    /**
     * 接受邀请加入群组。
     *
     * @param groupId
     * @param cubeId 邀请人 Cube 标识。
     */
    void acceptInvite(String groupId, String cubeId);

    /**
     * 申请加入群。
     *
     * @param groupId
     */
    void applyJoin(String groupId);

    /**
     * 拒绝申请加入群。
     *
     * @param groupId   群组 ID。
     * @param applicant 申请者 Cube 标识。
     */
    void rejectApply(String groupId, String applicant);

    /**
     * 接受申请加入群组。
     *
     * @param groupId   群组 ID。
     * @param cubeId    申请者 Cube 标识。
     */
    void acceptApply(String groupId, String cubeId);

    /**
     * 查询群组列表。本操作必须包含翻页。
     *
     * @param page
     * @param pageSize
     * @param callback
     */
    void queryGroups(int page, int pageSize, CubeCallback<QueryGroup> callback);

    /**
     * 查询群组详细信息。
     *
     * @param groupId
     * @param callback
     */
    void queryGroupDetails(String groupId, CubeCallback<Group> callback);

    /**
     * 注册群侦听器。
     *
     * @param listener
     */
    void addGroupListener(GroupListener listener);

    /**
     * 删除群侦听器。
     *
     * @param listener
     */
    void removeGroupListener(GroupListener listener);

    /**
     * 判断是否为本域的群组。
     *
     * @param groupId
     * @return
     */
    boolean isGroup(String groupId);

    /**
     * 解析群组信息。
     *
     * @param data
     * @return
     */
    Group parse(String data);

    /**
     * 主动退群。
     *
     * @param groupId 群组ID
     */
    void quit(String groupId);

}

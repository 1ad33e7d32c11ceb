/*
 * Group member record that extends the base user with a role, join and invite times in
 * milliseconds, a remark name and an optional device binding.
 */
package cube.service.group.model;

import cube.service.user.model.User;

/**
 * 群组成员。
 */
public class Member extends User {

    // 群成员角色
    public MemberRole role;

    // 群成员入群时间，单位：毫秒。
    public long joinTime;

    // 群成员被邀请时间，单位：毫秒。
    public long inviteTime;

    // 群成员备注名。
    public String remarkName;

    // 群成员对应的设备ID。要么空，要么就有值。有值表示只有这个设备被允许可以接入通话。
    public String deviceId;

    /**
     * Constructor
     *
     * @param cubeId Cube 标识。
     */
    public Member(String cubeId) {
        // cubeId is inherited from User; every other field keeps its default, so role is null and
        // both times are 0.
        this.cubeId = cubeId;
    }

    @Override
    public String toString() {
        return "Member{" +
                "remarkName='" + remarkName + '\'' +
                ", joinTime=" + joinTime +
                ", inviteTime=" + inviteTime +
                ", role=" + role +
                ", deviceId='" + deviceId + '\'' +
                "cubeId=" + cubeId +
                '}';
    }
}

/*
 * Settings for creating a group: a fixed type, display name, lists of initial member, master and
 * invitee ids, openness defaulting to true, an optional host group, and capacity and expiry
 * limits.
 */
package cube.service.group.model;

import cube.service.group.GroupType;

import java.io.Serializable;
import java.util.List;

/**
 * 群组配置。
 */
public class GroupConfig implements Serializable {

    /**
     * 群组类型，创建后不能修改。
     */
    public GroupType type;

    /**
     * 群组展示名称。
     */
    public String displayName;

    /**
     * 初始成员，不包含群主和管理者。
     */
    public List<String> members;

    /**
     * 初始管理者。
     */
    public List<String> masters;

    /**
     * 初始邀请成员。
     */
    public List<String> invites;

    /**
     * 群组是否开放。
     */
    public boolean isOpen = true;

    /**
     * 宿主组。
     */
    public String bindGroupId;

    /**
     * 群组最大人员容量。0或者负数为不限制。
     */
    public long maxNumber;

    /**
     * 群组有效期。单位：毫秒。为0则无限。
     */
    public long expired;

    /**
     * Constructor.
     *
     * @param type
     */
    public GroupConfig(GroupType type, String displayName) {
        // Only type and name are set here; the lists stay null, while maxNumber and expired stay
        // 0, which the field notes define as unlimited.
        this.type = type;
        this.displayName = displayName;
    }
}

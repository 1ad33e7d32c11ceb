/*
 * Holds one conference as a Group subtype. It carries the server endpoint (host, port and
 * sslPort), a string-keyed map of each member's MemberStatus, pending control requests, and timing
 * and size limits. The constructor copies the group id into conferenceId. toString prints
 * inherited Group fields alongside the conference ones.
 */
package cube.service.conference.model;

import cube.service.group.GroupType;
import cube.service.group.model.Group;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Conference extends Group implements Serializable {

    public String host;

    public int port;

    public int sslPort;

    public String number;

    public String conferenceId;

    /**
     * 是否是音视频混合模式。
     */
    public boolean isMux;

    /**
     * Nothing in this class assigns this map, so it stays null until set from outside; getStatus
     * hands back this same map, not a copy.
     */
    public HashMap<String, MemberStatus> status;

    /** 当前会议中用户的操作请求。 */
    public List<ConferenceControl> actions;

    /** 会议持续时间。 */
    public long duration;

    /** 会议开始时间。 */
    public long startTime;

    /** 会议最大成员数量。 */
    public int maxMember;

    /** 会议中连接状态变化事件是否使用事件通知方式来通知双方。 */
    public boolean autoNotify;

    /** 用户自定义属性数据。 */
    public String custom;

    public Conference(GroupType type, String displayName) {
        super(type, displayName);
        // This runs after super, so groupId already holds the Group constructor's value.
        // Afterwards the two String fields are independent, and reassigning groupId does not
        // update conferenceId.
        this.conferenceId = this.groupId;
    }

    public HashMap<String, MemberStatus> getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        // duration, startTime, maxMember and autoNotify are left out of this text.
        return "Conference{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", sslPort=" + sslPort +
                ", number='" + number + '\'' +
                ", conferenceId='" + conferenceId + '\'' +
                ", bindGroupId='" + bindGroupId + '\'' +
                ", type=" + type +
                ", masters=" + masters +
                ", members=" + members +
                ", invites=" + invites +
                ", isMux=" + isMux +
                ", created=" + created +
                ", expired=" + expired +
                ", maxNumber=" + maxNumber +
                ", groupId='" + groupId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", founder='" + founder + '\'' +
                ", owner='" + owner + '\'' +
                ", isOpen=" + isOpen +
                ", status=" + status +
                ", actions=" + actions +
                ", guests=" + guests +
                ", custom=" + custom +
                '}';
    }
}

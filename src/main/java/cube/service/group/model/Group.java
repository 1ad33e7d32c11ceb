/*
 * Serializable group record that Gson fills from JSON, holding timing and capacity values,
 * identity and display fields, the group type and four separate lists of masters, members,
 * invitees and guests.
 */
package cube.service.group.model;

import com.google.gson.annotations.SerializedName;

import cube.service.group.GroupType;

import java.io.Serializable;
import java.util.List;

/**
 * 群组信息。
 */
public class Group implements Serializable {

    public long created;

    public long expired;

    public long maxNumber;

    // Cube 群组唯一 ID
    @SerializedName(value = "groupId", alternate = "name")
    public String groupId;

    public String displayName;

    public String avatar;

    public String founder;

    public String owner;

    public String bindGroupId;

    /**
     * The JSON key "open" maps to isOpen; Gson matches on the annotated name, so a payload using
     * "isOpen" would not set this field.
     */
    @SerializedName("open")
    public boolean isOpen;

    public GroupType type;

    public List<Member> masters;

    public List<Member> members;

    public List<Member> invites;

    public List<Member> guests;

    /**
     * Constructor.
     *
     * @param type 群组类型是在创建的时候确定，后期无法更改。
     */
    public Group(GroupType type, String displayName) {
        // Per the constructor note, the type is fixed when the group is created.
        this.type = type;
        this.displayName = displayName;
    }

    /**
     * 获取群成员列表。
     *
     * @return
     */
    public List<Member> getMembers() {
        // Returns the stored list itself, so changes by the caller affect this group; it is null
        // when nothing assigned it.
        return this.members;
    }

    @Override
    public String toString() {
        // Each list element prints through Member.toString, and a null list prints as "null".
        return "Group{" +
                "created=" + created +
                ", expired=" + expired +
                ", maxNumber=" + maxNumber +
                ", groupId='" + groupId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", founder='" + founder + '\'' +
                ", owner='" + owner + '\'' +
                ", bindGroupId='" + bindGroupId + '\'' +
                ", isOpen=" + isOpen +
                ", type=" + type +
                ", masters=" + masters +
                ", members=" + members +
                ", invites=" + invites +
                ", guests=" + guests +
                '}';
    }
}

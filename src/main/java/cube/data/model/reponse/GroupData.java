/*
 * Bundles a Group, a single User, a member list and a from User into one Serializable object, and
 * toString prints all four.
 */
package cube.data.model.reponse;

import com.google.gson.annotations.SerializedName;

import cube.service.group.model.Group;
import cube.service.user.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * group 统一对象
 */
public class GroupData implements Serializable {
    public Group group;
    public User user;
    // read from "members", or from "masters" when that key is present instead
    @SerializedName(alternate = "masters", value = "members")
    public List<User> userList;
    /**
     * Kept apart from user, so one object can name two different users.
     */
    public User from;

    /**
     * Prints from before userList, which is the reverse of their field order.
     */
    @Override
    public String toString() {
        return "GroupData{" +
                "group=" + group +
                ", user=" + user +
                ", from=" + from +
                ", userList=" + userList +
                '}';
    }
}

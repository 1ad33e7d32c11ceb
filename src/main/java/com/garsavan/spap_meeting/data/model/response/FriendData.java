/*
 * Wraps one User record, which carries profile fields plus an optional ContactData, and prints it
 * through toString.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class FriendData extends BaseData {
    /**
     * An inner, non-static class, so creating one with new needs an enclosing FriendData instance,
     * as in friend.new User().
     */
    public class User extends BaseData {
        public int role;
        public int disable_time;
        public int sex;
        public long spapId;
        public long uid;
        public long updateTime;
        public long nnTime;
        public long mobileActivationTime;
        public long createTime;
        public String sface;
        public String lface;
        public String face;
        public String cube;
        public String qrUrl;
        public String nickname;
        public long birthday;

        public ContactData contacts;

    }

    public User user;

    @Override
    public String toString() {
        // Prints as UserData{user=...}, where user is rendered by its own toString, or as null
        // when unset.
        return "UserData{" +
                "user=" + user +
                '}';
    }
}

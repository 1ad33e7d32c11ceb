/*
 * Holds one invitee's contact data. Two beans are equal when userId, mobile and email match, and
 * avatar, nickname and isUser are ignored. hashCode uses the same three fields, so hash-based sets
 * and maps treat matching contacts as one entry.
 */
package com.garsavan.meeting.module_service;

public class BookMemberBean {
    public String userId = "";
    public String mobile = "";
    public String email = "";
    public String avatar = "";
    public String nickname;
    public boolean isUser;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BookMemberBean)){
            // Object.equals compares references, so any object that is not a BookMemberBean gives
            // false here.
            return super.equals(obj);
        }else {
            BookMemberBean item = (BookMemberBean)obj;
            // The other bean's email, userId and mobile are dereferenced, so none of them may be
            // null.
            if (item.email.equals(email)&&item.userId.equals(userId)
                    &&item.mobile.equals(mobile)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals.
        int result = userId == null ? 0 : userId.hashCode();
        result = 31 * result + (mobile == null ? 0 : mobile.hashCode());
        result = 31 * result + (email == null ? 0 : email.hashCode());
        return result;
    }
}

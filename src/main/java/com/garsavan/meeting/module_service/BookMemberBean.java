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
            // Any other type, or null, is never equal.
            return super.equals(obj);
        }else {
            BookMemberBean item = (BookMemberBean)obj;
            // Only userId, mobile and email decide equality; nickname, avatar and isUser are
            // ignored.
            if (item.email.equals(email)&&item.userId.equals(userId)
                    &&item.mobile.equals(mobile)){
                return true;
            }
        }
        return false;
    }
}
